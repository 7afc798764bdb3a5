/*
 * Runs a one-to-one video call screen on the Hyphenate call manager: it places or receives the
 * call, reacts to call-state events, and drives the local and remote surface views, the call
 * controls and the balance labels. onCreate wires the views and registers a call-state listener.
 * That listener's ACCEPTED branch switches the screen from the pre-call layout to the in-call
 * layout, and its DISCONNECTED branch reports the outcome and closes the screen. surfaceState,
 * isMuteVideoState and isOppositeClosedCamera together decide which surface shows which stream,
 * and closeCamera, changeCallView and onResume rebind the views from them. A 90-second timeout, a
 * ringtone, a quality monitor thread and a system phone-state callback are started here and
 * released on accept, disconnect or destroy.
 */
package com.hyphenate.easeui.hx;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.faceunity.nama.entity.BeautyParameterModel;
import com.faceunity.nama.ui.BeautyControlView;
import com.google.gson.Gson;
import com.hyphenate.chat.EMCallSession;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoCallHelper;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.faceunity.CameraRenderer;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;
import com.hyphenate.util.EMLog;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AttentionRequestIdBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.VChatBean;
import com.qw.commonutilslib.widget.NiceImageView;
import com.superrtc.sdk.RtcConnection;
import com.superrtc.sdk.VideoView;

import app.api.ApiClient;
import app.api.ChatCallManager;
import app.api.DialogUtils;
import app.api.StatusBarUtils;
import app.api.ToastUtils;
import app.api.UserManager;
import app.callback.SimpleTask;
import app.device.DensityUtils;
import app.device.ImageLoader;

import java.text.MessageFormat;
import java.util.UUID;

/**
 * 视频通话页面
 */
public class VideoCallActivity extends CallActivity implements View.OnClickListener, CameraRenderer.VideoAuditListener {
    /**
     * localSurface is resized to 1x1 dp or 82x108 dp and set as a media overlay, so it sits above
     * oppositeSurface. Which stream each view shows depends only on the order the two are passed
     * to setSurfaceView, and surfaceState records that order.
     */
    public EMCallSurfaceView oppositeSurface, localSurface;
    public BeautyControlView mBeautyControlView;

    /**
     * Set only by the mute button. The phone-state callback reads it so that, after a system call
     * ends, voice is resumed only if the user had not muted it.
     */
    public boolean isMuteAudioState; //是否静音
    /**
     * Becomes true in the ACCEPTED branch and is never cleared here. While true, onResume rebinds
     * the surfaces and onUserLeaveHint pauses video.
     */
    public boolean isInCalling = false; //是否正在通话用来判断切入后台后

    /**
     * True when the user turned off their own camera, whether before or after accept. closeCamera,
     * onResume and the phone-state callback all read it to decide surface visibility and whether
     * to pause video transfer.
     */
    public boolean isMuteVideoState; //是否关闭摄像头

    /**
     * Defaults to speaker on, and answering an incoming call sets it back to true. ACCEPTED
     * applies it through openSpeakerOn or closeSpeakerOn.
     */
    public boolean isHandsfreeState = true; // 是否免提
    public Button toggleVideoBtn;

    public TextView oppositeId;
    public NiceImageView nivHeadPic;

    public TextView callStateTextView;
    public TextView netwrokStatusVeiw;
    public Chronometer chronometer;
    public TextView monitorTextView; //显示质量诊断信息

    public ConstraintLayout rootContainer;
    public ImageButton refuseBtn;
    public ImageButton answerBtn;

    public ImageButton switchCameraBtn;
    public ImageView ivCloseCamera;
    public ImageView ivFaceuntiy;
    public TextView tvFaceuntiyRemind;
    public ImageButton ibGift;
    public ImageView ivGift;

    public ImageButton muteImage;//是否静音按钮
    public ImageButton handsFreeImage; //是否免提按钮
    public ImageView ivDialogModel;
    public View infoBg;
    public TextView nickTextView;
    public ImageView ivAttentionView;

    // 预呼叫部分
    public TextView tvCenterNickName;
    public ImageView ivCenterHeadPic;
    public TextView tvCenterCallStateTip;
    public TextView tvWaitAccept;

    public ImageView ivBgCover;
    public View ivBgCoverBg;
    public TextView tvWealth;

    /**
     * Read from preferences in onCreate. When it is false, mCameraRenderer and mBeautyControlView
     * stay null, the beauty button is hidden, and both mirror methods return at once.
     */
    public boolean isEnableExternalVideoData = false; //是否使用外部视频数据输入

    public EMVideoCallHelper callHelper;
    public Handler uiHandler;
    /**
     * Loop flag for the monitor thread started by startMonitor; stopMonitor clears it.
     */
    public boolean monitor = true;

    /**
     * -1 before setup. 0 means setSurfaceView(localSurface, oppositeSurface), so the small view
     * shows the own camera. 1 means the two are passed swapped, so the large view shows the own
     * camera and the small one shows the peer.
     */
    public int surfaceState = -1; // 本地预览页是否在远端

    /**
     * Tracks the peer's VIDEO_PAUSE and VIDEO_RESUME events. When it is set after accept,
     * closeCamera puts the own camera into the large view instead of leaving it black.
     */
    public boolean isOppositeClosedCamera = false; //对方是否关闭摄像头
    public ChatUserInfoBean personInfo;
    /**
     * Action string of the CMD message sent to the peer from onVideoAuditCallback when a frame is
     * flagged.
     */
    public static final String ACTION_CMD_VIDEO_AUDIT = "action_video_illegal";

    /**
     * The two runnables chain together: this one shows the beauty hint and schedules the hide 3
     * seconds later. Both are removed when the beauty button is clicked and in onDestroy, so
     * neither can fire on a closed screen.
     */
    public Runnable faceuntiyRemindVisibleRunnable = new Runnable() {
        @Override
        public void run() {
            tvFaceuntiyRemind.setVisibility(View.VISIBLE);
            tvFaceuntiyRemind.postDelayed(faceuntiyRemindGoneRunnable, 3000);
        }
    };

