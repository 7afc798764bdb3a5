/*
 * Binds an AnchorDetailBean into a grid cell that shows an avatar, an online status icon, a
 * nickname, an age badge and a distance. The constructor sizes the avatar once for a two-column
 * grid and reads the signed-in user's sex once. bind then only sets content. It uses isFemaleSex
 * on the anchor's sex for the badge, and the stored viewer flag for the avatar placeholder. The
 * viewer flag is not refreshed after construction.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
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

import app.api.BitmapUtils;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.UserManager;
import app.device.DensityUtils;
import app.device.ScreenUtils;
import app.device.StringUtils;

public class InnerNearbyGridViewHolder extends BaseHolder<AnchorDetailBean> {

    public NiceImageView avatarView;
    public ImageView statusView;
    public TextView nameView;
    public TextView ageView;
    public TextView distanceView;//距离

    public boolean isViewerFemale = false;

    public InnerNearbyGridViewHolder(int viewType, ViewGroup parent,
                                     Context context) {
        super(viewType, parent, context);
        avatarView = itemView.findViewById(IdRes2.niv_anchor_pic);
        statusView = itemView.findViewById(IdRes2.iv_anchor_status);
        nameView = itemView.findViewById(IdRes2.tv_anchor_name);
        ageView = itemView.findViewById(IdRes2.tv_age);
        TextView levelView = itemView.findViewById(IdRes2.tv_level);
        distanceView = itemView.findViewById(IdRes2.tv_distance);

        // The width is half of the screen width minus 9dp. For example, a 1080px screen at density
        // 3 gives (1080-27)/2 = 526px, and the height below becomes (int)(1.4*526) = 736px.
        int width = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(Utils.getContext(), 9)) / 2;
        //宽度一定，严格等比高度
        ViewGroup.LayoutParams imgLayout = avatarView.getLayoutParams();
        imgLayout.width = width;
        imgLayout.height = (int) (1.4f * width);
        avatarView.setLayoutParams(imgLayout);

        UserDetailInfoBean user = UserManager.getInstance().getUserInfo();
        if (null != user) {
            // isViewerFemale becomes true only when the user's sex string equals "0". With no user
            // info it stays false.
            isViewerFemale = TextUtils.equals("0", user.getSex());
        }
    }

    @Override
    public void bind(AnchorDetailBean detailBean, int position) {
        // The anchor counts as female only when its sex string equals "1". Any other value, null
        // included, picks the male background and the male icon.
        boolean isFemale = isFemaleSex(detailBean.getSex());
        int bgRes = isFemale ? DrawableIds.icon_mine_female_bg : DrawableIds.icon_mine_male_bg;
        ageView.setBackgroundResource(bgRes);
        String age = StringUtils.formatStringOrPlaceholder(detailBean.getAge());
        ageView.setText(age);
        //性别图标
        Drawable ageDrawable = Utils.getContext().getResources().getDrawable(isFemaleSex(detailBean.getSex()) ? DrawableIds.icon_sex_woman : DrawableIds.icon_sex_man);

        // setCompoundDrawables draws the drawable at the bounds it already has, so the bounds are
        // set explicitly to an 8dp square, with 2dp of padding before the text.
        ageDrawable.setBounds(0, 0, DensityUtils.dpToPx(Utils.getContext(), 8), DensityUtils.dpToPx(Utils.getContext(), 8));
        ageView.setCompoundDrawablePadding(DensityUtils.dpToPx(Utils.getContext(), 2));
        ageView.setCompoundDrawables(ageDrawable, null, null, null);

        nameView.setText(detailBean.getNickName());

        // The status is resolved in three ways. An empty online-status string falls back to
        // getStatus(). A numeric string is parsed, so "3" gives 3. Any other non-empty string
        // gives 1.
        int statusIx = TextUtils.isEmpty(detailBean.getUserOnlineStatus()) ? detailBean.getStatus() : (StringUtils.isNumeric(detailBean.getUserOnlineStatus()) ? Integer.parseInt(detailBean.getUserOnlineStatus()) : 1);
        // Visibility only changes in a female session, where status 1 hides the icon. In other
        // sessions the icon keeps its current visibility, while its image is still updated below.
        if (UserManager.getInstance().isFemale()) {
            statusView.setVisibility(statusIx == 1 ? View.GONE : View.VISIBLE);
        }
        statusView.setImageResource(BitmapUtils.getAnchorStatusIcon(statusIx));

        distanceView.setText(detailBean.getDistanceKM());

        // The placeholder and the error image both follow the viewer's flag, not the anchor's sex.
        Glide.with(avatarView).load(detailBean.getAvatar())
                .apply(new RequestOptions()
                        .placeholder(isViewerFemale ? DrawableIds.icon_recommend_woman : DrawableIds.icon_recommend_man)
                        .error(isViewerFemale ? DrawableIds.icon_recommend_woman : DrawableIds.icon_recommend_man))
                .into(avatarView);
    }

    public final boolean isFemaleSex(String sex) {
        return TextUtils.equals(sex, "1");
    }
}
