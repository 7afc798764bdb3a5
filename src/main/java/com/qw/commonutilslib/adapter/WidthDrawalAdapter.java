/*
 * Lists withdrawal items of any type, with holders built by HolderFactory from a string key and
 * each item passed on to the holder's bindData along with its position.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.holders.WithDrawalHolder;

import app.common.core.ui.holder.HolderFactory;

import java.util.List;

public class WidthDrawalAdapter<T> extends RecyclerView.Adapter<WithDrawalHolder> {
    public List<T> items;
    @NonNull
    @Override
    public WithDrawalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast relies on the factory returning a WithDrawalHolder for this key; any other type
        // throws ClassCastException.
        return (WithDrawalHolder) HolderFactory.getInstance().createHolder("WithDrawalHolder",parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull WithDrawalHolder holder, int position) {
        // Binding is left entirely to the holder, which gets the raw item and its position.
        holder.bindData(items.get(position),position);
    }



    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    public void setItems(List<T> items){
        this.items = items;
        notifyDataSetChanged();
    }
}
