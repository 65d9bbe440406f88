/*
 * Wraps a single SurfaceView that fills this RelativeLayout and hands it out through
 * getSurfaceView so callers can render local video into it.
 */
package com.lanberio.modulecommon.view;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

/**
 * 本地视频view
 */

public class LocalVideoView extends RelativeLayout {


    /**
     * Field initializers run right after super(context), so getContext() is already set when this
     * view is created.
     */
    SurfaceView surfaceView = new SurfaceView(getContext());

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public LocalVideoView(Context context) {
        super(context);
        RelativeLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(params);
        addView(surfaceView);
    }

}
