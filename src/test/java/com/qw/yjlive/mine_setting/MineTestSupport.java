package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.collectTexts;
import static com.qw.yjlive.home.HomeTestSupport.post;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.writePng;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.List;

import backend.BackendServer;
import backend.User;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the Mine tab and settings tests share besides HomeTestSupport: things other users' devices
 * did on the backend stand-in (visits, follows, blacklists, gifts), and taps on list rows.
 */
public final class MineTestSupport {

    private MineTestSupport() {
    }

    private static final OkHttpClient HTTP = new OkHttpClient();

    /** A GET from another device of a user (token); returns the answer's body. */
    public static String get(String token, String pathAndQuery) throws Exception {
        Request request = new Request.Builder()
                .url(BackendServer.baseUrl() + pathAndQuery)
                .header("Authorization", token)
                .build();
        try (Response response = HTTP.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** The visitor opens the user's page on the visitor's device (system/anchorAuth/detail). */
    public static void visit(String visitorToken, User user) throws Exception {
        String answer = get(visitorToken, "system/anchorAuth/detail?anchorUserId=" + user.userId);
        assertTrue(answer, answer.contains("\"200\""));
    }

    /** The sender's device (token) sends number of the catalogue's gift named name to the receiver. */
    public static void sendGift(String token, User receiver, String name, int number) throws Exception {
        JsonObject list = JsonParser.parseString(get(token, "combo/gift/list?giftType=1&pageNum=1&pageSize=100")).getAsJsonObject();
        for (JsonElement row : list.getAsJsonObject("data").getAsJsonArray("rows")) {
            if (name.equals(row.getAsJsonObject().get("currencyName").getAsString())) {
                JsonObject body = new JsonObject();
                body.addProperty("anchorUserId", receiver.userId);
                body.addProperty("giftId", row.getAsJsonObject().get("id").getAsLong());
                body.addProperty("giftNumber", number);
                String answer = post(token, "combo/giftLog/add", body);
                assertTrue(answer, answer.contains("\"200\""));
                return;
            }
        }
        fail("no gift " + name + " in " + list);
    }

    /** A PNG picture (one colour) written to the file, and the picker's folder set to its folder. */
    public static File pickablePng(File file) throws Exception {
        writePng(file, 40, 30, 0x3366CC);
        System.setProperty("yjlive.pickDir", file.getParentFile().getAbsolutePath());
        return file;
    }

    /** The device signed in with token follows the user (user/attention/add). */
    public static void follow(String token, User user) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("attentionUserId", String.valueOf(user.userId));
        String answer = post(token, "user/attention/add", body);
        assertTrue(answer, answer.contains("\"200\""));
    }

    /** The device signed in with token puts the user on its blacklist (business/blacklist/add). */
    public static void blacklist(String token, User user) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("blacklistUserId", user.userId);
        String answer = post(token, "business/blacklist/add", body);
        assertTrue(answer, answer.contains("\"200\""));
    }

    /** The row of the list with a TextView showing exactly this text. */
    public static View row(RecyclerView list, String text) {
        List<String> rows = rowTexts(list);
        for (int i = 0; i < rows.size(); i++) {
            if (("|" + rows.get(i)).contains("|" + text + "|")) {

                return list.getChildAt(i);
            }
        }
        fail("no row with " + text + " in " + rows);
        return null;
    }

    /** The visible texts of a view tree, "|"-separated. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collectTexts(view, sb);
        return sb.toString();
    }

    /** The first TextView of the tree showing exactly this text (buttons of dialogs). */
    public static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the tree with this id (for views in list rows and dialogs). */

    public static View find(View root, int id) {
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
