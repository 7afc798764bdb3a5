package app.common.module.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import app.api.LogUtils;
import app.api.network.NetworkUtils;

/**
 * Results of the push service's alias, tag and mobile-number operations (PushMessageReceiver hands
 * them over). Each is logged; an alias operation that failed because the push service timed out
 * or was busy is sent again a minute later, at most MAX_RETRIES times, so the signed-in user's
 * alias still binds (or unbinds) once the service answers.
 */
public class TagAliasResultHandler {

    private static final String TAG = "TagAliasResult";

    /** 超时 / 服务繁忙: the push service's codes for an operation that may be tried again. */
    public static final int ERROR_TIMEOUT = 6002;
    public static final int ERROR_BUSY = 6014;
    public static final int MAX_RETRIES = 3;
    public static final long RETRY_DELAY_MS = 60 * 1000L;

    private static final TagAliasResultHandler INSTANCE = new TagAliasResultHandler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int aliasRetries;

    private TagAliasResultHandler() {
    }

    public static TagAliasResultHandler getInstance() {
        return INSTANCE;
    }

    public void onAliasResult(Context context, JPushMessage message) {
        LogUtils.d(TAG, "alias result: " + message);
        if (message.getErrorCode() == 0) {
            aliasRetries = 0;
            return;
        }
        if (!isRetriable(message.getErrorCode()) || aliasRetries >= MAX_RETRIES) {
            LogUtils.e(TAG, "alias operation failed, code " + message.getErrorCode());
            aliasRetries = 0;
            return;
        }
        aliasRetries++;
        final Context appContext = context.getApplicationContext();
        final int sequence = message.getSequence();
        final String alias = message.getAlias();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtils.isNetworkAvailable(appContext)) {
                    LogUtils.e(TAG, "no network, alias operation dropped");
                    aliasRetries = 0;
                    return;
                }
                // 别名为空表示删除别名
                if (alias == null) {
                    JPushInterface.deleteAlias(appContext, sequence);
                } else {
                    JPushInterface.setAlias(appContext, sequence, alias);
                }
            }
        }, RETRY_DELAY_MS);
    }

    public void onTagResult(Context context, JPushMessage message) {
        LogUtils.d(TAG, "tag result: " + message);
    }

    public void onCheckTagResult(Context context, JPushMessage message) {
        LogUtils.d(TAG, "check tag result: " + message);
    }

    public void onMobileNumberResult(Context context, JPushMessage message) {
        LogUtils.d(TAG, "mobile number result: " + message);
    }

    private static boolean isRetriable(int errorCode) {
        return errorCode == ERROR_TIMEOUT || errorCode == ERROR_BUSY;
    }
}
