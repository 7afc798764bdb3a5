package cn.jpush.android.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.URISyntaxException;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/**
 * Part of the JPush stand-in: receives the tap on a notification that JPushInterface posted (the
 * notification's content intent; registered in the manifest for
 * JPushInterface.ACTION_STAND_IN_TAP). It removes the notification, tells the app's receivers
 * (NOTIFICATION_OPENED and JPushMessageReceiver.onNotifyMessageOpened) and opens the screen the
 * notification names (its intentUri, a screen of this app). A notification that names none opens
 * the launcher screen, unless the app registers a receiver for NOTIFICATION_OPENED to do that
 * itself.
 */
public class NotificationTapReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushStandIn";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object payload = intent == null ? null : intent.getSerializableExtra(JPushInterface.EXTRA_STAND_IN_PAYLOAD);
        if (!(payload instanceof NotificationMessage)) {
            return;
        }
        NotificationMessage message = (NotificationMessage) payload;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(message.notificationId);
        }
        JPushInterface.notifyOpened(context, message);

        String pkg = context.getPackageName();
        Intent target = null;
        if (!TextUtils.isEmpty(message.intentUri)) {
            try {
                target = Intent.parseUri(message.intentUri, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                Log.e(TAG, "bad intentUri " + message.intentUri, e);
                return;
            }
            ComponentName component = target.getComponent();
            if (component != null && !pkg.equals(component.getPackageName())) {
                Log.e(TAG, "intentUri names another app's screen: " + message.intentUri);
                return;
            }
            target.setPackage(pkg);
        } else {
            PackageManager pm = context.getPackageManager();
            Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
            opened.addCategory(pkg);
            opened.setPackage(pkg);
            if (pm.queryBroadcastReceivers(opened, 0).isEmpty()) {
                target = pm.getLaunchIntentForPackage(pkg);
            }
        }
        if (target != null) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(target);
        }
    }
}
