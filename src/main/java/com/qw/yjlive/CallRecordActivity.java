/*
 * Shows the user's call history. findView sets up a RecyclerView with an adapter from the holder
 * factory, plus an empty-state panel. loadData requests the records; entries whose duration is
 * exactly "00秒" are dropped before the rest fill the adapter, and an empty result or a failed
 * request shows the empty panel instead.
 */
package com.qw.yjlive;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.adapter.CallRecordAdapter;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.CallRecordResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;

import app.adapter.holder.DefaultAdapterFactory;
import app.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录
 */
public class CallRecordActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public View emptyView;
    public CallRecordAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_record;
    }

    @Override
    public void findView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The factory returns a generic adapter for the "CallRecordHolder" key, which is cast to
        // CallRecordAdapter here.
        adapter = (CallRecordAdapter) DefaultAdapterFactory.getInstance().createAdapter("CallRecordHolder");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.ysano);
        ImageView emptyIcon = rootView.findViewById(R.id.ivTipEmpty);
        // picasso is already set because BaseActivity assigns it before inflating the layout that
        // triggers findView.
        picasso.load(R.drawable.icon_chat_list_empty).into(emptyIcon);
        TextView tvEmptyTips = rootView.findViewById(R.id.tvTipEmpty);
        tvEmptyTips.setText(getResources().getString(R.string.call_record_empty_tips));
    }

    @Override
    public void loadData() {
        requestCallRecords();
    }

    public final void requestCallRecords() {
        httpClient.getCallRecordList(new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<CallRecordResultBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<CallRecordResultBean>> netBaseResponseBean) {
                BaseInnerBean<CallRecordResultBean> data = netBaseResponseBean.getData();
                // Assumes the response data and its rows are non-null.
                List<CallRecordResultBean> records = data.getRows();
                List<CallRecordResultBean> zeroList = new ArrayList<>();
                for (CallRecordResultBean bean : records) {
                    String callDuration = bean.getCallDuration();
                    // Exact string match: "00秒" is dropped, while "05秒" or "01分00秒" are kept.
                    if ("00秒".equals(callDuration)) {
                        zeroList.add(bean);
                    }
                }
                if (zeroList.size() > 0) {
                    // Zero-length calls are collected first and then removed, so the list is not
                    // changed while it is being iterated; the response list itself is modified in
                    // place.
                    records.removeAll(zeroList);
                }
                adapter.setData(records);
                boolean empty = records.size() <= 0;
                updateEmptyState(empty);
            }

            @Override
            public void onError(String error) {
                // Any request failure shows the empty panel, hiding whatever the list already
                // showed.
                updateEmptyState(true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Either view is toggled only when present, and the list and empty panel are always shown
     * opposite to each other.
     */
    public final void updateEmptyState(boolean empty) {
        if (recyclerView != null) {
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
