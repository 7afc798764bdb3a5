package com.hyphenate.easeui.hx;

import android.content.Context;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;

import com.hyphenate.easeui.utils.GiftDemandManager;
import android.os.Looper;
import android.os.SystemClock;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.push.EMPushConfig;

import app.api.LogUtils;

import java.util.List;

/**
 * Sets up the IM client for the whole app (called once from the Application): the client options,
 * the incoming-call receiver and one app-wide message listener. Also holds the call flags the call
 * screens set while they are open.
 */
public class DemoHelper {

    public static final String TAG = "DemoHelper";
    /** Action of the command message a user sends to ask the peer for a gift (GiftDemandManager). */
    public static final String ACTION_GIFT_DEMAND = "action_gift_demand";

    public static DemoHelper instance;

    public boolean isVoiceCalling;
    public boolean isVideoCalling;

    public DemoModel demoModel;
    public Context appContext;
    public Handler handler;
    public CallReceiver callReceiver;
    public long lastSoundTime;

    public DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Inits the IM client with the application context and registers what needs it. A second call
     * with the same context does nothing.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == appContext) {
            return;
        }
        appContext = app;
        // A new application (a new process) has no receiver registered yet.
        callReceiver = null;
        EMOptions options = initChatOptions(app);
        EMClient.getInstance().init(app, options);
        if (handler == null) {
            initHandler(app.getMainLooper());
        }
        registerCallReceiver(app);
        // EMClient.init starts a fresh chat manager, so the listener is added after it.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        LogUtils.log(TAG + " init, logged in: " + isLoggedIn());
    }

    public EMOptions initChatOptions(Context context) {
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // 设置是否需要已读回执
        options.setRequireAck(true);
        // 设置是否需要已送达回执
        options.setRequireDeliveryAck(false);
        // The signed-in user is signed in again at the next start (HxManager.logOut clears it).
        options.setAutoLogin(true);
        // Push channels of the phone makers whose receivers the app has (HMS, vivo).
        EMPushConfig.Builder builder = new EMPushConfig.Builder(context);
        builder.enableHWPush().enableVivoPush();
        options.setPushConfig(builder.build());
        return options;
    }

    /**
     * An incoming call comes as a broadcast of the call manager's action; CallReceiver opens the
     * call screen. Only the app itself sends it.
     */
    public void registerCallReceiver(Context context) {
        if (callReceiver != null) {
            return;
        }
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        callReceiver = new CallReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(callReceiver, callFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(callReceiver, callFilter);
        }
    }

    /**
     * The handler DemoHelper posts its UI work to (the gift-demand dialog, see onCmdMessageReceived).
     */
    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public DemoModel getModel() {
        if (demoModel == null) {
            demoModel = new DemoModel();
        }
        return demoModel;
    }

    /**
     * App-wide listener, registered for the whole run (the screens add their own while in front):
     * plays the message sound when the user has it on, and picks out the gift demands the peers send.
     */
    public EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            playMessageSound();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (!(message.getBody() instanceof EMCmdMessageBody)) continue;
                EMCmdMessageBody body = (EMCmdMessageBody) message.getBody();
                if (!ACTION_GIFT_DEMAND.equals(body.action())) continue;
                LogUtils.log(TAG + " gift demand from " + message.getFrom());
                GiftDemandManager.getInstance().addMessage(message);
                final EMMessage demand = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        GiftDemandManager.getInstance().showGiftDemandDialog(null, demand);
                    }
                });
            }
        }
    };

    /**
     * The default notification sound, at most once a second, not during a call.
     */
    public void playMessageSound() {
        if (appContext == null || isVoiceCalling || isVideoCalling) return;
        if (!getModel().getSettingMsgSound()) return;
        long now = SystemClock.elapsedRealtime();
        if (lastSoundTime != 0 && now - lastSoundTime < 1000) return;
        lastSoundTime = now;
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) ringtone.play();
        } catch (Exception e) {
            LogUtils.log(TAG + " message sound failed: " + e.getMessage());
        }
    }
}
