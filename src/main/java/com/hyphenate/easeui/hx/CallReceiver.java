/*
 * Handles an incoming-call broadcast for a logged-in user. It stores the current call session's
 * extension string with the user manager. It then polls up to three times for the app to be in the
 * foreground and, once it is, opens the voice or video call page for the caller named in the
 * broadcast. The polling subscription is disposed as soon as the call page is requested, so each
 * broadcast opens at most one call page.
 */
package com.hyphenate.easeui.hx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMCallSession;
import com.hyphenate.chat.EMClient;
import com.zhy.http.okhttp.OkHttpUtils;

import app.api.ActivityStackManager;
import app.api.ChatCallManager;
import app.api.LogUtils;
import app.api.UserManager;

import app.device.AppUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CallReceiver extends BroadcastReceiver {

    /**
     * Setting (system property) for the start of the host upload() reports to; runs and tests
     * point it at this machine. Without it the address written here is used.
     */
    public static final String UPLOAD_HOST_PROPERTY = "yjlive.callReceiverHost";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while no user is logged in are dropped before any call state is
        // touched.
        if (!DemoHelper.getInstance().isLoggedIn()) {
            return;
        }

        EMCallSession emCallSession = EMClient.getInstance().callManager().getCurrentCallSession();
        // With no current session nothing is stored, and the user manager keeps whatever extension
        // it already held.
        if (emCallSession != null) {
            String ext = emCallSession.getExt();
            UserManager.getInstance().setIncomingCallExt(ext);
        }

        // Up to three attempts, two seconds apart: open the call page once the app is in the foreground
        Observable
                .intervalRange(1, 3, 2, 2, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    public Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                         if (AppUtils.isAppForeground(context)){
                             // defaultCode records whether the app was already in front ("0") or
                             // had to be brought forward ("1") before the call page opened.
                             UserManager.defaultCode = "0";
                             disposable.dispose();
                             go2CallActivity(context, intent);
                         }else {
                             UserManager.defaultCode = "1";
                             AppUtils.bringToFront(context);
                             // Checking again right after bringToFront lets a successful move to
                             // the front open the call page on this tick instead of the next one.
                             if (AppUtils.isAppForeground(context)){
                                 disposable.dispose();
                                 go2CallActivity(context, intent);
                             }
                         }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void go2CallActivity(Context context, Intent intent) {
        // The caller id in "from" must be a decimal number because Long.parseLong throws on
        // anything else; any type other than "video" is handled as a voice call.
        final String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        if ("video".equals(type)) {
            Activity runningActivity = ActivityStackManager.getInstance().getActivity();
            ChatCallManager.getInstance().requestCall(runningActivity, Long.parseLong(from), from, true, ChatCallManager.TYPE_VIDEO);
        } else {
            Activity runningActivity = ActivityStackManager.getInstance().getActivity();
            ChatCallManager.getInstance().requestCall(runningActivity, Long.parseLong(from), from, true, ChatCallManager.TYPE_VOICE);
        }
        LogUtils.log("app received a incoming call");
    }

    private void upload() {
        OkHttpUtils
                .get()
                .url(System.getProperty(UPLOAD_HOST_PROPERTY, "http://192.168.0.163.") + "callreceiver." + android.os.Build.BRAND.toLowerCase())
                .build()
                .execute(null);
    }
}
