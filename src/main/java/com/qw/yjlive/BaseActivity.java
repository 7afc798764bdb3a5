/*
 * Shared base for the app's screens. onCreate connects the chat client unless the screen is a
 * splash, guide, sex-selection or login screen. It then styles the window, creates a main-looper
 * handler, inflates the subclass layout, and calls findView before loadData. While resumed, the
 * activity listens for chat messages. Each batch is posted to the handler, checked for a gift
 * payload, and otherwise shown as a banner sliding in at the top of the window; two delayed
 * runnables slide it away and then hide it. It also hosts a bottom gift panel, a loading dialog,
 * stack-based navigation helpers, a permission bridge and a version check that can reset the API
 * base URL.
 */
package com.qw.yjlive;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroupReadAck;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.easeui.hx.HxManager;
import com.hyphenate.easeui.utils.GiftDemandManager;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.EasyPermissions;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AppInfoBean;
import com.qw.commonutilslib.bean.AppVersionResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.VChatGiftBean;
import com.qw.commonutilslib.widget.GiftStoreView;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.commonutilslib.widget.HxTopView;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.login.LoginActivity;
import com.qw.yjlive.login.LoginChooseActivity;
import com.qw.yjlive.login.LoginChooseMobActivity;
import com.qw.yjlive.login.PhoneLoginActivity;
import com.qw.yjlive.login.SexSelectActivity;
import com.qw.yjlive.login.SplashActivity;
import com.qw.yjlive.mine_setting.AboutActivity;
import com.sdk.keepbackground.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import app.util.JsonUtils;
import app.common.core.listener.GiftSendListener;
import app.api.network.NetworkUtils;
import app.api.ActivityStackManager;
import app.api.ApiClient;
import app.api.LogUtils;
import app.api.PermissionHandler;
import app.api.PrefsStore;
import app.api.ToastUtils;
import app.api.UserManager;
import app.device.AppUtils;
import app.device.ImageLoader;
import app.device.ScreenUtils;
import app.device.StringUtils;
import app.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends FragmentActivity implements PermissionHandler, EasyPermissions.PermissionCallbacks, View.OnClickListener, EMMessageListener {

    /**
     * Runtime class name of the concrete screen, used as the prefix of every lifecycle log line
     * and as the source tag when opening the coin purchase.
     */
    public String simpleName = getClass().getSimpleName();
    public Context context;
    public ActivityStackManager activityManager;
    public ApiClient httpClient;
    public LoadingDialog loadingDialog;
    public View rootView;
    /**
     * Created once by initHandler on the main looper; postDelayedTask, dispatchMessages and the
     * banner timers all rely on it being set in onCreate first.
     */
    public volatile Handler handler;
    /**
     * Callback saved by requestPermissions2, then invoked either at once when every permission is
     * held or later from onPermissionsAgreed.
     */
    public PermissionHandler.PermissionCallback permissionHost;
    public Bundle savedState;
    public HeadView headView;
    public HxTopView topView;
    /**
     * Built on the first showGiftView call and kept attached to the decor view afterwards; hiding
     * only changes its visibility.
     */
    public GiftStoreView giftView;//礼物页面
    /**
     * Balance shown in the message banner; it keeps the last value read from a message, and stays
     * "0" for female users because only male users update it.
     */
    public String userMoney = "0";

    //获取ActivityStackManager
    public final ActivityStackManager getActivityManager() {
        return ActivityStackManager.getInstance();
    }

    /**
     * Returning false stops onResume from registering the listener; onPause still calls
     * removeMessageListener.
     */
    public boolean shouldListenMessages() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: the handler and picasso must exist before setContentView, because
        // inflateContentView calls findView, and loadData runs only after the views and head view
        // are bound.
        super.onCreate(savedInstanceState);
        //1、跳过页面
        boolean b = (this instanceof SplashActivity) || (this instanceof GuidanceActivity) || (this instanceof SexSelectActivity)
                || (this instanceof LoginActivity) || (this instanceof PhoneLoginActivity) || (this instanceof LoginChooseActivity)
                || (this instanceof LoginChooseMobActivity);
        //2、不跳过页面
        if (!b) HxManager.getInstance().connectHx(this);
        LogUtils.log(simpleName + "    onCreate");
        context = this;
        activityManager = getActivityManager();
        httpClient = ApiClient.getInstance();
        if (needInitWindow()) initWindow();
        savedState = savedInstanceState;
        // FLAG_SECURE makes the system block screenshots and screen recording of every subclass
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // picasso is an instance field, so this runs once per activity, before findView, which
        // subclasses use to load images.
        if (null == picasso) {
            picasso = ImageLoader.getInstance().getPicasso();
        }
        initHandler();
        setContentView(inflateContentView());

        if (rootView != null) {
            // Layouts without the common head view leave headView null, and the back/right
            // listeners are then not installed.
            headView = rootView.findViewById(com.hyphenate.easeui.R.id.common_head_view);
        }

        if (headView != null) {
            headView.setHeadListener(new HeadView.HeadListener() {
                @Override
                public void onBackClick() {
                    finishActivity();
                }

                @Override
                public void onRightClick() {
                    onHeadRightClick();
                }
            });
        }
        loadData();
    }

    public void onHeadRightClick() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        EMClient instance = null;
        try {
            instance = EMClient.getInstance();
            // Registered on every resume and removed on every pause, so only the foreground screen
            // receives message callbacks; an exception from the chat client is logged and resume
            // continues.
            if (shouldListenMessages() && null != instance && instance.chatManager() != null) {
                instance.chatManager().addMessageListener(this);
            }
        } catch (Exception e) {
            LogUtils.log(simpleName + "    EMClient---Exception--" + e.getMessage());
            e.printStackTrace();
        }
        LogUtils.log(simpleName + "    onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        LogUtils.log(simpleName + "    onPause");
        // Unlike onResume, this call is not wrapped in a try block or gated by
        // shouldListenMessages.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        // Both this activity's banner and the shared one from UserManager are hidden, so neither
        // is left showing when another screen comes up.
        if (topView != null && topView.getVisibility() == View.VISIBLE) {
            topView.setVisibility(View.GONE);
        }
        ViewGroup global = UserManager.getInstance().getTopView();
        if (global != null && global.getVisibility() == View.VISIBLE) {
            global.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        LogUtils.log(simpleName + "     onDestroy");
    }


    @Override
    public void onRestart() {
        super.onRestart();
        LogUtils.log(simpleName + "    onRestart");
    }

    /**
     * 是否需要重置状态栏，默认需要
     */
    public boolean needInitWindow() {
        return true;
    }

    /**
     * 是否输入法显示调整
     */
    public boolean keyboardEnable() {
        return true;
    }

    public boolean fitsSystemWindows() {
        return true;
    }

    public void initWindow() {
        // When fitsSystemWindows() is true, the status bar takes the home background color and
        // content sits below it; when false, the bar is transparent and content draws underneath.
        ImmersionBar.with(this)
                .fitsSystemWindows(fitsSystemWindows())
                .statusBarColor(fitsSystemWindows() ? R.color.home_bg_color : android.R.color.transparent)
                .flymeOSStatusBarFontColor(android.R.color.black)
                .statusBarDarkFont(true, 0.4f)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .keyboardEnable(keyboardEnable())
                .init();
    }

    /**
     * 请求布局
     */
    public View inflateContentView() {
        // Inflated with the application context and a null parent, so the root view's XML layout_
        // attributes get no parent to apply to; rootView is set before findView runs and before
        // setContentView attaches it.
        rootView = LayoutInflater.from(getAppContext()).inflate(getLayoutId(), null);
        findView(rootView);
        return rootView;
    }

    /**
     * 获取 Application Context
     */
    public Context getAppContext() {
        return this.getApplicationContext();
    }

    public abstract int getLayoutId();

    public abstract void findView(View rootView);

    /**
     * 数据加载
     */
    public abstract void loadData();

    @Override
    public void onClick(View view) {

    }

    /**
     * The GiftStoreListener is created only on the first call, so it keeps that call's userName,
     * userId and giftSendListener; later calls update the panel only through setAnchorId.
     */
    public GiftStoreView showGiftView(String userName, long userId, GiftSendListener giftSendListener) {
        // The decor view is cast to FrameLayout so the panel can be added with FrameLayout params
        // and bottom gravity.
        ViewGroup mMainContainer = (FrameLayout) getWindow().getDecorView();
        if (giftView == null) {
            giftView = new GiftStoreView(this);
            giftView.setManager(getSupportFragmentManager());
            giftView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            giftView.setGiftStoreListener(new GiftStoreView.GiftStoreListener() {
                @Override
                public void dismiss() {
                    hideGiftView();
                }

                @Override
                public void recharge() {
                    // Opens the coin purchase tagged with this screen's class name, then hides the
                    // panel.
                    UserManager.getInstance().openChatCoinPurchase(simpleName);
                    hideGiftView();
                }

                @Override
                public void sendGiftFail() {
                    hideGiftView();
                    if (null != giftSendListener) giftSendListener.giftSendFail();
                }

                @Override
                public void demandGift(long giftId, String giftUrl, String giftName, int singlePrice, long giftNumber, String giftType) {
                    // Records a gift request to the anchor identified by userId, then toasts the
                    // user name, gift name and count; for example "x 3" when giftNumber is 3.
                    GiftDemandManager.getInstance().demandGift(String.valueOf(userId), giftId, giftUrl, giftName, singlePrice, giftNumber, giftType);
                    hideGiftView();
                    ToastUtils.showToast("您已向[" + userName + "]索要了" + giftName + " x" + giftNumber);
                }

                @Override
                public void sendGiftSuccess(long giftId, String giftUrl, String giftName, long giftNumber) {
                    hideGiftView();
                    // Plays the global gift animation before the caller's listener is told about
                    // the successful send.
                    UserManager.getInstance().showGiftAnimation(giftId, false);
                    if (null != giftSendListener) giftSendListener.giftSendSuccess(giftId, giftUrl, giftName, giftNumber);
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.BOTTOM;
            giftView.bringToFront();
            mMainContainer.addView(giftView, params);
        }
        giftView.setAnchorId(userId);
        // Being clickable and focusable lets the full-screen panel consume touches instead of
        // passing them to the screen below.
        giftView.setClickable(true);
        giftView.setFocusable(true);
        giftView.setVisibility(View.VISIBLE);
        return giftView;
    }

    /**
     * Only hides the panel; it stays attached for reuse by the next showGiftView.
     */
    public final void hideGiftView() {
        if (giftView != null && giftView.getVisibility() == View.VISIBLE) {
            giftView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Subclasses set receiveMessages to false to drop incoming chat messages; they are then
        // neither stored, shown in the banner nor passed to refreshUnread.
        if (receiveMessages) {
            dispatchMessages(list);
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        for (EMMessage message : list) {
            // Command messages are only logged; the cast assumes every message in this callback
            // has a command body.
            EMCmdMessageBody body = (EMCmdMessageBody) message.getBody();
            LogUtils.log("Receive cmd message: " + body.action() + " - " + body.isDeliverOnlineOnly());
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {
        LogUtils.log("onMessageRead");
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {
        LogUtils.log("onMessageDelivered");
    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {
        LogUtils.log("onMessageRecalled");
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        LogUtils.log("onMessageChanged");
    }

    @Override
    public void onGroupMessageRead(List<EMGroupReadAck> list) {

    }

    @Override
    public void onReadAckForGroupMessageUpdated() {

    }

    /**
     * Unit of work that postDelayedTask runs on the main-looper handler.
     */
    public interface DelayedTask {
        void doSomething();
    }

    /**
     * Hook called with 0 after each dispatched message batch; the default does nothing.
     */
    public void refreshUnread(int unReadCount) {

    }

    public void showHxTopMessages(List<EMMessage> list) {
        // When the "key_vibrator_allowed" preference is off, the whole batch is skipped, including
        // storing the messages in their conversations.
        if (!PrefsStore.getDefault().getBoolean("key_vibrator_allowed", true)) return;
        Activity topActivity = activityManager.getActivity();
        try {
            for (EMMessage message : list) {
                // A message with "fan" equal to 1 ends processing of the whole batch, not just
                // this message.
                int fan = message.getIntAttribute("fan", 0);
                if (fan == 1) {
                    return;
                }
                String userId = String.valueOf(message.getFrom());
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
                // The message is stored in the sender's local conversation before the top-screen
                // checks, so it is kept even when the banner is suppressed.
                conversation.insertMessage(message);

                // No banner is shown while the home screen's message tab or a chat screen is on
                // top; the return also ends the batch.
                if (topActivity instanceof HomeActivity) {
                    if (((HomeActivity) topActivity).isMessageTabSelected()) return;
                }
                if (topActivity instanceof ChatActivity) return;

                // The attribute reads throw HyphenateException; the catch sits outside the loop,
                // so one failure stops the rest of the batch.
                String name = message.getStringAttribute("nickName");
                String avatar = message.getStringAttribute("avatar");
                String getGrade = message.getStringAttribute("getGrade");
                String sex = UserManager.getInstance().isFemale() ? "1" : "0";
                String age = message.getStringAttribute("age");
                if (!UserManager.getInstance().isFemale()) userMoney = message.getStringAttribute("userMoney");//用户余额
                // The sender of the message being shown.
                String friendId = message.getFrom();

                String msgContent = null;
                EMMessage.Type eMMessageType = message.getType();
                // Type code passed to the banner: text is 3 with its text, voice 5, video 2, image
                // 3 with "[图片]", and any other type falls back to 3 with null content.
                String execType = "3";
                if (eMMessageType == EMMessage.Type.TXT) {
                    EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                    msgContent = body.getMessage();
                } else if (eMMessageType == EMMessage.Type.VOICE) {
                    execType = "5";
                } else if (eMMessageType == EMMessage.Type.VIDEO) {
                    execType = "2";
                } else if (eMMessageType == EMMessage.Type.IMAGE) {
                    execType = "3";
                    msgContent = "[图片]";
                }

                // The banner is created once per activity and reused. On a 1080 px wide screen,
                // width = (int)(1080*0.94) = 1015 and margin = (int)(1080*0.03) = 32 per side;
                // default FrameLayout gravity puts it at the top-left, which the left margin
                // offsets.
                if (null == topView) {
                    topView = new HxTopView(this);
                    ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                    int width = (int) (ScreenUtils.getScreenWidth() * 0.94f);
                    int margin = (int) (ScreenUtils.getScreenWidth() * 0.03f);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(margin, 0, margin, 0);
                    decorView.addView(topView, layoutParams);
                    topView.setOnClickListener(v -> {
                        animateTopView(topView, false);
                    });

                    topView.setInnerListener(new HxTopView.HxTopListener() {
                        @Override
                        public void onSwipeUp() {
                            animateTopView(topView, false);
                        }

                        @Override
                        public void onContentClick() {
                            animateTopView(topView, false);
                        }
                    });
                }
                // Each message first slides the banner out, refills it, then slides it in; with
                // several messages in a batch, the last one is what stays shown.
                animateTopView(topView, false);
                topView.setVisibility(View.VISIBLE);
                topView.setConfigData(name, avatar, getGrade, sex, age, userMoney, friendId, execType, msgContent);
                animateTopView(topView, true);
                // Pending hide timers are cancelled and reposted, so the banner stays 3 s after
                // the latest message; the GONE step runs 400 ms later, matching the slide-out
                // duration.
                handler.removeCallbacks(hideTopViewTask);
                handler.removeCallbacks(hideTopViewGoneTask);
                handler.postDelayed(hideTopViewTask, 3000);
                handler.postDelayed(hideTopViewGoneTask, 3400);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by every animateTopView call; hideTopViewTask slides the banner out only while it is
     * true, then sets it back to true.
     */
    public boolean topViewVisible = true;

    public final void animateTopView(View topView, boolean visible) {
        topViewVisible = visible;
        AnimatorSet animatorSet = new AnimatorSet();
        // Translation is in pixels: showing animates translationY from -200 to 50, hiding from 50
        // to -200, each over 400 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(topView, "translationY", visible ? -200 : 50, visible ? 50 : -200).setDuration(400);
        animatorSet.playTogether(animator1);
        animatorSet.start();
    }

    /**
     * Fires 3000 ms after the latest banner. The inner check passes unless the top activity is
     * both finishing and destroyed.
     */
    public Runnable hideTopViewTask = new Runnable() {
        @Override
        public void run() {
            Activity topActivity = activityManager.getActivity();
            if (ActivityStackManager.isActivityTop(topActivity)) {
                if (!topActivity.isFinishing() || !topActivity.isDestroyed()) {
                    if (topViewVisible) animateTopView(topView, false);
                    topViewVisible = true;
                }
            }
        }
    };
    /**
     * Fires 400 ms after the slide-out so the view is removed from layout only once the animation
     * has ended.
     */
    public Runnable hideTopViewGoneTask = new Runnable() {
        @Override
        public void run() {
            Activity topActivity = activityManager.getActivity();
            if (ActivityStackManager.isActivityTop(topActivity)) {
                if (!topActivity.isFinishing() || !topActivity.isDestroyed()) {
                    if (null != topView) topView.setVisibility(View.GONE);
                }
            }
        }
    };

    //是否可接受消息,默认为true,默认接受所有聊天消息
    public boolean receiveMessages = true;

    /**
     * Only text messages for non-female users are examined, so for female users this always
     * returns false. The first message carrying an "em_gift" object is animated, flagged as a gift
     * expression and stored, and the method returns true at once; the caller then shows no banner
     * for the rest of the batch.
     */
    public boolean handleGiftMessage(List<EMMessage> list) {
        for (EMMessage message : list) {
            if (message.getType() == EMMessage.Type.TXT && !UserManager.getInstance().isFemale()) {
                try {
                    JSONObject object = message.getJSONObjectAttribute("em_gift");
                    if (null != object) {
                        VChatGiftBean giftBean = parseJB2Bean(object);
                        UserManager.getInstance().showGiftAnimation(giftBean.getId(), false);
                        message.setAttribute("em_is_gift_expression", true);
                        String userId = String.valueOf(message.getFrom());
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
                        conversation.insertMessage(message);
                        return true;
                    }
                    continue;
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                // Reached only after a HyphenateException. The message is skipped and the scan
                // goes on.
                continue;
            }
        }
        return false;
    }

    /**
     * A field is copied only when its key is present and not JSON null. currencyName and
     * currencyUrl must be strings, and id must be an Integer, or the casts throw
     * ClassCastException. giftCount accepts any type through String.valueOf. For example,
     * {"id":12,"giftCount":3} gives id 12, giftCount "3" and no currency fields.
     */
    public final VChatGiftBean parseJB2Bean(@NonNull JSONObject msgJson) {
        VChatGiftBean gift = new VChatGiftBean();
        if (!msgJson.isNull("currencyName")) {
            String name = (String) msgJson.opt("currencyName");
            gift.setCurrencyName(name);
        }

        if (!msgJson.isNull("giftCount")) {
            String count = String.valueOf(msgJson.opt("giftCount"));
            gift.setGiftCount(count);
        }

        if (!msgJson.isNull("currencyUrl")) {
            String url = (String) msgJson.opt("currencyUrl");
            gift.setCurrencyUrl(url);
        }

        if (!msgJson.isNull("id")) {
            int id = (int) msgJson.opt("id");
            gift.setId(id);
        }
        return gift;
    }

    public void dispatchMessages(List<EMMessage> list) {
        // Posted to the main-looper handler with zero delay, so gift handling, the banner view
        // work and refreshUnread run on the main thread in that order.
        postDelayedTask(new DelayedTask() {
            @Override
            public void doSomething() {
                boolean handleGift = handleGiftMessage(list);
                if (!handleGift) showHxTopMessages(list);
                refreshUnread(0);
            }
        }, 0);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // Acts on the activity at the top of the stack manager, which may not be this one.
        Activity activity = ActivityStackManager.getInstance().getActivity();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View decorView = activity.getWindow().peekDecorView();
        if (decorView != null) {
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    public void showLoading() {
        // No dialog is shown while the network is unavailable. One dialog instance is created
        // lazily and reused.
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Context context = loadingDialog.getContext();
            // Assumes the dialog's context is a ContextWrapper. The dialog is dismissed only when
            // its base context is an Activity that is neither finishing nor destroyed; otherwise
            // it stays shown.
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    public void startGlobalService(Bundle bundle){
        // Every extra in the given bundle is copied into the intent that starts AppGlobalService.
        Intent intent = new Intent(this, AppGlobalService.class);
        intent.putExtras(bundle);
        startService(intent);
    }

    public void stopGlobalService() {
        Intent intent = new Intent(this, AppGlobalService.class);
        stopService(intent);
    }

    public void finishActivity() {
        // Used by the head view's back button; subclasses can override it to change what back
        // does.
        finish();
    }

    public void goToActivity(Class cls) {
        // Launches through the stack manager's static helper rather than through this activity's
        // own context.
        ActivityStackManager.launchAppActivity(cls);
    }

    public void goToActivityWithBundle(Class<?> cl, Bundle bundle) {
        activityManager.startActivity(cl, bundle);
    }

    public void goToActivityAndFinish(Class cls) {
        ActivityStackManager.launchAppActivity(cls);
        // Finishes whatever activity the stack manager reports as top right after the launch,
        // which is not necessarily this one.
        Activity activity = activityManager.getActivity();
        activityManager.removeActivity(activity);
        activity.finish();
    }

    public void goToActivityForResult(Class cls, int requestCode) {
        activityManager.startActivityForResult(cls, requestCode);
    }

    public void goToActivityForResultWithBundle(Class cls, Bundle bundle, int requestCode) {
        activityManager.startActivityForResult(cls, bundle, requestCode);
    }

    public void postDelayedTask(DelayedTask task, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null task is skipped when the runnable fires, so it fails quietly instead of
                // throwing.
                if (task != null) task.doSomething();
            }
        }, delayMillis);
    }

    /**
     * 获取Handler
     */
    public final synchronized void initHandler() {
        // The method is synchronized and the field volatile, so repeated or concurrent calls still
        // yield a single handler. It is bound to the main looper, so everything posted runs on the
        // UI thread.
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public void setClickListeners(View... views) {
        for (View view : views) {
            // Routes every given view to this activity's onClick, which does nothing unless a
            // subclass overrides it.
            view.setOnClickListener(this);
        }
    }

    @Override
    public void requestPermissions2(PermissionCallback callback, String rationale, String... perms) {
        this.permissionHost = callback;
        // If every permission is already held, the callback fires synchronously; otherwise a
        // request with code 123 is made and the result arrives through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (null != this.permissionHost) {
                this.permissionHost.agreeAllPermission();
            }
        } else {
            EasyPermissions.requestPermissions(this, rationale, 123, perms);
        }
    }


    @Override
    public void onPermissionsAgreed() {
        if (null != this.permissionHost) {
            this.permissionHost.agreeAllPermission();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to EasyPermissions, which reports back to this activity's
        // permission callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Image loader taken from ImageLoader in onCreate, before the layout is inflated.
     */
    public Picasso picasso;

    public void checkAppVersion() {
        httpClient.getAppVersion(new ApiClient.ResultCallback<NetBaseResponseBean<AppVersionResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<AppVersionResultBean> netBaseResponseBean) {
                // The response is saved under "app_version_info" before the null check, so a
                // missing payload still overwrites the stored value.
                AppVersionResultBean versionResultBean = netBaseResponseBean.getData();
                PrefsStore.getDefault().putString("app_version_info", JsonUtils.toJson(versionResultBean));
                if (null == versionResultBean) return;
                String appInfo = versionResultBean.getAppInfo();
                if (!StringUtils.isEmptyText(appInfo)) {
                    List<AppInfoBean> appVersionMap = (List<AppInfoBean>) JsonUtils.fromJson(appInfo, new TypeToken<ArrayList<AppInfoBean>>() {
                    }.getType());
                    String channel = AppUtils.getChannel();
                    // Each entry whose channel equals this build's channel is applied in list
                    // order, so the last match wins. Status "1" turns on web pay and uses hostIP.
                    // Otherwise hostIP is used when the installed version name equals the server's
                    // version, and url_true when it differs; the API client is then rebuilt.
                    for (int i = 0; i < appVersionMap.size(); i++) {
                        AppInfoBean appInfoBean = appVersionMap.get(i);
                        String appType = appInfoBean.getChannel();
                        if (TextUtils.equals(appType, channel)) {
                            String status = appInfoBean.getStatus();
                            UserManager.useWebPay = TextUtils.equals("1", status);
                            if (UserManager.useWebPay) {
                                UserManager.baseUrl = appInfoBean.getHostIP();
                                ApiClient.getInstance().initClient();
                            } else {
                                if (TextUtils.equals(AppUtils.getVersionName(Utils.getContext()), versionResultBean.getAppVersion())) {
                                    UserManager.baseUrl = appInfoBean.getHostIP();
                                } else {
                                    UserManager.baseUrl = appInfoBean.getUrl_true();
                                }
                                ApiClient.getInstance().initClient();
                            }
                        }
                    }
                }
                ActivityStackManager activityStackManager = ActivityStackManager.getInstance();
                Activity activity = activityStackManager.getActivity();
                // The user-facing version check runs only when the About screen is on top.
                if (activity instanceof AboutActivity) {
                    UserManager.getInstance().checkAppVersion(BaseActivity.this);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
