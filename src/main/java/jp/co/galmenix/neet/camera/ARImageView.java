package jp.co.galmenix.neet.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One overlay over the camera preview, drawn from image files that cocos2dx wrote: a character,
 * whose control button steps through its images, or the limited background. Touching it brings it
 * to the front; dragging moves it by its translation, so getMatrix() places it in the photo where
 * it stands on screen.
 */
public class ARImageView extends FrameLayout {

    private final ArrayList<String>         paths;
    private final boolean                   limitedImage;
    private final ImageView                 charaImageView;
    private Button                          nextButton;     // 次の画像へ (キャラのみ)

    private Bitmap                          charaImage;
    private int                             pathIndex;
    private int                             zOrder;
    private BringToFrontListenerInterface   bringToFrontListener;

    private float                           lastTouchX;
    private float                           lastTouchY;

    /**
     * A character; its control shows the next image of paths, round and round.
     */
    public ARImageView(Context context, Point displaySize, ArrayList<String> paths, ImageType type) {
        this(context, paths, false);

        nextButton = new Button(context);
        nextButton.setText("Next");
        nextButton.setTextSize(12);
        nextButton.setMinWidth(0);
        nextButton.setMinimumWidth(0);
        nextButton.setMinHeight(0);
        nextButton.setMinimumHeight(0);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImage((pathIndex + 1) % ARImageView.this.paths.size());
            }
        });
        addView(nextButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    /**
     * The limited background.
     */
    public ARImageView(Context context, Point displaySize, String path) {
        this(context, new ArrayList<String>(Collections.singletonList(path)), true);
    }

    private ARImageView(Context context, ArrayList<String> paths, boolean limitedImage) {
        super(context);
        this.paths = paths;
        this.limitedImage = limitedImage;

        charaImageView = new ImageView(context);
        charaImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        showImage(0);
        addView(charaImageView);
    }

    /**
     * Shows the image at index, sized at the artwork scale that setupViews lays out in.
     */
    private void showImage(int index) {
        pathIndex = index;
        charaImage = BitmapFactory.decodeFile(paths.get(index));
        charaImageView.setImageBitmap(charaImage);

        float density = getResources().getDisplayMetrics().density;
        int width = (int) (((charaImage.getWidth() * density) / 2) + 0.5f);
        int height = (int) (((charaImage.getHeight() * density) / 2) + 0.5f);
        charaImageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    public Bitmap getCharaImage() {
        return charaImage;
    }

    public ImageView getCharaImageView() {
        return charaImageView;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public void decrementZOrder() {
        zOrder--;
    }

    public void setBringToFrontListener(BringToFrontListenerInterface listener) {
        bringToFrontListener = listener;
    }

    public boolean isLimitedImage() {
        return limitedImage;
    }

    public void toggleVisibility() {
        setVisibility(getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Shows or hides the character's control; captureScreen hides it while painting the photo.
     */
    public void setVisibleUI(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                bringToFront();
                bringToFrontListener.bringToFront(zOrder);
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + event.getRawX() - lastTouchX);
                setTranslationY(getTranslationY() + event.getRawY() - lastTouchY);
                break;
        }
        lastTouchX = event.getRawX();
        lastTouchY = event.getRawY();
        return true;
    }
}
