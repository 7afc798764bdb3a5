package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the HMS push SDK's receiver base. The app registers its subclass in the manifest
 * for HuaweiPush.ACTION_REGISTRATION, ACTION_RECEIVE and ACTION_CLICK; HuaweiPush's deliver
 * methods send those broadcasts and onReceive hands each to its callback with the broadcast's
 * extras: a token, a pass-through message's bytes, or an event (a tapped notification carries
 * its payload under "pushMsg"). The callbacks do nothing here; the subclass overrides them.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    /** What happened to a notification the push service showed. */
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String action = intent.getAction();
        if (HuaweiPush.ACTION_REGISTRATION.equals(action)) {
            onToken(context, extras.getString(HuaweiPush.EXTRA_TOKEN), extras);
        } else if (HuaweiPush.ACTION_RECEIVE.equals(action)) {
            byte[] msg = extras.getByteArray(HuaweiPush.EXTRA_MESSAGE);
            if (msg != null) {
                onPushMsg(context, msg, extras);
            }
        } else if (HuaweiPush.ACTION_CLICK.equals(action)) {
            String event = extras.getString(HuaweiPush.EXTRA_EVENT);
            if (event != null) {
                onEvent(context, Event.valueOf(event), extras);
            }
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** A pass-through message; true when it was handled. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
