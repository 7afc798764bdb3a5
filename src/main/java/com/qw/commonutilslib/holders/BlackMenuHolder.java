/*
 * Binds a blocked-user row: nickname, a sex and age badge, a circular avatar, and a release
 * button. The button's click goes to an ItemClickListener with the bean and the row position.
 * Avatars load through the shared Picasso instance from ImageLoader.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.bean.BlackMenuBean;
import com.squareup.picasso.Picasso;

import app.device.CircleImageTransformation;
import app.device.ImageLoader;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.UserManager;
import app.api.listener.ItemClickListener;
import com.squareup.picasso.RequestCreator;

public class BlackMenuHolder extends BaseHolder<BlackMenuBean> {

    public ItemClickListener listener;

    public ImageView avatarView;
    public TextView nickNameView;
    public TextView ageView;
    public Button releaseButton;

    public Picasso picasso;

    public BlackMenuHolder(int res, Context context) {
        super(res, context);

        avatarView = itemView.findViewById(IdRes2.iv_u_head_icon);
        nickNameView = itemView.findViewById(IdRes2.tv_u_name);
        ageView = itemView.findViewById(IdRes2.tv_age);
        releaseButton = itemView.findViewById(IdRes2.btn_release);
        picasso = ImageLoader.getInstance().getPicasso();
    }

    @Override
    public void bindData(final BlackMenuBean data, int position) {
        nickNameView.setText(data.getNickName());
        // The age number is turned into a string because bindSexBadge takes the age as text.
        UserManager.getInstance().bindSexBadge(ageView, String.valueOf(data.getAge()));

        // Only the release button reacts to clicks; this holder sets no listener on the rest of
        // the row.
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, data, position);
                }
            }
        });

        String avatar = data.getAvatar();

        // Sex "0" picks the male default image, and any other value, null included, picks the
        // female one. With no avatar URL the default drawable itself is loaded and circle-cropped;
        // with a URL it only serves as the placeholder until the image arrives.
        if (TextUtils.isEmpty(avatar)) {
            RequestCreator imageRequest = picasso.load(TextUtils.equals("0", data.getSex()) ? DrawableIds.icon_default_man : DrawableIds.icon_default_woman);
            imageRequest.transform(new CircleImageTransformation());
            imageRequest.into(avatarView);
        } else {
            RequestCreator imageRequest = picasso.load(avatar);
            imageRequest.placeholder(TextUtils.equals("0", data.getSex()) ? DrawableIds.icon_default_man : DrawableIds.icon_default_woman);
            imageRequest.transform(new CircleImageTransformation());
            imageRequest.into(avatarView);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
