package jp.co.galmenix.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import jp.co.galmenix.neet.camera.CameraActivity;

/**
 * Hands a post, text and a JPEG file, to a platform's installed app with ACTION_SEND, or asks for
 * the app to be installed, the way CameraActivity.shareToLine does for LINE.
 */
public class AppShareHelper {

    public static void share(Activity activity, String packageName, String appName, String text, String imagePath) {
        if (CameraActivity.isAppInstalled(packageName)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(packageName);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, appName + "をインストールしてください", Toast.LENGTH_SHORT).show();
        }
    }
}
