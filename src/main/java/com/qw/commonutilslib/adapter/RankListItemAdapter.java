/*
 * Binds ranking entries to RankListItemHolder rows, telling each holder the current rankType
 * before it binds its entry. setItems replaces the entries and the rank type together, then
 * refreshes, so every row is redrawn with the new type.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.RankListItemBean;
import com.qw.commonutilslib.holders.RankListItemHolder;

import app.common.core.ui.holder.HolderFactory;

import java.util.List;

public class RankListItemAdapter <T extends RankListItemBean> extends RecyclerView.Adapter<RankListItemHolder> {


    /**
     * Holds a list of any RankListItemBean subtype. It is null until setItems is called, and
     * getItemCount returns zero meanwhile.
     */
    public List<? extends RankListItemBean> items;
    public int rankType;

    @Override
    public void onBindViewHolder(@NonNull RankListItemHolder holder, int position) {
        holder.setRankType(rankType);
        holder.bindData(items.get(position),position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RankListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (RankListItemHolder) HolderFactory.getInstance().createViewHolder("RankListItemHolder", parent, viewType);
    }

    public void setItems(List<? extends RankListItemBean> items,int rankType) {
        this.items = items;
        this.rankType = rankType;
        notifyDataSetChanged();
    }


}
