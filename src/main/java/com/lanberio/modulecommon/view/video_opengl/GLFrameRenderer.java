/*
 * Renders decoded video frames on a GLSurfaceView. A producer calls update(int,int) with the frame
 * size, which makes the program's vertex buffers, and then update(ByteBuffer...) for each frame.
 * That copies the planes into byte arrays, queues them tagged with the current size, and asks the
 * surface to render. On the GL thread, onSurfaceCreated builds the shader program, and onDrawFrame
 * takes one queued frame, clears to black and passes the planes to the program, which uploads and
 * draws them. In YUV mode the program is a GLProgram.
 */
package com.lanberio.modulecommon.view.video_opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * opengl渲染
 */

public class GLFrameRenderer implements GLSurfaceView.Renderer
{

    private GLSurfaceView mTargetSurface;
    private GLProgramBase prog;
    public Context context;

    private int mVideoWidth, mVideoHeight; //视频宽高
    private int mScreenWidth, mScreenHeight;
    private boolean useRGB = false; //是否用RGB 默认不用
    private byte[] rgbBytes;
    private byte[] yBytes,uBytes,vBytes;
    private final int ByteCounts = 10;
    /**
     * Passes frames from the thread calling update to the GL thread, and holds at most ten of
     * them; see the overflow rule in update.
     */
    private LinkedBlockingQueue<VideoBean> byteBuffersQueue = new LinkedBlockingQueue<>(ByteCounts);

     /**
      * Byte count of the last copied Y or RGB plane; the copy arrays are reallocated only when it
      * changes.
      */
     private  int olddatalength = 0;

    public GLFrameRenderer(GLSurfaceView surface, DisplayMetrics dm) {
        this(surface, dm, false); //默认不用RGB
    }

    public GLFrameRenderer(GLSurfaceView surface, DisplayMetrics dm, boolean useRgb){
        mTargetSurface = surface;

        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        useRGB = useRgb;

        if(!useRGB) {
            prog = new GLProgram(0);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Called again for each new GL context, after a pause for instance. The program and
        // textures of the old context are gone with it, so the program is built every time.
        prog.buildProgram();
    }
    /**
     * The viewport spans the whole surface, and the quad fills clip space, so the video is
     * stretched to the surface size with no aspect correction.
     */
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Issues a GL call, so it only has effect when run on the GL thread with a current context.
     */
    public void setWidth_Height(int width, int height){
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Draws at most one queued frame per call; when the queue is empty it returns without clearing
     * or drawing.
     */
    @Override
    public synchronized void onDrawFrame(GL10 unused) {  //该函数被SurfaceView调用了

        if(useRGB) {
            final VideoBean remoteByteBuffer = byteBuffersQueue.poll();
            if(remoteByteBuffer==null)return;
            if(remoteByteBuffer.rgbBuffer != null) {
                int w = remoteByteBuffer.width;
                int h = remoteByteBuffer.height;
                // Rewinds so the upload reads from the first byte.
                remoteByteBuffer.rgbBuffer.position(0);

                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                prog.buildTextures(remoteByteBuffer.rgbBuffer, w, h);
                prog.drawFrame();
            }
        }else{
            final VideoBean remoteByteBuffer = byteBuffersQueue.poll();
            if(remoteByteBuffer==null)return;

            if(remoteByteBuffer.yBuffer != null) {
                // 清屏
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f); // 设置清屏颜色为黑色
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT); // 清除颜色缓冲区

                prog.buildTextures(remoteByteBuffer.yBuffer, remoteByteBuffer.uBuffer, remoteByteBuffer.vBuffer, remoteByteBuffer.width, remoteByteBuffer.height);
                prog.drawFrame();
            }
        }
    }

