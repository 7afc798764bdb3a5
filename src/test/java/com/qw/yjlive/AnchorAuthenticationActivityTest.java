/*
 * Puts a backend user in place with a bound phone, avatar, profile fields, four passed album
 * photos and a video review still waiting, plus a union account whose user number serves as invite
 * code. Each test signs in, opens the anchor authentication screen and waits until its rows are
 * filled from the server, then reads each ListItemView row's right-hand text. The invite code goes
 * through a separate one-line edit screen whose result is handed back by hand. A submission is
 * judged both on screen (finishing or a toast) and in the store's anchorAuths list.
 */
package com.qw.yjlive;

import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.runClockUntil;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.texts;
import static com.qw.yjlive.mine_setting.ProfileTestSupport.deliverResult;
import static com.qw.yjlive.home.HomeTestSupport.latestDialogView;
import static com.qw.yjlive.mine_setting.ProfileTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.yjlive.mine_setting.MineAlbumActivity;
import com.qw.yjlive.mine_setting.ModifyNickName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.ProfileApi;
import backend.Store;
import backend.User;

/** 主播认证: the requirement rows as the server counts them, their screens, the invite code and the request. */
@RunWith(RobolectricTestRunner.class)
public class AnchorAuthenticationActivityTest {

    /**
     * The applicant: every requirement is prepared except real name, which tests pass with
     * passRealName when needed.
     */
    private User me;
    /**
     * Marked as a union in setUp; its userNumber is the invite code that should resolve to its
     * userId.
     */
    private User union;

    @Before
    public void setUp() throws Exception {
        // The backend must be running before newUser, since users are created in its store.
        startBackend();
        me = newUser("1", "小雪");
        union = newUser("0", "星光公会");
        Store store = BackendServer.store();
        // Store changes are made while holding the store's monitor, the same lock the assertions
        // take when they read it.
        synchronized (store) {
            union.isUnion = true;
            store.bindPhone(me, "13800138000");
            me.avatar = store.saveUpload("me.png", new byte[]{1});
            me.age = 22;
            me.city = "长沙市";
            me.career = "7";
            me.height = "165cm";
            me.emotion = "1";
            me.tag = "2,8";
            // Four photos, all PASSED: with this setup the album row reads 已完成.
            for (int i = 0; i < 4; i++) {
                JsonObject photo = new JsonObject();
                photo.addProperty("id", store.nextId());
                photo.addProperty("userId", me.userId);
                photo.addProperty("albumUrl", store.saveUpload("p" + i + ".png", new byte[]{1}));
                photo.addProperty("status", ProfileApi.PASSED);
                store.albums.add(photo);
            }
            JsonObject video = new JsonObject();
            video.addProperty("id", store.nextId());
            video.addProperty("userId", me.userId);
            // Left WAITING, so the video row reads 审核中 rather than 已完成.
            video.addProperty("status", ProfileApi.WAITING);
            store.videoAuths.add(video);
        }
    }

    /**
     * Adds a waiting real-name record and then approves it through ProfileApi.reviewRealName; the
     * assert checks that the review went through. Until this runs, the real-name row reads 未完成.
     */
    private void passRealName() {
        Store store = BackendServer.store();
        synchronized (store) {
            JsonObject r = new JsonObject();
            r.addProperty("id", store.nextId());
            r.addProperty("userId", me.userId);
            r.addProperty("status", ProfileApi.WAITING);
            store.realNames.add(r);
        }
        assertTrue(ProfileApi.reviewRealName(me.userId, true));
    }

    /**
     * Returns the right-hand text of a row: a status word, the phone number or the invite code,
     * depending on the row.
     */
    private static String row(AnchorAuthenticationActivity activity, int id) {
        return ((ListItemView) activity.findViewById(id)).getRightTitleStr();
    }

    /** Taps the invite code row and types the code on the one-line edit screen it opens. */
    private static void enterInviteCode(AnchorAuthenticationActivity activity, String code) {
        activity.findViewById(R.id.invite_code_item).performClick();
        // The row starts the editor for a result; the shadow records that request so the test can
        // start the editor itself with the same intent.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(edit);
        // The editor is shared with other fields; extra_title 邀请码 shows it was opened for the
        // invite code.
        assertEquals("邀请码", edit.intent.getStringExtra("extra_title"));
        ModifyNickName codeScreen = start(ModifyNickName.class, edit.intent).get();
        ((EditText) codeScreen.findViewById(R.id.et_nick_name)).setText(code);
        codeScreen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(codeScreen.isFinishing());
        // Passes the editor's result back to the authentication screen; without this the code row
        // would stay empty.
        deliverResult(activity, edit.intent, codeScreen);
    }

