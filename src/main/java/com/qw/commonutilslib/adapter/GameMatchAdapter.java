/*
 * Lists games to match a partner for in a RecyclerView. Each row is a GameMatchItemHolder from
 * HolderFactory that receives the click listener and then its GameListItemBean on every bind.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.GameListItemBean;
import com.qw.commonutilslib.holders.GameMatchItemHolder;

import app.api.listener.ItemClickListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

/**
 * Games to match a partner for; a tap on a row reports its game.
 */
public class GameMatchAdapter extends RecyclerView.Adapter<GameMatchItemHolder> {

    public List<GameListItemBean> items;
    public ItemClickListener<GameListItemBean> itemClickListener;

    /**
     * Keeps the caller's list and redraws every row; null shows none.
     */
    public void setData(List<GameListItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener<GameListItemBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public GameMatchItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (GameMatchItemHolder) HolderFactory.getInstance().createViewHolder("GameMatchItemHolder", parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull GameMatchItemHolder holder, int position) {
        // The listener is set on each bind, so a recycled holder carries whatever listener was set
        // most recently.
        holder.setListener(itemClickListener);
        holder.bindData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows until setData supplies one.
        return items == null ? 0 : items.size();
    }
}
