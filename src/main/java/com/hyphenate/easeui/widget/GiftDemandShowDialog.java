/*
 * Shows a received gift demand in a full-screen dialog and lets the user pay it by tapping.
 * show(EMMessage) reads the gift JSON through getEmGiftString and fills the title, picture and
 * count. A tap on the content calls sendGift, which asks the server to send the gift. On success
 * it marks the demand sent, lowers the local balance and posts a gift message through
 * sendGiftMessage. mEMMessage, set by show, is read by every later step, and isSendingGift blocks
 * a second request while one is in flight.
 */
package com.hyphenate.easeui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.CallActivity;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.SendGiftRequestBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VChatGiftBean;

import common.util.ProcessKiller;
import app.api.ApiClient;
import app.api.DialogUtils;
import app.api.ToastUtils;
import app.api.UserManager;
import app.device.AppResources;
import app.device.ScreenUtils;
import app.api.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDemandShowDialog extends Dialog {

    public static final String TAG = "GiftDemandShowDialog";
    /**
     * Demand being shown. show sets it, and sendGift and its success callback read it.
     */
    public EMMessage mEMMessage;
    /**
     * Activity that created the dialog. GiftDemandManager.dismissDialog compares its class name.
     */
    public Activity  mActivity;
    /**
     * True from the start of a send request until its callback runs or the network check fails.
     * sendGift returns early while it is set.
     */
    public boolean   isSendingGift = false;

    public TextView  tvTitle;
    public ImageView ivGiftPic;
    public TextView  tvGiftNum;
    public ImageView ivGiftFinger;
    public TextView  tvGiftFinger;

    public GiftDemandShowDialog(@NonNull Activity activity) {
        //必须要全屏
        super(activity, R.style.FullScreen_dialog);
        mActivity = activity;
        init();
    }

    /**
     * Tries three sources in order: the JSON attribute "em_gift", the JSON attribute
     * "em_gift_demand", and finally "em_gift" stored as plain text. A missing attribute throws,
     * the exception is printed, and the string stays empty, so the next source is tried. If all
     * three fail, the result is empty.
     */
    private String getEmGiftString(){
        String emGiftString = "";
        try {
            JSONObject jsonObject = mEMMessage.getJSONObjectAttribute("em_gift");
            emGiftString = jsonObject.toString();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(emGiftString)){
            try {
                JSONObject jsonObject = mEMMessage.getJSONObjectAttribute("em_gift_demand");
                emGiftString = jsonObject.toString();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(emGiftString)){
            try {
                emGiftString = mEMMessage.getStringAttribute("em_gift");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        return emGiftString;
    }

    private void init() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_gift_demand_dialog, null, false);
        tvTitle = view.findViewById(R.id.tv_gift_title);
        ivGiftPic = view.findViewById(R.id.iv_gift_pic);
        tvGiftNum = view.findViewById(R.id.tv_gift_num);
        ivGiftFinger = view.findViewById(R.id.iv_gift_finger);
        tvGiftFinger = view.findViewById(R.id.tv_gift_finger);

        setContentView(view);
        // Neither a touch outside nor the back key closes the dialog. Only the close button or a
        // successful send dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the window to the full screen width.
        lp.width = ScreenUtils.getMetricsWidth();
        window.setAttributes(lp);

        view.findViewById(R.id.iv_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );

        // The whole content view is the tap target for paying. The close button has its own
        // listener, so a tap on it only dismisses.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGift();
            }
        });
    }

    /**
     * Fire-and-forget message-sent notice with chat type "6". Its callbacks ignore the result.
     */
    private void notifServiceAfterSendMessage(String toUserNeiCode) {
        ApiClient.getInstance()
                .notifyMessageSent(toUserNeiCode, "6", new ApiClient.ResultCallback<NetBaseResponseBean>() {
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
     * Stops silently when there is no message, no gift data, no parsed bean, or a count that is
     * not a positive number.
     */
    private void sendGift() {
        if (mEMMessage == null){
            return;
        }
        String emGiftString = getEmGiftString();
        if (TextUtils.isEmpty(emGiftString)) {
            return;
        }
        VChatGiftBean giftBean = AppResources.parseGift(emGiftString);
        if (giftBean == null) {
            return;
        }
        final String count = giftBean.getGiftCount();
        final String giftType = giftBean.getGiftType();
        final int currencyNumber = giftBean.getCurrencyNumber();
        final int giftNumber = parseGiftCount(count);
        if (giftNumber <= 0) {
            return;
        }
        //判断是否符合开通VIP的条件
        if (TextUtils.equals(String.valueOf(2), giftType)
                && UserManager.getInstance().isFemale()
                && !UserManager.getInstance().isVip()) {
            // Gift type "2" needs VIP for female users. Non-VIP users get the VIP rights dialog
            // instead of a send.
            DialogUtils.showVipRightsDialog(3);
            return;
        }
        // Ignores a second tap while a request is pending. The flag is set before the request is
        // built.
        if (isSendingGift){
            Log.d(TAG, "发送礼物");
            return;
        }
        isSendingGift = true;
        SendGiftRequestBean requestBean = new SendGiftRequestBean();
        requestBean.setGiftId(giftBean.getId());
        // The demand's sender id is parsed as a long, so it must be numeric.
        requestBean.setAnchorUserId(Long.parseLong(mEMMessage.getFrom()));
        requestBean.setGiftNumber(giftNumber);
        // With no network, the flag is cleared here, because no callback will run to clear it.
        if (!NetworkUtils.isNetworkConnected(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            isSendingGift = false;
            return;
        }
        ApiClient.getInstance().sendGift(requestBean,
            new ApiClient.ResultCallback<NetBaseResponseBean>() {
                @Override
                public void onComplete() {
                    isSendingGift = false;
                }

                // Any error clears the flag and opens the recharge dialog.
                @Override
                public void onError(String error) {
                    isSendingGift = false;
                    DialogUtils.showRechargeDialog();
                }

                @Override
                public void onNext(@NonNull NetBaseResponseBean bean) {
                    // Flags the demand as sent and saves the changed message through the chat
                    // manager.
                    mEMMessage.setAttribute("em_gift_demand_is_send", true);
                    EMClient.getInstance().chatManager().updateMessage(mEMMessage);
                    EaseCommonUtils.markGiftDemandTextPaid(mEMMessage);
                    UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
                    // Lowers the local balance by price times count: 10 per gift and 3 gifts takes
                    // 30. The response bean is not read.
                    int allMoney = currencyNumber * giftNumber;
                    userInfo.setCurrencyNumber(userInfo.getCurrencyNumber() - allMoney);
                    sendGiftMessage(mEMMessage.getFrom(), giftBean.getId(),
                        giftBean.getCurrencyUrl(), giftBean.getCurrencyName(), giftBean.getCurrencyNumber(),giftBean.getGiftCount());
                    dismiss();

                    UserManager.getInstance().showGiftAnimation(giftBean.getId(), false);
                }
            });
    }

    /**
     * Returns -1 for empty or non-numeric text, so the caller's <= 0 check rejects it. "3" gives
     * 3, "abc" gives -1.
     */
    private static int parseGiftCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return -1;
        }
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * If the top screen is a chat with this same user, or any call screen, that screen sends the
     * gift message, and giftCount is parsed as an int there. Otherwise a text message is built
     * here with the sender profile, push info and gift JSON. The server is then notified with type
     * "6", and the message is sent through the chat manager.
     */
    public void sendGiftMessage(String toUserNeiCode, long currencyId, String currencyUrl, String currencyName, int currencyNumber,String giftCount) {

        UserDetailInfoBean bean = UserManager.getInstance().getUserInfo();

        Activity activity = ProcessKiller.getTopActivity();
        if (activity instanceof ChatActivity && TextUtils.equals(((ChatActivity) activity).getToChatUsername(), toUserNeiCode)) {
            ((ChatActivity) activity).sendGiftMsg(currencyId, currencyUrl,currencyName,Integer.parseInt(giftCount));
        } else if (activity instanceof CallActivity) {
            ((CallActivity) activity).sendGiftMsg(currencyId, currencyUrl,currencyName,Integer.parseInt(giftCount));
        } else {
            EMMessage emMessage = EMMessage.createTxtSendMessage("[礼物消息]", toUserNeiCode);

            emMessage.setAttribute("is_voice_call", false);
            emMessage.setAttribute("is_video_call", false);
            emMessage.setAttribute("nickName", bean.getNickName());
            emMessage.setAttribute("userNumber", bean.getUserNumber());
            emMessage.setAttribute("avatar", bean.getAvatar());
            emMessage.setAttribute("userMoney", String.valueOf(bean.getCurrencyNumber()));
            emMessage.setAttribute("getGrade", String.valueOf(bean.getLevel()));
            emMessage.setAttribute("age", String.valueOf(bean.getAge()));

            JSONObject jsonObject = new JSONObject();
            try {
                // Push extension: the notification title, "nickname: body" as content, and the
                // class used for the launcher badge.
                jsonObject.put("em_push_name",mActivity.getResources().getString(R.string.notification_title));
                String message = ((EMTextMessageBody) emMessage.getBody()).getMessage();
                jsonObject.put("em_push_content",bean.getNickName() + ": " + message);
                jsonObject.put("em_huawei_push_badge_class", "com.qw.yjlive.login.SplashActivity");
                emMessage.setAttribute("em_apns_ext", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VChatGiftBean chatGiftBean = new VChatGiftBean();
            chatGiftBean.setCurrencyName(currencyName);
            chatGiftBean.setCurrencyUrl(currencyUrl);
            chatGiftBean.setGiftCount(giftCount);
            chatGiftBean.setId(currencyId);
            // The gift JSON again comes from parsing the bean's toString. If parsing fails, the
            // message is sent without "em_gift".
            String giftToString = chatGiftBean.toString();

            JSONObject object;
            try {
                object = new JSONObject(giftToString);
                emMessage.setAttribute("em_gift", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            emMessage.setAttribute("em_is_gift_expression",true);

            notifServiceAfterSendMessage(toUserNeiCode);
            EMClient.getInstance().chatManager().sendMessage(emMessage);
        }
    }

    /**
     * Binds the message and shows the dialog only when gift data exists, filling the views after
     * show(). Any exception, such as a missing nickName attribute, is logged by the outer catch
     * after the dialog is already visible.
     */
    public void show(EMMessage eMMessage) {
        try {
            mEMMessage = eMMessage;
            if (mEMMessage == null) {
                return;
            }
            String emGiftString = getEmGiftString();
            if (TextUtils.isEmpty(emGiftString)) {
                return;
            }
            show();
            VChatGiftBean giftBean = AppResources.parseGift(emGiftString);
            String messageName = giftBean.getCurrencyName();
            String messageUrl = giftBean.getCurrencyUrl();
            String messageNum = giftBean.getGiftCount();
            String nickName = eMMessage.getStringAttribute("nickName");
            // The count "3" shows as "x3", and an empty count shows as blank.
            tvGiftNum.setText(TextUtils.isEmpty(messageNum) ? "" : "x" + messageNum);

            String content = "[ " + nickName + " ]向你索要 " + messageName;
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(content);
            //[nickName]向你索要[giftName]
            //nickName改色值
            int index = content.indexOf("向你索要");
            // The nickname colour runs from 0 up to the marker, and the gift-name colour from
            // index + 5. For content "[ A ]" followed by the four-character marker, a space and
            // "Rose", the marker starts at 5, so the name starts at 10.
            spannable.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.base_color_FF81AB)), 0, index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //giftName改色值
            spannable.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.base_color_FFEA00)), index + 5, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spannable);
            Glide.with(mActivity).load(messageUrl).into(ivGiftPic);

            // Each show makes the tap hint fully visible again. It then fades out over 200 ms
            // after 3300 ms.
            ivGiftFinger.setAlpha(1.0f);
            tvGiftFinger.setAlpha(1.0f);
            ivGiftPic.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivGiftFinger.animate()
                            .alpha(0.0f)
                            .setDuration(200)
                            .start();
                    tvGiftFinger.animate()
                            .alpha(0.0f)
                            .setDuration(200)
                            .start();
                }
            },3300);
        } catch (Exception e) {
            Log.e(TAG, "show: 数据异常",e );
        }
    }
}
