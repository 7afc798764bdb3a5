// Stand-in for the Hyphenate IM SDK class EMOptions: the settings given to EMClient.init, kept in
// memory; no network, no media.
package com.hyphenate.chat;

import com.hyphenate.push.EMPushConfig;

public class EMOptions {

    private boolean autoLogin = true;
    private boolean acceptInvitationAlways;
    private boolean requireAck;
    private boolean requireDeliveryAck;
    private EMPushConfig pushConfig;

    /** When true (the default) the logged-in user is remembered and signed in again at init. */
    public boolean getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setPushConfig(EMPushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }
}
