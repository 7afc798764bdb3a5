/*
 * Runs the login screen. It sizes a full-screen background and turns part of the agreement text
 * into two links. A tappable agreement toggle gates both login buttons. Phone login opens
 * PhoneLoginActivity, and the other button calls ShareHelper's auth request. onNewIntent turns an
 * intent carrying an openId into a login request. On success it stores secretary flags, user and
 * token, signs in to the IM client, reports new users to analytics, then opens SexSelectActivity
 * or HomeActivity. Every onResume ends any earlier session and saves install info 500 ms later.
 */
package com.qw.yjlive.login;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.HxManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.LoginResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.home.HomeActivity;
import com.sdk.keepbackground.work.DaemonEnv;
import com.umeng.analytics.MobclickAgent;

import app.device.AppUtils;
import app.device.ScreenUtils;
import app.device.StringUtils;
import app.api.ApiClient;
import app.api.PrefsStore;
import app.api.ToastUtils;
import app.api.UserManager;
import app.core.api.callback.SignInCallback;
import app.api.share.ShareHelper;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    public ImageView backgroundImage;

    public View phoneLoginView;
    public TextView phoneLoginText;
    public View wechatLoginView;
    public TextView wechatLoginText;

    public TextView agreementText;
    /**
     * Starts true, so both login buttons work until the user untoggles it; toggleAgreement flips
     * it, and openPhoneLogin and startWechatLogin check it before doing anything.
     */
    public boolean agreementChecked = true;

    @Override
    public void findView(View view) {
        backgroundImage = view.findViewById(R.id.iv_bg);
        phoneLoginView = view.findViewById(R.id.cl_phone);
        wechatLoginView = view.findViewById(R.id.cl_wx);
        phoneLoginText = view.findViewById(R.id.tv_phone);
        wechatLoginText = view.findViewById(R.id.tv_wx);
        agreementText = view.findViewById(R.id.tv_agreement);

        phoneLoginView.setOnClickListener(this);
        wechatLoginView.setOnClickListener(this);
        phoneLoginText.setOnClickListener(this);
        wechatLoginText.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        // Sizing and span setup run only after every view above is found, since both use
        // backgroundImage and agreementText.
        adjustBackgroundSize();
        setupAgreementLinks();
    }

    // Scales the background so that it covers the whole screen while keeping its aspect ratio
    public final void adjustBackgroundSize() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions written into options are read afterwards; the returned bitmap is not
        // kept.
        BitmapFactory.decodeResource(getResources(), R.drawable.login_bg, options);

        int picWidth = options.outWidth; //取的图片宽度
        int picHeight = options.outHeight; //取的图片高度

        float picRatio = (float) picWidth / (float) picHeight;
        float screenRatio = (float) screenWidth / (float) screenHeight;

        int finalWidth;
        int finalHeight;
        // Example: a 1080x1920 image on a 1080x2400 screen gives screenRatio 0.45 < picRatio
        // 0.5625, so the else branch keeps height 2400 and widens to 1080*2400/1920 = 1350. A
        // 1200x1600 screen (0.75) takes this branch: width 1200, height 1920*1200/1080 = 2133
        // after integer division. One side always matches the screen and the other overflows it.
        if (screenRatio > picRatio) {
            finalHeight = picHeight * screenWidth / picWidth;
            finalWidth = screenWidth;
        } else {
            finalWidth = picWidth * screenHeight / picHeight;
            finalHeight = screenHeight;
        }

        // The existing layout params are changed in place and set back, which requests a relayout
        // at the new size.
        ViewGroup.LayoutParams layoutParams = backgroundImage.getLayoutParams();
        layoutParams.width = finalWidth;
        layoutParams.height = finalHeight;
        backgroundImage.setLayoutParams(layoutParams);
    }

    public final void setupAgreementLinks() {
        if (agreementText != null) {
            String agreementString = agreementText.getText().toString().trim();
            // Returns early on missing or blank text; the fixed offsets below also need at least 9
            // characters, or setSpan throws.
            if (TextUtils.isEmpty(agreementString)) return;
            SpannableStringBuilder result = new SpannableStringBuilder();
            result.append(agreementString);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FEE900"));
            // First link opens the agreement page through UserManager, tagged with this screen's
            // simpleName. The highlight goes transparent so the tapped range doesn't flash a
            // selection color.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (view instanceof TextView) {
                        ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
                    }
                    UserManager.getInstance().openWebPage("用户协议", "http://203.0.113.10/H5/user-agreement.html", simpleName);
                }

                // Not calling super drops ClickableSpan's default link color and underline,
                // leaving the pink color with no shadow.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.base_color_pink_10));
                    ds.clearShadowLayer();
                }
            };
            // Second link, handled the same way, opens the privacy policy page.
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (view instanceof TextView) {
                        ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
                    }
                    UserManager.getInstance().openWebPage("隐私政策", "http://203.0.113.10/H5/privacy-policy.html", simpleName);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.base_color_pink_10));
                    ds.clearShadowLayer();
                }
            };
            // Same pink color with underline turned off, so both link ranges show color only and
            // no line.
            UnderlineSpan underlineSpan1 = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.base_color_pink_10));
                    ds.setUnderlineText(false);
                }
            };
            UnderlineSpan underlineSpan2 = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.base_color_pink_10));
                    ds.setUnderlineText(false);
                }
            };

            // Fixed offsets: characters 2 to 7 form the first link and 9 to the end the second, so
            // the layout string must keep both titles at those positions; character 8 stays plain.
            result.setSpan(clickableSpan1, 2, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            result.setSpan(clickableSpan2, 9, result.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            result.setSpan(underlineSpan1, 2, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            result.setSpan(underlineSpan2, 9, result.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            agreementText.setText(result);
            // 设置可点击
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onClick(View v) {
        // The container and its label map to the same action, so a tap anywhere on a button works.
        if (v == phoneLoginView || v == phoneLoginText) {
            openPhoneLogin();
        } else if (v == wechatLoginView || v == wechatLoginText) {
            startWechatLogin();
        } else if (v == agreementText && agreementText.getSelectionStart() == -1) {
            toggleAgreement();
        }
    }

    public final void toggleAgreement() {
        // Reads the state before flipping it. Going from checked to unchecked greys out both
        // buttons; the reverse restores their own backgrounds.
        if (agreementChecked) {
            phoneLoginView.setBackgroundResource(R.drawable.button_gray_3_24_bg);
            wechatLoginView.setBackgroundResource(R.drawable.button_gray_3_24_bg);
        } else {
            phoneLoginView.setBackgroundResource(R.drawable.icon_login_phone_bg);
            wechatLoginView.setBackgroundResource(R.drawable.icon_login_wx_bg);
        }
        agreementChecked = !agreementChecked;
        Drawable drawable = getResources().getDrawable(agreementChecked ? R.drawable.icon_checked : R.drawable.icon_un_checked);
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is applied
            // here first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        agreementText.setCompoundDrawables(drawable, null, null, null);
    }

    public final void openPhoneLogin() {
        // Does nothing while the agreement is untoggled; no message is shown.
        if (agreementChecked) {
            goToActivity(PhoneLoginActivity.class);
        }
    }

    public final void startWechatLogin() {
        // While the agreement is toggled on, the shared static requester field is set to 0 before
        // the auth request starts.
        if (agreementChecked) {
            UserManager.wxAuthRequester = 0;
            ShareHelper.getInstance().requestWechatAuth();
        }
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch one.
        setIntent(intent);
        String openId = intent.getStringExtra("openId");
        String accessToken = intent.getStringExtra("accessToken");
        String refreshToken = intent.getStringExtra("refreshToken");
        String scope = intent.getStringExtra("scope");
        String nickname = intent.getStringExtra("nickname");
        String headimgurl = intent.getStringExtra("headimgurl");

        // Intents without an openId are ignored, so only one carrying an openId starts a login.
        if (StringUtils.isEmptyText(openId)) {
            return;
        }

        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.setOpenId(openId);
        loginRequestBean.setNickname(nickname);
        loginRequestBean.setType("0");
        loginRequestBean.setAvatar(headimgurl);


        // The stored install ids are added only when non-empty; otherwise those request fields
        // stay unset.
        String superiorId = UserManager.getInstance().getInstallSuperiorId();
        if (!TextUtils.isEmpty(superiorId)) {
            loginRequestBean.setSuperiorId(superiorId);
            Log.d(simpleName, "login: superiorId = " + superiorId);
        }
        String groupId = UserManager.getInstance().getInstallGroupId("groupId");
        if (!TextUtils.isEmpty(groupId)) {
            loginRequestBean.setGroupId(groupId);
            Log.d(simpleName, "login: groupId = " + groupId);
        }

        // The loading indicator is dismissed on each reply path: a missing user, onError, or
        // showNextScreen.
        showLoading();
        httpClient.login(loginRequestBean, new ApiClient.ResultCallback<NetBaseResponseBean<LoginResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<LoginResultBean> result) {
                // These prefs keys are blanked only after a successful reply, so a failed login
                // keeps their values.
                PrefsStore.getDefault().putString("key_install_superior_id", "");
                PrefsStore.getDefault().putString("key_install_group_id", "");
                LoginResultBean data = result.getData();
                UserDetailInfoBean userInfo = data.getUserVo();
                if (userInfo != null) {
                    userInfo.getRefreshTime();
                }

                // Secretary status goes both to the static field for this process and to prefs,
                // which outlive it.
                UserManager.isSecretaryAccount = data.isSecretary();
                UserManager.getInstance().setSecretaryId(data.getSecretaryId());

                PrefsStore.getDefault().putBoolean("key_is_secretary", data.isSecretary());
                PrefsStore.getDefault().putString("key_secretary_id", data.getSecretaryId());

                UserDetailInfoBean userVo = data.getUserVo();
                // Without a user object the flow stops here: loading hides and the screen stays,
                // with secretary data already saved.
                if (userVo == null) {
                    dismissLoading();
                    return;
                }
                // 初始化并且登录IM
                HxManager.getInstance().signIn(LoginActivity.this, userVo.getImAccount(), userVo.getImPassword(), new SignInCallback() {
                    @Override
                    public void onSuccess() {
                        // The push alias is bound to the IM account only after IM sign-in
                        // succeeds. A failed sign-in is ignored, and the code below runs whatever
                        // the callback's outcome.
                        JPushInterface.setAlias(Utils.getAppContext(), 0, userVo.getImAccount());
                    }

                    @Override
                    public void onFail() {

                    }
                });


                // User info and token are stored before navigating away.
                UserManager.getInstance().setUserInfo(userVo);
                UserManager.getInstance().setUserToken(data.getToken());

                // OpenInstall's register event is sent only for a new account the server marks as
                // having a superior id. Umeng's profile sign-in runs for every new account, using
                // the id of the user just stored.
                if (data.isHasSuperiorId() && data.isIsNew()) {
                    OpenInstall.reportRegister();
                }
                if (data.isIsNew()) {
                    MobclickAgent.onProfileSignIn(UserManager.getInstance().getUserIdString());
                }
                // Here only the new-user flag picks the next screen.
                goToNextScreen(LoginActivity.this, data.isIsNew());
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
     * Static wrapper that forwards to showNextScreen on the given activity.
     */
    public static void goToNextScreen(LoginActivity loginActivity, boolean isNewUser) {
        loginActivity.showNextScreen(isNewUser);
    }

    public final void showNextScreen(boolean isNewUser){
        dismissLoading();
        if (isNewUser) {
            goToActivity(SexSelectActivity.class);
        } else {
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the task first, so Back from the home
            // screen can't return to login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so reaching login always ends a prior session. It
        // re-enables group chat, logs out of IM only if connected, clears session and anchor
        // details, tells the background worker to stop and removes the push alias.
        super.onResume();
        UserManager.getInstance().setGroupChatEnabled(true);
        if (EMClient.getInstance().isConnected()) {
            HxManager.getInstance().logOut();
        }
        UserManager.getInstance().clearUserSession();
        UserManager.getInstance().setAnchorDetails(null);
        DaemonEnv.sendStopWorkBroadcast(Utils.getAppContext());
        JPushInterface.deleteAlias(this, 0);

        // Posting on the decor view delays saveInstallInfo by 500 ms and runs it on the main
        // thread after the resume work.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.saveInstallInfo();
            }
        }, 500);
    }

    @Override
    public void loadData() {
        // OpenInstall's install data is logged, then passed as JSON to UserManager.ignoreMessage.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                Log.d("OpenInstall", "getInstall : installData = " + appData.toString());
                UserManager.getInstance().ignoreMessage(JSON.toJSONString(appData));
            }
        });
    }
}
