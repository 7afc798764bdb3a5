/*
 * Builds the 发现 tab bar as a pager holding the post feed and the ranking list, with the
 * lightning-chat and game-match pages placed first when the user is female and
 * UserManager.useWebPay is set. createFragments and createTitles test the same condition, so each
 * page lines up with its title. initContentViews and onTabChanged then set the shared
 * refreshLayout for the page at currentIndex. The add-post button opens PublishDynamicActivity or
 * an anchor-verification prompt, and hide/show events are passed on to the visible page.
 */
package com.qw.yjlive.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.yjlive.dynamic.PublishDynamicActivity;
import com.qw.yjlive.dynamic.fragment.DynamicListFragment;
import com.qw.yjlive.home.fragment.recommend.RankListFragment;

import com.blankj.utilcode.util.ActivityUtils;
import app.api.ActivityStackManager;
import app.api.DialogUtils;
import app.api.StatusBarUtils;
import app.api.UserManager;
import app.api.listener.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseTabVpFragment {

    @Override
    public void initContentViews() {
        // Hides the back button and uses tab style 1; the add-post slot stays hidden until
        // onTabChanged picks a page that shows it.
        setBackVisible(false);
        setTabStyle(1);
        setSearchVisible(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pads the root by the status-bar height so the tabs start below the status bar.
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            rootView.setPadding(0, statusBarHeight, 0, 0);
        }
        // Of the four page types created here, only the ranking page allows pull-to-refresh, and
        // none of them allows load-more. onTabChanged repeats the same test so the setting follows
        // tab switches.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(!(fragments.get(currentIndex) instanceof LightningChatFragment
                    || fragments.get(currentIndex) instanceof GameMatchPlayFragment
                    || fragments.get(currentIndex) instanceof DynamicFragment));
            refreshLayout.setEnableLoadMore(!((fragments.get(currentIndex) instanceof RankListFragment)
                    || (fragments.get(currentIndex) instanceof LightningChatFragment)
                    || (fragments.get(currentIndex) instanceof GameMatchPlayFragment)
                    || (fragments.get(currentIndex) instanceof DynamicFragment)));
        }
    }


    @Override
    public void onSearchClick() {
        UserDetailInfoBean bean = UserManager.getInstance().getUserInfo();
        // Male users, female users and anchors may publish; any other account gets the
        // verification prompt.
        if (bean.isMan() || bean.isIsAnchor() || UserManager.getInstance().isFemale() || UserManager.getInstance().getUserInfo().isIsAnchor()) {
            ActivityUtils.startActivity(PublishDynamicActivity.class);//发布动态
        }else{
            DialogUtils.showPinkConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new DialogClickListener() {
                @Override
                public void rightClick() {
                    try {

                        // The verification screen is looked up by class name and started from the
                        // activity that ActivityStackManager returns. If the class is absent, the
                        // exception is only printed and nothing opens.
                        Activity context = ActivityStackManager.getInstance().getActivity();
                        Intent upgrade = null;
                        Class<?> aClass = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                        upgrade = new Intent(context, aClass);
                        context.startActivity(upgrade);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void leftClick() {

                }

            });
        }
    }

    @Override
    public void onTabChanged(int currentIndex) {
        // The background uses its ranking style only while the ranking page is current.
        updateBackground(fragments.get(currentIndex) instanceof RankListFragment);
        // The add-post button is shown only when the current page is itself a DynamicListFragment;
        // every other page hides it.
        if(fragments.get(currentIndex) instanceof DynamicListFragment){
            setSearchIcon(R.drawable.icon_add_dynamic);
            setSearchVisible(true);
        }else{
            setSearchVisible(false);
        }
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(!(fragments.get(currentIndex) instanceof LightningChatFragment
                    || fragments.get(currentIndex) instanceof GameMatchPlayFragment
                    || fragments.get(currentIndex) instanceof DynamicFragment));
            refreshLayout.setEnableLoadMore(!((fragments.get(currentIndex) instanceof RankListFragment)
                    || (fragments.get(currentIndex) instanceof LightningChatFragment)
                    || (fragments.get(currentIndex) instanceof GameMatchPlayFragment)
                    || (fragments.get(currentIndex) instanceof DynamicFragment)));
        }
    }

    @Override
    public List<Fragment> createFragments() {
        // Tab order must match createTitles. With the female and useWebPay check true it is chat
        // 0, game 1, dynamic 2, rank 3; otherwise dynamic 0, rank 1.
        fragments = new ArrayList<>();

        /**添加闪聊*/
        if (UserManager.getInstance().isFemale()&& UserManager.useWebPay){
            LightningChatFragment LightningChatFragment = new LightningChatFragment();
            fragments.add(LightningChatFragment);
            fragments.add(new GameMatchPlayFragment());
        }

        RankListFragment RankListFragment = new RankListFragment();
        // The feed's own four tabs (推荐/视频/最新/关注), with their refresh and publish button.
        fragments.add(new DynamicFragment());
        fragments.add(RankListFragment);
        return fragments;
    }

    @Override
    public List<String> createTitles() {
        titles = new ArrayList<>();
        if (UserManager.getInstance().isFemale()&& UserManager.useWebPay) {
            titles.add(" 闪聊 ");
            titles.add(" 游戏 ");
        }
        titles.add(" 动态 ");
        titles.add("排行榜");
        return titles;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding a fragment calls onHiddenChanged only on that fragment, not its children, so the
        // call is passed to the current page. This lets LightningChatFragment pause its videos and
        // lets GameMatchPlayFragment reload its list when shown.
        if (fragments != null) {
            fragments.get(getCurrentIndex()).onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
