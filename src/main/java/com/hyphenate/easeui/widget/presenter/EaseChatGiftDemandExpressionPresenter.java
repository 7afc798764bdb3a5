/*
 * Fulfils a gift that a chat partner asked for: tapping a received, unfulfilled demand bubble
 * parses the gift JSON stored on the message and calls the send-gift API. The gift count and
 * sender id are validated before the request. Female non-VIP users are stopped at a VIP dialog for
 * type "2" gifts. isSendingGift blocks overlapping requests: it is set just before the request and
 * cleared on a network failure, an error or completion. On success the message is marked as
 * fulfilled, the cached balance is reduced, a gift message goes out through the top ChatActivity,
 * and an animation plays.
 */
package com.hyphenate.easeui.widget.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowGiftDemand;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.SendGiftRequestBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VChatGiftBean;

import common.util.ProcessKiller;
import app.device.AppResources;
import app.api.UserManager;
import app.api.DialogUtils;
import app.api.ToastUtils;
import app.api.network.NetworkUtils;
import app.api.ApiClient;

public class EaseChatGiftDemandExpressionPresenter extends EaseChatTextPresenter {
    public static final String TAG = "EaseChatGiftDemandExpre";
    public boolean isSendingGift = false;

    /**
     * Returns the em_gift_demand attribute as JSON text, or an empty string when reading it
     * throws; sendGift treats empty as nothing to send.
     */
    private String getEmGiftString(EMMessage message) {
        String gitString = "";
        try {
            gitString = message.getJSONObjectAttribute("em_gift_demand").toString();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return gitString;
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // Only received demands can be paid. The em_gift_demand_is_send flag, which onNext sets,
        // keeps a second tap from paying for the same message twice.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            boolean isSend = message.getBooleanAttribute("em_gift_demand_is_send", false);
            if (!isSend) {
                sendGift(message);
            }
        }
    }

    @Override
    public void handleReceiveMessage(EMMessage message) {
    }

    private void sendGift(EMMessage message) {
        if (message == null) return;

        String giftStr = getEmGiftString(message);
        if (TextUtils.isEmpty(giftStr)) return;

        VChatGiftBean chatGiftBean = AppResources.parseGift(giftStr);
        if (chatGiftBean == null) return;

        String giftCount = chatGiftBean.getGiftCount();
        String giftType = chatGiftBean.getGiftType();
        int currencyNumber = chatGiftBean.getCurrencyNumber();

        // Both values arrive as strings, and the sender id must be numeric because it becomes the
        // anchor user id. Any parse failure returns before isSendingGift is touched, so no reset
        // is needed.
        final int giftNumber;
        final long anchorUserId;
        try {
            giftNumber = Integer.parseInt(giftCount);
            anchorUserId = Long.parseLong(message.getFrom());
        } catch (NumberFormatException e) {
            Log.w(TAG, "invalid gift demand", e);
            return;
        }
        if (giftNumber <= 0) return;

        // A gift type of "2" needs VIP status for female users, who get the VIP dialog instead of
        // a send.
        if (TextUtils.equals(String.valueOf(2), giftType)) {
            if (UserManager.getInstance().isFemale()) {
                if (!UserManager.getInstance().isVip()) {
                    DialogUtils.showVipRightsDialog(3);
                    return;
                }
            }
        }

        // A tap made while a request is still in flight is dropped here.
        if (isSendingGift) {
            Log.d(TAG, "发送礼物");
            return;
        }

        isSendingGift = true;

        SendGiftRequestBean sendGiftRequestBean = new SendGiftRequestBean();
        sendGiftRequestBean.setGiftId(chatGiftBean.getId());
        sendGiftRequestBean.setAnchorUserId(anchorUserId);
        sendGiftRequestBean.setGiftNumber(giftNumber);

        // No callback runs when the request is skipped, so the flag is cleared here or every later
        // tap would be ignored.
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            isSendingGift = false;
            return;
        }

        ApiClient.getInstance().sendGift(sendGiftRequestBean, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onError(String msg) {
                // Any error, whatever its message, clears the flag and shows the recharge dialog.
                isSendingGift = false;
                DialogUtils.showRechargeDialog();
            }

            @Override
            public void onNext(@NonNull NetBaseResponseBean netBaseResponseBean) {
                // 更改消息状态
                message.setAttribute("em_gift_demand_is_send", true);
                EMClient.getInstance().chatManager().updateMessage(message);
                // 更改余额
                UserDetailInfoBean userDetailInfoBean = UserManager.getInstance().getUserInfo();
                // The local balance drops by the unit price times the count, so 10 per gift times
                // 3 gifts deducts 30 without refetching the user info.
                int totalIntimacy = currencyNumber * giftNumber;
                userDetailInfoBean.setCurrencyNumber(userDetailInfoBean.getCurrencyNumber() - totalIntimacy);
                // 发送礼物
                sendGiftMessage(message.getFrom(), chatGiftBean.getId(), chatGiftBean.getCurrencyUrl(), chatGiftBean.getCurrencyName(), chatGiftBean.getCurrencyNumber(), chatGiftBean.getGiftCount());
                // 动画
                UserManager.getInstance().showGiftAnimation(chatGiftBean.getId(), false);
            }

            @Override
            public void onComplete() {
                isSendingGift = false;
            }
        });

    }

    @Override
    public EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowGiftDemand(context, message, position, adapter);
    }

    /**
     * Delivers the gift message only when the top activity is a ChatActivity; otherwise nothing is
     * sent. giftCount is parsed to an int again here.
     */
    public void sendGiftMessage(String toChatUserId, long giftId, String currencyUrl, String currencyName, int currencyNumber, String giftCount) {
        UserManager.getInstance().getUserInfo();
        Activity activity = ProcessKiller.getTopActivity();
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).sendGiftMsg(giftId, currencyUrl, currencyName, Integer.parseInt(giftCount));
        }
    }

}
