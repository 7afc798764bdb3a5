/*
 * Shows a list of anchors, each row with a nickname, a circular avatar and a selection indicator
 * that a tap on the row toggles. The selection lives on the bean objects in the list, so
 * getSelectedAnchors and getSelectedCount find it by scanning that list again. setAnchors swaps in
 * a new list, passes it to UserManager and redraws every row. The picasso field is filled in
 * onCreateViewHolder, which RecyclerView calls before any bind.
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

public class StarDialogRandomAnchorAdapter extends RecyclerView.Adapter<StarDialogRandomHolder> {

    public List<RandomAnchorListBean> anchors;

    public Picasso picasso;

    /**
     * Builds a fresh filtered list on each call, so the cost grows with the number of anchors.
     */
    public int getSelectedCount() {
        return getSelectedAnchors().size();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound until setAnchors supplies data.
        return anchors == null ? 0 : anchors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final StarDialogRandomHolder holder, final int position) {
        RandomAnchorListBean anchor = anchors.get(position);
        String imgUrl = anchor.getAvatar();
        String name = anchor.getNickName();
        holder.anchorNameText.setText(TextUtils.isEmpty(name) ? "" : name);
        // With no avatar URL, a bundled default image is chosen by the current user's gender flag:
        // isFemale true gives icon_default_woman, false gives icon_default_man.
        if (TextUtils.isEmpty(imgUrl)) {
            int drawableId = UserManager.getInstance().isFemale() ? DrawableIds.icon_default_woman : DrawableIds.icon_default_man;
            picasso.load(drawableId).transform(new CircleImageTransformation()).into(holder.anchorIconView);
        } else {
            picasso.load(imgUrl).transform(new CircleImageTransformation()).into(holder.anchorIconView);
        }

        // The listener is set again on every bind, so a recycled holder toggles the bean it now
        // shows; the flag is written onto the bean itself, so the choice survives scrolling.
        holder.randomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anchors.get(position).setSelected(!anchors.get(position).isSelected());
                holder.selectStateView.setSelected(anchors.get(position).isSelected());
            }
        });

        // Sets the indicator from the bean because a recycled holder may still show the previous
        // row's state.
        holder.selectStateView.setSelected(anchor.isSelected());
    }

    @NonNull
    @Override
    public StarDialogRandomHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceLayout.star_dialog_random_anchor_item, null);
        // The shared Picasso instance from ImageLoader is stored here, and onBindViewHolder
        // depends on it.
        picasso = ImageLoader.getInstance().getPicasso();
        StarDialogRandomHolder holder = new StarDialogRandomHolder(view);

        return holder;
    }

    /**
     * Returns a new list holding the same bean objects; it is empty, not null, when there are no
     * anchors or none is selected.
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
     * The list is kept by reference, so selection flags set by taps show up for any other holder
     * of it, including UserManager.
     */
    public void setAnchors(List<RandomAnchorListBean> anchors) {
        this.anchors = anchors;
        UserManager.getInstance().setRandomAnchors(anchors);
        notifyDataSetChanged();
    }
}
