package com.qw.commonutilslib.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds equal gaps between the columns of a grid RecyclerView. The horizontal spacing is split so
 * that adjacent cells always sum to one full spacing, with or without outer edges.
 */
public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int spanCount;
    public boolean includeEdge;

    /**
     * @param spanCount   列数
     * @param spacing     间距
     * @param includeEdge 是否包含边界
     */
    public GridSpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Column is derived from adapter position, assuming every item takes a single span.
        int column = position % spanCount;
        if (includeEdge) {
            //左边、右边、顶部、底部都间隔
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top inset; every row gets a bottom one, so row gaps equal
            // spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With 3 columns and spacing 30, the left/right insets are 0/20, 10/10 and 20/0, so
            // the inner gaps are 30 and the outer edges are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Every row except the first gets a top inset, so there is spacing between rows but
            // none above the grid.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
