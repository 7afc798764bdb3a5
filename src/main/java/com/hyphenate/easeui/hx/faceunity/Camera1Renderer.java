/*
 * Feeds BaseCameraRenderer from the android.hardware.Camera API: the opened camera sends its
 * frames to onPreviewFrame and its preview into the renderer's SurfaceTexture. Open, start and
 * close share this object's monitor, since startPreview can come from the GL thread while the
 * others come from the caller.
 */
package com.hyphenate.easeui.hx.faceunity;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.IOException;

/**
 * 用 android.hardware.Camera 采集的预览渲染器：NV21 预览数据通过回调缓冲区逐帧交给
 * BaseCameraRenderer 处理和绘制。
 */
public class Camera1Renderer extends BaseCameraRenderer {
    private static final String TAG = "Camera1Renderer";
    private static final int BUFFER_COUNT = 3;

    private Camera camera;
    private boolean previewing;

    public Camera1Renderer(Activity activity, GLSurfaceView glSurfaceView, OnRendererStatusListener listener) {
        super(activity, glSurfaceView, listener);
    }

    @Override
    protected synchronized void openCamera(int facing) {
        // A camera that is already open is kept as it is; its facing is not compared.
        if (camera != null) {
            return;
        }
        try {
            camera = CameraUtils.openForFrames(facing, previewWidth, previewHeight, BUFFER_COUNT, new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    Camera1Renderer.this.onPreviewFrame(data);
                }
            });
            if (camera == null) {
                Log.w(TAG, "no camera facing " + facing);
                return;
            }
            cameraOrientation = CameraUtils.getCameraOrientation(facing);
            // The camera may choose a preview size other than the one asked for, and that real
            // size replaces the fields so frames are read with the right width and height.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            // A failed open leaves camera null, so a later openCamera tries again.
            releaseCamera();
        }
    }

    @Override
    protected synchronized void startPreview(SurfaceTexture surfaceTexture) {
        // Without a camera or texture nothing starts, and onSurfaceCreated or switchCamera calls
        // again later; previewing keeps the texture from being attached twice.
        if (camera == null || surfaceTexture == null || previewing) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    @Override
    protected synchronized void closeCamera() {
        releaseCamera();
    }

    public synchronized boolean isCameraOpen() {
        return camera != null;
    }

    private void releaseCamera() {
        if (camera == null) {
            return;
        }
        try {
            // The frame callback is cleared first so no frame reaches the renderer while the
            // camera is torn down.
            camera.setPreviewCallbackWithBuffer(null);
            if (previewing) {
                camera.stopPreview();
            }
            camera.release();
        } catch (RuntimeException e) {
            Log.e(TAG, "release camera failed", e);
        }
        // The reference is dropped even when release threw, so the next openCamera opens afresh.
        camera = null;
        previewing = false;
    }
}
