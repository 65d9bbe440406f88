/*
 * Shows the current slide as an image and reloads it through ImageLoader whenever the slide,
 * document, initial page or playback changes. onMeasure makes the view height follow the image's
 * aspect ratio unless the image is wider than 4:3. Wider images keep the default ImageView
 * measuring.
 */
package com.lanberio.modulecommon.view.PPTDraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanberio.modulecommon.callback.DuobeiNativeViewCallback;
import com.lanberio.modulecommon.utils.ImageLoader;

@SuppressLint("AppCompatCustomView")
public class PPTPageView extends ImageView implements DuobeiNativeViewCallback.PPTPageCallback {


    private int width, height;
    private Context mContext;

    public PPTPageView(Context context) {
        this(context, null);
    }

    public PPTPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onMeasure(int wms, int hms) {
        Drawable mDrawable = getDrawable();
        if (mDrawable == null) {
            super.onMeasure(wms, hms);
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            return;
        }
        int intrinsicHeight = getDrawable().getIntrinsicHeight();
        int intrinsicWidth = getDrawable().getIntrinsicWidth();
        if (intrinsicWidth * 3 / 4 > intrinsicHeight) {
            super.onMeasure(wms, hms);
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            return;
        }
        width = MeasureSpec.getSize(wms);
        // Guards the division. A zero intrinsic width falls back to the default measuring.
        if (intrinsicWidth != 0) {
            height = width * intrinsicHeight / intrinsicWidth;
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(wms, hms);
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }
    }

    @Override
    public void slideChange(int cid, String docid) {
        loadImage(docid);
    }

    @Override
    public void pptChanged(int cid, String docid) {
        loadImage(docid);
    }

    @Override
    public void playFinish(String cid) {
        // Playback end loads the image keyed by cid, where the other callbacks use docid.
        loadImage(cid);
    }

    @Override
    public void setInitImageURI(String pageUrl) {
        loadImage(pageUrl);
    }

    @Override
    public void initPlayer(String mp4URL, String appSrc, String recordUrl, String picPathUrl) {
        loadImage(picPathUrl);
    }

    private void loadImage(String docid) {
        // The string given to each callback is passed to the loader as the image URL.
        ImageLoader.getinstance().setImageAndUrl(this, docid, mContext).loadLocalImage();
    }

    @Override
    public ImageView getPPTView() {
        return this;
    }
}
