/*
 * Lists exchange options with the user's ingot balance: onResume calls requestExchangeList, whose
 * reply fills ingotNumber, the balance text and the adapter. A row tap selects the row and passes
 * its item to exchange, which checks ingotNumber against the item's cost before opening the form
 * with the item's fields as extras.
 */
package com.qw.yjlive;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.adapter.IngotExchangeAdapter;
import com.qw.commonutilslib.bean.IngotExchangeResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;

import app.adapter.holder.DefaultAdapterFactory;
import app.api.ApiClient;
import app.api.FormatUtil;
import app.api.ToastUtils;
import app.api.listener.ItemClickListener;

import java.util.ArrayList;

/**
 * 元宝兑换 (opened from the Mine tab's "兑换"): the server's exchange options with the user's ingot
 * balance. Choosing an option the balance covers opens the withdraw form (AliPayResultActivity)
 * for it.
 */
public class IngotExchangeActivity extends BaseActivity {

    public TextView ingotView;
    public RecyclerView recyclerView;
    public IngotExchangeAdapter adapter;
    /**
     * Balance from the latest reply; 0 until the first one arrives, so earlier taps fail the
     * balance check for any option costing more than 0.
     */
    public float ingotNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ingot_exchange;
    }

    @Override
    public void findView(View rootView) {
        ingotView = rootView.findViewById(R.id.tv_ingot_balance);
        recyclerView = rootView.findViewById(R.id.rv_exchange);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The factory key must yield an IngotExchangeAdapter, or this cast throws.
        adapter = (IngotExchangeAdapter) DefaultAdapterFactory.getInstance().createAdapter("IngotExchangeHolder");
        adapter.setItemClickListener(new ItemClickListener<IngotExchangeResultBean.ListBean>() {
            @Override
            public void onItemClick(View view, IngotExchangeResultBean.ListBean bean, int position) {
                // The row is marked selected before the balance check, so it stays marked even
                // when the exchange is refused.
                adapter.selectItem(position);
                exchange(bean);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance changes after a withdraw request, so it is read on every return.
        requestExchangeList();
    }

    @Override
    public void loadData() {
        // The list is requested in onResume, which follows at once.
    }

    public final void requestExchangeList() {
        httpClient.getExchangeOptions(
new ApiClient.ResultCallback<NetBaseResponseBean<IngotExchangeResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<IngotExchangeResultBean> response) {
                IngotExchangeResultBean data = response.getData();
                // A reply without data leaves the previous balance and list on screen.
                if (data == null) {
                    return;
                }
                ingotNumber = data.getUserIngotNumber();
                ingotView.setText(FormatUtil.formatTwoDecimals(ingotNumber));
                // A missing list is shown as an empty one rather than passed on as null.
                adapter.setData(data.getList() == null ? new ArrayList<IngotExchangeResultBean.ListBean>() : data.getList());
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void exchange(IngotExchangeResultBean.ListBean bean) {
        // An equal balance passes: 50 against a cost of 50 opens the form, while 49.5 shows the
        // toast.
        if (ingotNumber < bean.getExchangeIngotNumber()) {
            ToastUtils.showToast("元宝余额不足");
            return;
        }
        // Type "2" is a cash withdrawal to the account entered on the form.
        Intent intent = new Intent(this, AliPayResultActivity.class);
        intent.putExtra("exchange_id", bean.getId());
        intent.putExtra("type", "2");
        intent.putExtra("exchangeName", bean.getExchangeName());
        intent.putExtra("exchangeIngotNumber", bean.getExchangeIngotNumber());
        // The money value is cast to int for the extra, dropping any fraction, e.g. 9.9 becomes 9.
        intent.putExtra("exchange_draw_money", (int) bean.getExchangeMoney());
        startActivity(intent);
    }
}
