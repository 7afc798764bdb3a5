/*
 * Matching screen that shows the user's own avatar and nickname on the left, a loading image on
 * the right, and a status label whose trailing dots cycle with a chronometer. findView binds the
 * views, sets the mic and speaker icons by gender and gives the timer its base. onResume then
 * starts the timer once per match, guarded by the shared UserManager.matchTimerStarted flag, which
 * onDestroy clears. Each tick re-derives the dot count from the timer text. The call button
 * requests a chat call to targetUserId, and cancel stops the timer and closes the screen.
 */
package com.qw.yjlive;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.MyChronometer;
import com.qw.commonutilslib.bean.UserDetailInfoBean;

import app.api.ChatCallManager;
import app.api.UserManager;
import app.device.ImageLoader;

/**
 * 匹配中界面
 */
public class GameMatchingActivity extends BaseActivity {

    public TextView statusText;
    public MyChronometer timer;
    public ImageView micIcon;
    public ImageView leftAvatar;
    public TextView nickNameText;
    public ImageView speakerIcon;
    public ImageView rightAvatar;
    public ImageButton callButton;
    public TextView cancelButton;
    public UserDetailInfoBean userInfo;
    /**
     * Peer to call; while it is 0 the call button does nothing.
     */
    public long targetUserId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_matching;
    }

    @Override
    public void findView(View view) {
        TextView titleText = view.findViewById(R.id.tv_title);
        statusText = view.findViewById(R.id.tv_status);
        timer = view.findViewById(R.id.tv_time);
        TextView tipText = view.findViewById(R.id.tv_tip);
        micIcon = view.findViewById(R.id.iv_mic);
        leftAvatar = view.findViewById(R.id.iv_left);
        nickNameText = view.findViewById(R.id.tv_nickname);
        speakerIcon = view.findViewById(R.id.iv_speaker);
        rightAvatar = view.findViewById(R.id.iv_right);
        TextView callTipText = view.findViewById(R.id.tv_call_tip);
        callButton = view.findViewById(R.id.btn_call_start);
        cancelButton = view.findViewById(R.id.tv_cancel);
        userInfo = UserManager.getInstance().getUserInfo();
        updateAudioIcons();
        // Only sets the base and the tick listener; counting starts in onResume.
        startTimer();
        ImageLoader.getInstance().displayImageWithSize(leftAvatar, userInfo.getAvatar(), 78);
        nickNameText.setText(userInfo.getNickName());
        ImageLoader.getInstance().displayImageWithSize(rightAvatar, R.drawable.icon_match_loading, 78);
        callButton.setOnClickListener(this::onCallClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    @Override
    public void loadData() {
        // no-op
    }

    public final void updateAudioIcons() {
        boolean isFemale = UserManager.getInstance().isFemale();
        // The two icons show the same pair of drawables, swapped
        micIcon.setImageResource(isFemale ? R.drawable.icon_game_match_speaker : R.drawable.icon_game_match_mic);
        speakerIcon.setImageResource(isFemale ? R.drawable.icon_game_match_mic : R.drawable.icon_game_match_speaker);
    }

    public final void startTimer() {
        // The base is fixed here, so time between findView and onResume also counts toward the
        // shown elapsed time.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                refreshStatus();
            }
        });
    }

    public final void refreshStatus() {
        // Reads minutes and seconds from the chronometer's "MM:SS" text.
        int minutes = Integer.parseInt(timer.getText().toString().split(":")[0]);
        int seconds = Integer.parseInt(timer.getText().toString().split(":")[1]);
        int totalSeconds = minutes * 60 + seconds;
        // Cycles every three seconds: 00:07 gives 7 % 3 = 1 and one dot, 00:08 two dots, 00:09
        // three dots.
        int mod = totalSeconds % 3;
        if (mod == 0) {
            statusText.setText("玩中...");
        } else if (mod == 1) {
            statusText.setText("玩中.");
        } else if (mod == 2) {
            statusText.setText("玩中..");
        }
    }

    public final void onCallClick(View view) {
        // The call is only requested once a non-zero target id is set.
        if (targetUserId == 0) {
            return;
        }
        ChatCallManager.getInstance().requestCall(this, targetUserId, String.valueOf(targetUserId),
                false, ChatCallManager.TYPE_CHAT);
    }

    public final void onCancelClick(View view) {
        timer.stop();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared flag so the next matching screen's onResume starts its timer again.
        UserManager.matchTimerStarted = false;
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes skip start while the flag is set, and the timer keeps counting from its
        // original base.
        if (!UserManager.matchTimerStarted) {
            UserManager.matchTimerStarted = true;
            if (timer != null) {
                timer.start();
            }
        }
    }
}
