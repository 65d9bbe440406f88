/*
 * Hosts a full-size GLFrameSurface for remote video. The constructor gives it an OpenGL ES 2.0
 * context, a transparent surface stacked above the window, and a GLFrameRenderer that draws only
 * when asked.
 */
package com.lanberio.modulecommon.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.widget.RelativeLayout;

import com.lanberio.modulecommon.view.video_opengl.GLFrameRenderer;
import com.lanberio.modulecommon.view.video_opengl.GLFrameSurface;

public class RemoteView extends RelativeLayout {


    /**
     * Field initializers run right after super(context), so getContext() is valid here.
     */
    GLFrameSurface glFrameSurface = new GLFrameSurface(getContext());

    public GLFrameSurface getGlFrameSurface() {
        return glFrameSurface;
    }

    public RemoteView(Context context) {
        super(context);
        RelativeLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        glFrameSurface.setLayoutParams(params);

        GLFrameRenderer g_Renderer = new GLFrameRenderer(glFrameSurface, getResources().getDisplayMetrics());
        // Placing the surface on top together with the transparent format lets content underneath
        // show through wherever the renderer leaves the surface clear.
        glFrameSurface.setZOrderOnTop(true);
        glFrameSurface.setZOrderMediaOverlay(true);
        // Must come before setRenderer, because GLSurfaceView rejects this call once its render
        // thread exists.
        glFrameSurface.setEGLContextClientVersion(2);
        glFrameSurface.getHolder().setFormat(PixelFormat.TRANSPARENT); //translucent半透明 transparent透明
        glFrameSurface.setRenderer(g_Renderer);
        // Frames are drawn only after requestRender, not continuously; setRenderMode has to follow
        // setRenderer.
        glFrameSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glFrameSurface.setSelfRenderer(g_Renderer);
        addView(glFrameSurface);
    }

}
