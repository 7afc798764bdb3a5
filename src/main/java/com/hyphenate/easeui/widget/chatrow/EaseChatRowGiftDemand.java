/*
 * Renders a chat row for a gift-demand message, picking the received or sent layout from the
 * message direction. onSetUpView uses the views bound in onFindViewById and fills them from gift
 * data read by getEmGiftString and parsed by AppResources.parseGift. On received rows, the
 * "em_gift_demand_is_send" flag also controls whether the extra content image shows.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.bean.VChatGiftBean;

import app.device.AppResources;

public class EaseChatRowGiftDemand extends EaseChatRowText {

    public TextView tvGiftTips;
    public ImageView ivGiftPic;
    public TextView tvGiftNum;
    public ImageView ivGiftDemandContent;

    public EaseChatRowGiftDemand(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * Reads the "em_gift_demand" attribute as a JSON object first and falls back to a plain string
     * attribute when that throws or gives empty text; returns "" when both fail.
     */
    private String getEmGiftString() {
        String emGift = "";
        try {
            emGift = message.getJSONObjectAttribute("em_gift_demand").toString();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(emGift)) {
            try {
                emGift = message.getStringAttribute("em_gift_demand");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        return emGift;
    }

    @Override
    public void onFindViewById() {
        tvGiftTips = findViewById(R.id.tv_gift_tips);
        ivGiftPic = findViewById(R.id.iv_gift_pic);
        tvGiftNum = findViewById(R.id.tv_gift_num);
        ivGiftDemandContent = findViewById(R.id.iv_gift_demand_received_content);
    }

    @Override
    public void onInflateView() {
        // Incoming and outgoing messages use different layouts, but both must contain the ids
        // looked up in onFindViewById.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_gift_demand : R.layout.ease_row_send_gift_demand, this);
    }

    @Override
    public void onSetUpView() {
        String giftEntry = getEmGiftString();
        // Without gift data, the views keep whatever the layout defines.
        if (TextUtils.isEmpty(giftEntry)) {
            return;
        }
        VChatGiftBean vChatGiftBean = AppResources.parseGift(giftEntry);
        String giftName = vChatGiftBean.getCurrencyName();
        String giftPic = vChatGiftBean.getCurrencyUrl();
        String giftCount = vChatGiftBean.getGiftCount();

        // A count of "3" shows as "x3"; an empty count shows a fixed warning text instead.
        tvGiftNum.setText(TextUtils.isEmpty(giftCount) ? "异常数据,请检查" : "x"+giftCount);

        tvGiftTips.setText(giftName);
        // An empty URL falls back to the launcher icon so the image slot is never left blank.
        if (TextUtils.isEmpty(giftPic)) {
            ivGiftPic.setImageResource(R.drawable.ic_launcher);
        } else {
            Glide.with(activity).load(giftPic).into(ivGiftPic);
        }

        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // The flag defaults to false, so a message without it shows the content image.
            boolean isSend = message.getBooleanAttribute("em_gift_demand_is_send", false);
            if (isSend) {
                // INVISIBLE keeps the image's layout space, so the row does not change size
                // between the two states.
                ivGiftDemandContent.setVisibility(INVISIBLE);
            } else {
                ivGiftDemandContent.setVisibility(VISIBLE);
            }
        }
    }
}
