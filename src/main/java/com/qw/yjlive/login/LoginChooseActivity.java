/*
 * Acts as a pass-through entry screen. It may show a splash image, builds a LoginUiHelper with
 * itself as listener, then starts LoginActivity and finishes at once. Its onResume ends any
 * earlier session. Its onNewIntent repeats LoginActivity's openId login flow. The one difference
 * is that a returning user whose sex is "2" is also sent to SexSelectActivity.
 */
package com.qw.yjlive.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.fm.openinstall.OpenInstall;
import com.hyphenate.easeui.hx.HxManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.LoginResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.yjlive.BaseActivity;
import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeActivity;
import com.sdk.keepbackground.work.DaemonEnv;
import com.umeng.analytics.MobclickAgent;

import app.device.AppUtils;
import app.device.StringUtils;
import app.api.ApiClient;
import app.api.PrefsStore;
import app.api.ToastUtils;
import app.api.UserManager;
import app.core.api.callback.SignInCallback;
import app.login.LoginUiHelper;

import java.io.File;

public class LoginChooseActivity extends BaseActivity implements LoginUiHelper.LoginUiListener {
    public LoginUiHelper webLogin;
    public ImageView splashImage;


    @Override
    public void findView(View root) {
        splashImage = root.findViewById(R.id.iv_splash);
        // The image is set only when launched with isSplash true; a cached file stored under
        // key_splash_bg is preferred over the bundled default.
        boolean isSplash = getIntent().getBooleanExtra("isSplash", false);
        if (isSplash) {
            File file = UserManager.getInstance().loadFile("key_splash_bg");
            if (file != null) {
                splashImage.setImageURI(Uri.fromFile(file));
            } else {
                splashImage.setImageResource(R.drawable.icon_splash_default_bg);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        Log.d(simpleName, "finish: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(simpleName, "onDestroy: ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(simpleName, "onNewIntent: ");
        // setIntent lets later getIntent calls see this intent rather than the launch one.
        setIntent(intent);
        String openId = intent.getStringExtra("openId");
        String accessToken = intent.getStringExtra("accessToken");
        String refreshToken = intent.getStringExtra("refreshToken");
        String scope = intent.getStringExtra("scope");
        String nickname = intent.getStringExtra("nickname");
        String headimgurl = intent.getStringExtra("headimgurl");

        // Returns unless the intent carries an openId; without one no request is made.
        if (StringUtils.isEmptyText(openId)) {
            return;
        }

        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.setOpenId(openId);
        loginRequestBean.setNickname(nickname);
        loginRequestBean.setType("0");
        loginRequestBean.setAvatar(headimgurl);

        String superiorId = UserManager.getInstance().getInstallSuperiorId();
        if (!TextUtils.isEmpty(superiorId)) {
            loginRequestBean.setSuperiorId(superiorId);
            Log.d(simpleName, "login: superiorId = " + superiorId);
        }
        // Install ids are attached only when non-empty, as in LoginActivity.
        String groupId = UserManager.getInstance().getInstallGroupId("groupId");
        if (!TextUtils.isEmpty(groupId)) {
            loginRequestBean.setGroupId(groupId);
            Log.d(simpleName, "login: groupId = " + groupId);
        }

        // Loading is dismissed on each reply path: a missing user, onError, or showNextScreen.
        showLoading();
        httpClient.login(loginRequestBean, new ApiClient.ResultCallback<NetBaseResponseBean<LoginResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<LoginResultBean> result) {
                // Blanked only after a successful reply, so a failed login leaves these prefs
                // values in place.
                PrefsStore.getDefault().putString("key_install_superior_id", "");
                PrefsStore.getDefault().putString("key_install_group_id", "");
                LoginResultBean data = result.getData();
                UserDetailInfoBean userInfo = data.getUserVo();
                if (userInfo != null) {
                    userInfo.getRefreshTime();
                }

                UserManager.isSecretaryAccount = data.isSecretary();
                UserManager.getInstance().setSecretaryId(data.getSecretaryId());

                PrefsStore.getDefault().putBoolean("key_is_secretary", data.isSecretary());
                PrefsStore.getDefault().putString("key_secretary_id", data.getSecretaryId());

                UserDetailInfoBean userVo = data.getUserVo();
                // Without a user object the login stops with loading hidden and this screen still
                // shown.
                if (userVo == null) {
                    dismissLoading();
                    return;
                }
                // 初始化并且登录IM
                HxManager.getInstance().signIn(LoginChooseActivity.this, userVo.getImAccount(), userVo.getImPassword(), new SignInCallback() {
                    @Override
                    public void onSuccess() {
                        // The push alias is bound only on IM success; failure is ignored, and
                        // navigation below does not wait on this callback.
                        JPushInterface.setAlias(Utils.getAppContext(), 0, userVo.getImAccount());
                    }

                    @Override
                    public void onFail() {

                    }
                });


                UserManager.getInstance().setUserInfo(userVo);
                UserManager.getInstance().setUserToken(data.getToken());

                if (data.isHasSuperiorId() && data.isIsNew()) {
                    OpenInstall.reportRegister();
                }
                if (data.isIsNew()) {
                    MobclickAgent.onProfileSignIn(UserManager.getInstance().getUserIdString());
                }
                // The flag passed on is true for new users or sex "2". Example: isIsNew false with
                // sex "2" gives true, opening SexSelectActivity; isIsNew false with sex "1" gives
                // false, opening HomeActivity.
                goToNextScreen(LoginChooseActivity.this, data.isIsNew() || TextUtils.equals("2", data.getSex()));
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

    public static void goToNextScreen(LoginChooseActivity loginActivity, boolean isNewUser) {
        loginActivity.showNextScreen(isNewUser);
    }

    public final void showNextScreen(boolean isNewUser) {
        dismissLoading();
        // isNewUser here also covers the sex "2" case from the caller.
        if (isNewUser) {
            goToActivity(SexSelectActivity.class);
        } else {
            Intent intent = new Intent(LoginChooseActivity.this, HomeActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task, so Back from home can't return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_choose;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike LoginActivity, it logs out of IM without checking the connection, leaves the
        // group chat flag alone, and saves install info immediately instead of 500 ms later.
        HxManager.getInstance().logOut();
        UserManager.getInstance().clearUserSession();
        UserManager.getInstance().setAnchorDetails(null);
        DaemonEnv.sendStopWorkBroadcast(Utils.getAppContext());
        JPushInterface.deleteAlias(this, 0);
        AppUtils.saveInstallInfo();
    }

    @Override
    public void loadData() {
        // The helper gets this activity as its listener, and handleLoginCallback is handed the
        // same activity.
        webLogin = new LoginUiHelper(this);
        webLogin.handleLoginCallback(LoginChooseActivity.this);

        // LoginActivity is started and this screen finishes right away, so it does not stay on the
        // back stack after loadData.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

}
