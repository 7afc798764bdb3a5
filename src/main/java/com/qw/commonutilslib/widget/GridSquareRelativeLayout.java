/*
 * Keeps a RelativeLayout square by measuring its width first and then laying out its children with
 * that width as both dimensions.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 高度与宽度相等的正方形RelativeLayout
 */
public class GridSquareRelativeLayout extends RelativeLayout {

    public GridSquareRelativeLayout(Context context) {
        super(context);
    }

    public GridSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridSquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First finds the width this layout would take from the parent's constraints; the height
        // computed here is discarded.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // Reusing the exact width spec for the height makes super.onMeasure lay the children out
        // in a width by width square.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
