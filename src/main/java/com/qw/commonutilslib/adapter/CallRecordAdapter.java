/*
 * Shows call records in a RecyclerView. Each row is a CallRecordHolder made by HolderFactory and
 * bound to the bean at its position, in the order the list is given.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.CallRecordResultBean;
import com.qw.commonutilslib.holders.CallRecordHolder;

import app.common.core.ui.holder.HolderFactory;

import java.util.List;

/**
 * Call record rows, newest first as the server sends them.
 */
public class CallRecordAdapter extends RecyclerView.Adapter<CallRecordHolder> {

    public List<CallRecordResultBean> items;

    /**
     * Keeps the caller's list and redraws every row; null shows none.
     */
    public void setData(List<CallRecordResultBean> items) {
        // The caller's list is kept by reference, not copied, so later edits to it appear only
        // after another setData or notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CallRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (CallRecordHolder) HolderFactory.getInstance().createViewHolder("CallRecordHolder", parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull CallRecordHolder holder, int position) {
        holder.bindData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
