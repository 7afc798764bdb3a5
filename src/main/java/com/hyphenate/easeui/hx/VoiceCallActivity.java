/*
 * Runs a one-to-one voice call screen, for both dialed and incoming calls, on top of the Hyphenate
 * call manager. onCreate binds the views and registers a call-state listener. It then reads the
 * "username" and "isComingCall" extras and either starts dialing with a ring tone or shows answer
 * controls with a countdown, and in both cases arms a 60-second timeout. The listener posts UI
 * work to the main thread: ACCEPTED starts billing, the chronometer, the monitor thread and
 * phone-state tracking, and DISCONNECTED turns the CallError and local flags into a CallingState
 * and status text, then cleans up 200 ms later. Button clicks set the shared flags (isRefused,
 * endCallTriggerByMe, isMuteState, isHandsfreeState) that the disconnect branch and the
 * phone-state callback read.
 */
package com.hyphenate.easeui.hx;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.hyphenate.chat.EMCallSession;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VChatBean;

import app.api.ChatCallManager;
import app.api.DialogUtils;
import app.api.ToastUtils;
import app.api.UserManager;
import app.device.DensityUtils;
import app.device.ImageLoader;
import app.device.ScreenUtils;

import java.util.UUID;

/*
 * 语音通话页面
 */
public class VoiceCallActivity extends CallActivity implements View.OnClickListener {
    
    /**
     * Button that calls showFloatWindow; onCreate hides it for an incoming call, and answering
     * shows it again.
     */
    public ImageView ivDialogModel;
    public ImageView ivGift;
    public TextView tvTips;
    public ImageView ivUserHead;

    /**
     * True while the mute button has paused voice transfer; phoneStateCallback checks it so a
     * system phone call never resumes audio the user muted.
     */
    public boolean isMuteState;
    /**
     * Starts true to match the speaker-on icon set at the end of onCreate; the ACCEPTED branch
     * reads it to pick the audio route, so a toggle made before answering carries into the call.
     */
    public boolean isHandsfreeState = true;
    public ImageButton refuseBtn;
    public ImageButton answerBtn;
    public ImageButton muteImage;
    public ImageButton handsFreeImage;
    public TextView callStateTextView;
    public TextView nickTextView;
    public Chronometer chronometer;
    public TextView netwrokStatusVeiw;
    /**
     * Filled by setHeadView from ChatCallManager's peer info; the ACCEPTED branch reads it to
     * decide whether the peer's coin balance is shown.
     */
    public ChatUserInfoBean chatUserInfoBean;
    /**
     * Only set on the dialing path of onCreate; the CONNECTING branch puts it back into the status
     * text.
     */
    public String st1;

    /**
     * Keeps the CallMonitor thread looping; startMonitor sets it and stopMonitor, called from
     * onDestroy, clears it.
     */
    public boolean monitor = false;
    public LinearLayout rootContainer;
    public TextView tvWealth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance (non-null saved state) finishes at once, so no second dial or
        // answer is set up.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.em_activity_voice_call);
        // Global flag raised for the life of this screen; onDestroy lowers it.
        DemoHelper.getInstance().isVoiceCalling = true;

