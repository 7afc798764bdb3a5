/*
 * Tests video verification. Recording is handed to a camera app, and the clip is uploaded with a
 * cover image and submitted. setUp grants camera, audio and storage permissions and registers a
 * camera app for the video capture intent. The main test acts as that camera app: it writes an
 * 8-second MP4 where the activity asked, gives the file a bitrate, and returns RESULT_OK. It waits
 * until authUrl and frameImageUrl are set, submits, and checks the record stored in videoAuths. It
 * then reopens the screen in the waiting and refused review states.
 */
package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.runClockUntil;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.texts;
import static com.qw.yjlive.home.HomeTestSupport.latestDialogView;
import static com.qw.yjlive.mine_setting.ProfileTestSupport.start;
import static com.qw.yjlive.home.HomeTestSupport.tapInLatestDialog;
import static com.qw.yjlive.home.HomeTestSupport.writeMp4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.ProfileApi;
import backend.User;

/** 视频认证: a clip recorded with the camera app, compressed, uploaded and submitted; the review state. */
@RunWith(RobolectricTestRunner.class)
public class VideoAuthActivityTest {

    private User me;

    @Before
    public void setUp() throws Exception {
        startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's camera app answers the video capture intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.VideoCamera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        me = newUser("1", "小雪");
        signInApp(me);
    }

    private static VideoAuthActivity open() {
        return start(VideoAuthActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoAuthActivity.class)).get();
    }

    private JsonObject record() {
        synchronized (BackendServer.store()) {
            return BackendServer.store().videoAuths.isEmpty() ? null : BackendServer.store().videoAuths.get(0).deepCopy();
        }
    }

    @Test
    public void recordsCompressesUploadsAndSubmitsThenShowsTheReview() throws Exception {
        VideoAuthActivity activity = open();
        activity.findViewById(R.id.rl_video_preview).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the camera app is asked to record", capture);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // The camera is asked to stop after 15 seconds.
        assertEquals(15, capture.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);

        // The camera app records 8 seconds into the file behind the output URI.
        File clip = writeMp4(new File(activity.currentPhotoPath), 8);
        // ShadowMediaMetadataRetriever only answers metadata registered for a path; this sets the
        // bitrate the activity reads for the clip, 8,000,000 bit/s.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "8000000");
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(output));
        runClockUntil("uploaded", () -> activity.authUrl != null && activity.frameImageUrl != null);
        // Once a clip is uploaded, the recording hint is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_video_hint).getVisibility());

        activity.findViewById(R.id.btn_confirm).performClick();
        runClockUntil("submitted", activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = record();
        assertEquals(ProfileApi.WAITING, sent.get("status").getAsString());
        try (InputStream in = new URL(sent.get("authUrl").getAsString()).openStream()) {
            // A download equal in length to the local clip shows the stored video is the uploaded
            // file.
            assertEquals(clip.length(), in.readAllBytes().length);
        }
        try (InputStream in = new URL(sent.get("frameImg").getAsString()).openStream()) {
            // ImageIO.read returns null for bytes it cannot decode, so a non-null result means the
            // cover is a real image.
            assertNotNull("the cover is a picture", ImageIO.read(in));
        }

        VideoAuthActivity waiting = open();
        runClockUntil("waiting notice", () -> texts(latestDialogView()).contains("您的资料已提交审核"));
        // While the review waits, there is nothing to submit, and the notice's button leaves the
        // screen.
        assertEquals(View.GONE, waiting.findViewById(R.id.btn_confirm).getVisibility());
        tapInLatestDialog("我知道了");
        assertTrue(waiting.isFinishing());

        assertTrue(ProfileApi.reviewVideoAuth(me.userId, false));
        VideoAuthActivity refused = open();
        runClockUntil("refused notice", () -> texts(latestDialogView()).contains("认证不通过"));
        // After a refusal the same button keeps the screen open with submit and hint visible, so a
        // new clip can be recorded.
        tapInLatestDialog("我知道了");
        assertFalse(refused.isFinishing());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.btn_confirm).getVisibility());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tv_video_hint).getVisibility());
    }

    @Test
    public void submitWithoutARecordingIsRefused() throws Exception {
        VideoAuthActivity activity = open();
        activity.findViewById(R.id.btn_confirm).performClick();
        runClockUntil("refused", () -> "请先录制认证视频".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // With no recording the refusal is only a toast, and no record reaches the store.
        assertEquals(null, record());
    }
}
