/*
 * Declares the two callback interfaces of the PPT view, one for the draw board and one for the
 * slide page. Both declare slideChange, pptChanged and playFinish with the same signatures, so a
 * class implementing both serves both interfaces with a single method for each.
 */
package com.lanberio.modulecommon.callback;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.lanberio.modulecommon.bean.DrawObj;
import com.lanberio.modulecommon.bean.DrawPointBean;
import com.lanberio.modulecommon.bean.DrawTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The two layers of the PPT view: the draw board (DrawViewCallback) and the slide page
 * (PPTPageCallback). DuobeiNativeViewNew implements both and hands each call to its layer.
 */
public interface DuobeiNativeViewCallback {

    interface DrawViewCallback {
        void drawclean();

        void drawLine(ArrayList<DrawPointBean> mPoints, int color);

        /**
         * This overload adds a stroke width to the points and colour.
         */
        void drawLine(ArrayList<DrawPointBean> mPoints, int color, float mPaintWidth);

        void drawText(DrawTextBean text);

        void draw(List<DrawObj> list);

        void canClientDraw(boolean canDraw);

        void onDestory();

        void setWatermarkContent(String content, int diff_time);

        void slideChange(int cid, String docid);

        void pptChanged(int cid, String docid);

        /**
         * Here cid is a String, while slideChange and pptChanged take it as an int.
         */
        void playFinish(String cid);
    }

    interface PPTPageCallback {
        void slideChange(int cid, String docid);

        void pptChanged(int cid, String docid);

        void playFinish(String cid);

        void setInitImageURI(String pageUrl);

        void initPlayer(String mp4URL, String appSrc, String recordUrl, String picPathUrl);

        void setImageBitmap(Bitmap bitmap);

        void setImageURI(Uri uri);

        /**
         * Returns the ImageView that shows the slide page.
         */
        ImageView getPPTView();
    }
}