        callType = 0;
        ivDialogModel = findViewById(R.id.iv_dialog_model);
        ivGift = findViewById(R.id.btn_gift);
        ivUserHead = findViewById(R.id.swing_card);
        refuseBtn = findViewById(R.id.btn_refuse_call);
        answerBtn = findViewById(R.id.btn_answer_call);
        muteImage = findViewById(R.id.iv_mute);
        handsFreeImage = findViewById(R.id.iv_handsfree);
        callStateTextView = findViewById(R.id.tv_call_state);
        nickTextView = findViewById(R.id.tv_nick);
        tvTips = findViewById(R.id.tv_is_p2p);
        chronometer = findViewById(R.id.chronometer);
        tvBalanceMan = findViewById(R.id.tv_balance_man);
        tvBalanceCountDown = findViewById(R.id.tv_balance_count_down);
        findViewById(R.id.tv_balance_recharge).setOnClickListener(this);
        netwrokStatusVeiw = findViewById(R.id.tv_network_status);
        tvCountdown = findViewById(R.id.tv_tips);
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
            }
        });
        rootContainer = findViewById(R.id.root_layout);
        tvWealth = findViewById(R.id.tv_wealth);
        // The wealth label is hidden for female users and, for others, shown only when the login
        // user's info passes canCheckCombo.
        boolean isFemale = UserManager.getInstance().isFemale();
        if (isFemale) {
            tvWealth.setVisibility(View.GONE);
        } else {
            UserDetailInfoBean loginUserInfo = UserManager.getInstance().getUserInfo();
            tvWealth.setVisibility(loginUserInfo.canCheckCombo() ? View.VISIBLE : View.GONE);
        }
        refuseBtn.setOnClickListener(this);
        answerBtn.setOnClickListener(this);
        ivDialogModel.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        muteImage.setOnClickListener(this);
        handsFreeImage.setOnClickListener(this);

        // Lets the call screen wake the device, show over the lock screen, dismiss the keyguard
        // and keep the display on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        addCallStateListener();
        // A fresh random id for each activity instance.
        msgid = UUID.randomUUID().toString();
        // The peer id; the disconnect cleanup passes it through Long.parseLong, so it has to be a
        // numeric string or that step throws NumberFormatException.
        username = getIntent().getStringExtra("username");
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        ivDialogModel.setVisibility(isInComingCall ? View.INVISIBLE : View.VISIBLE);
        ivGift.setVisibility(isInComingCall ? View.INVISIBLE : View.VISIBLE);
        // 判断刚进来是打电话还是接电话
        if (isInComingCall) { // 是打进来的call
            // An incoming call whose session is already gone is marked UNANSWERED and ended
            // straight away; the return skips the ring, countdown and timeout setup.
            if (EMClient.getInstance().callManager().getCurrentCallSession() == null) {
                callingState = CallingState.UNANSWERED;
                handler.sendEmptyMessage(MSG_CALL_END); // 挂断
                return;
            }
        }
        if (!isInComingCall) { // 拨打电话
            // One-stream pool on the ring channel; SoundPool loads the sample asynchronously, and
            // playback is posted 300 ms later below.
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            outgoing = soundPool.load(this, R.raw.em_outgoing, 1);

            // true gives the dialing layout: no answer button, with mute and speaker shown.
            SendCallOrAccepted(true);
            st1 = getResources().getString(R.string.Are_connected_to_each_other);
            callStateTextView.setText(st1);
            tvTips.setText("正在接通中，请耐心等待...");
            handler.sendEmptyMessage(MSG_CALL_MAKE_VOICE); // 发起语音呼叫
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    streamID = playMakeCallSounds(); // 播放拨出电话的声音
                }
            }, 300);
            // Dial start on the elapsedRealtime clock, which is not affected by wall-clock
            // changes.
            outCallStartTime = SystemClock.elapsedRealtime();
        } else { // 打进的call
            // false gives the ringing layout: answer and refuse only, with no mute or speaker.
            SendCallOrAccepted(false);
            tvTips.setText("正在邀请你语音通话...");
            startTvCountdown();
        }
        // Removing before posting leaves exactly one pending timeout; 60 * 1000 = 60000 ms, and
        // both ACCEPTED and DISCONNECTED cancel it.
        handler.removeCallbacks(timeoutHangup);
        handler.postDelayed(timeoutHangup, 60 * 1000);
        // Runs after tvWealth and nickTextView are bound, because it writes to them.
        setHeadView();
        // On long screens the control block is lifted by adding 30 dp to its bottom margin; the
        // cast requires its parent to be a LinearLayout.
        if (ScreenUtils.isLongScreen(this)) {
            ConstraintLayout cl = findViewById(R.id.layout_control);
            LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) cl
                    .getLayoutParams();
            int top = mlp.bottomMargin;
            mlp.bottomMargin += DensityUtils.dp2px(this, 30.0F);
            cl.setLayoutParams(mlp);
        }
        handsFreeImage.setImageResource(R.drawable.em_icon_speaker_on);
    }

    /**
     * Returns 0 when the chronometer is not bound yet, instead of throwing.
     */
    @Override
    public long getChronometerBase() {
        return chronometer == null ? 0 : chronometer.getBase();
    }

    /**
     * Builds the call-state listener and registers it with the call manager; every view change
     * inside it goes through runOnUiThread, while some flags are written directly on the calling
     * thread.
     */
    public void addCallStateListener() {
        callStateListener = new EMCallStateChangeListener() {

            @Override
            public void onCallStateChanged(final CallState callState, final CallError error) {
                EMLog.d("EMCallManager", "onCallStateChanged:" + callState);
                switch (callState) {

                    case CONNECTING: // 正在连接对方
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                callStateTextView.setText(st1);
                            }
                        });

                        break;
                    case CONNECTED: // 双方已经建立连接
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String s1 = getResources().getString(R.string.have_connected_with);
                                callStateTextView.setText(s1);
                            }
                        });

                        break;

                    case ACCEPTED: // 电话接通成功
                        // Set before the UI work so that billing and the disconnect logic see the
                        // call as accepted at once.
                        isAccept = true;  // 接听
                        preStarTimeStamp = SystemClock.elapsedRealtime(); // 开始通话的时间
                        startCostMoney();
                        // The call is up, so the 60-second hang-up timeout must not fire.
                        handler.removeCallbacks(timeoutHangup);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stops the outgoing ring; any failure is ignored so the rest of
                                // the accept setup still runs.
                                try {
                                    if (soundPool != null) {
                                        soundPool.stop(streamID);
                                    }
                                } catch (Exception e) {
                                }

                                // Applies the last speaker choice, including one made while the
                                // call was still ringing.
                                if (isHandsfreeState) {
                                    openSpeakerOn();
                                } else {
                                    closeSpeakerOn();
                                }

                                tvCountdown.setVisibility(View.GONE);
                                tvTips.setText("通话时长：");
                                chronometer.setVisibility(View.VISIBLE);
                                // Resets the base so the timer counts from acceptance, not from
                                // screen creation.
                                chronometer.setBase(SystemClock.elapsedRealtime());
                                // 开启计时器
                                chronometer.start();
                                // The peer's balance is shown only when the peer info exists, the
                                // peer is male, and the local user passes canCheckCombo; every
                                // other case hides the label but keeps its space.
                                if (!(chatUserInfoBean == null || !chatUserInfoBean.isMale())) {
                                    if (UserManager.getInstance().getUserInfo().canCheckCombo()) {
                                        tvBalanceMan.setVisibility(View.VISIBLE);
                                        tvBalanceMan.setText("对方剩余聊币：" + chatUserInfoBean.getCurrencyNumber());
                                    } else {
                                        tvBalanceMan.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    tvBalanceMan.setVisibility(View.INVISIBLE);
                                }
                                String st2 = getResources().getString(R.string.In_the_call);
                                callStateTextView.setText(st2);
                                // The outgoing branch of DISCONNECTED compares against NORMAL to
                                // tell a hang-up from a cancel.
                                callingState = CallingState.NORMAL;
                                // startMonitor reads the current call session, so it has to run
                                // while that session exists.
                                startMonitor();
                                // Phone-state tracking starts only once the call is accepted; the
                                // disconnect cleanup removes this same callback.
                                PhoneStateManager.get(VoiceCallActivity.this).addStateCallback(phoneStateCallback);
                                updateFloatWindow();
                            }
                        });
                        break;

                    case NETWORK_UNSTABLE:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                netwrokStatusVeiw.setVisibility(View.VISIBLE);
                                // ERROR_NO_DATA gets its own message; every other error under
                                // NETWORK_UNSTABLE gets the generic unstable text.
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

                    case DISCONNECTED: // 电话断了
                        // Cancels the timeout first, so it cannot fire again for a call that is
                        // already over.
                        handler.removeCallbacks(timeoutHangup);
                        runOnUiThread(new Runnable() {

                            // After 200 ms, and back on the UI thread, it unregisters the call
                            // listener, closes the float window, drops the phone-state callback
                            // and records the result. It passes "1" as the second argument when
                            // either isAccept or isAnswered is set, and "0" otherwise.
                            private void postDelayedCloseMsg() {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                removeCallStateListener();
                                                dismissFloatWindow();
                                                PhoneStateManager.get(VoiceCallActivity.this).removeStateCallback(phoneStateCallback);
                                                addCallResult(rootContainer, "1", isAccept || isAnswered ? "1" : "0", Long.parseLong(username));
                                            }
                                        });
                                    }

                                }, 200);
                            }

                            @Override
                            public void run() {
                                chronometer.stop();
                                // Captures the shown duration right after stopping, before any
                                // status text changes.
                                callDruationText = chronometer.getText().toString();

                                String s1 = getResources().getString(R.string.Refused);
                                String s2 = getResources().getString(R.string.The_other_party_refused_to_accept);
                                String s3 = getResources().getString(R.string.Connection_failure);
                                String s4 = getResources().getString(R.string.The_other_party_is_not_online);
                                String s5 = getResources().getString(R.string.The_other_is_on_the_phone_please);
                                String s6 = getResources().getString(R.string.The_other_party_did_not_answer_new);
                                String s6s = getResources().getString(R.string.hang_up);
                                String s7 = getResources().getString(R.string.The_other_is_hang_up);
                                String s8 = getResources().getString(R.string.did_not_answer);
                                String s9 = getResources().getString(R.string.Has_been_cancelled);
                                String s10 = getResources().getString(R.string.hang_up);

                                // For REJECTED, the platType is read from the stored incoming-call
                                // extension JSON, and a missing bean or empty platType counts as
                                // "1". Only platType "0" on an incoming call is reported as
                                // CANCELLED; for example, "0" on a dialed call, or "1" on either
                                // direction, is reported as BEREFUSED.
                                if (error == CallError.REJECTED) {
                                    String s = UserManager.getInstance().getIncomingCallExt();
                                    VChatBean userInfo = new Gson().fromJson(s, VChatBean.class);
                                    String platType = userInfo == null || TextUtils.isEmpty(userInfo.getPlatType()) ? "1" : userInfo.getPlatType();
                                    if (TextUtils.equals("0", platType)) {
                                        if (isInComingCall) {
                                            callingState = CallingState.CANCELLED;
                                            callStateTextView.setText(s9);
                                        } else {
                                            callingState = CallingState.BEREFUSED;
                                            callStateTextView.setText(s2);
                                        }
                                    } else {
                                        callingState = CallingState.BEREFUSED;
                                        callStateTextView.setText(s2);
                                    }
                                } else if (error == CallError.ERROR_TRANSPORT) {
                                    // Transport failure only changes the text; callingState keeps
                                    // whatever value it had.
                                    callStateTextView.setText(s3);
                                } else if (error == CallError.ERROR_UNAVAILABLE) {
                                    callingState = CallingState.OFFLINE;
                                    callStateTextView.setText(s4);
                                } else if (error == CallError.ERROR_BUSY) {
                                    callingState = CallingState.BUSY;
                                    callStateTextView.setText(s5);
                                    // Busy is the only branch that also shows a toast.
                                    ToastUtils.showToast("对方正忙");
                                } else if (error == CallError.ERROR_NORESPONSE) {
                                    callingState = CallingState.NO_RESPONSE;
                                    callStateTextView.setText(s6);
                                } else if (error == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED || error == CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
                                    // Either side's outdated SDK maps to the same state and
                                    // message.
                                    callingState = CallingState.VERSION_NOT_SAME;
                                    callStateTextView.setText(R.string.call_version_inconsistent);
                                } else if (error == CallError.ERROR_SERVICE_NOT_ENABLE) {
                                    callingState = CallingState.SERVICE_NOT_ENABLE;
                                    callStateTextView.setText("service not enable");
                                } else if (error == CallError.ERROR_SERVICE_ARREARAGES) {
                                    callingState = CallingState.SERVICE_ARREARAGES;
                                    callStateTextView.setText("service arrearages");

                                } else if (error == CallError.ERROR_SERVICE_FORBIDDEN) {
                                    // Forbidden reuses the SERVICE_NOT_ENABLE state but shows its
                                    // own text.
                                    callingState = CallingState.SERVICE_NOT_ENABLE;
                                    callStateTextView.setText("service forbidden");
                                } else {
                                    // No specific error, so local flags decide, in this order:
                                    // this side refused, the call was answered, then the call
                                    // direction.
                                    if (isRefused) {
                                        callingState = CallingState.REFUSED;
                                        callStateTextView.setText(s1);
                                    } else if (isAnswered) {
                                        callingState = CallingState.NORMAL;
                                        // When this side hung up, the "hanging up" text set in
                                        // onClick stays on screen.
                                        if (!endCallTriggerByMe) {
                                            callStateTextView.setText(s7);
                                        }
                                    } else {
                                        if (isInComingCall) {
                                            // Split on the countdown value: for example, 55 gives
                                            // NO_RESPONSE with s6, and 10 gives UNANSWERED with
                                            // s8.
                                            if (currentCountdownTime >= 50) {
                                                callingState = CallingState.NO_RESPONSE;
                                                callStateTextView.setText(s6);
                                            } else {
                                                callingState = CallingState.UNANSWERED;
                                                callStateTextView.setText(s8);
                                            }
                                        } else {
                                            // A dialed call that reached NORMAL (set on ACCEPTED)
                                            // shows the plain hang-up text; otherwise it counts as
                                            // cancelled.
                                            if (callingState != CallingState.NORMAL) {
                                                callingState = CallingState.CANCELLED;
                                                callStateTextView.setText(s9);
                                            } else {
                                                callStateTextView.setText(s10);
                                            }
                                        }
                                    }
                                }
                                // Cleanup is delayed so the final status text is on screen first.
                                postDelayedCloseMsg();
                            }

                        });
                        break;

                    default:
                        break;
                }

            }
        };

        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    /**
     * Called from the disconnect cleanup, so no further state changes reach this screen after the
     * call ends.
     */
    public void removeCallStateListener() {
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);

    }

    // 结束通话监控线程
    public void stopMonitor() {
        // Only clears the flag, so the monitor thread exits after its current sleep, up to 1.5 s
        // later.
        monitor = false;
    }

    /**
     * Needs a live call session: a null session throws at isRecordOnServer. The server record id
     * is stored only when server recording is on. The thread then sets the tips text and sleeps in
     * 1500 ms steps until monitor is cleared.
     */
    public void startMonitor() {
        monitor = true;
        final EMCallSession callSession = EMClient.getInstance().callManager().getCurrentCallSession();
        boolean isRecord = callSession.isRecordOnServer();
        String recordid = callSession.getServerRecordId();
        EMLog.e("CallActivity", "server record: " + isRecord);
        if (isRecord) {
            EMLog.e("CallActivity", "server record id: " + recordid);
            serverRecordId = recordid;
        }
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTips.setText("通话时长：");
                    }
                });
                while (monitor) {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                    }
                }

            }
        }, "CallMonitor").start();
    }

    /**
     * Reacts to the device's own phone calls. OFFHOOK pauses voice transfer and IDLE resumes it,
     * both skipped while muted so the user's mute survives; RINGING changes nothing.
     */
    public PhoneStateManager.PhoneStateCallback phoneStateCallback = new PhoneStateManager.PhoneStateCallback() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (!isMuteState) {
                        try {
                            EMClient.getInstance().callManager().pauseVoiceTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (!isMuteState) {
                        try {
                            EMClient.getInstance().callManager().resumeVoiceTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dispatches on view id; unknown ids fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Refuse hangs up an answered or outgoing call but sends a reject for an unanswered
        // incoming one.
        if (id == R.id.btn_refuse_call) {
            stopPlayFromRawFile();
            if (isInComingCall) {
                if (isAnswered) {
                    chronometer.stop();
                    // Marks the hang-up as this side's, so DISCONNECTED keeps the "hanging up"
                    // text.
                    endCallTriggerByMe = true;
                    callStateTextView.setText(getResources().getString(R.string.hanging_up));
                    EMLog.d("CallActivity", "btn_hangup_call");
                    handler.sendEmptyMessage(MSG_CALL_END); // 挂断
                } else {
                    // DISCONNECTED reads this to report REFUSED; disabling the button stops a
                    // second reject message.
                    isRefused = true;
                    refuseBtn.setEnabled(false);
                    handler.sendEmptyMessage(MSG_CALL_REJECT); // 拒接
                }
            } else { // 如果是打出去的，可以直接挂断
                chronometer.stop();
                endCallTriggerByMe = true;
                callStateTextView.setText(getResources().getString(R.string.hanging_up));
                EMLog.d("CallActivity", "btn_hangup_call");
                handler.sendEmptyMessage(MSG_CALL_END); // 挂断
            }
            // Runs for every refuse or hang-up tap, whatever the branch.
            dismissFloatWindow();
        } else if (id == R.id.btn_answer_call) {
            // Female users must be VIP and hold at least the voice price in coins before
            // answering. For example, a balance of 30 against a price of "50" opens the recharge
            // dialog and the call stays unanswered; the price string goes through Long.parseLong.
            if (UserManager.getInstance().isFemale()) {
                if (!UserManager.getInstance().isVip()) {
                    UserManager.payOpenedFromCall = true;
                    DialogUtils.showTipDialog("成为VIP才可以向女神发送语音请求");
                    return;
                }
                if (UserManager.getInstance().getUserInfo().getCurrencyNumber() < Long.parseLong(UserManager.getInstance().getChatPrice().getVoicePriceNumber())) {
                    DialogUtils.showRechargeDialog();
                    return;
                }
            }
            stopPlayFromRawFile();
            tvCountdown.setVisibility(View.GONE);
            ivGift.setVisibility(View.VISIBLE);
            ivDialogModel.setVisibility(View.VISIBLE);
            // Disabled so a repeated tap cannot send a second answer message; isVideoAccept then
            // switches to the in-call controls.
            answerBtn.setEnabled(false);
            isVideoAccept();
            callStateTextView.setText("正在接听...");
            handler.sendEmptyMessage(MSG_CALL_ANSWER); // 接听

        } else if (id == R.id.iv_mute) {
            // Toggles mute by pausing or resuming voice transfer; the flag flips even when the SDK
            // call throws.
            if (isMuteState) {
                // 切换到正常模式
                muteImage.setImageResource(R.drawable.em_icon_mute_normal);
                try {
                    EMClient.getInstance().callManager().resumeVoiceTransfer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                isMuteState = false;
            } else {
                // 切换到静音模式
                muteImage.setImageResource(R.drawable.em_icon_mute_on);
                try {
                    EMClient.getInstance().callManager().pauseVoiceTransfer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                isMuteState = true;
            }
        } else if (id == R.id.iv_handsfree) {
            // Toggles the speaker route and its icon; isHandsfreeState stays in step so ACCEPTED
            // applies the same route.
            if (isHandsfreeState) {
                // 停用扬声器
                handsFreeImage.setImageResource(R.drawable.em_icon_speaker_normal);
                closeSpeakerOn();
                isHandsfreeState = false;
            } else {
                handsFreeImage.setImageResource(R.drawable.em_icon_speaker_on);
                openSpeakerOn();
                isHandsfreeState = true;
            }
        } else if (id == R.id.iv_dialog_model) {
            showFloatWindow();
        } else if (id == R.id.btn_gift) {
            sendGift();
        } else if (id == R.id.tv_balance_recharge) {
            // The flag marks the purchase flow as opened from a call before the coin purchase page
            // is launched.
            UserManager.payOpenedFromCall = true;
            UserManager.getInstance().openChatCoinPurchase("VoiceCallActivity");
        }
    }

    /**
     * Back does not leave this screen; it only stores the current chronometer text.
     */
    @Override
    public void onBackPressed() {
        callDruationText = chronometer.getText().toString();
    }

    /**
     * Lowers the global voice-call flag and stops the monitor loop before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        DemoHelper.getInstance().isVoiceCalling = false;
        stopMonitor();
        super.onDestroy();
    }

    /**
     * Sets the button layout for one direction: true hides answer and shows mute and speaker,
     * false shows answer and hides them; refuse is visible either way.
     */
    private void SendCallOrAccepted(boolean isSend) {
        answerBtn.setVisibility(isSend ? View.GONE : View.VISIBLE);
        refuseBtn.setVisibility(View.VISIBLE);
        muteImage.setVisibility(isSend ? View.VISIBLE : View.GONE);
        handsFreeImage.setVisibility(isSend ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes the chronometer's format prefix from its text. For example, format "时长 %s" gives
     * prefix "时长 ", which turns "时长 01:23" into "01:23". An empty format leaves the text as is,
     * and a missing chronometer gives "".
     */
    private String getChronometerTime() {
        String time;
        if (chronometer != null) {
            String prefix = TextUtils.isEmpty(chronometer.getFormat()) ? "" : chronometer.getFormat().replace("%s", "");
            time = chronometer.getText().toString().replace(prefix, "");
        } else {
            time = "";
        }
        return time;
    }

    /**
     * Switches to the in-call controls after answering, matching the dialing layout.
     */
    private void isVideoAccept() {
        answerBtn.setVisibility(View.GONE);
        refuseBtn.setVisibility(View.VISIBLE);
        muteImage.setVisibility(View.VISIBLE);
        handsFreeImage.setVisibility(View.VISIBLE);
    }


    /**
     * Peer info must be non-null here. An empty avatar URL falls back to a default drawable chosen
     * by sex: "0" gives the man icon and any other value the woman icon.
     */
    private void setHeadView() {
        chatUserInfoBean = ChatCallManager.getInstance().getPeerInfo();
        String headImage = chatUserInfoBean.getAvatar();
        String nickName = chatUserInfoBean.getNickName();
        nickTextView.setText(nickName);
        tvWealth.setText(chatUserInfoBean.getWealthValue());
        String gender = chatUserInfoBean.getSex();
        if (TextUtils.isEmpty(headImage)) {
            int ic=  TextUtils.equals("0",gender) ? R.drawable.icon_default_man : R.drawable.icon_default_woman;
            ImageLoader.getInstance().displayImage(ivUserHead, ic);
        } else {
            ImageLoader.getInstance().displayImage(ivUserHead, headImage);
        }
    }

}
