package com.hyphenate.easeui.hx;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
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
import com.qw.yjlive.home.HomeTestSupport;

import org.robolectric.RuntimeEnvironment;

import app.api.ChatCallManager;
import app.api.UserManager;
import backend.BackendServer;
import backend.Store;
import backend.User;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the call tests share besides HomeTestSupport: the backend stand-in with the call receiver,
 * users with IM accounts, signed in on this device with the IM client, and the screens started.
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
        HomeTestSupport.startBackend();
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

    /** Signs the user in on this device: token, profile and the IM client. */
    static void signInApp(User u) throws Exception {
        HomeTestSupport.signInApp(u);
        final boolean[] done = new boolean[1];
        EMClient.getInstance().login(u.imAccount, u.imPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String error) {
                fail("IM sign-in: " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        idleUntil("signed in", () -> done[0]);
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
