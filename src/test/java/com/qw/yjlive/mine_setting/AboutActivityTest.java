/*
 * Exercises 关于我们, opened through the settings screen, against the local backend: the shown
 * version, the check made on click, the UpgradeDialog, the download handed to the installer, a
 * failing download, the agreement page, and the case with nothing to offer. Each test first sets
 * the server's AppVersion under the store lock, then opens About by clicking the settings item and
 * building the intent settings started, and waits with idleUntil for a dialog, toast, started
 * activity or flag. The version-check guard in UserManager outlives a test, so setUp turns it back
 * on.
 */
package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.mine_setting.MineTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.yjlive.web.CommonWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.api.UserManager;
import app.dialog.UpgradeDialog;
import backend.AppVersion;
import backend.BackendServer;
import backend.User;

/** 关于我们: the version check against the server and the upgrade it offers. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * The signed-in user, made fresh for each test.
     */
    User me;

    @Before
    public void setUp() throws Exception {
        startBackend();
        me = newUser("0", "阿明", 26);
        signInApp(me);
        // As leaving 关于 does: an earlier test's screen, left open after 立即升级, keeps the guard off.
        UserManager.getInstance().setVersionCheckAllowed(true);
    }

    private static AboutActivity openFromSettings() {
        // The next intent is read from the settings activity's shadow, which also checks that the
        // item leads to About.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineSettingActivity.class);
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.item_about_yj).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AboutActivity.class, next).setup().get();
    }

    /**
     * Changes the version and description the server advertises; locked because server threads
     * read the same object.
     */
    private static void serverVersion(String version, String description) {
        synchronized (BackendServer.store()) {
            AppVersion v = BackendServer.store().appVersion;
            v.appVersion = version;
            v.appDescription = description;
        }
    }

    /** A newer version on the server is offered; its package is downloaded and handed to the installer. */
    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        serverVersion("1.0.1", "1.修复已知问题");
        AboutActivity about = openFromSettings();
        // The app reports 1.0.0, so 1.0.1 counts as newer and 1.0.0 as the same.
        assertEquals("1.0.0", ((ListItemView) about.findViewById(R.id.version_item)).rightTitleView.getText().toString());

        about.findViewById(R.id.version_item).performClick();
        // Waits until the latest dialog is an UpgradeDialog and is showing.
        idleUntil("upgrade offered", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // The collected texts form the failure message, showing what the dialog did say.
        assertTrue(texts(upgrade.getWindow().getDecorView()), texts(upgrade.getWindow().getDecorView()).contains("1.修复已知问题"));

        upgrade.findViewById(R.id.btn_upgrade).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent in the queue, so the get below still reads it.
        idleUntil("installer opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is saved as app-release.apk in the download folder under the app's root dir.
        File apk = new File(new File(com.qw.commonutilslib.Utils.getRootDir(), "download"), "app-release.apk");
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(apk))) {
            ZipEntry entry = zip.getNextEntry();
            assertNotNull(entry);
            // readAllBytes reads only the current entry, here the version line the server packed.
            assertEquals("versionName=1.0.1\n", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The package's host cannot be reached: the failure is shown and the progress notification goes. */
    @Test
    public void aDownloadThatFailsIsReportedAndItsNotificationGoes() throws Exception {
        serverVersion("1.0.1", "1.修复已知问题");
        AboutActivity about = openFromSettings();
        about.findViewById(R.id.version_item).performClick();
        idleUntil("upgrade offered", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The old value is kept so the finally block can put it back for later tests.
        String base = System.getProperty(BackendServer.DOWNLOAD_BASE_PROPERTY);
        // The download base now points where nothing answers, so the download fails.
        System.setProperty(BackendServer.DOWNLOAD_BASE_PROPERTY, "http://127.0.0.1:1/");
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_upgrade).performClick();
            idleUntil("failure shown", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty(BackendServer.DOWNLOAD_BASE_PROPERTY, base);
        }
        NotificationManager notifications = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification remains under id 1001 once the failure is handled.
        assertNull(shadowOf(notifications).getNotification(1001));
    }

    /** 用户协议 opens the web screen with its title, the page handed to the WebView (no fetch). */
    @Test
    public void agreementOpensTheWebScreen() throws Exception {
        AboutActivity about = openFromSettings();
        advance(2000); // UserManager.isClickAllowed lets one page open each 2 s of uptime
        about.findViewById(R.id.agreement_item).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, next).setup().get();
        assertEquals("用户协议", ((HeadView) web.findViewById(R.id.common_head_view)).titleView.getText().toString());
        // The URL is read from the WebView's shadow, which records loads without fetching.
        assertEquals("http://203.0.113.10/H5/user-agreement.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Reopened after the offer was closed, 关于 offers the upgrade again in a dialog of its own. */
    @Test
    public void reopenedAboutOffersTheUpgradeInItsOwnDialog() throws Exception {
        serverVersion("1.0.1", "1.修复已知问题");
        AboutActivity first = openFromSettings();
        first.findViewById(R.id.version_item).performClick();
        // Unlike the other tests, this wait does not require the dialog to be showing.
        idleUntil("upgrade offered", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog offered = ShadowDialog.getLatestDialog();
        offered.findViewById(R.id.iv_close).performClick();
        // The first About screen ends before a second one is opened from settings.
        first.finish();

        openFromSettings().findViewById(R.id.version_item).performClick();
        // The new offer must be a different dialog instance and must be showing.
        idleUntil("offered again", () -> ShadowDialog.getLatestDialog() != offered && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
    }

    /** The same version on the server offers nothing, and the check can be made again. */
    @Test
    public void sameVersionOffersNothing() throws Exception {
        serverVersion("1.0.0", "");
        AboutActivity about = openFromSettings();
        about.findViewById(R.id.version_item).performClick();
        // The guard turning back on marks the check as finished, after which no offer may have
        // appeared.
        idleUntil("checked", () -> UserManager.getInstance().isVersionCheckAllowed());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }
}
