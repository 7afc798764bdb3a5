/*
 * Shows up to four tag chips for an anchor, each coloured by its index, or placeholder text when
 * there are no tags. bindData clears labelContainer first so a recycled row holds only the current
 * tags, then creates a new TextView for each tag it shows.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.commonutilslib.bean.AnchorLabelBean;

import app.device.DensityUtils;
import app.api.ColorRes2;
import app.api.DrawableIds;
import app.api.IdRes2;

import java.util.List;

public class AnchorDetailItemLabelHolder extends BaseHolder<AnchorLabelBean> {
    /**
     * Read by tag index together with tagBackgrounds, so the first tag is always green, the second
     * gold, and so on. Both arrays must keep four entries to match the cap of four tags in
     * bindData.
     */
    public int[] textColors = new int[]{
            ColorRes2.base_color_green_1,
            ColorRes2.base_color_gold_2,
            ColorRes2.base_color_pink_5,
            ColorRes2.base_color_blue_5
    };

    public int[] tagBackgrounds = new int[]{
            DrawableIds.tag_bg_green,
            DrawableIds.tag_bg_gold,
            DrawableIds.tag_bg_pink,
            DrawableIds.tag_bg_blue};

    public LinearLayout labelContainer;

    public AnchorDetailItemLabelHolder(int res, Context context) {
        super(res, context);

        labelContainer = itemView.findViewById(IdRes2.anchor_label_container);
    }

    @Override
    public void bindData(AnchorLabelBean data, int position) {
        // One params object is shared by every chip and gives each a 10 dp right margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DensityUtils.dp2px(context, 10.0F), 0);
        labelContainer.removeAllViews();

        List<String> tags = data.getTags();

        if (tags != null && tags.size() >= 1) {
            for (int i = 0; i < tags.size(); i++) {
                // The cap of 4 keeps i inside textColors and tagBackgrounds; raising it without
                // growing both arrays would throw ArrayIndexOutOfBoundsException.
                if (i < 4) {
                    String resultStr = tags.get(i);
                    TextView textView = new TextView(context);
                    textView.setPadding(DensityUtils.dp2px(context, 10.0F), DensityUtils.dp2px(context, 6.0F), DensityUtils.dp2px(context, 10.0F), DensityUtils.dp2px(context, 6.0F));
                    textView.setIncludeFontPadding(false);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    textView.setTextColor(context.getResources().getColor(textColors[i]));
                    textView.setBackground(context.getResources().getDrawable(tagBackgrounds[i]));
                    textView.setText(resultStr);
                    textView.setLayoutParams(layoutParams);
                    labelContainer.addView(textView);
                } else {
                    break;
                }
            }
        } else {
            // Null and empty tag lists both show the placeholder text in the light detail colour.
            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            textView.setPadding(DensityUtils.dp2px(context, 12.0F), DensityUtils.dp2px(context, 6.0F), DensityUtils.dp2px(context, 12.0F), DensityUtils.dp2px(context, 6.0F));
            textView.setTextColor(context.getResources().getColor(ColorRes2.anchor_detail_text_color_light));
            textView.setText("暂无标签");
            textView.setLayoutParams(layoutParams);
            labelContainer.addView(textView);
        }
    }

}
