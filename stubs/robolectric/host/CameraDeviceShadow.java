/*
 * Stand-in for the camera device, as a Robolectric shadow of android.hardware.Camera (on for every
 * run through robolectric.properties). Robolectric's own camera hands takePicture a zero-length
 * picture; this one hands the JPEG callback a real JPEG of the current picture size, of a scene
 * seen with the phone held upright (sky on the sensor's left half, ground on its right), and like
 * a device it stops the preview and calls back later, on the looper. As on a device, a camera can
 * only be opened while no one else holds it unreleased.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

@Implements(Camera.class)
public class CameraDeviceShadow extends ShadowCamera {

    public static final int SKY = Color.rgb(90, 160, 230);
    public static final int GROUND = Color.rgb(60, 140, 60);

    private static final Map<Integer, Camera> holders = new HashMap<>();

    @RealObject
    private Camera camera;

    @Implementation
    protected static Camera open(int cameraId) {
        if (holders.containsKey(cameraId)) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        Camera camera = ShadowCamera.open(cameraId);
        holders.put(cameraId, camera);
        return camera;
    }

    @Implementation
    protected void release() {
        super.release();
        holders.values().remove(camera);
    }

    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               final Camera.PictureCallback jpeg) {
        Camera.Size size = camera.getParameters().getPictureSize();
        Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(SKY);
        Paint ground = new Paint();
        ground.setColor(GROUND);
        canvas.drawRect(size.width / 2f, 0, size.width, size.height, ground);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        final byte[] picture = out.toByteArray();

        camera.stopPreview();
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (jpeg != null) {
                    jpeg.onPictureTaken(picture, camera);
                }
            }
        });
    }
}
