/*
 * Shows the newest anchors in a grid whose first page loads as soon as the views are built.
 * initView picks the column count and spacing from the user's gender, wires a video click that
 * starts a chat call with the tapped anchor, and hooks the search field and clear button.
 * loadAnchors requests the current page, appendAnchors adds the rows to the shared anchors list,
 * and page moves on when a request completes. Refresh starts again from page 1 with a new list.
 */
package com.qw.yjlive.home.fragment.recommend;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.InnerRecommendAdapter;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.home.fragment.BaseFragment;

import app.api.ApiClient;
import app.api.ChatCallManager;
import app.api.ToastUtils;
import app.api.UserManager;
import app.adapter.holder.DefaultAdapterFactory;
import app.device.DensityUtils;
import app.api.network.NetworkUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List of newest anchors, one column or two as on 推荐, loaded on creation without any location; search only echoes
 * the entered id.
 */
public class InnerNewestFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public InnerRecommendAdapter adapter;
    /**
     * onVideoClick indexes into this list, so it must hold the same rows in the same order as the
     * adapter shows.
     */
    public List<AnchorDetailBean> anchors;

    /**
     * Moved on in onComplete after every finished request, whether or not rows came back; refresh
     * sets it back to 1.
     */
    public int page = 1;

    //空提示布局
    public View emptyView;
    public ImageView emptyImage;
    public TextView emptyText;
    public EditText searchEdit;
    public ImageView clearButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inner_newest;
    }

    @Override
    public void onRefreshing(RefreshLayout refreshLayout) {
        // Unlike the nearby list, refresh runs whether or not the page is visible.
        page = 1;
        anchors = new ArrayList<>();
        loadAnchors(0, refreshLayout);
    }

    public final void initEmptyView() {
        emptyView = findViewById(R.id.empty_view);
        emptyImage = findViewById(R.id.empty_image);
        emptyText = findViewById(R.id.empty_text);
        emptyImage.setImageResource(R.drawable.icon_network_empty);
        emptyText.setText("\u7f51\u7edc\u4e0d\u597d  \u8bf7\u91cd\u8bd5");
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.newAnchorsTabContentView);
        initEmptyView();
        adapter = (InnerRecommendAdapter) DefaultAdapterFactory.getInstance()
                .createAdapter("InnerRecommendViewHolder");
        // Female users get 1 column with a 2 dp gap, others 2 columns with 5 dp; with one column
        // the decoration adds no side offsets, only 2 dp above each row after the first.
        int spanCount = (UserManager.getInstance().isFemale() ? 1 : 2);
        int decorationWidth = (UserManager.getInstance().isFemale() ? 2 : 5);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);

        //添加布局间隔
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(spanCount,
                        DensityUtils.dpToPx(Utils.getContext(), decorationWidth), false));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setVideoClickListener(new InnerRecommendAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(int position) {
                // The clicked position is used as an index into anchors, so it depends on the list
                // the adapter was last given.
                AnchorDetailBean anchorDetailBean = anchors.get(position);
                // Asks for a chat-type call to the tapped anchor by user id and IM account.
                ChatCallManager.getInstance()
                        .requestCall(getActivity(),
                                anchorDetailBean.getUserId(),
                                anchorDetailBean.getImAccount(), false,
                                ChatCallManager.TYPE_CHAT);
            }
        });

        //数据初始化
        anchors = new ArrayList<>();
        // The first load needs anchors created just above and the empty view from initEmptyView,
        // so it has to come after both.
        loadAnchors(0, null);

        searchEdit = findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId,
                                          KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; other actions return false and
                // the field handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((BaseActivity) getActivity()).hideSoftKeyboard();
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing only empties the field; the list is not reloaded.
                if (searchEdit != null) {
                    searchEdit.setText("");
                }
            }
        });
    }

    public final void performSearch() {
        ToastUtils.showToast("搜索id=" + (searchEdit != null ?
                searchEdit.getText().toString().trim() : ""));
    }

    /**
     * 加载主播信息，之后更新UI
     *
     * @param type 0或1，决定请求结束时如何结束刷新布局的状态
     */
    public final void loadAnchors(@IntRange(from = 0, to = 1) int type, RefreshLayout refreshLayout) {
        // With no network, the empty view is shown over the grid without hiding it, and the layout
        // is finished at once because no callback will run.
        if (!NetworkUtils.isNetworkConnected(Utils.getApp())) {
            emptyView.setVisibility(View.VISIBLE);
            ToastUtils.showToast("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
            if (refreshLayout != null) {
                if (type == 1) {
                    refreshLayout
                            .finishLoadMore();
                } else {
                    refreshLayout
                            .finishRefresh();
                }
            }
            return;
        }

        emptyView.setVisibility(View.GONE);
        // The loading dialog shown here is dismissed in both onComplete and onError.
        showLoading();
        appHelper.getAnchorList(page, 1,
                new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>() {
                    @Override
                    public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>
                                               bean) {
                        appendAnchors(bean);
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                        // page moves on after every completed request, even one that returned no
                        // rows, so load-more never asks for the same page twice.
                        page++;
                        if (refreshLayout != null) {
                            if (type == 1) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dismissDialog();
                        // The server's message is shown as a toast, then the layout is finished
                        // the same way as on completion.
                        ToastUtils.showToast(message);
                        if (refreshLayout != null) {
                            if (type == 1) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                        }
                    }
                });
    }

    public final void appendAnchors(NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> bean) {
        // Expects both the data and its rows to be non-null; rows are appended and the whole list
        // is sent to the adapter again.
        BaseInnerBean<AnchorDetailBean> bean1 = bean.getData();
        List<AnchorDetailBean> newAnchors = bean1.getRows();
        anchors.addAll(newAnchors);
        adapter.setAnchors(anchors);
    }

    @Override
    public void onLoadingMore(RefreshLayout refreshLayout) {
        // Carries on from the page that onComplete last moved to.
        loadAnchors(1, refreshLayout);
    }
}
