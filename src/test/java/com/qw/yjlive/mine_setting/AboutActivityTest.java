package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.mine_setting.MineTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.widget.ListItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    User me;

    @Before
    public void setUp() throws Exception {
        startBackend();
        me = newUser("0", "阿明", 26);
        signInApp(me);
    }

    private static AboutActivity openFromSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineSettingActivity.class);
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.item_about_yj).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AboutActivity.class, next).setup().get();
    }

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
        assertEquals("1.0.0", ((ListItemView) about.findViewById(R.id.version_item)).rightTitleView.getText().toString());

        about.findViewById(R.id.version_item).performClick();
        idleUntil("upgrade offered", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(texts(upgrade.getWindow().getDecorView()), texts(upgrade.getWindow().getDecorView()).contains("1.修复已知问题"));

        upgrade.findViewById(R.id.btn_upgrade).performClick();
        Application app = RuntimeEnvironment.getApplication();
        idleUntil("installer opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(new File(com.qw.commonutilslib.Utils.getRootDir(), "download"), "app-release.apk");
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(apk))) {
            ZipEntry entry = zip.getNextEntry();
            assertNotNull(entry);
            assertEquals("versionName=1.0.1\n", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Reopened after the offer was closed, 关于 offers the upgrade again in a dialog of its own. */
    @Test
    public void reopenedAboutOffersTheUpgradeInItsOwnDialog() throws Exception {
        serverVersion("1.0.1", "1.修复已知问题");
        AboutActivity first = openFromSettings();
        first.findViewById(R.id.version_item).performClick();
        idleUntil("upgrade offered", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog offered = ShadowDialog.getLatestDialog();
        offered.findViewById(R.id.iv_close).performClick();
        first.finish();

        openFromSettings().findViewById(R.id.version_item).performClick();
        idleUntil("offered again", () -> ShadowDialog.getLatestDialog() != offered && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
    }

    /** The same version on the server offers nothing, and the check can be made again. */
    @Test
    public void sameVersionOffersNothing() throws Exception {
        serverVersion("1.0.0", "");
        AboutActivity about = openFromSettings();
        about.findViewById(R.id.version_item).performClick();
        idleUntil("checked", () -> UserManager.getInstance().isChatEnabled());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }
}
