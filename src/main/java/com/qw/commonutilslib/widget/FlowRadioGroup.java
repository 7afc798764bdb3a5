/*
 * A RadioGroup that lays out its children left to right and wraps them onto new rows when a row
 * runs out of width, like words in a paragraph. onMeasure measures every child, adds up row widths
 * including margins, and reports the widest row and the sum of row heights plus padding. onLayout
 * then repeats the same wrapping to place each child at its row offset. Every child's layout
 * params are cast to MarginLayoutParams, so children must carry margin-aware params.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {
	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();

		// lineY is the top of the current row and lineHeight is the tallest child, with vertical
		// margins, seen so far in it.
		int lineY = getPaddingTop();
		int lineHeight = 0;

		int curX = getPaddingLeft();

		for (int i = 0; i < childCount; i++) {
			View sonView = getChildAt(i);
			MarginLayoutParams params = (MarginLayoutParams) sonView
					.getLayoutParams();
			// Wrap test. Example: width r - l = 300, right padding 10, curX = 200, child 80 wide
			// with 5 margins each side gives 200 + 5 + 80 + 5 + 10 = 300, which is not over 300,
			// so the child stays on this row.
			if (curX
					+ params.leftMargin + sonView.getMeasuredWidth() + params.rightMargin + this.getPaddingRight() > r
					- l) {
				//换行
				curX = getPaddingLeft();
				// The new row starts below the previous row's tallest child, and its height
				// restarts from this child alone.
				lineY = lineHeight + lineY;
				lineHeight = this.getChildAt(i).getMeasuredHeight() + params.bottomMargin + params.topMargin;
			} else {
				lineHeight = Math.max(lineHeight, sonView.getMeasuredHeight() + params.bottomMargin + params.topMargin);
			}
			// Only the child's own measured size is used for its bounds; the margins just offset
			// it inside its slot.
			int childL = curX + params.leftMargin;
			int childT = lineY + params.topMargin;

			int childR = childL + sonView.getMeasuredWidth();
			int childB = childT + sonView.getMeasuredHeight();

			sonView.layout(childL, childT, childR, childB);

			// Advance past this child and both of its margins so the next child starts after its
			// right margin.
			curX += params.leftMargin + sonView.getMeasuredWidth()
					+ params.rightMargin;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0;
		int height = 0;

		int lineWidth = 0;
		int lineHeight = 0;

		// Children must be measured before the loop, since every width and height read below comes
		// from getMeasuredWidth and getMeasuredHeight.
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View sonView = getChildAt(i);
			MarginLayoutParams params = (MarginLayoutParams) sonView
					.getLayoutParams();
			int childWidth = sonView.getMeasuredWidth() + params.leftMargin
					+ params.rightMargin;

			// The same wrap rule as onLayout, checked against the spec's size. If the first child
			// alone is too wide it still wraps, but width and lineHeight are 0 then, so no empty
			// row is counted.
			if (lineWidth + childWidth + this.getPaddingLeft()
					+ this.getPaddingRight() > widthSize) {
				width = Math.max(lineWidth, width);
				lineWidth = childWidth;
				height += lineHeight;
				lineHeight = sonView.getMeasuredHeight() + params.bottomMargin
						+ params.topMargin;

			} else {
				lineWidth = lineWidth + childWidth;
				lineHeight = Math.max(lineHeight, sonView.getMeasuredHeight()
						+ params.bottomMargin + params.topMargin);

			}
			// The last row never hits the wrap branch, so its width and height are folded in here.
			// With no children, width and height stay 0 and only the padding is reported.
			if (i == childCount - 1) {
				width = Math.max(lineWidth, width);
				height += lineHeight;

			}
		}
		width += getPaddingLeft()+getPaddingRight();
		height += getPaddingBottom()+getPaddingTop();
		// EXACTLY uses the parent's size; any other mode reports the content size computed above.
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY?widthSize:width,
				heightMode == MeasureSpec.EXACTLY?heightSize:height);
	}
}
