/*
 * A GLSurfaceView that also stores a user id string and a GLFrameRenderer reference, so code
 * holding the view can reach both. It attaches no renderer itself, so the caller sets one and
 * records it here.
 */
package com.lanberio.modulecommon.view.video_opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLFrameSurface extends GLSurfaceView {
    private String userId = "";

    private GLFrameRenderer renderer;

    public GLFrameRenderer getSelfRenderer() {
        return this.renderer;
    }

    public void setSelfRenderer(GLFrameRenderer render) {
        this.renderer = render;
    }

    public GLFrameSurface(Context context) {
        super(context);
    }


    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
