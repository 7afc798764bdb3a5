/*
 * Binds a LittleHelperBean message into a chat-style row with a time, content text, a fixed avatar
 * and a tip line whose text and color depend on the news type. bind always shows the left content
 * block and hides the right one. The listener is stored through setListener and read back through
 * the static getListener at click time, so a listener set after bind still receives clicks. The
 * divider, the more icon and the tip text are shown or hidden together, following the bean's
 * showBottomView.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.commonutilslib.bean.LittleHelperBean;
import com.squareup.picasso.Picasso;

import app.api.ColorRes2;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.UserManager;
import app.api.listener.ItemClickListener;
import app.device.CircleImageTransformation;
import app.device.ImageLoader;
import app.device.StringUtils;
import com.squareup.picasso.RequestCreator;

/**
 * 备注：小助手
 */
public class LittleHelperHolder extends BaseHolder<LittleHelperBean> {

    public TextView timeView;
    public LinearLayout leftContent;
    public ImageView leftIcon;
    public TextView leftContentView;
    public View dividerLine;
    public ImageView moreIcon;
    public TextView tipsView;
    public LinearLayout rightContent;

    public Picasso imageLoader;

    public LittleHelperHolder(int viewType,
                              Context context) {
        super(viewType, context);

        timeView = itemView.findViewById(IdRes2.tv_time);
        leftContent = itemView.findViewById(IdRes2.ll_left_content);
        leftIcon = itemView.findViewById(IdRes2.iv_left_head_icon);
        leftContentView = itemView.findViewById(IdRes2.tv_left_content);
        dividerLine = itemView.findViewById(IdRes2.view_divider_line);
        moreIcon = itemView.findViewById(IdRes2.iv_left_more_icon);
        tipsView = itemView.findViewById(IdRes2.tv_tips);

        rightContent = itemView.findViewById(IdRes2.ll_right_content);
        ImageView rightIconView = itemView.findViewById(IdRes2.iv_right_head_icon);
        TextView rightContentView = itemView.findViewById(IdRes2.tv_right_content);

        // One Picasso instance is fetched here and reused on every bind.
        imageLoader = ImageLoader.getInstance().getPicasso();
        // getUserInfo() is dereferenced without a null check, so this holder can only be built
        // once user info is present.
        String headIconUrl = UserManager.getInstance().getUserInfo().getAvatar();
    }

    @Override
    public void bind(
            LittleHelperBean messageItemBean,
            int position) {

        // A null or empty date is shown as an empty string.
        String newsTime = TextUtils.isEmpty(messageItemBean.getNewsDate()) ? "" : messageItemBean.getNewsDate();
        timeView.setText(newsTime);

        String newsType = messageItemBean.getNewsType();
        tipsView.setText(getNewsTypeLabel(newsType));

        // Types "4", "5", "8" and "10" get a blue tip. Every other type, including "7" (which
        // still has a label), gets pink.
        boolean showContinuePay = TextUtils.equals("4", newsType) || TextUtils.equals("10", newsType) || TextUtils.equals("5", newsType) || TextUtils.equals("8", newsType);
        tipsView.setTextColor(context.getResources().getColor(showContinuePay ? ColorRes2.base_color_blue_14 : ColorRes2.base_color_pink_10));

        // The value is fixed, so the left block is always visible and the right block always gone.
        boolean isLeftIconVisible = true;
        leftContent.setVisibility(isLeftIconVisible ? View.VISIBLE : View.GONE);
        rightContent.setVisibility(isLeftIconVisible ? View.GONE : View.VISIBLE);

        String msgStrContent = messageItemBean.getNewsContent();
        // With a remark, highlightText colors the remark within the content in blue. Without one,
        // the content is shown as plain text.
        if (TextUtils.isEmpty(messageItemBean.getRemark())) {
            leftContentView.setText(msgStrContent);
        } else {
            StringUtils.highlightText(leftContentView, msgStrContent, messageItemBean.getRemark(), ColorRes2.base_color_blue_14);
        }

        // Type "2" overwrites the text set above with the colorNumbers result in pink, which drops
        // any remark highlighting.
        boolean isApplyPass = TextUtils.equals("2", newsType);
        if (isApplyPass) {
            //指定数字颜色显示
            SpannableStringBuilder spb = StringUtils.colorNumbers(msgStrContent, ColorRes2.base_color_pink_10);
            leftContentView.setText(spb);
        }

        // The avatar is always the local default resource, cropped to a circle, whatever the bean
        // holds.
        RequestCreator request = LittleHelperHolder.this.imageLoader.load(DrawableIds.icon_default_woman);
        request.transform(new CircleImageTransformation());
        request.into(leftIcon);
        setBottomViewVisible(messageItemBean.showBottomView());

        leftContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is fetched at click time and checked for null, so rows bound before
                // setListener still work once it is set.
                if (null != getListener(LittleHelperHolder.this)) {
                    getListener(LittleHelperHolder.this).onItemClick(v, messageItemBean, position);
                }
            }
        });
    }

    /**
     * 获取typeLabel
     */
    public final String getNewsTypeLabel(String newsType) {
        // Types "4" and "5", "7", and "8" and "10" map to three labels. Any other value, null
        // included, returns "". Whether the tip is visible is decided separately by
        // setBottomViewVisible.
        if (TextUtils.equals("4", newsType)
                || TextUtils.equals("5", newsType)) {
            return "赶紧去撩他吧";
        } else if (TextUtils.equals("7", newsType)) {
            return "重新认证";
        } else if (TextUtils.equals("8", newsType)
                || TextUtils.equals("10", newsType)) {
            return "点击发起会话";
        }

        return "";
    }

    /**
     * 显示或者隐藏  跳转图标和提示文字以及分割线
     */
    public final void setBottomViewVisible(boolean visible) {

        // The three views always share one visibility, either VISIBLE or GONE.
        dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        moreIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        tipsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //hold on listener
    public ItemClickListener<LittleHelperBean> listener;

    public void setListener(ItemClickListener<LittleHelperBean> listener) {
        this.listener = listener;
    }

    /**
     * The static accessor returns the raw ItemClickListener type, so the onItemClick call in bind
     * is an unchecked call.
     */
    public static ItemClickListener getListener(LittleHelperHolder holder) {
        return holder.listener;
    }
}
