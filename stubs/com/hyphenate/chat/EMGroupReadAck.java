// Stand-in for the Hyphenate IM SDK class EMGroupReadAck: a group read receipt (the stand-in has
// no groups, so none is ever delivered); no network, no media.
package com.hyphenate.chat;

public class EMGroupReadAck {

    private final String msgId;

    public EMGroupReadAck(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