    private static AnchorAuthenticationActivity open() throws Exception {
        AnchorAuthenticationActivity activity = start(AnchorAuthenticationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnchorAuthenticationActivity.class)).get();
        // The rows start empty, so the video row getting text is taken as the sign that the
        // server's answer has been applied.
        runClockUntil("rows filled", () -> !"".equals(row(activity, R.id.video_auth_item)));
        return activity;
    }

    @Test
    public void rowsFollowTheServerAndTheRequestGoesInWithAnInviteCode() throws Exception {
        // Real name is approved before sign-in, so the first load already shows every requirement
        // row done.
        passRealName();
        signInApp(me);
        AnchorAuthenticationActivity activity = open();
        assertEquals("已完成", row(activity, R.id.user_info_Item));
        assertEquals("13800138000", row(activity, R.id.phone_item));
        assertEquals("已完成", row(activity, R.id.album_item));
        assertEquals("已完成", row(activity, R.id.real_name_item));
        assertEquals("审核中", row(activity, R.id.video_auth_item));
        // No code has been entered yet, so the code row is empty.
        assertEquals("", row(activity, R.id.invite_code_item));

        // Each row opens its own screen.
        activity.findViewById(R.id.album_item).performClick();
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MineAlbumActivity.class.getName(), album.getComponent().getClassName());

        // The union's user number is the invite code the server should accept.
        enterInviteCode(activity, union.userNumber);
        assertEquals(union.userNumber, row(activity, R.id.invite_code_item));

        activity.findViewById(R.id.btn_confirm).performClick();
        // The screen finishes only after the request has gone through, so the clock runs until
        // then before the store is read.
        runClockUntil("request sent", activity::isFinishing);
        synchronized (BackendServer.store()) {
            JsonObject request = BackendServer.store().anchorAuths.get(0);
            assertEquals(me.userId, request.get("userId").getAsLong());
            // The typed code is kept as the remark, and the server resolved it to the union's id.
            assertEquals(union.userNumber, request.get("remark").getAsString());
            assertEquals(union.userId, request.get("unionId").getAsLong());
            assertEquals(ProfileApi.WAITING, request.get("status").getAsString());
        }

        // Opened again while the request waits: the review notice, no submit.
        AnchorAuthenticationActivity again = open();
        runClockUntil("notice", () -> texts(latestDialogView()).contains("您的资料已提交审核"));
        // While the request waits, the submit button is hidden and the code sent earlier is shown
        // again.
        assertEquals(View.GONE, again.findViewById(R.id.btn_confirm).getVisibility());
        assertEquals(union.userNumber, row(again, R.id.invite_code_item));
    }

    /** Without a phone the phone row opens the phone screen to bind a number to this account. */
    @Test
    public void phoneRowOpensPhoneBinding() throws Exception {
        // A fresh user with no bound phone, so the phone row reads 未完成.
        User newcomer = newUser("1", "小云");
        signInApp(newcomer);
        AnchorAuthenticationActivity activity = open();
        assertEquals("未完成", row(activity, R.id.phone_item));
        activity.findViewById(R.id.phone_item).performClick();
        Intent phone = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.qw.yjlive.login.PhoneLoginActivity.class.getName(), phone.getComponent().getClassName());
        com.qw.yjlive.login.PhoneLoginActivity screen = start(com.qw.yjlive.login.PhoneLoginActivity.class, phone).get();
        // The phone screen is checked for its binding title, not its login one.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("绑定手机号|"));
    }

    /** Submit needs every row done, and the invite code must name a union the server knows. */
    @Test
    public void submitNeedsEveryRowAndAKnownInviteCode() throws Exception {
        // Real name is not passed here, so submit is refused on the screen with a toast, before
        // any request is sent.
        signInApp(me);
        AnchorAuthenticationActivity activity = open();
        assertEquals("未完成", row(activity, R.id.real_name_item));
        enterInviteCode(activity, union.userNumber);
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写完所有资料后再提交审核", ShadowToast.getTextOfLatestToast());

        passRealName();
        AnchorAuthenticationActivity again = open();
        assertEquals("已完成", row(again, R.id.real_name_item));
        // 999999 is not a union's number, so the server refuses it.
        enterInviteCode(again, "999999");
        again.findViewById(R.id.btn_confirm).performClick();
        // The toast text starts with a space, so the comparison must keep it.
        runClockUntil("refused", () -> " 请输入邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        synchronized (BackendServer.store()) {
            // Neither attempt left a request in the store.
            assertTrue(BackendServer.store().anchorAuths.isEmpty());
        }
    }
}
