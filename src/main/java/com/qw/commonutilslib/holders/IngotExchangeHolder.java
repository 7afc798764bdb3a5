/*
 * Binds one exchange option from an IngotExchangeResultBean list into a row that shows a money
 * amount, a title, an ingot count and an exchange button. Before bind runs, the adapter supplies a
 * click listener and a position-to-selected map through the two setters. bind reads both fields on
 * every call, so setting them later only affects rows bound afterwards. formatValue turns strings,
 * Integer, Float and Long into display text, and anything else, including null, becomes an empty
 * string.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.bean.IngotExchangeResultBean;

import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.listener.ItemClickListener;

import java.text.MessageFormat;
import java.util.Map;

public class IngotExchangeHolder extends BaseHolder<IngotExchangeResultBean.ListBean> {

    public ImageView selectedIcon;
    public TextView exchangeNumView;
    public TextView titleView;
    public TextView ingotNumberView;
    public Button exchangeButton;
    public ConstraintLayout container;

    public IngotExchangeHolder(int viewType,
                               Context context) {
        super(viewType, context);
        selectedIcon = itemView.findViewById(IdRes2.iv_right_selected);
        exchangeNumView = itemView.findViewById(IdRes2.tv_exchange_num);
        titleView = itemView.findViewById(IdRes2.tv_item_exchange_title);
        ingotNumberView = itemView.findViewById(IdRes2.tv_exchange_ingot_number);
        exchangeButton = itemView.findViewById(IdRes2.btn_exchange);
        container = itemView.findViewById(IdRes2.ll_ingot_exchange_container);
    }

    @Override
    public void bind(IngotExchangeResultBean.ListBean listBean, int position) {
        // The money value is cast to int before formatting, so a fractional amount such as 12.9
        // shows as "12元". The cast also boxes the value to an Integer, which formatValue accepts.
        exchangeNumView.setText(MessageFormat.format("{0}元", formatValue((int) listBean.getExchangeMoney())));

        titleView.setText(formatValue(listBean.getExchangeName()));
        ingotNumberView.setText(MessageFormat.format("{0}元宝", formatValue(listBean.getExchangeIngotNumber())));

        // The lambda captures this bind call's bean and position. Rebinding a recycled holder
        // replaces it with a listener for the new item.
        exchangeButton.setOnClickListener(v -> {
            if (null != listener) {
                listener.onItemClick(v, listBean, position);
            }
        });

        // When a map is set, both lines below unbox selectedMap.get(position) to a boolean. The
        // map therefore needs an entry for every bound position, because a missing entry unboxes
        // null and throws NullPointerException. With no map, the background and the icon keep
        // whatever the view last had.
        if (null != selectedMap) {
            container.setBackgroundResource(selectedMap.get(position)
                    ?
                    DrawableIds.shape_ingot_exchange_selected
                    :
                    DrawableIds.shape_ingot_exchange_normal);

            selectedIcon.setVisibility(selectedMap.get(position) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final String formatValue(Object args) {
        // Null and empty strings both come back as "". Double and every other type fall through to
        // the final branch and also give "".
        if (args instanceof String) {
            String temp = (String) args;
            return TextUtils.isEmpty(temp) ? "" : temp;
        } else if (args instanceof Integer || args instanceof Float || args instanceof Long) {
            return String.valueOf(args);
        } else {
            return "";
        }
    }

    public ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public Map<Integer, Boolean> selectedMap;

    public void setSelectedMap(Map<Integer, Boolean> map) {
        this.selectedMap = map;
    }
}
