package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the WeChat client app and its accounts (not available here). The WeChat account
 * signed in on the phone is set with {@link #setAccount} (a default one otherwise); whether the
 * user consents to a sign-in request is set with {@link #setUserApproves} (yes by default).
 * A sign-in request (SendAuth.Req) is answered like WeChat does: on the main looper WeChat opens
 * the app's "<package>.wxapi.WXEntryActivity" with a SendAuth.Resp in the extras, holding a
 * one-time code; the app trades the code for an access token and the user's profile at the open
 * platform's web API, which {@link WXOpenApiStandIn} serves from the codes issued here.
 */
public final class WXStandInClient {

    public static final String DEFAULT_OPEN_ID = "oWx0000000000000000000000001";
    public static final String DEFAULT_NICKNAME = "微信用户";
    public static final String DEFAULT_AVATAR = "https://example.invalid/wx/avatar.png";

    /** A WeChat account: its id for the app (openid) and profile. */
    public static final class Account {
        public final String openId;
        public final String nickname;
        public final String headimgurl;

        public Account(String openId, String nickname, String headimgurl) {
            this.openId = openId;
            this.nickname = nickname;
            this.headimgurl = headimgurl;
        }
    }

    /** What a code or access token was issued for. */
    static final class Grant {
        final String appId;
        final String scope;
        final Account account;
        final long expiresAt;

        Grant(String appId, String scope, Account account, long expiresAt) {
            this.appId = appId;
            this.scope = scope;
            this.account = account;
            this.expiresAt = expiresAt;
        }
    }

    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    private static final long TOKEN_LIFETIME_MS = 7200 * 1000L;
    private static final AtomicLong counter = new AtomicLong();
    private static final Map<String, Grant> codes = new HashMap<String, Grant>();
    private static final Map<String, Grant> accessTokens = new HashMap<String, Grant>();
    private static final Map<String, Grant> refreshTokens = new HashMap<String, Grant>();

    private static volatile Account account = new Account(DEFAULT_OPEN_ID, DEFAULT_NICKNAME, DEFAULT_AVATAR);
    private static volatile boolean userApproves = true;

    private WXStandInClient() {
    }

    public static void setAccount(String openId, String nickname, String headimgurl) {
        account = new Account(openId, nickname, headimgurl);
    }

    /** Whether the user taps "agree" on WeChat's sign-in consent screen. */
    public static void setUserApproves(boolean approves) {
        userApproves = approves;
    }

    /** Back to the default account and consent; forgets every code and token. */
    public static synchronized void reset() {
        account = new Account(DEFAULT_OPEN_ID, DEFAULT_NICKNAME, DEFAULT_AVATAR);
        userApproves = true;
        codes.clear();
        accessTokens.clear();
        refreshTokens.clear();
    }

    /** WeChat's handling of a request the app sent (only sign-in requests get an answer). */
    static void answer(final Context context, String appId, BaseReq req) {
        if (!(req instanceof SendAuth.Req)) {
            return;
        }
        SendAuth.Req auth = (SendAuth.Req) req;
        final SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = auth.transaction;
        resp.state = auth.state;
        resp.lang = "zh_CN";
        resp.country = "CN";
        if (userApproves && account != null) {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = issueCode(appId, auth.scope);
            WXOpenApiStandIn.start();
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            resp.errStr = "用户拒绝授权";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String pkg = context.getPackageName();
                Intent intent = new Intent();
                intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (RuntimeException ignored) {
                    // the app has no entry screen: WeChat drops the answer
                }
            }
        });
    }

    private static synchronized String issueCode(String appId, String scope) {
        String code = "wxcode" + counter.incrementAndGet() + Long.toHexString(System.nanoTime());
        codes.put(code, new Grant(appId, scope, account, System.currentTimeMillis() + CODE_LIFETIME_MS));
        return code;
    }

    /**
     * Trades a code (once) for tokens: {access_token, refresh_token, openid, scope}, or null
     * when the code is unknown, used, expired or was issued to another app.
     */
    static synchronized String[] redeemCode(String appId, String code) {
        Grant grant = code == null ? null : codes.remove(code);
        if (grant == null || grant.expiresAt < System.currentTimeMillis()
                || (grant.appId != null && !grant.appId.equals(appId))) {
            return null;
        }
        long n = counter.incrementAndGet();
        String accessToken = "wxat" + n + Long.toHexString(System.nanoTime());
        String refreshToken = "wxrt" + n + Long.toHexString(System.nanoTime());
        Grant tokenGrant = new Grant(appId, grant.scope, grant.account, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        accessTokens.put(accessToken, tokenGrant);
        refreshTokens.put(refreshToken, tokenGrant);
        return new String[]{accessToken, refreshToken, grant.account.openId, grant.scope == null ? "" : grant.scope};
    }

    /** The account an access token was issued for, or null when it is unknown or expired. */
    static synchronized Account accountOf(String accessToken, String openId) {
        Grant grant = accessToken == null ? null : accessTokens.get(accessToken);
        if (grant == null || grant.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        if (openId != null && !openId.equals(grant.account.openId)) {
            return null;
        }
        return grant.account;
    }
}
