// Stand-in for the Hyphenate IM SDK class EMCmdMessageBody: the action of a CMD (command) message,
// kept in memory; no network, no media.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    private final String action;
    private boolean deliverOnlineOnly;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    public boolean isDeliverOnlineOnly() {
        return deliverOnlineOnly;
    }

    public void deliverOnlineOnly(boolean onlineOnly) {
        this.deliverOnlineOnly = onlineOnly;
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
