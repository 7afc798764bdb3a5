// Stand-in for the Hyphenate call SDK interface EMCallStateChangeListener: told by EMCallManager of
// each call state change (on the main looper); no network, no media.
package com.hyphenate.chat;

public interface EMCallStateChangeListener {

    enum CallState {
        IDLE,
        CONNECTING,
        CONNECTED,
        ACCEPTED,
        DISCONNECTED,
        NETWORK_UNSTABLE,
        NETWORK_NORMAL,
        NETWORK_DISCONNECTED,
        VIDEO_PAUSE,
        VIDEO_RESUME
    }

    enum CallError {
        ERROR_NONE,
        REJECTED,
        ERROR_TRANSPORT,
        ERROR_UNAVAILABLE,
        ERROR_BUSY,
        ERROR_NORESPONSE,
        ERROR_NO_DATA,
        ERROR_LOCAL_SDK_VERSION_OUTDATED,
        ERROR_REMOTE_SDK_VERSION_OUTDATED,
        ERROR_SERVICE_NOT_ENABLE,
        ERROR_SERVICE_ARREARAGES,
        ERROR_SERVICE_FORBIDDEN
    }

    void onCallStateChanged(CallState callState, CallError error);
}
