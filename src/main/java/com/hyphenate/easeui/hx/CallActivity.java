package com.hyphenate.easeui.hx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.floatwindow.FloatWindowService;
import com.hyphenate.easeui.hx.faceunity.CameraRenderer;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.GiftDemandManager;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.qw.commonutilslib.bean.CallRecordLogResultBean;
import com.qw.commonutilslib.bean.CallRecordRequestBean;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VChatBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.qw.commonutilslib.widget.GiftStoreView;

import app.api.ApiClient;
import app.api.ChatCallManager;
import app.api.ToastUtils;
import app.api.UserManager;
import app.device.RxBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the voice and video call screens. The screens send their SDK requests through
 * {@link #handler} (0 make a video call, 1 make a voice call, 2 answer, 3 refuse, 4 hang up,
 * 6 switch camera) and this class also keeps what both share: the ring tones, the speaker, the
 * ringing countdown, the per-minute charge of the paying side, the float window, the gift panel
 * and, when the call is over, its record and the rating screen.
 */
public abstract class CallActivity extends BaseActivity {

    public static final int MSG_CALL_MAKE_VIDEO = 0;
    public static final int MSG_CALL_MAKE_VOICE = 1;
    public static final int MSG_CALL_ANSWER = 2;
    public static final int MSG_CALL_REJECT = 3;
    public static final int MSG_CALL_END = 4;
    public static final int MSG_CALL_SWITCH_CAMERA = 6;

    /** Longest ring of an incoming call, in seconds (the screens hang up after it). */
    public static final int RING_SECONDS = 60;
    /** One charged unit of a call. */
    public static final long COST_PERIOD_MS = 60 * 1000L;

    public enum CallingState {
        CANCELLED, NORMAL, REFUSED, BEREFUSED, UNANSWERED, OFFLINE, NO_RESPONSE, BUSY, VERSION_NOT_SAME, SERVICE_NOT_ENABLE, SERVICE_ARREARAGES
    }

    /** 0 voice, 1 video (set by the screen). */
    public int callType = -1;
    public String msgid;
    /**
     * IM user name of the other side of the call (its user id).
     */
    public String username;
    public boolean isInComingCall;
    public CallingState callingState = CallingState.CANCELLED;
    public EMCallStateChangeListener callStateListener;

    public SoundPool soundPool;
    public int outgoing;
    public int streamID = -1;
    public Ringtone ringtone;
    public AudioManager audioManager;
    public long outCallStartTime;

    /** The peer answered the outgoing call, or this side's incoming call was accepted. */
    public boolean isAccept;
    /** elapsedRealtime of the acceptance: the start of the charged time. */
    public long preStarTimeStamp;
    /** This side answered the incoming call. */
    public boolean isAnswered;
    public boolean isRefused;
    public boolean endCallTriggerByMe;
    public String callDruationText;
    public String serverRecordId;

    public TextView tvBalanceMan;
    public TextView tvBalanceCountDown;
    /** The ringing countdown of an incoming call. */
    public TextView tvCountdown;
    /** Seconds the incoming call has rung. */
    public int currentCountdownTime;

    public CameraRenderer mCameraRenderer;

    /** Minutes charged so far (the paying side only). */
    public int costCount;
    /** The paying side's balance after the last charge, -1 before the first. */
    public long costBalance = -1;
    public boolean callResultAdded;
    public GiftStoreView giftView;

