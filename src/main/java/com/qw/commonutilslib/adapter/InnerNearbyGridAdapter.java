/*
 * Shows nearby anchors in a grid. When a cell is tapped while the top activity is the home screen,
 * it opens the anchor detail page with the anchor's user id and avatar. setAnchors replaces the
 * list and refreshes every cell, and getAnchor serves both binding and the click handler.
 */
package com.qw.commonutilslib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.holders.InnerNearbyGridViewHolder;

import app.api.ActivityStackManager;
import app.api.listener.ClickAction;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

public class InnerNearbyGridAdapter extends RecyclerView.Adapter<InnerNearbyGridViewHolder> {

    public List<AnchorDetailBean> anchors;

    /**
     * Returns null when no list is set; otherwise it calls List.get, which throws for a position
     * outside the list.
     */
    public final AnchorDetailBean getAnchor(int position) {
        if (anchors != null) {
            return anchors.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return anchors == null ? 0 : anchors.size();
    }

    public void setAnchors(List<AnchorDetailBean> anchors) {
        this.anchors = anchors;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public InnerNearbyGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (InnerNearbyGridViewHolder) HolderFactory.getInstance().createViewHolder("InnerNearbyGridViewHolder", parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull InnerNearbyGridViewHolder holder, int position) {
        holder.bind(getAnchor(position), position);
        holder.itemView.setOnClickListener(new ClickAction() {
            @Override
            public void onAction() {
                try {
                    Activity activity = ActivityStackManager.getInstance().getActivity();
                    //仅在首页才处理点击事件
                    if (TextUtils.equals(activity.getClass().getSimpleName(), "HomeActivity")) {
                        AnchorDetailBean anchorDetailBean = getAnchor(position);

                        // The detail screen is resolved by name through reflection, which avoids a
                        // compile-time dependency on it; a missing class only prints the stack
                        // trace.
                        Class clazz = Class.forName("com.qw.yjlive.AnchorDetailActivity");
                        Intent intent = new Intent(activity, clazz);
                        intent.putExtra("anchor_id", anchorDetailBean.getUserId());
                        intent.putExtra("anchor_avatar", anchorDetailBean.getAvatar());
                        activity.startActivity(intent);
                    }

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the position itself as the id, so position 4 has id 4. An id therefore follows the
     * slot, not the anchor, when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
