/*
 * Binds an AnchorDetailBean into a recommendation card that shows an avatar, a status, a name, a
 * signature, a wealth level, a per-minute price, a sex badge and an age. The layout depends on
 * whether the current session is female. The constructor derives the column count, corner radius
 * and avatar size from UserManager once. bind reuses itemWidth, itemHeight and radiusPx for every
 * Picasso request, so decoded images match the cell. In a female session, the video icon and the
 * price follow UserManager.useWebPay and the status icon hides for status 1. In other sessions
 * those visibilities are left untouched. buildPriceText renders the price unit smaller than the
 * number.
 */
package com.qw.commonutilslib.holders;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.widget.NiceImageView;
import com.squareup.picasso.Picasso;

import app.api.ActivityStackManager;
import app.api.BitmapUtils;
import app.api.ChatCallManager;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.UserManager;
import app.device.DensityUtils;
import app.device.ImageLoader;
import app.device.RoundCornerTransformation;
import app.device.ScreenUtils;
import app.device.StringUtils;
import com.squareup.picasso.RequestCreator;

import java.text.MessageFormat;

public class InnerRecommendViewHolder extends BaseHolder<AnchorDetailBean> {

    public NiceImageView avatarView;
    public ImageView statusView;
    public ImageView videoIcon;
    public TextView nameView;
    public TextView stateView;
    public TextView levelView;
    public View levelBgView;
    public TextView priceView;

    public View sexBgView;
    public ImageView sexIcon;
    public TextView ageView;

    public int itemWidth;
    public int itemHeight;

    public int radiusPx;

    public boolean isViewerFemale = false;

    public InnerRecommendViewHolder(int viewType,
                                    Context context) {
        super(viewType, context);

        avatarView = itemView.findViewById(IdRes2.niv_anchor_pic);
        statusView = itemView.findViewById(IdRes2.iv_anchor_status);
        videoIcon = itemView.findViewById(IdRes2.iv_video);
        nameView = itemView.findViewById(IdRes2.tv_anchor_name);
        stateView = itemView.findViewById(IdRes2.tv_anchor_state);
        levelView = itemView.findViewById(IdRes2.tv_level);
        levelBgView = itemView.findViewById(IdRes2.iv_anchor_level_bg);
        priceView = itemView.findViewById(IdRes2.tv_price);
        sexBgView = itemView.findViewById(IdRes2.view_sex_bg);
        sexIcon = itemView.findViewById(IdRes2.iv_sex);
        ageView = itemView.findViewById(IdRes2.tv_age);

        // Take a 1080px screen at density 3. In a non-female session that gives 2 columns, a width
        // of (1080-27)/2 = 526, a height of (int)(1.4*526) = 736 and a radius of 20. In a female
        // session it gives 1 column, a width of 1080, a height of (int)(1080*157/162) = 1046 and a
        // radius of 1000.
        int column = UserManager.getInstance().isFemale() ? 1 : 2;
        radiusPx = UserManager.getInstance().isFemale() ? 1000 : 20;
        itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(Utils.getContext(), UserManager.getInstance().isFemale() ? 0 : 9)) / column;
        itemHeight = (int) (UserManager.getInstance().isFemale() ? itemWidth * 157f / 162f : 1.4f * itemWidth);

        //宽度一定，严格等比高度
        ViewGroup.LayoutParams imgLayout = avatarView.getLayoutParams();
        imgLayout.width = itemWidth;
        imgLayout.height = itemHeight;
        avatarView.setLayoutParams(imgLayout);

