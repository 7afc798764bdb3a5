/*
 * Binds one row of the profile page's bottom menu: icon and title come from the item, then the
 * row's tag chooses what appears on the right. The "chongzhizhongxin" tag shows the current user's
 * balance, the "wurao" tag shows a switch image drawn from the in-call state, and every other tag
 * shows an empty value with the arrow from the layout. Taps go to a listener that is set
 * separately and read at tap time.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qw.commonutilslib.bean.MineBottomItemBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;

import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.UserManager;
import app.device.AppResources;
import app.api.listener.ItemClickListener;

import java.text.MessageFormat;

public class MineBottomHolder extends BaseHolder<MineBottomItemBean> {

    private ImageView iconView;
    private TextView titleView;
    private TextView valueView;
    private ImageView arrowView;
    /**
     * Arrow image taken from the layout at construction, used to restore it after a switch image
     * has replaced it in a recycled row.
     */
    private Drawable arrowDrawable;
    private ItemClickListener<MineBottomItemBean> itemClickListener;

    public MineBottomHolder(int layoutId, Context context) {
        super(layoutId, context);
        iconView = itemView.findViewById(IdRes2.iv_item_icon);
        titleView = itemView.findViewById(IdRes2.tv_item_name);
        valueView = itemView.findViewById(IdRes2.tv_right);
        arrowView = itemView.findViewById(IdRes2.iv_right);
        arrowDrawable = arrowView.getDrawable();
    }

    @Override
    public void bindData(MineBottomItemBean item, int position) {
        // A null item leaves the row as it was last bound.
        if (item == null) return;
        // The tag alone picks the icon resource.
        int iconResId = new AppResources().getIconResId(item.getTag());
        iconView.setImageResource(iconResId);
        titleView.setText(item.getTitle());
        String tag = item.getTag();
        // The right-hand value is refreshed on every bind, so the balance and switch state
        // always reflect the current data.
        if (TextUtils.equals("chongzhizhongxin", tag)) {
            // getUserInfo() is used without a null check, so a logged-in user is required here.
            // MessageFormat formats the long with the locale's grouping, e.g. 12345 becomes
            // "12,345聊币" in an English locale.
            UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
            long currencyNumber = userInfo.getCurrencyNumber();
            String value = MessageFormat.format("{0}聊币", currencyNumber);
            valueView.setText(value);
            valueView.setVisibility(View.VISIBLE);
            arrowView.setImageDrawable(arrowDrawable);
        } else if (TextUtils.equals("wurao", tag)) {
            arrowView.setVisibility(View.VISIBLE);
            // The switch image follows isInCall(), and the value text is removed so the switch
            // alone fills the right side.
            boolean inCall = UserManager.getInstance().isInCall();
            arrowView.setImageResource(inCall ? DrawableIds.icon_switch_on : DrawableIds.icon_switch_off);
            valueView.setVisibility(View.GONE);
        } else {
            valueView.setText("");
            valueView.setVisibility(View.VISIBLE);
            arrowView.setImageDrawable(arrowDrawable);
        }
        // A new listener on each bind captures this item and position; the listener field is read
        // on tap, so setItemClickListener may be called before or after binding.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item, position);
                }
            }
        });
    }

    public void setItemClickListener(@NonNull ItemClickListener<MineBottomItemBean> listener) {
        itemClickListener = listener;
    }
}
