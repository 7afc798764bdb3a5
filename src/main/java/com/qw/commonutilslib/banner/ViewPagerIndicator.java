/*
 * Draws a row of page dots centred in the view, plus one selected dot that slides between
 * positions as a ViewPager scrolls. setupWithViewPager reads the page count from the adapter and
 * registers the shared listener. That listener writes position and positionOffset and calls
 * invalidate. onMeasure turns pageCount, item size and spacing into contentWidth, which onDraw
 * then uses to centre the row. onDraw calls setBounds on both drawables, so setColors or
 * setDrawables must run before the first draw, and setItemSize should run before measuring.
 */
package com.qw.commonutilslib.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 描述: ViewPager 圆点指示器
 **/
public class ViewPagerIndicator extends View {
    public int position;
    public int pageCount;
    public int itemWidth;// 每个点的宽度
    public int itemHeight;// 每个点的高度
    public int spacing;// 两个点的间距
    public Drawable normalDrawable;// 默认点
    public Drawable selectedDrawable;// 选中点
    /**
     * Fraction of the way from position toward the next page, taken from onPageScrolled;
     * onPageSelected resets it to 0.
     */
    public float positionOffset = 0f;
    /**
     * Set only in onMeasure and read in onDraw, so it stays 0 until the first measure pass.
     */
    public int contentWidth = 0;
    /**
     * Kept as one instance so setupWithViewPager can remove it before adding it, which stops a
     * repeat call on the same pager from registering it twice.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // Storing both the page index and the fraction lets onDraw place the selected dot
            // between two dots while the user drags.
            position = i;
            positionOffset = v;
            invalidate();
        }

        @Override
        public void onPageSelected(int i) {
            // Clearing the offset snaps the selected dot exactly onto the chosen page's dot.
            position = i;
            positionOffset = 0;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    public ViewPagerIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
    }

    /**
     * The oval fills whatever bounds it is given, so onDraw's itemWidth by itemHeight bounds give
     * a circle only when the two are equal.
     */
    public Drawable createOvalDrawable(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        return shapeDrawable;
    }

    public ViewPagerIndicator setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        return this;
    }

    public ViewPagerIndicator setSpacing(int gap) {
        spacing = gap;
        return this;
    }

    public ViewPagerIndicator setColors(@ColorInt int normalColor, @ColorInt int selectColor) {
        normalDrawable = createOvalDrawable(normalColor);
        selectedDrawable = createOvalDrawable(selectColor);
        return this;
    }

    public ViewPagerIndicator setDrawables(@NonNull Drawable normal, @NonNull Drawable selected) {
        normalDrawable = normal;
        selectedDrawable = selected;
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing goes into a layer covering the whole view; restoreToCount at the end of the
        // method pops it together with any saves left above it.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // Distance between the left edges of neighbouring dots; for example, itemWidth 10 and
        // spacing 6 give 16.
        int itemSize = itemWidth + spacing;
        // Splits any width beyond contentWidth equally on both sides; when the view is exactly
        // contentWidth wide this is 0.
        int offsetStartX = (getWidth() - contentWidth) / 2;
        int offsetY = (getHeight() - itemHeight) / 2;
        // Both drawables share one size set here, and each dot is placed by translating the canvas
        // rather than by moving bounds.
        normalDrawable.setBounds(0, 0, itemWidth, itemHeight);
        selectedDrawable.setBounds(0, 0, itemWidth, itemHeight);
        int offsetX;
        for (int i = 0; i < pageCount; i++) {
            // Each save and restore pair undoes the translate, so one dot's offset does not add
            // onto the next one's.
            canvas.save();
            offsetX = i * itemSize + offsetStartX;
            canvas.translate(offsetX, offsetY);
            normalDrawable.draw(canvas);
            canvas.restore();
        }
        canvas.save();
        // Example: position 1, offset 0.5, itemSize 16 and offsetStartX 0 give x = 24, halfway
        // between the dots at 16 and 32. Drawing it after the loop puts it on top of the normal
        // dot.
        canvas.translate(offsetStartX + (position + positionOffset) * itemSize, offsetY);
        selectedDrawable.draw(canvas);
        canvas.restore();
        canvas.restoreToCount(count);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are not used past this call; the size set below always replaces the
        // parent's result with the content size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: 3 pages, itemWidth 10 and spacing 6 give 16 * 3 - 6 = 42, because there is no
        // gap after the last dot. With zero pages the view measures 0 wide.
        if (pageCount > 1) {
            contentWidth = (itemWidth + spacing) * pageCount - spacing;
        } else if (pageCount == 1) {
            contentWidth = itemWidth;
        } else {
            contentWidth = 0;
        }

        setMeasuredDimension(contentWidth, itemHeight);
    }

    /**
     * Leaves positionOffset as it is, so a call made during a scroll still draws with the last
     * fraction.
     */
    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    /**
     * The pager must already have an adapter. The count is read once here and is not updated if
     * the adapter's count changes later. requestLayout makes onMeasure recompute contentWidth for
     * the new count.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        pageCount = viewPager.getAdapter().getCount();
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        requestLayout();
    }
}
