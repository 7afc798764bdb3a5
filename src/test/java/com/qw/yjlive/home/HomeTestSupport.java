package com.qw.yjlive.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.qw.commonutilslib.bean.NetBaseResponseBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import app.api.ApiClient;
import app.api.UserManager;
import app.api.callback.DataCallback;
import backend.BackendServer;
import backend.Store;
import backend.User;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * What the tests share: the backend stand-in, users made on it, the signed-in user of the app,
 * requests sent from other users' devices, waiting on the main looper, the home screen started as
 * the app starts it, and finding texts in views.
 */
public final class HomeTestSupport {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private HomeTestSupport() {
    }

    /**
     * Starts the backend stand-in afresh and points the app at it; the device has no position, and
     * the app may locate it (location permission granted).
     */
    public static void startBackend() {
        System.setProperty("java.awt.headless", "true");
        // On a device utilcode's provider binds the library to the new process's application;
        // Robolectric starts no providers, and the library's statics outlive a test's application.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        UserManager.baseUrl = BackendServer.start();
        BackendServer.reset();
        ApiClient.getInstance().initClient();
        UserManager.getInstance().setUserToken("");
        UserManager.getInstance().setAnchorDetails(new ArrayList<>());
        LocationClient.clearDevicePosition();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A user who signed up with this sex ("0" man, "1" woman), nickname and age. */
    public static User newUser(String sex, String nickName, int age) {
        Store store = BackendServer.store();
        synchronized (store) {
            User u = store.newUser();
            u.sex = sex;
            u.nickName = nickName;
            u.age = age;
            return u;
        }
    }

    /** A user who signed up with this sex ("0" man, "1" woman) and nickname. */
    public static User newUser(String sex, String nickName) {
        Store store = BackendServer.store();
        synchronized (store) {
            User u = store.newUser();
            u.sex = sex;
            u.nickName = nickName;
            return u;
        }
    }

    /** The user's coins on the server. */
    public static long coins(User u) {
        synchronized (BackendServer.store()) {
            return u.currencyNumber;
        }
    }

    /** Signs the user in on some device (it is online); returns its token. */
    public static String signIn(User u) {
        Store store = BackendServer.store();
        synchronized (store) {
            return store.issueToken(u);
        }
    }

    /** Signs the user in on this device: the app holds its token and has loaded its profile. */
    public static void signInApp(User u) throws Exception {
        UserManager.getInstance().setUserToken(signIn(u));
        final boolean[] done = new boolean[1];
        ApiClient.getInstance().loadUserDetail(new DataCallback() {
            @Override
            public void onResult(NetBaseResponseBean response) {
                done[0] = true;
            }

            @Override
            public void onMessage(String message) {
                done[0] = true;
            }
        });
        idleUntil("profile loaded", () -> done[0] && UserManager.getInstance().getUserInfo() != null);
    }

    /** Sends a JSON body from another device of the user (token); returns the answer's body. */
    public static String post(String token, String path, JsonObject body) throws Exception {
        Request request = new Request.Builder()
                .url(BackendServer.baseUrl() + path)
                .header("Authorization", token)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .build();
        try (Response response = HTTP.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** The user's device reports its position (system/position/add). */
    public static void sendPosition(String token, double longitude, double latitude, String city) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("longitude", longitude);
        body.addProperty("latitude", latitude);
        body.addProperty("city", city);
        String answer = post(token, "system/position/add", body);
        assertTrue(answer, answer.contains("\"200\""));
    }

    /** The user's device uploads a short video (system/user/myVideoUpload): a small MP4 box header. */
    public static void uploadVideo(String token) throws Exception {
        byte[] mp4 = new byte[64];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'};
        System.arraycopy(head, 0, mp4, 0, head.length);
        RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("width", "360")
                .addFormDataPart("height", "640")
                .addFormDataPart("file", "me.mp4", RequestBody.create(MediaType.parse("video/mp4"), mp4))
                .build();
        Request request = new Request.Builder().url(BackendServer.baseUrl() + "system/user/myVideoUpload")
                .header("Authorization", token).post(body).build();
        try (Response response = HTTP.newCall(request).execute()) {
            String answer = response.body().string();
            assertTrue(answer, answer.contains("\"200\""));
        }
    }

    /**
     * A gift of this many coins from one user to another at this time, as the gift log keeps it
     * (combo/giftLog/add): sender userId, receiver anchorUserId, totalPrice, createTime (ms).
     */
    public static void giftSent(User from, User to, long coins, long time) {
        Store store = BackendServer.store();
        synchronized (store) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", store.nextId());
            entry.addProperty("userId", from.userId);
            entry.addProperty("anchorUserId", to.userId);
            entry.addProperty("giftNumber", 1);
            entry.addProperty("totalPrice", coins);
            entry.addProperty("createTime", time);
            store.giftLog.add(entry);
        }
    }

    /** Idles the main looper (answers and timers arrive there) until the condition holds, at most ~10 s. */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for: " + what, condition.call());
    }

