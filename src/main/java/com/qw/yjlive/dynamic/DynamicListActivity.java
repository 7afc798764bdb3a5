/*
 * Shows one user's dynamic list inside a pull-to-refresh layout by hosting a DynamicListFragment,
 * whose user id comes from the "userId" intent extra. The activity owns the SmartRefreshLayout and
 * forwards its refresh and load-more callbacks to the fragment, so findView must create the
 * fragment before any callback or result arrives. The header's back button finishes the screen.
 * Its right button opens PublishDynamicActivity with request code 1001, or, when the user checks
 * fail, a dialog that leads to authentication. A successful publish result makes the fragment
 * reload its first page.
 */
package com.qw.yjlive.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.yjlive.BaseActivity;
import com.hyphenate.easeui.R;
import com.qw.yjlive.dynamic.fragment.DynamicListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.api.ActivityStackManager;
import app.api.DialogUtils;
import app.api.UserManager;
import app.api.listener.DialogClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class DynamicListActivity extends BaseActivity implements HeadView.HeadListener {
    public SmartRefreshLayout refreshLayout;

    public DynamicListFragment listFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_list;
    }

    /**
     * Window features must be requested before any content is added to the window, so the
     * transition feature is requested in this window-setup hook, and only on API 21 and above,
     * where FEATURE_CONTENT_TRANSITIONS exists.
     */
    @Override
    public boolean needInitWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        return super.needInitWindow();
    }

    @Override
    public void findView(View view) {
        // The fragment is stored in the field here because the refresh listener and
        // onActivityResult both read it later; until findView runs it is null.
        listFragment = DynamicListFragment.newInstanceForUser(getIntent().getStringExtra("userId"), 5);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, listFragment);
        // commit schedules the replace instead of running it at once, so the fragment's view may
        // not exist yet when findView returns.
        transaction.commit();
        HeadView headView = view.findViewById(R.id.headview);
        headView.setHeadListener(this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        initRefreshListener();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list unchanged.
        if (resultCode != RESULT_OK) return;
        // 1001 is the request code used when onRightClick opens PublishDynamicActivity.
        if (requestCode == 1001) {
            // skipRefresh is set so that the onResume which follows does not load page 1 again.
            listFragment.skipRefresh = true;
            listFragment.onRefreshing(refreshLayout);
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }


    @Override
    public void onRightClick() {
        UserDetailInfoBean userDetailInfoBean = UserManager.getInstance().getUserInfo();
        // Publishing is allowed when any of these user checks passes; otherwise the confirm dialog
        // below is shown.
        if (userDetailInfoBean.isMan() || userDetailInfoBean.isIsAnchor() || UserManager.getInstance().isFemale() || UserManager.getInstance().getUserInfo().isIsAnchor()) {
            goToActivityForResult(PublishDynamicActivity.class, 1001);
        } else {
            // The left button's callback does nothing; the right button opens the authentication
            // screen.
            DialogUtils.showConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new DialogClickListener() {

                @Override
                public void leftClick() {
                }

                @Override
                public void rightClick() {
                    try {
                        // The authentication screen is started from whatever activity
                        // ActivityStackManager reports, which may not be this one.
                        Activity activity = ActivityStackManager.getInstance().getActivity();
                        // The class is looked up by name at run time; if it cannot be found, the
                        // error is only printed and no screen opens.
                        Class activityClass = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                        activity.startActivity(new Intent(activity, activityClass));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    public final void initRefreshListener() {
        // Both overrides forward to the fragment with the layout passed through: load-more asks
        // for the next page (onLoadingMore), refresh reloads page 1 (onRefreshing).
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getListFragment(DynamicListActivity.this).onLoadingMore(refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getListFragment(DynamicListActivity.this).onRefreshing(refreshLayout);
            }
        });
    }

    /**
     * Reads the field directly, so it returns null if called before findView.
     */
    public static DynamicListFragment getListFragment(DynamicListActivity activity) {
        return activity.listFragment;
    }


}
