/*
 * Settings screen for the signed-in user. It shows WeChat and phone binding state, cache size and
 * a push switch, and onClick routes each row's tap to a helper. Binding results come back two
 * ways: the phone number through onActivityResult, and the WeChat openId through intent extras
 * that handleLoginIntent reads from onNewIntent and onResume. Logout and account cancellation
 * share one path: requestModeChange reports an online status, setMode stores the mode and calls
 * the server, and the shared logoutCallback reads that mode to know which view to re-enable.
 */
package com.qw.yjlive.mine_setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.PermissionUtils;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.HxManager;
import com.qw.commonutilslib.EasyPermissions;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.ModifyTodayStarRequestBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.KeepLiveService;
import com.qw.yjlive.login.LoginChooseMobActivity;
import com.qw.yjlive.login.PhoneLoginActivity;
import com.sdk.keepbackground.utils.SpManager;
import com.sdk.keepbackground.work.DaemonEnv;

import app.api.ActivityStackManager;
import app.api.ApiClient;
import app.api.DialogUtils;
import app.api.PrefsStore;
import app.api.ToastUtils;
import app.api.UserManager;
import app.device.AppUtils;
import app.device.AutoStartUtils;
import app.device.CacheUtils;
import app.device.DensityUtils;
import app.api.listener.DialogClickListener;
import app.api.share.ShareHelper;