    public FloatWindowService.FloatWindowBinder floatWindowBinder;
    public boolean floatWindowBound;
    /** The float window is wanted (set by showFloatWindow, cleared by dismissFloatWindow). */
    public boolean floatWindowShown;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            EMLog.d("CallActivity", "handleMessage --- " + msg.what);
            try {
                switch (msg.what) {
                    case MSG_CALL_MAKE_VIDEO:
                    case MSG_CALL_MAKE_VOICE:
                        if (msg.what == MSG_CALL_MAKE_VIDEO) {
                            EMClient.getInstance().callManager().makeVideoCall(username, getCallExt());
                        } else {
                            EMClient.getInstance().callManager().makeVoiceCall(username, getCallExt());
                        }
                        break;
                    case MSG_CALL_ANSWER:
                        isAnswered = true;
                        EMClient.getInstance().callManager().answerCall();
                        break;
                    case MSG_CALL_REJECT:
                        EMClient.getInstance().callManager().rejectCall();
                        break;
                    case MSG_CALL_END:
                        endCallTriggerByMe = true;
                        EMClient.getInstance().callManager().endCall();
                        break;
                    case MSG_CALL_SWITCH_CAMERA:
                        EMClient.getInstance().callManager().switchCamera();
                        break;
                    default:
                        break;
                }
            } catch (HyphenateException e) {
                // The SDK has no call to act on (or refuses to start one): the screen has nothing
                // left to show.
                EMLog.e("CallActivity", "call request " + msg.what + " failed: " + e.getMessage());
                if (msg.what == MSG_CALL_MAKE_VIDEO || msg.what == MSG_CALL_MAKE_VOICE) {
                    ToastUtils.showToast("呼叫失败：" + e.getDescription());
                }
                if (msg.what != MSG_CALL_SWITCH_CAMERA) {
                    stopPlayFromRawFile();
                    finish();
                }
            }
        }
    };

    /**
     * Ringing too long: an outgoing call is cancelled, an incoming one left unanswered.
     */
    public Runnable timeoutHangup = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(MSG_CALL_END);
        }
    };

    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            currentCountdownTime++;
            showRingCountdown();
            if (currentCountdownTime < RING_SECONDS) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public Runnable costRunnable = new Runnable() {
        @Override
        public void run() {
            costMoney(costCount + 1);
        }
    };

    public Runnable balanceCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            showBalanceCountdown();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The answer gate of the paying side reads the caller's prices: load them for this peer.
        String peer = getIntent().getStringExtra("username");
        if (isNumber(peer) && UserManager.getInstance().getUserInfo() != null) {
            UserManager.getInstance().fetchChatPrice(Long.parseLong(peer));
        }
    }

    /**
     * The ext of the call the peer's device reads back (CallReceiver keeps it): who is calling.
     */
    public String getCallExt() {
        VChatBean bean = new VChatBean();
        UserDetailInfoBean me = UserManager.getInstance().getUserInfo();
        if (me != null) {
            bean.setNickName(me.getNickName());
            bean.setAvatar(me.getAvatar());
            bean.setSex(me.getSex());
            bean.setAge(String.valueOf(me.getAge()));
            bean.setUserNumber(me.getUserNumber());
            bean.setUserMoney(me.getCurrencyNumber());
            bean.setWealthValue(me.getWealthValue());
        }
        bean.setPlatType("1");
        return new Gson().toJson(bean);
    }

    // ---- sounds and speaker -------------------------------------------------------------------

    /**
     * Plays the outgoing ring (loaded by the screen into soundPool as outgoing) in a loop on the
     * speaker; returns the stream id, 0 when it cannot play.
     */
    public int playMakeCallSounds() {
        try {
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_RINGTONE);
                audioManager.setSpeakerphoneOn(true);
            }
            if (soundPool == null) {
                return 0;
            }
            return soundPool.play(outgoing, 0.3f, 0.3f, 1, -1, 1);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Stops the outgoing ring and the incoming ringtone.
     */
    public void stopPlayFromRawFile() {
        try {
            if (soundPool != null && streamID > 0) {
                soundPool.stop(streamID);
            }
        } catch (Exception e) {
            EMLog.e("CallActivity", "stop ring: " + e.getMessage());
        }
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        handler.removeCallbacks(countdownRunnable);
    }

    public void openSpeakerOn() {
        if (audioManager == null) {
            return;
        }
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }
    }

    public void closeSpeakerOn() {
        if (audioManager == null) {
            return;
        }
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * An incoming call rings (the system ringtone) and counts its seconds on tvCountdown until it
     * is answered, refused or timed out.
     */
    public void startTvCountdown() {
        currentCountdownTime = 0;
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtone = uri == null ? null : RingtoneManager.getRingtone(this, uri);
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            EMLog.e("CallActivity", "ringtone: " + e.getMessage());
        }
        showRingCountdown();
        handler.removeCallbacks(countdownRunnable);
        handler.postDelayed(countdownRunnable, 1000);
    }

    private void showRingCountdown() {
        if (tvCountdown != null) {
            tvCountdown.setVisibility(View.VISIBLE);
            tvCountdown.setText(Math.max(0, RING_SECONDS - currentCountdownTime) + "s");
        }
    }

    // ---- per-minute charge ------------------------------------------------------------------------

    /**
     * Whether this side pays for the call: a man's account that is not an anchor
     * (UserManager.isFemale() is true for the men's accounts).
     */
    public boolean isPayingSide() {
        UserDetailInfoBean me = UserManager.getInstance().getUserInfo();
        return me != null && UserManager.getInstance().isFemale() && !me.isIsAnchor();
    }

    /**
     * Starts the charge of an accepted call: the paying side pays each begun minute in advance,
     * the first one now. The other side pays nothing here.
     */
    public void startCostMoney() {
        if (!isPayingSide() || costCount > 0) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                costMoney(1);
            }
        });
    }

    public void stopCostMoney() {
        handler.removeCallbacks(costRunnable);
        handler.removeCallbacks(balanceCountdownRunnable);
    }

    /**
     * Charges minute n of this call to the peer's price. The server answers the balance left;
     * when it refuses (not enough coins) the call ends.
     */
    public void costMoney(final int minute) {
        if (isFinishing() || callResultAdded || !isNumber(username)) {
            return;
        }
        CallRecordRequestBean bean = new CallRecordRequestBean();
        bean.setBeUserId(Long.parseLong(username));
        bean.setCallType(getRecordCallType());
        bean.setNumber(minute);
        bean.setRandomOrder(msgid);
        bean.setIsCall(isInComingCall ? "0" : "1");
        ApiClient.getInstance().chargeCallMinute(bean, new ApiClient.ResultCallback<NetBaseResponseBean<CallRecordLogResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<CallRecordLogResultBean> response) {
                if (callResultAdded) {
                    return;
                }
                costCount = Math.max(costCount, minute);
                CallRecordLogResultBean data = response.getData();
                if (data != null) {
                    updateBalance(data);
                }
                long next = preStarTimeStamp + COST_PERIOD_MS * costCount - SystemClock.elapsedRealtime();
                handler.removeCallbacks(costRunnable);
                handler.postDelayed(costRunnable, Math.max(0, next));
                showBalanceCountdown();
            }

            @Override
            public void onError(String errorInfo) {
                if (callResultAdded) {
                    return;
                }
                ToastUtils.showToast(TextUtils.isEmpty(errorInfo) ? "聊币余额不足，通话已结束" : errorInfo + "，通话已结束");
                hangUpForCost();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The charge failed: the call ends from this side.
     */
    public void hangUpForCost() {
        stopCostMoney();
        endCallTriggerByMe = true;
        dismissFloatWindow();
        handler.sendEmptyMessage(MSG_CALL_END);
    }

    /**
     * Keeps the new balance for the whole app (the chat screen shows it through the RxBus event).
     */
    public void updateBalance(CallRecordLogResultBean data) {
        costBalance = data.getCurrencyNumber();
        UserDetailInfoBean me = UserManager.getInstance().getUserInfo();
        if (me != null) {
            me.setCurrencyNumber(costBalance);
        }
        RxBus.getInstance().post(data);
    }

    /**
     * The price of one minute with this peer, -1 when it is not known.
     */
    public long getMinutePrice() {
        VideoPriceBean price = UserManager.getInstance().getChatPrice();
        if (price == null) {
            return -1;
        }
        String value = callType == 1 ? price.getVideoUnitPriceNumber() : price.getVoicePriceNumber();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * When the balance will not pay the next minute, counts down the seconds left of the paid
     * time and offers to recharge.
     */
    public void showBalanceCountdown() {
        handler.removeCallbacks(balanceCountdownRunnable);
        if (tvBalanceCountDown == null || costCount == 0) {
            return;
        }
        View recharge = findViewById(R.id.tv_balance_recharge);
        long price = getMinutePrice();
        if (costBalance < 0 || price < 0 || costBalance >= price) {
            tvBalanceCountDown.setVisibility(View.GONE);
            if (recharge != null) {
                recharge.setVisibility(View.GONE);
            }
            return;
        }
        long left = (preStarTimeStamp + COST_PERIOD_MS * costCount - SystemClock.elapsedRealtime()) / 1000;
        tvBalanceCountDown.setVisibility(View.VISIBLE);
        tvBalanceCountDown.setText("余额不足，" + Math.max(0, left) + "秒后通话将结束");
        if (recharge != null) {
            recharge.setVisibility(View.VISIBLE);
        }
        handler.postDelayed(balanceCountdownRunnable, 1000);
    }

    /**
     * "1" voice, "2" video: the call type of the server's call log.
     */
    public String getRecordCallType() {
        return callType == 1 ? "2" : "1";
    }

    // ---- call result --------------------------------------------------------------------------

    /**
     * The call is over: its record goes to the server, the paying side rates an accepted call on
     * the rating screen, and this screen closes (after a moment, so the end text can be read).
     * callType "1" voice / "2" video, accepted "1" when the call was connected.
     */
    public void addCallResult(View root, String callType, String accepted, long peerId) {
        if (callResultAdded) {
            return;
        }
        callResultAdded = true;
        stopCostMoney();
        stopPlayFromRawFile();
        handler.removeCallbacks(timeoutHangup);
        boolean connected = "1".equals(accepted) && preStarTimeStamp > 0;
        long seconds = postCallRecord(callType, connected, peerId);

        final boolean rate = connected && costCount > 0 && isPayingSide();
        // The time the chronometer shows, counted from the answer (as the minutes are).
        final String timeText = DateUtils.formatElapsedTime(seconds);
        final boolean video = "2".equals(callType);
        Runnable close = new Runnable() {
            @Override
            public void run() {
                if (rate) {
                    ChatCallManager.getInstance().setTargetUserId(peerIdOf(username));
                    Intent intent = new Intent();
                    intent.setClassName(CallActivity.this, "com.qw.yjlive.ChatResultEvaluationActivity");
                    intent.putExtra("extra_chat_call_type", video);
                    intent.putExtra("extra_chat_type", video);
                    intent.putExtra("extra_chat_time", timeText);
                    intent.putExtra("extra_chat_cost_count", costCount);
                    startActivity(intent);
                }
                finish();
            }
        };
        if (root != null) {
            root.postDelayed(close, 800);
        } else {
            handler.postDelayed(close, 800);
        }
    }

    /**
     * Sends the record of this call to the server's call log; returns the connected seconds.
     */
    public long postCallRecord(String callType, boolean connected, long peerId) {
        long seconds = connected ? Math.max(0, (SystemClock.elapsedRealtime() - preStarTimeStamp) / 1000) : 0;
        CallRecordRequestBean bean = new CallRecordRequestBean();
        bean.setBeUserId(peerId);
        bean.setCallType(callType);
        bean.setCallDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        bean.setCallDuration(formatDuration(seconds));
        bean.setCallDurationSecond(seconds);
        bean.setIsCall(isInComingCall ? "0" : "1");
        bean.setGuaType(endCallTriggerByMe ? "1" : "2");
        bean.setRemark(connected ? "1" : "0");
        bean.setNumber(costCount);
        bean.setRandomOrder(msgid);
        bean.setServerVideoId(serverRecordId);
        ApiClient.getInstance().addCallRecordLog(bean, new ApiClient.ResultCallback<NetBaseResponseBean<CallRecordLogResultBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<CallRecordLogResultBean> response) {
                if (response.getData() != null && isPayingSide()) {
                    updateBalance(response.getData());
                }
            }

            @Override
            public void onError(String errorInfo) {
                EMLog.e("CallActivity", "call record: " + errorInfo);
            }

            @Override
            public void onComplete() {
            }
        });
        return seconds;
    }

    private static long peerIdOf(String name) {
        return isNumber(name) ? Long.parseLong(name) : 0;
    }

    public static boolean isNumber(String s) {
        return !TextUtils.isEmpty(s) && s.length() < 19 && TextUtils.isDigitsOnly(s);
    }

    /**
     * "01分05秒", the duration text of the call log.
     */
    public static String formatDuration(long seconds) {
        return String.format(Locale.CHINA, "%02d分%02d秒", seconds / 60, seconds % 60);
    }

    /**
     * Where the call's time counts from (the screen's chronometer base).
     */
    public long getChronometerBase() {
        return preStarTimeStamp > 0 ? preStarTimeStamp : SystemClock.elapsedRealtime();
    }

    // ---- float window -------------------------------------------------------------------------

    public final ServiceConnection floatWindowConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (!(service instanceof FloatWindowService.FloatWindowBinder)) {
                return;
            }
            floatWindowBinder = (FloatWindowService.FloatWindowBinder) service;
            if (floatWindowShown) {
                showFloatWindowNow();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            floatWindowBinder = null;
        }
    };

    /**
     * Leaves the call screen for a small window above the app: the call goes on and a tap on the
     * window brings the screen back. Without the "draw over other apps" permission the settings
     * page for it opens instead.
     */
    public void showFloatWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            ToastUtils.showToast("请开启悬浮窗权限");
            try {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            } catch (Exception e) {
                EMLog.e("CallActivity", "overlay settings: " + e.getMessage());
            }
            return;
        }
        floatWindowShown = true;
        if (floatWindowBinder != null) {
            showFloatWindowNow();
        } else if (!floatWindowBound) {
            Intent intent = new Intent(this, FloatWindowService.class);
            intent.putExtra(FloatWindowService.EXTRA_CALL_TAG, getFloatWindowTag());
            floatWindowBound = bindService(intent, floatWindowConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void showFloatWindowNow() {
        if (callType == 1) {
            floatWindowBinder.showVideoFloatWindow(isOppositeCameraClosed(), isLocalCameraClosed());
        } else {
            floatWindowBinder.showVoiceFloatWindow(isAccept, getCallDuration());
        }
        // The call screen runs in a task of its own: it goes to the back and the app's other
        // screens come to the front, the window above them.
        moveTaskToBack(true);
    }

    /**
     * Brings the float window up to date with the call (accepted, time, cameras).
     */
    public void updateFloatWindow() {
        if (floatWindowBinder == null || !floatWindowShown) {
            return;
        }
        if (callType == 1) {
            floatWindowBinder.updateVideoFloatWindow(isOppositeCameraClosed(), isLocalCameraClosed());
        } else {
            floatWindowBinder.updateVoiceFloatWindow(isAccept, getCallDuration());
        }
    }

    public void dismissFloatWindow() {
        floatWindowShown = false;
        if (floatWindowBinder != null) {
            if (callType == 1) {
                floatWindowBinder.dismissVideoFloatWindow();
            } else {
                floatWindowBinder.dismissVoiceFloatWindow();
            }
        }
        if (floatWindowBound) {
            floatWindowBound = false;
            floatWindowBinder = null;
            try {
                unbindService(floatWindowConnection);
            } catch (IllegalArgumentException e) {
                EMLog.e("CallActivity", "unbind: " + e.getMessage());
            }
        }
    }

    public String getFloatWindowTag() {
        return callType == 1 ? FloatWindowService.TAG_VIDEO : FloatWindowService.TAG_VOICE;
    }

    /**
     * Milliseconds the accepted call has lasted, 0 before it was accepted.
     */
    public long getCallDuration() {
        return isAccept ? Math.max(0, SystemClock.elapsedRealtime() - getChronometerBase()) : 0;
    }

    private boolean isOppositeCameraClosed() {
        return this instanceof VideoCallActivity && ((VideoCallActivity) this).isOppositeClosedCamera;
    }

    private boolean isLocalCameraClosed() {
        return this instanceof VideoCallActivity && ((VideoCallActivity) this).isMuteVideoState;
    }

    // ---- gifts --------------------------------------------------------------------------------

    /**
     * Opens the gift panel for the peer of the call; a gift paid there is sent to the peer as a
     * gift message.
     */
    public void sendGift() {
        final long peerId = peerIdOf(username);
        if (peerId == 0) {
            return;
        }
        if (giftView == null) {
            giftView = new GiftStoreView(this);
            giftView.setManager(getSupportFragmentManager());
            giftView.setGiftStoreListener(new GiftStoreView.GiftStoreListener() {
                @Override
                public void sendGiftSuccess(long giftId, String giftUrl, String giftName, long giftNumber) {
                    hideGiftView();
                    UserManager.getInstance().showGiftAnimation(giftId, false);
                    sendGiftMsg(giftId, giftUrl, giftName, (int) giftNumber);
                }

                @Override
                public void sendGiftFail() {
                    hideGiftView();
                }

                @Override
                public void recharge() {
                    UserManager.payOpenedFromCall = true;
                    UserManager.getInstance().openChatCoinPurchase(getClass().getSimpleName());
                    hideGiftView();
                }

                @Override
                public void dismiss() {
                    hideGiftView();
                }

                @Override
                public void demandGift(long giftId, String giftUrl, String giftName, int singlePrice, long giftNumber, String giftType) {
                    GiftDemandManager.getInstance().demandGift(username, giftId, giftUrl, giftName, singlePrice, giftNumber, giftType);
                    hideGiftView();
                    ToastUtils.showToast("您已索要了" + giftName + " x" + giftNumber);
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.BOTTOM;
            ((ViewGroup) getWindow().getDecorView()).addView(giftView, params);
        }
        giftView.setAnchorId(peerId);
        giftView.setClickable(true);
        giftView.setFocusable(true);
        giftView.bringToFront();
        giftView.setVisibility(View.VISIBLE);
        List<GiftComboItemBean> gifts = UserManager.getInstance().getGiftComboList(giftView.type);
        if (gifts == null || gifts.isEmpty()) {
            giftView.loadGiftLists();
        }
    }

    public void hideGiftView() {
        if (giftView != null) {
            giftView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a "[礼物消息]" text message carrying the gift (id, picture, name, count) to the peer of
     * the call. The gift itself was already paid through the server.
     */
    public void sendGiftMsg(long id, String url, String name, int count) {
        EMMessage message = EaseCommonUtils.createGiftMessage(username, id, url, name, count);
        if (message != null) {
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    @Override
    public void onBackPressed() {
        if (giftView != null && giftView.getVisibility() == View.VISIBLE) {
            hideGiftView();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        stopCostMoney();
        stopPlayFromRawFile();
        handler.removeCallbacks(timeoutHangup);
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (callStateListener != null) {
            EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
        }
        // A screen closed while its call still runs (back on the video screen, or the system) ends
        // the call, and the call is recorded here since the screen no longer hears its end.
        EMCallStateChangeListener.CallState state = EMClient.getInstance().callManager().getCallState();
        if (!callResultAdded && EMClient.getInstance().callManager().getCurrentCallSession() != null
                && state != EMCallStateChangeListener.CallState.IDLE
                && state != EMCallStateChangeListener.CallState.DISCONNECTED) {
            callResultAdded = true;
            if (isNumber(username)) {
                postCallRecord(getRecordCallType(), isAccept && preStarTimeStamp > 0, peerIdOf(username));
            }
            try {
                EMClient.getInstance().callManager().endCall();
            } catch (HyphenateException e) {
                EMLog.e("CallActivity", "end on destroy: " + e.getMessage());
            }
        }
        dismissFloatWindow();
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
        DemoHelper.getInstance().isVoiceCalling = false;
        DemoHelper.getInstance().isVideoCalling = false;
        super.onDestroy();
    }
}
