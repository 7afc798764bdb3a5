package com.hyphenate.easeui.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VChatGiftBean;

import app.api.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Helpers shared by the chat screens: storage check, the sender profile and push payload every
 * chat message carries, and the gift message.
 */
public class EaseCommonUtils {

    /**
     * 检测Sdcard是否存在
     */
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Short text of a message for a push or a list: the text itself, or "[图片消息]" and the like.
     */
    public static String getMessageDigest(EMMessage message) {
        if (message == null || message.getType() == null) {
            return "";
        }
        switch (message.getType()) {
            case TXT:
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                return body == null || body.getMessage() == null ? "" : body.getMessage();
            case IMAGE:
                return "[图片消息]";
            case VOICE:
                return "[语音消息]";
            case VIDEO:
                return "[视频消息]";
            case FILE:
                return "[文件消息]";
            case LOCATION:
                return "[位置消息]";
            default:
                return "";
        }
    }

    /**
     * Sets the push payload "em_apns_ext": title "您收到一条新消息", content "nickname: digest", and
     * the launcher class for the badge.
     */
    public static void setMessagePushInfo(EMMessage message) {
        if (message == null) {
            return;
        }
        UserDetailInfoBean bean = UserManager.getInstance().getUserInfo();
        String nickName = bean == null ? "" : bean.getNickName();
        JSONObject extObject = new JSONObject();
        try {
            extObject.put("em_push_name", "您收到一条新消息");
            String digest = getMessageDigest(message);
            if (!TextUtils.isEmpty(digest)) {
                extObject.put("em_push_content", nickName + ": " + digest);
            }
            extObject.put("em_huawei_push_badge_class", "com.qw.yjlive.login.SplashActivity");
            message.setAttribute("em_apns_ext", extObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sender's profile that the receiving side shows (name, number, avatar, balance, grade,
     * age), and that the message is not a call record.
     */
    public static void setUserProfile(EMMessage message) {
        UserDetailInfoBean bean = UserManager.getInstance().getUserInfo();
        if (message == null || bean == null) {
            return;
        }
        message.setAttribute("nickName", bean.getNickName());
        message.setAttribute("userNumber", bean.getUserNumber());
        message.setAttribute("avatar", bean.getAvatar());
        message.setAttribute("userMoney", String.valueOf(bean.getCurrencyNumber()));
        message.setAttribute("getGrade", String.valueOf(bean.getLevel()));
        message.setAttribute("age", String.valueOf(bean.getAge()));
        message.setAttribute("is_voice_call", false);
        message.setAttribute("is_video_call", false);
    }

    /**
     * A "[礼物消息]" text message to toUserName with the gift under "em_gift" (name, picture,
     * count, id) and "em_is_gift_expression" set, plus the sender profile and push info. Null
     * without a receiver.
     */
    public static EMMessage createGiftMessage(String toUserName, long giftId, String giftUrl, String giftName, long count) {
        if (TextUtils.isEmpty(toUserName)) {
            return null;
        }
        EMMessage message = EMMessage.createTxtSendMessage("[礼物消息]", toUserName);
        setUserProfile(message);
        VChatGiftBean giftBean = new VChatGiftBean();
        giftBean.setCurrencyName(giftName);
        giftBean.setCurrencyUrl(giftUrl);
        giftBean.setGiftCount(String.valueOf(count));
        giftBean.setId(giftId);
        try {
            message.setAttribute("em_gift", new JSONObject(giftBean.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_is_gift_expression", true);
        setMessagePushInfo(message);
        return message;
    }

    /**
     * A gift demand arrives twice: as a command message (the pop-up) and as a "[索取礼物]" text
     * message (the chat row). When the demand is paid through the command message, this marks the
     * newest unpaid text demand of the same sender for the same gift and count as paid too, so the
     * row cannot be paid a second time.
     */
    public static void markGiftDemandTextPaid(EMMessage paidMessage) {
        if (paidMessage == null || paidMessage.getType() != EMMessage.Type.CMD) {
            return;
        }
        JSONObject paidGift = giftDemandJson(paidMessage, "em_gift");
        if (paidGift == null) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(paidMessage.getFrom());
        if (conversation == null) {
            return;
        }
        List<EMMessage> messages = conversation.getAllMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            EMMessage message = messages.get(i);
            if (message.direct() != EMMessage.Direct.RECEIVE
                    || message.getBooleanAttribute("em_gift_demand_is_send", false)) {
                continue;
            }
            JSONObject gift = giftDemandJson(message, "em_gift_demand");
            if (gift != null && gift.optLong("id") == paidGift.optLong("id")
                    && TextUtils.equals(gift.optString("giftCount"), paidGift.optString("giftCount"))) {
                message.setAttribute("em_gift_demand_is_send", true);
                EMClient.getInstance().chatManager().updateMessage(message);
                return;
            }
        }
    }

    private static JSONObject giftDemandJson(EMMessage message, String key) {
        try {
            return message.getJSONObjectAttribute(key);
        } catch (HyphenateException e) {
            return null;
        }
    }
}
