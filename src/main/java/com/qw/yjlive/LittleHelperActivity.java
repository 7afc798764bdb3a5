/*
 * Shows the server's helper notices in a RecyclerView and reacts to taps on them. findView gets
 * the adapter from DefaultAdapterFactory and sends item clicks to onNewsClick; loadData calls
 * fetchHelperList, which clears the unread count, posts that on RxBus and then asks httpClient for
 * the list. The reply fills the adapter, and updateEmptyState swaps the list for the empty layout
 * when no rows came back. onNewsClick picks what to open from the notice's type string.
 */
package com.qw.yjlive;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.adapter.LittleHelperAdapter;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.LittleHelperBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;

import app.adapter.holder.DefaultAdapterFactory;
import app.api.ApiClient;
import app.api.ChatCallManager;
import app.api.UserManager;
import app.api.listener.ItemClickListener;
import app.device.RxBus;

import java.util.List;

/**
 * 小助手: the notices the server sends the user (newest first). A notice about another user
 * ("赶紧去撩他吧", "点击发起会话") opens the chat with that user; a failed certification
 * ("重新认证") opens the certification page again. Opening the page clears the helper's unread
 * count; a new notice pushed while it is open reloads the list (PushMessageReceiver).
 */
public class LittleHelperActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public View emptyView;
    public LittleHelperAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_little_helper;
    }

    @Override
    public void findView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.layout_empty);
        // The cast relies on the factory returning a LittleHelperAdapter for the key
        // "LittleHelperHolder"; any other adapter type there throws ClassCastException.
        adapter = (LittleHelperAdapter) DefaultAdapterFactory.getInstance().createAdapter("LittleHelperHolder");
        adapter.setClickListener(new ItemClickListener<LittleHelperBean>() {
            @Override
            public void onItemClick(View v, LittleHelperBean item, int position) {
                onNewsClick(item);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        fetchHelperList();
    }

    /**
     * Loads the notices again; the helper's unread count is cleared and the message tab's header
     * is told so.
     */
    public void fetchHelperList() {
        // The count is zeroed before the request is sent, so it stays zero even when the request
        // fails.
        UserManager.helperUnreadCount = 0L;
        NetBaseResponseBean<Long> countEvent = new NetBaseResponseBean<>();
        countEvent.setData(0L);
        RxBus.getInstance().post(countEvent);
        httpClient.getLittleHelper(new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<LittleHelperBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<LittleHelperBean>> response) {
                BaseInnerBean<LittleHelperBean> data = response.getData();
                // A reply without data is handled like an empty list: setItems gets null and the
                // empty layout shows.
                List<LittleHelperBean> rows = data == null ? null : data.getRows();
                adapter.setItems(rows);
                updateEmptyState(rows == null || rows.isEmpty());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String message) {
                // A failed reload keeps rows from an earlier load on screen; the empty layout
                // shows only when the adapter holds nothing.
                updateEmptyState(adapter.getItemCount() == 0);
            }
        });
    }

    public void updateEmptyState(boolean empty) {
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public void onNewsClick(LittleHelperBean item) {
        if (item == null) {
            return;
        }
        String type = item.getNewsType();
        // Type "7" opens the certification page; "4", "5", "8" and "10" open a chat; any other
        // type, or a null type, does nothing.
        if (TextUtils.equals("7", type)) {
            startActivity(new Intent(this, AnchorAuthenticationActivity.class));
        } else if (TextUtils.equals("4", type) || TextUtils.equals("5", type)
                || TextUtils.equals("8", type) || TextUtils.equals("10", type)) {
            long userId = item.getOperateUserId();
            // A chat is requested only for a positive user id; the same id also goes in as its
            // string form.
            if (userId > 0) {
                ChatCallManager.getInstance().requestCall(this, userId, String.valueOf(userId), false, ChatCallManager.TYPE_CHAT);
            }
        }
    }
}
