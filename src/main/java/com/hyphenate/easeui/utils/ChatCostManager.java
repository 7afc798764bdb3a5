/*
 * Decides whether the current user may send a chat message, based on the per-type price, the
 * balance and anchor or VIP status, then sends the message through the chat SDK and bills it
 * afterwards. sendMessage is the entry point. It gates the user, runs costMoney and showWarnDialog
 * for non-text messages and an inline balance check for plain text, then reports the message type
 * to the server before sending. The status callback attached before sending calls
 * packageAndRequest once delivery succeeds. That method posts a billing record through
 * sendCostInterface and hands the result to the caller's CostMoneyCallBack. sendTextMsg builds a
 * text message and decorates it with processAttrMsg before it takes the same path.
 */
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.bean.CallRecordLogResultBean;
import com.qw.commonutilslib.bean.CallRecordRequestBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VideoPriceBean;

import app.api.ActivityStackManager;
import app.api.ApiClient;
import app.api.ChatCallManager;
import app.api.DialogUtils;
import app.api.LogUtils;
import app.api.ToastUtils;
import app.api.UserManager;
import app.api.listener.DialogClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据消息类型计算并扣除聊天消费
 */
public class ChatCostManager {
    /**
     * Result of the billing request: onSuccess receives the server's record data and onFail
     * reports a request error. The VIP text path and the gift paths call neither.
     */
    public interface CostMoneyCallBack<T> {
        void onSuccess(T t);

        void onFail();
    }

    /**
     * The holder class defers creating the single instance until getInstance first touches it, and
     * JVM class initialisation makes that creation happen once.
     */
    public static class ChatCostManagerHolder {
        public static final ChatCostManager chatCostManager = new ChatCostManager();
    }

    public static ChatCostManager getInstance() {
        return ChatCostManagerHolder.chatCostManager;
    }

    private ChatCostManager() {
    }