    /**
     * Records the size that later frames are tagged with. Buffers are rebuilt only for a positive
     * size that differs from the stored one, and only if the screen metrics were positive. For
     * example, 640x480 followed by 640x480 does nothing, while a later 1280x720 rebuilds.
     */
    public void update(int w, int h) {
        // 若视频的分辨率改变了，则需要重新计算顶点缓冲
        if (w > 0 && h > 0 && (w != mVideoWidth || h != mVideoHeight)) {
            if( mScreenWidth>0 && mScreenHeight>0 ){
                prog.createBuffers();
            }
            if (w != mVideoWidth || h != mVideoHeight) {
                this.mVideoWidth = w;
                this.mVideoHeight = h;
            }
        }
    }

    /**
     * update dereferences the queue, so no frames may be passed after this call.
     */
    public void release(){
        if (byteBuffersQueue!=null){
            byteBuffersQueue.clear();
            byteBuffersQueue=null;
        }
        if (rgbBytes!=null){
            rgbBytes = null;
        }
    }
    /**
     * Copies each plane from its current position into an array sized by its limit. get(byte[])
     * needs that many bytes remaining, so buffers arrive at position 0. For a 640x480 frame the
     * arrays are 307200, 76800 and 76800 bytes.
     */
    public void update(ByteBuffer yBuffer, ByteBuffer uBuffer,ByteBuffer vBuffer, ByteBuffer rgbBuffer) {

        if(!useRGB) {
            // Only a change in the Y size triggers reallocation, and U and V are resized at the
            // same moment.
            if (yBytes == null || olddatalength!=yBuffer.limit()) {
                olddatalength = yBuffer.limit();
                yBytes = new byte[yBuffer.limit()];
                uBytes = new byte[uBuffer.limit()];
                vBytes = new byte[vBuffer.limit()];
            }

            yBuffer.get(yBytes);
            uBuffer.get(uBytes);
            vBuffer.get(vBytes);


            VideoBean videoBean = new VideoBean();
            videoBean.yBuffer = ByteBuffer.wrap(yBytes);
            videoBean.uBuffer = ByteBuffer.wrap(uBytes);
            videoBean.vBuffer = ByteBuffer.wrap(vBytes);
            videoBean.height = mVideoHeight;
            videoBean.width = mVideoWidth;

            // When ten frames already wait, the new frame is dropped and the whole backlog is
            // cleared, so drawing restarts from the next frame instead of lagging further.
            if(!byteBuffersQueue.offer(videoBean)) {
                byteBuffersQueue.clear();
            }
            mTargetSurface.requestRender(); //申请 renderer 再次绘制一次 针对于非自动绘图
        }else{
            // Frames for a hidden surface are discarded before any copy.
            if(mTargetSurface.getVisibility() != View.VISIBLE){
                return;
            }
            if (rgbBytes == null|| olddatalength!=rgbBuffer.limit()) {
                olddatalength=rgbBuffer.limit();
                rgbBytes = new byte[olddatalength];
            }
            rgbBuffer.get(rgbBytes);
            ByteBuffer byteBuffer = ByteBuffer.wrap(rgbBytes);

            VideoBean videoBean = new VideoBean();
            videoBean.rgbBuffer = byteBuffer;
            videoBean.height = mVideoHeight;
            videoBean.width = mVideoWidth;

            if(!byteBuffersQueue.offer(videoBean)) {
                byteBuffersQueue.clear();
            }
            mTargetSurface.requestRender(); //申请 renderer 再次绘制一次 针对于非自动绘图
        }
    }

    /**
     * Turns true once buildProgram has run on the GL thread.
     */
    public boolean isInitSuccess() {
        return prog.isInitSuccess();
    }



    /**
     * One queued frame: either the RGB buffer or the three plane buffers is set, plus the size
     * last given to update(int,int).
     */
    class VideoBean {

        public int height;
        public int width;

        public ByteBuffer rgbBuffer;
        public ByteBuffer yBuffer;
        public ByteBuffer uBuffer;
        public ByteBuffer vBuffer;
    }

}
