package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK's client (not available here). No push server is reached; a
 * run plays the system push service with the deliver methods, which send the broadcasts the
 * SDK would send to the app's PushMessageReceiver subclass registered in the manifest (within
 * the app's package).
 */
public final class MiPushClient {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";

    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_COMMAND = "mipush_command";
    public static final String EXTRA_PERMISSIONS = "mipush_permissions";

    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }

    /** The user tapped a notification the system push service showed. */
    public static void deliverNotificationClicked(Context context, MiPushMessage message) {
        message.setNotified(true);
        send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_MESSAGE, message));
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
