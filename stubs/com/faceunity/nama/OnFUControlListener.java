package com.faceunity.nama;

/**
 * Stand-in for the FaceUnity beauty SDK (com.faceunity.nama, not served here), written from the
 * app's calls: what the beauty panel (ui.BeautyControlView) tells the renderer when a level changes.
 * Every level runs from 0 (off) to 1 (strongest).
 */
public interface OnFUControlListener {

    /** 磨皮: smoothing of the skin. */
    void onBlurLevelSelected(float level);

    /** 美白: brightening. */
    void onColorLevelSelected(float level);

    /** 红润: a warmer, rosier tone. */
    void onRedLevelSelected(float level);

    /** 大眼: enlarging of the eyes. */
    void onEyeEnlargeSelected(float level);

    /** 瘦脸: thinning of the cheeks. */
    void onCheekThinningSelected(float level);
}
