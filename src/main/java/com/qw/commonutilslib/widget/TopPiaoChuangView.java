/*
 * Shows a top banner for one user: a round avatar, a name and a content text, filled from a
 * TopPiaoChuangBean. Both constructors inflate the layout into this view and cache its child
 * views, which setViewConfig and the setters below rely on. setViewConfig picks the background and
 * the fallback avatar from the UserManager isFemale flag, then loads the avatar through the shared
 * Picasso instance.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.TopPiaoChuangBean;
import com.squareup.picasso.Picasso;

import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.ResourceLayout;
import app.api.UserManager;
import app.device.CircleImageTransformation;
import app.device.DensityUtils;
import app.device.ImageLoader;

import java.text.MessageFormat;

public class TopPiaoChuangView extends LinearLayout {

    public View container;
    public ImageView headImage;
    public TextView nameText;
    public TextView infoText;
    public TextView numText;

    public TopPiaoChuangView(Context context) {
        super(context);
        initView(context);
    }

    public TopPiaoChuangView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflates with the context from Utils rather than the one passed in, and attaches the
        // layout to this view because the root is this, so the returned view is this LinearLayout
        // and the lookups search its new children.
        View view = LayoutInflater.from(Utils.getContext()).inflate(ResourceLayout.top_piao_chuang_view, this);
        container = view.findViewById(IdRes2.ll_container);
        headImage = view.findViewById(IdRes2.iv_head_pic);
        nameText = view.findViewById(IdRes2.tv_name);
        infoText = view.findViewById(IdRes2.tv_info);
        numText = view.findViewById(IdRes2.tv_num);
    }

    public void setViewConfig(TopPiaoChuangBean topPiaoChuangBean) {
        if (topPiaoChuangBean == null) {
            return;
        }
        // The bean carries no gender, so only the isFemale flag decides which of the two
        // backgrounds is used.
        int bg_res = UserManager.getInstance().isFemale() ? DrawableIds.top_piao_male : DrawableIds.top_piao_female;
        container.setBackgroundResource(bg_res);
        setImage(topPiaoChuangBean.getAvatar());
        nameText.setText(topPiaoChuangBean.getName());
        setInfo(topPiaoChuangBean.getContent());
    }

    private void setImage(String im_url) {
        Picasso pic = ImageLoader.getInstance().getPicasso();
        // A null or empty URL falls back to a bundled default avatar, again chosen by the isFemale
        // flag, so the image view still gets an avatar.
        if (TextUtils.isEmpty(im_url)) {
            int id = UserManager.getInstance().isFemale() ?
                    DrawableIds.icon_default_man : DrawableIds.icon_default_woman;
            // Both branches resize to the same 26dp square, centre-crop and clip to a circle, so
            // bundled and remote avatars look alike.
            pic.load(id)
                    .transform(new CircleImageTransformation())
                    .resize(DensityUtils.dp2px(26.0F), DensityUtils.dp2px(26.0F))
                    .centerCrop()
                    .into(headImage);
        } else {
            pic.load(im_url)
                    .transform(new CircleImageTransformation())
                    .resize(DensityUtils.dp2px(26.0F), DensityUtils.dp2px(26.0F))
                    .centerCrop()
                    .into(headImage);
        }
    }

    /**
     * 设置昵称
     *
     * @param name
     */
    private void setName(String name) {
        String people = UserManager.getInstance().isFemale() ? "先生" : "小姐";
        // MessageFormat joins the name and the suffix chosen by isFemale; a null name is printed
        // as the text null.
        nameText.setText(MessageFormat.format("{0}{1}", name, people));
    }

    /**
     * 设置内容
     *
     * @param info
     */
    private void setInfo(String info) {
        infoText.setText(info);
    }

    /**
     * 设置数量
     *
     * @param num
     */
    private void setNum(int num) {
        // MessageFormat formats the int with locale grouping, so 1234 becomes x1,234 in an English
        // locale rather than x1234.
        numText.setText(MessageFormat.format("x{0}", num));
    }
}
