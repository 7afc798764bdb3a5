package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.holders.AlbumHolder;

import app.api.listener.ItemClickListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

/**
 * Album grid; a row of type "1001" is the add tile. type is handed to every cell (0 hides the play
 * icon).
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {

    public final int type;
    public List<RowsBean> items;
    public ItemClickListener<RowsBean> itemClickListener;

    public AlbumAdapter(int type) {
        this.type = type;
    }

    /**
     * Keeps the caller's list and redraws every cell; null shows none.
     */
    public void setData(List<RowsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener<RowsBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @NonNull
    @Override
    public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (AlbumHolder) HolderFactory.getInstance().createViewHolder("AlbumHolder", parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
        holder.clickListener = itemClickListener;
        holder.bindData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
