/*
 * setUp makes a woman into an anchor and signs her into the app, so each test edits her templates.
 * The list screen starts the edit screen, but that start is only recorded, so addTemplate builds
 * it from the recorded intent. addText goes through the text dialog, and items counts the edit
 * screen's entries from its adapter. After an edit screen saves and finishes, the tests cycle the
 * list's lifecycle to bring it back into view, then check its rows against the store's
 * greetingTemplates. The touch helper makes press and release events for the hold-to-talk button.
 */
package com.qw.yjlive;

import static com.qw.yjlive.AnchorTestSupport.nextStarted;
import static com.qw.yjlive.AnchorTestSupport.records;
import static com.qw.yjlive.AnchorTestSupport.shownDialog;
import static com.qw.yjlive.AnchorTestSupport.tapInDialog;
import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.post;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.mine_setting.MineTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;
import backend.User;

/** 打招呼模板: the list, a new template of a text and a recorded voice, auto greeting, delete. */
@RunWith(RobolectricTestRunner.class)
public class GreetingsTemplateActivityTest {

    User woman;

    @Before
    public void setUp() throws Exception {
        startBackend();
        woman = newUser("1", "小雪", 22);
        synchronized (BackendServer.store()) {
            woman.isAnchor = true;
        }
        signInApp(woman);
    }

    /** The template list as the Mine tab opens it. */
    private static ActivityController<GreetingsTemplateActivity> openList() {
        // The list is opened with no extras, as the Mine tab opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GreetingsTemplateActivity.class);
        return Robolectric.buildActivity(GreetingsTemplateActivity.class, intent).setup();
    }

    /** Taps 新建模板 and opens the edit screen the list starts. */
    private static GreetingsTemplateEditActivity addTemplate(GreetingsTemplateActivity list) {
        list.findViewById(R.id.btn_greetings_add_template).performClick();
        // The edit screen's start is only recorded, so it is taken from the list's shadow and
        // built by hand.
        Intent edit = nextStarted(list);
        assertEquals(GreetingsTemplateEditActivity.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(GreetingsTemplateEditActivity.class, edit).setup().get();
    }

    /** Adds a text item through the text dialog. */
    private static void addText(GreetingsTemplateEditActivity edit, String text) throws Exception {
        // This view opens the dialog for entering a text item.
        edit.findViewById(R.id.tv_ranking_order).performClick();
        idleUntil("text dialog", () -> shownDialog() != null && find(shownDialog().getWindow().getDecorView(), R.id.et_txt) != null);
        View dialog = shownDialog().getWindow().getDecorView();
        ((EditText) find(dialog, R.id.et_txt)).setText(text);
        // The right-hand button confirms the dialog and hands the text to the edit screen.
        find(dialog, R.id.tv_dialog_right).performClick();
    }

    private static int items(GreetingsTemplateEditActivity edit) {
        RecyclerView list = edit.findViewById(R.id.recyclerView);
        // The adapter's count includes rows that are not laid out, unlike the number of child
        // views.
        return list.getAdapter().getItemCount();
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Both events use the current uptime as down and event time and touch at (10, 10), inside
        // the button.
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    @Test
    public void aTextAndARecordedVoiceMakeATemplateThatCanBeAutoAndDeleted() throws Exception {
        ActivityController<GreetingsTemplateActivity> listController = openList();
        GreetingsTemplateActivity list = listController.get();
        // The account has no templates yet, so the list shows its empty view.
        idleUntil("empty list", () -> list.findViewById(R.id.rl_empty_view).getVisibility() == View.VISIBLE);

        GreetingsTemplateEditActivity edit = addTemplate(list);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_empty_view).getVisibility());
        addText(edit, "你好，很高兴认识你");
        idleUntil("text item", () -> items(edit) == 1);

        // Voice: hold the button three seconds; the microphone fills the recorder's file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        edit.findViewById(R.id.tv_voice).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rl_popupLayout).getVisibility());
        View speak = edit.findViewById(R.id.btn_press_to_speak);
        // Pressing the button starts a recording, which creates exactly one file in the voice
        // folder under the app's external files.
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        File voiceDir = new File(edit.getExternalFilesDir(null), "voice");
        File[] recording = voiceDir.listFiles();
        assertEquals(1, recording.length);
        // The file is filled by hand before release, as the microphone would fill it, so the
        // recorder has content to finish and upload.
        try (FileOutputStream out = new FileOutputStream(recording[0])) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            out.write(new byte[320]);
        }
        // Three seconds on the clock between press and release set the recorded length, which is
        // saved below as voiceLengh 3.
        advance(3000);
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        idleUntil("voice item", () -> items(edit) == 2);
        assertEquals(View.GONE, edit.findViewById(R.id.rl_popupLayout).getVisibility());

