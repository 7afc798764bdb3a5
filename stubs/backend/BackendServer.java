/*
 * Stand-in for the app's backend server: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that answers the paths of app.api.ApiService from state kept in memory
 * (users, tokens, SMS codes, follows, coins, posts, uploads). It runs in the same JVM as the app
 * under Robolectric (the tests and the start command). Every answer is computed from what was sent
 * before; nothing is canned.
 *
 * Use: BackendServer.start() returns "http://127.0.0.1:PORT/" and sets the system property
 * "yjlive.baseUrl" (UserManager.baseUrl reads it when that class loads); reset() empties the
 * state; stop() ends the server. Answers use the app's envelope {"code","msg","data"}
 * (NetBaseResponseBean) with HTTP status 200, because the app reads the code from the body.
 *
 * Adding endpoints: write a class with "static void register(Routes routes)" that adds its routes
 * (routes.get/post for public paths, routes.authGet/authPost for paths that need the token), and
 * call it in the static block below. A handler gets a Call (query, JSON body, multipart parts, the
 * token's user, the store) and returns the "data" of the answer, or a Reply for another message,
 * or throws ApiError for an error code.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class BackendServer {

    /** The system property that carries the base URL to UserManager.baseUrl. */
    public static final String BASE_URL_PROPERTY = "yjlive.baseUrl";

    /** The system property that points app.device.DownloadHelper's downloads at this server. */
    public static final String DOWNLOAD_BASE_PROPERTY = "yjlive.downloadBase";

    /** Prefix of the tokens the one-tap sign-in stand-in hands out: "onetap-" + phone number. */
    public static final String ONE_TAP_PREFIX = "onetap-";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final Routes ROUTES = new Routes();
    private static final Store STORE = new Store();
    private static final List<String> REQUEST_LOG = Collections.synchronizedList(new ArrayList<String>());

    private static HttpServer server;
    private static String baseUrl;

    static {
        FilesApi.register(ROUTES);
        AccountApi.register(ROUTES);
        HomeApi.register(ROUTES);
        DynamicApi.register(ROUTES);
        MineApi.register(ROUTES);
        ProfileApi.register(ROUTES);
        AnchorApi.register(ROUTES);
        ChatApi.register(ROUTES);
        // After AnchorApi: CallApi takes over business/callLog/add for calls and passes the rest on.
        CallApi.register(ROUTES);
        PayApi.register(ROUTES);
    }

    private BackendServer() {
    }

    /** Starts the server once (later calls return the same URL); returns "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        server = openLoopback("backend-stand-in", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(BASE_URL_PROPERTY, baseUrl);
        // Downloads from outside hosts (the upgrade package) come from this server too (DownloadHelper).
        System.setProperty(DOWNLOAD_BASE_PROPERTY, baseUrl);
        // The pay server (UserManager.requestPayUrl) and its pages are here too (PayApi).
        System.setProperty(PayApi.PAY_BASE_PROPERTY, baseUrl);
        // CallReceiver's report host too (com.hyphenate.easeui.hx.CallReceiver.UPLOAD_HOST_PROPERTY).
        System.setProperty("yjlive.callReceiverHost", baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            close(server);
            server = null;
            baseUrl = null;
            System.clearProperty(BASE_URL_PROPERTY);
            System.clearProperty(DOWNLOAD_BASE_PROPERTY);
            System.clearProperty(PayApi.PAY_BASE_PROPERTY);
            System.clearProperty("yjlive.callReceiverHost");
        }
    }

    /**
     * A started HTTP server on 127.0.0.1 at a free port (its URL: "http://127.0.0.1:PORT/"),
     * answering every path through handler on daemon threads; also the WeChat API stand-in's.
     */
    public static HttpServer openLoopback(final String threadName, HttpHandler handler) {
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(threadName + " could not open a port", e);
        }
        s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, threadName);
                t.setDaemon(true);
                return t;
            }
        }));
        s.createContext("/", handler);
        s.start();
        return s;
    }

    /** Stops a server of openLoopback and its threads. */
    public static void close(HttpServer s) {
        s.stop(0);
        ((ExecutorService) s.getExecutor()).shutdownNow();
    }

    /** Forgets every user, token, code, upload and logged request; the server keeps running. */
    public static void reset() {
        synchronized (STORE) {
            STORE.clear();
        }
        REQUEST_LOG.clear();
    }

    /** The base URL while running ("http://127.0.0.1:PORT/"), else null. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    public static Store store() {
        return STORE;
    }

    public static Routes routes() {
        return ROUTES;
    }

    /** The last SMS code sent to this number (like the phone's inbox), or null. */
    public static String lastSmsCode(String phone) {
        synchronized (STORE) {
            return STORE.lastSmsCode(phone);
        }
    }

    /** The one-tap sign-in token that stands for this phone number (the SecVerify stand-in hands it out). */
    public static String oneTapToken(String phone) {
        return ONE_TAP_PREFIX + phone;
    }

    /** The phone number a one-tap token stands for, or null when it is not such a token. */
    public static String phoneOfOneTapToken(String token) {
        if (token == null || !token.startsWith(ONE_TAP_PREFIX)) {
            return null;
        }
        String phone = token.substring(ONE_TAP_PREFIX.length());
        return Store.isPhoneNumber(phone) ? phone : null;
    }

    /** "METHOD path -> code" for each request served since the last reset, oldest first. */
    public static List<String> requestLog() {
        synchronized (REQUEST_LOG) {
            return new ArrayList<String>(REQUEST_LOG);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            Call call = new Call(method, path, query, exchange.getRequestHeaders(), body, STORE);
            Routes.Route route = ROUTES.find(method, path);

            Reply reply;
            byte[] bytes;
            synchronized (STORE) {
                if (route == null) {
                    reply = Reply.error("404", "no such endpoint: " + method + " " + path).withStatus(404);
                } else {
                    reply = dispatch(route, call);
                }
                // The envelope is written under the lock too, so no handler changes the data meanwhile.
                bytes = reply.bytes != null ? reply.bytes : envelope(reply).getBytes(StandardCharsets.UTF_8);
            }
            REQUEST_LOG.add(method + " " + path + " -> " + reply.code);
            send(exchange, reply.httpStatus, reply.contentType, bytes);
        } catch (Throwable t) {
            t.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("code", "500");
            o.addProperty("msg", "服务器内部错误");
            send(exchange, 500, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Runs the handler under the store's lock; the token is checked first for routes that need it. */
    private static Reply dispatch(Routes.Route route, Call call) {
        try {
            if (route.auth) {
                call.authenticate();
            }
            Object result = route.handler.handle(call);
            if (result instanceof Reply) {
                return (Reply) result;
            }
            return Reply.ok(result);
        } catch (ApiError e) {
            return Reply.error(e.code, e.getMessage());
        }
    }

    private static String envelope(Reply reply) {
        JsonObject o = new JsonObject();
        o.addProperty("code", reply.code);
        o.addProperty("msg", reply.msg);
        if (reply.data != null) {
            o.add("data", GSON.toJsonTree(reply.data));
        }
        return GSON.toJson(o);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                map.put(name, value);
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