public class MineSettingActivity extends BaseActivity implements View.OnClickListener {
    public ListItemView wechatItem;
    public ListItemView phoneItem;
    public ListItemView cacheItem;
    public Button logoutButton;
    /**
     * Cached binding flags. The bind helpers check them and show a toast instead of starting a
     * second binding, and the success paths set them to true.
     */
    public boolean phoneBound, wechatBound;
    /**
     * 0 means logout and 1 means account cancellation. setMode writes it before the request so
     * logoutCallback can tell the two apart.
     */
    public int mode = 0;
    /**
     * Generated once when the class loads, so every instance matches results from the phone
     * binding screen against the same code.
     */
    public static final int bindPhoneRequestCode = EasyPermissions.generateRequestCode();
    public ImageButton pushSwitch;
    /**
     * Holds the value the next tap will send, not the one on screen. After each successful update
     * it is set to the opposite of what was sent.
     */
    public boolean pushEnabled;
    public TextView settingTextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_set;
    }

    @Override
    public void findView(View view) {
        wechatItem = view.findViewById(R.id.item_bind_wc);
        phoneItem = view.findViewById(R.id.item_bind_mob);
        ListItemView blackListItem = view.findViewById(R.id.item_black_list);
        ListItemView backgroundItem = view.findViewById(R.id.item_back_run);
        ListItemView permissionItem = view.findViewById(R.id.item_open_permission);
        UserManager.getInstance().isFemale();
        // The permission entry is shown only when UserManager.useWebPay is set. Otherwise it stays
        // hidden, though its click listener is still attached.
        permissionItem.setVisibility(UserManager.useWebPay ? View.VISIBLE : View.GONE);
        cacheItem = view.findViewById(R.id.item_cache);
        ListItemView aboutItem = view.findViewById(R.id.item_about_yj);
        logoutButton = view.findViewById(R.id.button_logout);
        pushSwitch = view.findViewById(R.id.item_push);
        settingTextView = view.findViewById(R.id.tv_setting);
        // 点击事件
        wechatItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        blackListItem.setOnClickListener(this);
        backgroundItem.setOnClickListener(this);
        permissionItem.setOnClickListener(this);
        cacheItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        pushSwitch.setOnClickListener(this);
        settingTextView.setOnClickListener(this);

        // This needs UserManager to already hold user info, since the result of getUserInfo is
        // dereferenced without a check.
        UserDetailInfoBean userDetailInfoBean = UserManager.getInstance().getUserInfo();
        phoneBound = userDetailInfoBean.isIsPhone();
        phoneItem.setRightTitleStr(phoneBound ? "已绑定" : "未绑定");

        wechatBound = userDetailInfoBean.isIsWx();
        wechatItem.setRightTitleStr(wechatBound ? "已绑定" : "未绑定");
        // The push preference is stored per user by putting the user id before the key, and it
        // defaults to enabled when nothing is stored yet.
        pushEnabled = PrefsStore.getDefault().getBoolean(UserManager.getInstance().getUserInfo().getUserId() + "key_for_user_push_setting", true);
        // 初始化推送开关
        updatePushSetting(pushEnabled);
        // The extra setting entry, which leads to account cancellation, is shown and clickable
        // only on the "oppo" channel.
        settingTextView.setVisibility(isOppoDevice() ? View.VISIBLE : View.GONE);
        settingTextView.setClickable(isOppoDevice());

        // On the same channel the logout button gets a 10dp bottom margin. The cast needs the
        // button's parent to be a LinearLayout.
        if (isOppoDevice()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logoutButton.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(Utils.getContext(), 10.0F));
            logoutButton.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row text is replaced only when the binding screen returns OK with a non-empty
        // number; later taps then say the phone is bound.
        if (requestCode == bindPhoneRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            String bindPhoneNum = data.getStringExtra("bind_phone_num");
            if (!TextUtils.isEmpty(bindPhoneNum)) {
                phoneBound = true;
                phoneItem.setRightTitleStr(bindPhoneNum);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.item_back_run:// 后台服务的持续运行
                openBackgroundSettings();
                break;
            case R.id.item_bind_mob:// 绑定手机
                bindPhone();
                break;
            case R.id.item_bind_wc:// 绑定微信
                bindWechat();
                break;
            case R.id.item_black_list:// 黑名单
                openBlackList();
                break;
            case R.id.item_cache:// 缓存
                refreshCacheSize();
                break;
            case R.id.item_about_yj:// 关于
                openAbout();
                break;
            case R.id.button_logout:// 退出登录
                requestModeChange(0);
                break;
            case R.id.item_push:
                // Sends the pending value held in pushEnabled. The success callback draws it and
                // flips the field, so repeated taps alternate between on and off. A failed request
                // leaves the field unchanged, so the next tap retries the same value.
                updatePushSetting(pushEnabled);
                break;
            case R.id.tv_setting:
                showSwitchDialog();
                break;
            case R.id.item_open_permission:
                // The right button opens the app's system details page, where the lock-screen and
                // background pop-up permissions can be granted; the left button does nothing here.
                DialogUtils.showConfirmDialog("若想在后台收到音视频邀请，部分手机需打开\"锁屏显示\"权限和\"后台弹出页面\"权限", "", "打开权限", new DialogClickListener() {
                    @Override
                    public void leftClick() {
                    }

                    @Override
                    public void rightClick() {
                        PermissionUtils.launchAppDetailsSettings();
                    }
                });
                break;
            default:
                break;
        }
    }

    public final void bindPhone() {
        // True once user info says the phone is bound, or after a previous OK result from the
        // binding screen.
        if (phoneBound) {
            ToastUtils.showToast("您已绑定手机号码");
            return;
        }
        Intent intent = new Intent(this, PhoneLoginActivity.class);
        // Tells the phone login screen it was opened for binding from here; the number comes back
        // in the "bind_phone_num" extra.
        intent.putExtra("extra_from", "MineSettingActivity");
        startActivityForResult(intent, bindPhoneRequestCode);
    }

    public final void bindWechat() {
        if (wechatBound) {
            ToastUtils.showToast("您已绑定微信");
            return;
        }
        // Marks this screen as the requester before starting WeChat auth. handleLoginIntent reads
        // the auth answer from the "openId", "nickname" and "headimgurl" extras.
        UserManager.wxAuthRequester = 1;
        ShareHelper.getInstance().startWechatAuth();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes onResume see this intent instead of the one that first started the
        // screen.
        setIntent(intent);
        handleLoginIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent currentIntent = getIntent();
        Bundle extras = currentIntent.getExtras();
        if (extras != null) {
            handleLoginIntent(currentIntent);
        }
    }

    /**
     * Binds the WeChat account named by the openId extra to the current user, sending the openId
     * and the avatar URL. On success the row shows the nickname from the same intent; intents
     * without an openId are ignored.
     */
    public final void handleLoginIntent(Intent intent) {
        final String openId = intent.getStringExtra("openId");
        final String nickname = intent.getStringExtra("nickname");
        final String headimgUrl = intent.getStringExtra("headimgurl");
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        // The WeChat answer is used once: onNewIntent and the onResume after it (and any later
        // onResume) see the same intent.
        intent.removeExtra("openId");
        showLoading();
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.setOpenId(openId);
        loginRequestBean.setAvatar(headimgUrl);
        httpClient.bindAccount(loginRequestBean, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean baseResponseBean) {
                // Loading is dismissed in onComplete, not here.
                wechatBound = true;
                wechatItem.setRightTitleStr(nickname);
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoading();
                ToastUtils.showToast(errorMsg);
            }

            @Override
            public void onComplete() {
                dismissLoading();
            }
        });
    }

    @Override
    public void loadData() {
        try {
            // A failure while measuring the cache is only printed, and the row keeps whatever text
            // it had.
            String cacheSize = CacheUtils.getCacheSize(Utils.getContext());
            cacheItem.setRightTitleStr(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the cache rather than only re-reading it, then shows the size string that clearCache
     * returns.
     */
    public final void refreshCacheSize() {
        String cacheSize = CacheUtils.clearCache(Utils.getContext());
        cacheItem.setRightTitleStr(cacheSize);
    }

    public final void openBlackList() {
        goToActivity(BlackMenuActivity.class);
    }

    public final void openAbout() {
        goToActivity(AboutActivity.class);
    }

    public final void showSwitchDialog() {
        DialogUtils.showCancelAccountDialog(new DialogClickListener() {
            @Override
            public void leftClick() {
                requestModeChange(1);
            }

            @Override
            public void rightClick() {
            }
        });
    }

    public final void openBackgroundSettings() {
        // Initialises the daemon environment and starts KeepLiveService before either settings
        // path is shown.
        DaemonEnv.init(this);
        DaemonEnv.startServiceSafelyWithData(this, KeepLiveService.class);
        // The "isDoPowerWhite" flag in SpManager picks the path. When it is true, the auto-start
        // settings page opens directly; otherwise DaemonEnv runs the whitelist flow with the given
        // label.
        boolean doPowerWhite = SpManager.getInstance().getBoolean("isDoPowerWhite");
        if (doPowerWhite) {
            // 进入设置页面
            AutoStartUtils.openAutoStartSettings(this);
        } else {
            DaemonEnv.whiteListMatters(this, "后台服务的持续运行");
        }
    }

    /**
     * Checks the build channel, not the phone maker: it returns true only for a channel string
     * equal to "oppo", and a null channel gives false.
     */
    public final boolean isOppoDevice() {
        return TextUtils.equals("oppo", AppUtils.getChannel());
    }

    /**
     * The parameter shadows the field. Inside the callback the bare name is the value that was
     * sent, and MineSettingActivity.this.pushEnabled is the field. Nothing is sent when the switch
     * view is missing.
     */
    public final void updatePushSetting(boolean pushEnabled) {
        if (pushSwitch != null) {
            ModifyTodayStarRequestBean modifyTodayStarRequestBean = new ModifyTodayStarRequestBean();
            // The request carries 1 for on and 0 for off.
            modifyTodayStarRequestBean.setPopup(pushEnabled ? 1 : 0);
            httpClient.modifyTodayStar(modifyTodayStarRequestBean, new ApiClient.ResultCallback<NetBaseResponseBean>() {
                @Override
                public void onNext(@NonNull NetBaseResponseBean netBaseResponseBean) {
                    pushSwitch.setImageResource(pushEnabled ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
                    // Saved under the same per-user key that findView reads, so the next visit
                    // starts from the value the server last accepted.
                    PrefsStore.getDefault().putBoolean(UserManager.getInstance().getUserInfo().getUserId() + "key_for_user_push_setting", pushEnabled);
                    MineSettingActivity.this.pushEnabled = !pushEnabled;
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            });
        }
    }

    /**
     * Disables the view that started the request (the logout button for 0, the cancel entry for 1)
     * so a second tap can't start another request while this one runs. It then reports online
     * status "1" before the real logout or cancel call.
     */
    public final void requestModeChange(final int mode) {
        if (mode == 0) {
            setLogoutButtonEnabled(false);
        } else {
            setSettingViewEnabled(false);
        }
        ApiClient.getInstance().updateOnlineStatus("1", new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean baseResponseBean) {
                String statusStr = "1";
                // statusStr is fixed at "1", so the comparison with "5" is false and the in-call
                // flag is cleared.
                boolean isInCall = TextUtils.equals(statusStr, "5");
                UserManager.getInstance().setInCall(isInCall);
                setMode(mode);
            }

            @Override
            public void onComplete() {
            }

            // If the status update fails, the session is still torn down locally and the login
            // screen is started. This path re-enables only the logout button, whatever the mode.
            @Override
            public void onError(String errorMsg) {
                setLogoutButtonEnabled(true);
                HxManager.getInstance().logOut();
                UserManager.getInstance().clearUserSession();
                DaemonEnv.sendStopWorkBroadcast(Utils.getContext());
                JPushInterface.deleteAlias(MineSettingActivity.this, 0);
                ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginChooseMobActivity", null, -1);
                ActivityStackManager.getInstance().finishAllActivities();
            }
        });
    }

    public final void setLogoutButtonEnabled(boolean logoutEnabled) {
        if (logoutButton != null) {
            logoutButton.setEnabled(logoutEnabled);
            logoutButton.setClickable(logoutEnabled);
        }
    }

    public final void setSettingViewEnabled(boolean pushSettingEnabled) {
        if (settingTextView != null) {
            settingTextView.setEnabled(pushSettingEnabled);
            settingTextView.setClickable(pushSettingEnabled);
        }
    }

    /**
     * Stores the mode before the request so the shared logoutCallback, which reads the field,
     * re-enables the right view. 0 calls logout and 1 calls cancelAccount.
     */
    public final void setMode(final int mode) {
        this.mode = mode;
        if (this.mode == 0) {
            setLogoutButtonEnabled(false);
            httpClient.logout(logoutCallback);
        } else {
            setSettingViewEnabled(false);
            httpClient.cancelAccount(logoutCallback);
        }
    }

    /**
     * Shared by logout and cancellation. It is created with the activity, so every request uses
     * the same instance, and it branches on the mode field at the time it is called.
     */
    public ApiClient.ResultCallback logoutCallback = new ApiClient.ResultCallback<NetBaseResponseBean>() {

        @Override
        public void onNext(@NonNull NetBaseResponseBean data) {
            // Local teardown runs in this order: chat logout, session and anchor data cleared,
            // background work stopped, push alias deleted, then user info set to null before the
            // login screen starts.
            HxManager.getInstance().logOut();
            UserManager.getInstance().clearUserSession();
            UserManager.getInstance().setAnchorDetails(null);
            DaemonEnv.sendStopWorkBroadcast(Utils.getContext());
            JPushInterface.deleteAlias(MineSettingActivity.this, 0);
            // Only an account cancellation on the oppo channel wipes all default preferences and
            // shows the success toast; a plain logout keeps them.
            if (mode == 1 && isOppoDevice()) {
                PrefsStore.getDefault().clear();
                ToastUtils.showToast("注销成功");
            }
            UserManager.getInstance().setUserInfo(null);
            Intent intent = new Intent(MineSettingActivity.this, LoginChooseMobActivity.class);
            // NEW_TASK together with CLEAR_TASK starts the login screen as the root of a fresh
            // task, and finishAllActivities then closes any tracked screens that are left.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            ActivityStackManager.getInstance().finishAllActivities();
        }

        @Override
        public void onError(String errorMsg) {
            ToastUtils.showToast(errorMsg);
            if (mode == 0) setLogoutButtonEnabled(true);
            else setSettingViewEnabled(true);
        }

        @Override
        public void onComplete() {
            // Runs after a completed request of either kind and sets "key_vibrator_allowed" to
            // false in the default prefs.
            PrefsStore.getDefault().putBoolean("key_vibrator_allowed", false);
            if (mode == 0) setLogoutButtonEnabled(true);
            else setSettingViewEnabled(true);
        }
    };
}
