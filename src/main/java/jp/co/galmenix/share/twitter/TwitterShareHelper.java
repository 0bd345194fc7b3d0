package jp.co.galmenix.share.twitter;

import android.app.Activity;

import jp.co.galmenix.share.AppShareHelper;

/**
 * Posts to Twitter through its installed app.
 */
public class TwitterShareHelper {

    public static void share(String text, String imagePath, Activity activity) {
        AppShareHelper.share(activity, "com.twitter.android", "Twitter", text, imagePath);
    }
}
