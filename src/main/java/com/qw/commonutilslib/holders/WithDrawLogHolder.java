package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.bean.AnchorDrawListBean;

import app.api.DrawableIds;
import app.api.IdRes2;

/**
 * T is a withdraw request of the user (AnchorDrawListBean.ListBean.RowsBean, combo/order/anchorList).
 */
public class WithDrawLogHolder<T> extends BaseHolder<T> {
    public TextView titleText;
    public TextView timeText;
    public TextView statusText;
    public ImageView statusIcon;

    public WithDrawLogHolder(int layourId, ViewGroup parent, Context context) {
        super(layourId, parent, context);
        titleText = itemView.findViewById(IdRes2.tv_title);
        timeText = itemView.findViewById(IdRes2.tv_time);
        statusText = itemView.findViewById(IdRes2.tv_status);
        statusIcon = itemView.findViewById(IdRes2.iv_status_icon);
    }

    @Override
    public void bindData(T item, int position) {
        AnchorDrawListBean.ListBean.RowsBean data = (AnchorDrawListBean.ListBean.RowsBean) item;
        // The amount, the time and the status the server gives; the success icon only for a
        // passed request ("1"), none while it is pending ("0" 审核中).
        titleText.setText(data.getPrice() + "元 - 提现到支付宝");
        timeText.setText(data.getCreateTime());
        statusIcon.setImageResource(DrawableIds.icon_withdraw_ok);
        statusIcon.setVisibility("1".equals(data.getStatus()) ? View.VISIBLE : View.INVISIBLE);
        statusText.setText(data.getStatusDesc());
    }

}
