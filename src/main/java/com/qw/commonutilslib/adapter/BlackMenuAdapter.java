/*
 * Lists blacklisted users in a RecyclerView, with one BlackMenuHolder per row created through
 * HolderFactory. Each holder is given the listener and then its bean when bound.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.BlackMenuBean;
import com.qw.commonutilslib.holders.BlackMenuHolder;

import app.api.listener.ItemClickListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

/**
 * Blacklist rows; the listener hears the release button of a row.
 */
public class BlackMenuAdapter extends RecyclerView.Adapter<BlackMenuHolder> {

    public List<BlackMenuBean> items;
    public ItemClickListener<BlackMenuBean> itemClickListener;

    /**
     * Keeps the caller's list and redraws every row; null shows none.
     */
    public void setData(List<BlackMenuBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener<BlackMenuBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public BlackMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (BlackMenuHolder) HolderFactory.getInstance().createViewHolder("BlackMenuHolder", parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BlackMenuHolder holder, int position) {
        // The listener is set on every bind rather than at creation, so a listener set after the
        // rows exist still reaches recycled holders.
        holder.setListener(itemClickListener);
        holder.bindData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData.
        return items == null ? 0 : items.size();
    }
}
