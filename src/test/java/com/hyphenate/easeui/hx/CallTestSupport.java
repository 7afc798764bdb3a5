package com.hyphenate.easeui.hx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.qw.commonutilslib.bean.NetBaseResponseBean;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.api.ApiClient;
import app.api.ChatCallManager;
import app.api.UserManager;
import app.api.callback.DataCallback;
import backend.BackendServer;
import backend.Store;
import backend.User;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the call tests share: the backend stand-in, users on it (signed in on this device, or on
 * other devices so they are online), and waiting for the main looper.
 */
final class CallTestSupport {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private CallTestSupport() {
    }

    /**
     * Starts the backend stand-in afresh and points the app at it. DemoHelper registers the
     * incoming-call receiver once per process; each test has an application of its own, so the
     * receiver is registered again with it when missing.
     */
    static void startBackend() {
        Application app = RuntimeEnvironment.getApplication();
        boolean registered = false;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            registered |= w.getBroadcastReceiver() instanceof CallReceiver;
        }
        if (!registered) {
            DemoHelper.getInstance().callReceiver = null;
            DemoHelper.getInstance().registerCallReceiver(app);
        }
        UserManager.baseUrl = BackendServer.start();
        BackendServer.reset();
        ApiClient.getInstance().initClient();
        UserManager.getInstance().setUserToken("");
        ChatCallManager.getInstance().setUserInfo(null);
        ChatCallManager.getInstance().setTargetUserId(0);
    }

    /**
     * A user who signed up: sex "0" man (the paying side), "1" woman; level "2" is VIP. Its IM
     * account is its user id, as the app's call screens read it.
     */
    static User newUser(String sex, String nickName, long coins, boolean vip, boolean anchor) {
        Store store = BackendServer.store();
        synchronized (store) {
            User u = store.newUser();
            u.sex = sex;
            u.nickName = nickName;
            u.age = 24;
            u.currencyNumber = coins;
            u.level = vip ? "2" : "1";
            u.isAnchor = anchor;
            u.imAccount = String.valueOf(u.userId);
            return u;
        }
    }

    /** Signs the user in on another device: it is online. */
    static void online(User u) {
        Store store = BackendServer.store();
        synchronized (store) {
            store.issueToken(u);
        }
    }

    /** Signs the user in on this device: token, profile and the IM client. */
    static void signInApp(User u) throws Exception {
        String token;
        Store store = BackendServer.store();
        synchronized (store) {
            token = store.issueToken(u);
        }
        UserManager.getInstance().setUserToken(token);
        final boolean[] done = new boolean[2];
        ApiClient.getInstance().loadUserDetail(new DataCallback() {
            @Override
            public void onResult(NetBaseResponseBean response) {
                done[0] = true;
            }

            @Override
            public void onMessage(String message) {
                done[0] = true;
            }
        });
        EMClient.getInstance().login(u.imAccount, u.imPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                done[1] = true;
            }

            @Override
            public void onError(int code, String error) {
                fail("IM sign-in: " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        idleUntil("signed in", () -> done[0] && done[1] && UserManager.getInstance().getUserInfo() != null);
    }

    static long coins(User u) {
        synchronized (BackendServer.store()) {
            return u.currencyNumber;
        }
    }

    /** A GET from this device's user (its token) to the backend; the answer's JSON. */
    static JsonObject get(String path) throws Exception {
        Request request = new Request.Builder()
                .url(BackendServer.baseUrl() + path)
                .header("Authorization", UserManager.getInstance().getUserToken())
                .build();
        try (Response response = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** Lets the app's clock run on (timers of the call screens fire). */
    static void passTime(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next screen the app started, waited for. */
    static Intent nextStarted(String className) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] found = new Intent[1];
        idleUntil(className, () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            while (i != null && (i.getComponent() == null || !className.equals(i.getComponent().getClassName()))) {
                i = shadowOf(app).getNextStartedActivity();
            }
            found[0] = i;
            return i != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    static void tap(Activity activity, int id) {
        android.view.View v = activity.findViewById(id);
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), v);
        assertEquals("view " + activity.getResources().getResourceEntryName(id) + " visible",
                android.view.View.VISIBLE, v.getVisibility());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
