/*
 * Single gift cell: it inflates an image, a name and a number, and binds them from either a
 * GiftBean (showing a quantity) or a GiftComboItemBean (showing a price plus a new or hot tag).
 * The style for the text is chosen by giftViewType, which must be set before binding;
 * setGiftViewByType sets it and binds in one call. Images load through the shared Picasso
 * instance, and the inner background can be removed at construction or switched between selected
 * and unselected drawables.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.BaseGiftBean;
import com.qw.commonutilslib.bean.GiftBean;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.squareup.picasso.Picasso;

import app.api.ColorRes2;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.ResourceLayout;
import app.device.DensityUtils;
import app.device.ImageLoader;

public class GiftView extends RelativeLayout {

    public ImageView giftImage;
    public TextView nameView;
    public TextView numView;
    public Picasso imageLoader;
    public int giftViewType;
    public ImageView tagImage;
    public RelativeLayout innerBg;
    /**
     * Field initialisers run before the constructor body, so the two-argument constructor can
     * overwrite this before initView reads it.
     */
    public boolean showBackground = true;

    public GiftView(Context context) {
        super(context);
        initView(context);
    }

    public GiftView(Context context, boolean showBackground) {
        super(context);
        this.showBackground = showBackground;
        initView(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflates with the application context and attaches the layout to this view.
        View ret = LayoutInflater.from(Utils.getApp()).inflate(ResourceLayout.gift_view, this);
        giftImage = ret.findViewById(IdRes2.iv_gift);
        nameView = ret.findViewById(IdRes2.tv_gift_name);
        numView = ret.findViewById(IdRes2.tv_gift_num);
        imageLoader = ImageLoader.getInstance().getPicasso();
        LinearLayout giftContainer = ret.findViewById(IdRes2.gift_item_container);
        innerBg = ret.findViewById(IdRes2.rl_inner_bg);
        tagImage = ret.findViewById(IdRes2.iv_tag);
        // Only the constructor that takes a boolean can clear the inner background; the other
        // constructors keep it.
        if (!showBackground) {
            innerBg.setBackgroundResource(0);
        }
    }

    /**
     * 右上角添加标签
     *
     * @param giftTag 1 新品 2热门
     */
    private void setGiftViewTag(String giftTag) {
        if (tagImage != null) {
            // Tag "1" shows the new icon and "2" the hot icon; any other value leaves the tag
            // image unchanged.
            if (TextUtils.equals("1", giftTag)) {
                tagImage.setImageResource(DrawableIds.icon_new);
            } else if (TextUtils.equals("2", giftTag)) {
                tagImage.setImageResource(DrawableIds.icon_hot);
            }
        }
    }

    private void setGift(String giftImgUrl) {
        // With an empty URL the image is left as it is and Picasso is not called.
        if (TextUtils.isEmpty(giftImgUrl)) {
            return;
        }
        imageLoader.load(giftImgUrl).into(giftImage);
    }

    /**
     * Types 1 to 3 each apply a text style; any other value leaves the current style unchanged.
     */
    private void setGiftViewType(int type) {
        if (type == 1) {
            applyType1Style();
        } else if (type == 2) {
            applyType2Style();
        } else if (type == 3) {
            applyType3Style();
        }
    }

    /**
     * Like type 2, but also puts a 9dp unit icon to the right of the number.
     */
    public final void applyType3Style() {
        setTextColorRes(nameView, ColorRes2.anchor_detail_text_color_light);
        setTextColorRes(numView, ColorRes2.anchor_detail_text_color_light);
        setTextSizeSp(nameView, 10);
        setTextSizeSp(numView, 10);
        setTextViewDrawable(numView);
    }

    public final void applyType2Style() {
        setTextColorRes(nameView, ColorRes2.anchor_detail_text_color_light);
        setTextColorRes(numView, ColorRes2.anchor_detail_text_color_light);
        setTextSizeSp(nameView, 10);
        setTextSizeSp(numView, 10);
    }

    public final void applyType1Style() {
        setTextColorRes(nameView, ColorRes2.base_color_black_6);
        setTextColorRes(numView, ColorRes2.base_color_black_6);
        setTextSizeSp(nameView, 12);
        setTextSizeSp(numView, 12);
    }

    public final void setTextColorRes(@NonNull TextView textView, int color) {
        // The resource id is resolved against this view's context.
        textView.setTextColor(getContext().getResources().getColor(color));
    }

    public final void setTextSizeSp(@NonNull TextView textView, @IntRange(from = 1) int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    private void setTextViewDrawable(@NonNull TextView textView) {
        Drawable drawable = getContext().getResources().getDrawable(DrawableIds.icon_unit);
        // A compound drawable needs bounds before setCompoundDrawables, so it is sized explicitly
        // to 9dp square.
        drawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 9f), DensityUtils.dp2px(getContext(), 9f));
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 5f));
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(2);
    }

    public final void bindGift(BaseGiftBean giftBean) {
        if (giftBean == null) {
            return;
        }
        // For a GiftBean the number field shows the quantity; for a GiftComboItemBean it shows the
        // unit price and the tag is also applied.
        if (giftBean instanceof GiftBean) {
            GiftBean bean = (GiftBean) giftBean;
            setGift(bean.getCurrencyUrl());
            nameView.setText(TextUtils.isEmpty(bean.getCurrencyName()) ? "" : bean.getCurrencyName());
            numView.setText(String.valueOf(bean.getGiftNumber()));
            setGiftViewType(giftViewType);
        } else if (giftBean instanceof GiftComboItemBean) {
            GiftComboItemBean bean = (GiftComboItemBean) giftBean;
            setGift(bean.getCurrencyUrl());
            nameView.setText(TextUtils.isEmpty(bean.getCurrencyName()) ? "" : bean.getCurrencyName());
            numView.setText(String.valueOf(bean.getCurrencyNumber()));
            setGiftViewTag(bean.getGiftTag());
            setGiftViewType(giftViewType);
        }
    }

    public void setGiftViewByType(BaseGiftBean giftBean, int type) {
        // The type is stored before binding because bindGift reads it to choose the text style.
        this.giftViewType = type;
        bindGift(giftBean);
    }

    public void setSelectedBackground(boolean selected) {
        innerBg.setBackgroundResource(selected ? DrawableIds.icon_gift_selected_bg : DrawableIds.gray_27_round_5_bg);
    }
}
