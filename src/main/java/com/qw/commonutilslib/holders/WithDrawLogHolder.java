package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.DrawableIds;
import app.api.IdRes2;

/**
 * T is never read, so any item type fits.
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
    public void bindData(T data, int position) {
        // Data and position are ignored: every row shows the same fixed title, time, success icon
        // and status text.
        titleText.setText("104元 - 提现到支付宝");
        timeText.setText("2020-08-18 10:30:45");
        statusIcon.setImageResource(DrawableIds.icon_withdraw_ok);
        statusText.setText("已提现");
    }

}
