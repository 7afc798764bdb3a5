/*
 * Drives a one-tap phone-number login through the SecVerify SDK and reports each outcome to one
 * LoginListener. startLogin checks device support, registers custom buttons and UI settings, then
 * startVerify shows a loading dialog, hooks the authorization page's events and calls verify;
 * without support it opens LoginActivity and reports error code 0 instead. Page and verify
 * callbacks share verifyResult, pageOpened, privacyChecked and loadingDialog. The constructor
 * submits a granted privacy-policy result to MobSDK before any other SDK call this instance makes.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.mob.MobSDK;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.mob.tools.utils.ResHelper;
import com.qw.commonutilslib.Utils;
import com.hyphenate.easeui.R;
import com.qw.yjlive.login.LoginActivity;
import com.qw.yjlive.login.PhoneLoginActivity;

import app.api.ToastUtils;
import app.api.UserManager;
import app.dialog.LoadingDialog;
import app.api.network.NetworkUtils;
import app.api.share.ShareHelper;
import app.login.settings.UiSettingsFactory;
import common.util.ProcessKiller;

import java.util.ArrayList;
import java.util.List;

public class MobLoginPresenter {
    public Activity activity;
    /**
     * Starts true and follows the SDK page's checkbox; the custom login and register buttons act
     * only while it is true, and show a toast otherwise.
     */
    public boolean privacyChecked = true;
    /**
     * Last non-null result from verify's onComplete, kept so a later login-button click on the
     * page can dispatch it again.
     */
    public VerifyResult verifyResult;
    /**
     * Set true only by the page's login-button callback, never reset, so on a fresh presenter the
     * first click cannot re-dispatch a stored result while a later one can.
     */
    public boolean pageOpened = false;
    /**
     * This class's own loading dialog, replaced on each showLoading call and closed by
     * dismissLoading.
     */
    public LoadingDialog loadingDialog;
    public LoginListener listener;

    public interface LoginListener {
        void onResult(VerifyResult result);
        void onException(VerifyException exception);
        void onError(int code, String message);
        void onCancel();
        void onPageOpened(boolean success);
        void onClose();
    }

    public MobLoginPresenter(Activity activity) {
        this.activity = activity;
        submitPrivacyPolicy();
    }

    public final void dispatchCancel() {
        if (listener != null) listener.onCancel();
    }

    /**
     * The custom view and UI settings are registered before startVerify so that the page verify
     * opens carries them.
     */
    public void startLogin() {
        if (isVerifySupported()) {
            addCustomView();
            applyUiSettings();
            // Automatic closing of the authorization page is turned off for both the normal and
            // the other-login paths.
            SecVerify.autoFinishOAuthPage(false);
            SecVerify.otherLoginAutoFinishOAuthPage(false);
            startVerify();
        } else {
            // Without support the user is sent to the regular LoginActivity and the listener
            // receives onError with code 0.
            activity.startActivity(new Intent(activity, LoginActivity.class));
            dispatchError(0, "checkEnvAvailable false");
        }
    }

    /**
     * Pre-fetch with a 5000 ms timeout, debug mode on and cache off; success is only logged, while
     * a failure reaches the listener through onException rather than onError.
     */
    public void preVerify() {
        SecVerify.setTimeOut(5000);
        SecVerify.setDebugMode(true);
        SecVerify.setUseCache(false);
        SecVerify.preVerify(new OperationCallback<Object>() {
            @Override
            public void onComplete(Object o) {
                Log.d("LoginMobPresenter", "preVerify: 预登录成功");
            }
            @Override
            public void onFailure(VerifyException e) {
                Log.e("LoginMobPresenter", "preVerify failed", e);
                dispatchException(e);
            }
        });
    }

    public void resetListener() {
        setListener(null);
    }

    /**
     * Closes any earlier dialog first so only one is referenced, then shows a cancelable one on
     * the top activity; any exception is printed and swallowed.
     */
    public void showLoading() {
        try {
            dismissLoading();
            loadingDialog = new LoadingDialog(ProcessKiller.getTopActivity());
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startVerify() {
        showLoading();
        SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
            @Override
            public void initCallback(OAuthPageEventResultCallback callback) {
                callback.pageOpenCallback(new PageOpenedCallback() {
                    @Override
                    public void handle() {
                        dismissLoading();
                        dispatchPageOpened(true);
                    }
                });
                callback.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                    @Override
                    public void handle() {
                        // The click is handled when SecVerify support or mobile data is on;
                        // otherwise the loading is closed and a toast says mobile data is off and
                        // one-tap login failed.
                        if (isVerifySupported() || NetworkUtils.isMobileDataEnabled(Utils.getContext())) {
                            // Needs a result already stored by onComplete and pageOpened set by an
                            // earlier click.
                            if (verifyResult != null && pageOpened) {
                                dismissLoading();
                                dispatchResult(verifyResult);
                            }
                        } else {
                            dismissLoading();
                            ToastUtils.showToast("未开启数据流量，一键登录失败");
                        }
                        Log.d("LoginMobPresenter", System.currentTimeMillis() + " loginBtnClicked");
                        pageOpened = true;
                    }
                });
                callback.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
                    @Override
                    public void handle(boolean isChecked) {
                        setPrivacyChecked(isChecked);
                    }
                });
                callback.pageCloseCallback(new PageClosedCallback() {
                    @Override
                    public void handle() {
                        dismissLoading();
                        if (listener != null) listener.onClose();
                    }
                });
            }
        });
        // Outcomes: failure becomes onError with the exception's code and message, user cancel
        // becomes onCancel, other-login only closes the loading, and a non-null result is stored
        // and sent to onResult.
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onFailure(VerifyException e) {
                dismissLoading();
                Log.e("LoginMobPresenter", "verify failed", e);
                dispatchError(e.getCode(), e.getMessage());
            }
            @Override
            public void onOtherLogin() {
                Log.d("LoginMobPresenter", "onOtherLogin: ");
                dismissLoading();
            }
            @Override
            public void onUserCanceled() {
                dismissLoading();
                dispatchCancel();
                Log.d("LoginMobPresenter", "onUserCanceled: 用户取消登录");
            }
            @Override
            public void onComplete(VerifyResult verifyResult) {
                Log.d("LoginMobPresenter", "onComplete: " + (verifyResult != null));
                dismissLoading();
                // A null result closes the loading but reaches no listener method.
                if (verifyResult != null) {
                    MobLoginPresenter.this.verifyResult = verifyResult;
                    dispatchResult(verifyResult);
                }
            }
        });
    }

    /**
     * Closes the SDK's own progress dialog as well as this class's dialog; the isShowing check
     * keeps a repeated call from dismissing twice, and any exception is printed.
     */
    public void dismissLoading() {
        CommonProgressDialog.dismissProgressDialog();
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void submitPrivacyPolicy() {
        MobSDK.submitPolicyGrantResult(true, null);
    }

    public boolean isVerifySupported() {
        return SecVerify.isVerifySupport();
    }

    public final void applyUiSettings() {
        SecVerify.setUiSettings(UiSettingsFactory.buildSettings());
    }

    public final void setPrivacyChecked(boolean isChecked) {
        privacyChecked = isChecked;
    }

    /**
     * Inflates a two-button bar placed at the bottom centre of the authorization page, 95 dp above
     * the edge converted to pixels for this activity, and registers it with the SDK.
     */
    public final void addCustomView() {
        View customView = View.inflate(activity, R.layout.layout_log_reg_btn_bar, null);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        p.bottomMargin = ResHelper.dipToPx(activity, 95);
        customView.setLayoutParams(p);
        customView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyChecked) {
                    UserManager.wxAuthRequester = 3;
                    ShareHelper.getInstance().login();
                } else {
                    ToastUtils.showToast("请阅读并勾选隐私协议");
                }
            }
        });
        customView.findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyChecked) {
                    Intent intent = new Intent(activity, PhoneLoginActivity.class);
                    activity.startActivity(intent);
                } else {
                    ToastUtils.showToast("请阅读并勾选隐私协议");
                }
            }
        });
        List<View> list = new ArrayList<>();
        list.add(customView);
        // The bar goes to the SDK as a one-item list with a mode-0 ViewClickListener, separate
        // from the per-button listeners set above.
        CustomUIRegister.addCustomizedUi(list, new ViewClickListener(0));
    }

    /**
     * SDK-level click listener for custom views: after any click it dismisses the SDK progress
     * dialog, and in mode 0 the two button ids lead to no further step.
     */
    public static class ViewClickListener implements CustomViewClickListener {
        public int mode;

        public ViewClickListener(int mode) {
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            if (mode == 0) {
                switch (v.getId()) {
                    case R.id.btn_login:
                    case R.id.btn_register:
                        break;
                }
            }
            CommonProgressDialog.dismissProgressDialog();
        }
    }

    /**
     * Each dispatch method forwards to the listener only when one is set, so calls before
     * setListener or after resetListener are dropped.
     */
    public final void dispatchResult(VerifyResult result) {
        if (listener != null) listener.onResult(result);
    }

    public final void dispatchException(VerifyException e) {
        if (listener != null) listener.onException(e);
    }

    public final void dispatchError(int code, String msg) {
        if (listener != null) listener.onError(code, msg);
    }

    public final void dispatchPageOpened(boolean success) {
        if (listener != null) listener.onPageOpened(success);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }
}
