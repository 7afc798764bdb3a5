package com.hyphenate.easeui.hx;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.qw.commonutilslib.bean.UserDetailInfoBean;

import app.api.LogUtils;
import app.api.UserManager;
import app.core.api.callback.SignInCallback;

/**
 * Signs the app's user in to and out of the IM server (EMClient). The IM account and password come
 * from the app's own login (UserDetailInfoBean.imAccount / imPassword).
 */
public class HxManager {

    public static final String TAG = "HxManager";

    public static HxManager instance;

    /** True while a login started here is waiting for its result. */
    public volatile boolean loggingIn;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HxManager getInstance() {
        if (instance == null) {
            instance = new HxManager();
        }
        return instance;
    }

    /**
     * Makes sure the signed-in user of the app is connected to IM: after a restart without the
     * client's own auto-login, or after the connection dropped. Does nothing without an app user,
     * while connected as that user, or while a login is under way.
     */
    public void connectHx(Context context) {
        UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getImAccount())) {
            LogUtils.log(TAG + " connectHx: no IM account");
            return;
        }
        String imAccount = userInfo.getImAccount();
        EMClient client = EMClient.getInstance();
        if (client.isConnected() && imAccount.equals(client.getCurrentUser())) {
            return;
        }
        if (loggingIn) {
            return;
        }
        login(imAccount, userInfo.getImPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.log(TAG + " connectHx: connected as " + imAccount);
            }

            @Override
            public void onError(int code, String error) {
                LogUtils.log(TAG + " connectHx failed: " + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Signs in with the IM account the app's login returned. A different IM user still signed in
     * (an earlier account on this device) is signed out first. The callback runs on the main
     * thread.
     */
    public void signIn(Activity activity, String imAccount, String imPassword, SignInCallback callback) {
        login(imAccount, imPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.log(TAG + " signIn: " + imAccount + " signed in");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                LogUtils.log(TAG + " signIn failed: " + code + " " + error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onFail();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void login(String imAccount, String imPassword, EMCallBack callBack) {
        EMClient client = EMClient.getInstance();
        String current = client.getCurrentUser();
        if (current != null && !current.equals(imAccount)) {
            client.logout(true);
        }
        loggingIn = true;
        client.login(imAccount, imPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                loggingIn = false;
                callBack.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                loggingIn = false;
                callBack.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                callBack.onProgress(progress, status);
            }
        });
    }

    /**
     * Signs out of IM (the app's own session is cleared by the callers); the client then no longer
     * signs the user in at the next start.
     */
    public void logOut() {
        loggingIn = false;
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.log(TAG + " logOut: signed out");
            }

            @Override
            public void onError(int code, String error) {
                LogUtils.log(TAG + " logOut failed: " + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
