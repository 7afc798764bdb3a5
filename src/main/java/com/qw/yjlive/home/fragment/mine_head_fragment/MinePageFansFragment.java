/*
 * Shows the user's fans in a vertical RecyclerView, with an empty-state view and, for female
 * non-VIP users, a bottom tip that opens VIP purchase. VIP users and anchors can open a fan's
 * detail page or call them. Other users get an anchor-verification prompt or, if male, a
 * VIP-needed tip. loadFansList fetches the list through appHelper and replaces the adapter's
 * items. It runs at setup, on each menu-visibility change and on refresh, while load-more only
 * ends the spinner after a delay.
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
import com.qw.commonutilslib.adapter.MinePageFansVisitorAdapter;
import com.qw.commonutilslib.bean.AttentionUserListBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.home.fragment.BaseFragment;

import app.api.ActivityStackManager;
import app.api.ApiClient;
import app.api.ChatCallManager;
import app.api.DialogUtils;
import app.api.UserManager;
import app.common.core.listener.ItemActionListener;
import app.api.listener.DialogClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class MinePageFansFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public MinePageFansVisitorAdapter<AttentionUserListBean> adapter;
    public TextView bottomTipsView;
    public View emptyView;

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Reloads on every visibility change, whether shown or hidden. No layout is passed, so no
        // spinner is ended.
        super.setMenuVisibility(menuVisible);
        loadFansList(null);
    }

    @Override
    public void initView() {
        // The VIP check below only sets the tip's visibility. Its click listener is attached
        // whatever that visibility is.
        bottomTipsView = rootView.findViewById(R.id.tv_bottom_tips);
        // The tip shows only for a female user without VIP. Every other case, male or VIP, hides
        // it.
        if (UserManager.getInstance().isFemale()) {
            if (!UserManager.getInstance().isVip()) {
                bottomTipsView.setVisibility(View.VISIBLE);
            } else {
                bottomTipsView.setVisibility(View.GONE);
            }
        } else {
            bottomTipsView.setVisibility(View.GONE);
        }
        bottomTipsView.setOnClickListener((v) -> {
            UserManager.getInstance().openVipPurchase("MineHeadFragmentActivity");
        });

        // The shared empty layout is reused here, with its own logo and text set in code.
        emptyView = rootView.findViewById(R.id.tip_empty);
        ImageView logo = rootView.findViewById(R.id.empty_logo);
        TextView tv = rootView.findViewById(R.id.empty_text);
        logo.setImageResource(R.drawable.icon_empty_no_fv);
        tv.setText("还没有粉丝？");

        recyclerView = rootView.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MinePageFansVisitorAdapter<>();
        adapter.setListener(new ItemActionListener() {
            @Override
            public void onItemClick(long userId, String avatar) {
                // User info is read fresh on each click, so a change in VIP or anchor status takes
                // effect without rebuilding the list.
                UserDetailInfoBean userDetailInfoBean = UserManager.getInstance().getUserInfo();
                // Anchors and VIP users go straight to the detail page. Anyone else is stopped
                // with a dialog whose text depends on isMan.
                if (UserManager.getInstance().isVip() || userDetailInfoBean.isIsAnchor()) {
                    Activity context = ActivityStackManager.getInstance().getActivity();
                    Intent intent = new Intent(context, AnchorDetailActivity.class);
                    intent.putExtra("anchor_id", userId);
                    intent.putExtra("anchor_avatar", avatar);
                    context.startActivity(intent);
                } else {
                    // Users who are not men are pointed toward anchor verification. The right
                    // button looks up the verification activity by class name at run time.
                    if (!userDetailInfoBean.isMan()) {
                        DialogUtils.showPinkConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new DialogClickListener() {

                            @Override
                            public void leftClick() {
                            }

                            @Override
                            public void rightClick() {
                                try {
                                    Activity context = ActivityStackManager.getInstance().getActivity();
                                    // If the class is missing, the exception is caught and only
                                    // printed, so the tap then does nothing.
                                    Class cls = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                                    context.startActivity(new Intent(context, cls));
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Men without VIP get a plain tip dialog, and nothing opens.
                        DialogUtils.showTipDialog("成为VIP才可以查看粉丝资料");
                    }

                }
            }

            @Override
            public void onCallClick(long userId) {
                UserDetailInfoBean userDetailInfoBean = UserManager.getInstance().getUserInfo();

                // Same gate as onItemClick: VIP or anchor starts a chat call, passing the id as a
                // long and as a string. Everyone else gets the same two dialogs as onItemClick.
                if (UserManager.getInstance().isVip() || userDetailInfoBean.isIsAnchor()) {
                    ChatCallManager.getInstance().requestCall(getActivity(), userId, String.valueOf(userId), false, ChatCallManager.TYPE_CHAT);
                } else {
                    if (!userDetailInfoBean.isMan()) {
                        DialogUtils.showPinkConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new DialogClickListener() {

                            @Override
                            public void leftClick() {
                            }

                            @Override
                            public void rightClick() {
                                try {
                                    Activity context = ActivityStackManager.getInstance().getActivity();
                                    Class cls = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                                    context.startActivity(new Intent(context, cls));
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        DialogUtils.showTipDialog("成为VIP才可以查看粉丝资料");
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // The first load runs only after the adapter is attached, so onNext has an adapter to
        // fill.
        loadFansList(null);
    }

    @Override
    public void onLoadingMore(RefreshLayout refreshLayout) {
        // Loading more does not reload the fans. The layout's finishLoadMore() is called after
        // 500 ms on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
            }
        }, 500);
    }

    @Override
    public void onRefreshing(RefreshLayout refreshLayout) {
        loadFansList(refreshLayout);
    }

    public final void loadFansList(final RefreshLayout refreshLayout) {

        // appHelper, and the adapter in onNext, are used without null checks. This must run only
        // after the base class sets appHelper and initView sets the adapter.
        appHelper.getAttentionUsers(new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<AttentionUserListBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<AttentionUserListBean>> data) {
                // An empty rows list clears the adapter, which onComplete then turns into the
                // empty view.
                List<AttentionUserListBean> rows = data.getData().getRows();
                // Rows replace the current data, so a refresh fetches the full list again.
                getAdapter().setItems(rows);
            }

            @Override
            public void onComplete() {
                // The empty state follows the item count. The layout's finishRefresh() and
                // finishLoadMore() run after the views are switched, and only for a non-null layout.
                if (getAdapter() != null && getAdapter().getItemCount() > 0) {
                    getRecyclerView().setVisibility(View.VISIBLE);
                    getEmptyView().setVisibility(View.GONE);
                } else if (getAdapter() != null && getAdapter().getItemCount() == 0) {
                    getRecyclerView().setVisibility(View.GONE);
                    getEmptyView().setVisibility(View.VISIBLE);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String msg) {
                // On error, the empty view is shown even if older rows are still in the adapter,
                // and a passed layout is ended.
                getRecyclerView().setVisibility(View.GONE);
                getEmptyView().setVisibility(View.VISIBLE);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_page_fans;
    }

    /**
     * These accessors read the fields when called, so the network callbacks use the views present
     * when the response arrives.
     */
    private MinePageFansVisitorAdapter<AttentionUserListBean> getAdapter() {
        return this.adapter;
    }

    private RecyclerView getRecyclerView() {
        return this.recyclerView;
    }
    private View getEmptyView() {
        return this.emptyView;
    }

}
