/*
 * Binds a title string into one TextView and sets it to an empty string for a null bean, so a
 * recycled row does not keep the previous title.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.widget.TextView;

import com.qw.commonutilslib.bean.AnchorTitleBean;

import app.api.IdRes2;

public class AnchorDetailItemTitleHolder extends BaseHolder<AnchorTitleBean> {
    public TextView titleView;

    public AnchorDetailItemTitleHolder(int res, Context context) {
        super(res, context);

        titleView = itemView.findViewById(IdRes2.tv_auth_tips_title);
    }

    @Override
    public void bindData(AnchorTitleBean data, int position) {
        if (data == null) {
            titleView.setText("");
        } else {
            titleView.setText(data.getAnchorItemTitle());
        }
    }

}
