/*
 * Phone number plus SMS code screen that logs in or, when extra_from equals MineSettingActivity's
 * simple name, binds the number to the account. Asking for a code checks the number format, starts
 * a 120 second countdown and keeps the returned SMSResultBean, whose uuid is sent together with
 * the typed code. Submitting checks the phone, the code and that a code was requested.
 * dispatchLogin then picks bindPhoneNumber, which returns the number through setResult, or
 * loginWithPhone, which stores the session and navigates. InputWatcher toggles the login button's
 * clickable state, and each failure path makes it clickable again.
 */
package com.qw.yjlive.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.KeyboardUtils;
import com.fm.openinstall.OpenInstall;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.HxManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.GetSMSRequestBean;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.LoginResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.SMSResultBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.widget.CountDownTextView;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.mine_setting.MineSettingActivity;
import com.umeng.analytics.MobclickAgent;

import app.api.ApiClient;
import app.api.LogUtils;
import app.api.PrefsStore;
import app.api.SoundPlayer;
import app.api.ToastUtils;
import app.api.UserManager;
import app.core.api.callback.SignInCallback;

import java.util.concurrent.TimeUnit;

/**
 * 手机验证码登录
 */
public class PhoneLoginActivity extends BaseActivity {

    /**
     * fromPage holds the extra_from value that decides between binding and login; phoneNumber is
     * filled from the SMS response's verify code.
     */
    public String phoneNumber, fromPage;
    /**
     * Null until a code request succeeds. submitLogin refuses to go on while it is null, and both
     * request builders read its uuid. A later successful request replaces it.
     */
    public SMSResultBean smsResult;
    public Button loginButton;
    public CountDownTextView countDownView;
    public EditText phoneEdit, codeEdit;
    public LinearLayout backLayout;
    public TextView titleView;


    /**
     * One instance watches both fields. The button is disabled while either field is empty; here
     * the text is not trimmed, so spaces alone count as input.
     */
    public class InputWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            updateLoginButton(TextUtils.isEmpty(phone) || TextUtils.isEmpty(code));
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    @Override
    public void findView(View contentView) {
        loginButton = contentView.findViewById(R.id.btn_login);
        countDownView = contentView.findViewById(R.id.tv_get_code);
        phoneEdit = contentView.findViewById(R.id.et_phone);
        codeEdit = contentView.findViewById(R.id.et_verify_code);
        backLayout = contentView.findViewById(R.id.ll_back);
        titleView = contentView.findViewById(R.id.tv_head_title);
        // The countdown is configured before bindListeners attaches the click handler to the same
        // view.
        initCountDown();
        bindListeners();
    }

