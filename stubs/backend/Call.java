/*
 * Stand-in for the app's backend server: one request as a handler sees it (see BackendServer):
 * query parameters, headers, the JSON body, multipart parts, and the user of the token.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.Headers;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Call {

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        /** The file name the client gave, or null for a plain field. */
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    public final String path;
    private final Map<String, String> query;
    private final Headers headers;
    private final byte[] body;
    private final Store store;
    private JsonElement json;
    private List<Part> parts;
    private User user;
    private String token;

    Call(String method, String path, Map<String, String> query, Headers headers, byte[] body, Store store) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
        this.store = store;
    }

    public Store store() {
        return store;
    }

    /** The user of the token (routes added with authGet/authPost); null on public routes. */
    public User user() {
        return user;
    }

    /** The token the request carried, as sent in "Authorization" ("Bearer " left off). */
    public String token() {
        if (token == null) {
            String t = header("Authorization");
            if (t != null && t.regionMatches(true, 0, "Bearer ", 0, 7)) {
                t = t.substring(7);
            }
            token = t == null ? "" : t.trim();
        }
        return token;
    }

    /** The user of the token, or the "401" answer for a missing or unknown token. */
    User authenticate() {
        User u = store.userByToken(token());
        if (u == null) {
            throw ApiError.unauthorized();
        }
        user = u;
        return u;
    }

    public String header(String name) {
        return headers == null ? null : headers.getFirst(name);
    }

    /** A query parameter, or null. */
    public String query(String name) {
        return query.get(name);
    }

    public int queryInt(String name, int fallback) {
        return (int) queryLong(name, fallback);
    }

    public long queryLong(String name, long fallback) {
        String v = query.get(name);
        if (v == null || v.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.fail("参数格式错误: " + name);
        }
    }

    /** The part of the path under a route ending in "/*". */
    public String pathRest(String routePrefix) {
        return path.length() > routePrefix.length() ? path.substring(routePrefix.length()) : "";
    }

    public byte[] bodyBytes() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as JSON (JsonNull when empty); a body that is not JSON answers an error. */
    public JsonElement json() {
        if (json == null) {
            String text = bodyText().trim();
            if (text.isEmpty()) {
                json = JsonNull.INSTANCE;
            } else {
                try {
                    json = JsonParser.parseString(text);
                } catch (JsonSyntaxException e) {
                    throw ApiError.fail("请求数据格式错误");
                }
            }
        }
        return json;
    }

    /** The body as a JSON object (empty when the body is empty or not an object). */
    public JsonObject jsonObject() {
        JsonElement e = json();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A field of the JSON body as text (numbers and booleans too), or null when absent or null. */
    public String str(String field) {
        return text(jsonObject().get(field));
    }

    /** A JSON value as text (numbers and booleans too), or null when absent or null. */
    static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The text without surrounding blanks, or null when it is null or blank. */
    static String trim(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        return s.isEmpty() ? null : s;
    }

    /** The whole number the text holds, or null when it holds none. */
    static Long longOf(String s) {
        s = trim(s);
        if (s == null) {
            return null;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The time now as the server writes it. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The body read into a class or type with Gson (field names as in the app's beans). */
    public <T> T bodyAs(Type type) {
        try {
            return BackendServer.GSON.fromJson(json(), type);
        } catch (JsonSyntaxException e) {
            throw ApiError.fail("请求数据格式错误");
        }
    }

    /** The parts of a multipart/form-data body (empty for other bodies). */
    public List<Part> parts() {
        if (parts == null) {
            parts = parseMultipart(header("Content-Type"), body);
        }
        return parts;
    }

    /** The first part of this name, or null. */
    public Part part(String name) {
        for (Part p : parts()) {
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    static List<Part> parseMultipart(String contentType, byte[] body) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return Collections.emptyList();
        }
        String boundary = null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase().startsWith("boundary=")) {
                boundary = param.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return Collections.emptyList();
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> result = new ArrayList<Part>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            result.add(new Part(name, fileName, type, data));
            pos = next;
        }
        return result;
    }

    private static String headerParam(String line, String param) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(param + "=")) {
                String v = piece.substring(param.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
