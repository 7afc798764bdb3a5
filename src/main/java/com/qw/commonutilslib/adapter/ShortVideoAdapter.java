/*
 * Binds short-video anchor entries to ShortVideoHolder rows and hands one pending play position to
 * the next holder that binds. Callers set the list with setVideos and set a position with
 * setPendingPlayPosition before the refresh that should use it. They also supply an item click
 * listener, which is passed to every holder.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.holders.ShortVideoHolder;

import app.api.listener.ItemClickListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoHolder> {

    public List<AnchorDetailBean> videos;
    public ItemClickListener listener;
    /**
     * Defaults to 0, so the first bind after construction receives 0 unless the caller sets
     * another value; after any bind it is -1.
     */
    public int pendingPlayPosition;

    /**
     * Does not notify the RecyclerView, so the caller has to refresh after replacing the list.
     */
    public void setVideos(List<AnchorDetailBean> videos) {
        this.videos = videos;
    }

    public void setPendingPlayPosition(int pendingPlayPosition) {
        this.pendingPlayPosition = pendingPlayPosition;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ShortVideoHolder holder, int position) {
        holder.setPendingPlayPosition(pendingPlayPosition);
        // the pending position is handed to the next bound holder only
        pendingPlayPosition = -1;
        holder.setItemClickListener(listener);
        holder.bindData(videos.get(position),position);
    }

    @NonNull
    @Override
    public ShortVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (ShortVideoHolder) HolderFactory.getInstance().createViewHolder("ShortVideoHolder", parent, viewType);
    }


    public void setListener(ItemClickListener<AnchorDetailBean> listener) {
        this.listener = listener;
    }

    public List<AnchorDetailBean> getVideos() {
        return videos;
    }
}
