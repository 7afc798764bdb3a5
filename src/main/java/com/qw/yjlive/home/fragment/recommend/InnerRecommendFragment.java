package com.qw.yjlive.home.fragment.recommend;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.qw.yjlive.ShortVideoListActivity;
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

public class InnerRecommendFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private InnerRecommendAdapter adapter;
    private List<AnchorDetailBean> anchorList;
    private EditText searchEdit;
    private ImageView clearButton;
    private ImageView emptyImage;
    private TextView emptyText;
    private View networkErrorView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inner_recommend;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        int margin;
        // Female users get a single full-width column with 2 dp spacing. Everyone else gets two
        // columns, a 5 dp side margin and 5 dp spacing.
        if (UserManager.getInstance().isFemale()) {
            margin = 0;
        } else  {
            margin = DensityUtils.dpToPx(Utils.getContext(), 5.0F);
        }
        params.setMargins(margin, 0, margin, 0);
        recyclerView.setLayoutParams(params);

        initEmptyView();

        adapter = (InnerRecommendAdapter) DefaultAdapterFactory.getInstance()
                .createAdapter("InnerRecommendViewHolder");
        int spanCount = (UserManager.getInstance().isFemale() ? 1 : 2);
        int decorationWidth = (UserManager.getInstance().isFemale() ? 2 : 5);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount,
                DensityUtils.dpToPx(Utils.getContext(), decorationWidth), false));
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setVideoClickListener(new InnerRecommendAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(int position) {
                // The position indexes the list held by UserManager, not the adapter. addRows
                // stores the same accumulated entries in both places, in the same order. An empty
                // or null session list ignores the click.
                List<AnchorDetailBean> beanList = UserManager.getInstance().getAnchorDetails();
                if (beanList!= null && beanList.size() != 0) {
                    AnchorDetailBean bean = beanList.get(position);
                    openAnchorDetail(bean);
                }
            }
        });
        // A long press on a picture opens the short videos at that row: ShortVideoListActivity
        // indexes the same list, UserManager's anchor details.
        adapter.videoListListener = position -> startActivity(new Intent(getActivity(), ShortVideoListActivity.class)
                .putExtra("extra_video_position", position));
        anchorList = new ArrayList<>();
        UserManager.recommendPage = 1;

        searchEdit = findViewById(R.id.et_content);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the default handling. The cast requires the host activity to be a
                // BaseActivity.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((BaseActivity) getActivity()).hideSoftKeyboard();
                    searchById();
                    return true;
                }
                return false;
            }
        });
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEdit != null) {
                    searchEdit.setText("");
                }
            }
        });

        // The first load goes through onRefreshing with no refresh layout, so it obeys the same
        // visibility check.
        onRefreshing(null);
    }

    private void searchById() {
        ToastUtils.showToast("搜索id=" + (searchEdit != null ? searchEdit.getText().toString().trim() : ""));
    }

    private void initEmptyView() {
        networkErrorView = findViewById(R.id.layout_empty);
        emptyImage = findViewById(R.id.image_view);
        emptyText = findViewById(R.id.text_view);
        emptyImage.setImageResource(R.drawable.icon_network_empty);
        emptyText.setText("网络不好  请重试");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until initView has run. An empty session list keeps whatever the adapter
        // already shows.
        if (adapter != null) {
            List<AnchorDetailBean> anchors = UserManager.getInstance().getAnchorDetails();
            if (anchors != null && anchors.size() > 0) {
                adapter.setAnchors(anchors);
            }
        }
    }

    @Override
    public void onRefreshing(RefreshLayout refreshLayout) {
        // While the fragment is not visible, nothing is loaded and the counter is left as it was.
        if (isVisibleToUser) {
            UserManager.recommendPage = 1;
            // Refreshing starts over: the counter goes back to 1 and a fresh list replaces the
            // one already shown. Rows already in the adapter stay until the first non-empty
            // response arrives.
            anchorList = new ArrayList<>();
            loadPage(0, refreshLayout);
        }
    }

    /**
     * refreshFlag is 1 when called from onLoadingMore and 0 from onRefreshing. It only picks which
     * refreshLayout method ends the indicator; refreshLayout may be null for the first load.
     */
    private void loadPage(@IntRange(from = 0, to = 1) final int refreshFlag,
                          RefreshLayout refreshLayout) {
        // With no network, the error view is shown and no request is sent. The refresh indicator
        // is still ended, so it does not spin forever.
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            networkErrorView.setVisibility(View.VISIBLE);
            ToastUtils.showToast("网络请求失败");
            if (refreshLayout != null) {
                if (refreshFlag == 1) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
            return;
        }
        networkErrorView.setVisibility(View.GONE);

        // UserManager.recommendPage is static, so every instance of this fragment shares it. It is
        // sent as the first argument; the second is always 0.
        appHelper.getAnchorList(UserManager.recommendPage, 0, new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> value) {
                addRows(value);
            }

            @Override
            public void onComplete() {
                dismissDialog();
                // The counter advances only when a request completes. After onError it stays the
                // same, so the next load asks for the same value again. The refresh layout is
                // ended on both paths.
                UserManager.recommendPage++;
                if (refreshLayout != null) {
                    if (refreshFlag == 1) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dismissDialog();
                ToastUtils.showToast(msg);
                if (refreshLayout != null) {
                    if (refreshFlag == 1) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            }
        });
    }

    /**
     * A null data object or empty rows leave anchorList, the session and the adapter untouched.
     * Non-empty rows are appended, never replaced.
     */
    private void addRows(NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> value) {
        BaseInnerBean<AnchorDetailBean> data = value.getData();
        if (data == null) {
            return;
        }
        List<AnchorDetailBean> rows = data.getRows();
        if (rows != null && rows.size() > 0) {
            anchorList.addAll(rows);
            UserManager.getInstance().setAnchorDetails(anchorList);
            adapter.setAnchors(anchorList);
        }
    }

    @Override
    public void onLoadingMore(RefreshLayout refreshLayout) {
        // Loading more neither resets the counter nor clears anchorList. Each call asks for the next
        // counter value and appends its rows: 1, then 2, then 3.
        loadPage(1, refreshLayout);
    }

    private void openAnchorDetail(AnchorDetailBean bean) {
        ChatCallManager.getInstance().requestCall(getActivity(), bean.getUserId()
                , bean.getImAccount(), false, ChatCallManager.TYPE_VIDEO);
    }
}
