package com.hyphenate.easeui.hx;

import android.content.Context;
import android.content.SharedPreferences;

import com.qw.commonutilslib.Utils;

/**
 * The call settings kept on the device. External video input means the video call takes its
 * camera frames from the app's own beauty renderer (CameraRenderer) instead of the SDK's camera;
 * it is on unless turned off.
 */
public class PreferenceManager {

    public static final String PREFERENCE_NAME = "call_settings";
    public static final String KEY_EXTERNAL_VIDEO_INPUT = "shared_key_external_input_video_resolution";

    private static PreferenceManager instance;

    private PreferenceManager() {
    }

    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return Utils.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean isExternalVideoInputResolution() {
        return preferences().getBoolean(KEY_EXTERNAL_VIDEO_INPUT, true);
    }
}
