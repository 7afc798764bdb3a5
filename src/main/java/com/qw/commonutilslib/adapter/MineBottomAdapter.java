/*
 * Binds a list of MineBottomItemBean entries to holders created by name through HolderFactory, and
 * passes clickListener to each holder when one is set. setItems replaces the list and refreshes
 * all rows.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.MineBottomItemBean;
import com.qw.commonutilslib.holders.MineBottomHolder;

import app.api.listener.ItemClickListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

public class MineBottomAdapter extends RecyclerView.Adapter<MineBottomHolder> {


    public List<MineBottomItemBean> items;
    public ItemClickListener<MineBottomItemBean> clickListener;

    public void setItems(List<MineBottomItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * A bounds-checked read that returns null when the list is unset or pos is at or past its
     * size; with three items, pos 3 gives null.
     */
    public final MineBottomItemBean getItem(int pos) {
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
    public MineBottomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (MineBottomHolder) HolderFactory.getInstance().createViewHolder("MineBottomHolder", parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MineBottomHolder holder, int position) {
        holder.bind(getItem(position),position);
        // Skipped while clickListener is null, so a recycled holder keeps any listener it was
        // given earlier.
        if (clickListener != null) {
            holder.setItemClickListener(clickListener);
        }
    }

    public void setClickListener(@NonNull ItemClickListener<MineBottomItemBean> clickListener) {
        this.clickListener = clickListener;
    }
}
