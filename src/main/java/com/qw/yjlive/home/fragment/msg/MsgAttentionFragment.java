/*
 * Shows the accounts the user follows as a vertical list. The list is fetched through
 * appHelper.getMyAttentionList into a MsgAttentionAdapter that DefaultAdapterFactory creates under
 * the key "AttentionHolder". initView sets up the list and tap handlers and starts the first load.
 * Visibility changes, refresh and load-more all go through loadAttentions, whose callbacks fill
 * the adapter and switch between the list and the empty image and text. Taps open the followed
 * anchor's detail page or a chat, with no VIP or anchor check.
 */
package com.qw.yjlive.home.fragment.msg;

import android.app.Activity;
import android.content.Intent;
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

public class MsgAttentionFragment extends BaseFragment {

    public MsgAttentionAdapter adapter;
    public RecyclerView recyclerView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg_attention;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        loadAttentions(null);
    }

    @Override
    public void onLoadingMore(RefreshLayout layout) {
        // Unlike the visitor list, loading more here does refetch.
        loadAttentions(layout);
    }

    @Override
    public void onRefreshing(RefreshLayout layout) {
        loadAttentions(layout);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.rv_list);
        // The cast requires the factory to return a MsgAttentionAdapter for this key; any other
        // type throws ClassCastException.
        adapter = (MsgAttentionAdapter) DefaultAdapterFactory.getInstance().createAdapter("AttentionHolder");
        adapter.setListener(new ItemActionListener() {
            @Override
            public void onItemClick(long anchorId, String anchorAvatar) {
                // Starts from the activity on top of ActivityStackManager's stack and passes the
                // id and avatar under "anchor_id" and "anchor_avatar".
                Activity activity = ActivityStackManager.getInstance().getActivity();
                Intent intent = new Intent(activity, AnchorDetailActivity.class);
                intent.putExtra("anchor_id", anchorId);
                intent.putExtra("anchor_avatar", anchorAvatar);
                activity.startActivity(intent);
            }

            @Override
            public void onCallClick(long anchorId) {
                // The id goes in both as a long and as its decimal string, e.g. 1024 and "1024".
                ChatCallManager.getInstance().requestCall(getActivity(), anchorId, anchorId + "", false, ChatCallManager.TYPE_CHAT);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // onComplete reads emptyImage and emptyText, which are assigned only after this call, so
        // they must be found before a response is handled.
        loadAttentions(null);
        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.text);
    }

    public ImageView emptyImage;
    public TextView emptyText;

    public void loadAttentions(RefreshLayout layout) {
        // Returns silently when appHelper is not yet available, so an early call (for example from
        // setMenuVisibility) sends no request.
        if (appHelper == null) {
            return;
        }
        appHelper.getMyAttentionList(new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<MyAttentionItemBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<MyAttentionItemBean>> baseInnerBeanNetBaseResponseBean) {
                if (adapter != null) {
                    // getData and getRows are used unchecked, so a successful response must carry
                    // a data object.
                    BaseInnerBean<MyAttentionItemBean> data = baseInnerBeanNetBaseResponseBean.getData();
                    List<MyAttentionItemBean> rows = data.getRows();
                    adapter.setItems(rows);

                }
            }

            @Override
            public void onComplete() {
                // The item count is checked after onNext has set the rows. If adapter is null,
                // neither branch runs and visibility stays unchanged.
                if (adapter != null && adapter.getItemCount() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                } else if (adapter != null && adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                }
                // Both finish calls are made, so either a refresh or a load-more spinner is
                // closed.
                if (layout != null) {
                    layout.finishRefresh();
                    layout.finishLoadMore();
                }
            }

            @Override
            public void onError(String message) {
                // On error only the spinner is closed; the list and empty views keep whatever
                // visibility the last successful load gave them.
                if (layout != null) {
                    layout.finishRefresh();
                    layout.finishLoadMore();
                }
            }
        });
    }


}
