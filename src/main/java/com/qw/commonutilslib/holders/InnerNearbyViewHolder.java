/*
 * Binds an AnchorDetailBean into a list row with a circular avatar, a signature, a status icon, a
 * bold nickname, an age badge, a wealth level, a distance and a chat button. The constructor looks
 * up the views and captures the viewer flag from the signed-in user's info once. bind fills every
 * view from the bean and rewires the chat button each time. A chat click fetches the current
 * activity from ActivityStackManager, then passes the anchor's user id and IM account to
 * ChatCallManager as a chat-type call.
 */
package com.qw.commonutilslib.holders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.widget.NiceImageView;

import app.api.ActivityStackManager;
import app.api.BitmapUtils;
import app.api.ChatCallManager;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.UserManager;
import app.device.DensityUtils;
import app.device.StringUtils;

import java.text.MessageFormat;

public class InnerNearbyViewHolder extends BaseHolder<AnchorDetailBean> {

    public NiceImageView avatarView;
    public TextView signatureView;
    public ImageView statusView;
    public TextView nameView;
    public TextView ageView;
    public TextView levelView;
    public TextView distanceView;//距离
    public ImageView chatButton;

    public boolean isViewerFemale = false;

    public InnerNearbyViewHolder(int viewType, ViewGroup parent,
                                 Context context) {
        super(viewType, parent, context);
        avatarView = itemView.findViewById(IdRes2.niv_anchor_pic);
        signatureView = itemView.findViewById(IdRes2.tv_anchor_signature);
        statusView = itemView.findViewById(IdRes2.iv_anchor_status);
        nameView = itemView.findViewById(IdRes2.tv_anchor_name);
        nameView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        ageView = itemView.findViewById(IdRes2.tv_age);
        levelView = itemView.findViewById(IdRes2.tv_level);
        distanceView = itemView.findViewById(IdRes2.tv_distance);
        chatButton = itemView.findViewById(IdRes2.iv_chat);

        UserDetailInfoBean user = UserManager.getInstance().getUserInfo();
        if (null != user) {
            // The flag is true only when the user's sex string equals "0". Without user info it
            // stays false.
            isViewerFemale = TextUtils.equals("0", user.getSex());
        }
    }

    @Override
    public void bind(AnchorDetailBean detailBean, int position) {
        // Only the sex string "1" selects the female background and icon. Every other value, null
        // included, selects the male ones.
        boolean isFemale = isFemaleSex(detailBean.getSex());
        int bgRes = isFemale ? DrawableIds.icon_mine_female_bg : DrawableIds.icon_mine_male_bg;
        ageView.setBackgroundResource(bgRes);
        String age = StringUtils.formatStringOrPlaceholder(detailBean.getAge());
        ageView.setText(age);

        //性别图标
        Drawable ageDrawable = Utils.getContext().getResources().getDrawable(isFemaleSex(detailBean.getSex()) ? DrawableIds.icon_sex_woman : DrawableIds.icon_sex_man);

        // Explicit bounds are required because setCompoundDrawables uses the drawable's current
        // bounds. Here they give an 8dp icon with 2dp of padding.
        ageDrawable.setBounds(0, 0, DensityUtils.dpToPx(Utils.getContext(), 8), DensityUtils.dpToPx(Utils.getContext(), 8));
        ageView.setCompoundDrawablePadding(DensityUtils.dpToPx(Utils.getContext(), 2));
        ageView.setCompoundDrawables(ageDrawable, null, null, null);

        // String.valueOf runs first, so MessageFormat inserts the grade as plain text instead of
        // applying its own number grouping.
        levelView.setText(MessageFormat.format("LV{0}",String.valueOf(detailBean.getWealthValueGrade())));
        // The same grade is cast to int to pick the level background drawable.
        int resId = BitmapUtils.getLevelIcon((int) detailBean.getWealthValueGrade());
        levelView.setBackgroundResource(resId);

        nameView.setText(detailBean.getNickName());

        signatureView.setText(detailBean.getSignature());

        // A numeric online-status string is parsed and used. Otherwise getStatus() is used. Unlike
        // the grid cell, this row never changes the icon's visibility.
        statusView.setImageResource(BitmapUtils.getAnchorStatusIcon(StringUtils.isNumeric(detailBean.getUserOnlineStatus()) ? Integer.parseInt(detailBean.getUserOnlineStatus()) : detailBean.getStatus()));

        distanceView.setText(detailBean.getDistanceKM());

        // circleCrop renders the avatar as a circle. The placeholder and the error image follow
        // the viewer flag.
        Glide.with(avatarView).load(detailBean.getAvatar())
                .apply(new RequestOptions().circleCrop()
                        .placeholder(isViewerFemale ? DrawableIds.icon_recommend_woman : DrawableIds.icon_recommend_man)
                        .error(isViewerFemale ? DrawableIds.icon_recommend_woman : DrawableIds.icon_recommend_man))
                .into(avatarView);

        // The listener is replaced on every bind and captures this bean. The activity is looked up
        // when the click happens, not when the row is bound.
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ActivityStackManager.getInstance().getActivity();
                ChatCallManager.getInstance().startCallActivity(activity, detailBean.getUserId(), detailBean.getImAccount(), false, ChatCallManager.TYPE_CHAT);
            }
        });
    }

    public final boolean isFemaleSex(String sex) {
        return TextUtils.equals(sex, "1");
    }
}