    /**
     * Lets the device's clock run on in small steps (answers and timers arrive on the main looper;
     * image loaders hand over their results after short delays) until the condition holds, at most
     * ~10 s.
     */
    public static void runClockUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for: " + what, condition.call());
    }

    /** Lets the main looper's clock run on (animations, delayed posts). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The home screen as the app opens it after sign-in, on the given tab (HomeActivity.EXTRA_BUNDLE). */
    public static ActivityController<HomeActivity> startHome(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra(HomeActivity.EXTRA_BUNDLE, tab);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** The texts of the TextViews in the list's rows, row by row. */
    public static List<String> rowTexts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            collectTexts(list.getChildAt(i), sb);
            rows.add(sb.toString());
        }
        return rows;
    }

    public static void collectTexts(View view, StringBuilder sb) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), sb);
            }
        }
    }

    /** The visible TextView under root whose text is exactly this, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The views of this class under root, in layout order. */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }

    /** All texts shown under root, joined with "|". */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : findAll(root, TextView.class)) {
            if (t.isShown()) {
                sb.append(t.getText()).append('|');
            }
        }
        return sb.toString();
    }

    /** Lays the view out at a phone's size, so lists make their rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The decor view of the dialog shown last. */
    public static View latestDialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is shown", dialog);
        assertTrue("the latest dialog is closed", dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        layout(decor);
        return decor;
    }

    /** Taps the entry with this text in the dialog shown last (a bottom list or a confirm dialog). */
    public static void tapInLatestDialog(String text) {
        TextView entry = findText(latestDialogView(), text);
        assertNotNull("no \"" + text + "\" in the dialog: " + texts(latestDialogView()), entry);
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small MP4 file as a phone camera writes it: "ftyp", a movie header of the given length, media data. */
    public static File writeMp4(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24});
            out.write("ftypisom".getBytes(StandardCharsets.ISO_8859_1));
            out.write(new byte[]{0, 0, 2, 0});
            out.write("isommp41".getBytes(StandardCharsets.ISO_8859_1));
            // moov { mvhd version 0: flags, creation, modification, timescale 1000, duration }
            out.write(new byte[]{0, 0, 0, 36});
            out.write("moov".getBytes(StandardCharsets.ISO_8859_1));
            out.write(new byte[]{0, 0, 0, 28});
            out.write("mvhd".getBytes(StandardCharsets.ISO_8859_1));
            out.write(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x03, (byte) 0xe8});
            int ms = seconds * 1000;
            out.write(new byte[]{(byte) (ms >>> 24), (byte) (ms >>> 16), (byte) (ms >>> 8), (byte) ms});
            out.write(new byte[]{0, 0, 0, 16});
            out.write("mdat".getBytes(StandardCharsets.ISO_8859_1));
            out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        }
        return file;
    }

    /** A PNG picture of the given size in one colour (0xRRGGBB), written to the file. */
    public static File writePng(File file, int width, int height, int rgb) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        file.getParentFile().mkdirs();
        assertTrue(ImageIO.write(image, "png", file));
        return file;
    }
}
