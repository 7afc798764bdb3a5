package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's global display settings (GSYVideoPlayer is not served here): how
 * every player fits the video into its view.
 */
public class GSYVideoType {

    /** Whole video inside the view, keeping its aspect ratio. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** View filled, keeping the aspect ratio; the overflow is cropped. */
    public static final int SCREEN_TYPE_FULL = 4;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }
}
