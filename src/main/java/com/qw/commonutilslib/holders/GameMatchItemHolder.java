/*
 * Binds a game logo into an image view and forwards row clicks, with the bean and the position, to
 * an ItemClickListener.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qw.commonutilslib.bean.GameListItemBean;
import com.squareup.picasso.Picasso;

import app.device.CircleImageTransformation;
import app.device.ImageLoader;
import app.api.IdRes2;
import app.api.listener.ItemClickListener;
import com.squareup.picasso.RequestCreator;

public class GameMatchItemHolder extends BaseHolder<GameListItemBean> {
    public ImageView logoView;

    public Picasso picasso;

    public ItemClickListener<GameListItemBean> listener;

    public GameMatchItemHolder(int res, Context context) {
        super(res, context);

        logoView = itemView.findViewById(IdRes2.iv_item_logo);
        picasso = ImageLoader.getInstance().getPicasso();
    }

    @Override
    public void bindData(final GameListItemBean data, final int position) {
        // An empty URL falls back to a local resource id from the bean, shown without the circle
        // transform; a URL is loaded through Picasso and circle-cropped.
        if (TextUtils.isEmpty(data.getGameUrl())) {
            logoView.setImageResource(data.getGameUrlResId());
        } else {
            RequestCreator imageRequest = picasso.load(data.getGameUrl());
            imageRequest.transform(new CircleImageTransformation());
            imageRequest.into(logoView);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes itemView rather than the clicked view v; they are the same view,
                    // because the listener is set on itemView.
                    listener.onItemClick(itemView, data, position);
                }
            }
        });
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
