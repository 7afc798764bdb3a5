package com.faceunity.nama.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the FaceUnity beauty SDK (com.faceunity.nama, not served here), written from the
 * app's calls: the beauty levels now in use (shared by the panel and the renderers) and their saved
 * copy. load reads the saved levels, save keeps the current ones, isFaceuntiyParamChange tells
 * whether the user ever saved levels other than the defaults.
 */
public final class BeautyParameterModel {

    public static final String PREFS = "faceunity_beauty_params";

    public static final float DEFAULT_BLUR = 0.7f;
    public static final float DEFAULT_COLOR = 0.3f;
    public static final float DEFAULT_RED = 0.3f;
    public static final float DEFAULT_EYE = 0.4f;
    public static final float DEFAULT_CHEEK = 0.3f;

    public static float sBlurLevel = DEFAULT_BLUR;
    public static float sColorLevel = DEFAULT_COLOR;
    public static float sRedLevel = DEFAULT_RED;
    public static float sEyeEnlarging = DEFAULT_EYE;
    public static float sCheekThinning = DEFAULT_CHEEK;

    private BeautyParameterModel() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Makes the saved levels (or the defaults) the current ones. */
    public static void load(Context context) {
        SharedPreferences p = prefs(context);
        sBlurLevel = p.getFloat("blur", DEFAULT_BLUR);
        sColorLevel = p.getFloat("color", DEFAULT_COLOR);
        sRedLevel = p.getFloat("red", DEFAULT_RED);
        sEyeEnlarging = p.getFloat("eye", DEFAULT_EYE);
        sCheekThinning = p.getFloat("cheek", DEFAULT_CHEEK);
    }

    /** Keeps the current levels. */
    public static void save(Context context) {
        prefs(context).edit()
                .putFloat("blur", sBlurLevel)
                .putFloat("color", sColorLevel)
                .putFloat("red", sRedLevel)
                .putFloat("eye", sEyeEnlarging)
                .putFloat("cheek", sCheekThinning)
                .apply();
    }

    /** Whether saved levels exist and differ from the defaults. */
    public static boolean isFaceuntiyParamChange(Context context) {
        SharedPreferences p = prefs(context);
        return differs(p, "blur", DEFAULT_BLUR) || differs(p, "color", DEFAULT_COLOR)
                || differs(p, "red", DEFAULT_RED) || differs(p, "eye", DEFAULT_EYE)
                || differs(p, "cheek", DEFAULT_CHEEK);
    }

    private static boolean differs(SharedPreferences p, String key, float def) {
        return p.contains(key) && Math.abs(p.getFloat(key, def) - def) > 0.001f;
    }
}
