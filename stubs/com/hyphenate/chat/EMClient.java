// Stand-in for the Hyphenate IM SDK class EMClient: keeps the signed-in user, the connection flag
// and the chat and call managers in memory; no network, no media. Every callback it makes
// (login, logout, connection listeners, message sends, incoming messages, call states) is posted
// to the main looper, so a Robolectric run sees it after idling the main looper.
package com.hyphenate.chat;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.util.EasyUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final String PREFS = "em_client_standin";
    private static final String KEY_USER = "last_login_user";

    private static final EMClient INSTANCE = new EMClient();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context appContext;
    private EMOptions options = new EMOptions();
    private EMChatManager chatManager = new EMChatManager();
    private EMCallManager callManager = new EMCallManager();
    private String currentUser;
    private boolean connected;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the client to the application. A new application (a new process, or a new Robolectric
     * test) starts from a clean state; with auto-login (the default) the user of the last login that
     * was not logged out is signed in again.
     */
    public synchronized void init(Context context, EMOptions options) {
        Context app = context == null ? null : context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (app != null && app == appContext) {
            return;
        }
        appContext = app;
        this.options = options == null ? new EMOptions() : options;
        chatManager = new EMChatManager();
        callManager = new EMCallManager();
        connectionListeners.clear();
        currentUser = null;
        connected = false;
        if (app instanceof Application) {
            EasyUtils.trackActivities((Application) app);
        }
        if (this.options.getAutoLogin() && app != null) {
            String saved = prefs().getString(KEY_USER, null);
            if (!TextUtils.isEmpty(saved)) {
                currentUser = saved;
                connected = true;
            }
        }
    }

    synchronized Context getContext() {
        return appContext;
    }

    public synchronized EMChatManager chatManager() {
        return chatManager;
    }

    public synchronized EMCallManager callManager() {
        return callManager;
    }

    /**
     * Signs in any non-empty user name (the password is not checked: there is no server). Fails with
     * EMError.INVALID_USER_NAME for an empty name and EMError.USER_ALREADY_LOGIN while another user
     * is signed in; signing in the current user again succeeds.
     */
    public void login(String username, String password, final EMCallBack callback) {
        final int error;
        synchronized (this) {
            if (TextUtils.isEmpty(username)) {
                error = EMError.INVALID_USER_NAME;
            } else if (currentUser != null && !currentUser.equals(username)) {
                error = EMError.USER_ALREADY_LOGIN;
            } else {
                error = EMError.EM_NO_ERROR;
                currentUser = username;
                connected = true;
                if (appContext != null) {
                    if (options.getAutoLogin()) {
                        prefs().edit().putString(KEY_USER, username).apply();
                    } else {
                        prefs().edit().remove(KEY_USER).apply();
                    }
                }
            }
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (error != EMError.EM_NO_ERROR) {
                    if (callback != null) {
                        callback.onError(error, error == EMError.INVALID_USER_NAME
                                ? "invalid user name" : "another user is logged in");
                    }
                    return;
                }
                for (EMConnectionListener l : connectionListeners) {
                    l.onConnected();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Signs out: ends any call, forgets the user; the callback gets onSuccess. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        logout(unbindToken);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public int logout(boolean unbindToken) {
        EMCallManager calls;
        synchronized (this) {
            calls = callManager;
        }
        calls.endOnLogout();
        synchronized (this) {
            currentUser = null;
            connected = false;
            if (appContext != null) {
                prefs().edit().remove(KEY_USER).apply();
            }
        }
        return EMError.EM_NO_ERROR;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The signed-in user name, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Hands the HMS push token to EMPushHelper (there is no server to send it to). */
    public void sendHMSPushTokenToServer(String appId, String token) {
        EMPushHelper.getInstance().onReceiveToken(EMPushType.HMSPUSH, token);
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Posts r to the main looper; runs it at once where there is no main looper (plain JVM). */
    static void runOnMain(Runnable r) {
        Looper main = null;
        try {
            main = Looper.getMainLooper();
        } catch (RuntimeException e) {
            main = null;
        }
        if (main == null) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }
}
