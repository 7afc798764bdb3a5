/*
 * A FrameLayout that pages a gift list through a ViewPager of GridViews, pageSize items per page,
 * with a row of dot indicators below it. initView inflates the layout and finds the pager and the
 * dot container. setData installs a fragment adapter, and loadGifts, called right after it, builds
 * one grid and adapter per page, sets a view adapter on the pager and calls setOvalLayout to
 * rebuild the dots and the page-change listener. A click clears the selection in every other
 * page's adapter, so only one gift is selected across all pages. setGiftViewType and setPageSize
 * only affect the next loadGifts call.
 */
package com.qw.commonutilslib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.MyGiftAdapter;
import com.qw.commonutilslib.adapter.ViewPagerAdapter;
import com.qw.commonutilslib.bean.BaseGiftBean;

import app.api.DrawableIds;
import app.api.ResourceLayout;
import app.api.IdRes2;
import app.adapter.GiftGridAdapter;
import app.api.listener.GiftItemClickListener;
import app.device.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表
 */
public class GiftListView extends FrameLayout {
	/**
	 * Picks which field tracks the highlighted dot: lastRow when 1, lastColumn for any other
	 * value.
	 */
	public int layoutType = 1;

	public int pageSize = 20;            //每页显示的个数,默认是20个
	public List<View> pageViews;         //GridView作为一个View对象添加到ViewPager集合中
	public int pageCount;                //总的页数
	/**
	 * Index of the dot currently highlighted, used to clear it on the next page change.
	 */
	public int lastRow = 0;               //上次所在的view
	public int lastColumn = 0;

	public LayoutInflater inflater;
	public ViewPager viewPager;          //用于放置GridView


	/**
	 * One adapter per page, indexed by page number, rebuilt by every loadGifts call.
	 */
	public GiftGridAdapter adapters[];       //里面保存多个GridView的适配器
	public LinearLayout dotLayout;      //游标布局
	public GiftItemClickListener itemClickListener;
	public MyGiftAdapter adapter;
	public int giftViewType = 1;


	public GiftListView(@NonNull Context context) {
		this(context, null);
	}

	public GiftListView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public GiftListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * 初始化主界面
	 */
	public final void initView(Context context) {
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		// Inflated with this view as parent, so the layout's contents are attached directly to
		// this FrameLayout.
		View rootView = inflater.inflate(ResourceLayout.view_gift_list, this);
		setVp(rootView);                  //设置ViewPager
		setBottomView(rootView);          //设置指标view
	}

	private void setBottomView(View rootView) {
		dotLayout = rootView.findViewById(IdRes2.ll_bottom_select_view);
	}

	/**
	 * The pager adapter set here is replaced when setData next calls loadGifts, which sets a
	 * different adapter on the pager.
	 */
	private void setSupportFragmentManager(@NonNull FragmentManager fragmentManager) {
		adapter = new MyGiftAdapter(fragmentManager);
		viewPager.setAdapter(adapter);
	}

	private void setVp(View rootView) {
		viewPager = rootView.findViewById(IdRes2.vp_gift);
	}

	public void setData(int layoutType, @NonNull List<? extends BaseGiftBean> bagGifts, @NonNull FragmentManager fragmentManager) {
		this.layoutType = layoutType;
		setSupportFragmentManager(fragmentManager);
		loadGifts(bagGifts);
	}

	/**
	 * @param type 礼物样式
	 */
	public void setGiftViewType(int type) {
		this.giftViewType = type;
	}

