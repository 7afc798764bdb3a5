package com.qw.yjlive.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.sdk.keepbackground.R;

import app.api.ActivityStackManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public abstract class BaseTabVpActivity extends FragmentActivity {


    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<String> titles;
    public List<Fragment> fragments;
    /**
     * Starts at 0, matching the first tab, which initTabs styles as selected. Both the tab
     * listener and selectTab update it.
     */
    public int currentIndex;
    public RefreshLayout refreshLayout;
    public ImageView backButton,menuButton;

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().pushActivity(this);

        setContentView(R.layout.fragment_tab_vp_home_layout);
        // Checked after setContentView; a subclass returning false skips the ImmersionBar styling.
        if (needInitWindow()) {
            initWindow();
        }
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        backButton=findViewById(com.hyphenate.easeui.R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menuButton=findViewById(R.id.iv_user_group_setting);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick();
            }
        });
        // initData runs before initViews, so subclasses find titles, fragments, the pager adapter
        // and refreshLayout already set up.
        initData();
        initViews();
    }

    public void onMenuClick(){

    }

    public abstract void initViews();

    public boolean fitsSystemWindows() {
        return true;
    }

    public final void initData() {
        // Both lists must be in place before initTabs, because the adapter reads fragments for its
        // page count and each tab i takes titles.get(i). titles therefore needs at least as many
        // entries as fragments.
        titles = createTitles();
        fragments = createFragments();

        initTabs();
        initRefreshLayout();
    }



    public final void initRefreshLayout() {
        refreshLayout=findViewById(R.id.refreshLayout);
        // Pull-down is forwarded to the subclass's onRefresh (BaseFragment.onRefreshing reloads the
        // first page).
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                BaseTabVpActivity.this.onRefresh(refreshLayout);
            }
        });
        // Pull-up is forwarded to the subclass's onLoadMore.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                BaseTabVpActivity.this.onLoadMore(refreshLayout);
            }
        });
    }

    public abstract void onRefresh(RefreshLayout refreshLayout);

    public abstract void onLoadMore(RefreshLayout refreshLayout);

    public final void initTabs() {
        // The adapter reads the outer titles and fragments fields directly, and the activity's
        // support fragment manager hosts the pages.
        TabPagerAdapter adapter=new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Each tab gets a custom text view: tab 0 is marked selected at 21sp and the rest are
        // 16sp, since setTextSize(float) uses sp. For example, three fragments give tabs 0 to 2
        // with sizes 21, 16 and 16. The loop stops at the first missing tab, so any later tabs
        // keep the default view.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt == null) {
                return;
            }
            tabAt.setCustomView(R.layout.tab_text_layout);
            TextView tab = tabAt.getCustomView().findViewById(R.id.tv_tab_text);

            tab.setTextSize(16F);
            if (i == 0) {
                tab.setSelected(true);
                tab.setTextSize(21F);
            }
            tab.setText(titles.get(i));
        }
        // On selection, the listener records currentIndex, moves the pager and enlarges the text
        // to 21sp. The tab being left drops back to 16sp, and reselecting a tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position=tab.getPosition();
                currentIndex=position;
                viewPager.setCurrentItem(position);
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_text);
                textView.setTextSize(21F);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_text);
                textView.setTextSize(16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator);
    }

    public boolean keyboardEnable() {
        return true;
    }

    public boolean needInitWindow() {
        return true;
    }


    public void initWindow() {
        // The status bar uses the home background color when fitsSystemWindows is true and is
        // transparent otherwise. Both this choice and keyboardEnable can be overridden by
        // subclasses.
        ImmersionBar.with(this)
                .fitsSystemWindows(fitsSystemWindows())
                .statusBarColor(fitsSystemWindows() ? R.color.home_bg_color : android.R.color.transparent)
                .flymeOSStatusBarFontColor(android.R.color.black)
                .statusBarDarkFont(true, 0.4f)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .keyboardEnable(keyboardEnable())
                .init();
    }


    /**
     * currentIndex is set before select(), and the tab listener sets it again. The index must name
     * an existing tab, because getTabAt returns null otherwise.
     */
    public void selectTab(int index) {
        if (tabLayout != null) {
            currentIndex = index;
            tabLayout.getTabAt(index).select();
        }
    }

    public void setMenuVisible(boolean show){
        if(menuButton!=null){
            menuButton.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }



    public abstract List<String> createTitles();

    public abstract List<Fragment> createFragments();

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(@NonNull FragmentManager fm) {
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

        /**
         * Overridden without calling super, so pages that leave the pager's range are never
         * detached by this adapter and stay attached to the fragment manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