        // Save: a new template asks for its name.
        find(edit.findViewById(R.id.head_view), R.id.tv_right).performClick();
        idleUntil("name dialog", () -> shownDialog() != null && find(shownDialog().getWindow().getDecorView(), R.id.et_txt) != null);
        View nameDialog = shownDialog().getWindow().getDecorView();
        ((EditText) find(nameDialog, R.id.et_txt)).setText("问候");
        find(nameDialog, R.id.tv_dialog_right).performClick();
        // The edit screen finishes itself once the save succeeds.
        idleUntil("saved", edit::isFinishing);
        assertEquals("招呼模板保存成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> rows = records(BackendServer.store().greetingTemplates);
        // There are two rows, in the order the items were added. The text comes first, and the
        // voice second with its content replaced by the URL of the uploaded file under the
        // server's files path.
        assertEquals(2, rows.size());
        assertEquals("你好，很高兴认识你", rows.get(0).get("templateCont").getAsString());
        assertEquals(3, rows.get(1).get("templateType").getAsInt());
        assertEquals(3, rows.get(1).get("voiceLengh").getAsInt());
        assertTrue(rows.get(1).get("templateCont").getAsString().startsWith(BackendServer.baseUrl() + "files/"));

        // Back on the list: the template is there; auto greeting on; then deleted.
        listController.pause().stop().restart().start().resume();
        RecyclerView templates = list.findViewById(R.id.rv_greetings);
        idleUntil("template listed", () -> templates.getAdapter().getItemCount() == 1);
        // Each row's text contains the template's number and name, separated by three spaces.
        assertTrue(rowTexts(templates).toString(), rowTexts(templates).get(0).contains("1   问候"));
        find(templates.getChildAt(0), R.id.iv_auto).performClick();
        idleUntil("auto", () -> "该模板设置为自动打招呼成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, records(BackendServer.store().greetingTemplates).get(0).get("auto").getAsInt());

        find(templates.getChildAt(0), R.id.iv_delete).performClick();
        // Deleting asks for confirmation in a dialog.
        tapInDialog("删除");
        idleUntil("deleted", () -> list.findViewById(R.id.rl_empty_view).getVisibility() == View.VISIBLE);
        assertEquals("招呼模板删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(records(BackendServer.store().greetingTemplates).isEmpty());
    }

    @Test
    public void refusedWordsTwoItemsAndFiveTemplatesAreTheLimits() throws Exception {
        // Four templates made earlier (on this account: one session per user).
        String token = app.api.UserManager.getInstance().getUserToken();
        // Templates 1 to 4 are created over HTTP, so the one made on screen is the fifth.
        for (int id = 1; id <= 4; id++) {
            JsonArray items = new JsonArray();
            JsonObject item = new JsonObject();
            item.addProperty("templateId", id);
            item.addProperty("templateName", "模板" + id);
            item.addProperty("templateType", 1);
            item.addProperty("templateCont", "你好" + id);
            items.add(item);
            JsonObject body = new JsonObject();
            body.addProperty("templateCont", items.toString());
            String answer = post(token, "user/template/edit", body);
            assertTrue(answer, answer.contains("\"200\""));
        }
        ActivityController<GreetingsTemplateActivity> listController = openList();
        GreetingsTemplateActivity list = listController.get();
        RecyclerView templates = list.findViewById(R.id.rv_greetings);
        idleUntil("templates", () -> templates.getAdapter() != null && templates.getAdapter().getItemCount() == 4);

        // The fifth template: a refused word is not added; two items are the most.
        GreetingsTemplateEditActivity edit = addTemplate(list);
        addText(edit, "一起去赌博吗");
        // A text with a refused word gets a toast starting 禁止编辑 and is not added, so the count
        // stays 0.
        idleUntil("refused", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("禁止编辑"));
        assertEquals(0, items(edit));
        addText(edit, "早上好");
        idleUntil("one item", () -> items(edit) == 1);
        addText(edit, "晚上好");
        idleUntil("two items", () -> items(edit) == 2);
        edit.findViewById(R.id.tv_ranking_order).performClick();
        // With two items present, a third tap is refused at once with a toast, and the assertion
        // runs without idling.
        assertEquals("每个模板最多添加2条内容哦~", ShadowToast.getTextOfLatestToast());
        find(edit.findViewById(R.id.head_view), R.id.tv_right).performClick();
        idleUntil("name dialog", () -> shownDialog() != null && find(shownDialog().getWindow().getDecorView(), R.id.et_txt) != null);
        View nameDialog = shownDialog().getWindow().getDecorView();
        ((EditText) find(nameDialog, R.id.et_txt)).setText("第五个");
        find(nameDialog, R.id.tv_dialog_right).performClick();
        idleUntil("saved", edit::isFinishing);

        // With five, the list offers no sixth.
        listController.pause().stop().restart().start().resume();
        idleUntil("five", () -> templates.getAdapter().getItemCount() == 5);
        // Resetting the toasts keeps an earlier toast from passing the check that follows.
        ShadowToast.reset();
        list.findViewById(R.id.btn_greetings_add_template).performClick();
        assertEquals("最多只能编辑5条内容哦~", ShadowToast.getTextOfLatestToast());
        advance(100);
        // The clock is advanced 100 ms first so that a delayed start would have been recorded, yet
        // nothing was started.
        assertEquals(null, nextStarted(list));
    }
}
