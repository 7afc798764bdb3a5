/*
 * Shows the same paged post list inside a platform android.app.Fragment that has no refresh-layout
 * callbacks. The first page is requested as soon as the view is created, and that is the only
 * loadData call in this class. loadData checks the network and sends page, status, user id and
 * media type through ApiClient. handleResult replaces or appends the rows, moves the page on, and
 * switches between the list and the empty view. GSYVideoManager follows the resume, pause and
 * destroy calls. The back key lets a fullscreen video exit first, and a scroll listener stops a
 * video whose row has left the screen.
 */
package com.qw.yjlive.dynamic.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserMediaInfo;
import com.qw.commonutilslib.widget.RecycleViewDivider;
import com.qw.yjlive.dynamic.adapter.DynamicListAdapter;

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
public class UserDynamicListFragment extends Fragment {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public DynamicListAdapter adapter;
    public int mediaType;
    public String dynamicUserId;
    /**
     * The next page to request. It moves on only after a page that brought rows.
     */
    public int page = 1;
    public int status = 3;
    public View emptyView;
    /**
     * Set in onCreateView. Every view lookup here goes through it, so initViews must run after
     * inflation.
     */
    public View rootView;
    public ImageView emptyImage;
    public TextView emptyText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dynamic_list_layout, container, false);
        initViews();
        return rootView;
    }

    public final void initViews() {
        // Arguments must be set before the view is created, because getArguments() is read without
        // a null check. "type" falls back to 1 and "status" to 3.
        mediaType = getArguments().getInt("type",1);
        status = getArguments().getInt("status",3);
        // With no "dynamicUserId" argument, the field stays null and requests go out with a null
        // user id.
        dynamicUserId = getArguments().getString("dynamicUserId", dynamicUserId);
        recyclerView = rootView.findViewById(R.id.rv);
        // The adapter gets recyclerView so a follow change can reach the holders that are attached
        // now.
        adapter = new DynamicListAdapter(recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,1,
                getResources().getColor(R.color.divider_color_1)));
        recyclerView.setAdapter(adapter);
        initScrollListener();
        // Must come before loadData, which writes to the error views.
        initErrorViews();
        // page is still 1 here and there is no refresh layout, so the result replaces the list.
        loadData(0, null);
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
                // The playing row is checked only for the "DynamicListHolder" tag. Once it leaves
                // the visible range, GSYVideoManager.releaseAllVideos() runs and the list
                // rebinds, unless GSYVideoManager.isFullState(activity) returns true.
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

    public final void initErrorViews() {
        emptyView = rootView.findViewById(R.id.view_error);
        emptyImage = rootView.findViewById(R.id.iv_error_icon);
        emptyText   = rootView.findViewById(R.id.tv_error_text);
        emptyImage.setImageResource(R.drawable.icon_network_empty);
        // Starts in the network-error state. handleResult may switch these views to the "no posts"
        // state.
        emptyText.setText("网络不好  请重试");

    }

    /**
     * Mode picks the refresh finisher: finishLoadMore() for 1 and finishRefresh() for 0. With no
     * network it shows the error view and finishes at once, without a request.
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
        // The current user's id is sent along with dynamicUserId, which may be null.
        String userId = String.valueOf(UserManager.getInstance().getUserInfo().getUserId());
        ApiClient.getInstance().getUserDynamicList(page, status, dynamicUserId, userId, mediaType, new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<UserMediaInfo>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<UserMediaInfo>> response) {
                handleResult(response);
            }

            @Override
            public void onComplete() {
                if (refreshLayout!=null) {
                    if (mode == 1) refreshLayout.finishLoadMore();
                    else refreshLayout.finishRefresh();

                }
            }

            @Override
            public void onError(String errorMsg) {
                // On error a toast is shown and the layout is ended. Page and the list stay
                // unchanged.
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
            // For example, the first load of 10 rows replaces the list and page becomes 2. A later
            // call that returns 0 rows appends nothing and leaves page at 2.
            if (page == 1) {
                adapter.replaceItems(medias);
            } else {
                adapter.addItems(medias);
            }
            if (medias.size() > 0) page++;
        }
        // Counts the whole list, so "no posts" shows only when nothing at all has been loaded.
        if (adapter.getItemCount() == 0 ) {
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.icon_empty);
            emptyText.setText("没有相关动态");
        } else emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // No reload happens here, so the list changes only through loadData calls.
        super.onResume();

        if (getView() != null) {

            // The root view must hold focus for its key listener to get the back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            getView().setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Acting only on ACTION_DOWN keeps one press from running onBackPressed twice.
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
