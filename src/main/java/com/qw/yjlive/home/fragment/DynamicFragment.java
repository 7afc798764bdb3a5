/*
 * Hosts the post feed as four DynamicListFragment pages created with types 1 to 4 and titled 推荐,
 * 视频, 最新 and 关注 in the same order, so the type passed to newInstance decides what each tab lists.
 * The add-post button is shown from the start and leads to PublishDynamicActivity or to an
 * anchor-verification prompt, with the same account test as DiscoveryFragment.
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

import app.api.ActivityStackManager;
import app.api.DialogUtils;
import app.api.StatusBarUtils;
import app.api.UserManager;
import app.api.listener.DialogClickListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BaseTabVpFragment {


    @Override
    public void initContentViews() {
        setBackVisible(false);
        // Unlike the 发现 host, this host keeps the add-post button visible for every page, because
        // onTabChanged changes nothing.
        setSearchVisible(true);
        setTabStyle(1);
        setSearchIcon(R.drawable.icon_add_dynamic);
        // Inside 发现 the host already keeps the tabs below the status bar.
        if (getParentFragment() == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            rootView.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    public void onSearchClick() {
        UserDetailInfoBean bean = UserManager.getInstance().getUserInfo();
        // Male, female or anchor accounts go straight to publishing; others see the prompt, whose
        // right button 去认证 opens the verification screen.
        if (bean.isMan() || bean.isIsAnchor() || UserManager.getInstance().isFemale() || UserManager.getInstance().getUserInfo().isIsAnchor()) {
            ActivityStackManager.launchAppActivity(PublishDynamicActivity.class);//发布动态
        }else{
            DialogUtils.showPinkConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new DialogClickListener() {
                @Override
                public void rightClick() {
                    try {

                        Activity context = ActivityStackManager.getInstance().getActivity();
                        Intent upgrade = null;
                        // The screen class is loaded by name; if it is missing, the exception is
                        // printed and the tap does nothing more.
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

    /**
     * Left empty, so switching between feed pages changes no toolbar, background or refresh
     * setting.
     */
    @Override
    public void onTabChanged(int currentIndex) {

    }

    @Override
    public List<Fragment> createFragments() {
        fragments = new ArrayList<>();
        // Page i here must stay title i in createTitles, because the pager pairs them by index.
        fragments.add(DynamicListFragment.newInstance(1));//推荐
        fragments.add(DynamicListFragment.newInstance(2));//视频
        fragments.add(DynamicListFragment.newInstance(3));//最新
        fragments.add(DynamicListFragment.newInstance(4));//关注

        return fragments;
    }

    @Override
    public List<String> createTitles() {
        titles = new ArrayList<>();
        titles.add("推荐");
        titles.add("视频");
        titles.add("最新");
        titles.add("关注");
        return titles;
    }
}
