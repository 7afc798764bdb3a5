/*
 * Lists the blacklisted entries returned by the server, and a tap on a row takes that entry off
 * the blacklist. loadData fetches the rows through httpClient, keeps them in blackList and hands
 * them to the adapter once the request completes. removeFromBlacklist sends a release for one row
 * and, on success, drops it from that same blackList and refreshes the adapter. Both paths share
 * the list and the adapter, so a removal edits the list the adapter shows.
 */
package com.qw.yjlive.mine_setting;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.adapter.BlackMenuAdapter;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.BlackMenuBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.hyphenate.easeui.R;
import com.qw.yjlive.BaseActivity;

import app.adapter.holder.DefaultAdapterFactory;
import app.api.ApiClient;
import app.api.ToastUtils;
import app.api.listener.ItemClickListener;

import java.util.List;

public class BlackMenuActivity extends BaseActivity {

    public BlackMenuAdapter menuAdapter;
    public List<BlackMenuBean> blackList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list_layout;
    }

    @Override
    public void findView(View rooView) {
        RecyclerView recyclerView = rooView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter comes from the shared factory under the holder key BlackMenuHolder and is
        // cast to BlackMenuAdapter, so that key must map to this adapter type.
        menuAdapter = (BlackMenuAdapter) DefaultAdapterFactory.getInstance().createAdapter("BlackMenuHolder");
        menuAdapter.setOnItemClickListener(new ItemClickListener<BlackMenuBean>() {
            @Override
            public void onItemClick(View view, BlackMenuBean bean, int position) {
                removeFromBlacklist(bean);
            }
        });
        recyclerView.setAdapter(menuAdapter);
    }

    @Override
    public void loadData() {
        httpClient.getBlackList(new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<BlackMenuBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<BlackMenuBean>> baseInnerBeanNetBaseResponseBean) {
                BaseInnerBean<BlackMenuBean> baseInnerBean = baseInnerBeanNetBaseResponseBean.getData();
                // The rows are only stored here; they reach the adapter in onComplete, after the
                // response has been handled.
                blackList = baseInnerBean.getRows();
            }

            @Override
            public void onComplete() {
                // setData gets whatever blackList holds at this point, which stays null if onNext
                // never ran.
                if (menuAdapter != null) {
                    menuAdapter.setData(blackList);
                }
            }

            @Override
            public void onError(String msg) {
                // On failure the list keeps its previous contents and only the message is shown.
                ToastUtils.showToast(msg);
            }
        });
    }

    public final void removeFromBlacklist(BlackMenuBean bean) {
        // A null bean returns before showLoading, so no loading state is left open.
        if (bean == null) return;
        showLoading();
        // Passing false as the state asks the server to take this id off the blacklist.
        httpClient.setBlacklistState(bean.getId(), false, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean baseInnerBeanNetBaseResponseBean) {
                ToastUtils.showToast("解除拉黑成功");
                // The row is removed locally only once the server has accepted the release (a
                // refused one also ends in onComplete). It is matched by equals against the
                // clicked bean.
                if (blackList != null) {
                    blackList.remove(bean);
                    menuAdapter.setData(blackList);
                }
            }

            @Override
            public void onComplete() {
                // Loading is closed on either ending: here for a finished call, in onError for a
                // failed one.
                dismissLoading();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
                dismissLoading();
            }
        });
    }
}
