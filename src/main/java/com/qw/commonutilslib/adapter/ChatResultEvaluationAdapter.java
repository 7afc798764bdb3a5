/*
 * Shows evaluation tags as check boxes in a RecyclerView. onBindViewHolder binds each
 * DictionaryDataBean to a ChatResultEvaluationHolder. It also puts a click listener on the
 * holder's check box that passes the view, bean and position to itemClickListener.
 */
package com.qw.commonutilslib.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.holders.ChatResultEvaluationHolder;

import app.api.listener.ItemClickListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

/**
 * Evaluation tags as check boxes. A tap reports the check box (already toggled), its tag and
 * position; the bean's checked flag is left to the listener.
 */
public class ChatResultEvaluationAdapter extends RecyclerView.Adapter<ChatResultEvaluationHolder> {

    public List<DictionaryDataBean> items;
    public ItemClickListener<DictionaryDataBean> itemClickListener;

    /**
     * Keeps the caller's list and redraws every tag; null shows none.
     */
    public void setData(List<DictionaryDataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener<DictionaryDataBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ChatResultEvaluationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (ChatResultEvaluationHolder) HolderFactory.getInstance().createViewHolder("ChatResultEvaluationHolder", parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatResultEvaluationHolder holder, final int position) {
        // bean and position are final so that the click listener below can capture the values for
        // this bind.
        final DictionaryDataBean bean = items.get(position);
        holder.bindData(bean, position);
        // A new listener replaces the old one on every bind, so a recycled holder reports the bean
        // it now shows, not one it showed earlier.
        holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after binding still hears
                // taps. With no listener set, a tap only toggles the box.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, bean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
