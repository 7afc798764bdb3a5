/*
 * Exercises 美颜设置, where the beauty panel sits over the camera preview: opening and closing the
 * panel, moving the 磨皮 slider, saving the levels and getting them back, and the panel a man gets.
 * Sliders are found by tags named after their levels inside the BeautyControlView; a slider's
 * progress runs 0 to 100 and the renderer's level is progress divided by 100. The second test
 * signs in a second user mid-test to show how the panel changes with sex.
 */
package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.layout;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.mine_setting.ProfileTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.faceunity.nama.entity.BeautyParameterModel;
import com.faceunity.nama.ui.BeautyControlView;
import com.hyphenate.easeui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 美颜设置: the beauty panel over the camera preview; the levels are kept for the next time and for calls. */
@RunWith(RobolectricTestRunner.class)
public class FaceunitySettingActivityTest {

    @Before
    public void setUp() throws Exception {
        startBackend();
        // A user with sex "1" gets the full panel, with the face shaping rows.
        signInApp(newUser("1", "小雪"));
    }

    private static FaceunitySettingActivity open() {
        return start(FaceunitySettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaceunitySettingActivity.class)).get();
    }

    private static SeekBar slider(FaceunitySettingActivity activity, String level) {
        return (SeekBar) activity.findViewById(R.id.beautyControlView).findViewWithTag(level);
    }

    @Test
    public void levelsSetOnThePanelAreSavedAndComeBack() {
        FaceunitySettingActivity activity = open();
        // On a fresh start no beauty parameter counts as changed.
        assertFalse(BeautyParameterModel.isFaceuntiyParamChange(activity));
        BeautyControlView panel = activity.findViewById(R.id.beautyControlView);
        assertEquals(View.GONE, panel.getVisibility());

        activity.findViewById(R.id.iv_beauty).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The controls are one group; the layout hides its members while the panel is open.
        layout(activity.getWindow().getDecorView());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_beauty).getVisibility());
        SeekBar blur = slider(activity, "blur");
        // The default level scaled to the 0 to 100 slider and rounded, e.g. a level of 0.7 gives
        // progress 70.
        assertEquals("the default level", Math.round(BeautyParameterModel.DEFAULT_BLUR * 100), blur.getProgress());
        // A step to the right on the 磨皮 slider, as the user's finger (or keys) would move it.
        blur.requestFocus();
        blur.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        int progress = blur.getProgress();
        assertTrue(progress > Math.round(BeautyParameterModel.DEFAULT_BLUR * 100));
        // The renderer takes the slider's progress divided by 100, e.g. progress 71 gives level
        // 0.71, within 0.001.
        assertEquals(progress / 100f, activity.beautyController.getRenderer().getBlurLevel(), 0.001f);

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        // Leaving the screen marks the parameters as changed, so they are kept for later.
        assertTrue(BeautyParameterModel.isFaceuntiyParamChange(activity));

        FaceunitySettingActivity again = open();
        again.findViewById(R.id.iv_beauty).performClick();
        // The reopened screen restores the saved progress.
        assertEquals(progress, slider(again, "blur").getProgress());
    }

    /** Back first closes the open panel; a man gets the simple panel without the face shaping levels. */
    @Test
    public void backClosesThePanelFirstAndMenGetTheSimplePanel() throws Exception {
        FaceunitySettingActivity activity = open();
        activity.findViewById(R.id.iv_beauty).performClick();
        // Each slider's parent row is what is shown or hidden, so visibility is checked on the
        // parent.
        assertEquals(View.VISIBLE, ((View) slider(activity, "eye").getParent()).getVisibility());
        // The first back only closes the panel; the second one finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.beautyControlView).getVisibility());
        layout(activity.getWindow().getDecorView());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_beauty).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Signing in a user with sex "0" replaces the current user before the screen is opened
        // again.
        signInApp(newUser("0", "阿明"));
        FaceunitySettingActivity his = open();
        his.findViewById(R.id.iv_beauty).performClick();
        assertEquals(View.GONE, ((View) slider(his, "eye").getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) slider(his, "blur").getParent()).getVisibility());
    }
}
