package jp.co.galmenix.neet.camera;

/**
 * Told by an ARImageView that the user touched it, so that the view with that z-order becomes
 * the front one.
 */
public interface BringToFrontListenerInterface {
    void bringToFront(int zOrder);
}
