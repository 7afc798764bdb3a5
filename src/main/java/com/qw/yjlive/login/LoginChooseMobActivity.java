/*
 * Runs one-tap number login and hands off to LoginActivity when that path is not available. There
 * are two login sources: MobLoginPresenter's verification result, sent as type "3", and any Intent
 * posted on RxBus that carries an openId, sent as type "0". Both go through doLogin, which adds
 * the stored install superior and group ids and calls httpClient.login. On success, onLoginSuccess
 * stores the secretary flags, user info and token, signs into the IM client, and routes to
 * SexSelectActivity or HomeActivity. The loggingIn flag ties onResume to doLogin: session teardown
 * happens only before a login attempt has started.
 */
package com.qw.yjlive.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.fm.openinstall.OpenInstall;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.HxManager;
import com.mob.secverify.SecVerify;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.LoginResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.home.HomeActivity;
import com.sdk.keepbackground.work.DaemonEnv;
import com.umeng.analytics.MobclickAgent;

import common.util.ProcessKiller;
import app.api.ApiClient;
import app.api.PrefsStore;
import app.api.ToastUtils;
import app.api.UserManager;
import app.core.api.callback.SignInCallback;
import app.device.AppUtils;
import app.device.RxBus;
import app.dialog.LoadingDialog;
import app.login.MobLoginPresenter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * Receives verification callbacks from MobLoginPresenter through LoginListener: page opened,
 * cancelled, closed, result, exception and error.
 */
public class LoginChooseMobActivity extends BaseActivity implements MobLoginPresenter.LoginListener {

