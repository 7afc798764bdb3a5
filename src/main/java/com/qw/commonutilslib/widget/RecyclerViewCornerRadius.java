package com.qw.commonutilslib.widget;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rounds the corners of a RecyclerView: its items are clipped to a rounded rectangle of the
 * list's size.
 */
public class RecyclerViewCornerRadius extends RecyclerView.ItemDecoration {

    private final RecyclerView recyclerView;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int cornerRadius;

    public RecyclerViewCornerRadius(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Radius in px, the same for all four corners.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        recyclerView.invalidate();
    }

    /**
     * Runs before the items are drawn, so the clip set here also applies to them.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (cornerRadius <= 0) {
            return;
        }
        bounds.set(0, 0, parent.getWidth(), parent.getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        c.clipPath(clipPath);
    }
}
