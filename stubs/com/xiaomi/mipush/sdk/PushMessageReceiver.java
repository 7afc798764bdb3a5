package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK's receiver base. The app registers its subclass in the manifest
 * for MiPushClient.ACTION_RECEIVE_MESSAGE, ACTION_MESSAGE_ARRIVED and ACTION_ERROR; MiPushClient's
 * deliver methods send those broadcasts and onReceive hands each to its callback: a notified
 * message on RECEIVE_MESSAGE is a tap on the notification, an unnotified one a pass-through
 * message. The callbacks do nothing here; the subclass overrides them.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (MiPushClient.ACTION_RECEIVE_MESSAGE.equals(action)) {
            MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
            if (message == null) {
                return;
            }
            if (message.isNotified()) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        } else if (MiPushClient.ACTION_MESSAGE_ARRIVED.equals(action)) {
            MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
            if (message != null) {
                onNotificationMessageArrived(context, message);
            }
        } else if (MiPushClient.ACTION_ERROR.equals(action)) {
            MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(MiPushClient.EXTRA_COMMAND);
            String[] permissions = intent.getStringArrayExtra(MiPushClient.EXTRA_PERMISSIONS);
            if (permissions != null) {
                onRequirePermissions(context, permissions);
            }
            if (command != null) {
                if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                    onReceiveRegisterResult(context, command);
                }
                onCommandResult(context, command);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
