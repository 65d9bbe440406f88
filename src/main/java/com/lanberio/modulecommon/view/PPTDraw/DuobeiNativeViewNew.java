/*
 * Stacks three full-size layers in a FrameLayout, with the page image at the bottom, PPTDrawView
 * in the middle and the student ClientView on top, and routes each DrawViewCallback and
 * PPTPageCallback call to the layer that handles it. Drawing calls go to PPTDrawView, image and
 * player calls go to PPTPageView, and slide or document changes go to both layers and then wipe
 * the student strokes. onDestory, which also runs on detach, sets both layer fields to null, so
 * most methods check one of them first and do nothing afterwards.
 */
package com.lanberio.modulecommon.view.PPTDraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanberio.modulecommon.bean.DrawObj;
import com.lanberio.modulecommon.bean.DrawPointBean;
import com.lanberio.modulecommon.bean.DrawTextBean;
import com.lanberio.modulecommon.callback.ClientCallback;
import com.lanberio.modulecommon.callback.DuobeiNativeViewCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * PPT页面、画板和学生画线层的外壳
 */
public class DuobeiNativeViewNew extends FrameLayout implements DuobeiNativeViewCallback.DrawViewCallback,
        DuobeiNativeViewCallback.PPTPageCallback {

    /**
     * Saved before init() runs so the child views can be built with it.
     */
    private Context context;

    public DuobeiNativeViewNew(Context context) {
        this(context, null);
    }

    public DuobeiNativeViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DuobeiNativeViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public PPTDrawView mPPTDrawView;
    public PPTPageView mPPTPageView;
    private ClientView clientDrawLineView;

    private void init() {
        // One LayoutParams instance is shared by all three children.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPPTPageView = new PPTPageView(context);
        mPPTPageView.setLayoutParams(layoutParams);
        // addView order sets the z-order: later children draw above earlier ones and receive
        // touches first, so the ClientView on top sees touches before the layers below.
        addView(mPPTPageView);
        mPPTDrawView = new PPTDrawView(context);
        mPPTDrawView.setLayoutParams(layoutParams);
        addView(mPPTDrawView);
        clientDrawLineView = new ClientView(context);
        clientDrawLineView.setLayoutParams(layoutParams);
        addView(clientDrawLineView);
    }


    public void setClientCallback(ClientCallback cb) {
        if (mPPTDrawView != null) {
            mPPTDrawView.setClientCallback(cb);
        }
        // clientDrawLineView is never set to null, so it gets the callback without a check.
        clientDrawLineView.setClientCallback(cb);
    }

    @Override
    public void drawclean() {
        if (mPPTDrawView != null) {
            mPPTDrawView.drawclean();
        }
        // Student strokes are cleared even when the draw layer is already gone.
        clientDrawLineView.clear();
    }

    @Override
    public void drawLine(ArrayList<DrawPointBean> mPoints, int color) {
        if (mPPTDrawView != null) {
            mPPTDrawView.drawLine(mPoints, color);
        }
    }

    @Override
    public void drawText(DrawTextBean text) {
        if (mPPTDrawView != null) {
            mPPTDrawView.drawText(text);
        }
    }

    @Override
    public void draw(List<DrawObj> list) {
        if (mPPTDrawView != null) {
            mPPTDrawView.draw(list);
        }
    }

    @Override
    public void canClientDraw(boolean canDraw) {
        if (mPPTDrawView != null) {
            mPPTDrawView.canClientDraw(canDraw);
        }
    }

    @Override
    public void onDestory() {
        if (mPPTDrawView != null) {
            mPPTDrawView.onDestory();
            // From here on the drawing methods do nothing; clientDrawLineView is kept.
            mPPTDrawView = null;
        }
        if (mPPTPageView != null) {
            mPPTPageView = null;
        }
    }

    @Override
    public void setWatermarkContent(String xmlWatermarks, int type) {
        if (mPPTDrawView != null) {
            mPPTDrawView.setWatermarkContent(xmlWatermarks, type);
        }
    }

    @Override
    public void drawLine(ArrayList<DrawPointBean> mPoints, int color, float mPaintWidth) {
        if (mPPTDrawView != null) {
            Log.d("PPTViewManager", "drawLine real duobeiNativeNew ");
            mPPTDrawView.drawLine(mPoints, color, mPaintWidth);
        }
    }

    @Override
    public void slideChange(int isAnimationDocument, String htmlURI) {
        // The check covers only mPPTDrawView although mPPTPageView is used too; onDestory nulls
        // both together.
        if (mPPTDrawView != null) {
            mPPTPageView.slideChange(isAnimationDocument, htmlURI);
            mPPTDrawView.slideChange(isAnimationDocument, htmlURI);
            // Student strokes are wiped on every slide change so they do not carry over to the new
            // slide.
            clientDrawLineView.clear();
        }
    }

    @Override
    public void pptChanged(int isAnimationDocument, String htmlURI) {
        // Same routing as slideChange: page layer, then draw layer, then the student strokes are
        // wiped.
        if (mPPTDrawView != null) {
            mPPTPageView.pptChanged(isAnimationDocument, htmlURI);
            mPPTDrawView.pptChanged(isAnimationDocument, htmlURI);
            clientDrawLineView.clear();
        }
    }

    @Override
    public void playFinish(String htmlURI) {
        if (mPPTDrawView != null) {
            mPPTPageView.playFinish(htmlURI);
            mPPTDrawView.playFinish(htmlURI);
            clientDrawLineView.clear();
        }
    }

    @Override
    public void setInitImageURI(String initURI) {
        if (mPPTPageView != null) {
            mPPTPageView.setInitImageURI(initURI);
        }
    }

    @Override
    public void initPlayer(String roomID, String webSite, String userName, String userID) {
        if (mPPTPageView != null) {
            mPPTPageView.initPlayer(roomID, webSite, userName, userID);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (mPPTPageView != null) {
            mPPTPageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public ImageView getPPTView() {
        // Returns null once onDestory has run.
        return mPPTPageView;
    }

    @Override
    public void setImageURI(Uri uri) {
        if (mPPTPageView != null) {
            mPPTPageView.setImageURI(uri);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching releases both layers, so if the view is attached again there is no page or
        // draw layer left to route to.
        onDestory();
    }

    /**
     * 设置js宽
     *
     * @param width
     */
    public void setJsWidth(double width) {
        if (mPPTDrawView != null) {
            // Both drawing layers get the same width so their point scaling matches; the
            // ClientView gets it only while the draw layer exists.
            mPPTDrawView.setJsWidth(width);
            clientDrawLineView.setJsWidth(width);
        }
    }

    /**
     * 设置js高
     *
     * @param height
     */
    public void setJsHeight(double height) {
        if (mPPTDrawView != null) {
            mPPTDrawView.setJsHeight(height);
            clientDrawLineView.setJsHeight(height);
        }
    }

    /**
     * 设置是否能划线
     *
     * @param isEnabled 设置是否能划线
     */
    public void setJsCanDraw(boolean isEnabled) {
        if (mPPTDrawView != null) {
            // Forwards only to the draw layer; ClientView reads no such flag.
            mPPTDrawView.canClientDraw(isEnabled);
        }
    }

    /**
     * 设置用户画笔颜色
     */
    public void setStudentDrawPointColor(int color) {
        if (mPPTDrawView != null) {
            // Both layers take the color, and the ClientView applies it from its next stroke on.
            mPPTDrawView.setStudentDrawPointColor(color);
            clientDrawLineView.setStudentDrawPointColor(color);
        }
    }
}
