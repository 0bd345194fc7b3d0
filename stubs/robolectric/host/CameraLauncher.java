/*
 * Stand-in for the game (cocos2d-x, the host) opening the camera screen, run by Robolectric:
 *   mvn -q test -Dtest=CameraLauncher [-DPATH_INFO_JSON=...] [-DLIMITED_IMAGE_PATH=...] [-DSHARE_TEXT=...]
 * It hands the game's activity to Cocos2dxHelper, starts CameraActivity with startActivityForResult
 * and the three extras (by default the sample images in stubs/samples), and writes what the screen
 * shows to target/camera-screen.png.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.galmenix.neet.camera.CameraActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraLauncher {

    @Test
    public void launch() throws Exception {
        String samples = System.getProperty("stubs.dir") + "/samples/";
        String json = System.getProperty("PATH_INFO_JSON",
                "{\"list\":[{\"type\":1,\"pathList\":[\"" + samples + "chara_red.png\",\"" + samples + "chara_purple.png\"]},"
                        + "{\"type\":2,\"pathList\":[\"" + samples + "chara_yellow.png\"]}]}");

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Cocos2dxHelper.init(game);

        Intent intent = new Intent(game, CameraActivity.class);
        intent.putExtra("SHARE_TEXT", System.getProperty("SHARE_TEXT", "#camera"));
        intent.putExtra("LIMITED_IMAGE_PATH", System.getProperty("LIMITED_IMAGE_PATH", samples + "limited.png"));
        intent.putExtra("PATH_INFO_JSON", json);
        game.startActivityForResult(intent, 1);

        Activity camera = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup().get();

        View screen = camera.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File(System.getProperty("project.build.directory"), "camera-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("camera screen: " + png.getAbsolutePath());
    }
}
