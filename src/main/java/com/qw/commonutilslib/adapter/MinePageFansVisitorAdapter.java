/*
 * Generic adapter that binds a list of any MinePageBaseBean subtype to MinePageFansVisitorHolder
 * rows, handing each holder the shared ItemActionListener before binding. setItems replaces the
 * list and refreshes, and setListener takes effect on rows as they are next bound.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.MinePageBaseBean;
import com.qw.commonutilslib.holders.MinePageFansVisitorHolder;

import app.common.core.listener.ItemActionListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

public class MinePageFansVisitorAdapter<T extends MinePageBaseBean> extends RecyclerView.Adapter<MinePageFansVisitorHolder> {

    /**
     * Public and null until setItems is called. getItemCount returns zero meanwhile, which keeps
     * onBindViewHolder from indexing a missing list.
     */
    public List<T> items;

    @Override
    public void onBindViewHolder(@NonNull MinePageFansVisitorHolder holder, int position) {
        holder.setListener(listener);
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public MinePageFansVisitorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (MinePageFansVisitorHolder) HolderFactory.getInstance().createViewHolder("MinePageFansVisitorHolder", parent, viewType);
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * May be null; it is handed to every holder at each bind.
     */
    public ItemActionListener listener;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
