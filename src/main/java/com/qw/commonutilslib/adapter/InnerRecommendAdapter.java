/*
 * Binds recommended anchors into rows and wires gestures on the niv_anchor_pic and iv_video views
 * of each row. Each gesture is routed by row position, either to an anchor detail page started
 * through reflection or to the two OnVideoClickListener fields supplied by the hosting screen.
 * setAnchors replaces the list and refreshes all rows.
 */
package com.qw.commonutilslib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.holders.InnerRecommendViewHolder;

import app.api.ActivityStackManager;
import app.api.IdRes2;
import app.api.listener.ClickAction;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

/**
 * Each row has two targets: the picture opens the anchor detail page and the video icon is
 * forwarded to videoClickListener. A long press on the picture goes to videoListListener, where
 * one is set.
 */
public class InnerRecommendAdapter extends RecyclerView.Adapter<InnerRecommendViewHolder> {


    public List<AnchorDetailBean> anchors;

    /**
     * Returns null only when anchors is unset; a bad position still throws from List.get.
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

    @NonNull
    @Override
    public InnerRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (InnerRecommendViewHolder) HolderFactory.getInstance().createViewHolder("InnerRecommendViewHolder", parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull InnerRecommendViewHolder holder, int position) {
        holder.bind(getAnchor(position), position);

        holder.itemView.findViewById(IdRes2.niv_anchor_pic).setOnClickListener(new ClickAction() {
            @Override
            public void onAction() {
                // The detail page opens only while videoClickListener is set, even though that
                // listener is not called here.
                if (videoClickListener != null) {
                    try {
                        Activity activity = ActivityStackManager.getInstance().getActivity();
                        AnchorDetailBean anchorDetailBean = getAnchor(position);

                        // The detail screen is resolved by name through reflection; if the class
                        // is absent, the stack trace is printed and nothing opens.
                        Class clazz = Class.forName("com.qw.yjlive.AnchorDetailActivity");
                        Intent intent = new Intent(activity, clazz);
                        intent.putExtra("anchor_id", anchorDetailBean.getUserId());
                        intent.putExtra("anchor_avatar", anchorDetailBean.getAvatar());
                        activity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        holder.itemView.findViewById(IdRes2.niv_anchor_pic).setOnLongClickListener(v -> {
            if (videoListListener != null) videoListListener.onVideoClick(position);
            // The long press is consumed only when a listener handled it. With no listener,
            // returning false lets the event continue as an ordinary long press.
            return videoListListener != null;
        });

        holder.itemView.findViewById(IdRes2.iv_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoClickListener != null) {
                    videoClickListener.onVideoClick(position);
                }
            }
        });
    }

    public void setAnchors(List<AnchorDetailBean> anchors) {
        this.anchors = anchors;
        notifyDataSetChanged();
    }

    /**
     * Callback that receives the adapter position of the row that was acted on.
     */
    public interface OnVideoClickListener {
        void onVideoClick(int position);
    }

    /**
     * Called with the row position when the video icon is tapped. It also gates whether the
     * picture tap opens the detail page.
     */
    public OnVideoClickListener videoClickListener;
    /** Receives the position of the row whose picture was long-pressed. */
    public OnVideoClickListener videoListListener;

    public void setVideoClickListener(OnVideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }
}
