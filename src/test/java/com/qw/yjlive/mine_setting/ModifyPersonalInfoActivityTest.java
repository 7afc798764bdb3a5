/*
 * Drives 编辑资料 from the 我的 tab through each kind of edit and checks the saved profile on the
 * backend. The kinds of edit covered are pickers, text rows, the signature, tags through the tag
 * screen, avatar pick-and-crop and voice recording. Child screens (tags, album pick, crop) are
 * started from their intents, and their results are handed back through ProfileTestSupport, the
 * same way Robolectric needs elsewhere. Each test waits for the screen's dictionaries before
 * editing, because the pickers and tag names come from them. Native graphics mode provides the
 * real bitmap decoding and drawing that the crop and the square-image check exercise.
 */
package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.findAll;
import static com.qw.yjlive.home.HomeTestSupport.findText;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.runClockUntil;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.texts;
import static com.qw.yjlive.home.HomeTestSupport.writePng;
import static com.qw.yjlive.mine_setting.ProfileTestSupport.deliverResult;
import static com.qw.yjlive.home.HomeTestSupport.latestDialogView;
import static com.qw.yjlive.home.HomeTestSupport.layout;
import static com.qw.yjlive.mine_setting.ProfileTestSupport.nextStarted;
import static com.qw.yjlive.mine_setting.ProfileTestSupport.pick;
import static com.qw.yjlive.mine_setting.ProfileTestSupport.start;
import static com.qw.yjlive.home.HomeTestSupport.tapInLatestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.home.HomeTestSupport;
import com.qw.yjlive.widget.TagCloudView;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import backend.BackendServer;
import backend.User;

