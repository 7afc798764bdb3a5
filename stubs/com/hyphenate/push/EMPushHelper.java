// Stand-in for the Hyphenate IM SDK class EMPushHelper: keeps the last push token handed over by a
// push receiver in memory; no network, no media.
package com.hyphenate.push;

public class EMPushHelper {

    private static final EMPushHelper INSTANCE = new EMPushHelper();

    private EMPushType pushType = EMPushType.NORMAL;
    private String pushToken;

    public static EMPushHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void onReceiveToken(EMPushType type, String token) {
        this.pushType = type == null ? EMPushType.NORMAL : type;
        this.pushToken = token;
    }

    public synchronized EMPushType getPushType() {
        return pushType;
    }

    public synchronized String getPushToken() {
        return pushToken;
    }
}
