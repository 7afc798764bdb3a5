package app.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;

/**
 * Keeps the user the current user is talking to (target id and that user's info) and opens the
 * chat or call screen for a user. Type 0 opens the chat, 1 a video call, 2 a voice call; the
 * boolean marks an incoming call. The screens are started by class name.
 */
public class ChatCallManager {

    public static final int TYPE_CHAT = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_VOICE = 2;

    public static final String CHAT_ACTIVITY = "com.hyphenate.easeui.hx.ChatActivity";
    public static final String VIDEO_CALL_ACTIVITY = "com.hyphenate.easeui.hx.VideoCallActivity";
    public static final String VOICE_CALL_ACTIVITY = "com.hyphenate.easeui.hx.VoiceCallActivity";

    private static volatile ChatCallManager instance;

    private long targetUserId;
    private ChatUserInfoBean userInfo;

    private ChatCallManager() {
    }

    public static ChatCallManager getInstance() {
        if (instance == null) {
            synchronized (ChatCallManager.class) {
                if (instance == null) {
                    instance = new ChatCallManager();
                }
            }
        }
        return instance;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    /**
     * Info of the user on the other side of the chat or call, or null before any was loaded.
     */
    public ChatUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ChatUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Same as getUserInfo; the call screens read the peer under this name.
     */
    public ChatUserInfoBean getPeerInfo() {
        return userInfo;
    }

    /**
     * Remembers the target and opens its screen. The call screens read the peer's info when they
     * are created, so for a call the info is loaded first unless it is already the kept one; the
     * chat screen loads it itself.
     */
    public void requestCall(Activity activity, final long userId, final String imAccount, final boolean isComingCall, final int type) {
        if (activity == null) {
            return;
        }
        setTargetUserId(userId);
        if (type == TYPE_CHAT || (userInfo != null && userInfo.getUserId() == userId)) {
            startCallActivity(activity, userId, imAccount, isComingCall, type);
            return;
        }
        ApiClient.getInstance().getChatUserInfo(userId, new ApiClient.ResultCallback<NetBaseResponseBean<ChatUserInfoBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<ChatUserInfoBean> response) {
                if (response.getData() == null) {
                    ToastUtils.showToast("未获取到用户信息");
                    return;
                }
                setUserInfo(response.getData());
                Activity host = activity;
                if (host.isFinishing()) {
                    host = ActivityStackManager.getInstance().getActivity();
                }
                if (host != null) {
                    startCallActivity(host, userId, imAccount, isComingCall, type);
                }
            }

            @Override
            public void onError(String errorInfo) {
                ToastUtils.showToast(errorInfo);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Opens the screen at once: the chat gets the user id as "userId"; a call screen gets the IM
     * account (the user id when none is given) as "username" and the incoming flag as
     * "isComingCall".
     */
    public void startCallActivity(Activity activity, long userId, String imAccount, boolean isComingCall, int type) {
        if (activity == null) {
            return;
        }
        setTargetUserId(userId);
        Intent intent = new Intent();
        if (type == TYPE_CHAT) {
            intent.setClassName(activity, CHAT_ACTIVITY);
            intent.putExtra("userId", String.valueOf(userId));
        } else {
            intent.setClassName(activity, type == TYPE_VIDEO ? VIDEO_CALL_ACTIVITY : VOICE_CALL_ACTIVITY);
            intent.putExtra("username", TextUtils.isEmpty(imAccount) ? String.valueOf(userId) : imAccount);
            intent.putExtra("isComingCall", isComingCall);
        }
        activity.startActivity(intent);
    }
}