    /**
     * Shows the cached splash image when the activity is opened from the splash screen, and the
     * login background otherwise; the callbacks below reset it to the login background.
     */
    public ImageView splashImage;
    /**
     * Set to true only by doLogin and never cleared in this class, so once an attempt starts,
     * later onResume calls no longer wipe the session.
     */
    public boolean loggingIn = false;
    /**
     * RxBus subscription created in subscribeIntent; onDestroy disposes it so posted intents stop
     * reaching this activity after it is destroyed.
     */
    public Disposable mDisposable;


    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_choose;
    }

    /**
     * Created in loadData; it drives the verification page and reports back through this
     * activity's listener methods.
     */
    public MobLoginPresenter verifyHelper;


    @Override
    public void findView(View contentView) {
        splashImage = contentView.findViewById(R.id.iv_splash);
        // Without the isSplash extra, the plain login background is used and no cached file is
        // read.
        if (getIntent().getBooleanExtra("isSplash", false)) {
            splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            File file = UserManager.getInstance().loadFile("key_splash_bg");
            if (file != null) {
                // The cached entry may be a directory; in that case its first listed child is
                // used, for example dir holding [a.png] gives dir/a.png. An empty or unreadable
                // directory leaves file null.
                if (file.isDirectory()) {
                    String[] list = file.list();
                    File dir = file;
                    file = null;
                    if (list != null) {
                        if (list.length > 0) {
                            file = new File(dir.getAbsoluteFile() + "/" + list[0]);
                        }
                    }
                }
                // A file of 10 bytes or fewer, or a missing child, falls back to the bundled
                // default image. A null result from loadFile leaves the image view untouched.
                if (file != null && file.length() > 10) {
                    picasso.load(file).into(splashImage);
                } else {
                    splashImage.setImageResource(R.drawable.icon_splash_default_bg);
                }
            }
        } else {
            splashImage.setBackgroundResource(R.drawable.login_bg);
        }
    }

    @Override
    public void onClose() {
        splashImage.setBackgroundResource(R.drawable.login_bg);
    }

    @Override
    public void onCancel() {
        // The user backed out of the verification page, so the loading dialog is closed and the
        // activity ends without opening another login screen.
        splashImage.setBackgroundResource(R.drawable.login_bg);
        dismissLoading();
        finish();
    }

    @Override
    public void onDestroy() {
        // Closes the verification page together with this activity.
        SecVerify.finishOAuthPage();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
        Log.d(simpleName, "onDestroy: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume before a login starts, this clears any earlier session: IM logout if
        // connected, user session and anchor details, background work broadcast, push alias, and
        // then saves install info.
        if (!loggingIn) {
            if (EMClient.getInstance().isConnected()) {
                HxManager.getInstance().logOut();
            }
            UserManager.getInstance().clearUserSession();
            UserManager.getInstance().setAnchorDetails(null);
            DaemonEnv.sendStopWorkBroadcast(Utils.getContext());
            JPushInterface.deleteAlias(this, 0);
            AppUtils.saveInstallInfo();
        }
    }

    @Override
    public void finish() {
        super.finish();
        Log.d(simpleName, "finish: ");
    }

    @Override
    public void showLoading() {
        try {
            // Dismisses any existing dialog first so that only one is on screen; failures while
            // building or showing it are caught and dropped.
            dismissLoading();
            loadingDialog = new LoadingDialog(ProcessKiller.getContext());
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {

                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void loadData() {
        // The listener must be set before preVerify and startLogin so that their callbacks reach
        // this activity.
        verifyHelper = new MobLoginPresenter(this);
        verifyHelper.setListener(this);
        if (verifyHelper.isVerifySupported()) {
            verifyHelper.preVerify();
            verifyHelper.startLogin();
        } else {
            Log.d(simpleName, "\u5f53\u524d\u7f51\u7edc\u4e0d\u652f\u6301\uff0c\u8bf7\u68c0\u6d4b\u8702\u7a9d\u7f51\u7edc\u540e\u91cd\u8bd5");
            // Unsupported network: falls back to the regular login screen and closes this one.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        // Runs on both branches, so the RxBus subscription is made even after finish has been
        // requested.
        subscribeIntent();
    }

    public final void subscribeIntent() {
        // Receives every Intent posted on RxBus. Intents without an openId return early, and any
        // exception is printed, which keeps the subscription alive.
        mDisposable = RxBus.getInstance().toObservable(Intent.class).subscribe(new Consumer<Intent>() {
            @Override
            public void accept(Intent data) {
                try {
                    String openId = data.getStringExtra("openId");
                    if (TextUtils.isEmpty(openId)) {
                        return;
                    }
                    String accessToken = data.getStringExtra("accessToken");
                    String refreshToken = data.getStringExtra("refreshToken");
                    String scope = data.getStringExtra("scope");
                    String nickname = data.getStringExtra("nickname");
                    String avatar = data.getStringExtra("headimgurl");

                    LoginRequestBean loginRequestBean = new LoginRequestBean();
                    loginRequestBean.setOpenId(openId);
                    loginRequestBean.setNickname(nickname);
                    // Type "0" marks an openId login; onResult uses "3" for one-tap and
                    // PhoneLoginActivity uses "2".
                    loginRequestBean.setType("0");
                    loginRequestBean.setAvatar(avatar);
                    startLogin(LoginChooseMobActivity.this, loginRequestBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResult(VerifyResult verifyResult) {
        // Copies the verification token, operator token and operator into a type "3" request.
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.setToken(verifyResult.getToken());
        loginRequestBean.setOpToken(verifyResult.getOpToken());
        loginRequestBean.setOperator(verifyResult.getOperator());
        loginRequestBean.setType("3");
        doLogin(loginRequestBean);
    }

    public final void doLogin(LoginRequestBean loginRequestBean) {
        // Set before the request, so a failed login still stops onResume from resetting the
        // session afterwards.
        loggingIn = true;
        String installSuperiorId = UserManager.getInstance().getInstallSuperiorId();
        if (!TextUtils.isEmpty(installSuperiorId)) {
            loginRequestBean.setSuperiorId(installSuperiorId);
            Log.d(simpleName, "login: superiorId = " + installSuperiorId);
        }
        // Superior and group ids are attached only when non-empty.
        String installGroupId = UserManager.getInstance().getInstallGroupId("groupId");
        if (!TextUtils.isEmpty(installGroupId)) {
            loginRequestBean.setGroupId(installGroupId);
            Log.d(simpleName, "login: groupId = " + installGroupId);
        }
        showLoading();
        httpClient.login(loginRequestBean, new ApiClient.ResultCallback<NetBaseResponseBean<LoginResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<LoginResultBean> mobLoginNetBaseResponseBean) {
                // Once the server accepts a login, the stored install superior and group ids are
                // emptied. The response code is not checked here, and loading is dismissed later
                // in onLoginSuccess.
                PrefsStore.getDefault().putString("key_install_superior_id", "");
                PrefsStore.getDefault().putString("key_install_group_id", "");
                LoginResultBean loginDefaultBean = mobLoginNetBaseResponseBean.getData();
                handleLoginResult(LoginChooseMobActivity.this, loginDefaultBean);
            }

            @Override
            public void onError(String errorMsg) {
                // On failure the screen stays open with loggingIn still true; only the error toast
                // is shown.
                dismissLoading();
                ToastUtils.showToast(errorMsg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Static relay used from the RxBus consumer; it only forwards to doLogin.
     */
    public static void startLogin(LoginChooseMobActivity activity, LoginRequestBean loginRequestBean) {
        activity.doLogin(loginRequestBean);
    }

    @Override
    public void onException(VerifyException e) {
        Log.e(simpleName, "onLoginPreVerifyFailure: " + e.getMessage());
        // Pre-verification failure sends the user to the regular login screen.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onError(int errorCode, String message) {
        // The error code is appended to the toast; the activity stays open.
        dismissLoading();
        ToastUtils.showToast("\u4e00\u952e\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u65b9\u5f0f\u767b\u5f55 " + errorCode);
    }

    @Override
    public void onPageOpened(boolean opened) {
        dismissLoading();
        // An opened page swaps in the login background; a page that failed to open falls back to
        // LoginActivity.
        if (opened) {
            splashImage.setBackgroundResource(R.drawable.login_bg);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    public final void onLoginSuccess(LoginResultBean loginDefaultResult) {
        UserDetailInfoBean loginResult = loginDefaultResult.getUserVo();

        if (loginResult != null) {
            loginResult.getRefreshTime();

        }
        // Secretary flag and id are kept both in memory and in PrefsStore before the user info is
        // checked.
        UserManager.isSecretaryAccount = loginDefaultResult.isSecretary();
        UserManager.getInstance().setSecretaryId(loginDefaultResult.getSecretaryId());
        PrefsStore.getDefault().putBoolean("key_is_secretary", loginDefaultResult.isSecretary());
        PrefsStore.getDefault().putString("key_secretary_id", loginDefaultResult.getSecretaryId());
        UserDetailInfoBean userInfo = loginDefaultResult.getUserVo();
        // Without user info, only the dialog is dismissed, and the user stays on this screen.
        if (userInfo == null) {
            dismissLoading();
            return;
        }
        // IM sign-in is asynchronous; on success the push alias becomes the IM account, and onFail
        // has an empty body.
        HxManager.getInstance().signIn(this, userInfo.getImAccount(), userInfo.getImPassword(), new SignInCallback() {

            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess() {


                JPushInterface.setAlias(Utils.getContext(), 0, userInfo.getImAccount());
            }

        });


        // User info and token are stored right away, without waiting for IM sign-in.
        UserManager.getInstance().setUserInfo(userInfo);

        UserManager.getInstance().setUserToken(loginDefaultResult.getToken());

        // Registration is reported only for new users who came with a superior id.
        if (loginDefaultResult.isHasSuperiorId() && loginDefaultResult.isIsNew()) {
            OpenInstall.reportRegister();
        }

        if (loginDefaultResult.isIsNew()) {
            MobclickAgent.onProfileSignIn(UserManager.getInstance().getUserIdString());
        }

        // A new user goes to SexSelectActivity, and so does an existing user whose sex is "2". An
        // existing user with sex "1" goes to HomeActivity.
        navigateAfterLogin(loginDefaultResult.isIsNew() || TextUtils.equals("2", loginDefaultResult.getSex()));
    }

    public static void handleLoginResult(LoginChooseMobActivity activity, LoginResultBean loginResult) {
        activity.onLoginSuccess(loginResult);
    }

    /**
     * 登录成功后跳转的页面
     */
    public final void navigateAfterLogin(boolean hasSetAvatar) {
        // HomeActivity is started with NEW_TASK and CLEAR_TASK, which removes this screen and any
        // others beneath it from the back stack.
        dismissLoading();
        if (hasSetAvatar) {

            goToActivity(SexSelectActivity.class);
        } else {

            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }





    }


}
