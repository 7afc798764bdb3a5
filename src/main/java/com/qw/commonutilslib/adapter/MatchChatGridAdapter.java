/*
 * Shows anchors in a grid for match chat. Tapping a cell opens a confirmation dialog, and
 * confirming starts a video call to that anchor. Clicks pass from the adapter to
 * AnchorClickListener to CallConfirmListener, and each keeps the adapter and position rather than
 * the anchor. The anchor is therefore read from the current list when the call is confirmed.
 * UserManager.useWebPay is read both at bind time and at click time.
 */
package com.qw.commonutilslib.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.holders.MatchChatGridViewHolder;

import app.api.ActivityStackManager;
import app.api.ChatCallManager;
import app.api.DialogUtils;
import app.api.UserManager;
import app.api.listener.DialogClickListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

/**
 * Rows respond to clicks only while UserManager.useWebPay is set; a click shows a confirmation
 * dialog and the right button starts a call.
 */
public class MatchChatGridAdapter extends RecyclerView.Adapter<MatchChatGridViewHolder> {
    public List<AnchorDetailBean> anchors;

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
    public MatchChatGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (MatchChatGridViewHolder) HolderFactory.getInstance().createViewHolder("MatchChatGridViewHolder", parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchChatGridViewHolder holder, int position) {
        holder.bind(getAnchor(position), position);
        // When the flag is off, no listener is attached, so a recycled holder keeps whatever
        // listener an earlier bind gave it.
        if (UserManager.useWebPay) {
            holder.itemView.setOnClickListener(new AnchorClickListener(this, position));
        }


    }

    /**
     * The position doubles as the item id, so position 5 has id 5.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The class is static, so it holds only the explicit adapter reference and no implicit outer
     * instance.
     */
    static class AnchorClickListener implements View.OnClickListener {

        private final MatchChatGridAdapter adapter;
        private final int position;

        public AnchorClickListener(MatchChatGridAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The flag is checked again here, so a cell bound while the flag was on shows no
            // dialog once the flag has been turned off.
            if (UserManager.useWebPay)
                DialogUtils.showMatchChatDialog(adapter.getAnchor(position), new CallConfirmListener(this));
        }

        static class CallConfirmListener implements DialogClickListener {
            private final AnchorClickListener anchorClickListener;

            public CallConfirmListener(AnchorClickListener anchorClickListener) {
                this.anchorClickListener = anchorClickListener;
            }

            /**
             * The left button triggers nothing from this listener.
             */
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {
                // Requests a ChatCallManager.TYPE_VIDEO call from the current top activity, using
                // the anchor's user id and IM account.
                AnchorDetailBean anchorDetailBean = anchorClickListener.adapter.getAnchor(anchorClickListener.position);
                Activity activity = ActivityStackManager.getInstance().getActivity();
                ChatCallManager.getInstance().requestCall(activity, anchorDetailBean.getUserId(), anchorDetailBean.getImAccount(), false, ChatCallManager.TYPE_VIDEO);
            }
        }
    }


}
