/*
 * Tests DynamicListActivity opened with the signed-in user's id under "userId". The first test
 * publishes posts for two users, some passed and one in review, and checks that the list shows
 * only mine, newest first, with the review mark only on the pending post. It then follows the
 * title-bar button into PublishDynamicActivity and hands its result back by hand so the list
 * reloads. The second test checks that each pull-down refresh picks up a newly published post and
 * that the screen can then be paused, stopped and destroyed.
 */
package com.qw.yjlive.dynamic;

import static com.qw.yjlive.home.HomeTestSupport.layout;
import static com.qw.yjlive.dynamic.DynamicTestSupport.publish;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.runClockUntil;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.api.UserManager;
import backend.User;

/** 我的动态 (DynamicListActivity): one user's own posts, and publishing from its title bar. */
@RunWith(RobolectricTestRunner.class)
public class DynamicListActivityTest {

    /**
     * Created before every test; each test signs it in itself.
     */
    private User me;

    @Before
    public void setUp() {
        HomeTestSupport.startBackend();
        me = newUser("0", "小明");
    }

    /**
     * The list holds only my posts, those still in review too (with their review mark); the
     * title bar's button opens the publish screen, and coming back from it with a post reloads
     * the list.
     */
    @Test
    public void listsOwnPostsAndReloadsAfterPublishing() throws Exception {
        User other = newUser("1", "小雪");
        // The last argument sets whether the post passed review; this other user's post must never
        // appear in my list.
        publish(signIn(other), "别人的动态", null, null, true);
        String myToken = signIn(me);
        publish(myToken, "审核通过的动态", null, null, true);
        publish(myToken, "还在审核的动态", null, null, false);
        signInApp(me);

        // As the Mine tab's 我的动态 opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class);
        intent.putExtra("userId", UserManager.getInstance().getUserIdString());
        DynamicListActivity activity = Robolectric.buildActivity(DynamicListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        // Exactly two: my passed and pending posts, with the other user's left out.
        runClockUntil("my two posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Called so that findViewHolderForAdapterPosition finds the rows read below.
        layout(list);
        // The pending post was published last and sits at position 0, so the list runs newest
        // first.
        View pending = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(pending), texts(pending).contains("还在审核的动态|"));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.ib_dynamic_audit_status).getVisibility());
        View passed = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(texts(passed), texts(passed).contains("审核通过的动态|"));
        assertEquals(View.GONE, passed.findViewById(R.id.ib_dynamic_audit_status).getVisibility());
        assertFalse(texts(list).contains("别人的动态"));

        activity.findViewById(R.id.iv_right).performClick();
        ShadowActivity.IntentForResult publishing = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PublishDynamicActivity.class.getName(), publishing.intent.getComponent().getClassName());
        // Started for result with request code 1001; the reload depends on the result coming back
        // under this request.
        assertEquals(1001, publishing.requestCode);

        PublishDynamicActivity publisher = Robolectric.buildActivity(PublishDynamicActivity.class, publishing.intent)
                .setup().get();
        ((EditText) publisher.findViewById(R.id.et_content)).setText("刚发布的动态");
        // findText finds the view showing "发布" in the publisher's window.
        HomeTestSupport.findText(publisher.getWindow().getDecorView(), "发布").performClick();
        runClockUntil("published", publisher::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publisher).getResultCode());
        // Separately built activities do not pass results to each other, so the test hands the
        // publisher's result code and intent to the list; the request intent picks the pending
        // request.
        shadowOf(activity).receiveResult(publishing.intent, shadowOf(publisher).getResultCode(),
                shadowOf(publisher).getResultIntent());
        // The reload brings the count to three and puts the new post first.
        runClockUntil("list reloaded", () -> list.getAdapter().getItemCount() == 3);
        layout(list);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(newest), texts(newest).contains("刚发布的动态|"));
    }

    /** Each pull-down reloads my posts, the second too; leaving the screen ends it cleanly. */
    @Test
    public void everyPullDownReloadsAndLeavingEnds() throws Exception {
        signInApp(me);
        String myToken = UserManager.getInstance().getUserToken();
        publish(myToken, "第1条", null, null, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class);
        intent.putExtra("userId", UserManager.getInstance().getUserIdString());
        ActivityController<DynamicListActivity> controller = Robolectric.buildActivity(DynamicListActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv);
        runClockUntil("my post", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // Publishes the 2nd and 3rd post, one per round; the count must follow each time, so the
        // second pull-down must reload too.
        for (int posts = 2; posts <= 3; posts++) {
            publish(myToken, "第" + posts + "条", null, null, true);
            // The clock moves 2000 ms before each refresh; autoRefresh then starts a pull-down as
            // if the user pulled.
            HomeTestSupport.advance(2000);
            controller.get().refreshLayout.autoRefresh();
            // The lambda needs an effectively final copy of posts, which changes each round.
            int expected = posts;
            runClockUntil("pull-down " + (posts - 1), () -> list.getAdapter().getItemCount() == expected);
        }
        // Runs the rest of the lifecycle; the test fails if ending the screen throws.
        controller.pause().stop().destroy();
    }
}
