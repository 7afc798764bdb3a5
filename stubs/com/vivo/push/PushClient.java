package com.vivo.push;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Stand-in for the vivo push SDK's client (not available here). No push server is reached; a run
 * plays the system push service with the deliver methods, which send the broadcast the SDK would
 * send (ACTION_RECEIVE, within the app's package) to the receiver the app registers in the
 * manifest for it.
 */
public final class PushClient {

    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "reg_id";
    public static final String EXTRA_NOTIFICATION_MESSAGE = "notification_message";

    private PushClient() {
    }

    /** The push service registered this device under regId. */
    public static void deliverRegId(Context context, String regId) {
        send(context, new Intent(ACTION_RECEIVE).putExtra(EXTRA_REG_ID, regId));
    }

    /** The user tapped a notification the system push service showed. */
    public static void deliverNotificationClicked(Context context, UPSNotificationMessage message) {
        send(context, new Intent(ACTION_RECEIVE).putExtra(EXTRA_NOTIFICATION_MESSAGE, message));
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
