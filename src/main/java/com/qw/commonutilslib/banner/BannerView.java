/*
 * Shows one page per data item in a ViewPager with an indicator laid over it, and turns the pages
 * on a timer. setDataList copies the items and installs a fresh BannerAdapter, which asks the
 * ViewFactory for each page view and wires a tap on it to the click listener. start() posts the
 * turnPage runnable on a main-thread handler, and the runnable posts itself again while running is
 * true. stop(), also called on detach, clears the flag and the pending post.
 */
package com.qw.commonutilslib.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged banner: one page per item, built by the ViewFactory, with a dot indicator at the bottom.
 * start() turns the pages every few seconds (back to the first after the last) until stop() or
 * until the view leaves the window; a tap on a page reports its position.
 */
public class BannerView<T> extends FrameLayout {

    /**
     * Used both as the wait before the first turn after start() and as the gap between later
     * turns.
     */
    private static final long INTERVAL_MS = 3000;

    private final ViewPager viewPager;
    private final ViewPagerIndicator indicator;
    /**
     * Bound to the main looper so turnPage touches the ViewPager on the UI thread; stop() must
     * remove callbacks from this same handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The adapter reads this list directly, so it changes only through setDataList, which also
     * installs a new adapter.
     */
    private final List<T> dataList = new ArrayList<>();
    private ViewFactory<T> viewFactory;
    private OnItemClickListener itemClickListener;
    /**
     * Read inside turnPage, so clearing it ends the chain even if a run is already under way.
     */
    private boolean running;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // Read on every run, so a list set after start() is picked up without another start().
            int count = dataList.size();
            if (running) {
                // Guards the modulo below against zero items and skips turning a single page.
                if (count > 1) {
                    // Wraps to the first page: with 4 items and page 3 shown, (3 + 1) % 4 = 0.
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                }
                // Reposts itself even with 0 or 1 items, so the banner starts turning once more
                // items arrive.
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    /**
     * Builds the page view of one item.
     */
    public interface ViewFactory<T> {
        /**
         * The returned view must have no parent, because instantiateItem adds it to the container
         * itself.
         */
        View createView(T data, int position, ViewGroup parent);
    }

    public interface OnItemClickListener {
        /**
         * position is the index into the list last given to setDataList.
         */
        void onItemClick(int position);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds both children in code. The pager is added first, so the indicator, added second,
     * draws on top of the pages.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int dot = dp(6);
        indicator = new ViewPagerIndicator(context);
        // Dots are 6 dp square, 5 dp apart, in two colors.
        indicator.setItemSize(dot, dot).setSpacing(dp(5)).setColors(Color.parseColor("#80FFFFFF"), Color.WHITE);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Keeps the dots 8 dp above the bottom edge, centered horizontally.
        params.bottomMargin = dp(8);
        addView(indicator, params);
    }

    private int dp(float value) {
        // Truncates to whole pixels: at density 2.75, 6 dp gives 16.5, which becomes 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewFactory(ViewFactory<T> viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        // The listener is read at tap time, so setting or replacing it later also affects pages
        // already built.
        this.itemClickListener = itemClickListener;
    }

    /**
     * Shows these items from the first page; set the ViewFactory first. The list is copied.
     */
    public void setDataList(List<T> list) {
        dataList.clear();
        // A null list leaves the banner empty.
        if (list != null) {
            dataList.addAll(list);
        }
        // A new adapter makes the ViewPager drop its old pages and show page 0.
        viewPager.setAdapter(new BannerAdapter());
        indicator.setupWithViewPager(viewPager);
        indicator.setPosition(0);
        // With 0 or 1 items there is nothing to page through, so the dots are removed from layout.
        indicator.setVisibility(dataList.size() > 1 ? VISIBLE : GONE);
    }

    public void start() {
        // Clearing first keeps repeated start() calls from queueing two runnables, which would
        // turn pages twice as often.
        stop();
        running = true;
        handler.postDelayed(turnPage, INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(turnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending post when the view leaves the window; attaching again does not
        // restart it, so start() must be called again.
        stop();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports no pages while no factory is set, so instantiateItem never calls a null
            // factory.
            return viewFactory == null ? 0 : dataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key object returned by instantiateItem is the page view itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = viewFactory.createView(dataList.get(position), position, container);
            // The listener captures this page's position; a null listener makes taps do nothing.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            // Each page fills the pager.
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
