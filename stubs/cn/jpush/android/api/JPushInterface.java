package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the JPush SDK's entry point (not available here). No push server is reached: the
 * alias the app binds this device to (the signed-in user's IM account) is only kept here
 * (getAlias) and each call is recorded in OPERATIONS, e.g. "setAlias:1:user_1001" or
 * "deleteAlias:0"; the result of each alias call goes to the app's JPushMessageReceiver
 * (onAliasOperatorResult), as the SDK reports it.
 *
 * A run plays the push server with deliverMessage (a custom message) and deliverNotification (a
 * notification, shown in the status bar as the SDK shows it; a tap on it goes to
 * cn.jpush.android.service.NotificationTapReceiver). Both reach the receivers the manifest
 * registers, by broadcast within the app's package: the legacy actions (MESSAGE_RECEIVED,
 * NOTIFICATION_RECEIVED, NOTIFICATION_OPENED, category = the package) and RECEIVE_MESSAGE for
 * the JPushMessageReceiver subclass.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    /** What the app's JPushMessageReceiver subclass is registered for. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** The stand-in's own broadcast: a tap on a notification it posted. */
    public static final String ACTION_STAND_IN_TAP = "cn.jpush.android.stand_in.NOTIFICATION_TAP";
    /** Which callback of JPushMessageReceiver a RECEIVE_MESSAGE broadcast is for, and its argument. */
    public static final String EXTRA_STAND_IN_KIND = "cn.jpush.android.stand_in.KIND";
    public static final String EXTRA_STAND_IN_PAYLOAD = "cn.jpush.android.stand_in.PAYLOAD";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_OPENED = "notification_opened";
    public static final String KIND_ALIAS = "alias";

    /** The notification channel the stand-in posts pushes in. */
    public static final String CHANNEL_ID = "jpush_stand_in";

    public static final List<String> OPERATIONS = Collections.synchronizedList(new ArrayList<String>());

    private static final AtomicInteger NEXT_NOTIFICATION_ID = new AtomicInteger(1000);

    private static volatile String alias;

    private JPushInterface() {
    }

    /** Binds this device to the alias (replacing any earlier one); sequence tags the call. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        OPERATIONS.add("setAlias:" + sequence + ":" + newAlias);
        reportAlias(context, sequence, newAlias);
    }

    /** Unbinds this device from its alias. */
    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        OPERATIONS.add("deleteAlias:" + sequence);
        reportAlias(context, sequence, null);
    }

    /** The alias this device is bound to, or null. */
    public static String getAlias() {
        return alias;
    }

    private static void reportAlias(Context context, int sequence, String boundAlias) {
        if (context == null) {
            return;
        }
        JPushMessage result = new JPushMessage();
        result.setSequence(sequence);
        result.setAlias(boundAlias);
        result.setErrorCode(0);
        sendToCallbackReceiver(context, KIND_ALIAS, result);
    }

    /**
     * The push server sends a custom message: the app's receivers get it (MESSAGE_RECEIVED with
     * the message text and its extras, and JPushMessageReceiver.onMessage). Nothing is shown.
     */
    public static void deliverMessage(Context context, CustomMessage message) {
        if (TextUtils.isEmpty(message.messageId)) {
            message.messageId = String.valueOf(NEXT_NOTIFICATION_ID.incrementAndGet());
        }
        Bundle extras = new Bundle();
        extras.putString(EXTRA_MSG_ID, message.messageId);
        extras.putString(EXTRA_TITLE, message.title);
        extras.putString(EXTRA_MESSAGE, message.message);
        extras.putString(EXTRA_EXTRA, message.extra);
        sendLegacy(context, ACTION_MESSAGE_RECEIVED, extras);
        sendToCallbackReceiver(context, KIND_MESSAGE, message);
    }

    /**
     * The push server sends a notification: it is posted in the status bar under
     * message.notificationId (assigned when 0, and returned), and the app's receivers are told
     * (NOTIFICATION_RECEIVED and JPushMessageReceiver.onNotifyMessageArrived). Its content intent
     * is the tap (NotificationTapReceiver).
     */
    public static int deliverNotification(Context context, NotificationMessage message) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (message.notificationId == 0) {
            message.notificationId = NEXT_NOTIFICATION_ID.incrementAndGet();
        }
        if (TextUtils.isEmpty(message.msgId)) {
            message.msgId = String.valueOf(message.notificationId);
        }
        String title = TextUtils.isEmpty(message.notificationTitle)
                ? String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()))
                : message.notificationTitle;

        Intent tap = new Intent(ACTION_STAND_IN_TAP);
        tap.setPackage(app.getPackageName());
        tap.putExtra(EXTRA_STAND_IN_PAYLOAD, message);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent contentIntent = PendingIntent.getBroadcast(app, message.notificationId, tap, flags);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(app, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(app);
        }
        int icon = app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message.notificationContent)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        nm.notify(message.notificationId, builder.build());

        Bundle extras = notificationExtras(message);
        sendLegacy(app, ACTION_NOTIFICATION_RECEIVED, extras);
        sendToCallbackReceiver(app, KIND_NOTIFICATION_ARRIVED, message);
        return message.notificationId;
    }

    /** A notification was tapped (called by NotificationTapReceiver): the app's receivers are told. */
    public static void notifyOpened(Context context, NotificationMessage message) {
        sendLegacy(context, ACTION_NOTIFICATION_OPENED, notificationExtras(message));
        sendToCallbackReceiver(context, KIND_NOTIFICATION_OPENED, message);
    }

    private static Bundle notificationExtras(NotificationMessage message) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_MSG_ID, message.msgId);
        extras.putInt(EXTRA_NOTIFICATION_ID, message.notificationId);
        extras.putString(EXTRA_NOTIFICATION_TITLE, message.notificationTitle);
        extras.putString(EXTRA_ALERT, message.notificationContent);
        extras.putString(EXTRA_EXTRA, message.notificationExtras);
        return extras;
    }

    /** A legacy broadcast (action, category = the package) to the receivers the manifest registers. */
    private static void sendLegacy(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

    /** A RECEIVE_MESSAGE broadcast to the app's JPushMessageReceiver subclass. */
    private static void sendToCallbackReceiver(Context context, String kind, Serializable payload) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_STAND_IN_KIND, kind);
        intent.putExtra(EXTRA_STAND_IN_PAYLOAD, payload);
        context.sendBroadcast(intent);
    }
}
