/*
 * Binds one leaderboard row: its rank number, nickname, score text with an icon and colour picked
 * by rank type, and a round avatar. Call setRankType before bindData, because bindMeili,
 * loadAvatar and the click rule all read rankType or charmRank. Clicking the row opens an anchor
 * detail screen, found by class name, but only for some pairings of the viewer's sex and the board
 * type.
 */
package com.qw.commonutilslib.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.RankListItemBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.squareup.picasso.Picasso;

import app.device.CircleImageTransformation;
import app.device.DensityUtils;
import app.device.ImageLoader;
import app.api.ColorRes2;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.ActivityStackManager;
import app.api.UserManager;
import com.squareup.picasso.RequestCreator;

public class RankListItemHolder extends BaseHolder<RankListItemBean> {

    public TextView positionText;
    public ImageView avatarView;
    public TextView nameText;
    public TextView meiliText;

    /**
     * Each icon is created the first time it is needed and then reused by later binds of this
     * holder, at a fixed 12 dp square.
     */
    public Drawable charmIcon;
    public Drawable moneyIcon;

    public int rankType;
    /**
     * setRankType keeps this in step with rankType, so it is true only when rankType is 0.
     */
    public boolean charmRank = true;//判断当前排行榜item是否是魅力榜单

    public RankListItemHolder(int layoutId, ViewGroup parent, Context context) {
        super(layoutId, parent, context);
        positionText = itemView.findViewById(IdRes2.tv_rank_position);
        avatarView = itemView.findViewById(IdRes2.iv_head_pic);
        nameText = itemView.findViewById(IdRes2.tv_name);
        meiliText = itemView.findViewById(IdRes2.tv_right);
    }

    @Override
    public void bindData(final RankListItemBean data, int position) {
        // Rows are numbered from 4, so position 0 shows "4" and position 5 shows "9".
        positionText.setText(String.valueOf(position + 4));
        nameText.setText(data.getNickName());

        bindMeili(data);
        loadAvatar(data);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
                // The detail screen opens for a male viewer on the charm board or a non-male
                // viewer on any other board. A male viewer on a non-charm board, or a non-male
                // viewer on the charm board, gets no action.
                if (!(userInfo.isMan() && !charmRank) && !(!userInfo.isMan() && charmRank)) {
                    try {
                        Activity activity = ActivityStackManager.getInstance().getActivity();
                        // The activity class is looked up by name when the row is clicked. If the
                        // class is absent, the stack trace is printed and nothing opens.
                        Intent intent = new Intent(activity, Class.forName("com.qw.yjlive.AnchorDetailActivity"));
                        intent.putExtra("anchor_id", data.getUserId());
                        intent.putExtra("anchor_avatar", data.getAvatar());
                        activity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void bindMeili(RankListItemBean data) {
        meiliText.setText("");
        // Only types 0 and 1 set an icon and colour. Any other type keeps whatever drawable and
        // colour an earlier bind left on this reused view, but the padding and text are still set.
        if (rankType == 0) {
            if (charmIcon == null) {
                charmIcon = context.getResources().getDrawable(DrawableIds.icon_rank_charm);
                // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set
                // here to 12 dp on each side.
                charmIcon.setBounds(0, 0, DensityUtils.dpToPx(Utils.getContext(), 12.0F), DensityUtils.dpToPx(Utils.getContext(), 12.0F));
            }
            meiliText.setCompoundDrawables(charmIcon, null, null, null);
            meiliText.setTextColor(context.getResources().getColor(ColorRes2.rank_list_charm_tips_color));
        } else if (rankType == 1) {
            if (moneyIcon == null) {
                moneyIcon = context.getResources().getDrawable(DrawableIds.icon_rank_money);
                moneyIcon.setBounds(0, 0, DensityUtils.dpToPx(Utils.getContext(), 12.0F), DensityUtils.dpToPx(Utils.getContext(), 12.0F));
            }
            meiliText.setCompoundDrawables(moneyIcon, null, null, null);
            meiliText.setTextColor(context.getResources().getColor(ColorRes2.rank_list_rich_tips_color));
        }
        meiliText.setCompoundDrawablePadding(DensityUtils.dpToPx(Utils.getContext(), 4.0F));
        meiliText.setText(data.getMeili());
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
        charmRank = rankType == 0;
    }

    public final void loadAvatar(RankListItemBean data) {
        Picasso picasso = ImageLoader.getInstance().getPicasso();
        // Type 0 uses the female default avatar as placeholder and error image; every other type
        // uses the male one.
        int placeholderRes = rankType == 0 ? DrawableIds.icon_default_woman : DrawableIds.icon_default_man;
        // With no avatar URL, the placeholder resource itself is loaded, so it still gets the
        // circle crop and the 48 dp size.
        if (TextUtils.isEmpty(data.getAvatar())) {
            RequestCreator request = picasso.load(placeholderRes);
            request.error(placeholderRes);
            request.transform(new CircleImageTransformation());
            request.centerCrop();
            request.resize(DensityUtils.dpToPx(48.0F), DensityUtils.dpToPx(48.0F));
            request.into(avatarView);
        } else {
            RequestCreator request = picasso.load(data.getAvatar());
            request.error(placeholderRes);
            request.transform(new CircleImageTransformation());
            request.centerCrop();
            request.resize(DensityUtils.dpToPx(48.0F), DensityUtils.dpToPx(48.0F));
            request.into(avatarView);
        }
    }

}
