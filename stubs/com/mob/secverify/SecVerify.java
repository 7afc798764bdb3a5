package com.mob.secverify;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;
import com.mob.secverify.core.TokenFetcher;
import com.mob.secverify.core.InternalCallback;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.utils.VerifyUtils;
import com.mob.secverify.ui.AuthPageActivity;
import com.mob.secverify.ui.component.CommonProgressDialog;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here). It models the phone's SIM
 * card (number and operator, set with {@link #setSimCard}; by default {@link #DEFAULT_PHONE} on
 * China Mobile) instead of asking the operator's network. verify() opens the stand-in auth page
 * (com.mob.secverify.ui.AuthPageActivity, to be registered in the manifest) showing the masked
 * number; its sign-in button yields a VerifyResult whose token is "onetap-" + the SIM's number,
 * which the backend stand-in turns back into the phone number. Every answer reaches the app's
 * callbacks on the main thread, posted to the main looper.
 */
public class SecVerify {

    /** The SIM's number when none was set. */
    public static final String DEFAULT_PHONE = "13800138000";
    public static final String DEFAULT_OPERATOR = "CMCC";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static String simPhone = DEFAULT_PHONE;
    private static String simOperator = DEFAULT_OPERATOR;
    private static boolean mobileDataEnabled = true;

    private static int timeOut = 4000;
    private static boolean debugMode;
    private static boolean useCache = true;
    private static boolean autoFinish = true;
    private static boolean otherLoginAutoFinish = true;
    private static UiSettings uiSettings;
    private static OAuthPageEventCallback pageEventCallback;

    private static VerifyCallback pendingCallback;
    private static OAuthPageEventCallback.OAuthPageEventResultCallback pageEvents;
    private static AuthPageActivity page;

    private SecVerify() {
    }

    // ---- the modelled phone -------------------------------------------------------------------

    /**
     * Sets the SIM card: its number and operator ("CMCC", "CUCC" or "CTCC"). A null phone means
     * no SIM card (one-tap sign-in is then unsupported).
     */
    public static synchronized void setSimCard(String phone, String operator) {
        simPhone = phone;
        simOperator = operator;
    }

    public static synchronized String getSimPhone() {
        return simPhone;
    }

    public static synchronized String getSimOperator() {
        return simOperator;
    }

    public static synchronized boolean isMobileDataEnabled() {
        return mobileDataEnabled;
    }

    /** Back to the default SIM and settings, no page, no pending call (for a fresh run). */
    public static synchronized void reset() {
        simPhone = DEFAULT_PHONE;
        simOperator = DEFAULT_OPERATOR;
        mobileDataEnabled = true;
        timeOut = 4000;
        debugMode = false;
        useCache = true;
        autoFinish = true;
        otherLoginAutoFinish = true;
        uiSettings = null;
        pageEventCallback = null;
        pendingCallback = null;
        pageEvents = null;
        page = null;
    }

    /** The number as the auth page shows it, e.g. "138****8000". */
    public static String getMaskedPhone() {
        String phone = getSimPhone();
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    // ---- settings -----------------------------------------------------------------------------

    public static void setTimeOut(int millis) {
        timeOut = millis;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setUseCache(boolean cache) {
        useCache = cache;
    }

    /** Whether the auth page closes by itself once the sign-in result is delivered. */
    public static void autoFinishOAuthPage(boolean finish) {
        autoFinish = finish;
    }

    /** Whether the auth page closes by itself when the user picks another way to sign in. */
    public static void otherLoginAutoFinishOAuthPage(boolean finish) {
        otherLoginAutoFinish = finish;
    }

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    public static UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The handlers of the auth page events, asked for before each page opens. */
    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
        pageEventCallback = callback;
    }

    // ---- calls --------------------------------------------------------------------------------

    /** Whether this phone can sign in with one tap: a SIM of a known operator and cellular data on. */
    public static boolean isVerifySupport() {
        return VerifyUtils.getOperatorType() > 0;
    }

    /**
     * Fetches the masked number ahead of the auth page; answers a
     * com.mob.secverify.pure.entity.PreVerifyResult, or a VerifyException.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void preVerify(final OperationCallback callback) {
        if (callback == null) {
            return;
        }
        final VerifyException error = checkEnvironment();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFailure(error);
                } else {
                    callback.onComplete(new PreVerifyResult(getMaskedPhone(), getSimOperator()));
                }
            }
        });
    }

    /**
     * Opens the auth page. The callback hears the sign-in result (after the user taps the sign-in
     * button), a failure, the user leaving the page, or the user choosing another way.
     */
    public static void verify(final VerifyCallback callback) {
        if (callback == null) {
            return;
        }
        VerifyException error = checkEnvironment();
        Context context = MobSDK.getContext();
        if (error == null && context == null) {
            error = new VerifyException(VerifyException.CODE_PAGE_OPEN, "No application context");
        }
        if (error != null) {
            postFailure(callback, error);
            return;
        }
        AuthPageActivity old;
        synchronized (SecVerify.class) {
            old = page;
            page = null;
            pendingCallback = callback;
            pageEvents = new OAuthPageEventCallback.OAuthPageEventResultCallback();
        }
        if (old != null) {
            old.finish();
        }
        if (pageEventCallback != null) {
            pageEventCallback.initCallback(pageEvents);
        }
        try {
            Intent intent = new Intent(context, AuthPageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            synchronized (SecVerify.class) {
                pendingCallback = null;
            }
            postFailure(callback, new VerifyException(VerifyException.CODE_PAGE_OPEN, "The auth page could not be opened", e));
        }
    }

    /** Closes the auth page, if one is open. */
    public static void finishOAuthPage() {
        AuthPageActivity current;
        synchronized (SecVerify.class) {
            current = page;
        }
        CommonProgressDialog.dismissProgressDialog();
        if (current != null && !current.isFinishing()) {
            current.finish();
        }
    }

    private static VerifyException checkEnvironment() {
        if (!MobSDK.isPolicyGranted()) {
            return new VerifyException(VerifyException.CODE_POLICY_NOT_GRANTED, "The privacy policy has not been granted");
        }
        switch (VerifyUtils.getOperatorType()) {
            case -1:
                return new VerifyException(VerifyException.CODE_NO_SIM, "No SIM card");
            case -2:
                return new VerifyException(VerifyException.CODE_CELLULAR_DISABLED, "Cellular data is off");
            case 0:
                return new VerifyException(VerifyException.CODE_UNSUPPORTED_OPERATOR, "Unsupported operator");
            default:
                return null;
        }
    }

    private static void postFailure(final VerifyCallback callback, final VerifyException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    private static synchronized VerifyCallback takePending() {
        VerifyCallback callback = pendingCallback;
        pendingCallback = null;
        return callback;
    }

    private static synchronized OAuthPageEventCallback.OAuthPageEventResultCallback events() {
        return pageEvents;
    }

    // ---- called by the auth page --------------------------------------------------------------

    public static void onPageCreated(AuthPageActivity activity) {
        synchronized (SecVerify.class) {
            page = activity;
        }
        final OAuthPageEventCallback.OAuthPageEventResultCallback events = events();
        if (events != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    events.firePageOpened();
                }
            });
        }
    }

    public static void onCheckboxChanged(boolean checked) {
        OAuthPageEventCallback.OAuthPageEventResultCallback events = events();
        if (events != null) {
            events.fireCheckboxStatusChanged(checked);
        }
    }

    /**
     * The sign-in button was tapped with the agreement ticked: the operator's token for the SIM's
     * number is fetched and delivered (once per verify call) on the main looper.
     */
    public static void onLoginClicked(final AuthPageActivity activity) {
        OAuthPageEventCallback.OAuthPageEventResultCallback events = events();
        if (events != null) {
            events.fireLoginBtnClicked();
        }
        final VerifyCallback callback = takePending();
        if (callback == null) {
            return;
        }
        final VerifyException error = checkEnvironment();
        if (error != null) {
            postFailure(callback, error);
            return;
        }
        CommonProgressDialog.showProgressDialog(activity);
        final String operator = getSimOperator();
        final String opToken = "op-" + operator.toLowerCase() + "-" + Long.toHexString(System.nanoTime());
        new TokenFetcher().fetchToken(false, new InternalCallback<String>() {
            @Override
            public void onSuccess(final String token) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (autoFinish) {
                            CommonProgressDialog.dismissProgressDialog();
                            activity.finish();
                        }
                        callback.onComplete(new VerifyResult(opToken, token, operator));
                    }
                });
            }

            @Override
            public void onFailure(com.mob.secverify.exception.VerifyException e) {
                CommonProgressDialog.dismissProgressDialog();
                postFailure(callback, e);
            }
        });
    }

    /** The user picked another way to sign in on the auth page. */
    public static void onOtherLogin(AuthPageActivity activity) {
        final VerifyCallback callback = takePending();
        if (otherLoginAutoFinish) {
            activity.finish();
        }
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onOtherLogin();
                }
            });
        }
    }

    /** The user left the auth page (back or its close button). */
    public static void onUserCancel(AuthPageActivity activity) {
        final VerifyCallback callback = takePending();
        activity.finish();
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUserCanceled();
                }
            });
        }
    }

    public static void onPageDestroyed(AuthPageActivity activity) {
        synchronized (SecVerify.class) {
            if (page == activity) {
                page = null;
            }
        }
        final OAuthPageEventCallback.OAuthPageEventResultCallback events = events();
        if (events != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    events.firePageClosed();
                }
            });
        }
    }
}
