/*
 * Shows the withdraw records in a vertical list and pads its title bar under the status bar the
 * same way WithdrawActivity does. loadData requests the records once and hands them to logAdapter,
 * so findView must have created the adapter before the response arrives.
 */
package com.qw.yjlive.mine_setting;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.adapter.WithdrawLogAdapter;
import com.qw.commonutilslib.bean.AnchorDrawListBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.yjlive.BaseActivity;

import app.api.ApiClient;
import app.api.StatusBarUtils;
import app.api.ToastUtils;
import app.adapter.holder.DefaultAdapterFactory;

import java.util.ArrayList;
import java.util.List;

public class WithdrawLogActivity extends BaseActivity {

    public RecyclerView logList;
    public WithdrawLogAdapter logAdapter;
    public FrameLayout titleContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_log;
    }

    @Override
    public void findView(View view) {
        titleContainer = view.findViewById(R.id.fl_title_bar);

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        logList = view.findViewById(R.id.rv_withdraw_log);
        logList.setLayoutManager(new LinearLayoutManager(this));
        // The factory is asked for the adapter by the key "WithDrawLogHolder". The cast needs the
        // returned adapter to be a WithdrawLogAdapter, or it throws ClassCastException.
        logAdapter = (WithdrawLogAdapter) DefaultAdapterFactory.getInstance().createAdapter("WithDrawLogHolder");
        logList.setAdapter(logAdapter);

        // The bar grows by the status-bar height and takes the same top padding, keeping the back
        // button and title below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight1 = StatusBarUtils.getStatusBarHeight(getAppContext());

            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) titleContainer.getLayoutParams();
            param.height += statusBarHeight1;
            titleContainer.setLayoutParams(param);
            titleContainer.setPadding(0, statusBarHeight1, 0, 0);
        }
    }

    @Override
    public void loadData() {
        // The user's withdraw requests as the server keeps them (the first page).
        httpClient.getAnchorDrawList(new ApiClient.ResultCallback<NetBaseResponseBean<AnchorDrawListBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<AnchorDrawListBean> response) {
                AnchorDrawListBean data = response.getData();
                // A fresh list is always passed, and it is empty when the data, the list or the
                // rows are missing. The adapter therefore never receives null and is cleared in
                // that case.
                List<AnchorDrawListBean.ListBean.RowsBean> logs = new ArrayList<>();
                if (data != null && data.getList() != null && data.getList().getRows() != null) {
                    logs.addAll(data.getList().getRows());
                }
                logAdapter.setItems(logs);
            }

            @Override
            public void onError(String errorMessage) {
                // A failed request only shows the message; any rows already in the list stay
                // shown.
                ToastUtils.showToast(errorMessage);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Returns false, and the status-bar space comes from the title-bar padding instead.
     */
    @Override
    public boolean fitsSystemWindows() {
        return false;
    }
}
