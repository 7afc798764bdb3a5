/*
 * Handles Huawei push callbacks. A tapped notification opens a chat with the sender named in its
 * payload, and incoming push messages are logged and passed to the base receiver. A new token is
 * forwarded to the EMClient chat SDK only when it is non-empty.
 */
package com.qw.yjlive.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.util.EMLog;

public class HMSPushReceiver extends PushReceiver {
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        String TAG = "HMSPushReceiver";
        Log.d(TAG, "onEvent: " + event.name() + " , " + extras.toString());
        // Only a notification being opened is acted on; every other event is just logged above.
        if (Event.NOTIFICATION_OPENED.equals(event)) {
            String msgStr = extras.getString("pushMsg");
            if (!TextUtils.isEmpty(msgStr)) {
                Log.d(TAG, "onEvent: " + msgStr);
                try {
                    // The pushMsg extra is read as a JSON array whose first element must be an
                    // object holding the sender id under "f". An empty array, a non-object element
                    // or bad JSON throws and ends in the catch below, so no chat opens.
                    JSONArray array = JSON.parseArray(msgStr);
                    JSONObject jsonObject = (JSONObject) array.get(0);
                    String fromUserId = jsonObject.getString("f");
                    if (!TextUtils.isEmpty(fromUserId)) {
                        Log.d(TAG, "onNotificationMessageClicked: fromUserId = " + fromUserId);
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("userId", fromUserId);
                        // A receiver's context is not an activity, so the chat screen needs its
                        // own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        String TAG = "HMSPushReceiver";
        Log.d(TAG, "onPushMsg: " + msg);
        return super.onPushMsg(context, msg, extras);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // A null or empty token is treated as a failed registration, and nothing is sent to the
        // server.
        if (token != null && !token.equals("")) {
            // 将 token 传递给 SDK
            EMLog.d("HMSPushReceiver", "register huawei hms push token success token:" + token);
            EMClient.getInstance().sendHMSPushTokenToServer("YOUR_HMS_APP_ID", token);
        } else {
            EMLog.e("HMSPushReceiver", "register huawei hms push token fail!");
        }
    }
}
