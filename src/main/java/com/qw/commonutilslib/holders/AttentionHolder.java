/*
 * Binds a followed user into a ListItemView2 and routes its two clicks to an ItemActionListener.
 * The view's own item callback reports the user id and avatar, and a click on the whole view
 * reports the user id as a call. The listener is read when a click happens, so setListener can
 * come before or after binding.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qw.commonutilslib.bean.MyAttentionItemBean;
import com.qw.commonutilslib.widget.ListItemView2;

import app.api.IdRes2;
import app.common.core.listener.ItemActionListener;

public class AttentionHolder extends BaseHolder<MyAttentionItemBean> {

    public ItemActionListener listener;
    public ListItemView2 attentionItemView;

    public AttentionHolder(int res, Context context) {
        super(res, context);

        attentionItemView = itemView.findViewById(IdRes2.liv_msg_attention_item);
        // Forces full width and content height, whatever params the layout gave this view.
        attentionItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(final MyAttentionItemBean data, int position) {
        attentionItemView.setViewData(data);

        attentionItemView.setListener(new ListItemView2.AttentionClickListener() {
            @Override
            public void onItemClick(MyAttentionItemBean bean) {
                if (listener != null) {
                    // Uses the bean handed back by ListItemView2, not the one captured from this
                    // bind.
                    listener.onItemClick(bean.getAttentionUserId(), bean.getAvatar());
                }
            }
        });

        attentionItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCallClick(data.getAttentionUserId());
                }
            }
        });
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
