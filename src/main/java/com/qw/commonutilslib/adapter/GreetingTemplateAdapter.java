/*
 * Lists greeting templates in a RecyclerView. Each GreetingsTemplateHolder from HolderFactory gets
 * itemActionListener and then its bean on every bind. getData hands back the same list it was
 * given.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.GreetingTemplateBean;
import com.qw.commonutilslib.holders.GreetingsTemplateHolder;

import app.api.listener.AdapterListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

/**
 * The user's greeting templates; the listener hears edit, delete and auto-send switches.
 */
public class GreetingTemplateAdapter extends RecyclerView.Adapter<GreetingsTemplateHolder> {

    public List<GreetingTemplateBean> data;
    public AdapterListener itemActionListener;

    /**
     * Keeps the caller's list and redraws every row; null shows none.
     */
    public void setData(List<GreetingTemplateBean> data) {
        // The list is kept by reference, so a caller that edits it must call setData or a notify
        // method before the rows change.
        this.data = data;
        notifyDataSetChanged();
    }

    public List<GreetingTemplateBean> getData() {
        // Returns the stored list itself, or null before setData is called.
        return data;
    }

    public void setOnItemActionListener(AdapterListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    @NonNull
    @Override
    public GreetingsTemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (GreetingsTemplateHolder) HolderFactory.getInstance().createViewHolder("GreetingsTemplateHolder", parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull GreetingsTemplateHolder holder, int position) {
        // The listener is set again on every bind, so one set after the rows were created still
        // reaches recycled holders.
        holder.setListener(itemActionListener);
        holder.bindData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
