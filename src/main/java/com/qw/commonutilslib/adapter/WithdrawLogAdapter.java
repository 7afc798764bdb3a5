/*
 * Lists withdrawal log entries of any type, with holders built by HolderFactory from a string key
 * and each entry passed on to the holder's bindData along with its position.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.holders.WithDrawLogHolder;

import app.common.core.ui.holder.HolderFactory;

import java.util.List;

public class WithdrawLogAdapter<T> extends RecyclerView.Adapter<WithDrawLogHolder> {
    public List<T> items;
    /**
     * Keeps the caller's list by reference and redraws all rows; passing null empties the list.
     */
    public void setItems(List<T> list){
        this.items = list;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public WithDrawLogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the factory to return a WithDrawLogHolder for this key, or a
        // ClassCastException follows.
        return (WithDrawLogHolder) HolderFactory.getInstance().createHolder("WithDrawLogHolder",parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull WithDrawLogHolder holder, int position) {
        holder.bindData(items.get(position),position);
    }
}
