package com.lanberio.modulecommon.media.publisher;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceView;

/**
 * 摄像头采集: previews into mCameraView at CURRENT_WIDTH x CURRENT_HEIGHT in NV21 and hands each
 * preview frame to the FrameCallback.
 */
public class VideoPublisher {
    public static final int CURRENT_WIDTH = 640;
    public static final int CURRENT_HEIGHT = 480;
    public SurfaceView mCameraView;
    private Camera mCamera;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private FrameCallback mFrameCallback;

    public interface FrameCallback {
        /**
         * @param width the frame's row stride, its width for NV21
         */
        void onPreviewFrame(byte[] data, int cameraId, int width);
    }

    /**
     * The camera is opened by id, so the context is not kept.
     */
    public VideoPublisher(Context context) {
    }

    public void setFrameCallback(FrameCallback frameCallback) {
        mFrameCallback = frameCallback;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        mCameraView = surfaceView;
    }

    /**
     * Does nothing while pushing or before setSurfaceView. A camera that fails to open is
     * released and logged, and nothing is pushed.
     */
    public void startPublishVideo() {
        if (mCamera != null || mCameraView == null) {
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(CURRENT_WIDTH, CURRENT_HEIGHT);
            parameters.setPreviewFormat(ImageFormat.NV21);
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(mCameraView.getHolder());
            final int cameraId = mCameraId;
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (mFrameCallback != null) {
                        mFrameCallback.onPreviewFrame(data, cameraId, CURRENT_WIDTH);
                    }
                }
            });
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            stopPublishVideo();
        }
    }

    public void stopPublishVideo() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public boolean isPushing() {
        return mCamera != null;
    }

    /**
     * Switches to cameraId; while pushing, the preview restarts on that camera.
     */
    public void exchangeCamera(int cameraId) {
        mCameraId = cameraId;
        if (isPushing()) {
            stopPublishVideo();
            startPublishVideo();
        }
    }
}
