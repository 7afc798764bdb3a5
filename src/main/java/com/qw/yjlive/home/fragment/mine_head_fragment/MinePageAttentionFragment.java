/*
 * Shows the user's attention list in a vertical RecyclerView, with an empty-state view shown in
 * its place when there is nothing to show. The adapter comes from DefaultAdapterFactory, and its
 * clicks open the detail page or start a chat call. loadAttentionList fetches the list through
 * appHelper and replaces the adapter's items. It runs at setup, on every menu-visibility change
 * and on pull-to-refresh, while load-more only ends the spinner.
 */
package com.qw.yjlive.home.fragment.mine_head_fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.adapter.MsgAttentionAdapter;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.MyAttentionItemBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.home.fragment.BaseFragment;

import app.api.ActivityStackManager;
import app.api.ApiClient;
import app.api.ChatCallManager;
import app.adapter.holder.DefaultAdapterFactory;
import app.common.core.listener.ItemActionListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class MinePageAttentionFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public MsgAttentionAdapter adapter;
    public View emptyView;

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Runs on every visibility change, whether shown or hidden. If it comes before initView,
        // loadAttentionList returns at once when appHelper is null, and onNext skips the update
        // while the adapter is unset.
        super.setMenuVisibility(menuVisible);
        loadAttentionList(null);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.rv_list);
        emptyView = rootView.findViewById(R.id.tip_empty);
        ImageView logo = rootView.findViewById(R.id.empty_logo);
        TextView tv = rootView.findViewById(R.id.empty_text);
        logo.setImageResource(R.drawable.icon_empty_no_attention);
        tv.setText("暂无关注，快去关注心仪的TA吧！");

        // The factory result is cast to MsgAttentionAdapter, so the "AttentionHolder" key has to
        // yield that type or this line throws ClassCastException.
        adapter = (MsgAttentionAdapter) DefaultAdapterFactory.getInstance()
                .createAdapter("AttentionHolder");

        adapter.setListener(new ItemActionListener() {
            @Override
            public void onItemClick(long userId, String avatar) {
                // The detail page is started from the activity on top of ActivityStackManager, not
                // from this fragment's host. The user id goes in as a long extra, and the avatar
                // as a string.
                Activity context = ActivityStackManager.getInstance().getActivity();
                Intent intent = new Intent(context, AnchorDetailActivity.class);
                intent.putExtra("anchor_id", userId);
                intent.putExtra("anchor_avatar", avatar);
                context.startActivity(intent);
            }

            @Override
            public void onCallClick(long userId) {
                // The user id is passed both as a long and as its string form. false and TYPE_CHAT
                // are forwarded to ChatCallManager unchanged.
                ChatCallManager.getInstance().requestCall(getActivity(), userId, String.valueOf(userId), false, ChatCallManager.TYPE_CHAT);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The list is loaded once at setup as well. Later loads come from visibility changes and
        // refresh.
        loadAttentionList(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_page_attention;
    }

    @Override
    public void onRefreshing(RefreshLayout refreshLayout) {
        loadAttentionList(refreshLayout);
    }

    /**
     * Loading more does not refetch here. finishLoadMore() is called on the layout after 500 ms on
     * the main thread.
     */
    @Override
    public void onLoadingMore(RefreshLayout refreshLayout) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
            }
        }, 500);
    }

    public void loadAttentionList(final RefreshLayout refreshLayout) {
        // Without appHelper nothing is fetched and finishRefresh is never called, so a passed
        // refresh layout is not ended here.
        if (appHelper == null) {
            return;
        }
        appHelper.getMyAttentionList(new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<MyAttentionItemBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<MyAttentionItemBean>> data) {
                if (getAdapter() != null) {
                    // Rows replace the adapter's data rather than appending, so a refresh
                    // refetches the whole list.
                    List<MyAttentionItemBean> rows = data.getData().getRows();
                    getAdapter().setItems(rows);
                }
            }

            @Override
            public void onComplete() {
                // finishRefresh() and then finishLoadMore() are called only when a layout was passed
                // in. Calls made with null leave the layout alone.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // The views switch only when the adapter exists. Any items show the list and hide
                // the empty view, and zero items do the reverse.
                if (getAdapter() != null && getAdapter().getItemCount() > 0) {
                    getRecyclerView().setVisibility(View.VISIBLE);
                    getEmptyView().setVisibility(View.GONE);
                } else if (getAdapter() != null && getAdapter().getItemCount() == 0) {
                    getRecyclerView().setVisibility(View.GONE);
                    getEmptyView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                // On error the empty view replaces the list, even if older rows are still in the
                // adapter.
                getRecyclerView().setVisibility(View.GONE);
                getEmptyView().setVisibility(View.VISIBLE);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * These private accessors read the fields at call time, so the callbacks use whatever view or
     * adapter is set when the response arrives.
     */
    private MsgAttentionAdapter getAdapter() {
        return this.adapter;
    }

    private RecyclerView getRecyclerView() {
        return this.recyclerView;
    }
    private View getEmptyView() {
        return this.emptyView;
    }
}
