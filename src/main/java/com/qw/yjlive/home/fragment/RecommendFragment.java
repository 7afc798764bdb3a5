/*
 * Hosts the home recommendation pager with three pages (recommended, nearby and newest), each
 * paired by index with a title. On each tab change, the background and load-more follow whether
 * the page is a rank list, and the nearby page is asked to make sure it has a location. Location
 * results passed in from outside go to the page at index 1.
 */
package com.qw.yjlive.home.fragment;

import android.os.Build;

import androidx.fragment.app.Fragment;

import com.baidu.location.BDLocation;
import com.qw.yjlive.home.SearchUserActivity;
import com.qw.yjlive.home.fragment.recommend.InnerNearbyFragment;
import com.qw.yjlive.home.fragment.recommend.InnerNewestFragment;
import com.qw.yjlive.home.fragment.recommend.InnerRecommendFragment;
import com.qw.yjlive.home.fragment.recommend.RankListFragment;

import app.api.StatusBarUtils;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseTabVpFragment {

    @Override
    public List<Fragment> createFragments() {
        InnerRecommendFragment innerRecommendFragment = new InnerRecommendFragment();
        InnerNearbyFragment innerNearbyFragment = new InnerNearbyFragment();

        fragments = new ArrayList<>();
        fragments.add(innerRecommendFragment);
        fragments.add(innerNearbyFragment);
        fragments.add(new InnerNewestFragment());
        return fragments;
    }

    @Override
    public List<String> createTitles() {
        titles = new ArrayList<>();
        titles.add(" 推荐 ");
        titles.add(" 附近 ");
        titles.add(" 最新 ");
        return titles;
    }

    @Override
    public void initContentViews() {
        setBackVisible(false);
        setTabStyle(1);
        setSearchVisible(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            rootView.setPadding(0,statusBarHeight,0,0);
        }
    }

    @Override
    public void onSearchClick() {
        ActivityUtils.startActivity(SearchUserActivity.class);
    }

    @Override
    public void onTabChanged(int index) {
        // index must be valid in fragments. The rank-list test drives both the background here and
        // the load-more switch below.
        updateBackground(fragments.get(index) instanceof RankListFragment);
        if (fragments.get(index) instanceof InnerNearbyFragment) {
            ((InnerNearbyFragment) fragments.get(index)).ensureLocation();
        }
        // Load-more is switched only when refreshLayout exists. Otherwise the change is skipped
        // for this tab.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(!(fragments.get(index) instanceof RankListFragment));
        }
    }

    public void onLocationReceived(BDLocation location) {
        // Index 1 is the nearby page in the order createFragments builds. A result is dropped when
        // the list is missing, has fewer than two pages, or that page is not an
        // InnerNearbyFragment.
        if (fragments != null && fragments.size() > 1) {
            if (fragments == null || fragments.size() <= 1) {
                return;
            }
            Fragment f = fragments.get(1);
            if (f != null && f instanceof InnerNearbyFragment) {
                ((InnerNearbyFragment) f).handleLocation(location);
            }
        }
    }
}