	/**
	 * 礼物条目点击事件
	 */
	public void setItemClickListener(GiftItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * 设置滑动那块的效果
	 */
	public void setOvalLayout() {
		if (dotLayout != null) {
			dotLayout.removeAllViews();//移除所有dot
		}
		// Dots are cleared first, so zero or one page shows no indicators and installs no
		// page-change listener.
		if (pageCount <= 1) {
			return;
		}
		for (int i = 0; i < pageCount; i++) {
			View contentView = inflater.inflate(ResourceLayout.view_dot, null);
			View view = contentView.findViewById(IdRes2.v_dot);
			view.setBackgroundResource(DrawableIds.black_round_unselect_view);
			dotLayout.addView(contentView);
		}

		// Page 0 starts highlighted, matching setCurrentItem(0) and the reset of both trackers
		// below.
		View contentView = dotLayout.getChildAt(0);
		View view = contentView.findViewById(IdRes2.v_dot);
		view.setBackgroundResource(DrawableIds.black_round_select_view);

		viewPager.setCurrentItem(0);
		lastRow = lastColumn = 0;

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}

			@Override
			public void onPageSelected(int position) {
				//监听页面的切换，实现游标效果
				for (GiftGridAdapter adapter : adapters) {
					// Every page's grid is refreshed on each page change, not just the page now
					// shown.
					adapter.notifyDataSetChanged();
				}
				// Dot 0 was highlighted by setOvalLayout, so it is cleared whenever any other page
				// becomes current.
				if (position != 0) {
					View contentView = dotLayout.getChildAt(0);
					View v1 = contentView.findViewById(IdRes2.v_dot);
					v1.setBackgroundResource(DrawableIds.black_round_unselect_view);
				}

				// Example: layoutType 1, lastRow 2, moving to page 3 clears dot 2, highlights dot
				// 3 and sets lastRow to 3.
				int anInt = layoutType == 1 ? lastRow : lastColumn;
				View contentView = dotLayout.getChildAt(anInt);
				View v = contentView.findViewById(IdRes2.v_dot);
				v.setBackgroundResource(DrawableIds.black_round_unselect_view);
				View contentViews = dotLayout.getChildAt(position);
				View v1 = contentViews.findViewById(IdRes2.v_dot);
				v1.setBackgroundResource(DrawableIds.black_round_select_view);

				if (layoutType == 1) {
					lastRow = position;
				} else {
					lastColumn = position;
				}
				// The outside listener hears about the change only after the dots have been
				// updated.
				if (itemClickListener != null) {
					itemClickListener.onPageChanged();
				}
			}
		});
	}


	public final void loadGifts(List<? extends BaseGiftBean> bagGifts) {
		// Null is treated as an empty list, giving 0 pages, no grids and no dots.
		if (bagGifts == null) {
			bagGifts = new ArrayList<>();
		}
		// Example: 45 gifts with pageSize 20 gives ceil(2.25) = 3 pages. Each page's adapter gets
		// the full list plus its page index and size.
		pageCount = (int) Math.ceil(bagGifts.size() * 1.0 / pageSize);
		pageViews = new ArrayList<>();

		adapters = new GiftGridAdapter[pageCount];//初始化GridView的适配器
		for (int index = 0; index < pageCount; index++) {
			// viewPager is passed as parent only for layout params; attachToRoot false leaves
			// adding the grid to the pager adapter.
			GridView gridView = (GridView) inflater.inflate(ResourceLayout.bottom_vp_gridview, viewPager, false);
			final GiftGridAdapter gridAdapter = new GiftGridAdapter(getContext(), bagGifts, index, pageSize);

			gridView.setAdapter(gridAdapter);
			gridView.setHorizontalSpacing(DensityUtils.dp2px(Utils.getContext(), 3f));
			gridView.setVerticalSpacing(DensityUtils.dp2px(Utils.getContext(), 3f));
			// The view type is read at load time, so a later setGiftViewType does not change grids
			// that already exist.
			gridAdapter.setViewType(giftViewType);
			adapters[index] = gridAdapter;
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// With no click listener set, a click changes no selection at all.
					if (itemClickListener != null) {
						for (GiftGridAdapter other : adapters) {
							// -1 clears the selection in the other pages' adapters, so only the
							// clicked page keeps a selected index.
							if (other != gridAdapter) other.setSelectedIndex(-1);
						}
						gridAdapter.setSelectedIndex(position);
						itemClickListener.onItemClick(adapterView, view, position, id);
					}
				}
			});
			pageViews.add(gridView);
		}
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pageViews, getContext());
		// This replaces whatever adapter was on the pager, including the one set in setData.
		viewPager.setAdapter(vpAdapter);
		//绘制圆点
		setOvalLayout();
	}

	public void resetToFirstPage() {
		if (viewPager != null) {
			// Only moves the pager; the dots follow through the page-change listener, which exists
			// only when there are at least two pages.
			viewPager.setCurrentItem(0);
		}
	}

	public void setPageSize(int pageSize) {
		// Used by the next loadGifts call; pages that are already built keep their old size.
		this.pageSize = pageSize;
	}
}
