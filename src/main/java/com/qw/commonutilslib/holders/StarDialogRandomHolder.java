/*
 * ViewHolder for one anchor entry in a random-pick list. It only looks up the icon,
 * selection-state, name and container views once, when the holder is created, for an adapter to
 * fill later.
 */
package com.qw.commonutilslib.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.api.IdRes2;

public class StarDialogRandomHolder extends RecyclerView.ViewHolder {
    public ImageView anchorIconView;
    public ImageView selectStateView;
    public TextView anchorNameText;
    public ConstraintLayout randomLayout;


    public StarDialogRandomHolder(@NonNull View itemView) {
        super(itemView);

        anchorIconView = itemView.findViewById(IdRes2.iv_anchor_icon);
        selectStateView = itemView.findViewById(IdRes2.iv_select_state);
        anchorNameText = itemView.findViewById(IdRes2.tv_anchor_name);
        randomLayout = itemView.findViewById(IdRes2.cl_random_anchor);
    }
}
