/*
 * Binds MyAttentionItemBean entries to AttentionHolder rows, giving each holder the shared
 * ItemActionListener and then its item. setItems replaces the list and redraws every row.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.MyAttentionItemBean;
import com.qw.commonutilslib.holders.AttentionHolder;

import app.common.core.listener.ItemActionListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

public class MsgAttentionAdapter extends RecyclerView.Adapter<AttentionHolder> {

    public List<MyAttentionItemBean> items;
    public ItemActionListener listener;

    public void setItems(List<MyAttentionItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than throwing when the list is unset or pos is at or beyond its size;
     * with two items, pos 2 gives null.
     */
    public final MyAttentionItemBean getItem(int pos) {
        if (items == null || items.size() <= pos) {
            return null;
        }
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public AttentionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (AttentionHolder) HolderFactory.getInstance().createViewHolder("AttentionHolder", parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull AttentionHolder holder, int position) {
        // The listener is reassigned on every bind, including when it is null.
        holder.setListener(listener);
        holder.bindData(getItem(position), position);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
