/*
 * Shows, in a four-column grid, the gifts a user sent or received, as chosen by the
 * "is_gift_send_or_get" and "extra_id" extras. findView builds the grid and the empty-state view,
 * then loadData requests the list. showGifts either shows the empty view or passes the rows to the
 * adapter.
 */
package com.qw.yjlive.mine_setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.GiftBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.widget.GiftListView;
import com.qw.commonutilslib.widget.GridSpacesItemDecoration;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.mine_setting.adapter.GridViewRecyclerAdapter;

import app.api.ApiClient;
import app.api.LogUtils;
import app.api.ToastUtils;
import app.device.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MyGiftActivity extends BaseActivity {
    public HeadView headView2;
    public RecyclerView recyclerView;
    public View emptyView;
    public GridViewRecyclerAdapter adapter;
    /**
     * Replaced by the server's rows list on each response whose data is not null. It is set to
     * null in onDestroy, so it must not be used after the screen is destroyed.
     */
    public List<GiftBean> gifts = new ArrayList<>();
    public ImageView emptyImage;
    public TextView emptyText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_gift;
    }

    @Override
    public void findView(View view) {
        headView2 = view.findViewById(R.id.common_head_view);
        GiftListView giftListView = view.findViewById(R.id.gift_list);
        recyclerView = view.findViewById(R.id.recycler_view);
        initRecycler();
        initEmptyView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the list object that was last handed to the adapter before dropping the
        // reference.
        gifts.clear();
        gifts = null;
    }

    @Override
    public void loadData() {
        loadGifts();
    }

    public final void initRecycler() {
        adapter = new GridViewRecyclerAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Same span count as the layout manager, with 3dp spacing converted to pixels.
        recyclerView.addItemDecoration(new GridSpacesItemDecoration(4, DensityUtils.dp2px(this, 3.0F), true));
        recyclerView.setAdapter(adapter);
    }

    public final void initEmptyView(View view) {
        emptyView = view.findViewById(R.id.rl_empty_view);
        emptyImage = view.findViewById(R.id.iv_no_video);
        emptyText = view.findViewById(R.id.tv_no_video);
        // The empty view is filled in here but only made visible by showGifts.
        picasso.load(R.drawable.icon_gift_empty).into(emptyImage);
        emptyText.setText("您当前还没有任何礼物信息");
    }

    public final void loadGifts() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showToast("未携带相关参数");
            finish();
            return;
        }
        // true titles the screen as sent gifts; false, which is also the default when the extra is
        // absent, titles it as received. The same flag goes into the request.
        boolean isSendOrGet = intent.getBooleanExtra("is_gift_send_or_get", false);
        long userId = intent.getLongExtra("extra_id", -1);
        // A missing user id only logs and stops, so the grid stays empty and the empty view is not
        // shown.
        if (userId == -1) {
            LogUtils.log("数据错误，拒绝下一步");
            return;
        }
        String headString = isSendOrGet ? "送出礼物" : "收到礼物";
        setHeadTitle(headString);
        showLoading();
        httpClient.getGifts(userId, isSendOrGet, new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<GiftBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<GiftBean>> netBaseResponseBean) {
                showGifts(netBaseResponseBean);
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoading();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * When the data field is null nothing changes. An empty rows list shows the empty view and
     * returns before the adapter is touched; otherwise the empty view is hidden and the rows go to
     * the adapter.
     */
    public final void showGifts(NetBaseResponseBean<BaseInnerBean<GiftBean>> netBaseResponseBean) {
        BaseInnerBean<GiftBean> result = netBaseResponseBean.getData();
        if (result != null) {
            gifts = result.getRows();
            if (gifts.size() <= 0) {
                LogUtils.log("空数据");
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.setGiftList(gifts);

        }
    }

    public final void setHeadTitle(String title) {
        if (headView2 != null) {
            headView2.setTitle(title);
        }
    }
}
