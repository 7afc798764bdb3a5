/*
 * Shows anchors with a nickname, a circular avatar and a tap-to-toggle selection indicator, using
 * the same row layout and holder as StarDialogRandomAnchorAdapter. Selection is stored on each
 * bean, and getSelectedAnchors scans for it. Unlike the random adapter, setAnchors here only
 * stores the list and redraws, without passing it to UserManager. Picasso is taken from
 * ImageLoader when the first holder is created, before any bind.
 */
package com.qw.commonutilslib.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.RandomAnchorListBean;
import com.qw.commonutilslib.holders.StarDialogRandomHolder;
import com.squareup.picasso.Picasso;

import app.api.DrawableIds;
import app.api.ResourceLayout;
import app.api.UserManager;
import app.device.CircleImageTransformation;
import app.device.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StarDialogTemplateAnchorAdapter extends RecyclerView.Adapter<StarDialogRandomHolder> {

    public List<RandomAnchorListBean> anchors;

    public Picasso picasso;

    /**
     * Filters the whole list on each call, so the count is rebuilt every time.
     */
    public int getSelectedCount() {
        return getSelectedAnchors().size();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView binds nothing until setAnchors runs.
        return anchors == null ? 0 : anchors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final StarDialogRandomHolder holder, final int position) {
        RandomAnchorListBean anchor = anchors.get(position);
        String imgUrl = anchor.getAvatar();
        String name = anchor.getNickName();
        holder.anchorNameText.setText(TextUtils.isEmpty(name) ? "" : name);
        // A missing avatar falls back to a default drawable picked by the user's gender: female
        // gives icon_default_woman, otherwise icon_default_man.
        if (TextUtils.isEmpty(imgUrl)) {
            int drawableId = UserManager.getInstance().isFemale() ? DrawableIds.icon_default_woman : DrawableIds.icon_default_man;
            picasso.load(drawableId).transform(new CircleImageTransformation()).into(holder.anchorIconView);
        } else {
            picasso.load(imgUrl).transform(new CircleImageTransformation()).into(holder.anchorIconView);
        }

        // The listener is replaced on each bind so a recycled holder acts on its current row;
        // flipping the bean's own flag keeps the selection when the row scrolls away.
        holder.randomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anchors.get(position).setSelected(!anchors.get(position).isSelected());
                holder.selectStateView.setSelected(anchors.get(position).isSelected());
            }
        });

        // Resets the indicator from the bean, since a recycled view may carry the last row's
        // selection.
        holder.selectStateView.setSelected(anchor.isSelected());
    }

    @NonNull
    @Override
    public StarDialogRandomHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceLayout.star_dialog_random_anchor_item, null);
        // Stores the shared Picasso instance, which onBindViewHolder uses for every image load.
        picasso = ImageLoader.getInstance().getPicasso();
        StarDialogRandomHolder holder = new StarDialogRandomHolder(view);

        return holder;
    }

    /**
     * The result is a new list of the same bean objects, empty rather than null when there is
     * nothing selected.
     */
    public List<RandomAnchorListBean> getSelectedAnchors() {
        List<RandomAnchorListBean> selectedAnchors = new ArrayList<>();
        if (anchors == null || anchors.size() == 0) {
            return selectedAnchors;
        }

        // 筛选出选中的主播
        for (RandomAnchorListBean bean : anchors) {
            if (bean.isSelected()) {
                selectedAnchors.add(bean);
            }
        }

        return selectedAnchors;
    }

    /**
     * Keeps the caller's list by reference, so later taps change the caller's beans.
     */
    public void setAnchors(List<RandomAnchorListBean> anchors) {
        this.anchors = anchors;
        notifyDataSetChanged();
    }
}
