/*
 * Binds one square album cell: a cover image, a play icon and a status badge. The constructor
 * sizes the cover and the badge to one third of the screen width minus two side margins. bindData
 * either shows the add tile or loads the image through Picasso and picks the badge from the
 * status. Cell clicks are forwarded to clickListener.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.RowsBean;

import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.listener.ItemClickListener;
import app.device.DensityUtils;
import app.device.ImageLoader;
import app.device.RoundCornerTransformation;
import app.device.ScreenUtils;
import com.squareup.picasso.RequestCreator;

public class AlbumHolder extends BaseHolder<RowsBean> {
    public ImageView coverImage;
    public ImageView playIcon;
    public ImageView auditIcon;
    public ItemClickListener<RowsBean> clickListener;
    public int itemSize;

    public AlbumHolder(int renderType, Context context, int type) {
        super(renderType, context);
        coverImage = itemView.findViewById(IdRes2.iv_photo);
        playIcon = itemView.findViewById(IdRes2.iv_play);
        auditIcon = itemView.findViewById(IdRes2.iv_audit);
        // Type 0 hides the play icon; any other value keeps its layout visibility.
        if (type == 0) {
            playIcon.setVisibility(View.GONE);
        }
        int margin = 14;
        int screenWidth = ScreenUtils.getScreenWidth();
        int halfMargin = DensityUtils.dip2px(Utils.getContext(), margin);
        // For example, on a 1080 px wide screen at density 3, 14 dp is 42 px, so (1080 - 84) / 3 =
        // 332 px per side.
        itemSize = (screenWidth - ((halfMargin * 2))) / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        // The same params object is given to both the cover and the badge, so both get the same
        // square size.
        params.height = params.width = itemSize;
        coverImage.setLayoutParams(params);
        auditIcon.setLayoutParams(params);
    }

    @Override
    public void bindData(@NonNull final RowsBean bean, final int position) {
        if (TextUtils.equals("1001", bean.type)) {
            // Cancels any pending load on this recycled ImageView, so it cannot replace the add
            // icon later.
            ImageLoader.getInstance().getPicasso().cancelRequest(coverImage);
            coverImage.setImageResource(DrawableIds.icon_add_album);
            auditIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.equals("1001", bean.type)) {
            // The decode size is a quarter of the screen width, separate from itemSize.
            int size = ScreenUtils.getScreenWidth() / 4;
            String url = bean.getAlbumUrl();
            if (TextUtils.isEmpty(url) && bean.uri != null) {
                if (bean.path.contains("content")) {
                    url = "file://" + bean.path;
                } else {
                    url = bean.uri;
                }
            }
            RequestCreator imageRequest = ImageLoader.getInstance().getPicasso().load(url);
            imageRequest.placeholder(DrawableIds.icon_default_man);
            imageRequest.resize(size, size);
            imageRequest.centerCrop();
            imageRequest.transform(new RoundCornerTransformation(30));
            imageRequest.into(coverImage);
            // The holder is reused, so every branch sets the badge's visibility explicitly. Status
            // "0" and "2" each show their own drawable, and any other value hides the badge.
            if (bean.getStatus().equals("0")) {
                auditIcon.setVisibility(View.VISIBLE);
                auditIcon.setImageResource(DrawableIds.icon_short_video_audit);
            } else if (bean.getStatus().equals("2")) {
                auditIcon.setImageResource(DrawableIds.icon_audit_no);
                auditIcon.setVisibility(View.VISIBLE);
            } else {
                auditIcon.setVisibility(View.GONE);
            }
        }

        // Rebound on each bind so the click reports this row's bean and position. clickListener is
        // read at click time, so it can be set after binding.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, bean, position);
                }
            }
        });
    }

    public void setClickListener(@NonNull ItemClickListener<RowsBean> listener) {
        this.clickListener = listener;
    }
}
