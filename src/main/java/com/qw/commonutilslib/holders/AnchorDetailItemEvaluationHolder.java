/*
 * Shows up to four evaluation tags in a horizontal container, each with its own background
 * drawable, or a single placeholder when there are none. bindData clears the container each time,
 * because the holder is reused.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.commonutilslib.bean.AnchorEvaluationBean;

import app.api.ColorRes2;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.device.DensityUtils;

import java.util.List;

public class AnchorDetailItemEvaluationHolder extends BaseHolder<AnchorEvaluationBean> {
    public LinearLayout tagContainer;
    /**
     * Four backgrounds indexed by tag position; the loop stops at index 4, so the index always
     * stays in range.
     */
    public int[] tagColors = new int[]{DrawableIds.shape_bg_evaluation1, DrawableIds.shape_bg_evaluation2, DrawableIds.shape_bg_evaluation3, DrawableIds.shape_bg_evaluation4};

    public AnchorDetailItemEvaluationHolder(int renderType, Context context) {
        super(renderType, context);
        tagContainer = itemView.findViewById(IdRes2.ll_evaluation_tag_container);
    }

    @Override
    public void bindData(AnchorEvaluationBean bean, int p) {
        // One params instance is shared by every added tag, and each tag gets a 10 dp right
        // margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DensityUtils.dip2px(context, 10), 0);
        tagContainer.removeAllViews();
        List<String> evaluationList = bean.getEvaluationList();
        // A null or empty list shows one placeholder TextView and returns.
        if (evaluationList == null || evaluationList.size() < 1) {
            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            // These paddings are raw pixels, unlike the dp-converted paddings on the real tags.
            textView.setPadding(14, 7, 14, 7);
            textView.setTextColor(context.getResources().getColor(ColorRes2.anchor_detail_text_color_light));
            textView.setText("暂无评论");
            textView.setLayoutParams(layoutParams);
            tagContainer.addView(textView);
            return;
        }
        for (int i = 0; i < evaluationList.size(); i++) {
            // Six evaluations show only the first four, matching the four entries in tagColors.
            if (i >= 4) {
                break;
            }
            final String evaluationText = evaluationList.get(i);
            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            int p1 = DensityUtils.dip2px(context, 12);
            int p2 = DensityUtils.dip2px(context, 7);
            textView.setPadding(p1, p2, p1, p2);
            textView.setBackground(context.getResources().getDrawable(tagColors[i]));
            textView.setTextColor(context.getResources().getColor(ColorRes2.base_color_white));
            textView.setText(evaluationText);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            textView.setLayoutParams(layoutParams);
            tagContainer.addView(textView);
        }
    }
}