        UserDetailInfoBean user = UserManager.getInstance().getUserInfo();
        // The flag is true only when the user's sex string equals "0". It defaults to false.
        if (null != user) {
            isViewerFemale = TextUtils.equals("0", user.getSex());
        }
    }

    public final boolean isMaleSex(String sex) {
        // Only "0" counts as male here. Every other value, null included, selects the female
        // background and icon further down.
        return TextUtils.equals("0", sex);
    }

    @Override
    public void bind(AnchorDetailBean detailBean, int position) {
        levelView.setText(MessageFormat.format("LV{0}",String.valueOf(detailBean.getWealthValueGrade())));

        int resId = BitmapUtils.getLevelIcon((int) detailBean.getWealthValueGrade());
        levelBgView.setBackgroundResource(resId);

        nameView.setText(detailBean.getNickName());
        stateView.setText(detailBean.getSignature());
        // The online status must be numeric here, because parseInt has no fallback. Visibility
        // changes only for a female session.
        // 非数字(含空)的在线状态按 1 处理
        int onlineStatus = StringUtils.isNumeric(detailBean.getUserOnlineStatus()) ? Integer.parseInt(detailBean.getUserOnlineStatus()) : 1;
        if (UserManager.getInstance().isFemale()) {
            statusView.setVisibility(onlineStatus == 1 ? View.GONE : View.VISIBLE);
        }
        // The icon image is set in every session, even when the line above hides it.
        statusView.setImageResource(BitmapUtils.getAnchorStatusIcon(onlineStatus));

        boolean isMale = isMaleSex(detailBean.getSex());

        // Outside a female session the icon keeps its layout visibility, but it still gets the
        // click listener below.
        if (UserManager.getInstance().isFemale()) {
            videoIcon.setVisibility(UserManager.useWebPay ? View.VISIBLE : View.GONE);
        }
        // A click starts a chat-type call through ChatCallManager, using the activity that is
        // current at click time and this bean's user id and IM account.
        videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ActivityStackManager.getInstance().getActivity();
                ChatCallManager.getInstance().startCallActivity(activity, detailBean.getUserId(), detailBean.getImAccount(), false, ChatCallManager.TYPE_CHAT);
            }
        });
        Picasso picasso = ImageLoader.getInstance().getPicasso();
        // An empty avatar loads the local placeholder resource directly, with the same resize,
        // crop and rounding, so it looks like a real avatar. A non-empty URL only uses that
        // resource as the error image, so nothing is shown while it loads.
        if (TextUtils.isEmpty(detailBean.getAvatar())) {
            RequestCreator request = picasso.load(isViewerFemale ? DrawableIds.icon_recommend_woman : DrawableIds.icon_recommend_man);
            // Picasso's centerCrop needs a target size, so resize must come before it.
            request.resize(itemWidth, itemHeight);
            request.centerCrop();
            request.transform(new RoundCornerTransformation(radiusPx));
            request.into(avatarView);
        } else {
            RequestCreator request = picasso.load(detailBean.getAvatar());
            request.error(isViewerFemale ? DrawableIds.icon_recommend_woman : DrawableIds.icon_recommend_man);
            request.resize(itemWidth, itemHeight);
            request.centerCrop();
            request.transform(new RoundCornerTransformation(radiusPx));
            request.into(avatarView);
        }

        // Outside a female session the price keeps its layout visibility, but its text is still
        // set below.
        if (UserManager.getInstance().isFemale()) {
            priceView.setVisibility(UserManager.useWebPay ? View.VISIBLE : View.GONE);
        }

        SpannableStringBuilder spb = buildPriceText(detailBean.getVideoUnitPriceNumber());
        priceView.setText(spb);

        sexBgView.setBackgroundResource(isMale ? DrawableIds.sex_bg_man : DrawableIds.sex_bg_woman);

        String sex = detailBean.getSex();
        sexIcon.setImageResource(isMaleSex(sex) ? DrawableIds.icon_sex_man : DrawableIds.icon_sex_woman);
        String age = StringUtils.formatStringOrPlaceholder(detailBean.getAge());
        ageView.setText(age);
    }

    /**
     * 构建价格显示文字
     */
    public final SpannableStringBuilder buildPriceText(String priceNumber) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(MessageFormat.format("{0}聊币/分钟", priceNumber));
        // For "30" the text is "30聊币/分钟". The span starts at the first "聊币", index 2, and shrinks
        // everything to the end to 9dp. EXCLUSIVE_INCLUSIVE means text appended later also takes
        // that size.
        int start = spannableString.toString().indexOf("聊币");
        spannableString.setSpan(new AbsoluteSizeSpan(9, true), start, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

}
