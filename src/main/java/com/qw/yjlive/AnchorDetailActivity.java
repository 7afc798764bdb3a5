/*
 * Shows one anchor's profile page, chosen by the "anchor_id" intent extra, and offers chat, video
 * call, greeting, gift and menu actions. loadData reads the id, makes it the shared call target
 * and starts two requests; the detail response fills anchorInfo, which the title styling,
 * startChat and the gift-demand toast read. A title bar turns opaque once the page is scrolled
 * past the photo pager. The gift panel is built on first use, and the scroll view's
 * smooth-scrolling flag records whether it is open. A per user-and-anchor timestamp in PrefsStore
 * limits anchors to one greeting a day, and openRecharge makes the next onResume reload the user's
 * wealth.
 */
package com.qw.yjlive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.ChatCostManager;
import com.hyphenate.easeui.utils.GiftDemandManager;
import com.qw.commonutilslib.bean.AnchorDetailInfoResultBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VChatGiftBean;
import com.qw.commonutilslib.widget.GiftStoreView;
import com.qw.yjlive.widget.AnchorDetailView;

import app.api.ActivityStackManager;
import app.api.ApiClient;
import app.api.ChatCallManager;
import app.api.DialogUtils;
import app.api.PrefsStore;
import app.api.StatusBarUtils;
import app.api.ToastUtils;
import app.api.UserManager;
import app.api.callback.DataCallback;
import app.api.listener.DialogClickListener;
import app.api.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorDetailActivity extends BaseActivity {

    private ImageView backButton, moreButton, chatButton, videoButton, greetButton;
    private TextView nameText;
    private ImageView giftButton;
    private FrameLayout giftContainer;
    private GiftStoreView giftStoreView;
    private NestedScrollView scrollView;
    private FrameLayout titleBar;
    private AnchorDetailView detailView;
    /**
     * Read from the "anchor_id" extra in loadData, or 0 if the extra is absent. It is used as the
     * call target, the gift store's anchor, part of the greeting and wechat preference keys, and
     * the id for report and blacklist.
     */
    private long anchorId;
    /**
     * Stays null until the detail request succeeds, so every reader must cope with null:
     * applyTitleStyle and startChat return early, but demandGift's toast reads it directly.
     */
    private AnchorDetailInfoResultBean anchorInfo;
    /**
     * Set by openRecharge before the purchase screen opens, and cleared in onResume after one
     * wealth reload.
     */
    private boolean needsRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anchor_detail_layout;
    }

    @Override
    public boolean fitsSystemWindows() {
        // Returns false, so findView itself pushes the title bar down by the status-bar height.
        return false;
    }

    @Override
    public void findView(View parent) {
        backButton = parent.findViewById(R.id.iv_back);
        moreButton = parent.findViewById(R.id.iv_more);
        chatButton = parent.findViewById(R.id.tv_chat);
        videoButton = parent.findViewById(R.id.tv_video);
        titleBar = parent.findViewById(R.id.fl_title_bar);
        nameText = parent.findViewById(R.id.tv_user_name);
        giftButton = parent.findViewById(R.id.iv_gift);
        giftContainer = parent.findViewById(R.id.detail_fl_gift_view_container_layout);
        greetButton = parent.findViewById(R.id.iv_greets);
        // Every clickable view uses the activity as its listener, and onClick routes each one by
        // comparing the view reference.
        giftButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        greetButton.setOnClickListener(this);
        scrollView = parent.findViewById(R.id.nsv_container_layout);
        // The scroll view gets a click listener so that a tap on the page can close an open gift
        // panel.
        scrollView.setOnClickListener(this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Assumes detailView's first child is a ConstraintLayout whose first child is the
                // ViewPager. A layout change there would cause a ClassCastException on scroll.
                // detailView is assigned later in findView, but this listener only runs once the
                // user scrolls.
                ViewPager viewPager = (ViewPager) ((ConstraintLayout) detailView.getChildAt(0)).getChildAt(0);
                int h = viewPager.getHeight();
                // The bar counts as scrolled only once scrollY passes the pager height. For
                // example, with a 900 px pager, scrollY 901 gives the white bar and the name,
                // while scrollY 900 stays transparent.
                applyTitleStyle(h < scrollY);
            }

            /**
             * 根据滚动状态更新顶部标题栏和图标样式
             *
             * @param scrolled 是否滚动
             */
            private void applyTitleStyle(boolean scrolled) {
                // The background follows the scroll even before anchorInfo arrives. The status
                // bar, name and icons below wait for the detail data.
                titleBar.setBackgroundColor(getResources().getColor(scrolled ? com.sdk.keepbackground.R.color.base_color_white : com.sdk.keepbackground.R.color.base_color_transparent));
                if (anchorInfo == null) return;

                // Window.setStatusBarColor exists only from API 21, so older devices keep their
                // status bar as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(scrolled ? com.sdk.keepbackground.R.color.base_color_white : com.sdk.keepbackground.R.color.base_color_transparent));
                }

                String name = anchorInfo.getDisplayName();
                // At the top the name is cleared and hidden, and the icons switch to the variants
                // for the transparent bar.
                nameText.setText(scrolled ? name : "");
                nameText.setTextColor(getResources().getColor(scrolled ? R.color.base_color_black : com.sdk.keepbackground.R.color.base_color_white));
                nameText.setVisibility(scrolled ? View.VISIBLE : View.GONE);

                backButton.setImageResource(scrolled ? R.drawable.icon_detail_back : R.drawable.icon_anchor_detail_back);
                moreButton.setImageResource(scrolled ? R.drawable.icon_detail_more : R.drawable.icon_anchor_detail_more);
            }
        });
        // detailView is created in code and added to this container rather than inflated from the
        // layout.
        FrameLayout detailLayout = parent.findViewById(R.id.fl_detail_view_layout);
        detailView = new AnchorDetailView(this);
        detailLayout.addView(detailView);


        //大于等于19
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //获取状态栏高度
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getAppContext());
            //标题栏的布局参数
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            //设置 topMargin 属性，值为statusBarHeight
            layoutParams.topMargin = statusBarHeight;
            //重新设置标题栏的布局参数
            titleBar.setLayoutParams(layoutParams);
        }
        // When pay is disabled the video button becomes INVISIBLE rather than GONE, so it keeps
        // its space, and it is made unclickable.
        if (UserManager.payEnabled) {
            videoButton.setVisibility(View.VISIBLE);
            videoButton.setClickable(true);
        } else {
            videoButton.setVisibility(View.INVISIBLE);
            videoButton.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == backButton) {
            finish();
        } else if (v == moreButton) {
            showMoreMenu();
        } else if (v == chatButton) {
            startChat();
        } else if (v == videoButton) {
            startVideoCall();
        } else if (v == giftButton) {
            showGiftStore();
        } else if (v == scrollView) {
            // The smooth-scroll flag doubles as an "is the gift panel open" marker. showGiftStore
            // turns it off and hideGiftStore turns it back on, so a tap on the page closes only an
            // open panel.
            if (!scrollView.isSmoothScrollingEnabled()) {
                hideGiftStore();
            }
        } else if (v == greetButton) {
            sendGreeting();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check because detailView is only set in findView.
        if (detailView != null) {
            detailView.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The call target lives in a shared singleton, so each resume sets it back to this anchor
        // in case another screen changed it.
        ChatCallManager.getInstance().setTargetUserId(anchorId);
        if (needsRefresh) {
            refreshUserWealth();
            needsRefresh = false;
        }
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        // A missing extra gives 0, and the requests and preference keys below then use 0.
        anchorId = intent.getLongExtra("anchor_id", 0);
        intent.getStringExtra("anchor_avatar");
        // Asks UserManager to fetch the chat price for this anchor.
        UserManager.getInstance().fetchChatPrice(anchorId);
        ChatCallManager.getInstance().setTargetUserId(anchorId);
        //判断问候语的状态
        long lastGreetTime = PrefsStore.getDefault().getLong(UserManager.getInstance().getUserIdString() + "_" + anchorId, 0);
        // The key is "<userId>_<anchorId>" and defaults to 0. Both it and the stored value use the
        // wall clock (not elapsedRealtime, which restarts at 0 on boot: a phone up for less than a
        // day could then never greet), and 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
        long interval = System.currentTimeMillis() - lastGreetTime;
        // Only anchors get the enabled or disabled greeting icon; for other users the icon stays
        // as the layout sets it.
        if (UserManager.getInstance().getUserInfo().isIsAnchor()) {
            updateGreetButton(interval >= 24 * 60 * 60 * 1000);
        }
        loadAnchorInfo();
    }

    private void loadAnchorInfo() {
        showLoading();
        // Two requests run in parallel. This one only feeds ChatCallManager and the wechat
        // preference, and its errors are ignored; only the detail request closes the loading
        // dialog and sets anchorInfo.
        httpClient.getChatUserInfo(anchorId, new ApiClient.ResultCallback<NetBaseResponseBean<ChatUserInfoBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<ChatUserInfoBean> bean) {
                ChatCallManager.getInstance().setTargetUserId(anchorId);
                ChatCallManager.getInstance().setUserInfo(bean.getData());
                /**
                 * 主播的微信号
                 * 这个data里面有这个值
                 */
                String wechat = bean.getData().getWechat();
                // Both requests write the same "<anchorId>_wechat_id" key, so whichever response
                // arrives last decides the stored value.
                PrefsStore.getDefault().putString(anchorId + "_wechat_id", wechat);
            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onComplete() {

            }
        });
        httpClient.getAnchorDetailInfo(String.valueOf(anchorId), new ApiClient.ResultCallback<NetBaseResponseBean<AnchorDetailInfoResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<AnchorDetailInfoResultBean> bean) {
                String wechat = bean.getData().getWechat();
                PrefsStore.getDefault().putString(anchorId + "_wechat_id", wechat);
                handleAnchorInfo(bean);
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoading();
                ToastUtils.showToast(errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Closes the loading dialog, stores the result and hands it to detailView. If the album list
     * is null or empty, it is replaced by a one-item list holding the avatar, so the pager always
     * has at least one page.
     */
    private void handleAnchorInfo(NetBaseResponseBean<AnchorDetailInfoResultBean> bean) {
        dismissLoading();
        anchorInfo = bean.getData();
        List<String> albums = anchorInfo.getAlbumList();
        if (albums == null || albums.size() == 0) {
            albums = new ArrayList<>();
            albums.add(anchorInfo.getAvatar());
            anchorInfo.setAlbumList(albums);
        }
        detailView.setOriginal(anchorInfo);
    }

    private void refreshUserWealth() {
        showLoading();
        // Reloads the current user's details; on success an existing gift panel re-reads the
        // user's wealth.
        httpClient.loadUserDetail(new DataCallback<UserDetailInfoBean>() {
            @Override
            public void onResult(NetBaseResponseBean<UserDetailInfoBean> data) {
                if (giftStoreView != null) {
                    giftStoreView.setMyWealth();
                }
            }

            @Override
            public void onMessage(String errorMsg) {
                dismissLoading();
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showToast(errorMsg);
                }
            }
        });
    }

    /**
     * For anchors, refreshes the greeting icon and stops if less than 86,400,000 ms have passed
     * since the last greeting. For example, a greeting at 10:00 followed by a tap at 09:59 the
     * next day gives 86,340,000 and returns; other users always reach the dialog.
     */
    private void sendGreeting() {
        //判断问候语的状态
        long lastGreetTime = PrefsStore.getDefault().getLong(UserManager.getInstance().getUserIdString() + "_" + anchorId, 0);
        long interval = System.currentTimeMillis() - lastGreetTime;
        if (UserManager.getInstance().getUserInfo().isIsAnchor()) {
            updateGreetButton(interval >= 24 * 60 * 60 * 1000);
            if (interval < 24 * 60 * 60 * 1000) {
                return;
            }
        } else {
            UserManager.getInstance().isFemale();
        }
        DialogUtils.showQuickGreetsDialog(new DialogUtils.QuickGreetsListener() {
            @Override
            public void onSelect(Dialog dialog, String content) {
                // The chosen greeting text goes to this anchor through ChatCostManager, and the
                // callback decides the toast and the timestamp.
                ChatCostManager.getInstance().sendTextMsg(content, String.valueOf(anchorId), new ChatCostManager.CostMoneyCallBack() {
                    @Override
                    public void onFail() {
                        // The send may finish after the page has closed, so the callback does
                        // nothing then, to avoid touching the dialog and views of a finished
                        // activity.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // In this callback only anchors get the toast, the new timestamp and the
                        // disabled icon.
                        if (UserManager.getInstance().getUserInfo().isIsAnchor()) {
                            ToastUtils.showToast("消息发送成功");
                            PrefsStore.getDefault().putLong(UserManager.getInstance().getUserIdString() + "_" + anchorId, System.currentTimeMillis());
                            updateGreetButton(false);
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtils.showToast("消息发送成功");
                        // On success the timestamp is stored for every user, though only the
                        // anchor path above reads it.
                        PrefsStore.getDefault().putLong(UserManager.getInstance().getUserIdString() + "_" + anchorId, System.currentTimeMillis());
                        if (UserManager.getInstance().getUserInfo().isIsAnchor()) {
                            updateGreetButton(false);
                        }
                    }
                });
            }
        });
    }

    private void startVideoCall() {
        // Uses anchorId as both the user id and the IM account, whereas startChat takes both from
        // anchorInfo.
        ChatCallManager.getInstance().requestCall(this,
                anchorId, String.valueOf(anchorId), false, ChatCallManager.TYPE_VIDEO);
    }

    /**
     * Null check because greetButton is only set in findView.
     */
    private void updateGreetButton(boolean canGreet) {
        if (greetButton != null) {
            greetButton.setImageResource(canGreet ? R.drawable.icon_anchor_detail_greets_enable : R.drawable.icon_anchor_detail_greets_disable);
        }
    }

    /**
     * Sends the message as a one-to-one chat. Only after the chat SDK reports success does
     * ChatCostManager.packageAndRequest run for it; send errors and progress are ignored. A null
     * message is ignored.
     */
    public void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        message.setChatType(EMMessage.ChatType.Chat);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                ChatCostManager.getInstance().packageAndRequest(message, null);
            }

            @Override
            public void onError(int code, String description) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Receives the gift panel's events. Every gift-related event closes the panel, and recharge
     * only opens the purchase flow.
     */
    private class GiftListener implements GiftStoreView.GiftStoreListener {
        @Override
        public void dismiss() {
            hideGiftStore();
        }

        @Override
        public void sendGiftSuccess(long id, String url, String name, long count) {
            hideGiftStore();
            // Plays the gift animation on this page, then builds a text message that carries the
            // gift as attributes.
            UserManager.getInstance().showGiftAnimation(id, false);
            UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
            // The receiver is ChatCallManager's target, which loadData and onResume set to this
            // anchor.
            EMMessage message = EMMessage.createTxtSendMessage("[礼物消息]", String.valueOf(ChatCallManager.getInstance().getTargetUserId()));
            // The sender's profile fields travel as attributes so the receiver can show them
            // without another lookup.
            message.setAttribute("nickName", userInfo.getNickName());
            message.setAttribute("userNumber", userInfo.getUserNumber());
            message.setAttribute("avatar", userInfo.getAvatar());
            message.setAttribute("userMoney", String.valueOf(userInfo.getCurrencyNumber()));
            message.setAttribute("getGrade", String.valueOf(userInfo.getLevel()));
            message.setAttribute("age", String.valueOf(userInfo.getAge()));
            message.setAttribute("is_voice_call", false);
            message.setAttribute("is_video_call", false);
            // The push display fields are grouped in one JSON object; a JSONException only drops
            // this attribute and the message is still sent.
            JSONObject object = new JSONObject();
            try {
                object.put("em_push_name", getResources().getString(R.string.app_name));
                object.put("em_push_content", userInfo.getNickName() + ": [礼物消息]");
                object.put("em_huawei_push_badge_class", "com.qw.yjlive.login.SplashActivity");
                message.setAttribute("em_apns_ext", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VChatGiftBean giftBean = new VChatGiftBean();
            giftBean.setCurrencyName(name);
            giftBean.setCurrencyUrl(url);
            giftBean.setGiftCount(String.valueOf(count));
            giftBean.setId(id);
            // The gift's toString() must produce JSON text; if parsing fails, em_gift is missing
            // but the message still goes out.
            String entity = giftBean.toString();
            try {
                message.setAttribute("em_gift", new JSONObject(entity));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.setAttribute("em_is_gift_expression", true);
            sendMessage(message);
        }

        @Override
        public void sendGiftFail() {
            hideGiftStore();
        }

        @Override
        public void demandGift(long giftId,String giftUrl,String giftName,int singlePrice,long giftNumber,String giftType) {
              // Sends a gift request for this anchor through GiftDemandManager, then closes the
              // panel and confirms with the anchor's nickname.
              GiftDemandManager.getInstance().demandGift(
                 String.valueOf(anchorId),giftId,giftUrl, giftName,singlePrice,giftNumber, giftType);
              hideGiftStore();
              // Reads anchorInfo without a null check, so the detail response must have arrived
              // first.
              ToastUtils.showToast("您已向["+ anchorInfo.getNickName()+"]索要了 "+giftName+" x"+giftNumber);
        }

        @Override
        public void recharge() {
            openRecharge();
        }
    }

    private void openReport() {
        Bundle bundle = new Bundle();
        // The report screen receives the anchor id under the "extra_bundle" key.
        bundle.putLong("extra_bundle", anchorId);
        goToActivityWithBundle(ReportActivity.class, bundle);
    }

    private void blockUser() {
        showLoading();
        // Passes true to add the anchor to the blacklist; either response closes the loading
        // dialog and shows a toast.
        httpClient.setBlacklistState(anchorId, true, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean bean) {
                dismissLoading();
                ToastUtils.showToast("拉黑成功");
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoading();
                ToastUtils.showToast(errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void openRecharge() {
        // Set before the purchase opens, so returning to this page reloads the wealth shown in the
        // gift panel.
        needsRefresh = true;
        UserManager.getInstance().openChatCoinPurchase("AnchorDetailActivity");
    }

    private void hideGiftStore() {
        // Clears the panel-open marker even when the panel was never built. Only a visible panel
        // is hidden and reset.
        scrollView.setSmoothScrollingEnabled(true);
        if (giftStoreView != null && giftStoreView.getVisibility() == View.VISIBLE) {
            giftStoreView.setVisibility(View.GONE);
            giftStoreView.resetGiftPanel();
        }
    }

    /**
     * Chats directly when the user is not female and pay is off, or when the user is female, or
     * when the user is an anchor. Any other user, a non-female with pay on who is not an anchor,
     * gets the certification prompt instead. Nothing happens until anchorInfo has loaded.
     */
    private void startChat() {
        UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastUtils.showToast("未获取到用户信息");
            return;
        }
        if (anchorInfo == null) return;
        String imAccount = anchorInfo.getImAccount();
        long anchorUserId = anchorInfo.getUserId();
        if (!UserManager.getInstance().isFemale() && !UserManager.payEnabled) {
            ChatCallManager.getInstance().requestCall(this, anchorUserId, imAccount, false, ChatCallManager.TYPE_CHAT);
        } else {
            if (UserManager.getInstance().isFemale()) {
                ChatCallManager.getInstance().requestCall(this, anchorUserId, imAccount, false, ChatCallManager.TYPE_CHAT);
            } else {
                if (userInfo.isIsAnchor()) {
                    ChatCallManager.getInstance().requestCall(this, anchorUserId, imAccount, false, ChatCallManager.TYPE_CHAT);
                } else {
                    DialogUtils.showPinkConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new DialogClickListener() {
                        @Override
                        public void leftClick() {

                        }

                        @Override
                        public void rightClick() {
                            try {
                                // Opens the certification screen from the top activity in the
                                // stack, found by class name. If the class is missing, only a
                                // stack trace is printed.
                                Activity activity = ActivityStackManager.getInstance().getActivity();
                                Class<?> clazz = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                                Intent intent = new Intent(activity, clazz);
                                activity.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        }
    }

    private void showGiftStore() {
        // The first call builds the panel, adds it to giftContainer and loads both gift lists.
        // Later calls only show it again.
        if (giftStoreView == null) {
            giftStoreView = new GiftStoreView(this);
            giftStoreView.setManager(getSupportFragmentManager());
            giftStoreView.setGivingButtonVisible(false);
            giftStoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            giftStoreView.setGiftStoreListener(new GiftListener());
            giftStoreView.setAnchorId(anchorId);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.BOTTOM;
            giftContainer.addView(giftStoreView, params);
            loadGiftLists();
        }
        giftStoreView.setClickable(true);
        giftStoreView.setFocusable(true);
        // Turning smooth scrolling off marks the panel as open for onClick; hideGiftStore turns it
        // back on.
        scrollView.setSmoothScrollingEnabled(false);
        giftStoreView.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches both gift lists (1 normal, 2 VIP) for the panel. ApiClient caches each list in
     * UserManager before onResult, so the panel only has to show its current tab again; the
     * global service then fetches the animation frames of that list's gifts.
     */
    private void loadGiftLists() {
        // Requests gift types 1 and 2 one after the other, and each callback handles its own type.
        for (int type = 1; type <= 2; type++) {
            // A final copy lets each callback tell which type it belongs to.
            final int giftType = type;
            httpClient.loadGiftCombo(giftType, new DataCallback<BaseInnerBean<GiftComboItemBean>>() {
                @Override
                public void onResult(NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>> data) {
                    // Refreshes the list only if the panel exists and is showing this callback's
                    // type, so a late reply for the other tab does not redraw the current one.
                    if (giftStoreView != null && giftStoreView.type == giftType) {
                        giftStoreView.showGiftList();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_bundle", giftType);
                    // Starts AppGlobalService with the gift type under "extra_bundle", and the
                    // service downloads frames for that type's list.
                    startGlobalService(bundle);
                }

                @Override
                public void onMessage(String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                }
            });
        }
    }

    private void showMoreMenu() {
        List<String> items = new ArrayList<>();
        items.add("修改备注");
        // The second entry reads the current follow state, so the same position either follows or
        // unfollows.
        items.add(detailView.isAttention() ? "取消关注" : "关注");
        items.add("拉黑");
        items.add("举报");
        items.add("取消");
        DialogUtils.showOptionListDialog(items, 1, new ItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item, int position) {
                // Positions follow the list order: remark, follow, block, report. Position 4,
                // cancel, does nothing but close the dialog.
                if (position == 0) {
                    DialogUtils.showRemarkEditDialog(new DialogUtils.RemarkCallback() {
                        @Override
                        public void onSaved(String remark) {
                            // A saved remark replaces the name in both the title bar and the
                            // detail view.
                            nameText.setText(remark);
                            detailView.setNickName(remark);
                        }

                        @Override
                        public void onCancel() {
                            ToastUtils.showToast("备注名修改失败");
                        }
                    });
                } else if (position == 1) {
                    detailView.setAttentionStatus();
                } else if (position == 2) {
                    blockUser();
                } else if (position == 3) {
                    openReport();
                }
            }
        });
    }
}
