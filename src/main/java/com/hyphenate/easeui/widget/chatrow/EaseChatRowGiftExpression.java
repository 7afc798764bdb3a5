/*
 * Renders a chat row for a sent gift, choosing the received or sent layout by message direction.
 * onSetUpView reads the gift JSON from the "em_gift" attribute, parses it with
 * AppResources.parseGift, then fills the count, the picture and a two-line caption whose first
 * line is shrunk with a span.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.bean.VChatGiftBean;

import app.device.AppResources;

import java.text.MessageFormat;

public class EaseChatRowGiftExpression extends EaseChatRowText {

    public TextView tvGiftTips;
    public ImageView ivGiftPic;
    public TextView tvGiftNum;

    public EaseChatRowGiftExpression(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * Tries the "em_gift" attribute as a JSON object, then as a string if that throws or is empty;
     * yields "" when neither is present.
     */
    private String getEmGiftString() {
        String emGift = "";
        try {
            emGift = message.getJSONObjectAttribute("em_gift").toString();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(emGift)) {
            try {
                emGift = message.getStringAttribute("em_gift");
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
    }

    @Override
    public void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_gift : R.layout.ease_row_sent_gift, this);
    }

    @Override
    public void onSetUpView() {
        String giftEntry = getEmGiftString();
        if (TextUtils.isEmpty(giftEntry)) {
            return;
        }
        VChatGiftBean vChatGiftBean = AppResources.parseGift(giftEntry);
        String giftName = vChatGiftBean.getCurrencyName();
        String giftPic = vChatGiftBean.getCurrencyUrl();
        String giftCount = vChatGiftBean.getGiftCount();

        // Longer names get a smaller size to fit the row: a 4-character name gets 13dip, a
        // 5-character one 11dip.
        if (giftName.length() >= 5) {
            tvGiftTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        } else {
            tvGiftTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }

        tvGiftNum.setText(TextUtils.isEmpty(giftCount) ? "异常数据,请检查" : "x"+giftCount);

        // The caption is a fixed prefix, a line break, then the gift name.
        String msg = MessageFormat.format("赠送礼物\n{0}", giftName);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(msg);
        // The prefix is four characters ending in this one, so start is 3 and the span below
        // covers indices 0 to 4, the whole prefix. The name after the line break keeps the text
        // size chosen above.
        int start = msg.indexOf("物");
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);// 第一个参数是文字的大小，单位是dp
        // EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also take the small
        // size.
        spannableString.setSpan(absoluteSizeSpan, 0, start + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvGiftTips.setText(spannableString);
        // An empty picture URL shows the launcher icon instead of loading through Glide.
        if (TextUtils.isEmpty(giftPic)) {
            ivGiftPic.setImageResource(R.drawable.ic_launcher);
        } else {
            Glide.with(activity).load(giftPic).into(ivGiftPic);
        }
    }
}
