/*
 * Shows helper items in a RecyclerView, with holders created by name through HolderFactory. Each
 * bind hands the current clickListener to the holder before binding the item, so a listener set
 * later reaches rows as they are rebound.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.LittleHelperBean;
import com.qw.commonutilslib.holders.LittleHelperHolder;

import app.api.listener.ItemClickListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

public class LittleHelperAdapter extends RecyclerView.Adapter<LittleHelperHolder> {


    /**
     * Null until setItems is called. getItemCount then reports zero, so onBindViewHolder is never
     * reached without a list.
     */
    public List<LittleHelperBean> items;
    public ItemClickListener<LittleHelperBean> clickListener;

    @Override
    public void onBindViewHolder(@NonNull LittleHelperHolder holder, int position) {
        holder.setListener(clickListener);
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public LittleHelperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast throws ClassCastException if the factory returns another holder type for this
        // name.
        return (LittleHelperHolder) HolderFactory.getInstance().createViewHolder("LittleHelperHolder", parent, viewType);
    }


    public void setItems(List<LittleHelperBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener<LittleHelperBean> clickListener) {
        this.clickListener = clickListener;
    }
}
