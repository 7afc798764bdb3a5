package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the HMS push service (not available here). No push server is reached; a run plays
 * the system push service with the deliver methods, which send the broadcasts the service would
 * send (within the app's package) to the PushReceiver subclass the app registers in the manifest.
 */
public final class HuaweiPush {

    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";

    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MESSAGE = "msg_data";
    public static final String EXTRA_EVENT = "event_type";
    /** The payload of a tapped notification (a JSON array text, e.g. [{"f":"<sender>"}]). */
    public static final String EXTRA_PUSH_MSG = "pushMsg";

    private HuaweiPush() {
    }

    /** The push service gave this device a token. */
    public static void deliverToken(Context context, String token) {
        send(context, new Intent(ACTION_REGISTRATION).putExtra(EXTRA_TOKEN, token));
    }

    /** The user tapped a notification the push service showed; pushMsg is its payload. */
    public static void deliverNotificationOpened(Context context, String pushMsg) {
        send(context, new Intent(ACTION_CLICK)
                .putExtra(EXTRA_EVENT, PushReceiver.Event.NOTIFICATION_OPENED.name())
                .putExtra(EXTRA_PUSH_MSG, pushMsg));
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