    public final void initCountDown() {

        // Countdown settings: the view is not clickable while counting, counting stops when the
        // screen closes, time is shown in plain seconds, and only ticks are logged.
        countDownView.setNormalText("\u53d1\u9001\u9a8c\u8bc1\u7801").setCountDownText("\u91cd\u65b0\u53d1\u9001", "s").setCloseKeepCountDown(false).setCountDownClickable(false).setShowFormatTime(false).setIntervalUnit(TimeUnit.SECONDS).setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
            @Override
            public void onStart() {
            }
        }).setOnCountDownTickListener(new CountDownTextView.OnCountDownTickListener() {

            @Override
            public void onTick(long time) {
                LogUtils.debug("------", "onTick: " + time);
            }
        }).setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onFinish() {
            }
        });


    }

    public final void bindListeners() {




        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is made unclickable before submitting to block double taps;
                // submitLogin and the request callbacks make it clickable again on failure.
                setLoginClickable(false);
                submitLogin();
            }
        });

        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and numbers rejected by SoundPlayer.isPhoneNumber only get a toast.
                // A valid number starts the 120 second countdown before the request, so the
                // countdown runs even if the request fails.
                String phone = readText(phoneEdit);
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                if (SoundPlayer.isPhoneNumber(phone)) {
                    countDownView.startCountDown(120);
                    setSendEnabled(false);
                    requestSmsCode(phone);
                } else {
                    ToastUtils.showToast("\u624b\u673a\u53f7\u7801\u9519\u8bef");
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The same watcher is added to both fields, so editing either one re-evaluates the button.
        InputWatcher inputWatcher = new InputWatcher();
        phoneEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);




    }

    public final void setSendEnabled(boolean enable) {
    }

    public final void requestSmsCode(String phone) {
        GetSMSRequestBean getSMSRequestBean = new GetSMSRequestBean();
        getSMSRequestBean.setPhone(phone);
        showLoading();
        // Success means the response code string equals "200"; otherwise the server message is
        // shown. Loading is dismissed in onComplete or in onError.
        httpClient.requestSmsCode(getSMSRequestBean, new ApiClient.ResultCallback<NetBaseResponseBean<SMSResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<SMSResultBean> smsResultNetBaseResponseBean) {
                if (TextUtils.equals(smsResultNetBaseResponseBean.getCode(), String.valueOf(200))) {
                    smsResult = smsResultNetBaseResponseBean.getData();
                    phoneNumber = smsResult.getVerifyCode();

                    ToastUtils.showToast("13900000000".equals(readText(phoneEdit)) ?
                            ("\u9a8c\u8bc1\u7801\u662f\uff1a" + phoneNumber) : "\u53d1\u9001\u6210\u529f");
                } else {
                    ToastUtils.showToast(smsResultNetBaseResponseBean.getMsg());
                }
            }

            @Override
            public void onComplete() {
                setSendEnabled(true);
                dismissLoading();
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoading();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving the screen, if it is showing.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    public final void setLoginClickable(boolean clickable) {
        if (loginButton != null) {
            loginButton.setClickable(clickable);
        }
    }

    /**
     * Returns trimmed text, or an empty string for a null view, so callers can use
     * TextUtils.isEmpty directly.
     */
    public final String readText(EditText textView) {
        if (textView != null) {
            return textView.getText().toString().trim();
        }
        return "";
    }

    public final void submitLogin() {
        String phone = readText(phoneEdit);
        String code = readText(codeEdit);
        // Checks run in order: phone, code, then a requested code. Each failed check makes the
        // button clickable again and stops.
        if (TextUtils.isEmpty(phone)) {
            setLoginClickable(true);
            ToastUtils.showToast("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            setLoginClickable(true);
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
            return;
        }

        // This only proves that a code request succeeded; whether the typed code matches is
        // decided by the server.
        if (smsResult == null) {
            setLoginClickable(true);
            ToastUtils.showToast("\u9a8c\u8bc1\u7801\u9519\u8bef,\u8bf7\u91cd\u65b0\u8f93\u5165");
            return;
        }
        else {
            dispatchLogin();
        }

    }

    public final void updateLoginButton(boolean disable) {
        // Passing true makes the button unclickable and sets the other background drawable.
        loginButton.setClickable(!disable);
        loginButton.setBackgroundResource(!disable ? R.drawable.phone_login_abled_bg : R.drawable.phone_login_enable_bg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();

        if (intent != null) {
            fromPage = intent.getStringExtra("extra_from");
            // In bind mode only the title text changes here; the choice of request happens in
            // dispatchLogin.
            if (TextUtils.equals(MineSettingActivity.class.getSimpleName(), fromPage)) {
                titleView.setText("\u7ed1\u5b9a\u624b\u673a\u53f7");
            }
        }
    }

    /**
     * Relies on submitLogin having ensured smsResult is non-null. The typed code, the uuid and the
     * phone are sent as the username.
     */
    public final void bindPhoneNumber() {
        showLoading();
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.setCode(readText(codeEdit));
        loginRequestBean.setUuid(smsResult.getUuid());
        loginRequestBean.setUsername(readText(phoneEdit));

        httpClient.bindAccount(loginRequestBean, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean netBaseResponseBean) {
                // Any onNext is treated as success: the trimmed number is returned as
                // bind_phone_num with RESULT_OK and the screen closes.
                dismissLoading();
                Intent intent = new Intent();
                intent.putExtra("bind_phone_num", readText(phoneEdit));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onComplete() {
                // The button is made clickable again when the request completes.
                setLoginClickable(true);
            }

            @Override
            public void onError(String error) {
                setLoginClickable(true);
                dismissLoading();
                ToastUtils.showToast(error);
            }
        });
    }

    public final void dispatchLogin() {
        // The match is exact, so any other or missing extra_from value leads to login.
        if (TextUtils.equals(MineSettingActivity.class.getSimpleName(), fromPage)) {
            bindPhoneNumber();
        } else {
            loginWithPhone();
        }
    }

    public final void loginWithPhone() {
        showLoading();
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.setCode(readText(codeEdit));
        loginRequestBean.setUuid(smsResult.getUuid());
        loginRequestBean.setUsername(readText(phoneEdit));
        //手机号登录设定为2
        loginRequestBean.setType("2");
        String installSuperiorId = UserManager.getInstance().getInstallSuperiorId();
        if (!TextUtils.isEmpty(installSuperiorId)) {
            loginRequestBean.setSuperiorId(installSuperiorId);
            Log.d(simpleName, "login: superiorId = " + installSuperiorId);
        }
        // Install superior and group ids are attached only when non-empty, as in the one-tap flow.
        String installGroupId = UserManager.getInstance().getInstallGroupId("groupId");
        if (!TextUtils.isEmpty(installGroupId)) {
            loginRequestBean.setGroupId(installGroupId);
            Log.d(simpleName, "login: groupId = " + installGroupId);
        }
        httpClient.login(loginRequestBean, new ApiClient.ResultCallback<NetBaseResponseBean<LoginResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<LoginResultBean> netBaseResponseBean) {
                // The stored install ids are emptied as soon as any response arrives, even before
                // the null checks below.
                PrefsStore.getDefault().putString("key_install_superior_id", "");
                PrefsStore.getDefault().putString("key_install_group_id", "");
                LoginResultBean phoneLoginResultBean = netBaseResponseBean.getData();
                // Missing data or missing user info makes the button clickable again, dismisses
                // loading and shows a toast.
                if (phoneLoginResultBean == null) {
                    setLoginClickable(true);
                    dismissLoading();
                    ToastUtils.showToast("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
                    return;
                }

                LoginResultBean loginResult = netBaseResponseBean.getData();
                UserDetailInfoBean loginUser = loginResult.getUserVo();

                if (loginUser != null) {
                    loginUser.getRefreshTime();

                }
                // Secretary flag and id are written to memory and PrefsStore before user info is
                // checked.
                UserManager.isSecretaryAccount = loginResult.isSecretary();
                UserManager.getInstance().setSecretaryId(loginResult.getSecretaryId());
                PrefsStore.getDefault().putBoolean("key_is_secretary", loginResult.isSecretary());
                PrefsStore.getDefault().putString("key_secretary_id", loginResult.getSecretaryId());
                UserDetailInfoBean userInfo = loginResult.getUserVo();
                if (userInfo == null) {
                    setLoginClickable(true);
                    dismissLoading();
                    ToastUtils.showToast("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
                    return;
                }
                // IM sign-in is asynchronous; the push alias is set to the IM account only on
                // success.
                HxManager.getInstance().signIn(PhoneLoginActivity.this, userInfo.getImAccount(), userInfo.getImPassword(), new SignInCallback() {
                    @Override
                    public void onSuccess() {
                        JPushInterface.setAlias(Utils.getContext(), 0, userInfo.getImAccount());

                    }

                    @Override
                    public void onFail() {

                    }
                });

                // Token and user info are stored right away, without waiting for IM sign-in.
                UserManager.getInstance().setUserInfo(userInfo);

                UserManager.getInstance().setUserToken(phoneLoginResultBean.getToken());

                // Registration is reported only for a new user with a superior id; analytics
                // sign-in is recorded for every new user.
                if (loginResult.isHasSuperiorId() && loginResult.isIsNew()) {
                    OpenInstall.reportRegister();
                }

                if (loginResult.isIsNew()) {
                    MobclickAgent.onProfileSignIn(UserManager.getInstance().getUserIdString());
                }

                // A new user, or an existing one with sex "2", goes to SexSelectActivity;
                // otherwise HomeActivity starts. For example, isNew false and sex "1" leads home.
                navigateAfterLogin(phoneLoginResultBean.isIsNew() || TextUtils.equals("2", phoneLoginResultBean.getSex()));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String errorMsg) {
                setLoginClickable(true);
                dismissLoading();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 登录成功后跳转的页面
     */
    public final void navigateAfterLogin(boolean hasSetAvatar) {
        // Loading is dismissed before either route. HomeActivity starts with NEW_TASK and
        // CLEAR_TASK, which clears the login screens from the back stack.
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
