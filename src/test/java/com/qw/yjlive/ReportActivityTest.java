/*
 * Tests ReportActivity against the backend. setUp creates a man and a woman and signs the man into
 * the app. openReport builds the screen for the reported user and waits for the reasons to load,
 * and addScreenshot goes through the picker and the upload. One test fills every field and checks
 * the stored report and the block; the other checks two refusals and that nothing is stored.
 * pickablePng must run before addScreenshot so the picker has a file to return.
 */
package com.qw.yjlive;

import static com.qw.yjlive.AnchorTestSupport.records;
import static com.qw.yjlive.AnchorTestSupport.shownDialog;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.mine_setting.MineTestSupport.pickablePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;
import com.qw.yjlive.widget.ReportPicView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.MineApi;
import backend.Store;
import backend.User;

/** 举报: a reason, text and screenshots uploaded, sent to the server; optionally blocking too. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * Holds the picture each test makes pickable; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    User man;
    User woman;

    @Before
    public void setUp() throws Exception {
        startBackend();
        man = newUser("0", "阿明", 26);
        woman = newUser("1", "小雪", 22);
        // The app's user is the man, so he is the reporter and the one whose blacklist gains the
        // woman.
        signInApp(man);
    }

    /** The report screen as the anchor page's more menu opens it: the reported user in "extra_bundle". */
    private ReportActivity openReport(User reported) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        // Only the reported user's id goes under "extra_bundle", as a long.
        intent.putExtra("extra_bundle", reported.userId);
        ReportActivity page = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        RadioGroup reasons = page.findViewById(R.id.type_group);
        // The six reason buttons come from the server, so the screen is only usable once all six
        // are in the group.
        idleUntil("reasons", () -> reasons.getChildCount() == 6);
        return page;
    }

    /** Taps the add tile: the picker picks the picture in the pick folder and it is uploaded. */
    private static void addScreenshot(ReportActivity page) throws Exception {
        LinearLayout tiles = page.findViewById(R.id.ll_photo_container);
        ((ReportPicView) tiles.getChildAt(0)).imageView.performClick();
        // A second tile appears only after the upload succeeded, and the counter then reads "1/4".
        idleUntil("screenshot uploaded", () -> tiles.getChildCount() == 2);
        assertEquals("1/4", ((TextView) page.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void aReportWithReasonTextAndScreenshotReachesTheServerAndBlocks() throws Exception {
        pickablePng(tmp.newFile("shot.png"));
        ReportActivity page = openReport(woman);
        RadioGroup reasons = page.findViewById(R.id.type_group);
        assertEquals("诈骗", ((RadioButton) reasons.getChildAt(2)).getText().toString());
        // The third button, index 2, is "诈骗"; the server later stores its type as "3".
        reasons.getChildAt(2).performClick();
        ((EditText) page.findViewById(R.id.tv_edittext)).setText("骗我充值");
        addScreenshot(page);
        // The switch asks for the reported user to be blocked along with the report.
        page.findViewById(R.id.swit).performClick();
        page.findViewById(R.id.btn_confirm).performClick();

        // The screen finishes itself once the server has accepted the report.
        idleUntil("sent", page::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> reports = records(BackendServer.store().reports);
        assertEquals(1, reports.size());
        JsonObject report = reports.get(0);
        assertEquals(woman.userId, report.get("reportUserId").getAsLong());
        assertEquals("3", report.get("reportType").getAsString());
        assertEquals("骗我充值", report.get("description").getAsString());
        assertEquals(1, report.getAsJsonArray("reportImgs").size());
        // The image URL points into the backend's files area, showing the screenshot was uploaded
        // and not sent as a local path.
        assertTrue(report.getAsJsonArray("reportImgs").get(0).getAsString().startsWith(BackendServer.baseUrl() + "files/"));
        Store store = BackendServer.store();
        // The blacklist is read while holding the store's lock.
        synchronized (store) {
            assertTrue(MineApi.isBlacklisted(store, man.userId, woman.userId));
        }
    }

    @Test
    public void withoutScreenshotOrReasonNothingIsSentAndTheScreenStays() throws Exception {
        pickablePng(tmp.newFile("shot.png"));
        ReportActivity page = openReport(woman);
        // Sent with no screenshot: this check comes first and its toast appears at once, without
        // idling.
        page.findViewById(R.id.btn_confirm).performClick();
        assertEquals("举报图片不能小于一张", ShadowToast.getTextOfLatestToast());
        // The refusal must not leave a loading dialog on screen.
        assertTrue("no loading left", shownDialog() == null);

        addScreenshot(page);
        page.findViewById(R.id.btn_confirm).performClick();
        // With a screenshot but no reason, the refusal only shows after idling; the screen stays
        // open and no report is stored.
        idleUntil("refused", () -> "请选择举报类型".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertTrue(records(BackendServer.store().reports).isEmpty());
    }
}
