package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for the JPush SDK's callback receiver. The app registers its subclass in the manifest
 * for the action cn.jpush.android.intent.RECEIVE_MESSAGE (category: the app's package); the
 * stand-in JPushInterface sends it what arrived (custom messages, notifications, a tap on a
 * notification, alias results) and onReceive hands each to its callback. Every callback does
 * nothing here; the subclass overrides the ones it uses.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent == null ? null : intent.getStringExtra(JPushInterface.EXTRA_STAND_IN_KIND);
        if (kind == null) {
            return;
        }
        Serializable payload = intent.getSerializableExtra(JPushInterface.EXTRA_STAND_IN_PAYLOAD);
        switch (kind) {
            case JPushInterface.KIND_MESSAGE:
                onMessage(context, (CustomMessage) payload);
                break;
            case JPushInterface.KIND_NOTIFICATION_ARRIVED:
                onNotifyMessageArrived(context, (NotificationMessage) payload);
                break;
            case JPushInterface.KIND_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, (NotificationMessage) payload);
                break;
            case JPushInterface.KIND_ALIAS:
                onAliasOperatorResult(context, (JPushMessage) payload);
                break;
            default:
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
