package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.GreetingsTemplateEditBean;
import com.qw.commonutilslib.holders.GreetingsEditHolder;

import app.api.listener.AdapterListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

/**
 * The items of one greeting template, each row laid out by its template type (1 text, 2 image,
 * 3 voice). The listener hears delete and voice taps.
 */
public class GreetingEditAdapter extends RecyclerView.Adapter<GreetingsEditHolder> {

    public List<GreetingsTemplateEditBean> beans;
    public AdapterListener itemListener;

    /**
     * Keeps the caller's list and redraws every row; null shows none.
     */
    public void setBeans(List<GreetingsTemplateEditBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public List<GreetingsTemplateEditBean> getBeans() {
        return beans;
    }

    public void setItemListener(AdapterListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemViewType(int position) {
        return beans.get(position).getTemplateType();
    }

    @NonNull
    @Override
    public GreetingsEditHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (GreetingsEditHolder) HolderFactory.getInstance().createViewHolder("GreetingsEditHolder", parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull GreetingsEditHolder holder, int position) {
        holder.setListener(itemListener);
        holder.bindData(beans.get(position), position);
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }
}
