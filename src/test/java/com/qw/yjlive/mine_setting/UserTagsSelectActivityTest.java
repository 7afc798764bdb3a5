/*
 * Tests the tag picker reached from the personal info screen. openTags starts
 * ModifyPersonalInfoActivity and waits until UserManager has cached the sys_user_tag dictionary.
 * It then taps the tag row, checks that the request code is 1007, and starts
 * UserTagsSelectActivity from the intent sent for that result. The picker's answer is read from
 * the result intent it sets before finishing: a string list "labels" of tag ids. The woman's run
 * checks the first-level choice and the toggling of cloud items. The man's run checks that the
 * first-level group is hidden.
 */
package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.findText;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.runClockUntil;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.layout;
import static com.qw.yjlive.mine_setting.ProfileTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.hyphenate.easeui.R;
import com.qw.yjlive.widget.TagCloudView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;
import backend.User;

/** 我的标签: the first-level tag and the tag cloud, opened from the profile's tag row. */
@RunWith(RobolectricTestRunner.class)
public class UserTagsSelectActivityTest {

    @Before
    public void setUp() {
        startBackend();
    }

    /** Opens the profile, waits for its dictionaries, taps 标签 and opens the tag screen it asks for. */
    private static UserTagsSelectActivity openTags() throws Exception {
        ModifyPersonalInfoActivity profile = start(ModifyPersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyPersonalInfoActivity.class)).get();
        // The tag row is tapped only after the dictionary is cached, so the tag screen opens with
        // the tags available.
        runClockUntil("dictionaries loaded", () -> app.api.UserManager.getInstance().getCachedResponse("sys_user_tag") != null);
        profile.findViewById(R.id.ll_label).performClick();
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(1007, started.requestCode);
        UserTagsSelectActivity tags = start(UserTagsSelectActivity.class, started.intent).get();
        // Lays the window out so the tag cloud places its items before they are looked up and
        // clicked.
        layout(tags.getWindow().getDecorView());
        return tags;
    }

    /** The item of the cloud that shows this tag (the text sits inside it). */
    private static View tag(UserTagsSelectActivity tags, String label) {
        TagCloudView cloud = tags.findViewById(R.id.tag_cloud_view);
        // findText returns the label's text view; its parent is the cloud item that takes the
        // click.
        return (View) findText(cloud, label).getParent();
    }

    @Test
    public void anchorSeesHerTagsChangesThemAndConfirms() throws Exception {
        User me = newUser("1", "小雪");
        synchronized (BackendServer.store()) {
            // Saved tags are ids. After 温柔 is toggled off and 阳光 on, the expected result 2,15,6
            // has 8 removed and 6 appended at the end.
            me.tag = "2,8,15";
        }
        signInApp(me);
        UserTagsSelectActivity tags = openTags();

        RadioButton talent = (RadioButton) findText(tags.getWindow().getDecorView(), "才艺");
        assertTrue("her first-level tag is chosen", talent.isChecked());
        assertTrue(findText(tags.findViewById(R.id.tag_cloud_view), "温柔").isSelected());
        assertFalse(findText(tags.findViewById(R.id.tag_cloud_view), "阳光").isSelected());

        // The first click deselects a saved tag; the second selects one she did not have.
        tag(tags, "温柔").performClick();
        tag(tags, "阳光").performClick();
        assertFalse(findText(tags.findViewById(R.id.tag_cloud_view), "温柔").isSelected());
        assertTrue(findText(tags.findViewById(R.id.tag_cloud_view), "阳光").isSelected());
        tags.findViewById(R.id.btn_confirm).performClick();

        assertTrue(tags.isFinishing());
        assertEquals(Arrays.asList("2", "15", "6"), shadowOf(tags).getResultIntent().getStringArrayListExtra("labels"));
    }

    /** An anchor must choose a first-level tag; a man has none to choose and sees every tag in the cloud. */
    @Test
    public void firstLevelTagIsRequiredOnlyForAnchors() throws Exception {
        // A new woman with no saved tags has no first-level tag chosen, so confirming with only a
        // cloud tag is refused with a toast.
        User her = newUser("1", "小雪");
        signInApp(her);
        UserTagsSelectActivity tags = openTags();
        tag(tags, "阳光").performClick();
        tags.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择一个1级标签", ShadowToast.getTextOfLatestToast());
        assertFalse(tags.isFinishing());

        // For a man the first-level group is GONE, and one cloud tag alone is enough to finish
        // with ["1"].
        User him = newUser("0", "阿明");
        signInApp(him);
        UserTagsSelectActivity his = openTags();
        assertEquals(View.GONE, his.findViewById(R.id.rg_first_level).getVisibility());
        tag(his, "颜值").performClick();
        his.findViewById(R.id.btn_confirm).performClick();
        assertTrue(his.isFinishing());
        assertEquals(Arrays.asList("1"), shadowOf(his).getResultIntent().getStringArrayListExtra("labels"));
    }
}
