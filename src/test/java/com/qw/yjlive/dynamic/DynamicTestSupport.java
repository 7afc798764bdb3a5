package com.qw.yjlive.dynamic;

import static com.qw.yjlive.home.HomeTestSupport.writePng;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.DynamicApi;
import backend.Store;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * What the tests of the dynamics screens share besides HomeTestSupport: posts published from other
 * users' devices, the files on this device's album, and tapping in dialogs.
 */
public final class DynamicTestSupport {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private DynamicTestSupport() {
    }

    /** Sends a request from another device (token); returns the answer as JSON. */
    public static JsonObject send(String token, String path, RequestBody body) throws Exception {
        Request request = new Request.Builder()
                .url(BackendServer.baseUrl() + path)
                .header("Authorization", token)
                .post(body)
                .build();
        try (Response response = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    public static RequestBody json(JsonObject body) {
        return RequestBody.create(MediaType.parse("application/json"), body.toString());
    }

    /** Uploads a file from another device (common/upload); returns its URL. */
    public static String upload(String token, String fileName, byte[] data) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), data))
                .build();
        JsonObject answer = send(token, "common/upload", body);
        assertTrue(answer.toString(), "200".equals(answer.get("code").getAsString()));
        return answer.getAsJsonObject("data").get("url").getAsString();
    }

    /**
     * Publishes a post from the author's device (text, and the pictures or the video given), and
     * lets the review pass it when passed is true; returns its id.
     */
    public static long publish(String token, String text, List<String> pictures, String videoUrl, boolean passed)
            throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("dynamicType", videoUrl != null ? "3" : pictures != null ? "2" : "1");
        body.addProperty("visible", 1);
        body.addProperty("text", text);
        if (pictures != null) {
            JsonArray urls = new JsonArray();
            for (String p : pictures) {
                urls.add(p);
            }
            body.add("albumUrls", urls);
            body.addProperty("width", 100);
            body.addProperty("height", 100);
        }
        if (videoUrl != null) {
            body.addProperty("videoUrl", videoUrl);
            body.addProperty("width", 320);
            body.addProperty("height", 240);
        }
        JsonObject answer = send(token, "user/dynamic/add", json(body));
        assertTrue(answer.toString(), "200".equals(answer.get("code").getAsString()));
        long id = answer.getAsJsonObject("data").get("id").getAsLong();
        if (passed) {
            assertTrue(DynamicApi.review(id, true));
        }
        return id;
    }

    /** The posts the stand-in keeps, as it keeps them. */
    public static List<JsonObject> posts() {
        Store store = BackendServer.store();
        synchronized (store) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject p : store.posts) {
                copy.add(p.deepCopy());
            }
            return copy;
        }
    }

    /** The bytes of a PNG picture (see writePng). */
    public static byte[] png(int width, int height, int rgb) throws Exception {
        File file = File.createTempFile("picture", ".png");
        writePng(file, width, height, rgb);
        byte[] data = java.nio.file.Files.readAllBytes(file.toPath());
        file.delete();
        return data;
    }


    /** Makes the folder the album picker picks from (the newest files first). */
    public static File pickFolder(File folder) {
        folder.mkdirs();
        System.setProperty("yjlive.pickDir", folder.getAbsolutePath());
        return folder;
    }

    /** Forgets the picker's folder again (see pickFolder). */
    public static void clearPickFolder() {
        System.clearProperty("yjlive.pickDir");
    }



}
