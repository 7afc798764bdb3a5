package com.faceunity.nama;

import android.content.Context;

import com.faceunity.nama.entity.BeautyParameterModel;

/**
 * Stand-in for the FaceUnity beauty SDK (com.faceunity.nama, not served here), written from the
 * app's calls: the beauty renderer. It has no face tracking: onDrawFrame works on the camera frame
 * itself (NV21 bytes, changed in place) - smoothing (a box blur of the luma mixed in by the blur
 * level), brightening (luma lifted by the colour level) and a rosier tone (red chroma raised by the
 * red level). The eye and cheek levels are kept and reported but change no pixels without a face
 * model. It returns the texture it was given.
 */
public class FURenderer implements OnFUControlListener {

    private static boolean setUp;

    private float blurLevel = BeautyParameterModel.sBlurLevel;
    private float colorLevel = BeautyParameterModel.sColorLevel;
    private float redLevel = BeautyParameterModel.sRedLevel;
    private float eyeEnlarging = BeautyParameterModel.sEyeEnlarging;
    private float cheekThinning = BeautyParameterModel.sCheekThinning;
    private boolean surfaceCreated;
    private long frameCount;
    private int[] lumaRows;

    public FURenderer(Context context) {
        setup(context);
        useModelLevels();
    }

    /** Initialises the SDK and makes the saved levels the current ones (unsaved changes are dropped). */
    public static synchronized void setup(Context context) {
        BeautyParameterModel.load(context);
        setUp = true;
    }

    /** Takes the levels now in BeautyParameterModel. */
    public void useModelLevels() {
        blurLevel = BeautyParameterModel.sBlurLevel;
        colorLevel = BeautyParameterModel.sColorLevel;
        redLevel = BeautyParameterModel.sRedLevel;
        eyeEnlarging = BeautyParameterModel.sEyeEnlarging;
        cheekThinning = BeautyParameterModel.sCheekThinning;
    }

    public void onSurfaceCreated() {
        surfaceCreated = true;
        frameCount = 0;
    }

    public void onSurfaceDestroyed() {
        surfaceCreated = false;
        lumaRows = null;
    }

    /** Applies the beauty levels to the NV21 frame in place; returns texId. */
    public int onDrawFrame(byte[] nv21, int texId, int width, int height) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return texId;
        }
        frameCount++;
        int lumaSize = width * height;
        if (blurLevel > 0f) {
            smoothLuma(nv21, width, height, Math.max(1, Math.round(blurLevel * 3)), blurLevel * 0.6f);
        }
        if (colorLevel > 0f) {
            float lift = colorLevel * 0.3f;
            for (int i = 0; i < lumaSize; i++) {
                int y = nv21[i] & 0xff;
                nv21[i] = (byte) Math.min(255, y + (int) ((255 - y) * lift));
            }
        }
        if (redLevel > 0f) {
            int add = Math.round(redLevel * 12);
            // NV21: after the luma plane come interleaved V (red difference) and U bytes.
            for (int i = lumaSize; i + 1 < width * height * 3 / 2; i += 2) {
                nv21[i] = (byte) Math.min(255, (nv21[i] & 0xff) + add);
            }
        }
        return texId;
    }

    /** A horizontal then vertical box blur of the luma plane, mixed with the original by amount. */
    private void smoothLuma(byte[] data, int width, int height, int radius, float amount) {
        if (lumaRows == null || lumaRows.length != width * height) {
            lumaRows = new int[width * height];
        }
        int[] tmp = lumaRows;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int sum = 0;
            int count = 0;
            for (int x = -radius; x <= radius; x++) {
                if (x >= 0 && x < width) {
                    sum += data[row + x] & 0xff;
                    count++;
                }
            }
            for (int x = 0; x < width; x++) {
                tmp[row + x] = sum / count;
                int out = x - radius;
                int in = x + radius + 1;
                if (out >= 0) {
                    sum -= data[row + out] & 0xff;
                    count--;
                }
                if (in < width) {
                    sum += data[row + in] & 0xff;
                    count++;
                }
            }
        }
        for (int x = 0; x < width; x++) {
            int sum = 0;
            int count = 0;
            for (int y = -radius; y <= radius; y++) {
                if (y >= 0 && y < height) {
                    sum += tmp[y * width + x];
                    count++;
                }
            }
            for (int y = 0; y < height; y++) {
                int i = y * width + x;
                int original = data[i] & 0xff;
                data[i] = (byte) Math.round(original + (sum / (float) count - original) * amount);
                int out = y - radius;
                int in = y + radius + 1;
                if (out >= 0) {
                    sum -= tmp[out * width + x];
                    count--;
                }
                if (in < height) {
                    sum += tmp[in * width + x];
                    count++;
                }
            }
        }
    }

    public float getBlurLevel() {
        return blurLevel;
    }

    @Override
    public void onBlurLevelSelected(float level) {
        blurLevel = clamp(level);
        BeautyParameterModel.sBlurLevel = blurLevel;
    }

    @Override
    public void onColorLevelSelected(float level) {
        colorLevel = clamp(level);
        BeautyParameterModel.sColorLevel = colorLevel;
    }

    @Override
    public void onRedLevelSelected(float level) {
        redLevel = clamp(level);
        BeautyParameterModel.sRedLevel = redLevel;
    }

    @Override
    public void onEyeEnlargeSelected(float level) {
        eyeEnlarging = clamp(level);
        BeautyParameterModel.sEyeEnlarging = eyeEnlarging;
    }

    @Override
    public void onCheekThinningSelected(float level) {
        cheekThinning = clamp(level);
        BeautyParameterModel.sCheekThinning = cheekThinning;
    }

    private static float clamp(float level) {
        return Math.max(0f, Math.min(1f, level));
    }
}
