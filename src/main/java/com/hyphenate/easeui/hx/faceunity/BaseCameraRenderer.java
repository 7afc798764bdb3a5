/*
 * Shows a camera preview by drawing its NV21 frames itself with a YUV-to-RGB shader, after a
 * listener has had the chance to change each frame in place. The camera callback copies each frame
 * into latestFrame and asks for a render. On the GL thread, onDrawFrame copies it into drawFrame
 * under the same lock, lets the listener process it, and uploads the Y and VU planes as two
 * textures. Subclasses open the camera and start the preview into the SurfaceTexture made in
 * onSurfaceCreated; onResume, onPause and switchCamera drive that order.
 */
package com.hyphenate.easeui.hx.faceunity;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 相机预览渲染器：相机把预览送进一个 OES 纹理（SurfaceTexture），每一帧的 NV21 数据交给
 * OnRendererStatusListener.onDrawFrame 处理（美颜在这一步原地修改数据），处理后的数据再画到
 * GLSurfaceView 上。打开和关闭相机由子类实现。
 */
public abstract class BaseCameraRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "BaseCameraRenderer";

    public interface OnRendererStatusListener {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onSurfaceDestroy();

        /**
         * 一帧相机数据。nv21 可以原地修改；返回要画的纹理，小于等于 0 时这一帧不画。
         */
        int onDrawFrame(byte[] nv21, int texId, int width, int height, float[] mvpMatrix, float[] texMatrix, long timeStamp);

        /** 换了摄像头（或第一次打开）后的预览尺寸。 */
        void onCameraChanged(int previewWidth, int previewHeight);
    }

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "uniform mat4 uMvp;\n"
                    + "varying vec2 vTex;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMvp * aPosition;\n"
                    + "  vTex = aTexCoord;\n"
                    + "}\n";
    /** NV21: Y 平面一个亮度纹理，VU 交错平面一个 LUMINANCE_ALPHA 纹理（L = V，A = U）。 */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTex;\n"
                    + "uniform sampler2D uY;\n"
                    + "uniform sampler2D uVU;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(uY, vTex).r;\n"
                    + "  vec4 vu = texture2D(uVU, vTex);\n"
                    + "  float v = vu.r - 0.5;\n"
                    + "  float u = vu.a - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                    + "}\n";
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** 图像第一行在上。 */
    private static final float[] QUAD_TEX = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    protected final Activity activity;
    protected final GLSurfaceView glSurfaceView;
    protected final OnRendererStatusListener listener;
    protected int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    protected int cameraOrientation = CameraUtils.DEFAULT_FRONT_ORIENTATION;
    /**
     * Subclasses overwrite these defaults with the size the opened camera reports; at 1280x720 an
     * NV21 frame holds 1280*720*3/2 = 1,382,400 bytes.
     */
    protected int previewWidth = 1280;
    protected int previewHeight = 720;
    protected SurfaceTexture surfaceTexture;

    private final Object frameLock = new Object();
    /**
     * latestFrame holds the newest camera frame under frameLock; drawFrame is the GL thread's own
     * copy, so the listener can edit it in place while new frames keep arriving.
     */
    private byte[] latestFrame;
    private byte[] drawFrame;
    private long frameTime;
    private int oesTexture;
    private int program;
    private int yTexture;
    private int vuTexture;
    private final float[] mvpMatrix = new float[16];
    private final float[] texMatrix = new float[16];
    private FloatBuffer quadBuffer;
    private FloatBuffer texBuffer;
    /**
     * Set once the GL objects exist and cleared by releaseGl; onDrawFrame and releaseGl do nothing
     * while it is false.
     */
    private boolean surfaceReady;

    public BaseCameraRenderer(Activity activity, GLSurfaceView glSurfaceView, OnRendererStatusListener listener) {
        this.activity = activity;
        this.glSurfaceView = glSurfaceView;
        this.listener = listener;
        // The texture matrix stays identity until the first updateTexImage replaces it, and
        // mvpMatrix is built from the default facing and orientation.
        Matrix.setIdentityM(texMatrix, 0);
        updateMvp();
    }

    protected abstract void openCamera(int facing);

    protected abstract void closeCamera();

    /** 相机已打开时开始向 surfaceTexture 预览。 */
    protected abstract void startPreview(SurfaceTexture surfaceTexture);

    /**
     * The camera opens before the GL view resumes, so the real preview size and orientation are in
     * place when notifyCameraChanged rebuilds the matrix, and the preview can start once
     * onSurfaceCreated provides a texture.
     */
    public void onResume() {
        openCamera(cameraFacing);
        notifyCameraChanged();
        glSurfaceView.onResume();
    }

    public void onPause() {
        // GL objects can only be deleted on the GL thread, so releaseGl is queued there rather
        // than called here.
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseGl();
            }
        });
        glSurfaceView.onPause();
        closeCamera();
    }

    public void switchCamera() {
        closeCamera();
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        openCamera(cameraFacing);
        // With no live surface, starting the preview is left to onSurfaceCreated, which does it
        // once the new SurfaceTexture exists.
        if (surfaceTexture != null) {
            startPreview(surfaceTexture);
        }
        notifyCameraChanged();
    }

    public boolean isFrontCamera() {
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public int getCameraOrientation() {
        return cameraOrientation;
    }

    private void notifyCameraChanged() {
        updateMvp();
        if (listener != null) {
            listener.onCameraChanged(previewWidth, previewHeight);
        }
    }

    /** 子类收到一帧相机数据时调用：留下副本并请求绘制。 */
    protected void onPreviewFrame(byte[] nv21) {
        synchronized (frameLock) {
            // A new buffer is allocated only when the frame size changes, as after switching to a
            // camera with another preview size; otherwise the same array is reused.
            if (latestFrame == null || latestFrame.length != nv21.length) {
                latestFrame = new byte[nv21.length];
            }
            System.arraycopy(nv21, 0, latestFrame, 0, nv21.length);
            frameTime = System.nanoTime();
        }
        glSurfaceView.requestRender();
    }

    private void updateMvp() {
        Matrix.setIdentityM(mvpMatrix, 0);
        // The sensor is mounted at cameraOrientation degrees clockwise; turning the quad back by
        // that much shows the picture upright. The front camera is mirrored, as in a mirror.
        Matrix.rotateM(mvpMatrix, 0, -cameraOrientation, 0f, 0f, 1f);
        // scaleM multiplies on the right, so the flip acts on the quad before the rotation; after
        // a 90 or 270 degree turn the flipped y axis lies across the screen and the picture is
        // mirrored left to right.
        if (isFrontCamera()) {
            Matrix.scaleM(mvpMatrix, 0, 1f, -1f, 1f);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        oesTexture = GlUtil.createOesTexture();
        surfaceTexture = new SurfaceTexture(oesTexture);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture st) {
                glSurfaceView.requestRender();
            }
        });
        program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        yTexture = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
        vuTexture = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
        quadBuffer = GlUtil.floatBuffer(QUAD);
        texBuffer = GlUtil.floatBuffer(QUAD_TEX);
        surfaceReady = true;
        // The preview starts only now that the SurfaceTexture exists; a camera opened earlier by
        // onResume has been waiting for it.
        startPreview(surfaceTexture);
        if (listener != null) {
            listener.onSurfaceCreated();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        if (listener != null) {
            listener.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!surfaceReady) {
            return;
        }
        try {
            // updateTexImage latches the newest camera image into the OES texture that is passed
            // to the listener; a failure is logged and the frame is still drawn from the NV21
            // copy.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
        } catch (RuntimeException e) {
            Log.w(TAG, "updateTexImage failed", e);
        }
        long time;
        synchronized (frameLock) {
            if (latestFrame == null) {
                return;
            }
            if (drawFrame == null || drawFrame.length != latestFrame.length) {
                drawFrame = new byte[latestFrame.length];
            }
            // The lock is held only for this copy, so the listener's work on drawFrame never
            // blocks the camera callback.
            System.arraycopy(latestFrame, 0, drawFrame, 0, latestFrame.length);
            time = frameTime;
        }
        // With no listener the OES texture id counts as success and the frame is drawn unchanged;
        // a listener returning 0 or less skips drawing for this frame.
        int tex = listener == null ? oesTexture
                : listener.onDrawFrame(drawFrame, oesTexture, previewWidth, previewHeight, mvpMatrix, texMatrix, time);
        if (tex > 0) {
            drawNv21(drawFrame, previewWidth, previewHeight);
        }
    }

    private void drawNv21(byte[] nv21, int width, int height) {
        // A frame shorter than width*height*3/2 bytes, for example under 1,382,400 at 1280x720, is
        // not drawn, so the plane uploads never read past the array.
        if (program == 0 || nv21.length < width * height * 3 / 2) {
            return;
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // Rows are packed with no padding; the GL default of 4-byte alignment would misread rows
        // whose byte length is not a multiple of four.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(nv21, 0, width * height));
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uY"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vuTexture);
        // The VU plane is half size in each direction and its bytes come in V,U pairs, so it
        // uploads as (width/2)x(height/2) two-byte texels: at 1280x720 that is 640x360 texels from
        // the 460,800 bytes after the Y plane. slice gives a buffer that starts at that offset.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2, 0,
                GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE,
                ByteBuffer.wrap(nv21, width * height, width * height / 2).slice());
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uVU"), 1);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvpMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quadBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GlUtil.checkGlError("drawNv21");
    }

    private void releaseGl() {
        if (!surfaceReady) {
            return;
        }
        surfaceReady = false;
        if (listener != null) {
            // The listener hears of the teardown first, while the GL context and textures still
            // exist.
            listener.onSurfaceDestroy();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        GlUtil.deleteTextures(oesTexture, yTexture, vuTexture);
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
