/*
 * Drives the second recommend tab, 附近, against a local backend. Users are created and given
 * positions through the backend, the device's own fix is set on the location client, then the tab
 * is opened and its rows are read back. Tab switches and loads only settle as the clock advances,
 * so each test waits on a condition such as the list's item count before asserting. Location
 * permission is granted or denied on the application shadow before the home screen starts, because
 * the home screen asks for it as it opens and the tab asks again.
 */
package com.qw.yjlive.home.fragment.recommend;

import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.sendPosition;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.google.android.material.tabs.TabLayout;
import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.api.UserManager;
import backend.BackendServer;
import backend.User;

/** 首页 › 附近: the people near the device's position, and the location permission with its retry. */
@RunWith(RobolectricTestRunner.class)
public class InnerNearbyFragmentTest {

    private Application app;

    @Before
    public void setUp() {
        // Started before every test, since every test creates users and signs them in through it.
        startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Clicks the tab at index 1, which these tests treat as 附近, then advances the clock 500 ms so
     * the page switch and its first load can run.
     */
    private static void openNearbyTab(HomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).view.performClick();
        advance(500);
    }

    /** The women who sent a position, nearest first, each with the distance from this device. */
    @Test
    public void listsWomenByDistanceFromTheDevice() throws Exception {
        // Only the three sex "1" users who send a position may be listed: 没位置 never sends one, and
        // 阿强, though nearest of all at 0.0001°, is sex "0" like the viewer.
        User me = newUser("0", "阿明", 26);
        User near = newUser("1", "近的", 22);
        User middle = newUser("1", "中间", 23);
        User far = newUser("1", "远的", 24);
        User unknown = newUser("1", "没位置", 25);
        User man = newUser("0", "阿强", 30);
        // All positions share the device's latitude and differ only in longitude, by 0.1°, 0.01°,
        // 0.001° and 0.0001°, so the expected distances grow tenfold from row to row.
        sendPosition(signIn(far), 113.0388, 28.2282, "长沙市");
        sendPosition(signIn(middle), 112.9488, 28.2282, "长沙市");
        sendPosition(signIn(near), 112.9398, 28.2282, "长沙市");
        sendPosition(signIn(man), 112.9389, 28.2282, "长沙市");
        signIn(unknown);
        signInApp(me);
        // Both permissions are granted before the home screen starts, so the tab can load without
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setDevicePosition(112.9388, 28.2282, "长沙市", "湖南省长沙市芙蓉区");

        HomeActivity home = startHome(HomeActivity.TAB_RECOMMEND).get();
        openNearbyTab(home);
        RecyclerView list = home.findViewById(R.id.recommendAnchorsTabContentView);
        // The count must reach exactly 3; a fourth row would mean the man or the user without a
        // position got into the list.
        idleUntil("nearby list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        List<String> rows = rowTexts(list);
        // At latitude 28.2282° one degree of longitude is about 98 km, so 0.001° is about 0.098
        // km, shown as 0.10km; 0.01° gives 0.98km and 0.1° gives 9.80km.
        assertTrue(rows.get(0), rows.get(0).contains("近的") && rows.get(0).contains("0.10km"));
        assertTrue(rows.get(1), rows.get(1).contains("中间") && rows.get(1).contains("0.98km"));
        assertTrue(rows.get(2), rows.get(2).contains("远的") && rows.get(2).contains("9.80km"));
        // Signed in, so online: the row shows the online mark.
        ImageView status = list.getChildAt(0).findViewById(R.id.iv_anchor_status);
        assertEquals(R.drawable.icon_status_online, shadowOf(status.getDrawable()).getCreatedFromResId());
        // The fix is kept for 闪聊's radar.
        assertEquals(112.9388, UserManager.getInstance().longitude, 1e-9);
        assertEquals(28.2282, UserManager.getInstance().latitude, 1e-9);
    }

    /** The user refuses the location permission on the screen that asks for it. */
    private void refuseNextRequest() {
        // getNextStartedActivity takes the intent off the started-activity queue, so the next call
        // sees the following request, not this one again.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertNotNull("the permission request screen", request);
        // The request screen is built from that intent and set up, after which the shadow holds
        // the permissions it asked for.
        UtilsTransActivity asking = Robolectric.buildActivity(UtilsTransActivity.class, request).setup().get();
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which is PERMISSION_GRANTED, so every entry is set to
        // PERMISSION_DENIED before the answer is delivered.
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The answer reuses the request code the screen asked with, so its callback matches it to
        // the pending request.
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, asked, refused);
        advance(500);
    }

    /**
     * Refused when the home screen opens and again on 附近, the page asks for the permission;
     * 获取权限 asks again, and granted, the list comes.
     */
    @Test
    public void deniedPermissionShowsTheRequestAndItsRetryLoadsTheList() throws Exception {
        User me = newUser("0", "阿明", 26);
        User near = newUser("1", "近的", 22);
        sendPosition(signIn(near), 112.9398, 28.2282, "长沙市");
        signInApp(me);
        LocationClient.setDevicePosition(112.9388, 28.2282, "长沙市", "湖南省长沙市芙蓉区");
        // Denied up front, so both the home screen's request and the tab's request open the
        // request screen, and each is refused in turn below.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        HomeActivity home = startHome(HomeActivity.TAB_RECOMMEND).get();
        // The first refusal answers the request the home screen makes as it opens; the second
        // answers the one 附近 makes once shown.
        refuseNextRequest();
        openNearbyTab(home);
        refuseNextRequest();

        View empty = home.findViewById(R.id.empty_view);
        Button retry = home.findViewById(R.id.retry_button);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("请授予位置权限", ((TextView) home.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("获取权限", retry.getText().toString());

        // Granted before the click, so the retry finds the permission held and goes on to load.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        retry.performClick();
        RecyclerView list = home.findViewById(R.id.recommendAnchorsTabContentView);
        // One row, since 近的 is the only other user with a position.
        idleUntil("nearby list after the retry", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** Once the home screen has this device's fix, another user's 附近 lists this user with the distance. */
    @Test
    public void homeScreenSendsTheFixSoAnotherUsersNearbyListsThisUser() throws Exception {
        // 小雪 signs in and starts home on the message tab, so the position is sent even when the
        // shown tab is not 附近.
        User me = newUser("1", "小雪", 22);
        User other = newUser("0", "阿明", 26);
        signInApp(me);
        LocationClient.setDevicePosition(112.9398, 28.2282, "长沙市", "湖南省长沙市芙蓉区");
        startHome(HomeActivity.TAB_MSG);
        // Waits until the backend's request log shows the position upload answered with 200,
        // before the device switches users.
        idleUntil("position sent", () -> BackendServer.requestLog().contains("POST system/position/add -> 200"));

        // 阿明 then signs in on the same device, 0.001° of longitude west of 小雪, so she is listed at
        // 0.10km.
        signInApp(other);
        LocationClient.setDevicePosition(112.9388, 28.2282, "长沙市", "湖南省长沙市芙蓉区");
        HomeActivity home = startHome(HomeActivity.TAB_RECOMMEND).get();
        openNearbyTab(home);
        RecyclerView list = home.findViewById(R.id.recommendAnchorsTabContentView);
        idleUntil("nearby list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        String row = rowTexts(list).get(0);
        assertTrue(row, row.contains("小雪") && row.contains("0.10km"));
    }
}