    public Runnable faceuntiyRemindGoneRunnable = new Runnable() {
        @Override
        public void run() {
            tvFaceuntiyRemind.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // A recreated instance finishes before setContentView, so every view field stays null.
        // This is why onDestroy and getChronometerBase check for null.
        if (arg0 != null) {
            finish();
            return;
        }
        setContentView(R.layout.em_activity_video_call);
        // CameraRenderer is created only when external video input is enabled. It is then the
        // source of the camera switching, the audit callbacks and the beauty controls.
        isEnableExternalVideoData = PreferenceManager.getInstance().isExternalVideoInputResolution();
        if (isEnableExternalVideoData) {
            mCameraRenderer = new CameraRenderer(this);
            mCameraRenderer.setVideoAuditListener(this);
        }
        // The peer info may be null. setOppositeInfo and onVideoAuditCallback return early in that
        // case, and the attention handlers rely on setOppositeInfo never having bound them.
        personInfo = ChatCallManager.getInstance().getPeerInfo();
        DemoHelper.getInstance().isVideoCalling = true;
        callType = 1;
        uiHandler = new Handler();
        callStateTextView = findViewById(R.id.tv_call_state);
        rootContainer = findViewById(R.id.root_layout);
        infoBg = findViewById(R.id.opposite_info_bg);
        refuseBtn = findViewById(R.id.btn_refuse_call);
        answerBtn = findViewById(R.id.btn_answer_call);
        muteImage = findViewById(R.id.iv_mute);
        ibGift = findViewById(R.id.btn_gift); //礼物
        handsFreeImage = findViewById(R.id.iv_handsfree);
        callStateTextView = findViewById(R.id.tv_call_state);
        nickTextView = findViewById(R.id.tv_nick);
        ivDialogModel = findViewById(R.id.iv_dialog_model);
        tvCountdown = findViewById(R.id.tv_tips);

        ivCenterHeadPic = findViewById(R.id.iv_head_pic);
        tvCenterNickName = findViewById(R.id.tv_anchor_name);
        tvCenterCallStateTip = findViewById(R.id.tv_pre_tips);

        oppositeId = findViewById(R.id.opposite_id);
        nivHeadPic = findViewById(R.id.opposite_head_icon);
        ivAttentionView = findViewById(R.id.iv_attention);
        tvWaitAccept = findViewById(R.id.tv_call_wait_accept);

        // Shifts the peer info bar down by the status bar height so it is not drawn under the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = StatusBarUtils.getStatusBarHeight(this);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) infoBg.getLayoutParams();
            layoutParams.topMargin += statusHeight;
            infoBg.setLayoutParams(layoutParams);
        }

        ivBgCover = findViewById(R.id.iv_bg_cover);
        ivBgCoverBg = findViewById(R.id.iv_bg_cover_bg);

        chronometer = findViewById(R.id.chronometer);
        // getChronometerTime removes the literal text around %s to recover only the elapsed time,
        // so that method has to stay in step with this format string.
        chronometer.setFormat("通话时长：%s");
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
            }
        });
        tvBalanceMan = findViewById(R.id.tv_balance_man);
        tvBalanceCountDown = findViewById(R.id.tv_balance_count_down);
        findViewById(R.id.tv_balance_recharge).setOnClickListener(this);

        monitorTextView = findViewById(R.id.tv_call_monitor);

        netwrokStatusVeiw = findViewById(R.id.tv_network_status);
        switchCameraBtn = findViewById(R.id.btn_switch_camera);
        ivCloseCamera = findViewById(R.id.iv_close_user_video);
        ivFaceuntiy = findViewById(R.id.iv_faceunity);
        tvFaceuntiyRemind = findViewById(R.id.tv_faceunity_remind);
        tvWealth = findViewById(R.id.tv_wealth);

        ivDialogModel.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);
        answerBtn.setOnClickListener(this);
        muteImage.setOnClickListener(this);
        ibGift.setOnClickListener(this);
        handsFreeImage.setOnClickListener(this);
        rootContainer.setOnClickListener(this);
        switchCameraBtn.setOnClickListener(this);
        ivCloseCamera.setOnClickListener(this);
        ivFaceuntiy.setOnClickListener(this);

        msgid = UUID.randomUUID().toString();
        // The isComingCall extra chooses between the outgoing branch and the incoming branch
        // below. username is the peer id, and the close step parses it with Long.parseLong, so it
        // is expected to hold only digits.
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        // 对方的id
        username = getIntent().getStringExtra("username");

        localSurface = findViewById(R.id.local_surface);
        localSurface.setOnClickListener(this);

        // The local preview starts at 1x1 dp and invisible. It stays hidden until accept, the
        // answer button or the female preview case below resizes it to 82x108 dp.
        localSurface.setZOrderMediaOverlay(true);
        setSurfaceViewSize(true);
        oppositeSurface = findViewById(R.id.opposite_surface);

        // 侦听通话状态
        addCallStateListener();

        localSurface.setVisibility(View.INVISIBLE);
        if (!isInComingCall) { // 拨打电话
            SendCallOrAccepted(true);
            // One ring stream is enough, since only the outgoing tone plays. SoundPool.load is
            // asynchronous, so playback starts 300 ms later, and streamID is kept so ACCEPTED can
            // stop that exact stream.
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            // loading resources
            outgoing = soundPool.load(this, R.raw.em_outgoing, 1);
            String st = getResources().getString(R.string.Are_connected_to_each_other);
            callStateTextView.setText(st);
            handler.sendEmptyMessage(MSG_CALL_MAKE_VIDEO);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    streamID = playMakeCallSounds();
                }
            }, 300);
            // Female users whose beauty settings are unchanged see their own camera at 82x108 dp
            // during the outgoing ring, and the beauty hint appears after 3 seconds.
            if (UserManager.getInstance().isFemale() && !BeautyParameterModel.isFaceuntiyParamChange(this)) {
                setSurfaceViewSize(false);
                isMuteVideoState = false;
                localSurface.setVisibility(View.VISIBLE);
                EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
                tvFaceuntiyRemind.postDelayed(faceuntiyRemindVisibleRunnable, 3000);
            }

            outCallStartTime = SystemClock.elapsedRealtime();
        } else { // 有电话进来
            SendCallOrAccepted(false);
            String setText = "Ringing";
            callStateTextView.setText(setText);
            // If the incoming call is already IDLE or DISCONNECTED when the screen opens, it
            // closes at once. Otherwise the answer countdown starts.
            if (EMClient.getInstance().callManager().getCallState() == EMCallStateChangeListener.CallState.IDLE
                    || EMClient.getInstance().callManager().getCallState() == EMCallStateChangeListener.CallState.DISCONNECTED) { // 电话已经断了
                finish();
                return;
            } else {
                startTvCountdown();
            }
        }
        // Both branches then reach this point. The pending timeout is removed first so only one is
        // ever queued, and the call is hung up by timeoutHangup 90 seconds later unless CONNECTED
        // reschedules it or ACCEPTED or DISCONNECTED removes it.
        surfaceState = 0;
        updateVideoViewMirror();
        handler.removeCallbacks(timeoutHangup);
        handler.postDelayed(timeoutHangup, 90 * 1000);

        callHelper = EMClient.getInstance().callManager().getVideoCallHelper();

        setOppositeInfo();
        // The beauty panel reports to the renderer's FURenderer, and the simple model is chosen
        // for female users. Without the renderer, the open button is hidden.
        if (isEnableExternalVideoData) {
            mBeautyControlView = findViewById(R.id.fu_beauty_view);
            findViewById(R.id.tv_beauty_open).setOnClickListener(this);
            mBeautyControlView.setOnFUControlListener(mCameraRenderer.getFURenderer());
            mBeautyControlView.setSimpleModel(UserManager.getInstance().isFemale());
        } else {
            findViewById(R.id.tv_beauty_open).setVisibility(View.GONE);
        }

        showPreHeadView(true);
        handsFreeImage.setImageResource(R.drawable.em_icon_speaker_on);
    }

    /**
     * The pre-call layout differs by direction. Incoming calls show a centered avatar, nickname
     * and tip, and hide the in-call controls and peer info bar. Outgoing calls only toggle the
     * waiting label. Calling this with false reverses the incoming choices.
     */
    private void showPreHeadView(boolean isShow) {
        if (isInComingCall) {
            ivCenterHeadPic.setVisibility(isShow ? View.VISIBLE : View.GONE);
            tvCenterNickName.setVisibility(isShow ? View.VISIBLE : View.GONE);
            tvCenterCallStateTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
            ivDialogModel.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
            switchCameraBtn.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
            ivCloseCamera.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
            ivFaceuntiy.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
            ibGift.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
            infoBg.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
            nivHeadPic.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
            nickTextView.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
            oppositeId.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
            ivAttentionView.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        } else {
            tvWaitAccept.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        // The wealth label is always hidden for female users. For other users it appears only
        // after the pre-call layout is dismissed, and only when canCheckCombo is true.
        if (UserManager.getInstance().isFemale()) {
            tvWealth.setVisibility(View.GONE);
        } else {
            boolean canCheckCombo = UserManager.getInstance().getUserInfo().canCheckCombo();
            if (canCheckCombo) {
                tvWealth.setVisibility(isShow ? View.GONE : View.VISIBLE);
            } else {
                tvWealth.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True shrinks the local preview to 1x1 dp, which hides it before a call is shown, and false
     * gives it the 82x108 dp floating size. Nothing happens if localSurface is null.
     */
    private void setSurfaceViewSize(boolean needChange) {
        if (localSurface != null) {
            ViewGroup.LayoutParams layoutParams = localSurface.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(Utils.getApp(), needChange ? 1 : 82);
            layoutParams.height = DensityUtils.dp2px(Utils.getApp(), needChange ? 1 : 108);
            localSurface.setLayoutParams(layoutParams);
        }
    }

    @Override
    public long getChronometerBase() {
        // Returns 0 instead of failing when onCreate finished before the views were bound.
        return chronometer == null ? 0 : chronometer.getBase();
    }

    /**
     * Recovers the elapsed time by deleting the format's fixed text from the displayed text. For
     * example, format "通话时长：%s" gives the prefix "通话时长：", and the text "通话时长：01:23" becomes
     * "01:23". If the chronometer is null, the result is an empty string.
     */
    private String getChronometerTime() {
        if (chronometer != null) {
            String remove;
            if (!TextUtils.isEmpty(chronometer.getFormat())) {
                remove = chronometer.getFormat().replace("%s", "");
            } else {
                remove = "";
            }
            return chronometer.getText().toString().replace(remove, "");
        }
        return "";
    }

    private void SendCallOrAccepted(boolean isCall) {
        // The call flag picks the outgoing layout: no answer button, and mute and speaker shown.
        // The incoming layout is the reverse. The refuse/hang-up button is shown in both.
        answerBtn.setVisibility(isCall ? View.GONE : View.VISIBLE);
        refuseBtn.setVisibility(View.VISIBLE);
        muteImage.setVisibility(isCall ? View.VISIBLE : View.GONE);
        handsFreeImage.setVisibility(isCall ? View.VISIBLE : View.GONE);
    }

    /**
     * 侦听通话状态
     */
    public void addCallStateListener() {
        // Each view change is wrapped in runOnUiThread or postToMain so that it runs on the main
        // thread. Flags such as isAccept and surfaceState are set directly in the callback before
        // those posts are queued.
        callStateListener = new EMCallStateChangeListener() {
            @Override
            public void onCallStateChanged(CallState callState, CallError error) {
                Log.d("CallActivity", "onCallStateChanged: " + callState.toString());
                switch (callState) {
                    case CONNECTING: // 正在连接对方
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callStateTextView.setText(R.string.Are_connected_to_each_other);
                            }
                        });
                        break;
                    case CONNECTED: // 双方已经建立连接
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If 90000 minus currentCountdownTime is at least 60, the pending
                                // timeout is replaced by one 60 seconds away. This happens on
                                // every CONNECTED event. Otherwise the earlier timeout stays.
                                if (90000 - currentCountdownTime >= 60) {
                                    // 每连接一次都重置
                                    handler.removeCallbacks(timeoutHangup);
                                    handler.postDelayed(timeoutHangup, 60 * 1000);
                                }
                            }
                        });
                        break;

                    case ACCEPTED: // 电话接通成功
                        // The accept flags and preStarTimeStamp are set before startCostMoney and
                        // before any posted UI work, so later code on the main thread already sees
                        // the call as accepted.
                        surfaceState = 0;
                        isAccept = true;
                        preStarTimeStamp = SystemClock.elapsedRealtime();
                        startCostMoney();
                        UserManager.getInstance().postToMain(new SimpleTask() {
                            @Override
                            public void doSomething() {
                                setSurfaceViewSize(false);
                                surfaceState = 0;
                                updateVideoViewMirror();
                                // If the peer paused video before accept, the views are bound
                                // swapped so the large view shows the own camera instead of an
                                // empty remote stream.
                                if (isOppositeClosedCamera) {
                                    EMClient.getInstance().callManager().setSurfaceView(oppositeSurface, localSurface);
                                } else {
                                    EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
                                }
                                if (isMuteVideoState) {
                                    localSurface.setVisibility(View.INVISIBLE);
                                } else {
                                    localSurface.setVisibility(View.VISIBLE);
                                }
                                showPreHeadView(false);
                            }
                        });
                        // The call is live, so the no-answer timeout is removed. Content audit
                        // starts, which only has an effect when the renderer exists.
                        handler.removeCallbacks(timeoutHangup);
                        openVideoAudit();
                        isVideoAccept();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // soundPool is null for incoming calls, and any failure to
                                    // stop the ringtone is ignored so that the rest of the accept
                                    // setup still runs.
                                    if (soundPool != null) {
                                        soundPool.stop(streamID);
                                    }
                                    EMLog.d("EMCallManager", "soundPool stop ACCEPTED");
                                } catch (Exception e) {
                                }
                                if (isHandsfreeState) {
                                    openSpeakerOn();
                                } else {
                                    closeSpeakerOn();
                                }

                                stopPlayFromRawFile();
                                ivBgCover.setVisibility(View.GONE);
                                ivBgCoverBg.setVisibility(View.GONE);
                                // 设置是p2p或中转
                                TextView tv = findViewById(R.id.tv_is_p2p);
                                tv.setText(EMClient.getInstance().callManager().isDirectCall() ? R.string.direct_call : R.string.relay_call);

                                handsFreeImage.setImageResource(isHandsfreeState ? R.drawable.em_icon_speaker_on : R.drawable.em_icon_speaker_normal);
                                isInCalling = true;
                                // Resetting the base to now makes the shown duration count from
                                // the moment of accept, not from when the screen opened.
                                chronometer.setVisibility(View.VISIBLE);
                                chronometer.setBase(SystemClock.elapsedRealtime());
                                // 开始纪录时间
                                chronometer.start();

                                // 更新余额
                                if (null != personInfo && personInfo.isMale()) {
                                    boolean canRecharge = UserManager.getInstance().getUserInfo().canCheckCombo();
                                    if (canRecharge) {
                                        tvBalanceMan.setVisibility(View.VISIBLE);
                                        tvBalanceMan.setText("对方剩余聊币：" + personInfo.getCurrencyNumber());
                                    } else {
                                        tvBalanceMan.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    tvBalanceMan.setVisibility(View.INVISIBLE);
                                }

                                ivCenterHeadPic.setVisibility(View.INVISIBLE);
                                tvCenterNickName.setVisibility(View.INVISIBLE);
                                tvCenterCallStateTip.setVisibility(View.INVISIBLE);
                                callStateTextView.setText(R.string.In_the_call);
                                tvCountdown.setVisibility(View.GONE);
                                // NORMAL marks a connected call, and the DISCONNECTED fallback
                                // reads it. The phone-state callback registered here is removed in
                                // the delayed close step.
                                callingState = CallingState.NORMAL;
                                startMonitor();
                                PhoneStateManager.get(VideoCallActivity.this).addStateCallback(phoneStateCallback);
                                updateFloatWindow();

                                // A camera turned off before accept is applied again now that the
                                // call exists: the own surface stays hidden and video transfer is
                                // paused.
                                if (isMuteVideoState) {
                                    ivCloseCamera.setImageResource(R.drawable.icon_mute_open);
                                    localSurface.setVisibility(View.INVISIBLE);
                                    closeCamera(true);
                                    try {
                                        EMClient.getInstance().callManager().pauseVideoTransfer();
                                    } catch (HyphenateException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    closeCamera(false);
                                }

                                // Only for incoming calls. The outgoing case already scheduled its
                                // hint in onCreate, and this one appears 5 seconds after accept.
                                if (UserManager.getInstance().isFemale() && !BeautyParameterModel.isFaceuntiyParamChange(VideoCallActivity.this) && isInComingCall) {
                                    tvFaceuntiyRemind.postDelayed(faceuntiyRemindVisibleRunnable, 5000);
                                }

                            }
                        });
                        break;
                    case NETWORK_UNSTABLE:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                netwrokStatusVeiw.setVisibility(View.VISIBLE);
                                // ERROR_NO_DATA gets its own message. Any other unstable-network
                                // error shows the generic text.
                                if (error == CallError.ERROR_NO_DATA) {
                                    netwrokStatusVeiw.setText(R.string.no_call_data);
                                } else {
                                    netwrokStatusVeiw.setText(R.string.network_unstable);
                                }
                            }
                        });
                        break;
                    case NETWORK_NORMAL:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                netwrokStatusVeiw.setVisibility(View.INVISIBLE);
                            }
                        });
                        break;
                    case NETWORK_DISCONNECTED:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                netwrokStatusVeiw.setVisibility(View.VISIBLE);
                                netwrokStatusVeiw.setText(R.string.network_unavailable);
                            }
                        });
                        break;
                    case VIDEO_PAUSE:
                        // Acts only when the peer state actually changes, so repeated pause or
                        // resume events do not cause repeated toasts or view rebinds.
                        if (!isOppositeClosedCamera) {
                            isOppositeClosedCamera = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeCamera(isMuteVideoState);
                                    ToastUtils.showToast("对方关闭摄像头");
                                }
                            });
                        }
                        break;
                    case VIDEO_RESUME:
                        if (isOppositeClosedCamera) {
                            isOppositeClosedCamera = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeCamera(isMuteVideoState);
                                    ToastUtils.showToast("对方打开摄像头");
                                }
                            });
                        }
                        break;
                    case DISCONNECTED: // 电话断了
                        // The timeout is removed right away on the callback thread, before the UI
                        // branch runs, so it cannot trigger a second hang-up.
                        handler.removeCallbacks(timeoutHangup);
                        runOnUiThread(new Runnable() {
                            private void postDelayedCloseMsg() {
                                // After a 200 ms delay, it unregisters the call listener and phone
                                // callback, dismisses the float window and reports the result. The
                                // report uses "1" when the call was accepted or answered and "0"
                                // otherwise, and sends the peer id as a long.
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeCallStateListener();
                                        dismissFloatWindow();
                                        PhoneStateManager.get(VideoCallActivity.this).removeStateCallback(phoneStateCallback);
                                        getChronometerTime();
                                        addCallResult(rootContainer, "2", isAccept || isAnswered ? "1" : "0", Long.parseLong(username));
                                    }
                                }, 200);
                            }

                            @Override
                            public void run() {
                                chronometer.stop();
                                callDruationText = getChronometerTime();
                                String s1 = getResources().getString(R.string.The_other_party_refused_to_accept);
                                String s2 = getResources().getString(R.string.Connection_failure);
                                String s3 = getResources().getString(R.string.The_other_party_is_not_online);
                                String s4 = getResources().getString(R.string.The_other_is_on_the_phone_please);
                                final String s5 = getResources().getString(R.string.The_other_party_did_not_answer);
                                String s6 = getResources().getString(R.string.hang_up);
                                String s7 = getResources().getString(R.string.The_other_is_hang_up);
                                String s8 = getResources().getString(R.string.did_not_answer);
                                String s9 = getResources().getString(R.string.Has_been_cancelled);
                                String s10 = getResources().getString(R.string.Refused);

                                // A rejection is read through the platType in the incoming call's
                                // JSON extra, which defaults to "1" when the extra is absent or
                                // has no platType. For example, platType "0" on an incoming call
                                // is shown as cancelled, and "0" on an outgoing call or any other
                                // value is shown as refused by the peer.
                                if (error == CallError.REJECTED) {
                                    //被拒绝
                                    String str = UserManager.getInstance().getIncomingCallExt();
                                    VChatBean parse = new Gson().fromJson(str, VChatBean.class);
                                    String loginDevice = parse != null && !TextUtils.isEmpty(parse.getPlatType()) ? parse.getPlatType() : "1";
                                    if (TextUtils.equals("0", loginDevice)) {
                                        if (isInComingCall) {
                                            callingState = CallingState.CANCELLED;
                                            callStateTextView.setText(s9);
                                        } else {
                                            callingState = CallingState.BEREFUSED;
                                            callStateTextView.setText(s1);
                                        }
                                    } else {
                                        callingState = CallingState.BEREFUSED;
                                        callStateTextView.setText(s1);
                                    }
                                } else if (error == CallError.ERROR_TRANSPORT) {
                                    callStateTextView.setText(s2);
                                } else if (error == CallError.ERROR_UNAVAILABLE) {
                                    callingState = CallingState.OFFLINE;
                                    callStateTextView.setText(s3);
                                } else if (error == CallError.ERROR_BUSY) {
                                    callingState = CallingState.BUSY;
                                    callStateTextView.setText(s4);
                                    ToastUtils.showToast("对方正忙");
                                } else if (error == CallError.ERROR_NORESPONSE) {
                                    callingState = CallingState.NO_RESPONSE;
                                    callStateTextView.setText(s5);
                                } else if (error == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED || error == CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
                                    callingState = CallingState.VERSION_NOT_SAME;
                                    callStateTextView.setText(R.string.call_version_inconsistent);
                                } else if (error == CallError.ERROR_SERVICE_NOT_ENABLE) {
                                    callingState = CallingState.SERVICE_NOT_ENABLE;
                                    callStateTextView.setText("service not enable");
                                } else if (error == CallError.ERROR_SERVICE_ARREARAGES) {
                                    callingState = CallingState.SERVICE_ARREARAGES;
                                    callStateTextView.setText("service arrearages");
                                } else if (error == CallError.ERROR_SERVICE_FORBIDDEN) {
                                    callingState = CallingState.SERVICE_NOT_ENABLE;
                                    callStateTextView.setText("service forbidden");
                                } else {
                                    // The fallback covers disconnects without a specific error. A
                                    // local reject gives REFUSED. An answered call gives NORMAL,
                                    // and shows the peer-hung-up text only when this side did not
                                    // end the call. Otherwise the direction and countdown decide.
                                    if (isRefused) {
                                        callingState = CallingState.REFUSED;
                                        callStateTextView.setText(s10);
                                    } else if (isAnswered) {
                                        callingState = CallingState.NORMAL;
                                        if (!endCallTriggerByMe) {
                                            callStateTextView.setText(s7);
                                        }
                                    } else {
                                        if (isInComingCall) {
                                            // For an unanswered incoming call, a countdown of 50
                                            // or more counts as no response and anything lower
                                            // counts as unanswered. For example, 55 gives
                                            // NO_RESPONSE and 20 gives UNANSWERED.
                                            if (currentCountdownTime >= 50) {
                                                callingState = CallingState.NO_RESPONSE;
                                                callStateTextView.setText(s5);
                                            } else {
                                                callingState = CallingState.UNANSWERED;
                                                callStateTextView.setText(s8);
                                            }
                                        } else {
                                            // For an outgoing call that never reached NORMAL, the
                                            // result is cancelled. If callingState was already
                                            // NORMAL, only the hang-up text is set.
                                            if (callingState != CallingState.NORMAL) {
                                                callingState = CallingState.CANCELLED;
                                                callStateTextView.setText(s9);
                                            } else {
                                                callStateTextView.setText(s6);
                                            }
                                        }
                                    }
                                }
                                postDelayedCloseMsg();
                            }

                        });
                        break;
                }
            }
        };
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    /**
     * The visibility reset comes first, then three cases. In an accepted call with peer video on,
     * the own camera is hidden by keeping state 0 or shown in the small view. In an accepted call
     * with peer video off and own camera on, the views switch to state 1. In any other case the
     * avatar background shows instead of video.
     */
    private void closeCamera(boolean isClosed) {
        localSurface.setVisibility(View.INVISIBLE);
        oppositeSurface.setVisibility(View.VISIBLE);
        ivBgCover.setVisibility(View.GONE);
        ivBgCoverBg.setVisibility(View.GONE);
        if (isAccept && !isOppositeClosedCamera) {
            if (isClosed) {
                if (surfaceState != 0) {
                    surfaceState = 0;
                    updateVideoViewMirror();
                    EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
                }
            } else {
                localSurface.setVisibility(View.VISIBLE);
            }
        } else if (isAccept && !isClosed) {
            if (surfaceState != 1) {
                surfaceState = 1;
                updateVideoViewMirror();
                EMClient.getInstance().callManager().setSurfaceView(oppositeSurface, localSurface);
            }
        } else {
            // 未接通或双方均无画面时显示背景图
            oppositeSurface.setVisibility(View.INVISIBLE);
            ivBgCover.setVisibility(View.VISIBLE);
            ivBgCoverBg.setVisibility(View.VISIBLE);
        }
        updateFloatWindow();
    }

    public void removeCallStateListener() {
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
    }

    @Override
    public void onClick(View v) {
        // Any click first closes an open beauty panel and brings back the control buttons.
        hideBeautyControlView();
        int id = v.getId();
        if (id == R.id.local_surface) {
            // Tapping the small view swaps the two streams, but only once the call is accepted or
            // when it is an incoming call.
            if (isAccept || isInComingCall) {
                changeCallView();
            }
        } else if (id == R.id.btn_refuse_call) { // 拒绝通话
            stopPlayFromRawFile();
            // This button has three meanings. On an incoming call that was answered, it hangs up
            // like the outgoing path. On an unanswered incoming call, it rejects. On an outgoing
            // call, it hangs up.
            if (isInComingCall) { // 对方打电话过来时，会出现这个按钮
                // After answering, this button hangs up and sends MSG_CALL_END, the same as the
                // outgoing hang-up path.
                if (isAnswered) { // 是否已经应答过
                    chronometer.stop();
                    endCallTriggerByMe = true;
                    callStateTextView.setText(getResources().getString(R.string.hanging_up));
                    EMLog.d("CallActivity", "btn_hangup_call");
                    handler.sendEmptyMessage(MSG_CALL_END);
                } else {
                    isRefused = true;
                    // The button is disabled after a reject so repeated taps cannot send more
                    // reject messages, and isRefused lets DISCONNECTED show the refused result.
                    refuseBtn.setEnabled(false);
                    handler.sendEmptyMessage(MSG_CALL_REJECT);
                }
            } else { // 用户手动挂断通话
                chronometer.stop();
                endCallTriggerByMe = true;
                callStateTextView.setText(getResources().getString(R.string.hanging_up));
                EMLog.d("CallActivity", "btn_hangup_call");
                handler.sendEmptyMessage(MSG_CALL_END);
            }

            // The float window is dismissed in all three refuse cases.
            dismissFloatWindow();

        } else if (id == R.id.btn_answer_call) { // 接听电话
            // For female users, answering requires VIP and a balance of at least one video unit
            // price. For example, a balance of 50 against a price of 60 opens the recharge dialog
            // and the call stays unanswered. The price string must parse as a long.
            if (UserManager.getInstance().isFemale()) {
                boolean isVip = UserManager.getInstance().isVip();
                if (!isVip) {
                    UserManager.payOpenedFromCall = true;
                    DialogUtils.showTipDialog("成为VIP才可以向女神发送视频请求");
                    return;
                }
                long currencyNumber = UserManager.getInstance().getUserInfo().getCurrencyNumber();
                String videoUnitPriceNumber = UserManager.getInstance().getChatPrice().getVideoUnitPriceNumber();
                long userVideoPriceNumber = Long.parseLong(videoUnitPriceNumber);
                if (currencyNumber < userVideoPriceNumber) {
                    DialogUtils.showRechargeDialog();
                    return;
                }
            }
            // Surfaces are sized, bound and mirrored before MSG_CALL_ANSWER is sent, so the local
            // preview is ready when media starts. The local view stays hidden if the camera was
            // turned off.
            setSurfaceViewSize(false);
            surfaceState = 0;
            updateVideoViewMirror();
            EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
            tvCountdown.setVisibility(View.GONE);
            ivDialogModel.setVisibility(View.VISIBLE);
            EMLog.d("CallActivity", "btn_answer_call clicked");
            isVideoAccept();
            showPreHeadView(false);
            stopPlayFromRawFile();
            callStateTextView.setText("answering...");
            handler.sendEmptyMessage(MSG_CALL_ANSWER);

            isHandsfreeState = true;
            if (!isMuteVideoState) {
                localSurface.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.iv_mute) { // 静音开关
            // Each tap toggles the icon, voice transfer and flag together. The flag changes even
            // when the SDK throws, and the exception is only logged.
            if (isMuteAudioState) {
                // 关闭静音
                muteImage.setImageResource(R.drawable.em_icon_mute_normal);
                try {
                    EMClient.getInstance().callManager().resumeVoiceTransfer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                isMuteAudioState = false;
            } else {
                // 打开静音
                muteImage.setImageResource(R.drawable.em_icon_mute_on);
                try {
                    EMClient.getInstance().callManager().pauseVoiceTransfer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                isMuteAudioState = true;
            }
        } else if (id == R.id.iv_handsfree) { // 是否开启手机扬声器
            // Each tap switches the speaker and its icon and keeps isHandsfreeState in step, so
            // ACCEPTED can apply the same choice again.
            if (isHandsfreeState) {
                // 关闭免提
                handsFreeImage.setImageResource(R.drawable.em_icon_speaker_normal);
                closeSpeakerOn();
                isHandsfreeState = false;
            } else {
                handsFreeImage.setImageResource(R.drawable.em_icon_speaker_on);
                openSpeakerOn();
                isHandsfreeState = true;
            }
        } else if (id == R.id.root_layout) { // 全屏显示对方的surface view
            // The aspect-fill mode for the large view is applied only while the call is in the
            // NORMAL state.
            if (callingState == CallingState.NORMAL)
                oppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        } else if (id == R.id.btn_switch_camera) { // 切换前后摄像头
            // With the external renderer, this switches the renderer's camera and then updates the
            // mirror for the new facing. MSG_CALL_SWITCH_CAMERA is sent in every case.
            if (mCameraRenderer != null) {
                mCameraRenderer.switchCamera();
                switchVideoViewMirror();
            }
            handler.sendEmptyMessage(MSG_CALL_SWITCH_CAMERA);
        } else if (id == R.id.iv_close_user_video) { //关闭摄像头
            // Turning the camera on resumes video transfer, and turning it off pauses it.
            // closeCamera then rebinds the surfaces for the new state, and the flag is set before
            // it runs because closeCamera reads it.
            if (isMuteVideoState) {
                isMuteVideoState = false;
                ivCloseCamera.setImageResource(R.drawable.icon_mute_normal);
                localSurface.setVisibility(View.VISIBLE);
                closeCamera(false);
                try {
                    EMClient.getInstance().callManager().resumeVideoTransfer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

            } else {
                isMuteVideoState = true;
                ivCloseCamera.setImageResource(R.drawable.icon_mute_open);
                localSurface.setVisibility(View.INVISIBLE);
                closeCamera(true);
                try {
                    EMClient.getInstance().callManager().pauseVideoTransfer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.iv_dialog_model) { //悬浮窗
            showFloatWindow();
        } else if (id == R.id.tv_beauty_open) {
            if (null != mCameraRenderer) {
                mCameraRenderer.switchCameraRenderer();
            }
        } else if (id == R.id.iv_faceunity) {
            if (null != mBeautyControlView) {
                // The panel opens only for female users with unchanged beauty settings or once the
                // call is answered or accepted. Opening it cancels any pending hint and hides the
                // other controls. Closing it restores them.
                boolean needHideRemider = UserManager.getInstance().isFemale() && !BeautyParameterModel.isFaceuntiyParamChange(this);
                boolean isChatCalling = isAccept || isAnswered;
                if (!(needHideRemider || isChatCalling)) {
                    return;
                }
                tvFaceuntiyRemind.removeCallbacks(faceuntiyRemindVisibleRunnable);
                tvFaceuntiyRemind.removeCallbacks(faceuntiyRemindGoneRunnable);
                if (tvFaceuntiyRemind.getVisibility() == View.VISIBLE) {
                    tvFaceuntiyRemind.setVisibility(View.GONE);
                }
                if (mBeautyControlView.getVisibility() != View.VISIBLE) {
                    showOrHideCallControlButton(false);
                    mBeautyControlView.onResume();
                    mBeautyControlView.setVisibility(View.VISIBLE);
                } else {
                    mBeautyControlView.setVisibility(View.INVISIBLE);
                    showOrHideCallControlButton(true);
                }
            }
        } else if (id == R.id.btn_gift) {
            sendGift();
        } else if (id == R.id.tv_balance_recharge) {
            UserManager.payOpenedFromCall = true;
            UserManager.getInstance().openChatCoinPurchase("VideoCallActivity");
        }
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    private void changeCallView() {
        // Flips between states 0 and 1. The mirror is updated before the views are rebound in the
        // new order.
        if (surfaceState == 0) {
            surfaceState = 1;
            updateVideoViewMirror();
            EMClient.getInstance().callManager().setSurfaceView(oppositeSurface, localSurface);
        } else {
            surfaceState = 0;
            updateVideoViewMirror();
            EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding is skipped when returning from the VIP popup, because the pause it caused did
        // not stop video. Otherwise the surfaces are rebound from surfaceState, the layout is
        // refreshed, and video resumes unless the user turned the camera off.
        UserManager.videoCallInFront = true;
        if (mBeautyControlView != null) {
            mBeautyControlView.onResume();
        }
        if (isInCalling) {
            if (!UserManager.vipPopupShown) {
                if (surfaceState == 1) {
                    EMClient.getInstance().callManager().setSurfaceView(oppositeSurface, localSurface);
                } else {
                    EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
                }
                updateVideoViewMirror();

                closeCamera(isMuteVideoState);

                if (!isMuteVideoState) {
                    try {
                        EMClient.getInstance().callManager().resumeVideoTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Cleared on every resume, so the VIP popup exemption covers only one pause and resume
        // cycle.
        UserManager.vipPopupShown = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // videoCallInFront is true while this screen is resumed. It stays true across a pause caused
        // by the VIP popup.
        if (!UserManager.vipPopupShown) {
            UserManager.videoCallInFront = false;
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the screen during a call pauses video transfer, unless the VIP popup caused the
        // leave. onResume resumes it.
        if (!UserManager.vipPopupShown) {
            if (isInCalling) {
                try {
                    EMClient.getInstance().callManager().pauseVideoTransfer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startMonitor() {
        // Stores the server record id when the session is recorded on the server, then starts a
        // background thread that refreshes the quality text every 1.5 seconds. It expects a
        // current call session, and it is only called after ACCEPTED.
        monitor = true;
        EMCallSession s = EMClient.getInstance().callManager().getCurrentCallSession();
        boolean isrecord = s.isRecordOnServer();
        final String recordId = s.getServerRecordId();
        EMLog.e("CallActivity", "server record: " + isrecord);
        if (isrecord) {
            EMLog.e("CallActivity", "server record id: " + recordId);
            serverRecordId = recordId;
        }
        final String record = " record? " + isrecord + " id: " + recordId;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread checks the flag once per cycle, so after stopMonitor it can still
                // post one more update before it exits.
                while (monitor) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            monitorTextView.setText(
                                    "WidthxHeight：" + callHelper.getVideoWidth() + "x"
                                            + callHelper.getVideoHeight() + "\nDelay：" + callHelper.getVideoLatency()
                                            + "\nFramerate：" + callHelper.getVideoFrameRate()
                                            + "\nLost：" + callHelper.getVideoLostRate()
                                            + "\nLocalBitrate：" + callHelper.getLocalBitrate()
                                            + "\nRemoteBitrate：" + callHelper.getRemoteBitrate()
                                            + "\n" + record
                            );

                            TextView tv = findViewById(R.id.tv_is_p2p);
                            tv.setText(EMClient.getInstance().callManager().isDirectCall() ? R.string.direct_call : R.string.relay_call);
                        }
                    });
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }, "CallMonitor").start();
    }

    public void stopMonitor() {
        monitor = false;
    }

    @Override
    public void onBackPressed() {
        // The duration text is captured before the default back handling runs, since that handling
        // may finish the screen.
        callDruationText = getChronometerTime();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The monitor is stopped and the hint runnables removed so nothing updates views after
        // destroy. The null check covers an instance that finished before setContentView.
        stopMonitor();
        if (tvFaceuntiyRemind != null) {
            tvFaceuntiyRemind.removeCallbacks(faceuntiyRemindVisibleRunnable);
            tvFaceuntiyRemind.removeCallbacks(faceuntiyRemindGoneRunnable);
        }
        super.onDestroy();
    }

    /* 控制面板列表 */
    private void showOrHideCallControlButton(boolean isShow) {
        // INVISIBLE keeps each button's layout space while the beauty panel covers the controls.
        // The answer button is not part of this set.
        muteImage.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        refuseBtn.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        handsFreeImage.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        switchCameraBtn.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        ivCloseCamera.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        ivFaceuntiy.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        ivDialogModel.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        ibGift.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void hideBeautyControlView() {
        // Hides the panel only when it is visible, so the control buttons are not shown again when
        // no panel was open.
        if (mBeautyControlView != null && mBeautyControlView.getVisibility() == View.VISIBLE) {
            mBeautyControlView.setVisibility(View.INVISIBLE);
            showOrHideCallControlButton(true);
        }
    }

    /**
     * 接通后显示通话控制按钮
     */
    private void isVideoAccept() {
        // Switches to the in-call control set. It is used both by the answer button and by the
        // ACCEPTED branch.
        answerBtn.setVisibility(View.GONE);
        refuseBtn.setVisibility(View.VISIBLE);
        muteImage.setVisibility(View.VISIBLE);
        handsFreeImage.setVisibility(View.VISIBLE);
    }

    /**
     * 对方的头像昵称个人信息
     */
    private void setOppositeInfo() {
        // With no peer info, nothing is set and the attention button gets no click handler.
        if (personInfo == null) {
            return;
        }
        String headPic = personInfo.getAvatar();

        // A default avatar is chosen by sex only when the avatar URL is empty: "0" selects the
        // male image and any other value the female one. The same choice fills the small avatar
        // and the background cover.
        int defaultPic = -1;
        if (TextUtils.isEmpty(headPic)) {
            if (TextUtils.equals("0", personInfo.getSex())) {
                defaultPic = R.drawable.icon_default_man;
            } else {
                defaultPic = R.drawable.icon_default_woman;
            }
        }

        if (TextUtils.isEmpty(headPic)) {
            ImageLoader.getInstance().displayImage(nivHeadPic, defaultPic);
        } else {
            ImageLoader.getInstance().displayImage(nivHeadPic, headPic);
        }

        if (TextUtils.isEmpty(headPic)) {
            Glide.with(this).load(defaultPic).into(ivBgCover);
        } else {
            Glide.with(this).load(headPic).into(ivBgCover);
        }

        String nickName = personInfo.getNickName();
        String calling = personInfo.getUserNumber();
        nickTextView.setText(nickName);
        // Outgoing calls show the connecting tip. Incoming calls show the invitation tip and the
        // centered nickname, and load the centered avatar at size 96 only when a URL exists.
        if (!isInComingCall) {
            String st = getResources().getString(R.string.Are_connected_to_each_other);
            tvCenterCallStateTip.setText(st);
        } else {
            tvCenterCallStateTip.setText("正在邀请你视频通话...");
            if (personInfo != null) {
                tvCenterNickName.setText(nickName);
                if (!TextUtils.isEmpty(headPic)) {
                    ImageLoader.getInstance().displayImageWithSize(ivCenterHeadPic, headPic, 96);
                }
            }
        }
        oppositeId.setText(MessageFormat.format("ID: {0}", calling));
        setAttentionIcon();
        ivAttentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2Attention();
            }
        });
        tvWealth.setText(personInfo.getWealthValue());
    }

    private void setAttentionIcon() {
        // The icon always reflects personInfo's attention flag, so it is refreshed after each
        // successful toggle.
        ivAttentionView.setImageResource(personInfo.IsAttention() ? R.drawable.icon_attentioned_call : R.drawable.icon_attention_call);
    }

    private void go2Attention() {
        // The current flag is read before the request and the opposite action is sent. On success
        // the local flag is flipped and the icon and toast updated. On error only a toast is
        // shown, and nothing changes.
        boolean isAttention = personInfo.IsAttention();
        AttentionRequestIdBean requestBean = new AttentionRequestIdBean();
        requestBean.setAttentionUserId(String.valueOf(personInfo.getUserId()));
        ApiClient.getInstance().attentionUser(!isAttention, requestBean, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }

            @Override
            public void onNext(@NonNull NetBaseResponseBean netBaseResponseBean) {
                personInfo.setIsAttention(isAttention ? 0 : 1);
                setAttentionIcon();
                ToastUtils.showToast(personInfo.IsAttention() ? "关注成功" : "取消关注成功");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void updateVideoViewMirror() {
        // Clears the mirror on both views and sets the SDK-wide local mirror on for the front
        // camera and off otherwise. It does nothing without external video input.
        if (!isEnableExternalVideoData)
            return;

        localSurface.setMirror(false);
        oppositeSurface.setMirror(false);
        boolean isFront = mCameraRenderer != null && mCameraRenderer.isFront();
        RtcConnection.setLocalVideoViewMirror(isFront ? RtcConnection.MIRROR.ON : RtcConnection.MIRROR.OFF);
    }


    private void switchVideoViewMirror() {
        if (!isEnableExternalVideoData)
            return;

        // The mirror is applied to whichever view currently shows the own camera: the small view
        // in state 0 and the large view in state 1. The peer view is never mirrored.
        boolean isFront = mCameraRenderer != null && mCameraRenderer.isFront();
        boolean isLocalVideoMirror = isFront;
        if (surfaceState == 0) {
            localSurface.setMirror(isLocalVideoMirror);
            oppositeSurface.setMirror(false);
        } else {
            localSurface.setMirror(false);
            oppositeSurface.setMirror(isLocalVideoMirror);
        }
        Log.d("CallActivity", "updateVideoViewMirror: isLocalVideoMirror = " + isLocalVideoMirror + ", surfaceState = " + surfaceState);
    }

    /**
     * During a system phone call, voice and video are paused only if the user had not already
     * turned them off. When the phone goes idle, voice is resumed unless muted and video is paused
     * or resumed to match the camera choice. Ringing changes nothing.
     */
    public PhoneStateManager.PhoneStateCallback phoneStateCallback = new PhoneStateManager.PhoneStateCallback() {

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (!isMuteAudioState) {
                        try {
                            EMClient.getInstance().callManager().resumeVoiceTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        closeCamera(isMuteVideoState);
                        if (isMuteVideoState) {
                            EMClient.getInstance().callManager().pauseVideoTransfer();
                        } else {
                            EMClient.getInstance().callManager().resumeVideoTransfer();
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (!isMuteAudioState) { //如果没有主动关闭音频通话才暂停
                        try {
                            EMClient.getInstance().callManager().pauseVoiceTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!isMuteVideoState) { //如果没有主动关闭视频通话才暂停
                        try {
                            EMClient.getInstance().callManager().pauseVideoTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
            }
        }
    };

    @Override
    public void onVideoAuditCallback(boolean isIllegal) {
        // A flagged frame always shows a toast. When peer info exists, a CMD message with
        // ACTION_CMD_VIDEO_AUDIT is also sent to the peer's user id.
        if (isIllegal) {
            ToastUtils.showToast("该视频涉嫌违规");
            if (null == personInfo) {
                return;
            }
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
            message.setChatType(EMMessage.ChatType.Chat);
            EMCmdMessageBody cmdBody = new EMCmdMessageBody(ACTION_CMD_VIDEO_AUDIT);
            message.setTo(String.valueOf(personInfo.getUserId()));
            message.addBody(cmdBody);
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    public void openVideoAudit() {
        // Without the external renderer there is no audit, so this does nothing.
        if (null != mCameraRenderer) {
            mCameraRenderer.openVideoAudit();
        }
    }
}
