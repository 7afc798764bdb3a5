/*
 * Fills one anchor detail row with age, height, emotion and career, plus a fourth cell that
 * depends on the current user's gender. The constructor reads a stored WeChat id keyed by the
 * current call target's user id. For non-female users the fourth cell shows the anchor detail's
 * city; for female users it shows a styled view button when an id exists, or a placeholder
 * otherwise. bindData formats the text fields and attaches the click that opens sharing.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.bean.AnchorDataBean;
import com.qw.commonutilslib.bean.AnchorDetailInfoResultBean;

import app.api.ActivityStackManager;
import app.api.ChatCallManager;
import app.api.ColorRes2;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.PrefsStore;
import app.api.UserManager;
import app.api.share.ShareHelper;
import app.device.StringUtils;

public class AnchorDetailItemDataHolder extends BaseHolder<AnchorDataBean> {
    public TextView ageText;
    public TextView heightText;
    public TextView emotionText;
    public TextView careerText;
    public TextView wechatText;
    public TextView wechatTitleText;
    public String wechatId;

    public AnchorDetailItemDataHolder(int renderType, Context context) {
        super(renderType, context);
        ageText = itemView.findViewById(IdRes2.tv_age);
        heightText = itemView.findViewById(IdRes2.tv_height);
        emotionText = itemView.findViewById(IdRes2.tv_emotion);
        careerText = itemView.findViewById(IdRes2.tv_career);
        wechatText = itemView.findViewById(IdRes2.tv_wx);
        wechatTitleText = itemView.findViewById(IdRes2.tv_wx_title);
        // The key is the target user id followed by "_wechat_id". The default passed is the
        // wechatId field, which has not been assigned yet at this point.
        final long talkingUserId = ChatCallManager.getInstance().getTargetUserId();
        wechatId = PrefsStore.getDefault().getString(talkingUserId + "_wechat_id", wechatId);
        // The gender branch is chosen once, in the constructor, so the holder keeps this layout
        // for every later bind.
        if (!UserManager.getInstance().isFemale()) {
            wechatTitleText.setText("城市");
            wechatText.setBackground(null);
            AnchorDetailInfoResultBean bean = UserManager.getInstance().getAnchorDetailInfo();
            final String cityCode = bean.getCity();
            String cityName;
            // An empty city or "0" shows the unfilled placeholder; any other value is shown as it
            // is.
            cityName = TextUtils.isEmpty(cityCode) || TextUtils.equals("0", cityCode) ? "未填" : cityCode;
            wechatText.setText(cityName);
            wechatText.setTextColor(context.getResources().getColor(ColorRes2.anchor_detail_text_color_light));
            wechatTitleText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            wechatText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            wechatText.setTextSize(11);
            wechatText.setPadding(0, 0, 0, 0);
        } else {
            wechatTitleText.setText("微信号");
            wechatTitleText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            // INVISIBLE rather than GONE, so the cell keeps its space when there is no id.
            wechatTitleText.setVisibility(StringUtils.isEmptyText(wechatId) ? View.INVISIBLE : View.VISIBLE);
            wechatText.setVisibility(StringUtils.isEmptyText(wechatId) ? View.INVISIBLE : View.VISIBLE);
            if (StringUtils.isEmptyText(wechatId)) {
                wechatText.setBackground(null);
                wechatText.setTextColor(context.getResources().getColor(ColorRes2.anchor_detail_text_color_light));
                wechatText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                wechatText.setTextSize(11);
                wechatText.setPadding(0, 0, 0, 0);
                wechatText.setText("未填");
            } else {
                wechatText.setBackground(context.getResources().getDrawable(DrawableIds.pink_10_round_bg));
                wechatText.setTextColor(context.getResources().getColor(ColorRes2.base_color_white));
                wechatText.setTextSize(10);
                wechatText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                wechatText.setText("查看");
            }
            // The cell is clickable only when an id exists.
            wechatText.setClickable(!StringUtils.isEmptyText(wechatId));
        }
        ConstraintLayout containerLayout = itemView.findViewById(IdRes2.cl_container);
        // Replaces the container's params with plain ViewGroup params: full width and content
        // height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayout.setLayoutParams(params);
    }

    @Override
    public void bindData(AnchorDataBean anchorDataBean, final int p) {
        // Age goes through StringUtils.formatStringOrPlaceholder; the other fields are mapped by
        // hand below.
        String age = StringUtils.formatStringOrPlaceholder(anchorDataBean.getAge());
        ageText.setText(age);
        String height = anchorDataBean.getHeight();
        // "0" or empty shows the unfilled placeholder. Otherwise a value of "-1" shows the
        // secret label, and each of height, emotion and career checks its own value.
        if (TextUtils.equals("0", height) || TextUtils.isEmpty(height)) {
            height = "未填";
        } else if (TextUtils.equals("-1", height)) {
            height = "保密";
        }
        String emotion = anchorDataBean.getEmotion();
        // Unlike height, an emotion or career value of "0" is shown as it is.
        if (TextUtils.isEmpty(emotion)) {
            emotion = "未填";
        } else if (TextUtils.equals("-1", emotion)) {
            emotion = "保密";
        }
        String career = anchorDataBean.getCareer();
        if (TextUtils.isEmpty(career)) {
            career = "未填";
        } else if (TextUtils.equals("-1", career)) {
            career = "保密";
        }
        heightText.setText(height);
        emotionText.setText(emotion);
        careerText.setText(career);
        // Gender is checked again at click time, so for users who are not female the click does
        // nothing.
        wechatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isFemale()) {
                    // Runs showShare on the UI thread of the activity returned by
                    // ActivityStackManager.
                    ActivityStackManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShareHelper.showShare();
                        }
                    });
                }
            }
        });
    }
}
