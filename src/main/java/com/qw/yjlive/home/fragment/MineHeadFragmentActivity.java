/*
 * Hosts three tabs in one tabbed pager: visitors, fans and attention, in that order, and opens on
 * the tab given by the "type" extra (default 0). Pull-to-refresh and load-more events go to
 * whichever tab's fragment is current.
 */
package com.qw.yjlive.home.fragment;

import androidx.fragment.app.Fragment;

import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageAttentionFragment;
import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageFansFragment;
import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageVisitorFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MineHeadFragmentActivity extends BaseTabVpActivity {

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getCurrentFragment().onLoadingMore(refreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getCurrentFragment().onRefreshing(refreshLayout);
    }

    @Override
    public List<Fragment> createFragments() {
        setMenuVisible(false);
        MinePageVisitorFragment visitorFragment = new MinePageVisitorFragment();
        MinePageFansFragment fansFragment = new MinePageFansFragment();
        MinePageAttentionFragment attentionFragment = new MinePageAttentionFragment();
        fragments = new ArrayList<>();
        fragments.add(visitorFragment);
        fragments.add(fansFragment );
        fragments.add(attentionFragment);
        return fragments;
    }

    @Override
    public void initViews() {
        // The index must follow the order used in createFragments, which openHeadPage in
        // MineFragment also relies on.
        selectTab(getIntent().getIntExtra("type", 0));
    }

    @Override
    public List<String> createTitles() {
        titles = new ArrayList<>();
        titles.add("访客");
        titles.add("粉丝");
        titles.add("关注");
        return titles;
    }

    /**
     * Index 0 is visitors and 1 is fans; any other index falls through to attention.
     */
    public BaseFragment getCurrentFragment() {
        int index = getCurrentIndex();
        if (index == 0) {
            return (MinePageVisitorFragment) fragments.get(index);
        } else if (index == 1) {
            return (MinePageFansFragment) fragments.get(index);
        } else {
            return (MinePageAttentionFragment) fragments.get(index);
        }
    }


}
