package com.qw.yjlive.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "HZL";

	// 打印所有的 intent extra 数据
	public static String describeBundle(Bundle bundle) {
		StringBuilder stringBuilder = new StringBuilder();
		if (bundle == null) {
			return stringBuilder.toString();
		}
		for (String key : bundle.keySet()) {

			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				stringBuilder.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				stringBuilder.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An absent or empty EXTRA adds no line at all, and the loop moves on to the
				// remaining keys.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						// Each field is prefixed with the outer key, so {"a":1,"b":"x"} yields
						// "key:cn.jpush.android.EXTRA, value: [a - 1]" and
						// "key:cn.jpush.android.EXTRA, value: [b - x]".
						stringBuilder.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed EXTRA JSON drops only its own lines. Any fields appended before
					// the error stay, and the other keys are still described.
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				stringBuilder.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return stringBuilder.toString();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// Every action is matched against the raw action string. Only a custom message leads to
		// further processing; the other branches just log.
		try {
			Bundle bundle = intent.getExtras();
			Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Read straight from the intent, so a missing flag reports false.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {
			Logger.e(TAG, "[MyReceiver] onReceive failed: " + e);
		}

	}
	
	/**
	 * Receives every custom message, but only writes a log line.
	 */
	public final void processCustomMessage(Context context, Bundle bundle) {
		Logger.e(TAG,"processCustomMessage");
	}
	

}
