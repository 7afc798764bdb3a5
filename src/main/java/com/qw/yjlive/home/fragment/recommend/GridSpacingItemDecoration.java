/*
 * Sets each grid cell's offsets from its column so the gaps between columns add up to one spacing
 * and every cell loses about the same width; with includeEdge set, the outer sides, the first
 * row's top and every row's bottom also get a full spacing.
 */
package com.qw.yjlive.home.fragment.recommend;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;//列数
    public int spacing;//间隔
    public boolean includeEdge;//第一列左边是否有间隔

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;//第一列离左边的距离为间隔
            outRect.right = (column + 1) * spacing / spanCount;

            //第一行离上边的距离
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;//每一行离下边的距离都为间隔
        } else {
            // With 2 columns and spacing 6: column 0 gets left 0, right 3, and column 1 gets left
            // 3, right 0, so there is one 6 gap in the middle and none at the outer edges.
            outRect.left = column * spacing / spanCount;

            outRect.right = spacing - (column + 1) * spacing / spanCount;

            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

}
