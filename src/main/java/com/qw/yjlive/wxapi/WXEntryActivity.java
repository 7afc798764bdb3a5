/*
 * Hands each incoming Intent to the WeChat SDK, which calls back onReq or onResp on this activity.
 * A successful sign-in answer starts two chained GETs through get: requestAccessToken, then
 * requestUserInfo from inside the first answer's callback. Each HTTP answer comes back on OkHttp's
 * thread and is posted to mainHandler, so the JSON steps, fail and deliver all run on the main
 * thread. Every path that ends the flow calls finish, either directly, through fail, or through
 * deliver. The one OkHttpClient is built on first use and reused for both requests.
 */
package com.qw.yjlive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qw.yjlive.login.LoginActivity;
import com.qw.yjlive.mine_setting.MineSettingActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.api.ToastUtils;
import app.api.UserManager;
import app.api.share.ShareHelper;
import app.device.RxBus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信回调页: WeChat opens it with the answer to a sign-in request (ShareHelper.requestWechatAuth).
 * The one-time code is traded for the access token and openid, then for the user's profile, at
 * WeChat's web API; the result goes, as an Intent with openId, accessToken, refreshToken, scope,
 * nickname and headimgurl, to the screen that asked (UserManager.wxAuthRequester): 0 LoginActivity
 * (onNewIntent), 1 MineSettingActivity (onNewIntent, binding), 3 the one-tap page's
 * LoginChooseMobActivity (RxBus).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = "WXEntryActivity";

    /** The app's secret at the WeChat open platform. */
    public static final String WX_APP_SECRET = "wx_app_secret";

    /** WeChat's web API; the system property "yjlive.wxApiBase" points it elsewhere. */
    public static String getApiBase() {
        // Both endpoint paths are appended straight after this value, so a replacement base must
        // end with a slash.
        return System.getProperty("yjlive.wxApiBase", "https://api.weixin.qq.com/");
    }

    public IWXAPI api;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public OkHttpClient client;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ShareHelper.WX_APP_ID, true);
        // handleIntent returns false when the Intent carries nothing the SDK can dispatch; no
        // callback will follow, so the screen closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this newer Intent rather than the one the
        // activity was created with.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only sign-in answers go on; answers of any other command type close the screen without a
        // message.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            finish();
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A COMMAND_SENDAUTH answer is a SendAuth.Resp; its code is the one-time code
                // traded for the token next.
                requestAccessToken(((SendAuth.Resp) resp).code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showToast("取消授权");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showToast("拒绝授权");
                finish();
                break;
            // Every other error code, such as a failed send or an unsupported request, shows the
            // generic failure text.
            default:
                ToastUtils.showToast("微信授权失败");
                finish();
                break;
        }
    }

    /**
     * Built lazily on the first request and reused for the second; both timeouts are 15 seconds.
     */
    public final OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * code -> access_token, refresh_token, openid, scope
     */
    public final void requestAccessToken(String code) {
        // addQueryParameter encodes each value, so the code is sent as given.
        HttpUrl url = HttpUrl.get(getApiBase() + "sns/oauth2/access_token").newBuilder()
                .addQueryParameter("appid", ShareHelper.WX_APP_ID)
                .addQueryParameter("secret", WX_APP_SECRET)
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        get(url, new JsonCallback() {
            @Override
            public void onJson(JSONObject json) {
                String accessToken = json.optString("access_token");
                String openId = json.optString("openid");
                // An answer without access_token or openid is taken as an error; its errmsg is
                // shown if present, otherwise the default text.
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
                    fail(json.optString("errmsg", "微信授权失败"));
                    return;
                }
                // optString returns "" for a missing field, so refresh_token and scope may reach
                // the Intent as empty strings.
                requestUserInfo(accessToken, json.optString("refresh_token"), openId, json.optString("scope"));
            }
        });
    }

    /**
     * access_token + openid -> nickname, headimgurl
     */
    public final void requestUserInfo(final String accessToken, final String refreshToken, final String openId, final String scope) {
        HttpUrl url = HttpUrl.get(getApiBase() + "sns/userinfo").newBuilder()
                .addQueryParameter("access_token", accessToken)
                .addQueryParameter("openid", openId)
                .build();
        get(url, new JsonCallback() {
            @Override
            public void onJson(JSONObject json) {
                // Only a present, non-zero errcode counts as failure; an answer with errcode 0 or
                // none at all goes on.
                if (json.has("errcode") && json.optInt("errcode") != 0) {
                    fail(json.optString("errmsg", "获取微信用户信息失败"));
                    return;
                }
                Intent data = new Intent();
                data.putExtra("openId", openId);
                data.putExtra("accessToken", accessToken);
                data.putExtra("refreshToken", refreshToken);
                data.putExtra("scope", scope);
                data.putExtra("nickname", json.optString("nickname"));
                data.putExtra("headimgurl", json.optString("headimgurl"));
                deliver(data);
            }
        });
    }

    /**
     * 把授权结果交给发起授权的页面
     */
    public final void deliver(Intent data) {
        Log.d(TAG, "deliver: wxAuthRequester = " + UserManager.wxAuthRequester);
        // Requester 3 gets the Intent as an RxBus event; 1 opens MineSettingActivity, and any
        // other value, for example 0 or 2, opens LoginActivity.
        if (UserManager.wxAuthRequester == 3) {
            RxBus.getInstance().post(data);
        } else {
            data.setClass(this, UserManager.wxAuthRequester == 1 ? MineSettingActivity.class : LoginActivity.class);
            // With SINGLE_TOP and CLEAR_TOP, an existing instance of the target screen is brought
            // forward with the activities above it closed, and receives the data in onNewIntent.
            data.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(data);
        }
        // The screen closes on both branches once the result is handed over.
        finish();
    }

    public final void fail(String message) {
        ToastUtils.showToast(message);
        finish();
    }

    /**
     * An inner (non-static) class, so its implementations can call fail and deliver on this
     * activity.
     */
    public abstract class JsonCallback {
        public abstract void onJson(JSONObject json);
    }

    /** GET on OkHttp's thread; the answer is handled on the main thread. */
    public final void get(HttpUrl url, final JsonCallback callback) {
        // enqueue runs the call asynchronously; the OkHttp callbacks below run off the main
        // thread, which is why each one posts its UI work to mainHandler.
        getClient().newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed: " + call.request().url(), e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fail("网络请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the response is closed; a missing body becomes
                // "", which then fails to parse.
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                JSONObject json;
                try {
                    // A non-2xx status and an unparsable body both end as null; for example, an
                    // HTTP 500 answer leads to the generic "网络请求失败" toast on the main thread.
                    json = response.isSuccessful() ? new JSONObject(body) : null;
                } catch (Exception e) {
                    json = null;
                }
                // Copied into a final local so the Runnable can capture it.
                final JSONObject result = json;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            fail("网络请求失败");
                            return;
                        }
                        callback.onJson(result);
                    }
                });
            }
        });
    }
}
