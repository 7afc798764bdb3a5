package com.hyphenate.easeui.hx;

import app.api.PrefsStore;

/**
 * The IM settings the user can change, kept in the app's preferences so they survive a restart.
 */
public class DemoModel {

    public static final String KEY_SETTING_MSG_SOUND = "key_setting_msg_sound";

    /**
     * Whether a new message plays the notification sound; on until the user turns it off.
     */
    public boolean getSettingMsgSound() {
        return PrefsStore.getDefault().getBoolean(KEY_SETTING_MSG_SOUND, true);
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        PrefsStore.getDefault().putBoolean(KEY_SETTING_MSG_SOUND, paramBoolean);
    }
}
