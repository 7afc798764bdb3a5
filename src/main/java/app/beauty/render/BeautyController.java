/*
 * Wraps one FURenderer for the beauty panel and the camera renderer: the panel's five level
 * callbacks are passed straight to the renderer, and each camera frame goes through drawFrame.
 * Frames are changed only while setEnabled(true) is in force. Surface events are forwarded to the
 * renderer. The preview size, facing and orientation are only stored for callers to read back.
 * setup is static and runs once, apart from any instance.
 */
package app.beauty.render;

import android.content.Context;

import com.faceunity.nama.FURenderer;
import com.faceunity.nama.OnFUControlListener;
import com.faceunity.nama.entity.BeautyParameterModel;

/**
 * 美颜控制：包装 FaceUnity 的 FURenderer，美颜面板（BeautyControlView）通过它调节参数，
 * 相机渲染器每帧交给它处理。setEnabled(false) 时帧原样通过；saveParams 保存当前参数。
 */
public class BeautyController implements OnFUControlListener {

    private final FURenderer renderer;
    private final boolean frontCamera;
    private final int cameraOrientation;
    /**
     * Starts false by Java default, so frames pass through unchanged until setEnabled(true) is
     * called.
     */
    private boolean enabled;
    private int previewWidth;
    private int previewHeight;

    /**
     * The builder's context is used only to create the renderer; it is not kept.
     */
    private BeautyController(Builder builder) {
        this.renderer = new FURenderer(builder.context);
        this.frontCamera = builder.frontCamera;
        this.cameraOrientation = builder.cameraOrientation;
    }

    /** 初始化美颜 SDK（读取保存的参数），只需一次。 */
    public static void setup(Context context) {
        FURenderer.setup(context.getApplicationContext());
    }

    public void onSurfaceCreated() {
        // useModelLevels is applied to the renderer before it receives the surface-created event.
        renderer.useModelLevels();
        renderer.onSurfaceCreated();
    }

    public void onSurfaceDestroyed() {
        renderer.onSurfaceDestroyed();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** 处理一帧（NV21，原地修改），返回要显示的纹理。 */
    public int drawFrame(byte[] nv21, int texId, int width, int height) {
        // When disabled, the input texture id is returned and nv21 is left as it is, so the caller
        // draws the raw camera image.
        if (!enabled) {
            return texId;
        }
        return renderer.onDrawFrame(nv21, texId, width, height);
    }

    public void setPreviewSize(int width, int height) {
        // Only stored; drawFrame takes its own width and height, so these values do not affect
        // rendering.
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int getCameraOrientation() {
        return cameraOrientation;
    }

    public FURenderer getRenderer() {
        return renderer;
    }

    /** 保存当前美颜参数，下次打开和视频通话时沿用。 */
    public void saveParams(Context context) {
        BeautyParameterModel.save(context);
    }

    /**
     * Each level callback passes its value to the renderer unchanged; no range check is made here.
     */
    @Override
    public void onBlurLevelSelected(float level) {
        renderer.onBlurLevelSelected(level);
    }

    @Override
    public void onColorLevelSelected(float level) {
        renderer.onColorLevelSelected(level);
    }

    @Override
    public void onRedLevelSelected(float level) {
        renderer.onRedLevelSelected(level);
    }

    @Override
    public void onEyeEnlargeSelected(float level) {
        renderer.onEyeEnlargeSelected(level);
    }

    @Override
    public void onCheekThinningSelected(float level) {
        renderer.onCheekThinningSelected(level);
    }

    public static class Builder {
        private final Context context;
        private boolean frontCamera = true;
        /**
         * Without setters, the controller assumes the front camera at 270 degrees.
         */
        private int cameraOrientation = 270;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFrontCamera(boolean frontCamera) {
            this.frontCamera = frontCamera;
            return this;
        }

        public Builder setCameraOrientation(int cameraOrientation) {
            this.cameraOrientation = cameraOrientation;
            return this;
        }

        public BeautyController build() {
            return new BeautyController(this);
        }
    }
}
