/*
 * Receives Xiaomi MiPush callbacks and keeps the latest registration id, topic, alias, account and
 * accept-time window in instance fields. Arriving, pass-through and clicked messages each record
 * the message's topic, or its alias when no topic is set, and build a localized log line from
 * string resources. A click also opens ChatActivity for the sender id found under "f" in the JSON
 * content. Command results update the field that matches the command only when the result code is
 * 0. Permission requests go to the base class first and are then asked for through utilcode's
 * PermissionUtils.
 */
package com.qw.yjlive.receiver;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.PermissionUtils;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.ChatActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XiaomiPushReceiver extends PushMessageReceiver {
    public static final String TAG = "XiaomiPushReceiver";
    /**
     * Set by a successful register result in onCommandResult or onReceiveRegisterResult.
     */
    public String mRegId;
    public String mTopic;
    public String mAlias;
    public String mAccount;
    /**
     * mStartTime and mEndTime come from the first and second arguments of a successful accept-time
     * command.
     */
    public String mStartTime;
    public String mEndTime;

    /**
     * Formats the current time as month-day followed by 12-hour clock time with no AM/PM marker,
     * so a time of 14:05:09 shows as 02:05:09 after the month and day.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSimpleDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Joins the strings with single spaces, starting and ending with one, so {"a", "b"} gives " a
     * b ". An empty array gives " ", and a null array throws NullPointerException.
     */
    public String arrayToString(String[] strs) {
        String result = " ";

        for (String str : strs) {
            result = result + str + " ";
        }
        return result;
    }

    // 接收服务器推送的透传消息
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());
        // The message content fills the string resource's format argument, and the resulting text
        // is logged below.
        String logText = context.getString(R.string.recv_passthrough_message, message.getContent());
        // Topic takes precedence: the alias is stored only when the message has no topic, and a
        // message with neither leaves both fields unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        Message msg = Message.obtain();
        msg.obj = logText;

        Log.d(TAG, "onReceivePassThroughMessage: " + logText);
    }

    // 接收服务器推送的通知消息
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageArrived is called. " + message.toString());
        String logText = context.getString(R.string.arrive_notification_message, message.getContent());
        // Same topic-before-alias rule as in onReceivePassThroughMessage.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Message msg = Message.obtain();
        msg.obj = logText;
        Log.d(TAG, "onNotificationMessageArrived: " + logText);
    }

    // 通知消息被点击
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageClicked is called. " + message.toString());
        Log.v(TAG, "onNotificationMessageClicked is called. " + message.getContent());
        String logText = context.getString(R.string.click_notification_message, message.getContent());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Message msg = Message.obtain();
        if (message.isNotified()) {
            msg.obj = logText;
        }
        Log.d(TAG, "onNotificationMessageClicked: " + logText);
        try {
            // The content must be a JSON object carrying the sender id under "f". Malformed JSON
            // or a missing object throws into the catch below, and an empty id opens nothing, so
            // in those cases a tap has no effect beyond logging.
            JSONObject jsonObject = JSON.parseObject(message.getContent());
            String fromUserId = jsonObject.getString("f");
            if (!TextUtils.isEmpty(fromUserId)) {
                Log.d(TAG, "onNotificationMessageClicked: fromUserId = " + fromUserId);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId", fromUserId);
                // 从广播接收器启动 Activity 需要新任务
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 接收客户端向服务器发送命令后的响应结果
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are read null-safely: a null or short list leaves cmdArg1 or cmdArg2 null
        // instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String logText;
        // Each branch treats result code 0 as success, stores the first argument in the matching
        // field and formats a success string with it. Any other code formats a failure string with
        // the reason and leaves the fields unchanged.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                logText = context.getString(R.string.register_success);
                // Only this register branch appends the id to the text, as "regId = " followed by
                // cmdArg1.
                logText += "regId = " + mRegId;
            } else {
                logText = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                logText = context.getString(R.string.set_alias_success, mAlias);
            } else {
                logText = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                logText = context.getString(R.string.unset_alias_success, mAlias);
            } else {
                logText = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                logText = context.getString(R.string.set_account_success, mAccount);
            } else {
                logText = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                logText = context.getString(R.string.unset_account_success, mAccount);
            } else {
                logText = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                logText = context.getString(R.string.subscribe_topic_success, mTopic);
            } else {
                logText = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                logText = context.getString(R.string.unsubscribe_topic_success, mTopic);
            } else {
                logText = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the one command that uses two arguments. For arguments [a, b] a
            // success sets mStartTime to a and mEndTime to b, and both appear in the success text.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                logText = context.getString(R.string.set_accept_time_success, mStartTime, mEndTime);
            } else {
                logText = context.getString(R.string.set_accept_time_fail, message.getReason());

            }
        } else {
            // A command string that matches no branch above ends here, and only the message's
            // reason is logged.
            logText = message.getReason();
        }

        Message msg = Message.obtain();
        msg.obj = logText;
        Log.d(TAG, "onCommandResult: " + logText);
    }

    // 接收客户端向服务器发送注册命令后的响应结果
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String logText;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                logText = context.getString(R.string.register_success);
            } else {
                logText = context.getString(R.string.register_fail);
            }
        } else {
            logText = message.getReason();
        }

        Message msg = Message.obtain();
        msg.obj = logText;
        Log.d(TAG, "onReceiveRegisterResult: " + logText);
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // The base class's handling runs first, then the needed permissions are logged and
        // requested.
        super.onRequirePermissions(context, permissions);
        Log.e(TAG, "onRequirePermissions is called. " + "need permission" + arrayToString(permissions));
        //SDK_INT >= M 才有运行时权限申请申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // The requested permissions go to utilcode's permission screen (its translucent
            // UtilsTransActivity, started in a new task since a receiver context has none).
            PermissionUtils.permission(permissions).request();
        }
    }
}
