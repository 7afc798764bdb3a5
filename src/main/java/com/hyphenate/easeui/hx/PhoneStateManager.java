package com.hyphenate.easeui.hx;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.api.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the phone's own call state (TelephonyManager.CALL_STATE_IDLE / RINGING / OFFHOOK) to the
 * call screens, so a GSM call can pause the voice and video of the app's call. The system is
 * listened to only while at least one callback is added.
 */
public class PhoneStateManager {

    public interface PhoneStateCallback {
        void onCallStateChanged(int state, String phoneNumber);
    }

    private static PhoneStateManager instance;

    private final Context appContext;
    private final TelephonyManager telephonyManager;
    private final List<PhoneStateCallback> stateCallbacks = new CopyOnWriteArrayList<>();
    private boolean listening;

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            for (PhoneStateCallback callback : stateCallbacks) {
                callback.onCallStateChanged(state, phoneNumber);
            }
        }
    };

    private PhoneStateManager(Context context) {
        appContext = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static synchronized PhoneStateManager get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new PhoneStateManager(app);
        }
        return instance;
    }

    public synchronized void addStateCallback(PhoneStateCallback callback) {
        if (callback == null || stateCallbacks.contains(callback)) {
            return;
        }
        stateCallbacks.add(callback);
        if (!listening) {
            listen(PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public synchronized void removeStateCallback(PhoneStateCallback callback) {
        stateCallbacks.remove(callback);
        if (stateCallbacks.isEmpty() && listening) {
            listen(PhoneStateListener.LISTEN_NONE);
        }
    }

    private void listen(int events) {
        if (telephonyManager == null) {
            return;
        }
        try {
            telephonyManager.listen(phoneStateListener, events);
            listening = events != PhoneStateListener.LISTEN_NONE;
        } catch (SecurityException e) {
            // Newer systems want READ_PHONE_STATE for the call state; the call goes on without it.
            LogUtils.log("PhoneStateManager: " + e.getMessage());
            listening = false;
        }
    }
}
