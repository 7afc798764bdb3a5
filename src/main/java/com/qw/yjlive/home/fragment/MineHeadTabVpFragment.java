/*
 * Supplies three pages and their tab titles to the tab pager that BaseTabVpFragment builds.
 * createFragments and createTitles each build a fresh list in the same order, so the title at each
 * index labels the page at that index.
 */
package com.qw.yjlive.home.fragment;

import androidx.fragment.app.Fragment;

import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageAttentionFragment;
import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageFansFragment;
import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageVisitorFragment;

import java.util.ArrayList;
import java.util.List;

public class MineHeadTabVpFragment extends BaseTabVpFragment {

    public List<Fragment> fragments2;
    public List<String> titles2;

    @Override
    public void initContentViews() {
        setBackVisible(false);
        setSearchVisible(false);
        setTabMode(0);
    }

    @Override
    public List<Fragment> createFragments() {
        MinePageVisitorFragment minePageVisitorFragment = new MinePageVisitorFragment();
        MinePageFansFragment minePageFansFragment = new MinePageFansFragment();
        MinePageAttentionFragment minePageAttentionFragment = new MinePageAttentionFragment();
        // fragments2 and titles2 are replaced on each call rather than appended to, so repeated
        // calls still leave three entries in each.
        fragments2 = new ArrayList<>();

        fragments2.add(minePageVisitorFragment);
        fragments2.add(minePageFansFragment);
        fragments2.add(minePageAttentionFragment);
        return fragments2;
    }

    @Override
    public List<String> createTitles() {
        titles2 = new ArrayList<>();
        titles2.add("访客");
        titles2.add("粉丝");
        titles2.add("关注");
        return titles2;
    }

}
