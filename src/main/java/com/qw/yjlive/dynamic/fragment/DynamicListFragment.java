/*
 * Pages through posts from the server into a DynamicListAdapter, filtered by media type, status
 * and an optional user id. onRefreshing and onLoadingMore drive the pages, and onResume reloads as
 * well. loadData checks the network and requests the current page. handleResult then replaces the
 * rows on page 1 or appends them, moves the page on, and toggles the empty and error view.
 * GSYVideoManager playback follows the fragment's resume, pause and destroy. A scroll listener
 * stops a video once its row leaves the screen, and the back key lets a fullscreen video exit
 * first.
 */
package com.qw.yjlive.dynamic.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserMediaInfo;
import com.qw.commonutilslib.widget.RecycleViewDivider;
import com.qw.yjlive.dynamic.adapter.DynamicListAdapter;
import com.qw.yjlive.home.fragment.BaseFragment;

import app.api.ApiClient;
import app.api.ToastUtils;
import app.api.UserManager;
import app.api.network.NetworkUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.List;

/**
 * @info 动态
 */
public class DynamicListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public DynamicListAdapter adapter;
    /**
     * Read from the "type" argument, or 1 when that is missing.
     */
    public int mediaType;
    /**
     * Stays null when the fragment comes from newInstance, which stores no user id.
     */
    public String dynamicUserId;
    /**
     * The next page to request. It is reset to 1 on each reload and moves on only after a page
     * that brought rows.
     */
    public int page = 1;
    /**
     * Sent with every request. Both factories store 3, and initView falls back to 3.
     */
    public int status = 3;
    public View emptyView;
    public ImageView emptyImage;
    public TextView emptyText;
    /**
     * Skips the reload on a single resume. onResume sets it back to false every time.
     */
    public boolean skipRefresh = false;

    public static DynamicListFragment newInstance(int type) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("status", 3);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static DynamicListFragment newInstanceForUser(String id, int type) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dynamicUserId", id);
        bundle.putInt("type", type);
        bundle.putInt("status", 3);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dynamic_list_layout;
    }
    @Override
    public void initView() {
        mediaType = getArguments().getInt("type",1);
        status = getArguments().getInt("status",3);
        // The field is still null at this point, so a missing argument leaves it null.
        dynamicUserId = getArguments().getString("dynamicUserId", dynamicUserId);
        recyclerView = findViewById(R.id.rv);
        // The adapter gets recyclerView so a follow change can reach the holders that are attached
        // now.
        adapter = new DynamicListAdapter(recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,1,
                getResources().getColor(R.color.divider_color_1)));
        recyclerView.setAdapter(adapter);
        initScrollListener();
        // Must run before any loadData call, since loadData writes to the views found here.
        initEmptyView();
    }

    public final void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastVisible, firstVisible;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisible = layoutManager.findFirstVisibleItemPosition();
                lastVisible = layoutManager.findLastVisibleItemPosition();
                // Only when the play position is at least 0 and the play tag is
                // "DynamicListHolder" is the position compared with the visible range. Once it
                // lies outside that range, GSYVideoManager.releaseAllVideos() runs and the
                // list rebinds, unless GSYVideoManager.isFullState(activity) returns true.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //大于等于0说明有播放
                    int playPosition = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals("DynamicListHolder")
                            && (playPosition < firstVisible || playPosition > lastVisible)) {
                        if (!GSYVideoManager.isFullState(getActivity())) {
                            GSYVideoManager.releaseAllVideos();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    public final void initEmptyView() {
        emptyView   = findViewById(R.id.view_error);
        emptyImage = findViewById(R.id.iv_error_icon);
        emptyText   = findViewById(R.id.tv_error_text);
        // Starts in the network-error state. handleResult switches these views to the "no posts"
        // state when the list ends up empty.
        emptyImage.setImageResource(R.drawable.icon_network_empty);
        emptyText.setText("网络不好  请重试");
    }

    /**
     * Resets page to 1 and uses mode 0, so this path always reloads from the first page.
     * onLoadingMore keeps the current page and uses mode 1.
     */
    @Override
    public void onRefreshing(RefreshLayout refreshLayout) {
        page = 1;
        loadData(0, refreshLayout);
    }

    @Override
    public void onLoadingMore(RefreshLayout refreshLayout) {
        loadData(1, refreshLayout);
    }

    /**
     * Mode picks the finisher on refreshLayout: finishLoadMore() for 1 and finishRefresh() for 0.
     * With no network, the error view is shown and the same finisher is called at once, without a
     * request.
     */
    public final void loadData(@IntRange(from = 0L, to = 1L) int mode, final RefreshLayout refreshLayout) {
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            // An empty result before may have left the "no posts" state in the error view.
            emptyImage.setImageResource(R.drawable.icon_network_empty);
            emptyText.setText("网络不好  请重试");
            emptyView.setVisibility(View.VISIBLE);
            ToastUtils.showToast("网络请求失败");
            if (refreshLayout!=null) {
                if (mode == 1) refreshLayout.finishLoadMore();
                else refreshLayout.finishRefresh();
            }
            return;
        } else {
            emptyView.setVisibility(View.GONE);
        }
        String userId = String.valueOf(UserManager.getInstance().getUserInfo().getUserId());
        appHelper.getUserDynamicList(page, status, dynamicUserId, userId, mediaType, new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<UserMediaInfo>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<UserMediaInfo>> response) {
                handleResult(response);
            }

            @Override
            public void onComplete() {
                dismissDialog();
                // page moves on in handleResult, once per page that brought rows.
                if (refreshLayout!=null) {
                    if (mode == 1) refreshLayout.finishLoadMore();
                    else refreshLayout.finishRefresh();

                }
            }

            @Override
            public void onError(String errorMsg) {
                // Page and list are left as they were, so a retry asks for the same page again.
                dismissDialog();
                ToastUtils.showToast(errorMsg);
                if (refreshLayout!=null) {
                    if (mode == 1) refreshLayout.finishLoadMore();
                    else refreshLayout.finishRefresh();
                }
            }
        });
    }

    public final void handleResult(NetBaseResponseBean<BaseInnerBean<UserMediaInfo>> response) {
        BaseInnerBean<UserMediaInfo> data = response.getData();
        // A response with no data leaves page, the list and the empty view as they were.
        if (data==null) return;
        List<UserMediaInfo> medias = data.getRows();
        if (medias!=null) {
            // For example, after a refresh sets page to 1, 10 rows replace the list and page
            // becomes 2. A load-more that returns 0 rows appends nothing and page stays 2, so the
            // next try asks for page 2 again.
            if (page == 1) {
                adapter.replaceItems(medias);
            } else {
                adapter.addItems(medias);
            }
            if (medias.size() > 0) page++;
        }
        // Counts the whole list, not only this page. An empty first page shows "no posts", while
        // an empty later page keeps the earlier rows on screen.
        if (adapter.getItemCount() == 0 ) {
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.icon_empty);
            emptyText.setText("没有相关动态");
        } else emptyView.setVisibility(View.GONE);
    }
    @Override
    public void onResume() {
        super.onResume();
        // With skipRefresh true, one resume keeps the current list and page. The flag is cleared,
        // so the resume after that reloads from page 1.
        if (!skipRefresh) {
            page = 1;
            // There is no refresh layout to finish on this path, so null is passed.
            loadData(0, null);
        }
        skipRefresh = false;

        if (getView() != null) {

            // The root view must hold focus for its key listener to get the back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            getView().setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Acting only on ACTION_DOWN keeps one press from running onBackPressed twice,
                    // once for down and once for up.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (keyCode == KeyEvent.KEYCODE_BACK) {

                            return onBackPressed();

                        }



                    }

                    return false;

                }

            });

        }
        GSYVideoManager.onResume(false);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the GSYVideoManager.onResume call in onResume.
        GSYVideoManager.onPause();
    }
    /**
     * Returns true, consuming the back key, only when
     * GSYVideoManager.backFromWindowFull(activity) returns true.
     */
    public boolean onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(getActivity())) {
            return true;
        }
        return false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // No video player is left held once the fragment is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

}
