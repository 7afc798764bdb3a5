package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.IdRes2;

/**
 * One withdrawal row; any item type fits, the row shows its text (toString).
 */
public class WithDrawalHolder<T> extends BaseHolder<T> {
    public TextView titleText;

    public WithDrawalHolder(int layoutId, ViewGroup parent, Context context) {
        super(layoutId, parent, context);
        titleText = itemView.findViewById(IdRes2.tv_title);
    }

    @Override
    public void bindData(T data, int position) {
        titleText.setText(data == null ? "" : String.valueOf(data));
    }
}
