/*
 * Shows a list of gifts in a RecyclerView. setGiftList copies the caller's gifts into the
 * adapter's own list and refreshes the view. onCreateViewHolder builds one GiftView per row, and
 * onBindViewHolder hands the gift at that position to that row's GiftView.
 */
package com.qw.yjlive.mine_setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.BaseGiftBean;
import com.qw.commonutilslib.widget.GiftView;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物显示Adapter
 */
public class GridViewRecyclerAdapter extends RecyclerView.Adapter<GridViewRecyclerAdapter.ViewHolder> {

    public Context context;
    public List<BaseGiftBean> giftList;

    public GridViewRecyclerAdapter(Context context) {
        this.context = context;
        giftList = new ArrayList<>();
    }

    /**
     * A null argument is ignored and the current gifts stay shown. Otherwise the contents are
     * replaced, not the list object, so giftList keeps pointing to the same ArrayList.
     */
    public void setGiftList(List<? extends BaseGiftBean> giftList) {
        if (giftList != null) {
            this.giftList.clear();
            this.giftList.addAll(giftList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return giftList == null ? 0 : giftList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The GiftView is both the row's root view and the view that bind later fills, so it is
        // passed twice to the holder.
        GiftView giftView = new GiftView(context,false);
        return new ViewHolder(giftView, giftView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(giftList.get(position), position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public GiftView giftView;

        public ViewHolder(@NonNull View itemView, GiftView giftView) {
            super(itemView);
            this.giftView = giftView;
        }

        public void bind(BaseGiftBean giftBean, int position) {
            giftView.setGiftViewByType(giftBean, 1);
        }
    }
}
