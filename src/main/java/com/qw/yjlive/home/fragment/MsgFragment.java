/*
 * Hosts the message page as a tab pager. A secretary account gets one chat tab, and every other
 * account gets a chat tab plus an attention tab, each with a matching title.
 * UserManager.isSecretaryAccount and the user's sex decide the tabs, what the top-right button
 * does and which icon it shows. The unread-count listener may arrive before or after
 * createFragments builds innerMsgFragment. notifyUnreadCount and createFragments both pass it on,
 * so either order reaches the inner tab. Refresh and load-more are ended here only when the
 * current tab is a conversation list.
 */
package com.qw.yjlive.home.fragment;

import android.os.Build;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.DemoHelper;
import com.hyphenate.easeui.hx.DemoModel;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.home.fragment.msg.InnerMsgFragment;
import com.qw.yjlive.home.fragment.msg.MsgAttentionFragment;
import com.qw.yjlive.mine_setting.MineSettingActivity;

import app.api.StatusBarUtils;
import app.api.UserManager;
import app.common.api.listener.UnreadCountListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseTabVpFragment {

    public UnreadCountListener msgNotifyListener;
    public DemoModel demoModel;
    public InnerMsgFragment innerMsgFragment;
    public MsgAttentionFragment attentionFragment;


    public void notifyUnreadCount(UnreadCountListener listener) {
        this.msgNotifyListener = listener;
        // Once the inner tab exists, the listener is registered on it. Before that, the listener
        // gets the current unread total from EMClient once, so the count is shown until
        // createFragments runs.
        if (this.innerMsgFragment != null) {
            innerMsgFragment.registerMsgListener(msgNotifyListener);
        } else if (this.msgNotifyListener != null) {
            msgNotifyListener.onUnreadCountChanged(EMClient.getInstance().chatManager().getUnreadMessageCount());
        }
    }

    /**
     * Only stores the listener. Unlike notifyUnreadCount, it neither registers the listener nor
     * reports a count, so it takes effect only if createFragments runs afterwards.
     */
    public void addChatMsgNotifyChangedListener(UnreadCountListener msgNotifyListener) {
        this.msgNotifyListener = msgNotifyListener;
    }

    @Override
    public void onChildLoadMore(RefreshLayout refreshLayout) {
        // currentIndex must be a valid position in fragments. Only a conversation-list tab causes
        // finishLoadMore() to be called on the layout.
        Fragment currentFragment = fragments.get(currentIndex);
        if (currentFragment instanceof EaseConversationListFragment) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onChildRefresh(RefreshLayout refreshLayout) {
        Fragment currentFragment = fragments.get(currentIndex);
        if (currentFragment instanceof EaseConversationListFragment) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onTabChanged(int index) {
        // Pull-to-refresh is off on index 0, which holds innerMsgFragment in both tab layouts, and
        // on for any other tab.
        setRefreshEnabled(index != 0);
    }

    @Override
    public void onSearchClick() {
        // Secretary accounts open settings. Other non-female users get the push-setting dialog
        // from HomeActivity. Female users toggle the message sound, and the icon is picked from
        // the value read back after the toggle.
        if (UserManager.isSecretaryAccount) {
            navigateTo(MineSettingActivity.class);
        } else {
            if (!UserManager.getInstance().isFemale()) {
                HomeActivity homeActivity = (HomeActivity) getActivity();
                homeActivity.showPushSettingDialog();
            } else {
                demoModel.setSettingMsgSound(!demoModel.getSettingMsgSound());
                boolean openSound = demoModel.getSettingMsgSound();
                setSearchIcon(openSound ? R.drawable.ping_pong_on : R.drawable.ping_pong_off);
            }
        }
    }

    @Override
    public List<Fragment> createFragments() {
        innerMsgFragment = new InnerMsgFragment();
        if (msgNotifyListener != null) innerMsgFragment.addChatMsgNotifyChangedListener(msgNotifyListener);
        innerMsgFragment.setScrollListener(new InnerMsgFragment.ScrollListener() {
            @Override
            public void onScroll(boolean canScroll) {
                // Over-scroll drag on the shared refresh layout follows whether the inner message
                // list can scroll.
                refreshLayout.setEnableOverScrollDrag(canScroll);
            }
        });
        attentionFragment = new MsgAttentionFragment();
        fragments = new ArrayList<>();
        if (UserManager.isSecretaryAccount) {
            fragments.add(innerMsgFragment);
        } else {
            fragments.add(innerMsgFragment);
            fragments.add(attentionFragment);
        }
        return fragments;
    }

    @Override
    public List<String> createTitles() {
        // Titles use the same secretary check as createFragments, so both lists have the same size
        // and order.
        titles = new ArrayList<>();
        if (UserManager.isSecretaryAccount) {
            titles.add("消息");
        } else {
            titles.add("消息");
            titles.add("关注");
        }
        return titles;
    }

    @Override
    public void initContentViews() {
        setRefreshEnabled(getCurrentIndex() != 0);
        setBackVisible(false);

        setTabStyle(1);

        demoModel = DemoHelper.getInstance().getModel();
        if (UserManager.isSecretaryAccount) {
            setSearchVisible(true);
            setSearchIcon(R.drawable.icon_setting);
        } else {
            if (!UserManager.getInstance().isFemale()) {
                // Non-female users have message sound switched on here, and the button is visible
                // only if the user is an anchor.
                demoModel.setSettingMsgSound(true);
                setSearchVisible(UserManager.getInstance().getUserInfo().isIsAnchor());
                setTabStyle(1);
                setSearchIcon(R.drawable.icon_hi);
            } else {
                // 女用户永远显示按钮
                setSearchVisible(true);
                boolean openSound = demoModel.getSettingMsgSound();
                setSearchIcon(openSound ? R.drawable.ping_pong_on : R.drawable.ping_pong_off);
            }
        }
        // The root view is padded by the status bar height so the content starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            rootView.setPadding(0,statusBarHeight,0,0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
