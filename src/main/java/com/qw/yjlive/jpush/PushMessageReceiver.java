package com.qw.yjlive.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.qw.commonutilslib.ShowGiftAnimationActivity;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.JPushVo;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.TopPiaoChuangBean;
import com.qw.yjlive.LittleHelperActivity;
import com.qw.yjlive.home.HomeActivity;

import app.device.RxBus;
import app.api.ActivityStackManager;
import app.api.UserManager;
import app.api.PrefsStore;
import app.api.LogUtils;
import app.callback.SimpleTask;

import app.common.module.push.TagAliasResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush callback receiver. Tag, alias, mobile-number and tag-check results go to
 * TagAliasResultHandler before super runs. Arrived notifications and foreground custom messages
 * are routed through dispatchPushExtras.
 */
public class PushMessageReceiver extends JPushMessageReceiver {


    @Override
    public void onRegister(Context context, String s) {
        Log.e("HZL", "[onRegister] " + s);
        //自带广播注册
        LogUtils.d(TAG ,"自带广播注册成功回调");
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasResultHandler.getInstance().onAliasResult(context , jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e("HZL", "[onMultiActionClicked] 用户点击了通知栏按钮");
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Only these three extra values are told apart. Every branch only logs.
        if (nActionExtra.equals("my_extra1")) {
            Log.e("HZL", "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e("HZL", "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e("HZL", "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e("HZL", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e("HZL", "[onNotifyMessageArrived] " + notificationMessage);

        final String notificationExtras = notificationMessage.notificationExtras;

        //接受数据
        if (notificationExtras != null) {
            dispatchPushExtras(notificationExtras);
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        LogUtils.d(TAG, "自带广播点击通知回调");
        Log.e("HZL", "[onNotifyMessageOpened] " + notificationMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e("HZL", "[onMessage] " + customMessage);
        LogUtils.d(TAG, "自带广播收到自定义消息回调");
        handleCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e("HZL", "[onNotifyMessageDismiss] " + notificationMessage);
        LogUtils.d(TAG, "自带广播清除通知回调");
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasResultHandler.getInstance().onMobileNumberResult(context , jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e("HZL", "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);

    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasResultHandler.getInstance().onCheckTagResult(context , jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasResultHandler.getInstance().onTagResult(context , jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    public static final String TAG = "HZL";

    @Override
    public void onConnected(Context context, boolean b) {
        Log.e("HZL", "[onConnected] " + b);
        LogUtils.d(TAG, "自带广播长连接状态回调");

    }


    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e("HZL", "[onCommandResult] " + cmdMessage);
        LogUtils.d(TAG, "自带广播注册失败回调");
    }


    //自定义消息处理逻辑
    public final void handleCustomMessage(Context context, CustomMessage customMessage) {
        // Custom messages that arrive while the app is in the background are dropped without being
        // dispatched.
        if (Utils.isAppInForeground()){
            dispatchPushExtras(customMessage.extra);
        }
    }

    /**
     * 遍历极光推送的拓展字段
     *
     * @param str
     */
    public final void dispatchPushExtras(String str) {
        try {
            // This preference gates every push type, and it defaults to allowed when it was never
            // set.
            if (!PrefsStore.getDefault().getBoolean("key_vibrator_allowed", true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.isNull("jPushVo")) {
                return;
            }
            // The value is cast to String and parsed a second time by Gson, so it must be a JSON
            // string and not a nested object.
            String pushVoJson = (String) jsonObject.opt("jPushVo");
            if (!TextUtils.isEmpty(pushVoJson)) {
                LogUtils.d( "极光推送str：" + pushVoJson);
                final JPushVo pushVo = new Gson().fromJson(pushVoJson, JPushVo.class);

                if (TextUtils.equals("1", pushVo.getPushType())) {
                    // The display is handed to UserManager.postToMain instead of running inside
                    // this callback.
                    UserManager.getInstance().postToMain(new SimpleTask() {
                        @Override
                        public void doSomething() {
                            UserManager.getInstance().showJPush(pushVo);
                        }
                    });
                } else if (TextUtils.equals("2", pushVo.getPushType())) {// 礼物飘窗
                    // Marks the gift as coming from a push. It is set before enqueueGift runs.
                    UserManager.giftFromPush=true;
                    TopPiaoChuangBean topPiaoChuangBean = new TopPiaoChuangBean();
                    topPiaoChuangBean.setAvatar(pushVo.getAvatar());
                    topPiaoChuangBean.setContent(pushVo.getContent());
                    topPiaoChuangBean.setName(pushVo.getNickName());
                    topPiaoChuangBean.setId(pushVo.getGiftId());
                    ShowGiftAnimationActivity.enqueueGift(pushVo.getGiftId(), false, topPiaoChuangBean);
                } else if (TextUtils.equals("3", pushVo.getPushType())) { // 小助手消息处理
                    final Activity topActivityOrApp = ActivityStackManager.getInstance().getActivity();
                    // Only anchors count unread helper messages. For example, an anchor at 2 who
                    // gets a push while on HomeActivity posts 3.
                    if (UserManager.getInstance().getUserInfo().isIsAnchor()){
                        UserManager.helperUnreadCount +=1L;
                    }

                    // The reset comes after the increment, so an open helper page always ends at 0
                    // and refreshes its own list.
                    if (topActivityOrApp instanceof LittleHelperActivity){
                        UserManager.helperUnreadCount =0L;
                        ((LittleHelperActivity) topActivityOrApp).fetchHelperList();
                    } else if (topActivityOrApp instanceof HomeActivity){
                        // Only HomeActivity is notified. The count is read when the posted task
                        // runs, and on other screens it just keeps growing.
                        UserManager.getInstance().postToMain(new SimpleTask() {
                            @Override
                            public void doSomething() {
                                NetBaseResponseBean netBaseResponseBean  = new NetBaseResponseBean();
                                netBaseResponseBean.setData(UserManager.helperUnreadCount);
                                RxBus.getInstance().post(netBaseResponseBean);
                            }
                        });

                    }
                }else if (TextUtils.equals("4", pushVo.getPushType())) {
                    UserManager.getInstance().postToMain(new SimpleTask() {
                        @Override
                        public void doSomething() {
                            // Type 4 shows the parsed JPushVo in the same banner as type 1.
                            UserManager.getInstance().showJPush(pushVo);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            LogUtils.e("HZL","e------"+e.getMessage());
            e.printStackTrace();
        }

    }


}
