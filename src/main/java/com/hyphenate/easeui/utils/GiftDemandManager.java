/*
 * Builds and sends gift-demand messages, and keeps a queue of received demands that it shows one
 * at a time in a GiftDemandShowDialog. demandGift builds two messages through createGiftDemandMsg,
 * a command message and a text message, and sends both. Incoming demands enter through addMessage,
 * which keeps one per sender. showGiftDemandDialog picks a queued message and opens a new dialog
 * for it, replacing any dialog already open. Each dialog's dismiss listener removes its message
 * from mMessages, so the queue and mDialog are the state these calls share.
 */
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.hx.CallActivity;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.easeui.widget.GiftDemandShowDialog;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VChatGiftBean;

import com.qw.commonutilslib.Utils;
import common.util.ProcessKiller;
import app.api.ApiClient;
import app.api.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDemandManager {
    public static final String    TAG     = "GiftDemandManager";
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance from
     * other threads.
     */
    public static volatile GiftDemandManager instance;
    /**
     * Dialog opened last by showGiftDemandDialog. A new one replaces it on every show, and
     * dismissDialog checks it.
     */
    public GiftDemandShowDialog        mDialog;
    /**
     * Received demands waiting to be shown. addMessage keeps at most one per sender, and a
     * dialog's dismiss listener removes the message it showed.
     */
    public List<EMMessage>     mMessages                      = new ArrayList<>();

    /**
     * A CMD type gets a command body with action "action_gift_demand" and the gift JSON under
     * "em_gift". Any other type becomes a text message with a fixed body, the gift JSON under
     * "em_gift_demand" and push info. Both carry the logged-in user's profile as attributes.
     */
    private EMMessage createGiftDemandMsg(EMMessage.Type messageType,String toUserNeiCode,long currencyId,String currencyUrl,String currencyName,
                                          int currencyNumber,long giftCount,String giftType) {
        EMMessage emMessage;
        if (messageType.equals(EMMessage.Type.CMD)){
            emMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
            EMCmdMessageBody cmdMessageBody = new EMCmdMessageBody("action_gift_demand");
            emMessage.addBody(cmdMessageBody);
        } else {
            emMessage = EMMessage.createTxtSendMessage("[索取礼物]", toUserNeiCode);
        }
        UserDetailInfoBean bean = UserManager.getInstance().getUserInfo();

        emMessage.setTo(toUserNeiCode);
        emMessage.setAttribute("nickName", bean.getNickName());
        emMessage.setAttribute("userNumber", bean.getUserNumber());
        emMessage.setAttribute("avatar", bean.getAvatar());
        emMessage.setAttribute("userMoney", String.valueOf(bean.getCurrencyNumber()));
        emMessage.setAttribute("getGrade", String.valueOf(bean.getLevel()));
        emMessage.setAttribute("age", String.valueOf(bean.getAge()));
        emMessage.setAttribute("is_voice_call",false);
        emMessage.setAttribute("is_video_call",false);

        VChatGiftBean chatGiftBean = new VChatGiftBean();
        chatGiftBean.setCurrencyName(currencyName);
        chatGiftBean.setCurrencyUrl(currencyUrl);
        chatGiftBean.setGiftCount(String.valueOf(giftCount));
        chatGiftBean.setCurrencyNumber(currencyNumber);
        chatGiftBean.setId(currencyId);
        chatGiftBean.setGiftType(giftType);
        // The gift fields are serialized through the bean's toString and parsed back as JSON, so
        // that string must be valid JSON. If parsing fails, the exception is only printed and the
        // message is returned without gift data (and, for text, without push info).
        String giftToString = chatGiftBean.toString();
        try {
            JSONObject object = new JSONObject(giftToString);
            if (messageType.equals(EMMessage.Type.CMD)){
                emMessage.setAttribute("em_gift", object);
            } else {
                emMessage.setAttribute("em_gift_demand", object);
                EaseCommonUtils.setMessagePushInfo(emMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emMessage;
    }

    public static GiftDemandManager getInstance() {
        if (instance == null) {
            synchronized (GiftDemandManager.class) {
                if (instance == null) {
                    instance = new GiftDemandManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reports a sent message of type "7" to the server. Every callback is empty, so the outcome is
     * ignored.
     */
    private void notifServiceAfterSendMessage(String toUserNeiCode, String type) {
        ApiClient.getInstance()
                .notifyMessageSent(toUserNeiCode, type, new ApiClient.ResultCallback<NetBaseResponseBean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onNext(@NonNull NetBaseResponseBean bean) {
                    }
                });
    }

    /**
     * Older messages with the same getFrom() are removed before the new one is added. For example,
     * with demands from A and B queued, a new demand from A leaves B and the new A. A message
     * already in the list is ignored.
     */
    public synchronized void addMessage(EMMessage message){
        if (!mMessages.contains(message)){
            List<EMMessage> repeatMsgs = new ArrayList<>();
            for (EMMessage msg : mMessages){
                if (msg.getFrom().equals(message.getFrom())){
                    repeatMsgs.add(msg);
                }
            }
            if (!repeatMsgs.isEmpty()){
                mMessages.removeAll(repeatMsgs);
            }
            mMessages.add(message);
        }
    }

    public void demandGift(String toUserNeiCode,long currencyId,String currencyUrl,String currencyName,
                           int currencyNumber,long giftCount,String giftType){
        // Both messages come from the same arguments. The command message is always sent straight
        // through the chat manager.
        EMMessage cmdMsg = createGiftDemandMsg(EMMessage.Type.CMD, toUserNeiCode, currencyId,
            currencyUrl, currencyName, currencyNumber, giftCount, giftType);
        EMMessage amdMsg = createGiftDemandMsg(EMMessage.Type.TXT, toUserNeiCode, currencyId,
            currencyUrl, currencyName, currencyNumber, giftCount, giftType);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
        Activity activity = ProcessKiller.getTopActivity();
        // If a chat screen is on top, the text message goes through that screen. Otherwise the
        // server is notified with type "7" first, and the message is sent directly.
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).sendMessage(amdMsg);
        } else {
            notifServiceAfterSendMessage(toUserNeiCode, "7");
            EMClient.getInstance().chatManager().sendMessage(amdMsg);
        }
    }

    /**
     * Closes the open dialog only when the activity that created it has the same simple class name
     * as the given one, so a dialog belonging to another screen stays open.
     */
    public void dismissDialog(Activity activity) {
        if (mDialog != null && mDialog.isShowing()) {
            if (mDialog.mActivity != null && TextUtils.equals(mDialog.mActivity.getClass().getSimpleName()
                , activity.getClass().getSimpleName())) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Shows the first queued demand from the given sender. A null or empty sender id, or no match,
     * shows nothing.
     */
    public synchronized void showGiftDemandDialog(Activity activity,String fromUserNeiCode) {
        if (TextUtils.isEmpty(fromUserNeiCode)){
            return;
        }
        for (EMMessage message : mMessages){
            if (message.getFrom().equals(fromUserNeiCode)){
                showGiftDemandDialog(activity, message);
                break;
            }
        }
    }

    /**
     * Only female users see demand dialogs. A null activity falls back to the top activity.
     * Nothing is shown unless the app is in the foreground and the activity is a live call or chat
     * screen.
     */
    public synchronized void showGiftDemandDialog(Activity  activity,EMMessage eMMessage) {
        if (!UserManager.getInstance().isFemale()) {
            return;
        }
        if (activity == null){
            activity = ProcessKiller.getTopActivity();
        }
        if (!Utils.isAppInForeground() || null == activity ||
                activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (!(activity instanceof CallActivity) && !(activity instanceof ChatActivity)) {
            return;
        }

        Log.d(TAG, "showGiftDemandDialog: 礼物索取");
        // A dialog still showing is dismissed first, and its own listener then removes its message
        // from the queue.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        final GiftDemandShowDialog giftDemandShowDialog = new GiftDemandShowDialog(activity);
        giftDemandShowDialog.show(eMMessage);
        mDialog = giftDemandShowDialog;
        // Removing the message on dismiss stops the by-sender lookup from showing a closed demand
        // again.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMessages.remove(eMMessage);
            }
        });
    }
}
