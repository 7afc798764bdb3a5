/*
 * Binds a greeting template row with a numbered title and three actions. Edit and delete report
 * the row position to an AdapterListener, and the auto icon toggles a per-template auto flag. The
 * icon's current state is kept in its view tag, written by setAutoState, and the click handler
 * reads and flips that tag rather than the bean.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.GreetingTemplateBean;

import app.device.DensityUtils;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.listener.AdapterListener;

import java.text.MessageFormat;

public class GreetingsTemplateHolder extends BaseHolder<GreetingTemplateBean> {
    public AdapterListener listener;
    public TextView titleView;
    public ImageView editView;
    public ImageView deleteView;
    public ImageView autoView;
    public ConstraintLayout containerLayout;

    public GreetingsTemplateHolder(int res, Context context) {
        super(res, context);

        titleView = itemView.findViewById(IdRes2.tv_title);
        editView = itemView.findViewById(IdRes2.iv_edit);
        deleteView = itemView.findViewById(IdRes2.iv_delete);
        autoView = itemView.findViewById(IdRes2.iv_auto);

        // Fixes the row at full parent width and 51 dp height, replacing the layout's own params.
        containerLayout = itemView.findViewById(IdRes2.cl_container);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(Utils.getContext(), 51.0F));
        containerLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void bindData(final GreetingTemplateBean data, final int position) {
        // Number and name are separated by three spaces: row 0 named A reads "1   A".
        // MessageFormat groups digits, so row 999 reads "1,000   A".
        titleView.setText(MessageFormat.format("{0}   {1}", position + 1, data.getTemplateName()));

        editView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        deleteView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onRemoveClick(position);
            }
        });

        // Must run before any click, because it stores the Boolean tag that the click handler
        // casts; on a fresh view that tag would be null.
        setAutoState(data.isAuto());
        autoView.setOnClickListener(view -> {
            if (listener != null) {
                // The flip and the state callback happen only when a listener is set; without one
                // the icon does not change.
                boolean curAuto = (Boolean) autoView.getTag();
                setAutoState(!curAuto);
                listener.onStateChanged(data.getTemplateId(), !curAuto);
            }
        });
    }

    public final void setAutoState(boolean auto) {
        if (autoView != null) {
            autoView.setImageResource(auto ? DrawableIds.greeting_item_auto_selected : DrawableIds.greeting_item_auto_normal);
            autoView.setTag(auto);
        }
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

}
