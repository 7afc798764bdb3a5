/*
 * Base for fragments that inflate their layout once and reuse that view when the fragment's view
 * is recreated. It also adds a lazily created loading dialog and visibility tracking. onCreateView
 * inflates getLayoutId() and calls initView only while rootView is still null. onDestroyView
 * detaches the cached root so the same view can be returned again. isVisibleToUser is recomputed
 * from the hidden flag and the user-visible hint whenever either one changes. onLoadingMore and
 * onRefreshing are empty hooks that a parent container calls for the page it shows.
 */
package com.qw.yjlive.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.api.ApiClient;
import app.dialog.LoadingDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public abstract class BaseFragment extends Fragment {

    public View rootView;
    public ApiClient appHelper;
    public LoadingDialog loadingDialog;

    /**
     * Derived field: it starts false even though hidden is false and userVisibleHint is true, and
     * changes only after updateVisibility runs.
     */
    public boolean isVisibleToUser = false;
    public boolean hidden = false;
    public boolean userVisibleHint = true;

    public abstract int getLayoutId();

    public abstract void initView();


    public void navigateTo(Class targetClass) {
        Intent intent = new Intent(getActivity(), targetClass);
        startActivity(intent);
    }

    /**
     * The dialog is created on the first call and reused after that. Any exception thrown while
     * creating or showing it is swallowed, so callers never see it.
     */
    public void showLoading() {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {

        }

    }
    public void dismissDialog() {
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            // The dialog's context is unwrapped to its base context to find the owning activity.
            // The dialog is dismissed only when that activity is neither finishing nor destroyed.
            // If the base context is not an Activity, the dialog is left showing.
            Context context = ((ContextWrapper) loadingDialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()&&!activity.isDestroyed()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }



    /**
     * Searches only inside the cached root and returns null before onCreateView has inflated it.
     * Because rootView is assigned before initView runs, subclasses can call this from initView.
     */
    public <T extends View> T findViewById(int id) {
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, Bundle savedInstanceState) {
        // appHelper is fetched here and again in setMenuVisibility, so it is set whichever of the
        // two the framework calls first.
        appHelper = ApiClient.getInstance();
        if (rootView == null) {
            // Inflated against the parent for layout params but not attached to it, because the
            // fragment container attaches the returned view.
            rootView = inflater.inflate(getLayoutId(), parent, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root is removed from its old container, when it still has one, so it can be
        // returned again by the next onCreateView.
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parentGroup = (ViewGroup) rootView.getParent();
            parentGroup.removeView(rootView);
        }
    }

    public final void updateVisibility() {
        // Example: hidden false and hint true gives true; hidden true or hint false gives false.
        isVisibleToUser =  !hidden && (userVisibleHint ) ;
    }

    public void onLoadingMore(RefreshLayout refreshLayout) {

    }

    public void onRefreshing(RefreshLayout refreshLayout) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        updateVisibility();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        appHelper = ApiClient.getInstance();
        super.setMenuVisibility(menuVisible);
    }

    /**
     * 设置Fragment是否可见回调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisibleHint = isVisibleToUser;
        updateVisibility();

    }



}
