/*
 * Drives CameraActivity under Robolectric the way the game starts it. Each test writes
 * solid-colour PNGs into a temporary folder, builds PATH_INFO_JSON with entry and json, launches
 * the screen through the game's startActivityForResult, and then touches the real buttons and
 * views. Assertions read the screen's static fields (charaViews, camera, the buttons), so every
 * screen must be torn down before the next one opens. Photos are checked by decoding the single
 * file under the app's data directory "Folder" and sampling pixel colours against
 * CameraDeviceShadow.SKY, GROUND and the image colours.
 */
package jp.co.galmenix.neet.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Set;

import host.CameraDeviceShadow;
import jp.co.galmenix.neet.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test opens the camera screen as the game does (default screen 320x470 at density 1, so an
 * image of n pixels is laid out at n/2) and presses the real buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * Holds the PNGs written in setUp; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A plain Activity that plays the game's part: it starts the camera screen for a result and is
     * the activity passed to Cocos2dxHelper.init.
     */
    private Activity game;
    /**
     * Controller of the screen now open, or null when none is, so tearDown can run twice without
     * harm.
     */
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    /**
     * Paths of the PNGs from setUp, which the tests put into PATH_INFO_JSON or pass as
     * LIMITED_IMAGE_PATH.
     */
    private String red, blue, yellow, limited;

    /**
     * The sizes are chosen for the halved layout: red and yellow at 200x200 show as 100x100, blue
     * at 160x240 as 80x120, and limited at 200x100 as 100x50.
     */
    @Before
    public void setUp() throws Exception {
        red = image("red.png", 200, 200, Color.RED);
        blue = image("blue.png", 160, 240, Color.BLUE);
        yellow = image("yellow.png", 200, 200, Color.YELLOW);
        limited = image("limited.png", 200, 100, Color.MAGENTA);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Done before any open, so every screen the tests open finds the helper already
        // initialised with the game activity.
        Cocos2dxHelper.init(game);
    }

    @After
    public void tearDown() {
        // The null check covers tests that open nothing and the app-indexing test, which destroys
        // its controller itself and clears the field.
        if (controller != null) {
            // Runs the rest of the lifecycle so the screen releases its camera before the next
            // test opens camera 0 again.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /**
     * Writes a bitmap filled with one colour as a lossless PNG and returns the file's path, ready
     * for decodeFile.
     */
    private String image(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * For example, entry(2, "", yellow) gives {"type":2,"pathList":["",path of yellow]}; the paths
     * go in as they are, without escaping.
     */
    private static String entry(int type, String... paths) {
        StringBuilder list = new StringBuilder();
        for (String path : paths) {
            // Puts a comma only before the second and later paths, so one path yields a one-item
            // array.
            list.append(list.length() == 0 ? "" : ",").append('"').append(path).append('"');
        }
        return "{\"type\":" + type + ",\"pathList\":[" + list + "]}";
    }

    /**
     * For example, json(entry(1, red)) gives {"list":[{"type":1,"pathList":[...]}]}; called with
     * no entries it gives an empty list.
     */
    private static String json(String... entries) {
        return "{\"list\":[" + String.join(",", entries) + "]}";
    }

    /** The game's part: startActivityForResult with the three extras, then the screen comes up. */
    private CameraActivity open(String pathInfoJson, String limitedImagePath) {
        // Closes any screen already open, so a test may call open more than once.
        tearDown();
        Intent intent = new Intent(game, CameraActivity.class);
        intent.putExtra("SHARE_TEXT", "旅に出よう #test");
        intent.putExtra("LIMITED_IMAGE_PATH", limitedImagePath);
        intent.putExtra("PATH_INFO_JSON", pathInfoJson);
        // Request code 1; the shadow records the intent, and the screen is then built from that
        // recorded intent, so it sees exactly the extras put here.
        game.startActivityForResult(intent, 1);
        controller = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup();
        // Empties the game's record of started activities, so the next open reads only its own
        // launch.
        shadowOf(game).clearNextStartedActivities();
        activity = controller.get();
        return activity;
    }

    /**
     * Both the down time and the event time are now, with no meta state; x and y are in the view's
     * own coordinates.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Runs everything posted to the main looper, including click handling and any work those
     * handlers post.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the view down and up, leaving what that posts to the looper. */
    private static void touch(View view) {
        // Touches the middle of the view, measured in its own coordinates.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
    }

    /**
     * Touch then idle, so the click and everything it posts have finished before the test goes on.
     */
    private static void press(View view) {
        touch(view);
        idle();
    }

    /**
     * Down at (10,10), one move to (10+dx,10+dy), then up at that same point. ARImageView adds the
     * change between touches to its translation, so the view ends exactly dx and dy from where it
     * started.
     */
    private static void drag(View view, float dx, float dy) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10 + dx, 10 + dy));
        idle();
    }

    /**
     * The screen's own layout, the first child of the content frame: the camera surface sits at
     * index 0 and popups are added at the end.
     */
    private ViewGroup root() {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Last child of the root, the one most recently added, where popups and share dialogs appear.
     */
    private View top() {
        return root().getChildAt(root().getChildCount() - 1);
    }

    /** The artwork layout of the popup on top: wrapper, then its centred root, then the artwork. */
    private ViewGroup popup() {
        // Walks the wrapper, then its centred root, then the artwork. The children of the artwork
        // are indexed by the tests: 0 close, 1 to 3 LINE, Twitter and Facebook, 4 save, 5 close.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) top()).getChildAt(0)).getChildAt(0);
    }

    /**
     * Read by reflection from CameraActivity's static list. After a touch the list is kept sorted
     * by z-order, so each view's index equals its z-order.
     */
    @SuppressWarnings("unchecked")
    private static List<ARImageView> charaViews() {
        return (List<ARImageView>) ReflectionHelpers.getStaticField(CameraActivity.class, "charaViews");
    }

    /**
     * Static camera of the screen; the tests expect null while paused, after the surface is lost,
     * or when opening failed.
     */
    private static Camera camera() {
        return ReflectionHelpers.getStaticField(CameraActivity.class, "camera");
    }

    /**
     * Resource id the view's background drawable came from, which tells which button art is shown.
     */
    private static int backgroundRes(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * The app's private photo directory must hold exactly one file, so callers must have taken one
     * photo and not yet closed the share popup.
     */
    private File photo() {
        File[] photos = new File(activity.getApplicationInfo().dataDir, "Folder").listFiles();
        assertEquals(1, photos.length);
        return photos[0];
    }

    /**
     * Press the shutter, let the posted work write the file, then decode the result.
     */
    private Bitmap takePhoto() {
        press(CameraActivity.captureButton);
        return BitmapFactory.decodeFile(photo().getPath());
    }

    /**
     * Each RGB channel may differ by up to 39, because JPEG compression shifts colours: a red read
     * back as f80402 still passes as ff0000.
     */
    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    /**
     * getX includes the translation from dragging, so this is the centre as drawn in the parent.
     */
    private static float centreX(View view) {
        return view.getX() + view.getWidth() / 2f;
    }

    private static float centreY(View view) {
        return view.getY() + view.getHeight() / 2f;
    }

    /**
     * Characters are spread evenly: with three on a 320-wide screen the centres fall at
     * 320*(i+1)/4, so 80, 160 and 240, all at 470/2 = 235. The background follows them, centred
     * across and a quarter down, at 117.5.
     */
    @Test
    public void opensWithCharactersAtTheirPlacesAndTheLimitedBackgroundCentred() {
        open(json(entry(1, red), entry(2, yellow), entry(3, blue)), limited);

        List<ARImageView> views = charaViews();
        // Three characters plus the background, which comes last.
        assertEquals(4, views.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(320 * (i + 1) / 4, centreX(views.get(i)), 1);
            assertEquals(235, centreY(views.get(i)), 1);
            assertFalse(views.get(i).isLimitedImage());
        }
        assertEquals(100, views.get(0).getWidth());
        ARImageView background = views.get(3);
        assertTrue(background.isLimitedImage());
        assertEquals(160, centreX(background), 1);
        assertEquals(470 / 4f, centreY(background), 1);
        for (View button : new View[]{CameraActivity.returnButton, CameraActivity.operationButton,
                CameraActivity.captureButton, CameraActivity.flashButton, CameraActivity.stampButton}) {
            assertSame(root(), button.getParent());
        }
        // Places the shutter 60 pixels above the bottom of the 470-high screen, at 410.
        assertEquals(470 - 60, CameraActivity.captureButton.getTranslationY(), 0);
        assertEquals(R.mipmap.ar_btn_stamp, backgroundRes(CameraActivity.stampButton));
    }

    @Test
    public void dropsMalformedJsonEmptyPathsAndTheStampButtonWithoutBackground() {
        // JSON that fails to parse leaves no characters. An empty background path means the stamp
        // button is either never made or never added to the root.
        open("{\"list\":[", "");
        assertTrue(charaViews().isEmpty());
        assertTrue(CameraActivity.stampButton == null || CameraActivity.stampButton.getParent() != root());

        // An entry whose paths are all empty is dropped, and an empty path before yellow is
        // skipped. The one remaining character is centred at 320/2 = 160, which agrees with
        // width*(i+1)/(count+1).
        open(json(entry(1, "", ""), entry(2, "", yellow)), "");
        assertEquals(1, charaViews().size());
        assertEquals(320 / 2f, centreX(charaViews().get(0)), 1);
        assertColor(Color.YELLOW, charaViews().get(0).getCharaImage().getPixel(5, 5));
    }

    /**
     * Opening uses camera 0 with a 90-degree display orientation and a 640x480 preview, and shows
     * the flash button. Pause releases the camera and nulls it, resume opens a new one, and losing
     * the surface releases it too.
     */
    @Test
    public void previewRunsWhileResumedAndTheCameraIsReleasedOnPauseAndSurfaceLoss() {
        open(json(entry(1, red)), "");
        Camera camera = camera();
        ShadowCamera shadow = shadowOf(camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadow.isPreviewing());
        assertEquals(90, shadow.getDisplayOrientation());
        Camera.Size size = camera.getParameters().getPreviewSize();
        assertEquals(640, size.width);
        assertEquals(480, size.height);
        assertEquals(View.VISIBLE, CameraActivity.flashButton.getVisibility());

        controller.pause();
        assertTrue(shadow.isReleased());
        assertNull(camera());

        controller.resume();
        ShadowCamera reopened = shadowOf(camera());
        assertTrue(reopened.isPreviewing());
        SurfaceView surface = (SurfaceView) root().getChildAt(0);
        // Robolectric provides no real surface, so the test calls the holder's registered
        // callbacks itself.
        Set<SurfaceHolder.Callback> callbacks = shadowOf(surface).getFakeSurfaceHolder().getCallbacks();
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceDestroyed(surface.getHolder());
        }
        assertTrue(reopened.isReleased());
        assertNull(camera());

        // Another app holds the camera when the screen comes back: the screen stays up without it.
        controller.pause();
        // Camera 0 is held here so the screen's own open fails. The finally releases it even when
        // an assertion throws, so the pause and resume that follow can open it.
        Camera other = Camera.open(0);
        try {
            controller.resume();
            assertNull(camera());
            for (SurfaceHolder.Callback callback : callbacks) {
                // With no camera, a surface change and a flash press must not throw.
                callback.surfaceChanged(surface.getHolder(), 0, 320, 470);
            }
            press(CameraActivity.flashButton);
        } finally {
            other.release();
        }
        controller.pause().resume();
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    /**
     * The probe only serves to reach the parameters whose supported flash modes are narrowed to
     * "off". The finally puts back auto, on and off, so the change does not carry into later
     * tests.
     */
    @Test
    public void flashButtonStaysHiddenWhenTheCameraHasNoFlash() {
        Camera probe = Camera.open(0);
        Camera.Parameters params = probe.getParameters();
        probe.release();
        shadowOf(params).setSupportedFlashModes("off");
        try {
            open(json(entry(1, red)), "");
            assertEquals(View.INVISIBLE, CameraActivity.flashButton.getVisibility());
        } finally {
            shadowOf(params).setSupportedFlashModes("auto", "on", "off");
        }
    }

    /**
     * The first press turns the flash on and shows ar_btn_flash; the second turns it off and shows
     * ar_btn_flash_off.
     */
    @Test
    public void flashButtonSwitchesTheFlashModeAndItsArt() {
        open(json(entry(1, red)), "");
        press(CameraActivity.flashButton);
        assertEquals("on", camera().getParameters().getFlashMode());
        assertEquals(R.mipmap.ar_btn_flash, backgroundRes(CameraActivity.flashButton));
        press(CameraActivity.flashButton);
        assertEquals("off", camera().getParameters().getFlashMode());
        assertEquals(R.mipmap.ar_btn_flash_off, backgroundRes(CameraActivity.flashButton));
    }

    /**
     * The photo is 320 by 420, the screen height less 50, named as eight digits, an underscore and
     * six digits. The camera picture is turned upright with the overlays painted on it. A copy is
     * saved under Tabimatsusan on external storage and registered in MediaStore. The share popup
     * then opens and the preview runs again.
     */
    @Test
    public void shutterWritesTheUprightMergedPhotoRegistersItAndOpensTheSharePopup() {
        open(json(entry(1, red)), limited);
        ARImageView chara = charaViews().get(0);
        int before = root().getChildCount();

        // touch, not press, so the progress dialog can be checked before the picture is handled.
        touch(CameraActivity.captureButton);
        // The device hands over the picture later; until then the spinner shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertEquals("処理中…", shadowOf((ProgressDialog) progress).getMessage().toString());
        idle();

        File photo = photo();
        assertTrue(photo.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(320, bitmap.getWidth());
        assertEquals(470 - 50, bitmap.getHeight());
        // Upright: the sky on the sensor's left half is now on top.
        assertColor(CameraDeviceShadow.SKY, bitmap.getPixel(310, 20));
        assertColor(CameraDeviceShadow.GROUND, bitmap.getPixel(10, 400));
        assertColor(Color.RED, bitmap.getPixel((int) centreX(chara), (int) centreY(chara)));
        // The character's control is hidden while painted, and shown again afterwards.
        View control = chara.getChildAt(1);
        assertColor(Color.RED, bitmap.getPixel((int) (chara.getX() + control.getLeft() + control.getWidth() / 2),
                (int) (chara.getY() + control.getTop() + control.getHeight() / 2)));
        // (160,117) is the centre of the background, so magenta there means the background is
        // painted into the photo.
        assertColor(Color.MAGENTA, bitmap.getPixel(160, 117));
        assertEquals(View.VISIBLE, control.getVisibility());

        File copy = new File(Environment.getExternalStorageDirectory(), "Tabimatsusan/" + photo.getName());
        assertTrue(copy.isFile());
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals(copy.getAbsolutePath(), values.getAsString(MediaStore.Images.Media.DATA));
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));

        // The share popup adds two children to the root.
        assertEquals(before + 2, root().getChildCount());
        ImageView thumbnail = (ImageView) ((ViewGroup) popup().getChildAt(0)).getChildAt(0);
        assertNotNull(thumbnail.getDrawable());
        assertFalse(progress.isShowing());
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    /**
     * A second press while the first photo's popup is open adds no popup, shows no new dialog and
     * writes no second file.
     */
    @Test
    public void shutterDoesNothingWhileAPhotoIsInHand() {
        open(json(entry(1, red)), "");
        takePhoto();
        int children = root().getChildCount();
        Dialog progress = ShadowDialog.getLatestDialog();

        press(CameraActivity.captureButton);
        assertEquals(children, root().getChildCount());
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertEquals(1, new File(activity.getApplicationInfo().dataDir, "Folder").list().length);
    }

    /**
     * Whatever marks a photo as in hand does not carry into a new screen, even though the screen
     * keeps its views in static fields.
     */
    @Test
    public void shutterWorksOnTheNextScreenAfterLeavingWithAPhotoInHand() {
        open(json(entry(1, red)), "");
        takePhoto();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        open(json(entry(1, red)), "");
        int before = root().getChildCount();
        press(CameraActivity.captureButton);
        assertEquals(before + 2, root().getChildCount());
    }

    /**
     * The copy is deleted first, so its return proves that the save button writes it again.
     * Closing the popup removes both children and empties the app's photo directory, after which
     * the shutter works again.
     */
    @Test
    public void sharePopupSavesToTheGalleryAndCloseLetsTheShutterWorkAgain() {
        open(json(entry(1, red)), "");
        int before = root().getChildCount();
        takePhoto();
        File copy = new File(Environment.getExternalStorageDirectory(), "Tabimatsusan/" + photo().getName());
        assertTrue(copy.delete());

        press(popup().getChildAt(4));
        assertEquals("写真を保存しました", ShadowToast.getTextOfLatestToast());
        assertTrue(copy.isFile());

        press(popup().getChildAt(5));
        assertEquals(before, root().getChildCount());
        assertEquals(0, new File(activity.getApplicationInfo().dataDir, "Folder").list().length);
        press(CameraActivity.captureButton);
        assertEquals(before + 2, root().getChildCount());
    }

    /**
     * Registers a bare package with the shadow package manager, so the share code finds that app
     * installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Opens the platform's share dialog from the popup, the n-th button of the popup's artwork. */
    private ViewGroup shareDialog(int popupButton) {
        // Popup buttons 1 to 3 open the LINE, Twitter and Facebook dialogs, which land at the top
        // of the root.
        press(popup().getChildAt(popupButton));
        return (ViewGroup) top();
    }

    /** Sends the text from a share dialog, then closes it with 閉じる. */
    private static void send(ViewGroup dialog, String text) {
        ((EditText) dialog.getChildAt(1)).setText(text);
        // Child 5 of the dialog sends the text and child 3 closes the dialog.
        press(dialog.getChildAt(5));
        press(dialog.getChildAt(3));
    }

    @Test
    public void shareDialogsSendTheTextAndPhotoToTheInstalledApps() {
        install("jp.naver.line.android");
        install("com.twitter.android");
        install("com.facebook.katana");
        open(json(entry(1, red)), "");
        takePhoto();
        String photo = photo().getPath();

        ViewGroup line = shareDialog(1);
        assertEquals("LINE", ((TextView) line.getChildAt(2)).getText().toString());
        assertEquals(" ", ((EditText) line.getChildAt(1)).getText().toString());
        send(line, "hi");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("line://msg/image/" + CameraActivity.savedImagePath), intent.getData());
        assertNotSame(line, top());

        ViewGroup twitter = shareDialog(2);
        assertEquals("Twitter", ((TextView) twitter.getChildAt(2)).getText().toString());
        assertEquals("旅に出よう #test", ((EditText) twitter.getChildAt(1)).getText().toString());
        send(twitter, "旅に出よう #test 2");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.twitter.android", intent.getPackage());
        assertEquals("image/jpeg", intent.getType());
        assertEquals("旅に出よう #test 2", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File(photo)), intent.getParcelableExtra(Intent.EXTRA_STREAM));

        ViewGroup facebook = shareDialog(3);
        assertEquals("Facebook", ((TextView) facebook.getChildAt(2)).getText().toString());
        send(facebook, "ok");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", intent.getPackage());
        assertEquals("ok", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File(photo)), intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * When the target app is missing, each of the three dialogs starts no activity and toasts the
     * platform name followed by the install request.
     */
    @Test
    public void sharingWithoutTheAppAsksForItToBeInstalled() {
        open(json(entry(1, red)), "");
        takePhoto();
        String[] names = {"LINE", "Twitter", "Facebook"};
        for (int i = 0; i < names.length; i++) {
            send(shareDialog(i + 1), "hi");
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(names[i] + "をインストールしてください", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Red is dragged onto yellow's x and 20 down. The touch brings red in front, so the list
     * becomes yellow then red with z-orders 0 and 1, and red becomes the container's last child.
     * Yellow's centre plus 15 lies inside both 100-pixel views, so red there shows that red is
     * painted over yellow.
     */
    @Test
    public void touchedCharacterMovesAndComesToTheFrontOnScreenAndInThePhoto() {
        open(json(entry(1, red), entry(2, yellow)), "");
        ARImageView redView = charaViews().get(0);
        ARImageView yellowView = charaViews().get(1);
        float x = redView.getX(), y = redView.getY();
        float dx = centreX(yellowView) - centreX(redView);

        drag(redView, dx, 20);
        assertEquals(x + dx, redView.getX(), 0.01);
        assertEquals(y + 20, redView.getY(), 0.01);
        assertSame(yellowView, charaViews().get(0));
        assertSame(redView, charaViews().get(1));
        assertEquals(0, yellowView.getZOrder());
        assertEquals(1, redView.getZOrder());
        ViewGroup container = (ViewGroup) redView.getParent();
        assertSame(redView, container.getChildAt(container.getChildCount() - 1));

        Bitmap photo = takePhoto();
        assertColor(Color.RED, photo.getPixel((int) centreX(yellowView), (int) centreY(yellowView) + 15));
    }

    /**
     * Pressing the control shows blue, laid out at 160/2 = 80 wide and 240/2 = 120 high, on both
     * the image view and the overlay. A second press wraps around, since (1+1) % 2 = 0, and shows
     * red again.
     */
    @Test
    public void characterControlShowsItsNextImageRoundAndRound() {
        open(json(entry(1, red, blue)), "");
        ARImageView chara = charaViews().get(0);
        Button next = (Button) chara.getChildAt(1);

        press(next);
        assertColor(Color.BLUE, chara.getCharaImage().getPixel(5, 5));
        assertEquals(80, chara.getCharaImageView().getLayoutParams().width);
        assertEquals(120, chara.getLayoutParams().height);
        press(next);
        assertColor(Color.RED, chara.getCharaImage().getPixel(5, 5));
    }

    /**
     * Hiding the background switches the art to ar_btn_stamp_off, and the photo then shows sky at
     * the background's centre (160,117) rather than magenta. A second press shows the background
     * again with ar_btn_stamp art.
     */
    @Test
    public void stampButtonHidesTheLimitedBackgroundOnScreenAndInThePhoto() {
        open(json(entry(1, red)), limited);
        ARImageView background = charaViews().get(1);

        press(CameraActivity.stampButton);
        assertEquals(View.INVISIBLE, background.getVisibility());
        assertEquals(R.mipmap.ar_btn_stamp_off, backgroundRes(CameraActivity.stampButton));
        assertColor(CameraDeviceShadow.SKY, takePhoto().getPixel(160, 117));

        press(CameraActivity.stampButton);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertEquals(R.mipmap.ar_btn_stamp, backgroundRes(CameraActivity.stampButton));
    }

    /**
     * The operation popup adds the same two children as the share popup, with the btn_c close
     * button first in the artwork; pressing it removes both.
     */
    @Test
    public void operationButtonOpensThePopupFrameAndItsCloseButtonRemovesIt() {
        open(json(entry(1, red)), "");
        int before = root().getChildCount();
        press(CameraActivity.operationButton);
        assertEquals(before + 2, root().getChildCount());
        ImageButton close = (ImageButton) popup().getChildAt(0);
        assertEquals(R.mipmap.btn_c, backgroundRes(close));
        press(close);
        assertEquals(before, root().getChildCount());
    }

    /**
     * The game receives result code 10000 when this screen finishes.
     */
    @Test
    public void returnButtonFinishesWithResultCode10000() {
        open(json(entry(1, red)), "");
        press(CameraActivity.returnButton);
        assertEquals(10000, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * Once setup has run, the screen's googleApiClient is connected and has started a ViewAction.
     * After stop it is disconnected with nothing started.
     */
    @Test
    public void appIndexingClientConnectsOnStartAndDisconnectsOnStop() {
        open(json(entry(1, red)), "");
        GoogleApiClient client = ReflectionHelpers.getField(activity, "googleApiClient");
        assertTrue(client.isConnected());
        assertEquals("http://schema.org/ViewAction", AppIndex.AppIndexApi.getStarted(client).getType());

        controller.pause().stop();
        assertFalse(client.isConnected());
        assertNull(AppIndex.AppIndexApi.getStarted(client));
        // The screen is destroyed here and the field cleared, so tearDown does not pause and stop
        // an already stopped controller.
        controller.destroy();
        controller = null;
    }

    /**
     * showToast, showProgress and hideProgress are static. The progress dialog shows the given
     * message until hideProgress dismisses it.
     */
    @Test
    public void toastAndProgressGoThroughTheGamesActivity() {
        open(json(entry(1, red)), "");
        CameraActivity.showToast("こんにちは");
        assertEquals("こんにちは", ShadowToast.getTextOfLatestToast());

        CameraActivity.showProgress("待って");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("待って", shadowOf((ProgressDialog) progress).getMessage().toString());
        CameraActivity.hideProgress();
        assertFalse(progress.isShowing());
    }
}
