// Stand-in for the Hyphenate call SDK class EMCallManager: keeps at most one call (EMCallSession)
// and its CallState in memory and tells the EMCallStateChangeListeners of each change on the main
// looper. No network, no media. A run or test plays the other side with incomingCall, peerAnswers,
// peerRefuses, peerHangsUp, peerEnds and peerEvent (see their comments).
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {

    /** Action of the broadcast sent for an incoming call; extras "from", "type" ("voice"/"video"), "to". */
    public static final String INCOMING_CALL_ACTION = "com.hyphenate.action.incomingcall";

    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final EMCallOptions callOptions = new EMCallOptions();
    private final EMVideoCallHelper videoCallHelper = new EMVideoCallHelper();
    private EMCallSession session;
    private CallState callState = CallState.IDLE;
    private EMCallSurfaceView localSurfaceView;
    private EMCallSurfaceView oppositeSurfaceView;
    private boolean voicePaused;
    private boolean videoPaused;
    private boolean frontCamera = true;

    EMCallManager() {
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public String getIncomingCallBroadcastAction() {
        return INCOMING_CALL_ACTION;
    }

    public EMVideoCallHelper getVideoCallHelper() {
        return videoCallHelper;
    }

    /** The current call, or null (kept until its DISCONNECTED has been told to the listeners). */
    public synchronized EMCallSession getCurrentCallSession() {
        return session;
    }

    public synchronized CallState getCallState() {
        return callState;
    }

    /** True: the stand-in has no relay server. */
    public boolean isDirectCall() {
        return true;
    }

    private synchronized boolean inCall() {
        return session != null && callState != CallState.IDLE && callState != CallState.DISCONNECTED;
    }

    /** Sets the state and tells the listeners on the main looper, in order. */
    private synchronized void changeState(final CallState state, final CallError error) {
        callState = state;
        final EMCallSession current = session;
        if (state == CallState.DISCONNECTED) {
            voicePaused = false;
            videoPaused = false;
            videoCallHelper.reset();
        }
        EMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                tell(state, error);
                if (state == CallState.DISCONNECTED) {
                    synchronized (EMCallManager.this) {
                        if (session == current) {
                            session = null;
                        }
                    }
                }
            }
        });
    }

    /** Tells the listeners of a passing event (the state stays). */
    private void event(final CallState state, final CallError error) {
        EMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                tell(state, error);
            }
        });
    }

    private void tell(CallState state, CallError error) {
        for (EMCallStateChangeListener l : listeners) {
            l.onCallStateChanged(state, error);
        }
    }

    // ---- the local side ----

    public void makeVideoCall(String to, String ext) throws HyphenateException {
        startCall(to, ext, EMCallSession.Type.VIDEO);
    }

    public void makeVoiceCall(String to, String ext) throws HyphenateException {
        startCall(to, ext, EMCallSession.Type.VOICE);
    }

    /** Calls to: CONNECTING, then CONNECTED (ringing at the peer) until the peer answers or refuses. */
    private synchronized void startCall(String to, String ext, EMCallSession.Type type) throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        if (TextUtils.isEmpty(to) || to.equals(me)) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid callee: " + to);
        }
        if (inCall()) {
            throw new HyphenateException(EMError.CALL_BUSY, "a call is in progress");
        }
        session = new EMCallSession(me, to, type, ext, true);
        changeState(CallState.CONNECTING, CallError.ERROR_NONE);
        changeState(CallState.CONNECTED, CallError.ERROR_NONE);
    }

    /** Answers the ringing incoming call: ACCEPTED. */
    public synchronized void answerCall() throws HyphenateException {
        if (!inCall() || session.isCaller() || callState != CallState.CONNECTED) {
            throw new HyphenateException(EMError.CALL_NO_ACTIVE, "no incoming call to answer");
        }
        changeState(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    /** Refuses the ringing incoming call: DISCONNECTED locally (the caller sees REJECTED). */
    public synchronized void rejectCall() throws HyphenateException {
        if (!inCall() || session.isCaller() || callState != CallState.CONNECTED) {
            throw new HyphenateException(EMError.CALL_NO_ACTIVE, "no incoming call to reject");
        }
        changeState(CallState.DISCONNECTED, CallError.ERROR_NONE);
    }

    /** Hangs up (or cancels) the current call: DISCONNECTED. */
    public synchronized void endCall() throws HyphenateException {
        if (!inCall()) {
            throw new HyphenateException(EMError.CALL_NO_ACTIVE, "no active call");
        }
        changeState(CallState.DISCONNECTED, CallError.ERROR_NONE);
    }

    synchronized void endOnLogout() {
        if (inCall()) {
            changeState(CallState.DISCONNECTED, CallError.ERROR_NONE);
        }
    }

    public synchronized void pauseVoiceTransfer() throws HyphenateException {
        requireCall();
        voicePaused = true;
    }

    public synchronized void resumeVoiceTransfer() throws HyphenateException {
        requireCall();
        voicePaused = false;
    }

    public synchronized void pauseVideoTransfer() throws HyphenateException {
        requireCall();
        videoPaused = true;
    }

    public synchronized void resumeVideoTransfer() throws HyphenateException {
        requireCall();
        videoPaused = false;
    }

    private void requireCall() throws HyphenateException {
        if (!inCall()) {
            throw new HyphenateException(EMError.CALL_NO_ACTIVE, "no active call");
        }
    }

    /** Whether the local voice is paused (what the peer would hear: nothing). */
    public synchronized boolean isVoiceTransferPaused() {
        return voicePaused;
    }

    public synchronized void switchCamera() {
        frontCamera = !frontCamera;
    }

    public synchronized boolean isFrontCamera() {
        return frontCamera;
    }

    /** The views showing the local and the peer's video; either may be null. */
    public synchronized void setSurfaceView(EMCallSurfaceView local, EMCallSurfaceView opposite) {
        localSurfaceView = local;
        oppositeSurfaceView = opposite;
    }

    /** A camera frame for the local video; counted in the video helper when external video is enabled. */
    public void inputExternalVideoData(byte[] data, int width, int height, int rotation) {
        EMCallSession current;
        synchronized (this) {
            current = inCall() ? session : null;
        }
        if (current != null && current.getType() == EMCallSession.Type.VIDEO
                && callOptions.getEnableExternalVideoData()) {
            videoCallHelper.onFrame(width, height, data == null ? 0 : data.length);
        }
    }

    // ---- stand-in hooks: a run or test plays the peer ----

    /**
     * The peer calls the signed-in user: a session (remote = from, ext as the caller's ext) in state
     * CONNECTED (ringing), and the broadcast getIncomingCallBroadcastAction() with extras "from",
     * "type" ("video" or "voice") and "to" sent through the context given to EMClient.init (limited
     * to the app's package). type "video" makes a video call, anything else a voice call. False when
     * no user is signed in, from is empty, or a call is in progress (the peer would hear busy).
     */
    public boolean incomingCall(String from, String type, String ext) {
        String me = EMClient.getInstance().getCurrentUser();
        String callType = "video".equals(type) ? "video" : "voice";
        synchronized (this) {
            if (me == null || TextUtils.isEmpty(from) || from.equals(me) || inCall()) {
                return false;
            }
            session = new EMCallSession(me, from,
                    "video".equals(callType) ? EMCallSession.Type.VIDEO : EMCallSession.Type.VOICE, ext, false);
            changeState(CallState.CONNECTING, CallError.ERROR_NONE);
            changeState(CallState.CONNECTED, CallError.ERROR_NONE);
        }
        Context context = EMClient.getInstance().getContext();
        if (context != null) {
            Intent intent = new Intent(INCOMING_CALL_ACTION);
            intent.setPackage(context.getPackageName());
            intent.putExtra("from", from);
            intent.putExtra("type", callType);
            intent.putExtra("to", me);
            context.sendBroadcast(intent);
        }
        return true;
    }

    /** The peer answers the signed-in user's ringing call: ACCEPTED. False when there is none. */
    public synchronized boolean peerAnswers() {
        if (!inCall() || !session.isCaller() || callState != CallState.CONNECTED) {
            return false;
        }
        changeState(CallState.ACCEPTED, CallError.ERROR_NONE);
        return true;
    }

    /** The peer refuses the signed-in user's ringing call: DISCONNECTED with REJECTED. */
    public synchronized boolean peerRefuses() {
        if (!inCall() || !session.isCaller() || callState != CallState.CONNECTED) {
            return false;
        }
        changeState(CallState.DISCONNECTED, CallError.REJECTED);
        return true;
    }

    /** The peer hangs up (or cancels its ringing call): DISCONNECTED with ERROR_NONE. */
    public boolean peerHangsUp() {
        return peerEnds(CallError.ERROR_NONE);
    }

    /** The call ends on the peer's side for reason (e.g. ERROR_BUSY, ERROR_NORESPONSE): DISCONNECTED. */
    public synchronized boolean peerEnds(CallError reason) {
        if (!inCall()) {
            return false;
        }
        changeState(CallState.DISCONNECTED, reason == null ? CallError.ERROR_NONE : reason);
        return true;
    }

    /**
     * A passing event during an answered call: VIDEO_PAUSE, VIDEO_RESUME, NETWORK_UNSTABLE (with
     * ERROR_NO_DATA for "no data"), NETWORK_NORMAL or NETWORK_DISCONNECTED; the state stays.
     */
    public synchronized boolean peerEvent(CallState state, CallError error) {
        if (!inCall() || callState != CallState.ACCEPTED || state == null) {
            return false;
        }
        switch (state) {
            case VIDEO_PAUSE:
            case VIDEO_RESUME:
            case NETWORK_UNSTABLE:
            case NETWORK_NORMAL:
            case NETWORK_DISCONNECTED:
                event(state, error == null ? CallError.ERROR_NONE : error);
                return true;
            default:
                return false;
        }
    }
}
