/*
 * Reads camera facts through the android.hardware.Camera API and opens a camera set up to deliver
 * NV21 preview frames into reusable buffers. Each lookup starts from getCameraId, which scans the
 * cameras for a matching facing. openForFrames then fits the parameters with choosePreviewSize and
 * setFocusMode before it queues buffers. The preview is not started here: the caller attaches a
 * surface or texture and starts it on the returned camera.
 */
package com.hyphenate.easeui.hx.faceunity;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.List;

/**
 * 相机（android.hardware.Camera）的查询：摄像头编号、安装方向、预览尺寸。
 */
public final class CameraUtils {
    /** 没有前置摄像头信息时采用的常见方向。 */
    public static final int DEFAULT_FRONT_ORIENTATION = 270;
    public static final int DEFAULT_BACK_ORIENTATION = 90;

    private CameraUtils() {
    }

    /** 朝向为 facing（Camera.CameraInfo.CAMERA_FACING_*）的摄像头编号，没有为 -1。 */
    public static int getCameraId(int facing) {
        // One CameraInfo is reused for every index, and the scan returns the lowest-numbered
        // match, so with two front cameras the first one listed wins.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public static int getCameraOrientation(int facing) {
        int id = getCameraId(facing);
        if (id < 0) {
            // With no matching camera the mounting angle cannot be read, so the constant for that
            // facing is returned; any facing other than front gets the back value.
            return facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? DEFAULT_FRONT_ORIENTATION : DEFAULT_BACK_ORIENTATION;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return info.orientation;
    }

    public static int getFrontCameraOrientation() {
        return getCameraOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * 打开朝向为 facing 的摄像头，取接近 width x height 的 NV21 预览帧，备 count 个回调缓冲区：
     * 每帧交给 callback 后缓冲区还给相机。没有该朝向的摄像头时返回 null；选定的尺寸在相机参数里。
     */
    public static Camera openForFrames(int facing, int width, int height, int count, final Camera.PreviewCallback callback) {
        int id = getCameraId(facing);
        if (id < 0) {
            return null;
        }
        // Camera.open sits outside the try, so a failure to open leaves nothing to release; after
        // it, any RuntimeException releases the camera before rethrowing, so a failed setup does
        // not leave the device held open.
        Camera camera = Camera.open(id);
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters, width, height);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            setFocusMode(parameters);
            camera.setParameters(parameters);
            // Buffers are sized from the size the parameters hold after setParameters, whichever
            // branch set it.
            Camera.Size chosen = parameters.getPreviewSize();
            // NV21 has 12 bits per pixel, so 1280x720 gives 1280*720*12/8 = 1382400 bytes per
            // buffer.
            int bufferSize = chosen.width * chosen.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            // With count 0 no buffer is queued, and the camera drops every frame because frames
            // only arrive in queued buffers.
            for (int i = 0; i < count; i++) {
                camera.addCallbackBuffer(new byte[bufferSize]);
            }
            camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    callback.onPreviewFrame(data, c);
                    // The buffer goes back into the queue as soon as callback returns, and that
                    // same array is later refilled with a newer frame, so callback must copy any
                    // data it keeps.
                    c.addCallbackBuffer(data);
                }
            });
            return camera;
        } catch (RuntimeException e) {
            camera.release();
            throw e;
        }
    }

    /** 与 width x height（横向）最接近的预览尺寸：先比面积差，再比宽高比差。 */
    public static Camera.Size choosePreviewSize(Camera.Parameters parameters, int width, int height) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return parameters.getPreviewSize();
        }
        Camera.Size best = null;
        long bestArea = Long.MAX_VALUE;
        float bestRatio = Float.MAX_VALUE;
        // Candidates are compared against the requested width/height ratio, e.g. 1280x720 gives
        // about 1.778.
        float ratio = width / (float) height;
        for (Camera.Size size : sizes) {
            long area = Math.abs((long) size.width * size.height - (long) width * height);
            float r = Math.abs(size.width / (float) size.height - ratio);
            // Area wins first: for a 1280x720 request, 1280x720 (difference 0) beats 960x720
            // (230400) and 1920x1080 (1152000). Ratio only settles equal areas, and because the
            // test is strict the earlier of two equal sizes in the list is kept.
            if (area < bestArea || (area == bestArea && r < bestRatio)) {
                best = size;
                bestArea = area;
                bestRatio = r;
            }
        }
        return best;
    }

    /** 设置连续对焦（支持时）。 */
    public static void setFocusMode(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes == null) {
            return;
        }
        // Continuous video is preferred over continuous picture; when neither is offered the focus
        // mode stays as it was.
        if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
    }
}
