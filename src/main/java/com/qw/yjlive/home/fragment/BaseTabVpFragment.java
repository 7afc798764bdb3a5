/*
 * Fragment version of the tab-and-pager screen: a container whose child pages live in a ViewPager
 * driven by the child fragment manager. initView finds the shared views and runs initData, which
 * reads createTitles and createFragments, builds the tabs, wires the refresh layout and then calls
 * initContentViews. A pull-to-refresh or load-more gesture goes to the page at currentIndex and
 * then to the onChildRefresh or onChildLoadMore hook. When the concrete class is
 * RecommendFragment, the tab colors, indicator color, background, search icon and refresh margin
 * switch between white and the regular colors. The switch depends on whether the current user has
 * home banners, whether the current page is a RankListFragment, and on
 * UserManager.notificationsEnabled.
 */
package com.qw.yjlive.home.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.yjlive.home.fragment.recommend.RankListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.device.DensityUtils;
import app.api.UserManager;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import java.util.List;

public abstract class BaseTabVpFragment extends BaseFragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<String> titles;
    public List<Fragment> fragments;
    public int currentIndex;
    public SmartRefreshLayout refreshLayout;
    public ImageView backButton,searchButton;
    /**
     * Holds the runtime class's simple name, so comparisons with RecommendFragment and
     * DiscoveryFragment match only those exact classes; a subclass of either has a different name
     * and does not match.
     */
    public String className = this.getClass().getSimpleName();
    public FrameLayout backgroundLayout;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_vp_home_layout;
    }

    @Override
    public void initView() {
        // Uses BaseFragment.findViewById on the cached root, which is assigned before initView
        // runs.
        backgroundLayout=findViewById(R.id.fl_parent_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        backButton=findViewById(R.id.iv_back);
        searchButton=findViewById(R.id.iv_user_group_setting);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick();
            }
        });
        // initData must run before the theme is applied, because applyTheme colors the custom tab
        // views that initTabs creates.
        initData();
        if(TextUtils.equals(RecommendFragment.class.getSimpleName(),className)){
            // Example: a user with two home banners gives hasBanner true and applyTheme(true),
            // which turns the tab text and indicator white; a null or empty banner list gives the
            // regular colors.
            UserDetailInfoBean userInfo=UserManager.getInstance().getUserInfo();
            List<BannerItemBean> homeBanner=userInfo.getHomeBanner();
            boolean hasBanner=homeBanner!=null&&homeBanner.size()>0;
            applyTheme(hasBanner);
        }


    }

    public void onSearchClick() {
    }

    public final void initData() {
        titles = createTitles();
        // As in the activity version, titles needs an entry for every fragment, because tab i
        // shows titles.get(i).
        fragments = createFragments();

        initTabs();
        initRefresh();
        // Called last, so subclasses see the tabs, pager and refresh layout already wired.
        initContentViews();
    }

    public abstract void initContentViews() ;

    public final void initRefresh() {
        refreshLayout=findViewById(R.id.refreshLayout);
        // Only RecommendFragment with notifications enabled gets a 150dp top margin on the refresh
        // layout. The cast requires the refresh layout's parent to be a FrameLayout.
        if(TextUtils.equals(RecommendFragment.class.getSimpleName(),className)){
            if(UserManager.notificationsEnabled){
                FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
                layoutParams.setMargins(0, DensityUtils.dp2px(Utils.getContext(),150F),0,0);
                refreshLayout.setLayoutParams(layoutParams);
            }
        }
        // Of all the multi-listener callbacks, only onLoadMore and onRefresh act; the header,
        // footer and state callbacks are left empty.
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader refreshHeader, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader refreshHeader, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader refreshHeader, boolean isDragging) {

            }

            @Override
            public void onFooterFinish(RefreshFooter refreshFooter, boolean success) {

            }

            @Override
            public void onFooterReleased(RefreshFooter refreshFooter, int height, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter refreshFooter, int height, int maxDragHeight) {

            }

            @Override
            public void onFooterMoving(RefreshFooter refreshFooter, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more goes first to the current page fragment, if it is a BaseFragment, then
                // to this fragment's own hook.
                Fragment fragment = fragments.get(currentIndex);
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onLoadingMore(refreshLayout);
                }
                // The container hook runs even when the current page is not a BaseFragment.
                onChildLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh follows the same routing as load-more: the current page first, then
                // onChildRefresh.
                Fragment fragment = fragments.get(currentIndex);
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onRefreshing(refreshLayout);
                }
                onChildRefresh(refreshLayout);
            }
        });
    }

    public void onChildRefresh(RefreshLayout refreshLayout) {

    }

    public void onChildLoadMore(RefreshLayout refreshLayout) {
    }

    /**
     * One flag toggles both pull-to-refresh and load-more. Before initRefresh has run,
     * refreshLayout is null and the call is ignored.
     */
    public void setRefreshEnabled(boolean isEnable) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(isEnable);
            refreshLayout.setEnableLoadMore(isEnable);
        }
    }

    public final void initTabs() {
        // The child fragment manager is used so the pages are nested in this fragment rather than
        // in the activity.
        ChildTabPagerAdapter adapter=new ChildTabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt == null) {
                return;
            }
            tabAt.setCustomView(R.layout.tab_text_layout);
            TextView tab = tabAt.getCustomView().findViewById(R.id.tv_tab_text);

            // Sizes are given explicitly in sp: 15 for unselected tabs and 19 for the selected
            // tab, and tab 0 starts as selected.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f);
            if (i == 0) {
                tab.setSelected(true);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP,19f);
            }
            tab.setText(titles.get(i));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position=tab.getPosition();
                currentIndex=position;
                viewPager.setCurrentItem(position);
                // onTabChanged runs after the pager has moved and currentIndex is updated, but
                // before the text is restyled.
                onTabChanged(position);
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,19f);

                // Example: with no home banners, moving to a RankListFragment page turns the text
                // and indicator white, while moving to any other page restores the regular
                // selected color and indicator.
                if(TextUtils.equals(RecommendFragment.class.getSimpleName(), className)||TextUtils.equals(DiscoveryFragment.class.getSimpleName(), className)) {
                    //推荐tab，修改tabLayout颜色（基于Banner切换）
                    UserDetailInfoBean userInfo=UserManager.getInstance().getUserInfo();
                    List<BannerItemBean> homeBanner=userInfo.getHomeBanner();
                    boolean hasBanner=homeBanner!=null&&homeBanner.size()>0;
                    boolean needWhiteColor = fragments.get(currentIndex) instanceof RankListFragment||hasBanner;
                    setIndicatorColor(needWhiteColor);
                    setTabTextColor(needWhiteColor);
                    textView.setTextColor(getResources().getColor(needWhiteColor? com.sdk.keepbackground.R.color.base_color_white : R.color.recommend_item_tab_select_color));
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_text);
                // The tab being left returns to 15sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f);

                //此处getClass()为监听器自身的类
                if(TextUtils.equals(RecommendFragment.class.getSimpleName(), getClass().getSimpleName())||TextUtils.equals(DiscoveryFragment.class.getSimpleName(), getClass().getSimpleName())) {
                    //推荐tab，修改未选中的tabLayout颜色（基于Banner切换）
                    UserDetailInfoBean userInfo=UserManager.getInstance().getUserInfo();
                    List<BannerItemBean> homeBanner=userInfo.getHomeBanner();
                    boolean hasBanner=homeBanner!=null&&homeBanner.size()>0;
                    boolean needWhiteColor = fragments.get(currentIndex) instanceof RankListFragment||hasBanner;
                    setTabTextColor(needWhiteColor);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator);
    }

    public void onTabChanged(int tabIndex) {

    }

    /**
     * true turns the tab text and indicator white, and false uses the regular select and indicator
     * colors; the argument is whatever the caller passes, such as hasBanner in initView.
     */
    public void applyTheme(boolean isFollowed) {
        setTabTextColor(isFollowed);
        setIndicatorColor(isFollowed);
    }
    public final void setIndicatorColor(boolean isFollowed) {
        if (isFollowed) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(com.sdk.keepbackground.R.color.base_color_white));
        } else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.recommend_item_tab_indicator_color));
        }

    }
    /**
     * Besides gravity, this also forces fixed mode and a full-width indicator, and it does nothing
     * before tabLayout exists.
     */
    public void setTabStyle(int gravity) {
        if (tabLayout != null) {
            tabLayout.setTabGravity(gravity);
            tabLayout.setTabIndicatorFullWidth(true);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    /**
     * Has no null check, so it may be called only after initView has found tabLayout.
     */
    public void setTabMode(int mode) {
        tabLayout.setTabMode(mode);
    }

    public void setBackVisible(boolean show){
        if(backButton!=null){
            backButton.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }

    public void setSearchIcon(int id) {
        if(searchButton!=null){
            searchButton.setImageResource(id);
        }
    }
    public abstract List<String> createTitles();

    public abstract List<Fragment> createFragments();

    public void setSearchVisible(boolean show) {
        if(searchButton!=null){
            searchButton.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }


    /**
     * Every tab must have a custom view whose root is a LinearLayout with the TextView as its
     * first child, because these casts rely on that structure.
     */
    public final void  setTabTextColor(boolean isFollowed){
        for(int i=0;i< tabLayout.getTabCount();i++){
            TextView textView = (TextView) ((LinearLayout) tabLayout.getTabAt(i).getCustomView()).getChildAt(0);
            textView.setTextColor(getResources().getColor(isFollowed? com.sdk.keepbackground.R.color.base_color_white : R.color.recommend_item_tab_select_color));
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * For RecommendFragment with notifications on, a RankListFragment page gets the top image or
     * home color depending on isFollowed, plus a 40dp margin. Any other page has its background
     * cleared and gets a 150dp margin, the same value initRefresh uses. In every other case only
     * the background follows isFollowed, and the margin is left unchanged.
     */
    public void updateBackground(boolean isFollowed) {
        if(backgroundLayout!=null){
            if(TextUtils.equals(RecommendFragment.class.getSimpleName(),className)){
                //推荐页面,设置背景图
                if(UserManager.notificationsEnabled){
                    FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
                    // Starts at 40; both branches below set it again before it is used.
                    int topMarginMagicNum=40;

                    if(fragments.get(currentIndex) instanceof RankListFragment){
                        backgroundLayout.setBackgroundResource(isFollowed? R.drawable.icon_recommend_top_bg : com.sdk.keepbackground.R.color.home_bg_color);
                        topMarginMagicNum=40;
                    }else {
                        // Resource 0 removes the background.
                        backgroundLayout.setBackgroundResource(0);
                        topMarginMagicNum=150;
                    }
                    // dp2px converts the margin from dp to pixels for the device density.
                    layoutParams.setMargins(0, DensityUtils.dp2px(Utils.getContext(),topMarginMagicNum),0,0);
                    refreshLayout.setLayoutParams(layoutParams);
                }else {
                    backgroundLayout.setBackgroundResource(isFollowed? R.drawable.icon_recommend_top_bg : com.sdk.keepbackground.R.color.home_bg_color);
                }



            }else {
                backgroundLayout.setBackgroundResource(isFollowed? R.drawable.icon_recommend_top_bg : com.sdk.keepbackground.R.color.home_bg_color);
            }
            // The search icon switches between white and normal in every branch, whenever
            // backgroundLayout exists.
            setSearchIcon(isFollowed? R.drawable.icon_search_white :R.drawable.icon_feature_search);

        }

    }

    public class ChildTabPagerAdapter extends MyFragmentPagerAdapter {

        public ChildTabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A null fragment list yields zero pages instead of failing.
            return fragments == null ? 0 : fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
