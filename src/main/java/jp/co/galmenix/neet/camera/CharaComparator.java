package jp.co.galmenix.neet.camera;

import java.util.Comparator;

/**
 * Orders overlay views by z-order, lowest first, so that a view's index in the list is its
 * z-order.
 */
public class CharaComparator implements Comparator<ARImageView> {
    @Override
    public int compare(ARImageView lhs, ARImageView rhs) {
        return Integer.compare(lhs.getZOrder(), rhs.getZOrder());
    }
}
