/*
 * Fills one row of the anchor detail list with gifts from an AnchorGiftBean's combo gift log, laid
 * out in four equal slots, or with placeholder text when the list is empty or null. The
 * constructor builds the width-based layout params and a reusable "more" arrow container once.
 * bindData clears giftContainer on every path that has a bean before refilling it, so a recycled
 * holder shows only the current gifts. Row clicks go to itemClickListener, which is read when the
 * click happens, so setOnItemClickListener may be called before or after binding.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.commonutilslib.bean.AnchorGiftBean;
import com.qw.commonutilslib.bean.GiftBean;
import com.qw.commonutilslib.widget.GiftView;

import app.device.DensityUtils;
import app.device.ScreenUtils;
import app.api.ColorRes2;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.listener.ItemClickListener;

import java.util.List;

public class AnchorDetailItemGiftHolder extends BaseHolder<AnchorGiftBean> {

    public LinearLayout giftContainer;
    /**
     * Built once in the constructor and reused across binds; it holds only the more icon, centred
     * vertically and aligned to the right.
     */
    public LinearLayout moreContainer;

    public ItemClickListener itemClickListener;
    public LinearLayout.LayoutParams giftLayoutParams;
    public LinearLayout.LayoutParams moreLayoutParams;

    public AnchorDetailItemGiftHolder(int res, Context context) {
        super(res, context);

        float width = ScreenUtils.getMetricsWidth();
        // Slot widths are fractions of the screen width out of 13: four gift slots of 3/13 plus
        // one more slot of 1/13 fill the whole width. On a 1080 px screen each gift slot is
        // (int)(1080*3/13) = 249 px and the more slot is (int)(1080/13) = 83 px; the weights 3 and
        // 1 keep the same ratio.
        giftLayoutParams = new LinearLayout.LayoutParams((int) (width * 3 / 13), ViewGroup.LayoutParams.MATCH_PARENT, 3);
        moreLayoutParams = new LinearLayout.LayoutParams((int) (width * 1 / 13), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        giftContainer = itemView.findViewById(IdRes2.ll_gift_container);
        moreContainer = new LinearLayout(context);
        moreContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(DrawableIds.icon_for_more);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        moreContainer.addView(imageView);
    }

    @Override
    public void bindData(AnchorGiftBean data, int position) {
        if (data != null) {
            List<GiftBean> gifts = data.getComboGiftLogList();

            if (gifts != null) {
                // Three cases: an empty list shows the placeholder, one to four gifts fill the
                // four slots, and more than four shows the first four plus the more arrow.
                if (gifts.size() <= 4) {
                    if (gifts.size() == 0) {
                        giftContainer.removeAllViews();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 10, 0);
                        TextView textView = new TextView(context);
                        textView.setIncludeFontPadding(false);
                        // Padding is converted from dp so it scales with screen density.
                        textView.setPadding(DensityUtils.dp2px(context, 12.0F), DensityUtils.dp2px(context, 6.0F), DensityUtils.dp2px(context, 12.0F), DensityUtils.dp2px(context, 6.0F));
                        textView.setTextColor(context.getResources().getColor(ColorRes2.anchor_detail_text_color_light));
                        textView.setText("暂无礼物");
                        textView.setLayoutParams(layoutParams);
                        giftContainer.addView(textView);
                        // An empty list gets no click listener; one left from an earlier bind is
                        // removed, so a recycled row does not open the gift record.
                        itemView.setOnClickListener(null);
                        itemView.setClickable(false);
                        return;
                    } else {
                        giftContainer.removeAllViews();
                        for (int i = 0; i < gifts.size(); i++) {
                            GiftBean giftBean = gifts.get(i);
                            GiftView giftView = new GiftView(context, false);
                            giftView.setGiftViewByType(giftBean, 1);
                            giftContainer.addView(giftView, giftLayoutParams);
                        }

                        // Pads the row with blank views so the gifts keep the same slot width and
                        // stay left-aligned whatever their count; with 2 gifts, 4 - 2 = 2 blank
                        // views are added.
                        for (int i = 0; i < 4 - gifts.size(); i++) {
                            View view = new View(context);
                            giftContainer.addView(view, giftLayoutParams);
                        }
                    }
                } else {
                    giftContainer.removeAllViews();
                    // Only indexes 0 to 3 are read, so gifts after the fourth are never shown in
                    // this row.
                    for (int i = 0; i < 4; i++) {
                        GiftBean giftBean = gifts.get(i);
                        GiftView giftView = new GiftView(context, false);
                        giftView.setGiftViewByType(giftBean, 1);
                        giftContainer.addView(giftView, giftLayoutParams);
                    }
                    // Re-adding the shared moreContainer works only because removeAllViews above
                    // detached it from its last parent; adding a view that still has a parent
                    // throws IllegalStateException.
                    giftContainer.addView(moreContainer, moreLayoutParams);
                }
            } else {
                // A null list gets the same placeholder text as an empty one, but with raw pixel
                // padding of 14 and 7 instead of dp values. Unlike the empty case, it falls
                // through and sets the row click listener.
                giftContainer.removeAllViews();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 10, 0);
                TextView textView = new TextView(context);
                textView.setIncludeFontPadding(false);
                textView.setPadding(14, 7, 14, 7);
                textView.setTextColor(context.getResources().getColor(ColorRes2.anchor_detail_text_color_light));
                textView.setText("暂无礼物");
                textView.setLayoutParams(layoutParams);
                giftContainer.addView(textView);
            }
        }

        // Reached for a null bean, a null list and a non-empty list. The lambda captures data and
        // position from this bind, and the next bind replaces it.
        itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, data, position);
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
