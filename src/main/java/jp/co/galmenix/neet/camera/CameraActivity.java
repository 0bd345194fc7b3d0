/*
 * Runs a full-screen portrait camera that overlays character images sent from a cocos2d-x scene,
 * bakes them into a photo, and offers saving and sharing. onCreate parses intent extras into
 * parallel path and type lists, and setupViews stacks the preview, overlays, footer and buttons in
 * one FrameLayout. onResume, onPause and the surface callback open, start and release the single
 * static Camera. The shutter's JPEG callback rotates the frame, composites visible overlays in z
 * order, crops the footer and writes a private file. A share popup then copies that file to
 * external storage and hands it to Facebook, Twitter or LINE.
 */
package jp.co.galmenix.neet.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import jp.co.galmenix.neet.R;
import jp.co.galmenix.share.facebook.FacebookShareHelper;
import jp.co.galmenix.share.twitter.TwitterShareHelper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BringToFrontListenerInterface so each ARImageView can report that it should be
 * raised; bringToFront then renumbers z orders and keeps charaViews sorted by them.
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends Activity implements BringToFrontListenerInterface {

    /**
     * The current activity, set at the start of onCreate. Every static helper below (popups,
     * sharing, progress dialog, MediaStore insert) reaches views and system services through it,
     * so none of them may run before onCreate.
     */
    private static CameraActivity	        instance;

    /**
     * Root of the whole screen. FrameLayout draws children in the order they are added, so the
     * preview is at the bottom and popups added later stack on top until their close buttons
     * remove them again.
     */
    private static FrameLayout              rootLayout;
    private static SurfaceView              surfaceView;
    private static SurfaceHolder            surfaceHolder;
    /**
     * The one open camera, or null when it is closed or Camera.open failed; stopCamera releases it
     * and sets it back to null so that openCamera will open it again.
     */
    private static Camera                   camera;

    /**
     * Holds either "on" or "off"; the flash button flips it and writes it into the camera
     * parameters.
     */
    private static String                   flashMode;
    /**
     * True from startPreview in startCamera until stopCamera; startCamera reads it to restart a
     * running preview instead of starting it a second time.
     */
    private static Boolean                  previewStarted = false;

    /**
     * Overlay views in z order: character groups first, the optional limited background last.
     * bringToFront keeps each list index equal to that view's z order, and captureScreen
     * composites the views in this order, back to front.
     */
    private static ArrayList<ARImageView>   charaViews; // キャラクター
    private static ProgressDialog           progressDialog;
    /**
     * Created in onCreate and reused by every call to shareToFacebook.
     */
    private static FacebookShareHelper      shareHelper;

    /**
     * Set when the shutter fires and cleared only by the share popup's close button or the return
     * button, so a second takePicture cannot start while a photo is being processed or shown.
     */
    private static boolean                  capturing = false;
    public  static boolean                  shareInProgress = false;

    public static String                    shareText = "六つ子と一緒に旅に出よう！ #たび松";
    /**
     * Path from the intent; a non-empty value adds a movable limited-background view and the stamp
     * toggle button.
     */
    private static String                   limitedImagePath;

    /**
     * Parallel to imageTypes: entry i of one list belongs to entry i of the other, and onCreate
     * only ever adds to both together.
     */
    private static ArrayList<ArrayList<String>> imagePathLists; // cocos2dxより送られたキャラ画像群
    private static ArrayList<ImageType>     imageTypes;     // cocos2dxより送られたキャラクタタイプ群

    /**
     * External-storage copy of the last captured photo, set when the share popup opens and again
     * by its save button; LINE sharing reads this field rather than its path argument.
     */
    public static String                    savedImagePath = "";

    /**
     * Both start as the display size in onCreate. openCamera later overwrites them with the chosen
     * camera size, but getCharaPosition and the limited view placement run in setupViews before
     * the camera opens, so they see the display size.
     */
    private static int previewWidth = 480;
    private static int previewHeight= 640;
    /**
     * Display density, used with the formula (design size * density / 2) + 0.5 throughout to turn
     * artwork sizes into whole pixels.
     */
    private static float density;
    /**
     * Footer height in pixels, set in setupViews. It places the footer buttons, lifts characters
     * above the bar, and is cropped off the bottom of the saved photo.
     */
    private int footerHeight;

    public  static ImageButton              captureButton;  // シャッター
    public  static ImageButton              flashButton;    // フラッシュ
    public  static ImageButton              stampButton;    // キャラ表示/非表示
    public  static ImageButton              returnButton;   // カメラ画面を閉じる
    public  static ImageButton              operationButton;

    public  static Bundle                   savedState;
    private GoogleApiClient googleApiClient;

    /**
     * Whether limited-background views are shown; the stamp button flips it together with their
     * visibility.
     */
    private boolean stampEnabled;

    // 各ボタンの初期Y座標 (押下中は10ずらして表示する)
    public  static float captureButtonY = 0;
    public  static float flashButtonY = 0;
    public  static float stampButtonY = 0;
    public  static float returnButtonY = 0;
    public  static float operationButtonY = 0;
    public  static float closeButtonY = 0;
    public  static float facebookButtonY = 0;
    public  static float twitterButtonY = 0;
    public  static float lineButtonY = 0;
    public  static float saveButtonY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set first, because the FacebookShareHelper constructor just below and every
        // static helper use it.
        instance = this;
        flashMode = "off";
        stampEnabled = true;
        capturing = false;

        // Display size in pixels, for example 1080x1920 at density 3.
        previewWidth     = getResources().getDisplayMetrics().widthPixels;
        previewHeight    = getResources().getDisplayMetrics().heightPixels;
        density          = getResources().getDisplayMetrics().density;

        Log.d("CameraActivity","display width["+previewWidth+"] height["+previewHeight+"] density["+density+"]");
        shareHelper = new FacebookShareHelper(instance);

        // Extras from the launching side: SHARE_TEXT, LIMITED_IMAGE_PATH and PATH_INFO_JSON.
        Intent intent = getIntent();

        /*--- cocos2dxからのパラメータを保持 --*/
        // twitter初期文字列
        shareText = intent.getStringExtra("SHARE_TEXT");

        // 限定背景のPATH
        limitedImagePath = intent.getStringExtra("LIMITED_IMAGE_PATH");

        // Fresh lists on each creation, because the static fields would otherwise keep the groups
        // of an earlier instance.
        imagePathLists = new ArrayList<ArrayList<String>>();
        imageTypes  = new ArrayList<ImageType>();

        // キャラ画像のPATH群を取得
        try {

            // Expected shape: {"list":[{"pathList":[...],"type":n},...]}. A JSONException ends
            // parsing, and only the groups added before the failure are kept.
            JSONObject json = new JSONObject(intent.getStringExtra("PATH_INFO_JSON"));
            JSONArray pathList = json.getJSONArray("list");

            for ( int i = 0; i < pathList.length(); i++) {

                // Null slots in the outer list are skipped.
                if ( !pathList.isNull(i) ) {

                    JSONObject itemObj = pathList.getJSONObject(i);
                    if ( itemObj != null ) {

                        JSONArray array = itemObj.getJSONArray("pathList");
                        if ( array != null ) {

                            ArrayList<String> pathInfoList = new ArrayList<String>();

                            for ( int j = 0; j < array.length(); j++ ) {
                                String path = array.getString(j);
                                // Only non-empty path strings are collected.
                                if ( path != null && !path.isEmpty() && path != "null" ) {
                                    pathInfoList.add(path);
                                }
                            }

                            // A group with no usable path is dropped together with its type, which
                            // keeps the two lists parallel.
                            if (!pathInfoList.isEmpty()) {
                                imagePathLists.add(pathInfoList);
                                // The type is 1-based: a value of 1 selects the first ImageType
                                // constant, 2 the second, and so on.
                                imageTypes.add(ImageType.values()[itemObj.getInt("type")-1]);
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("CameraActivity", "shareText = " + shareText);
        Log.d("CameraActivity", "limitedImagePath = " + limitedImagePath);
        Log.d("CameraActivity", "imagePathLists size=" + imagePathLists.size());
        // Logs each parsed group, its type, and then its paths.
        for ( int i = 0; i < imagePathLists.size(); i++ ) {
            Log.d("CameraActivity", "-----");
            Log.d("CameraActivity", "idx[" + i + "] ImageType." + imageTypes.get(i).toString());
            for( String pathInfo : imagePathLists.get(i)) {
                Log.d("CameraActivity", "imagePathLists : " + pathInfo);
            }
        }

        // タイトルバーを非表示に変更
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, which is called inside
        // setupViews just below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setupViews();

        // Client for the App Indexing start and end calls in onStart and onStop.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds the whole screen once, in this order: preview surface, character container, corner
     * buttons, footer, flash, shutter, optional stamp button, and a transparent top layer. The
     * order in which views are added to rootLayout sets which one is drawn over which.
     */
    public void setupViews() {

        Point size = getDisplaySize(this);

        /*--- 画面全体を覆うlayout ---- */
        rootLayout = new FrameLayout(this);

        // 画面全体のレイアウトを設定
        setContentView(rootLayout, new ViewGroup.LayoutParams(size.x,	size.y));

        /*--- カメラプレビュー ---- */

        surfaceView = new SurfaceView(this);
        // Camera start is driven by this holder's callback: surfaceChanged calls startCamera once
        // the surface has a size.
        surfaceHolder = surfaceView.getHolder();

        // プレビュー用サーフェスホルダのコールバックを設定する
        surfaceHolder.addCallback(new SurfaceHolderCallback());

        // プレビュー用サーフェスビューをアクティビティに追加する
        rootLayout.addView(surfaceView);

        /*--- キャラ ---*/

        // キャラを保持するためのLayout
        FrameLayout charaContainerLayout = new FrameLayout(this);

        /**********************************************************************
         キャラを追加
         **********************************************************************/
        // ポジション管理と順番を定めるためのインデックス
        int i = 0;

        // Rebuilt on each setupViews, so the z orders assigned below start again at 0.
        charaViews = new ArrayList<ARImageView>();

        // i is both the z order and the layout slot, so the first group starts at the back.
        for (ArrayList<String> paths : imagePathLists) {
            ARImageView charaView = new ARImageView(this, size, paths, imageTypes.get(i));

            charaView.setZOrder(i);

            // 最前面化の通知を受け取る
            charaView.setBringToFrontListener(this);

            // 画面に渡す
            charaContainerLayout.addView(charaView, new FrameLayout.LayoutParams(charaView.getCharaImageView().getLayoutParams()));

            // キャラクターを、定位置に表示させる

            Point p = getCharaPosition(i);
            // Half of the view's pixel size, which centres the view on the slot point. Example: a
            // 200 px wide image at density 3 gives ((200*3/2)+0.5)/2 = 150.25.
            float offsetX = ((((charaView.getCharaImage().getWidth() * density) / 2) + 0.5f) / 2);
            float offsetY = ((((charaView.getCharaImage().getHeight() * density) / 2) + 0.5f) / 2);
            // Puts the view's centre, not its top-left corner, at the slot point.
            charaView.setX(p.x - offsetX);
            charaView.setY(p.y - offsetY);

            charaViews.add(charaView);
            i++;
        }

        /**********************************************************************
         限定背景
         **********************************************************************/
        if ( !limitedImagePath.isEmpty() ) {
            // Takes the next z order after the characters and is appended last, so it starts in
            // front of them.
            ARImageView limitedView = new ARImageView(this, size, limitedImagePath);
            limitedView.setZOrder(i);
            limitedView.setBringToFrontListener(this);

            charaContainerLayout.addView(limitedView, new FrameLayout.LayoutParams(limitedView.getCharaImageView().getLayoutParams()));

            limitedView.setX(0);
            limitedView.setY(0);

            float offsetX = ((((limitedView.getCharaImage().getWidth() * density) / 2) + 0.5f) / 2);
            float offsetY = ((((limitedView.getCharaImage().getHeight() * density) / 2) + 0.5f) / 2);

            // These translations replace the values set by setX/setY above. The view is centred
            // horizontally, with its centre a quarter of the way down. Example: a 1080 px wide
            // display and an offset of 300.25 give translationX 239.75.
            limitedView.setTranslationX(previewWidth / 2.0f - offsetX);
            limitedView.setTranslationY(previewHeight / 4.0f - offsetY);

            charaViews.add(limitedView);
        }

        // Added after the surface, so every overlay is drawn over the camera preview.
        rootLayout.addView(charaContainerLayout);

        /**********************************************************************
         ボタン配置
         **********************************************************************/
        // 画面全体レイアウトに各ボタンを配置
        int width, height;

        /*--- 戻るボタン ---*/
        width = (int) ((((134 * density) / 2) + 0.5f));
        height = (int) ((((112 * density) / 2) + 0.5f));

        // アイコンボタンの作成・配置
        returnButton = new ImageButton(this);

        returnButton.setBackgroundResource(R.mipmap.btn_return);

        returnButton.setLayoutParams(	new FrameLayout.LayoutParams(width, height));

        // Translation is still 0 at this point, so the stored rest position is 0 and a press
        // shifts the button 10 px down.
        returnButtonY = returnButton.getTranslationY();
        // Returning true claims the whole gesture: the press offset is applied on down, and the
        // exit happens on up.
        returnButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setTranslationY(returnButtonY + 10);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    capturing = false;
                    Log.d("CameraActivity","finish CameraActivity");
                    // Hands result code 10000 back to the starting activity, then finishes.
                    setResult(10000, new Intent());
                    instance.finish();
                    view.setTranslationY(returnButtonY);
                }
                return true;
            }
        });

        rootLayout.addView(returnButton);

        /*--- オペレーションボタン ---*/

        // アイコンボタンの作成・配置
        width = (int) ((((133 * density) / 2) + 0.5f));
        height = (int) ((((123 * density) / 2) + 0.5f));

        operationButton = new ImageButton(this);
        operationButton.setBackgroundResource(R.mipmap.ar_btn_operation);
        operationButton.setLayoutParams(	new FrameLayout.LayoutParams(width, height));
        // Placed against the right edge in the top row.
        operationButton.setTranslationX(size.x - width);

        operationButtonY = operationButton.getTranslationY();
        operationButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setTranslationY(operationButtonY + 10);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Opens the modal popup; touches on the screen beneath are blocked until it is
                    // closed.
                    showPopupFrame();
                    view.setTranslationY(operationButtonY);
                }
                return true;
            }
        });

        rootLayout.addView(operationButton);

        /*--- フッター ---*/

        // フッターのデザインを作成・配置
        width = (int) ((((640 * density) / 2) + 0.5f));
        // The footer art is 640 wide and 100 tall in design units. Both sizes are converted like
        // the buttons, then rescaled so the width fills the screen.
        footerHeight = (int) ((((100 * density) / 2) + 0.5f));

        // 画面幅に合わせてフッターの高さを拡縮する
        float scaleRate = (float) size.x / width;
        width = size.x;
        footerHeight = (int) (scaleRate * footerHeight);

        Log.d("NEET","footer height init" + footerHeight);

        ImageView footer = new ImageView(instance);
        footer.setImageResource(R.mipmap.ar_footer);
        footer.setLayoutParams(new FrameLayout.LayoutParams(width, footerHeight));
        footer.setScaleType(ImageView.ScaleType.FIT_XY);

        rootLayout.addView(footer);
        // Width now equals the screen width, so this evaluates to 0.
        footer.setTranslationX((size.x / 2) - (width / 2));
        // Anchors the footer to the bottom edge of the screen.
        footer.setTranslationY(size.y  - footerHeight);

        /*--- フラッシュボタン ---*/
        // フラッシュON/OFFするためのボタン

        // アイコンボタンの作成・配置
        width = (int) ((((90 * density) / 2) + 0.5f));
        height = (int) ((((90 * density) / 2) + 0.5f));

        flashButton = new ImageButton(this);
        flashButton.setBackgroundResource(R.mipmap.ar_btn_flash_off);

        flashButton.setLayoutParams( new FrameLayout.LayoutParams(width, height));

        flashButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // Centres the button in a square footerHeight wide at the left end of the footer, level
        // with the footer's middle.
        flashButton.setTranslationX((footerHeight / 2) - (width / 2));
        flashButton.setTranslationY(size.y - ((height / 2) + (footerHeight / 2)));
        flashButtonY = flashButton.getTranslationY();
        flashButton.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setTranslationY(flashButtonY + 10);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    view.setTranslationY(flashButtonY);
                    // With no open camera there is nothing to toggle; only the press offset has
                    // been undone.
                    if (camera == null) return true;
                    Camera.Parameters params = camera.getParameters();

                    // Flips between the two modes, swaps the icon to match, then writes the new
                    // mode into the camera parameters.
                    if( flashMode == "on" ) {

                        flashButton.setBackgroundResource(R.mipmap.ar_btn_flash_off);

                        flashMode = "off";

                    } else {

                        flashButton.setBackgroundResource(R.mipmap.ar_btn_flash);

                        flashMode = "on";
                    }

                    params.setFlashMode(flashMode);
                    camera.setParameters(params);
                }
                return true;
            }
        });

        // Hidden until openCamera finds that the camera supports the "on" flash mode.
        flashButton.setVisibility(View.INVISIBLE);
        rootLayout.addView(flashButton);

        /*--- シャッターボタン ---*/

        // アイコンボタンの作成・配置
        width = (int) ((((112 * density) / 2) + 0.5f));
        height = (int) ((((120 * density) / 2) + 0.5f));

        captureButton = new ImageButton(this);
        captureButton.setBackgroundResource(R.mipmap.btn_camera);

        captureButton.setLayoutParams( new FrameLayout.LayoutParams(width, height));

        captureButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // Centred horizontally and resting on the bottom edge, over the footer.
        captureButton.setTranslationX((size.x / 2) - (width / 2));
        captureButton.setTranslationY(size.y - (height));
        captureButtonY = captureButton.getTranslationY();
        captureButton.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    view.setTranslationY(captureButtonY + 10);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    // A shot starts only with an open camera and while no earlier shot is still on
                    // screen.
                    if( camera != null && !capturing){
                        capturing = true;
                        // Passes no raw callback; the JPEG bytes arrive in pictureCallback, which
                        // builds and saves the photo.
                        camera.takePicture(new Camera.ShutterCallback() {
                            @Override
                            public void onShutter() {
                            }
                        },
                        null, pictureCallback);

                        // The spinner stays up until showSavedImageDialog calls hideProgress at
                        // its end.
                        showProgress("処理中…");
                    }
                    view.setTranslationY(captureButtonY);
                }
                return true;
            }
        });

        rootLayout.addView(captureButton);

        /**********************************************************************
         キャラ表示/非表示ボタン
         限定背景の任意配置なしでは不要
         **********************************************************************/
        if ( limitedImagePath != null && !limitedImagePath.isEmpty() && limitedImagePath != "" ) {
            // アイコンボタンの作成・配置
            width = (int) ((((90 * density) / 2) + 0.5f));
            height = (int) ((((90 * density) / 2) + 0.5f));

            // Created only when a limited background exists; otherwise stampButton is not created
            // here.
            stampButton = new ImageButton(this);
            stampButton.setBackgroundResource(R.mipmap.ar_btn_stamp);
            stampButton.setLayoutParams( new FrameLayout.LayoutParams(width, height));
            stampButton.setScaleType(ImageView.ScaleType.FIT_XY);
            // Mirror of the flash button: centred in a square footerHeight wide at the right end
            // of the footer.
            stampButton.setTranslationX(size.x - (footerHeight / 2) - (width / 2));
            stampButton.setTranslationY(size.y - ((height / 2) + (footerHeight / 2)));
            stampButtonY = stampButton.getTranslationY();
            stampButton.setOnTouchListener( new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        view.setTranslationY(stampButtonY + 10);
                    } else if(event.getAction() == MotionEvent.ACTION_UP){
                        view.setTranslationY(stampButtonY);
                        // The toggle acts only on limited-background views; character views keep
                        // their state.
                        stampEnabled = !stampEnabled;

                        if( stampEnabled ){
                            stampButton.setBackgroundResource(R.mipmap.ar_btn_stamp);
                        } else {
                            stampButton.setBackgroundResource(R.mipmap.ar_btn_stamp_off);
                        }

                        // 切替
                        for ( int j = 0; j < charaViews.size(); j++ ) {

                            ARImageView imageView = charaViews.get(j);

                            if ( imageView.isLimitedImage() ) {
                                imageView.toggleVisibility();
                            }
                        }
                    }
                    return true;
                }
            });

            rootLayout.addView(stampButton);
        }


        /*--- 演出用レイヤー(初期非表示) ---*/
        FrameLayout fadeInLayout = new FrameLayout(this);

        // Photo-artwork layer added last, so it covers the whole stack; it starts fully
        // transparent at alpha 0.
        fadeInLayout.setBackgroundResource(R.mipmap.icon_phot);

        fadeInLayout.setAlpha(0);
        rootLayout.addView(fadeInLayout);
    }

    /**
     * 各キャラクター配置位置を算出する
     */
    private Point getCharaPosition(int pos) {

        // Uses previewWidth and previewHeight, which hold the display size when setupViews calls
        // this.
        Point p = new Point(previewWidth, previewHeight);

        float posX; // キャラX
        float posY; // キャラY

        // Row n-1 holds the slots for n groups, up to six. One group is centred; two or three
        // share the middle row. Four to six split into rows at one third and two thirds of the
        // height, except that with five the middle one sits at half height. Integer division on
        // Point fields truncates, e.g. 1080/3 = 360.
        float[][] spaceX= new float[][]{
                new float[]{p.x/2},
                new float[]{p.x/3, p.x*2/3},
                new float[]{p.x/4, p.x/2, p.x*3/4},
                new float[]{p.x/3, p.x*2/3, p.x/3, p.x*2/3},
                new float[]{p.x/4, p.x*3/4, p.x/2, p.x/4, p.x*3/4},
                new float[]{p.x/4, p.x/2, p.x*3/4, p.x/4, p.x/2, p.x*3/4}
        };

        float[][] spaceY= new float[][]{
                new float[]{p.y/2},
                new float[]{p.y/2, p.y/2},
                new float[]{p.y/2, p.y/2, p.y/2},
                new float[]{p.y/3, p.y/3, p.y*2/3, p.y*2/3},
                new float[]{p.y/3, p.y/3, p.y/2, p.y*2/3, p.y*2/3},
                new float[]{p.y/3, p.y/3, p.y/3, p.y*2/3, p.y*2/3, p.y*2/3}
        };

        // Indexed by group count, so this needs 1 to 6 groups and pos below that count. Example: 3
        // groups on a 1080x1920 display with footerHeight 168 put pos 1 at (540, 960 - 168 = 792).
        posX = spaceX[imagePathLists.size()-1][pos];
        posY = spaceY[imagePathLists.size()-1][pos] - footerHeight;

        return new Point((int)posX, (int)posY);
    }

    /**
     * Size of the default display in pixels, obtained through Display.getSize.
     */
    public static Point getDisplaySize(Activity context) {
        Display defaultDisplay =  context.getWindowManager().getDefaultDisplay();
        Point	size  =	new Point();
        defaultDisplay.getSize(size);
        return size;
    }

    /* App Indexing API */
    public Action buildAction() {
        // Describes this screen as a completed view action for App Indexing; onStart and onStop
        // each build it afresh.
        Thing object = new Thing.Builder()
                .setName("Camera Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();

        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    public void onStart() {
        Log.d("CameraActivity","onStart");
        super.onStart();

        // The action started here is ended in onStop with an equal, newly built action.
        googleApiClient.connect();
        AppIndex.AppIndexApi.start(googleApiClient, buildAction());
    }

    @Override
    public void onPause() {
        Log.d("CameraActivity","onPause");
        // Releases the camera whenever the activity leaves the foreground, so onResume opens it
        // again.
        stopCamera();
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("CameraActivity","onResume");
        // Opens the camera and starts the preview on the current holder; surfaceChanged restarts
        // it once the surface has its size.
        startCamera();
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.d("CameraActivity","onStop");
        super.onStop();

        AppIndex.AppIndexApi.end(googleApiClient, buildAction());
        googleApiClient.disconnect();
    }

    @Override
    public void onDestroy() {
        Log.d("CameraActivity","onDestroy");
        // Has no effect when onPause has already released the camera.
        stopCamera();
        super.onDestroy();
    }

    /**
     * カメラを叩く
     */
    void openCamera() {
        Log.d("CameraActivity", "openCamera");
        // Does nothing while a camera is already open, so the size search below runs once per
        // open.
        if (camera == null) {
            try {
                // Uses camera index 0, with its display rotated 90 degrees for the portrait
                // layout; captureScreen rotates the JPEG by the same 90 degrees.
                camera = Camera.open(0);
                camera.setDisplayOrientation(90);
                Camera.Parameters params = camera.getParameters();

                // プレビューとピクチャの両方で対応しているサイズのうち、現在の横幅以上のものを選ぶ
                List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
                List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
                // Checks every picture size against every preview size. A shared size is taken
                // when its width is at least the current previewWidth, which then rises, so the
                // widest shared size wins and a later size of equal width replaces an earlier one.
                // Example: display width 1080 and shared sizes 1280x720 then 1920x1080 end at
                // 1920x1080. The break leaves only the inner loop. If no size qualifies, the
                // display size is passed on unchanged.
                for (Camera.Size currSize : pictureSizes) {
                    for (Camera.Size itSize : previewSizes) {
                        if (currSize.width == itSize.width && itSize.height == currSize.height) {
                            if (previewWidth <= itSize.width) {
                                previewWidth = itSize.width;
                                previewHeight = itSize.height;
                                break;
                            }
                        }
                    }
                }
                Log.d("CameraActivity", "openCamera set previewSize w[" + previewWidth + "] h[" + previewHeight + "]");
                // Picture and preview get the same size, so the captured frame matches what was on
                // screen.
                params.setPictureSize(previewWidth, previewHeight);
                params.setPreviewSize(previewWidth, previewHeight);

                camera.setParameters(params);

                // flashButton exists once setupViews has run.
                if (flashButton != null) {
                    // 端末がフラッシュに対応しているか判定

                    int	button_visibility = View.INVISIBLE;

                    List<String> flashModes = params.getSupportedFlashModes();
                    for(String mode : flashModes) {
                        Log.d("CameraActivity", "Support FlashMode = " + mode);
                        // The button stays visible only if some supported mode equals "on".
                        button_visibility = mode.equals("on")?View.VISIBLE:button_visibility;
                    }

                    Log.d("CameraActivity", "flashButton.setVisibility(" + button_visibility + ")");
                    flashButton.setVisibility(button_visibility);
                }

            } catch(Exception e) {
                // Exceptions are only logged. If Camera.open itself failed, camera stays null, and
                // startCamera then skips the preview.
                e.printStackTrace();
            }
        }
    }

    /**
     * cameraにholderを設定
     */
    void attachPreviewDisplay(SurfaceHolder holder) {
        Log.d("CameraActivity", "attachPreviewDisplay");
        // Requires an open camera; an IOException from binding the surface is only logged.
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     *	Camera Updating ////////////////////////////////////////////////////////////////////
     */
    private void startCamera() {
        Log.d("CameraActivity","startCamera");

        // A running preview is stopped and its camera released first, so each restart opens a
        // fresh camera.
        if (previewStarted) {
            stopCamera();
        }
        openCamera();

        // openCamera leaves camera null when it cannot be opened (e.g. held by another app).
        if (!previewStarted && camera != null) {
            Log.i("CameraActivity","preview_started");
            attachPreviewDisplay(surfaceHolder);
            camera.startPreview();
            previewStarted = true;
        }
    }

    /**
     * Stops the preview and releases the camera. A null camera makes this a no-op, so the repeated
     * calls from onPause, onDestroy and surfaceDestroyed have no further effect.
     */
    private void stopCamera() {
        Log.d("CameraActivity","stopCamera");
        if (camera != null) { // カメラを返却する
            camera.stopPreview();
            camera.release();
            camera = null;
            previewStarted = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        if (surfaceView != null) {
        }
    }

    /**
     * JPEG callback passed to takePicture; data holds the encoded frame, and its parameter hides
     * the static camera field.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        // 写真が取れた時に呼び出すコールバック
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            captureScreen(data);
        }
    };

    /**
     * Inserts a row with the file path and type image/jpeg into the external images table so
     * gallery apps can list it; the file must already be fully written.
     */
    private static void insertImageIntoMediaStore(String aFileName) { // メディアにイメージを挿入
        ContentValues values = new ContentValues();
        ContentResolver resolver = instance.getContentResolver();

        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, aFileName);

        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Runs after takePicture. It decodes and rotates the JPEG, composites visible overlays without
     * the character UI, crops the footer, writes a timestamped JPEG to private storage, opens the
     * share popup, and restarts the preview.
     */
    private void captureScreen(byte[] jpeg) {
        Log.d("CameraActivity", "captureScreen");

        // Decoded downsampled; see decodeSampledBitmap for the size rule.
        Bitmap bmp 					    	= decodeSampledBitmap(jpeg);

        int width                           = bmp.getWidth();
        int height                          = bmp.getHeight();
        Matrix matrix                       = new Matrix();

        // Matches the 90 degree display orientation set in openCamera, so the photo is upright in
        // portrait.
        matrix.postRotate(90);

        bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);

        // Walks overlays back to front, so views with a higher z order are drawn over lower ones.
        for ( int i = 0; i < charaViews.size(); i++) {
            ARImageView imageView = charaViews.get(i);

            // Character views get setVisibleUI(false) before their drawing cache is read, and
            // setVisibleUI(true) once the file is written.
            if ( !imageView.isLimitedImage() ) {
                imageView.setVisibleUI(false);
            }

            // Only views not set INVISIBLE are composited.
            if (imageView.getVisibility() != View.INVISIBLE) {
                imageView.setDrawingCacheEnabled(true);
                // Copies the cache so the bitmap stays usable after setDrawingCacheEnabled(false)
                // below.
                Bitmap bmp2 = Bitmap.createBitmap(imageView.getDrawingCache());

                // The view's own transform matrix, built from its translation, rotation and scale,
                // positions the copied image on the display-sized canvas.
                Matrix mtx = imageView.getMatrix();
                bmp = overlayBitmap(bmp, bmp2, mtx);

                imageView.setDrawingCacheEnabled(false);
            }
        }

        // Cuts footerHeight rows off the bottom, so the footer bar is not in the saved photo.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight() - footerHeight, null, true);

        // The external folder is only created here; the photo itself goes to the app's data
        // directory below.
        String path = Environment.getExternalStorageDirectory().getPath() + "/Tabimatsusan";

        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdir()) {
                Toast.makeText(this, "写真の保存に失敗しました", Toast.LENGTH_SHORT).show();
            }
        }

        Calendar cal = Calendar.getInstance();
        // Names have one-second resolution, so two shots in the same second share a name and the
        // later one overwrites the earlier.
        SimpleDateFormat sdf	=	new SimpleDateFormat("yyyyMMdd_HHmmss");
        String today			=	sdf.format(cal.getTime());

        String filename			=	today + ".jpg";

        // アプリ専用フォルダに保存する
        path = this.getApplicationInfo().dataDir + "/" + "Folder" + "/";
        // Private folder in the app data directory. showSavedImageDialog reads the photo from
        // here, and its close button deletes it.
        File folder = new File(path);
        if(!folder.exists()){
            folder.mkdirs();
        }

        FileOutputStream stream = null;
        try {
            // Opens in overwrite mode, not append.
            stream = new FileOutputStream(path + filename, false);

            // Quality 100, the maximum for JPEG.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();

        } catch (Exception	e) {
            Toast.makeText(this, "写真の保存に失敗しました", Toast.LENGTH_SHORT).show();
        }

        /******************************************************
         *	 シェア画面の表示
         */
        showSavedImageDialog(path, filename);

        // Runs after the share popup is built (that popup copies the file out and hides the
        // spinner); restores the character UI hidden before compositing.
        for ( int i = 0; i < charaViews.size(); i++) {
            ARImageView imageView = charaViews.get(i);

            if ( !imageView.isLimitedImage() ) {
                imageView.setVisibleUI(true);
            }
        }

        // The camera stops its preview after takePicture, so it must be restarted here to keep the
        // viewfinder live.
        camera.startPreview();
    }

    /**
     * Returns a new display-sized bitmap with bmp1 stretched to fill it and bmp2 drawn on top
     * through the matrix. Each call rescales the base, so after the first overlay the photo has
     * the display's size, not the camera's.
     */
    private static Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2, Matrix matrix) {
        Point size                  = getDisplaySize(CameraActivity.instance);
        Bitmap bmOverlay            = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, null, new Rect(0,0,size.x,size.y), null);

        // imageViewのMatrixを渡す
        canvas.drawBitmap(bmp2, matrix, null);
        return bmOverlay;
    }

    /**
     * Decodes in two passes. The first reads only the bounds; the second decodes with an
     * inSampleSize that cuts the longer side to about 1000 px. Example: a 3264x2448 JPEG gives
     * 3264/1000 + 1 = 4 and decodes at 816x612. BitmapFactory rounds the factor down to a power of
     * two, so a 4000 px side gives 5 and decodes with 4, at 1000 px.
     */
    public static Bitmap decodeSampledBitmap(byte[] data)
    {
        final BitmapFactory.Options	 options = new BitmapFactory.Options();

        options.inJustDecodeBounds 	    = true;	// とりあえず画像サイズを取得
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // The swap does not change the sizing, which uses only the larger of the two values.
        final int height	= options.outWidth;		// 得られた画像サイズと回転した状態なので、横と縦が逆になる
        final int width	= options.outHeight;
        final int maxWidth		= 1000;

        // Images of 1000 px or less keep the default sample size of 1.
        if (maxWidth < Math.max(height,  width)) {
            options.inSampleSize = Math.max(height, width) / maxWidth + 1;
        }

        // 縮小率を適用して画像を読み込む
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Shows a modal panel of popup artwork with a close button over the camera screen. It adds two
     * layers to rootLayout, and closing removes them together.
     */
    public static void showPopupFrame () {
        /**
         * ポップアップレイヤーを作成
         */
        int w;

        // タッチパネルを無効にするレイヤー
        final FrameLayout frontLayout = new FrameLayout(instance);

        // Consuming every touch keeps taps from reaching the camera buttons and characters
        // underneath while the popup is open.
        frontLayout.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // タッチを無効にする
                return true;
            }
        });

        rootLayout.addView(frontLayout);

        GradientDrawable bg 	= new GradientDrawable();

        bg.setColor(Color.BLACK);
        // Alpha 200 out of 255 dims the screen behind the popup.
        bg.setAlpha(200);
        frontLayout.setBackground(bg);

        /***********************************************************
         * 背景
         * ***********************************************************/

        w = (int)((((670*density)/2) + 0.5f));

        // The 670 px design is shown w pixels wide. Example: density 3 gives ((670*3)/2)+0.5 =
        // 1005.5, truncated to 1005.
        final FrameLayout wrapper = new FrameLayout(instance);
        rootLayout.addView(wrapper);


        RelativeLayout imageRoot = new RelativeLayout(instance);
        imageRoot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageRoot.setGravity(Gravity.CENTER);

        wrapper.addView(imageRoot);

        RelativeLayout imageLayout = new RelativeLayout(instance);
        imageLayout.setBackgroundResource(R.mipmap.ar_popup_bg);
        // Laid out at the design size in pixels, then scaled by w/670, e.g. 1005/670 = 1.5.
        imageLayout.setLayoutParams(new RelativeLayout.LayoutParams(670, 1032));
        imageLayout.setPadding(39, 0, 54, 80);

        float scale = w / 670.0f;
        imageLayout.setScaleX(scale);
        imageLayout.setScaleY(scale);

        imageRoot.addView(imageLayout);

        /**
         * 戻るボタン
         */
        final ImageButton	close_button			= new ImageButton(instance);

        close_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                rootLayout.removeView(wrapper);
                rootLayout.removeView(frontLayout);
            }
        });

        // Closes on press down by removing both layers; it returns true, so the gesture is
        // consumed here.
        close_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    rootLayout.removeView(wrapper);
                    rootLayout.removeView(frontLayout);

                    close_button.setTranslationY(closeButtonY + 10);

                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    view.setTranslationY(closeButtonY);
                }
                return true;
            }
        });

        close_button.setBackgroundResource(R.mipmap.btn_c);

        RelativeLayout.LayoutParams close_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        close_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        close_params.setMargins(0, 5, 30, 0);

        close_button.setLayoutParams(close_params);

        // closeButtonY is shared with the share popup's close button and is reset each time either
        // button is built.
        closeButtonY = close_button.getTranslationY();

        imageLayout.addView(close_button);

    }


    /**
     * シェア画面
     */
    public static void showSavedImageDialog(final String path, final String filename) {

        /**
         * ポップアップレイヤーを作成
         */

        int w;

        // タッチパネルを無効にするレイヤー
        final FrameLayout frontLayout = new FrameLayout(instance);

        // Shows the captured photo with save, share and close buttons. path plus filename point at
        // the private file from captureScreen. The method copies that file to the external folder
        // and registers it with MediaStore at once, then dismisses the capture spinner. Closing
        // deletes the private file and re-enables the shutter.
        frontLayout.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // タッチを無効にする
                return true;
            }
        });

        rootLayout.addView(frontLayout);

        GradientDrawable bg 	= new GradientDrawable();

        bg.setColor(Color.BLACK);
        bg.setAlpha(200);
        frontLayout.setBackground(bg);

        /***********************************************************
         * 背景
         * ***********************************************************/

        w = (int)((((670*density)/2) + 0.5f));

        final FrameLayout wrapper = new FrameLayout(instance);
        rootLayout.addView(wrapper);


        RelativeLayout imageRoot = new RelativeLayout(instance);
        imageRoot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageRoot.setGravity(Gravity.CENTER);

        wrapper.addView(imageRoot);

        RelativeLayout imageLayout = new RelativeLayout(instance);
        imageLayout.setBackgroundResource(R.mipmap.share_bg);
        // Design size 700x675, scaled by the same w/670 factor as the other popup.
        imageLayout.setLayoutParams(new RelativeLayout.LayoutParams(700, 675));
        imageLayout.setPadding(39, 0, 54, 80);

        float scale = w / 670.0f;
        imageLayout.setScaleX(scale);
        imageLayout.setScaleY(scale);

        imageRoot.addView(imageLayout);


        /**
         * サムネイル周り
         */

        final LinearLayout captureImageLayout = new LinearLayout(instance);
        captureImageLayout.setBackgroundResource(R.mipmap.bg_img);

        // Thumbnail frame at the bottom-left of the panel.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(285, 482);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        captureImageLayout.setLayoutParams(params);
        captureImageLayout.setPadding(10, 10, 10, 10);

        imageLayout.addView(captureImageLayout);

        final ImageView captureImage    = new ImageView(instance);

        try {
            // Decoded at full size for display; on failure the error is logged and the thumbnail
            // stays empty.
            InputStream input			= new FileInputStream(path + filename);
            Bitmap src					= BitmapFactory.decodeStream(input);
            input.close();

            captureImage.setImageBitmap(src);
        } catch (IOException e) {
            e.printStackTrace();
        }

        captureImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        captureImageLayout.addView(captureImage);

        /**
         * アップロードする画像の準備
         */
        Bitmap upload = null;

        // A second decode of the same file yields the bitmap written to external storage.
        try {
            InputStream input			= new FileInputStream(path + filename);
            upload = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String filepath = Environment.getExternalStorageDirectory().getPath() + "/Tabimatsusan";

        File file = new File(filepath);
        if (!file.exists()) {
            if (!file.mkdir()) {
                Toast.makeText(instance, "写真の保存に失敗しました", Toast.LENGTH_SHORT).show();
            }
        }

        // Records the external path in savedImagePath for LINE sharing, writes the copy, and
        // registers it only after the stream is closed, so the file is complete.
        try {
            // 外部ストレージにコピーしてギャラリーに登録する
            savedImagePath					= file.getAbsolutePath() + "/" + filename;

            FileOutputStream outStream = new FileOutputStream(savedImagePath, false);
            upload.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

            outStream.close();

            insertImageIntoMediaStore(savedImagePath);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * LINEボタン
         */
        final ImageButton lineButton =	new ImageButton(instance);
        lineButton.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    lineButton.setTranslationY(lineButtonY + 10);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    // Passes the private file's path; LINE sharing uses savedImagePath instead.
                    showShareDialog(SharePlatForm.LINE, path + filename);
                    view.setTranslationY(lineButtonY);
                }
                return true;
            }
        });
        lineButton.setBackgroundResource(R.mipmap.btn_l);

        // The share buttons stack up the right edge: LINE at the bottom, then Twitter at 122,
        // Facebook at 244 and save at 366 design pixels above it.
        RelativeLayout.LayoutParams line_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        line_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        line_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line_params.setMargins(0, 0, 0, 0);

        lineButton.setLayoutParams(line_params);

        lineButtonY = lineButton.getTranslationY();

        imageLayout.addView(lineButton);

        /*--- Twitterボタン ---*/
        final ImageButton	twitterButton = new ImageButton(instance);
        twitterButton.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    twitterButton.setTranslationY(twitterButtonY + 10);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    showShareDialog(SharePlatForm.Twitter, path + filename);
                    view.setTranslationY(twitterButtonY);
                }
                return true;
            }
        });
        twitterButton.setBackgroundResource(R.mipmap.btn_t);

        RelativeLayout.LayoutParams twitter_button_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        twitter_button_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        twitter_button_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        twitter_button_param.setMargins(0, 0, 0, 122);

        twitterButton.setLayoutParams(twitter_button_param);

        twitterButtonY = twitterButton.getTranslationY();

        imageLayout.addView(twitterButton);

        /*--- Facebookボタン ---*/
        final ImageButton facebookButton = new ImageButton(instance);

        facebookButton.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    facebookButton.setTranslationY(facebookButtonY + 10);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    showShareDialog(SharePlatForm.Facebook, path + filename);
                    view.setTranslationY(facebookButtonY);
                }
                return true;
            }
        });
        facebookButton.setBackgroundResource(R.mipmap.btn_f);

        RelativeLayout.LayoutParams facebook_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        facebook_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        facebook_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        facebook_params.setMargins(0, 0, 0, 244);

        facebookButton.setLayoutParams(facebook_params);

        facebookButtonY = facebookButton.getTranslationY();

        imageLayout.addView(facebookButton);

        /*--- 保存ボタン ---*/
        final ImageButton	saveButton = new ImageButton(instance);

        // Repeats the copy made when the popup opened: decodes the private file, writes it to the
        // same external path, adds another MediaStore row, and reports the outcome in a toast.
        saveButton.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    saveButton.setTranslationY(saveButtonY + 10);
                } else if(event.getAction() == MotionEvent.ACTION_UP){

                    // ギャラリーに保存
                    Bitmap save = null;
                    try {
                        InputStream input			= new FileInputStream(path + filename);
                        save = BitmapFactory.decodeStream(input);
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    String filepath = Environment.getExternalStorageDirectory().getPath() + "/Tabimatsusan";

                    File file = new File(filepath);
                    if (!file.exists()) {
                        if (!file.mkdir()) {
                            Toast.makeText(instance, "写真の保存に失敗しました", Toast.LENGTH_SHORT).show();
                        }
                    }

                    try {
                        savedImagePath					= file.getAbsolutePath() + "/" + filename;

                        FileOutputStream outStream = new FileOutputStream(savedImagePath, false);

                        save.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                        outStream.close();
                        insertImageIntoMediaStore(savedImagePath);

                        Toast.makeText(instance, "写真を保存しました", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Toast.makeText(instance, "写真の保存に失敗しました", Toast.LENGTH_SHORT).show();
                    }


                    view.setTranslationY(saveButtonY);
                }
                return true;
            }
        });

        saveButton.setBackgroundResource(R.mipmap.btn_s);

        RelativeLayout.LayoutParams save_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        save_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        save_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        save_params.setMargins(0, 0, 0, 366);

        saveButton.setLayoutParams(save_params);

        saveButtonY = saveButton.getTranslationY();

        imageLayout.addView(saveButton);

        /**
         * 戻るボタン
         */
        final ImageButton close_button = new ImageButton(CameraActivity.instance);
        // Closing removes both layers, deletes the private photo and clears capturing, so the
        // shutter works again.
        close_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                rootLayout.removeView(wrapper);
                rootLayout.removeView(frontLayout);
                new File(path + filename).delete();
                capturing = false;
            }
        });
        close_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Acts on press down, the same way as the other popup's close button.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    rootLayout.removeView(wrapper);
                    rootLayout.removeView(frontLayout);
                    new File(path + filename).delete();
                    capturing = false;

                    close_button.setTranslationY(closeButtonY + 10);

                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    view.setTranslationY(closeButtonY);
                }
                return true;
            }
        });

        close_button.setBackgroundResource(R.mipmap.btn_c);

        RelativeLayout.LayoutParams close_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        close_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        close_params.setMargins(0, 5, 30, 0);

        close_button.setLayoutParams(close_params);

        closeButtonY = close_button.getTranslationY();

        imageLayout.addView(close_button);

        // Pairs with the showProgress call in the shutter handler.
        hideProgress();
    }

    /**
     * Adds a text-entry dialog for one service on top of the share popup. Send passes the typed
     * text and the photo path to the matching share method. The layout follows an 896x732 design
     * scaled to the screen width minus 200 px.
     */
    public static void showShareDialog(final SharePlatForm platForm, final String path) {

        final Point size = getDisplaySize(instance);

        // W896 * H732 の比率で配置する
        int w = size.x - 200;
        // Example: a 1080 px wide screen gives w = 880, h = 880*732/896 = 718, half_w = 417 and
        // button_h = 123, since integer division truncates.
        int h = w * 732 / 896;
        int half_w = (w * 425 / 896);
        int button_h = (w * 126 / 896);

        // タッチパネルを無効にするレイヤー
        final FrameLayout frontLayout = new FrameLayout(instance);

        frontLayout.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Tapping the dim layer also hides the soft keyboard; any failure getting or using
                // the input service is ignored.
                try{
                    InputMethodManager inputMethodManager = (InputMethodManager)instance.getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                catch(Exception e){}
                // タッチを無効にする
                return true;
            }
        });

        rootLayout.addView(frontLayout);

        final GradientDrawable bg 	= new GradientDrawable();
        bg.setColor(Color.BLACK);
        bg.setAlpha(200);
        frontLayout.setBackground(bg);

        /**
         * 画像の枠
         */

        int	pop_height 	= size.y / 2 - 200;

        // Example: a 1920 px tall screen gives pop_height 760, so the dialog moves 380 px down;
        // the 100 px shift centres it horizontally, because w is the width minus 200.
        final FrameLayout wrapper = new FrameLayout(CameraActivity.instance);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        rootLayout.addView(wrapper,lp);
        wrapper.setTranslationX(100);
        wrapper.setTranslationY(pop_height / 2);

        // 背景
        ImageView editBackView = new ImageView(CameraActivity.instance);
        editBackView.setImageResource(R.mipmap.alert_bg);
        FrameLayout.LayoutParams edit_lp = new FrameLayout.LayoutParams(w, h);
        editBackView.setLayoutParams(edit_lp);
        editBackView.setScaleType(ImageView.ScaleType.FIT_XY);
        wrapper.addView(editBackView);


        /*--- 編集エリア ---*/
        final EditText editText = new EditText(CameraActivity.instance);
        // Starts as a single space; for Twitter it is replaced by shareText from the intent.
        editText.setText(" ");

        editText.setMaxLines(4);
        lp = new FrameLayout.LayoutParams(w - 44, h - 44);
        editText.setLayoutParams(lp);
        editText.setTranslationX(22);
        wrapper.addView(editText);

        // Enterキーでソフトキーボードを閉じる
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager inputMethodManager = (InputMethodManager) instance.getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        ret = true;
                    }
                }
                return	ret;
            }
        });

        GradientDrawable bg2 	= new GradientDrawable();
        // Alpha 1 out of 255 leaves the field almost transparent over the alert artwork.
        bg2.setAlpha(1);
        editText.setBackground(bg2);

        if (platForm == SharePlatForm.Twitter) {
                editText.setText(shareText, TextView.BufferType.NORMAL);
        }

        // シェアするSNSの種類を表示
        final TextView title = new TextView(CameraActivity.instance);

        // Title strip one button high across the top of the dialog.
        wrapper.addView(title,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, button_h));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setTextColor(Color.BLACK);

        switch (platForm) {
            case Facebook:
                title.setText("Facebook");
                break;
            case Twitter:
                title.setText("Twitter");
                break;
            case LINE:
                title.setText("LINE");
                break;
        }

        final Button close_button = new Button(CameraActivity.instance);
        final TextView cancel = new TextView(CameraActivity.instance);

        cancel.setText("閉じる");
        wrapper.addView(close_button,lp = new FrameLayout.LayoutParams(half_w, button_h));
        wrapper.addView(cancel,lp = new FrameLayout.LayoutParams(half_w, button_h));

        close_button.setBackgroundResource(R.mipmap.push);
        // Mirrors the shared button art, so the two halves face each other.
        close_button.setRotationY(180);

        close_button.setTranslationX(22);
        close_button.setTranslationY(h - button_h - 22);
        // Both buttons are nearly transparent at rest and show their art only while pressed: alpha
        // 1 on down, back to 0.01 on up.
        close_button.setAlpha(0.01f);

        // Places the label a third of the way across and a quarter of the way down the button.
        cancel.setTranslationX(close_button.getTranslationX() + (half_w / 3));
        cancel.setTranslationY(close_button.getTranslationY() + (button_h / 4));

        cancel.setTextColor(Color.BLACK);

        close_button.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    close_button.setAlpha(1f);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    // Removes only this dialog; the share popup beneath stays open.
                    rootLayout.removeView(wrapper);
                    rootLayout.removeView(frontLayout);
                    try{
                        InputMethodManager inputMethodManager = (InputMethodManager)instance.getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    catch(Exception e){}
                    close_button.setAlpha(0.01f);
                }
                return true;
            }
        });

        final Button send_button = new Button(CameraActivity.instance);
        final TextView send = new TextView(CameraActivity.instance);

        send.setText("送信");

        wrapper.addView(send_button,lp = new FrameLayout.LayoutParams(half_w, button_h));
        wrapper.addView(send,lp = new FrameLayout.LayoutParams(half_w, button_h));

        send_button.setBackgroundResource(R.mipmap.push);

        // Right half, beside the close button.
        send_button.setTranslationX(half_w + 22);
        send_button.setTranslationY(h - button_h - 22);
        send_button.setAlpha(0.01f);

        send.setTranslationX(send_button.getTranslationX() + (half_w / 3) + 22);
        send.setTranslationY(send_button.getTranslationY() + (button_h / 4));

        send.setTextColor(Color.BLACK);

        send_button.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    send_button.setAlpha(1f);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    // Sends whatever the field holds, including the default leading space if it
                    // was left unchanged.
                    final String s = editText.getText().toString();
                    switch (platForm) {
                        case Facebook:
                            shareToFacebook(s, path);
                            break;
                        case Twitter:
                            shareToTwitter(s, path);
                            break;
                        case LINE:
                            shareToLine(s, path);
                            break;
                    }
                    // The dialog stays open after sending; only the keyboard is hidden.
                    try{
                        InputMethodManager inputMethodManager = (InputMethodManager)instance.getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    catch(Exception e){}
                    send_button.setAlpha(0.01f);
                }
                return true;
            }
        });
    }

    /**
     * Loads the text and image into the helper created in onCreate, then starts its share.
     */
    public static void shareToFacebook(String status, String path) {
        shareHelper.setShareText(status);
        shareHelper.setImagePath(path);
        shareHelper.share();
    }

    /**
     * Hands the text, the image path and this activity to the Twitter helper.
     */
    public static void shareToTwitter(String status, String path) {

        TwitterShareHelper.share(status, path, CameraActivity.instance);

    }

    /**
     * When the LINE app is installed, opens its image-message URI built from savedImagePath (the
     * external copy), not from the path argument. Otherwise only a toast appears.
     */
    public static void shareToLine(String status, String path) {

        if (isAppInstalled("jp.naver.line.android")) {
            //アプリがインストールされている場合
            try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("line://msg/image/" + savedImagePath));
                    instance.startActivity(intent);
                }  catch (Exception e){
                      e.printStackTrace();
            }

        } else {
            //アプリがインストールされていない場合
            Toast.makeText(instance, "LINEをインストールしてください", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Scans every installed application in turn for an exact package-name match.
     */
    public static boolean isAppInstalled(String packagename){
        boolean isAppInstalled;
        final PackageManager packageManager = instance.getPackageManager();
        List<ApplicationInfo> list = packageManager.getInstalledApplications(0);
        isAppInstalled = false;
        for(ApplicationInfo app : list){
            if(packagename.equals(app.packageName)){
                isAppInstalled = true;
                break;
            }
        }

        return isAppInstalled;
    }

    /**
     * Posts to the UI thread of the activity returned by Cocos2dxHelper. Each call builds a new
     * non-cancelable spinner and replaces progressDialog.
     */
    public static void showProgress(final String message) {
        Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                CameraActivity.progressDialog = new ProgressDialog(CameraActivity.instance);
                CameraActivity.progressDialog.setCancelable(false);
                CameraActivity.progressDialog.setMessage(message);
                CameraActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                CameraActivity.progressDialog.show();
            }
        });
    }

    /**
     * Dismisses the dialog from the latest showProgress call; it must follow such a call, because
     * progressDialog is assigned only there.
     */
    public static void hideProgress() {
        Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                CameraActivity.progressDialog.dismiss();
            }
        });
    }

    /**
     * Lets code on any thread show a short toast through this activity's UI thread.
     */
    public static void showToast(final String message) {

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CameraActivity.instance, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
       指定したZオーダーのビューを最前面に移動する
      @param zOrder 最前面に移動するビューのZオーダー
     */
    @Override
    public void bringToFront(int zOrder) {
        // Every view above the chosen one moves down one place, then the chosen one takes the top
        // order, so the orders stay 0..n-1 and unique. Example with four views 0..3 and zOrder 1:
        // views 2 and 3 become 1 and 2, and the chosen view becomes 3. Looking it up by list index
        // relies on the list already being sorted, so that index equals z order.
        for (ARImageView view : charaViews) {
            if (view.getZOrder() > zOrder) {
                view.decrementZOrder();
            }
        }
        ARImageView view = charaViews.get(zOrder);
        view.setZOrder(charaViews.size()-1);

        // Zオーダー順に並べ替える
        Collections.sort(charaViews, new CharaComparator());
    }

    /**
     * Binds the camera to the preview surface: a surface with a size starts or restarts the
     * camera, and a destroyed surface releases it.
     */
    class SurfaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d("CameraActivity","surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d("CameraActivity","surfaceChanged");
            // Keeps the latest holder for startCamera to attach.
            surfaceHolder = holder;

            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                params.setPictureSize(previewWidth, previewHeight);
                params.setPreviewSize(previewWidth, previewHeight);
            }

            // If a preview is running and the surface is still being created, only the display is
            // reattached. Every other change goes through startCamera, which restarts a running
            // preview.
            if (previewStarted && holder.isCreating()) {
                attachPreviewDisplay(holder);
            } else {
                CameraActivity.this.startCamera();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d("CameraActivity","surfaceDestroyed");
            // The camera cannot keep drawing to a destroyed surface, so it is released and the
            // holder is cleared.
            CameraActivity.this.stopCamera();
            surfaceHolder = null;
        }
    }

    /**
     * Services the share dialog can target; the value picks the dialog title and the share method
     * called on send.
     */
    private enum SharePlatForm {
        Facebook,
        Twitter,
        LINE
    }
}
