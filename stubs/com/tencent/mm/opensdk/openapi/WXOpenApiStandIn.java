/*
 * Answers the code-for-token and profile requests over HTTP on the loopback address, using the
 * codes and tokens WXStandInClient keeps; start() puts the server's address in a system property
 * and stop() clears it, so the address can only be read between those two calls.
 */
package com.tencent.mm.opensdk.openapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for WeChat's open platform web API (api.weixin.qq.com, not reachable here): a small
 * HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) answering
 * GET sns/oauth2/access_token (code -> access_token, refresh_token, openid, scope) and
 * GET sns/userinfo (access_token + openid -> the profile), from the codes the stand-in WeChat
 * client (WXStandInClient) issued. start() sets the system property {@link #BASE_URL_PROPERTY},
 * which the app's WeChat entry screen reads for the API's address.
 */
public final class WXOpenApiStandIn {

    public static final String BASE_URL_PROPERTY = "yjlive.wxApiBase";

    private static HttpServer server;
    private static String baseUrl;

    private WXOpenApiStandIn() {
    }

    /** Starts the server once (later calls return the same URL); returns "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        server = BackendServer.openLoopback("wechat-api-stand-in", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(BASE_URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            BackendServer.close(server);
            server = null;
            baseUrl = null;
            System.clearProperty(BASE_URL_PROPERTY);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if ("/sns/oauth2/access_token".equals(path)) {
                body = accessToken(query).toString();
            } else if ("/sns/userinfo".equals(path)) {
                body = userInfo(query).toString();
            } else {
                body = error(40066, "invalid url").toString();
            }
        } catch (JSONException e) {
            body = "{\"errcode\":-1,\"errmsg\":\"system error\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JSONObject accessToken(Map<String, String> q) throws JSONException {
        // The secret is only checked for being present, while WeChat's web API rejects a secret
        // that does not belong to the app.
        if (isEmpty(q.get("appid")) || isEmpty(q.get("secret"))) {
            return error(41002, "appid or secret missing");
        }
        if (!"authorization_code".equals(q.get("grant_type"))) {
            return error(40002, "invalid grant_type");
        }
        String[] tokens = WXStandInClient.redeemCode(q.get("appid"), q.get("code"));
        if (tokens == null) {
            return error(40029, "invalid code");
        }
        return new JSONObject()
                .put("access_token", tokens[0])
                .put("expires_in", 7200)
                .put("refresh_token", tokens[1])
                .put("openid", tokens[2])
                .put("scope", tokens[3]);
    }

    private static JSONObject userInfo(Map<String, String> q) throws JSONException {
        WXStandInClient.Account account = WXStandInClient.accountOf(q.get("access_token"), q.get("openid"));
        if (account == null) {
            return error(40001, "invalid access_token or openid");
        }
        // The sex, province, city and country values are fixed here, whereas WeChat returns the
        // user's own profile values.
        return new JSONObject()
                .put("openid", account.openId)
                .put("nickname", account.nickname)
                .put("sex", 0)
                .put("province", "")
                .put("city", "")
                .put("country", "CN")
                .put("headimgurl", account.headimgurl)
                .put("privilege", new JSONArray());
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("errcode", code).put("errmsg", message);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }
}
