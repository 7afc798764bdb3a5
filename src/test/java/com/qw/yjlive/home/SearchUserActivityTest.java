package com.qw.yjlive.home;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.hyphenate.easeui.R;
import com.qw.yjlive.AnchorDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.User;

/** 首页 › 搜索: a user found by id opens the detail page; an unknown id gives the not-found toast. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {

    /**
     * Kept so shadowOf(app) can read the activities that home and search ask to start.
     */
    private Application app;

    @Before
    public void setUp() {
        startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric records started activities without launching them, so the search screen is built
     * from the intent home recorded. Taking that intent also clears it, so later checks see only
     * what search starts.
     */
    private SearchUserActivity openSearchFromHome() {
        HomeActivity home = startHome(HomeActivity.TAB_RECOMMEND).get();
        home.findViewById(R.id.iv_user_group_setting).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the search screen", intent);
        assertEquals(SearchUserActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchUserActivity.class, intent).setup().get();
    }

    @Test
    public void searchingAnIdOpensThatUsersDetailPage() throws Exception {
        User me = newUser("0", "阿明", 26);
        User anchor = newUser("1", "小雪", 22);
        signInApp(me);
        SearchUserActivity search = openSearchFromHome();
        EditText field = search.findViewById(R.id.search_edit);
        assertEquals("请输入主播ID", field.getHint().toString());

        // The id is padded with spaces, so the search has to trim its input to find the user.
        field.setText(" " + anchor.userId + " ");
        // The keyboard's search action alone has to start the lookup; the second test uses the
        // tv_search button instead.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The lookup answer arrives on the main looper, so it is idled until the detail intent is
        // recorded.
        idleUntil("the detail page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(anchor.userId, detail.getLongExtra("anchor_id", 0));
        // The detail page opens with that id without crashing.
        Robolectric.buildActivity(AnchorDetailActivity.class, detail).setup();
    }

    @Test
    public void anUnknownIdToastsNotFoundAndCloseClearsTheField() throws Exception {
        User me = newUser("1", "小雪", 22);
        newUser("0", "阿明", 26);
        signInApp(me);
        SearchUserActivity search = openSearchFromHome();
        EditText field = search.findViewById(R.id.search_edit);
        assertEquals("请输入用户ID", field.getHint().toString());

        field.setText("999999");
        search.findViewById(R.id.tv_search).performClick();
        idleUntil("the not-found toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有找到该用户，请检查ID", ShadowToast.getTextOfLatestToast());
        // Null means the failed lookup started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!search.isFinishing());

        // Close only empties the field and leaves the screen open; back is what finishes it.
        search.findViewById(R.id.iv_close).performClick();
        assertEquals("", field.getText().toString());
        search.findViewById(R.id.iv_back).performClick();
        assertTrue(search.isFinishing());
    }
}
