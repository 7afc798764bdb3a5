/*
 * Shows the visitors to the current user's profile as a vertical list. The list is fetched through
 * appHelper.getVisitorList and fed into a MinePageFansVisitorAdapter. initView sets up the views,
 * the tap handlers and the first load, and setMenuVisibility and onRefreshing reload through the
 * same loadVisitors method. onLoadingMore only closes the load-more spinner. After each request,
 * the callbacks show either the list or the empty view based on the adapter's item count, and
 * close any refresh layout they were given. Taps open a profile or a chat only for VIP users or
 * anchors; anyone else gets an authentication prompt or a VIP tip.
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
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VisitorResultBean;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.home.fragment.BaseFragment;

import app.api.ActivityStackManager;
import app.api.ApiClient;
import app.api.ChatCallManager;
import app.api.DialogUtils;
import app.api.UserManager;
import app.api.listener.DialogClickListener;
import app.common.core.listener.ItemActionListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 个人主页头部的 访客
 */
public class MinePageVisitorFragment extends BaseFragment {
    /**
     * Created in initView. onNext calls setItems on it without a null check, so a response must
     * not be handled before initView has run.
     */
    public MinePageFansVisitorAdapter<VisitorResultBean> adapter;
    public RecyclerView recyclerView;
    /**
     * Shown instead of recyclerView when a load returns no rows or fails, and hidden when the
     * adapter holds at least one item.
     */
    public View emptyView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_page_visitor;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Reloads on every call, whether menuVisible is true or false, so switching the page both
        // in and out sends a request.
        loadVisitors(null);
    }

    /**
     * Loading more never refetches here. The list reloads only on a visibility change, on a
     * refresh, or from initView.
     */
    @Override
    public void onLoadingMore(RefreshLayout layout) {
        // 不重新加载，只延迟结束刷新
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (layout != null) {
                layout.finishLoadMore();
            }
        }, 500L);
    }

    @Override
    public void onRefreshing(RefreshLayout layout) {
        loadVisitors(layout);
    }

    /**
     * Upsell row; tapping it opens the VIP purchase flow.
     */
    public TextView bottomTipsView;

    @Override
    public void initView() {
        bottomTipsView = rootView.findViewById(R.id.tv_bottom_tips);
        // Visible only for a female user who is not VIP. A female VIP and every non-female user
        // get GONE.
        if (UserManager.getInstance().isFemale()) {
            bottomTipsView.setVisibility(UserManager.getInstance().isVip() ? View.GONE : View.VISIBLE);
        } else {
            bottomTipsView.setVisibility(View.GONE);
        }
        bottomTipsView.setOnClickListener(v -> {
            UserManager.getInstance().openVipPurchase("MineHeadFragmentActivity");
        });
        // The empty view is a shared layout, so its icon and text are set here for the visitor
        // case.
        emptyView = rootView.findViewById(R.id.empty_view);
        ImageView iv = rootView.findViewById(R.id.iv_empty);
        TextView emptyText = rootView.findViewById(R.id.text);
        iv.setImageResource(R.drawable.icon_empty_no_fv);
        emptyText.setText("还没有访客？");
        recyclerView = rootView.findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MinePageFansVisitorAdapter<>();
        adapter.setListener(new ItemActionListener() {
            @Override
            public void onItemClick(long anchorId, String anchorAvatar) {
                UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();

                // Gate: a VIP or an anchor goes straight to the profile. Otherwise a user for whom
                // isMan() is false is asked to finish anchor authentication, and a man gets the
                // VIP tip. For example, a male user who is neither VIP nor anchor only sees the
                // tip.
                if (!UserManager.getInstance().isVip() && !userInfo.isIsAnchor()) {
                    if (!userInfo.isMan()) {
                        DialogUtils.showPinkConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new DialogClickListener() {
                            @Override
                            public void rightClick() {
                                try {
                                    Activity activity = ActivityStackManager.getInstance().getActivity();
                                    // The authentication screen is looked up by class name at run
                                    // time. If the class is missing, the exception is printed and
                                    // nothing opens.
                                    Class<?> aClass = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                                    activity.startActivity(new Intent(activity, aClass));
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void leftClick() {

                            }
                        });
                    } else {
                        DialogUtils.showTipDialog("成为VIP才可以查看访客资料");
                    }
                } else {
                    // Starts from the activity on top of ActivityStackManager's stack, passing the
                    // visitor's id and avatar under "anchor_id" and "anchor_avatar".
                    Activity activity = ActivityStackManager.getInstance().getActivity();
                    Intent intent = new Intent(activity, AnchorDetailActivity.class);
                    intent.putExtra("anchor_id", anchorId);
                    intent.putExtra("anchor_avatar", anchorAvatar);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onCallClick(long anchorId) {
                UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
                // Same gate and dialogs as onItemClick, so a blocked user sees identical prompts
                // from the row and from the call button.
                if (!UserManager.getInstance().isVip() && !userInfo.isIsAnchor()) {
                    if (!userInfo.isMan()) {
                        DialogUtils.showPinkConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new DialogClickListener() {
                            @Override
                            public void rightClick() {
                                try {
                                    Activity activity = ActivityStackManager.getInstance().getActivity();
                                    Class<?> aClass = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                                    activity.startActivity(new Intent(activity, aClass));
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void leftClick() {

                            }
                        });
                    } else {
                        DialogUtils.showTipDialog("成为VIP才可以查看访客资料");
                    }
                } else {
                    // The id is passed both as a long and as its decimal string, e.g. 1024 and
                    // "1024", to open a chat-type call.
                    ChatCallManager.getInstance().requestCall(getActivity(), anchorId, anchorId + "", false, ChatCallManager.TYPE_CHAT);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        loadVisitors(null);
    }


    /**
     * Called with null from setMenuVisibility and initView, and with the gesture's layout from
     * onRefreshing. No page or offset is sent, so each refresh repeats the first request.
     */
    public final void loadVisitors(RefreshLayout layout) {
        appHelper.getVisitorList(new ApiClient.ResultCallback<NetBaseResponseBean<BaseInnerBean<VisitorResultBean>>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<VisitorResultBean>> baseInnerBeanNetBaseResponseBean) {

                // getData and getRows are used unchecked, so every successful response must carry
                // a data object.
                BaseInnerBean<VisitorResultBean> data = baseInnerBeanNetBaseResponseBean.getData();
                List<VisitorResultBean> rows = data.getRows();
                adapter.setItems(rows);
            }

            @Override
            public void onComplete() {
                // Runs after onNext has replaced the items, so the check sees the fresh count. If
                // adapter is null, neither branch runs and visibility stays unchanged.
                if (adapter != null && adapter.getItemCount() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else if (adapter != null && adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Both finish calls are made, so whichever gesture started the request has its
                // spinner closed.
                if (layout != null) {
                    layout.finishRefresh();
                    layout.finishLoadMore();
                }
            }

            @Override
            public void onError(String message) {
                // A failure hides the list even if it still holds rows from an earlier load.
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                if (layout != null) {
                    layout.finishRefresh();
                    layout.finishLoadMore();
                }
            }
        });
    }

}
