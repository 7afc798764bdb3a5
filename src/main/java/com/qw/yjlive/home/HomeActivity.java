package com.qw.yjlive.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.location.BDLocation;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.StarGreetingSender;
import com.qw.yjlive.home.fragment.DiscoveryFragment;
import com.qw.yjlive.home.fragment.MineFragment;
import com.qw.yjlive.home.fragment.MsgFragment;
import com.qw.yjlive.home.fragment.RecommendFragment;
import com.qw.yjlive.manage.StartLocationManager;

import app.api.DialogUtils;
import app.api.LogUtils;
import app.api.PrefsStore;
import app.api.UserManager;
import app.api.listener.SelectCallback;

/**
 * 首页: a bottom bar of four tabs (推荐, 发现, 消息, 我的). Each tab's fragment is added to the
 * container once and then shown or hidden, so the fragments keep their state and see the switch in
 * onHiddenChanged. The int extra "extra_bundle" picks the tab to show.
 */
public class HomeActivity extends BaseActivity {

    public static final String EXTRA_BUNDLE = "extra_bundle";
    public static final String KEY_CURRENT_TAB = "key_current_tab";

    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_DISCOVERY = 1;
    public static final int TAB_MSG = 2;
    public static final int TAB_MINE = 3;
    public static final int TAB_COUNT = 4;

    public static final int[] TAB_TITLES = {R.string.home_bottom_recommend, R.string.home_bottom_discovery,
            R.string.home_bottom_msg, R.string.home_bottom_mine};

    public TextView[] tabViews;
    public TextView unreadView;
    public TextView emptyView;
    public int currentTab = -1;
    public StartLocationManager locationManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void findView(View rootView) {
        tabViews = new TextView[]{
                rootView.findViewById(R.id.tv_home_tab_recommend),
                rootView.findViewById(R.id.tv_home_tab_discovery),
                rootView.findViewById(R.id.tv_home_tab_msg),
                rootView.findViewById(R.id.tv_home_tab_mine)};
        unreadView = rootView.findViewById(R.id.tv_home_tab_msg_unread);
        emptyView = rootView.findViewById(R.id.tv_home_tab_empty);
        setClickListeners(tabViews);
    }

    @Override
    public void loadData() {
        // A recreated screen comes back to its tab; otherwise the extra decides, 推荐 by default.
        int tab = TAB_RECOMMEND;
        if (savedState != null) {
            tab = savedState.getInt(KEY_CURRENT_TAB, TAB_RECOMMEND);
        } else {
            int extraTab = getIntent().getIntExtra(EXTRA_BUNDLE, TAB_RECOMMEND);
            if (isValidTab(extraTab)) tab = extraTab;
        }
        selectTab(tab);
        // Refreshes the call price (and nothing else without a gift type).
        startGlobalService(new Bundle());
        showStarDialogOncePerDay();
        locateOnce();
        // The upgrade dialog for a newer version that the splash found on the server.
        UserManager.getInstance().checkAppVersion(this);
    }

    /**
     * Locates the device once: the fix goes to the server (system/position/add), so this user
     * shows in other users' 附近, and to the 推荐 tab's 附近 page.
     */
    public void locateOnce() {
        locationManager = new StartLocationManager(this, new StartLocationManager.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                httpClient.updateLocation(location.getLongitude(), location.getLatitude(), location.getCity(), null);
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabTag(TAB_RECOMMEND));
                if (fragment instanceof RecommendFragment) {
                    ((RecommendFragment) fragment).onLocationReceived(location);
                }
            }

            @Override
            public void onLocationFailed() {

            }
        });
        locationManager.requestPermissionAndStart();
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.destroy();
        }
        super.onDestroy();
    }

    /**
     * The one-click greeting dialog, for users whose popup setting is on, at most once a day
     * (DialogUtils.showStarDialog keeps the time it was last shown).
     */
    private void showStarDialogOncePerDay() {
        UserDetailInfoBean me = UserManager.getInstance().getUserInfo();
        if (me == null || !me.isPopup()) return;
        String last = PrefsStore.getDefault().getString("key_app_star_dialog_time" + me.getUserId());
        if (TextUtils.isEmpty(last) || System.currentTimeMillis() - Long.parseLong(last) > 24 * 60 * 60 * 1000L) {
            DialogUtils.showStarDialog(new StarGreetingSender());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A value outside the four tabs keeps the tab shown.
        selectTab(intent.getIntExtra(EXTRA_BUNDLE, currentTab));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUnread(0);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, currentTab);
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < TAB_COUNT; i++) {
            if (view == tabViews[i]) {
                selectTab(i);
                return;
            }
        }
    }

    public boolean isValidTab(int index) {
        return index >= 0 && index < TAB_COUNT;
    }

    public String tabTag(int index) {
        return "home_tab_" + index;
    }

    /**
     * The fragment shown by a tab, made once per tab, or null for a tab whose fragment is not
     * joined yet: that tab shows an empty page with its title. RecommendFragment,
     * DiscoveryFragment, MsgFragment and MineFragment are returned here as they join.
     */
    public Fragment getTabFragment(int index) {
        if (index == TAB_RECOMMEND) return new RecommendFragment();
        if (index == TAB_DISCOVERY) return new DiscoveryFragment();
        if (index == TAB_MSG) {
            MsgFragment msgFragment = new MsgFragment();
            msgFragment.addChatMsgNotifyChangedListener(this::refreshUnread);
            return msgFragment;
        }
        if (index == TAB_MINE) return new MineFragment();
        return null;
    }

    /**
     * Shows the tab's fragment (added on first use) and hides the others. Does nothing for an index
     * outside the four tabs.
     */
    public void selectTab(int index) {
        if (!isValidTab(index)) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_COUNT; i++) {
            if (i == index) continue;
            Fragment other = fragmentManager.findFragmentByTag(tabTag(i));
            if (other != null && !other.isHidden()) transaction.hide(other);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tabTag(index));
        if (fragment == null) {
            fragment = getTabFragment(index);
            if (fragment != null) transaction.add(R.id.fl_home_container, fragment, tabTag(index));
        } else {
            transaction.show(fragment);
        }
        transaction.commitNowAllowingStateLoss();

        if (fragment == null) {
            emptyView.setText(TAB_TITLES[index]);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        currentTab = index;
        for (int i = 0; i < TAB_COUNT; i++) {
            boolean selected = i == index;
            tabViews[i].setSelected(selected);
            tabViews[i].setTextColor(ContextCompat.getColor(this, selected
                    ? R.color.home_bottom_text_select_color : R.color.home_bottom_text_normal_color));
        }
        LogUtils.log(simpleName + "    tab " + index);
    }

    public boolean isMessageTabSelected() {
        return currentTab == TAB_MSG;
    }

    /**
     * The unread count of all IM conversations, on the 消息 tab (99+ above 99). The argument is
     * not used: the count is read from the IM client.
     */
    @Override
    public void refreshUnread(int unReadCount) {
        if (unreadView == null) return;
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
        unreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the user to turn on notifications (so calls and messages are not missed); the button
     * opens the app's notification settings.
     */
    public void showPushSettingDialog() {
        DialogUtils.showOneKeyPermissionDialog(this, new SelectCallback<String>() {
            @Override
            public void onSelect(String data) {
                openNotificationSettings();
            }
        });
    }

    public void openNotificationSettings() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Some systems have no notification page: the app's details page has the switch too.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            startActivity(details);
        }
    }
}