    /**
     * True when the "em_gift" string attribute is non-empty. An SDK exception is swallowed and
     * counts as not a gift.
     */
    private boolean isGiftRow(EMMessage message) {
        boolean result = false;
        try {
            result = !TextUtils.isEmpty(
                    message.getStringAttribute("em_gift"));
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean isGiftDemandMessage(EMMessage message) {
        boolean result = false;
        try {
            result = !TextUtils.isEmpty(
                    message.getStringAttribute("em_gift_demand"));
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Prefers the JSON form of "em_gift" and falls back to the string form when that serialises
     * empty. An exception from either lookup returns the empty string, which callers read as "not
     * a gift".
     */
    private String getEmGiftString(EMMessage message) {
        String emGift = "";
        try {
            emGift = message.getJSONObjectAttribute("em_gift").toString();
            if (TextUtils.isEmpty(emGift)) {
                emGift = message.getStringAttribute("em_gift");
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return emGift;
    }

    public boolean costMoney(EMMessage message) {
        return costMoney(message, false);
    }

    public boolean costMoney(EMMessage message, boolean checkMoney) {
        return costMoney(message, 1, checkMoney);
    }

    /**
     * Cost is the unit price times count. With a text price of 2, a count of 3 and a balance of 5,
     * cost is 6: with checkMoney a toast shows and false is returned, and without it
     * showWarnDialog gets a balance of -1. Types other than text, image and voice cost 0.
     */
    public boolean costMoney(EMMessage message, int count, boolean checkMoney) {
        long userMoney = UserManager.getInstance().getUserInfo().getCurrencyNumber();
        VideoPriceBean videoPriceBean = UserManager.getInstance().getChatPrice();
        EMMessage.Type type = message.getType();

        long cost = 0L;
        if (type == EMMessage.Type.TXT) {
            // Only text falls back to the video price when no chat price is loaded; image and
            // voice read the chat price directly.
            if (videoPriceBean == null) {
                cost = Long.parseLong(UserManager.getInstance().getVideoPrice().getTextNumber());
            } else {
                cost = Long.parseLong(videoPriceBean.getTextNumber());
            }
        } else if (type == EMMessage.Type.IMAGE) {
            cost = Long.parseLong(videoPriceBean.getImgNumber());
        } else if (type == EMMessage.Type.VOICE) {
            cost = Long.parseLong(videoPriceBean.getVoicemessageNumber());
        }

        cost = count * cost;
        if (checkMoney && cost > userMoney) {
            ToastUtils.showToast("当前余额不足~");
            return false;
        }
        return showWarnDialog(message, userMoney - cost);
    }

    //用户类型: 0:非VIP无余额, 1:非VIP有余额, 2:VIP或主播无余额, 3:VIP或主播有余额
    public int getUserType() {
        UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
        long userMoney = userInfo.getCurrencyNumber();
        int userType;
        // Anchors are handled exactly like VIPs, so both land in 2 or 3 depending only on whether
        // the balance is positive.
        if (userInfo.isIsAnchor()) {
            if (userMoney > 0) {
                userType = 3;
            } else {
                userType = 2;
            }
        } else {
            if (UserManager.getInstance().isVip()) {
                if (userMoney > 0) {
                    userType = 3;
                } else {
                    userType = 2;
                }
            } else {
                if (userMoney > 0) {
                    userType = 1;
                } else {
                    userType = 0;
                }
            }
        }
        return userType;
    }

    /**
     * balance is what remains after the charge and may be negative. The method returns true only
     * when sending may go ahead, and shows the matching recharge or VIP dialog otherwise.
     */
    public boolean showWarnDialog(EMMessage message, long balance) {
        boolean result;

        EMMessage.Type type = message.getType();
        int userType = getUserType();
        UserDetailInfoBean bean = UserManager.getInstance().getUserInfo();

        // For text, only non-VIP users who have money pass, and only if the remainder is not
        // negative. Types 2 and 3 get false here, but sendMessage never routes text through
        // costMoney, so this branch is not reached from it.
        if (type == EMMessage.Type.TXT) {
            if (userType == 0) {
                DialogUtils.showRechargeDialog();
                result = false;
            } else if (userType == 1) {
                if (balance >= 0) {
                    result = true;
                } else {
                    DialogUtils.showRechargeDialog();
                    result = false;
                }
            } else {
                LogUtils.log("I am your father~");
                result = false;
            }

        } else if (type == EMMessage.Type.IMAGE) {
            // Image and voice first need VIP or anchor status, using VIP dialog 6 for images and 7
            // for voice. They then need a positive balance and a remainder that is not negative.
            if (userType == 0 || userType == 1) {
                DialogUtils.showVipRightsDialog(6);
                result = false;
            } else if (userType == 2 || balance < 0) {
                DialogUtils.showRechargeDialog();
                result = false;
            } else {
                result = true;
            }

        } else if (type == EMMessage.Type.VOICE) {
            if (userType == 0 || userType == 1) {
                DialogUtils.showVipRightsDialog(7);
                result = false;
            } else if (userType == 2 || balance < 0) {
                DialogUtils.showRechargeDialog();
                result = false;
            } else {
                result = true;
            }

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Stamps the sender's profile onto the message and builds the push extension. The push content
     * is "nickname: text" for text messages and a fixed label for media types, and it is left out
     * for other types, so only the push name key is set for them.
     */
    private EMMessage processAttrMsg(EMMessage message){
        UserDetailInfoBean bean = UserManager.getInstance().getUserInfo();
        message.setAttribute("nickName", bean.getNickName());
        message.setAttribute("userNumber", bean.getUserNumber());
        message.setAttribute("avatar", bean.getAvatar());
        message.setAttribute("userMoney", String.valueOf(bean.getCurrencyNumber()));
        message.setAttribute("getGrade",String.valueOf(bean.getLevel()));
        message.setAttribute("age",String.valueOf(bean.getAge()));

        String msg = "";

        JSONObject extObject = new JSONObject();
        try {
            extObject.put("em_push_name","您收到一条新消息");
            if(message.getType().equals(EMMessage.Type.TXT)){
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                msg = txtBody.getMessage();
            }else if(message.getType().equals(EMMessage.Type.IMAGE)){
                msg = "[图片消息]";
            }else if(message.getType().equals(EMMessage.Type.VOICE)){
                msg = "[语音消息]";
            }else if(message.getType().equals(EMMessage.Type.VIDEO)){
                msg = "[视频消息]";
            }else if(message.getType().equals(EMMessage.Type.FILE)){
                msg = "[文件消息]";
            }else if(message.getType().equals(EMMessage.Type.LOCATION)){
                msg = "[位置消息]";
            }

            if(!TextUtils.isEmpty(msg)){
                extObject.put("em_push_content",bean.getNickName()+": "+msg);
            }
            extObject.put("em_huawei_push_badge_class","com.qw.yjlive.login.SplashActivity");
            message.setAttribute("em_apns_ext",extObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * callBack is invoked only after the send succeeds and the billing request returns.
     */
    public void sendMessage(EMMessage message, CostMoneyCallBack callBack) {
        // Users who are neither female nor anchors are stopped before anything else, with a dialog
        // whose confirm button opens the verification screen by class name. Their message is not
        // sent.
        if (!UserManager.getInstance().isFemale()) {
            if (!UserManager.getInstance().getUserInfo().isIsAnchor()) {
                DialogUtils.showPinkConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new DialogClickListener() {
                    @Override
                    public void leftClick() {
                    }

                    @Override
                    public void rightClick() {
                        try {
                            Activity activity = ActivityStackManager.getInstance().getActivity();
                            Class<?> anchorAuthenticationActivity = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                            Intent intent = new Intent(activity, anchorAuthenticationActivity);
                            activity.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            }
        }

        // The null check comes after the gate, so a null message still shows the verification
        // dialog to such users.
        if (message == null) {
            return;
        }

        if (!UserManager.getInstance().getUserInfo().isIsAnchor()) { //当前用户不是主播才需要进行消费
            EMMessage.Type type = message.getType();
            // The || short-circuits, so costMoney and its dialogs run only for non-text messages;
            // plain text is checked against the balance below instead.
            boolean canSend = type == EMMessage.Type.TXT || costMoney(message); // 文字消息在下面单独检查余额
            if (type == EMMessage.Type.TXT) {
                if (TextUtils.isEmpty(getEmGiftString(message))) {
                    //文字消息
                    if (UserManager.getInstance().getVipType() == 3) { //VIP类型为3时直接发送
                        //消息发送前，通知后台执行业务
                        notifServiceAfterSendMessage(message);
                        // This send attaches no status callback, so VIP type 3 text never reaches
                        // packageAndRequest.
                        EMClient.getInstance().chatManager().sendMessage(message);
                        return;
                    }
                    long userMoney = UserManager.getInstance().getUserInfo().getCurrencyNumber();
                    // The balance must cover one text message at the chat price. Gift texts skip
                    // this check and carry on to the billed path, where packageAndRequest then
                    // skips them.
                    if (userMoney < Long.parseLong(UserManager.getInstance().getChatPrice().getTextNumber())) {  //余额不足不能发，充值
                        DialogUtils.showRechargeDialog();
                        return;
                    }
                }
                //礼物消息继续后面的发送流程
            } else {
                //非文字消息，比如图片语音消息
                if (!canSend) {
                    return;
                }
            }
        }

        // The callback is set before sending so that billing happens only after the SDK reports
        // success. Errors and progress are ignored, and conversations involving a secretary
        // account on either side are not billed.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                //消息发送成功
                if (!UserManager.getInstance().isPeerSecretary() && !UserManager.isSecretaryAccount) {
                    packageAndRequest(message,callBack);
                }
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

        //消息发送前，通知后台执行业务
        notifServiceAfterSendMessage(message);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Tells the server which kind of message went out: 6 for a gift, 7 for a gift request, 3 for
     * text, 4 for an image, 5 for voice, and empty for other types. The recipient comes from
     * ChatCallManager's current target, not from the message, and every response is ignored.
     */
    private void notifServiceAfterSendMessage(EMMessage message){
        EMMessage.Type type = message.getType();
        String callType = "";
        if (type == EMMessage.Type.TXT) {
            if (!TextUtils.isEmpty(getEmGiftString(message))) {
                //礼物
                callType = "6";
            } else if (isGiftDemandMessage(message)) {
                //索要礼物
                callType = "7";
            } else {
                //文字
                callType = "3";
            }
        } else if (type == EMMessage.Type.IMAGE) {
            //图片
            callType = "4";
        } else if (type == EMMessage.Type.VOICE) {
            //语音
            callType = "5";
        }

        long userId = ChatCallManager.getInstance().getTargetUserId();
        ApiClient.getInstance().notifyMessageSent(String.valueOf(userId), callType, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(@NonNull NetBaseResponseBean bean) {
            }
        });
    }

    /**
     * Posts one billing unit for the message. Gift messages and VIP type 3 text return without
     * calling callBack. The recipient id is parsed from message.getTo(), so it must be a numeric
     * string or Long.parseLong throws. Types other than text, image and voice are posted with no
     * call type set.
     */
    public void packageAndRequest(EMMessage message, CostMoneyCallBack callBack) {
        if (isGiftRow(message) || message.getBooleanAttribute("em_is_gift_expression",false)) {
            //礼物消息不执行以下扣费逻辑
            LogUtils.e("礼物消息，不执行文本扣费");
            return;
        }

        String targetUser = message.getTo();
        CallRecordRequestBean bean = new CallRecordRequestBean();
        bean.setBeUserId(Long.parseLong(targetUser));
        bean.setNumber(1);
        EMMessage.Type type = message.getType();
        if (type == EMMessage.Type.TXT) {
            //文字
            if (UserManager.getInstance().getVipType() == 3) { //VIP类型为3时不扣费
                return;
            }
            bean.setCallType("3");

        } else if (type == EMMessage.Type.IMAGE) {
            //图片
            bean.setCallType("4");

        } else if (type == EMMessage.Type.VOICE) {
            //语音
            bean.setCallType("5");
        }
        sendCostInterface(bean,callBack);
    }

    private void sendCostInterface(CallRecordRequestBean bean,CostMoneyCallBack callBack){
        ApiClient.getInstance().addCallRecordLog(bean, new ApiClient.ResultCallback<NetBaseResponseBean<CallRecordLogResultBean>>() {
            @Override
            public void onError(String msg) {
                // Non-anchor users also see the error text as a toast, while anchors only get
                // onFail.
                if (callBack != null) {
                    callBack.onFail();
                }
                if (!UserManager.getInstance().getUserInfo().isIsAnchor()) {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onNext(@NonNull NetBaseResponseBean<CallRecordLogResultBean> resultBean) {
                if (callBack != null) {
                    callBack.onSuccess(resultBean.getData());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void sendTextMsg(String text, String toChatUsername, CostMoneyCallBack callBack) {
        EMMessage message = EMMessage.createTxtSendMessage(text,toChatUsername);
        // Decorating before sendMessage means the profile attributes and push text are on the
        // message before it is reported to the server and sent.
        processAttrMsg(message);
        sendMessage(message,callBack);
    }
}
