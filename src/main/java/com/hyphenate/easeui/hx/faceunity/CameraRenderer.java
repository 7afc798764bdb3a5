/*
 * Captures the local video of a call off screen. Camera frames are beautified in place by
 * FURenderer, and the same buffer then goes to the call manager as external video data. All
 * opening and closing of the camera runs on one HandlerThread, posted by onResume, onPause,
 * switchCamera and release, which the lifecycle callbacks call for the owning activity. An audit
 * request marks the next frame, which is saved as a JPEG in the cache and uploaded from the main
 * thread; the upload's result becomes a violation flag for the listener.
 */
package com.hyphenate.easeui.hx.faceunity;

import android.app.Activity;
import android.app.Application;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.faceunity.nama.FURenderer;
import com.hyphenate.chat.EMClient;
import com.qw.commonutilslib.bean.NetBaseResponseBean;

import app.api.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频通话的本地画面采集（外部视频数据输入）：相机的 NV21 帧经 FURenderer 美颜后，交给
 * EMClient 的 callManager().inputExternalVideoData 发给对方。采集跟随所属 Activity 的生命周期：
 * 可见时打开相机，暂停时关闭，销毁时释放。openVideoAudit 取下一帧送服务器做内容审核，结果通过
 * VideoAuditListener 回调（主线程）。
 */
public class CameraRenderer {
    private static final String TAG = "CameraRenderer";
    private static final int PREVIEW_WIDTH = 1280;
    private static final int PREVIEW_HEIGHT = 720;
    private static final int BUFFER_COUNT = 3;

    public interface VideoAuditListener {
        /** isIllegal 为 true 表示这一帧被审核判定违规。 */
        void onVideoAuditCallback(boolean isIllegal);
    }

    private final Activity activity;
    private final FURenderer fuRenderer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int cameraOrientation = CameraUtils.DEFAULT_FRONT_ORIENTATION;
    private int previewWidth = PREVIEW_WIDTH;
    private int previewHeight = PREVIEW_HEIGHT;
    /**
     * Set by openVideoAudit on the caller's thread and cleared by the frame callback, hence
     * volatile.
     */
    private volatile boolean auditRequested;
    private volatile boolean localOnOppositeSurface;
    private VideoAuditListener videoAuditListener;
    /**
     * Once true, onResume no longer starts the camera thread and a further release does nothing.
     */
    private boolean released;

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity a) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity a) {
            // The callbacks are registered with the whole application, so each one checks that the
            // event is for the owning activity.
            if (a == activity) {
                onResume();
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity a) {
            if (a == activity) {
                onPause();
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity a) {
            if (a == activity) {
                release();
            }
        }
    };

    public CameraRenderer(Activity activity) {
        this.activity = activity;
        this.fuRenderer = new FURenderer(activity.getApplicationContext());
        // From here on, the owning activity's resume, pause and destroy drive the camera without
        // further calls.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
    }

    public void setVideoAuditListener(VideoAuditListener listener) {
        this.videoAuditListener = listener;
    }

    /** 美颜面板调节的就是这个渲染器。 */
    public FURenderer getFURenderer() {
        return fuRenderer;
    }

    public boolean isFront() {
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** 本地画面当前显示在对方的大画面位置（通话界面点小窗互换时切换）。 */
    public boolean isLocalOnOppositeSurface() {
        return localOnOppositeSurface;
    }

    public void switchCameraRenderer() {
        localOnOppositeSurface = !localOnOppositeSurface;
    }

    public synchronized void onResume() {
        if (released) {
            return;
        }
        // The thread is created on the first resume and kept across pauses; only release ends it.
        if (cameraThread == null) {
            cameraThread = new HandlerThread("call-camera");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
        }
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                openCamera();
            }
        });
    }

    public synchronized void onPause() {
        // Before any resume there is no thread and nothing to close.
        if (cameraHandler != null) {
            cameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    closeCamera();
                }
            });
        }
    }

    public synchronized void release() {
        if (released) {
            return;
        }
        released = true;
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
        // quitSafely still runs messages already queued, so the posted close and FURenderer
        // teardown run before the thread ends.
        if (cameraHandler != null) {
            cameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    closeCamera();
                    fuRenderer.onSurfaceDestroyed();
                }
            });
            cameraThread.quitSafely();
            cameraThread = null;
            cameraHandler = null;
        }
    }

    public synchronized void switchCamera() {
        // The facing flips even while paused; the camera is reopened only if one is open,
        // otherwise the next onResume opens the new side.
        cameraFacing = isFront() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (cameraHandler != null) {
            cameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (camera != null) {
                        closeCamera();
                        openCamera();
                    }
                }
            });
        }
    }

    /** 下一帧送去审核。 */
    public void openVideoAudit() {
        auditRequested = true;
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Frames are requested at 1280x720, but the size read back from the camera afterwards
            // is the size frames are interpreted with.
            camera = CameraUtils.openForFrames(cameraFacing, PREVIEW_WIDTH, PREVIEW_HEIGHT, BUFFER_COUNT, new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    onFrame(data);
                }
            });
            if (camera == null) {
                Log.w(TAG, "no camera facing " + cameraFacing);
                return;
            }
            cameraOrientation = CameraUtils.getCameraOrientation(cameraFacing);
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // The preview needs a target even though nothing is drawn from it here: a texture that
            // is never attached to a GL context.
            surfaceTexture = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new SurfaceTexture(false) : new SurfaceTexture(0);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            // FURenderer is set up only after the preview has started, on each successful open.
            fuRenderer.useModelLevels();
            fuRenderer.onSurfaceCreated();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            // A failure part way through closes whatever was opened, so the next resume starts
            // with no camera.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
                camera.release();
            } catch (RuntimeException e) {
                Log.e(TAG, "release camera failed", e);
            }
            // camera is set to null even if release threw, so openCamera's null check lets a later
            // resume reopen it.
            camera = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    private void onFrame(byte[] nv21) {
        // Beautification changes nv21 in place, so the call manager receives the processed frame
        // together with the sensor orientation.
        fuRenderer.onDrawFrame(nv21, 0, previewWidth, previewHeight);
        EMClient.getInstance().callManager().inputExternalVideoData(nv21, previewWidth, previewHeight, cameraOrientation);
        if (auditRequested) {
            // Clearing the flag first means one request audits exactly one frame; the clone gives
            // the audit its own copy of that frame.
            auditRequested = false;
            auditFrame(nv21.clone(), previewWidth, previewHeight);
        }
    }

    private void auditFrame(byte[] nv21, int width, int height) {
        // The millisecond timestamp gives each audited frame its own file name in the cache
        // directory.
        File file = new File(activity.getCacheDir(), "video_audit_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The whole frame is encoded at JPEG quality 70; a failure here is logged and
                // nothing is reported.
                new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 70, out);
            } finally {
                out.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "audit frame failed", e);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance().uploadImageForCheck(file, new ApiClient.ResultCallback<NetBaseResponseBean>() {
                    @Override
                    public void onNext(@NonNull NetBaseResponseBean response) {
                        // A successful check means the frame passed.
                        report(false);
                    }

                    @Override
                    public void onError(String message) {
                        // The checked upload refuses a frame it finds illegal with a "违规" message;
                        // other failures (network) say nothing about the frame.
                        if (message != null && message.contains("违规")) {
                            report(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The temporary JPEG is deleted once the upload call completes.
                        file.delete();
                    }
                });
            }
        });
    }

    private void report(boolean illegal) {
        if (videoAuditListener != null) {
            videoAuditListener.onVideoAuditCallback(illegal);
        }
    }
}
