/*
 * Vivo push receiver built on EMVivoMsgReceiver. A tapped notification opens ChatActivity for the
 * sender id stored under "f" in the message content, and a new registration id is handed to
 * EMPushHelper as a Vivo token.
 */
package com.qw.yjlive.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.platform.vivo.EMVivoMsgReceiver;
import com.vivo.push.model.UPSNotificationMessage;

public class VivoPushReceiver extends EMVivoMsgReceiver {

    private static final String TAG = "VivoPushReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // 自定义点击推送消息栏处理方式
        try {
            Log.e(TAG, "onNotificationMessageClicked: " + msg.getContent());
            // The content is parsed as a single JSON object rather than an array. Any exception
            // from parsing or reading it is caught below, and an empty "f" opens nothing.
            JSONObject jsonObject = JSON.parseObject(msg.getContent());
            String fromUserId = jsonObject.getString("f");
            if (!TextUtils.isEmpty(fromUserId)) {
                Log.d(TAG, "onNotificationMessageClicked: fromUserId = " + fromUserId);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId", fromUserId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.d(TAG, "onReceiveRegId: " + regId);
        // The push type tells EMPushHelper which platform the id belongs to.
        EMPushHelper.getInstance().onReceiveToken(EMPushType.VIVOPUSH, regId);
    }

}