/** 编辑资料: the pickers, the text rows, tags, avatar and voice, saved on the server and shown on 我的. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModifyPersonalInfoActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private User me;

    @Before
    public void setUp() throws Exception {
        startBackend();
        // A woman: her profile has the voice and WeChat rows and a first-level tag.
        me = newUser("1", "小雪");
        synchronized (BackendServer.store()) {
            // The user object is shared with the server, so the age is set under the store's lock;
            // 22 is later changed to 25 by the picker.
            me.age = 22;
        }
        signInApp(me);
    }

    /** The edit screen as 我的 opens it (the edit icon), with its dictionaries loaded. */
    private ModifyPersonalInfoActivity openFromMineTab(HomeActivity home) throws Exception {
        // The edit icon is tapped only once the tab shows the nickname from the server, i.e. once
        // the profile has loaded.
        runClockUntil("mine tab filled", () -> "小雪".contentEquals(((TextView) home.findViewById(R.id.tv_nickname)).getText()));
        home.findViewById(R.id.iv_edit).performClick();
        Intent intent = nextStarted(home);
        assertEquals(ModifyPersonalInfoActivity.class.getName(), intent.getComponent().getClassName());
        ModifyPersonalInfoActivity activity = start(ModifyPersonalInfoActivity.class, intent).get();
        // The job and emotion lists and the cached user-tag dictionary must all be loaded, or the
        // pickers and tag screen would have no entries.
        runClockUntil("dictionaries loaded", () -> activity.jobList != null && activity.emotionList != null
                && app.api.UserManager.getInstance().getCachedResponse("sys_user_tag") != null);
        return activity;
    }

    private static String row(Activity activity, int id) {
        return ((ListItemView) activity.findViewById(id)).getRightTitleStr();
    }

    /** Taps a text row and types into the editor it opens. */
    private static void typeInRow(Activity activity, int id, String text) {
        ListItemView row = activity.findViewById(id);
        row.performClick();
        // Tapping a text row opens an editor inside the row itself, so the first EditText found
        // within the row is the one to type into.
        EditText editor = findAll(row, EditText.class).get(0);
        editor.setText(text);
    }

    @Test
    public void editsWithPickersTagsAndTextSavesAndShowsOnMineTab() throws Exception {
        ActivityController<HomeActivity> homeController = HomeTestSupport.startHome(HomeActivity.TAB_MINE);
        HomeActivity home = homeController.get();
        ModifyPersonalInfoActivity activity = openFromMineTab(home);
        // Pausing and stopping the home screen lets the later restart trigger the profile reload
        // that the tab performs when shown again.
        homeController.pause().stop();

        activity.findViewById(R.id.ll_age).performClick();
        pick("25");
        activity.findViewById(R.id.ll_height).performClick();
        pick("170cm");
        activity.findViewById(R.id.ll_emotion).performClick();
        pick("单身");
        activity.findViewById(R.id.ll_career).performClick();
        pick("设计师");
        activity.findViewById(R.id.ll_work_city).performClick();
        // The city picker takes two steps, province then city, and the row shows only the city.
        pick("广东省", "深圳市");
        assertEquals("25", row(activity, R.id.ll_age));
        assertEquals("170cm", row(activity, R.id.ll_height));
        assertEquals("单身", row(activity, R.id.ll_emotion));
        assertEquals("设计师", row(activity, R.id.ll_career));
        assertEquals("深圳市", row(activity, R.id.ll_work_city));

        typeInRow(activity, R.id.ll_nick, "雪儿");
        typeInRow(activity, R.id.ll_wechat, "xueer_88");
        ((EditText) activity.findViewById(R.id.ed_sign)).setText("喜欢旅行");

        // 标签: the tag screen, a first-level tag and two tags of the cloud, back on this screen.
        activity.findViewById(R.id.ll_label).performClick();
        Intent tagsIntent = nextStarted(activity);
        UserTagsSelectActivity tags = start(UserTagsSelectActivity.class, tagsIntent).get();
        layout(tags.getWindow().getDecorView());
        findText(tags.getWindow().getDecorView(), "才艺").performClick();
        TagCloudView cloud = tags.findViewById(R.id.tag_cloud_view);
        ((View) findText(cloud, "温柔").getParent()).performClick();
        ((View) findText(cloud, "旅行").getParent()).performClick();
        tags.findViewById(R.id.btn_confirm).performClick();
        assertTrue(tags.isFinishing());
        // The tag screen returns tag ids, not names: 才艺, 温柔 and 旅行 come back as "2", "8" and "15"
        // in the order they were chosen.
        assertEquals(Arrays.asList("2", "8", "15"), shadowOf(tags).getResultIntent().getStringArrayListExtra("labels"));
        deliverResult(activity, tagsIntent, tags);
        String labelRow = texts(activity.findViewById(R.id.ll_label));
        // The label row's texts are "|"-separated, so the three names must appear together in that
        // order.
        assertTrue(labelRow, labelRow.contains("才艺|温柔|旅行|"));

        activity.findViewById(R.id.btn_confirm).performClick();
        runClockUntil("saved", activity::isFinishing);
        assertEquals("资料修改成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        synchronized (BackendServer.store()) {
            assertEquals("雪儿", me.nickName);
            assertEquals(25, me.age);
            assertEquals("170cm", me.height);
            // The server stores dictionary codes rather than labels: 单身 is saved as "1" and 设计师 as
            // "7".
            assertEquals("1", me.emotion);
            assertEquals("7", me.career);
            assertEquals("广东省", me.province);
            assertEquals("深圳市", me.city);
            assertEquals("xueer_88", me.wechat);
            assertEquals("喜欢旅行", me.signature);
            // Tags are saved twice, as comma-joined ids and as comma-joined names in the same
            // order.
            assertEquals("2,8,15", me.tag);
            assertEquals("才艺,温柔,旅行", me.tagDesc);
        }

        // Back on 我的, which reloads the profile when it shows again.
        homeController.restart().start().resume();
        runClockUntil("new nickname on the mine tab",
                () -> "雪儿".contentEquals(((TextView) home.findViewById(R.id.tv_nickname)).getText()));
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndSaved() throws Exception {
        // The avatar path asks for camera and storage permissions, and granting them up front
        // keeps permission prompts out of the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = writePng(tmp.newFile("me.png"), 120, 80, 0x3366cc);
        ModifyPersonalInfoActivity activity = start(ModifyPersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyPersonalInfoActivity.class)).get();
        runClockUntil("dictionaries loaded", () -> activity.jobList != null);

        activity.findViewById(R.id.ll_head).performClick();
        // A woman sees the portrait notice first; the camera / album choice follows it.
        latestDialogView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tapInLatestDialog("相册");
        Intent pickIntent = nextStarted(activity);
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // The album pick result is a file Uri for the test picture, as a gallery app would return.
        shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent cropIntent = nextStarted(activity);
        assertEquals(UCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        UCropActivity crop = start(UCropActivity.class, cropIntent).get();
        // The crop screen sets RESULT_OK as soon as it starts, so its result can be handed back
        // immediately.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        deliverResult(activity, cropIntent, crop);
        // Once uploaded, the avatar URL points at the backend, which tells the upload apart from
        // the local crop output.
        runClockUntil("avatar uploaded", () -> activity.avatarUrl != null && activity.avatarUrl.startsWith(BackendServer.baseUrl()));

        activity.findViewById(R.id.btn_confirm).performClick();
        runClockUntil("saved", activity::isFinishing);
        String avatar;
        synchronized (BackendServer.store()) {
            avatar = me.avatar;
        }
        assertEquals(activity.avatarUrl, avatar);
        // The server keeps the cropped square picture.
        try (InputStream in = new URL(avatar).openStream()) {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(in);
            assertNotNull(image);
            // A 120×80 picture must come back square, which shows the cropped file, not the
            // original, was uploaded.
            assertEquals(image.getWidth(), image.getHeight());
        }
    }

    @Test
    public void voiceIntroIsRecordedUploadedAndSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ModifyPersonalInfoActivity activity = start(ModifyPersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyPersonalInfoActivity.class)).get();
        runClockUntil("dictionaries loaded", () -> activity.jobList != null);

        activity.findViewById(R.id.ll_voice).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the recorder opens", popup);
        View record = popup.getContentView().findViewById(R.id.iv_record);
        long down = SystemClock.uptimeMillis();
        // Pressing the record button starts recording into a new file under the external files'
        // voice folder.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // What the microphone records goes into the recorder's new file.
        File voiceDir = new File(activity.getExternalFilesDir(null), "voice");
        File[] files = voiceDir.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        try (FileOutputStream out = new FileOutputStream(files[0])) {
            out.write("#!AMR\n".getBytes("ISO-8859-1"));
            // The file gets a six-byte AMR header plus 3000 zero bytes, 3006 bytes in all, which
            // the download size check below expects.
            out.write(new byte[3000]);
        }
        // The clock advances until 3000 ms have passed since the press, so the recording length
        // comes out as 3 seconds.
        HomeTestSupport.runClockUntil("three seconds", () -> SystemClock.uptimeMillis() - down >= 3000);
        long up = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 10, 10, 0));
        // Releasing the button ends the recording and closes the recorder popup.
        assertFalse(popup.isShowing());

        TextView length = activity.findViewById(R.id.tv_length);
        // After the upload the screen holds the voice URL in voiceTag and shows the length as 3".
        runClockUntil("voice uploaded", () -> activity.voiceTag != null && "3\"".contentEquals(length.getText()));

        activity.findViewById(R.id.btn_confirm).performClick();
        runClockUntil("saved", activity::isFinishing);
        synchronized (BackendServer.store()) {
            assertEquals(activity.voiceTag, me.voiceTag);
            assertEquals(3, me.voiceLength);
        }
        try (InputStream in = new URL(activity.voiceTag).openStream()) {
            // The server must return exactly the 3006 bytes the recording file held.
            assertEquals(3006, in.readAllBytes().length);
        }
    }

    /** A refused save keeps the screen with the server's reason; an unchanged profile just closes. */
    @Test
    public void refusedSaveStaysOpenAndUnchangedProfileJustCloses() throws Exception {
        ModifyPersonalInfoActivity activity = start(ModifyPersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyPersonalInfoActivity.class)).get();
        runClockUntil("dictionaries loaded", () -> activity.jobList != null);
        // Three spaces count as an empty nickname, so the save is refused with the server's
        // message.
        typeInRow(activity, R.id.ll_nick, "   ");
        activity.findViewById(R.id.btn_confirm).performClick();
        runClockUntil("refused", () -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the screen stays open and the stored nickname keeps its old value.
        assertFalse(activity.isFinishing());
        synchronized (BackendServer.store()) {
            assertEquals("小雪", me.nickName);
        }

        ModifyPersonalInfoActivity again = start(ModifyPersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyPersonalInfoActivity.class)).get();
        runClockUntil("dictionaries loaded", () -> again.jobList != null);
        // Counting requests before the tap lets the test prove that saving an unchanged profile
        // sends nothing.
        int requests = BackendServer.requestLog().size();
        again.findViewById(R.id.btn_confirm).performClick();
        // With nothing changed, confirm closes the screen at once, without waiting for any server
        // answer.
        assertTrue(again.isFinishing());
        // Running the clock lets any delayed request surface before the count is compared.
        HomeTestSupport.runClockUntil("idle", () -> true);
        assertEquals("nothing sent", requests, BackendServer.requestLog().size());
    }
}
