package jp.co.galmenix.share.facebook;

import android.app.Activity;

import jp.co.galmenix.share.AppShareHelper;

/**
 * Posts to Facebook through its installed app, with the text and image set beforehand.
 */
public class FacebookShareHelper {

    private final Activity  activity;
    private String          shareText;
    private String          imagePath;

    public FacebookShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void share() {
        AppShareHelper.share(activity, "com.facebook.katana", "Facebook", shareText, imagePath);
    }
}
