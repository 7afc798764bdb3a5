// Stand-in for the Hyphenate IM SDK class EMVivoMsgReceiver: the base of the app's vivo push
// receiver; a broadcast carrying a registration id (extra "reg_id") is handed to onReceiveRegId,
// one carrying a tapped notification (extra "notification_message") to onNotificationMessageClicked.
// No network, no media.
package com.hyphenate.push.platform.vivo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class EMVivoMsgReceiver extends BroadcastReceiver {

    public static final String EXTRA_REG_ID = "reg_id";
    public static final String EXTRA_NOTIFICATION_MESSAGE = "notification_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        String regId = intent == null ? null : intent.getStringExtra(EXTRA_REG_ID);
        if (!TextUtils.isEmpty(regId)) {
            onReceiveRegId(context, regId);
        }
        // A tapped notification (extra "notification_message") goes to onNotificationMessageClicked.
        Object clicked = intent == null ? null : intent.getSerializableExtra(EXTRA_NOTIFICATION_MESSAGE);
        if (clicked instanceof UPSNotificationMessage) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) clicked);
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage msg);

    public abstract void onReceiveRegId(Context context, String regId);
}
