/*
 * Plays one video from a URL with a cover image in a SampleCoverVideo view. start packs the two
 * URLs into the intent, onCreate reads them back, and initPlayer configures the player and starts
 * playback at once. The lifecycle methods pause, resume and release the player and the
 * OrientationUtils helper, and onBackPressed may leave a screen mode instead of closing.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.ResourceLayout;
import app.video.player.VideoPlayerUtils;

/**
 * 视频预览界面
 */
public class VideoPreviewActivity extends AppCompatActivity {

    public SampleCoverVideo videoPlayer;
    public String videoUrl;
    public String coverUrl;
    public OrientationUtils orientationUtils;

    public static void start(Context context, String videoUrl, String coverUrl) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        // NEW_TASK lets this be started from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extra keys must match the ones read in onCreate.
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("coverUrl", coverUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLayout.activity_video_preview);
        videoUrl = getIntent().getStringExtra("videoUrl");
        coverUrl = getIntent().getStringExtra("coverUrl");
        initPlayer();
    }

    public final void initPlayer() {
        videoPlayer = findViewById(IdRes2.video_player);
        videoPlayer.setUp(videoUrl, true, "");
        videoPlayer.loadCoverImage(coverUrl, 0);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);//显示标题
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);//显示返回键
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);//隐藏全屏按钮
        ((ImageView)videoPlayer.getStartButton()).setImageResource(DrawableIds.icon_play_video);

        // onBackPressed reads orientationUtils without a null check, so it must be set here before
        // the back button can be used.
        orientationUtils = new OrientationUtils(this, videoPlayer);//设置旋转
        videoPlayer.setIsTouchWiget(true);//设置可以拖动

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the on-screen back button through the same screen-type check as the system
                // back key.
                onBackPressed();
            }
        });
        //开始播放
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // When the screen type is 0, a click on the full-screen button is simulated and the
        // activity stays open; any other type closes it.
        if (orientationUtils.getScreenType() == 0) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Clears the callbacks before finishing so no player events reach the closing activity.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all players through VideoPlayerUtils; the null check covers a destroy that
        // happens before initPlayer ran.
        VideoPlayerUtils.releaseAll();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
