/*
 * Registers fake media for a URL with Robolectric's ShadowMediaPlayer and opens
 * VideoPreviewActivity from the intent its static start helper sends, so the screen gets exactly
 * what a caller passes. It then checks the player's buttons, runs the clock until playback is
 * under way, and taps back.
 */
package com.qw.commonutilslib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeTestSupport;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A post's video in full (VideoPreviewActivity), as a feed row opens it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    @Test
    public void playsTheVideoAndLeavesOnBack() throws Exception {
        String url = "http://127.0.0.1:9/files/clip.mp4";
        // MediaInfo(10000, 0) gives the shadow player a 10000 ms clip with no preparation delay,
        // so the player can prepare this URL once the screen opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoPreviewActivity.start(RuntimeEnvironment.getApplication(), url, "");
        // start only sends the intent; the application shadow records it, and the activity is
        // built from that recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();

        SampleCoverVideo player = activity.findViewById(R.id.video_player);
        assertEquals(View.VISIBLE, player.getBackButton().getVisibility());
        assertEquals(View.GONE, player.getFullscreenButton().getVisibility());
        // Playback starts asynchronously, so the clock is run until the player reports playing
        // instead of checking at once.
        HomeTestSupport.runClockUntil("playing", () -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);

        player.getBackButton().performClick();
        assertTrue(activity.isFinishing());
    }
}
