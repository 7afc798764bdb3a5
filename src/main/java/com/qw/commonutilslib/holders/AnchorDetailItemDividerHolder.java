/*
 * Spacer row: bindData sets a full-width height equal to the bean's dividerItemHeight, converted
 * from dp to pixels; a null bean leaves the previous layout params in place.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.ViewGroup;

import com.qw.commonutilslib.bean.AnchorDividerBean;

import app.device.DensityUtils;

public class AnchorDetailItemDividerHolder extends BaseHolder<AnchorDividerBean> {
    public AnchorDetailItemDividerHolder(int renderType, Context context) {
        super(renderType, context);
    }

    @Override
    public void bindData(AnchorDividerBean dividerBean, int p) {
        if (dividerBean != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, dividerBean.getDividerItemHeight()));
            itemView.setLayoutParams(params);
        }
    }
}
