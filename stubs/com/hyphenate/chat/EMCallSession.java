// Stand-in for the Hyphenate call SDK class EMCallSession: the current call's id, peers, type and
// the ext text the caller attached, kept in memory; no network, no media, no server recording.
package com.hyphenate.chat;

import java.util.concurrent.atomic.AtomicLong;

public class EMCallSession {

    public enum Type {
        VOICE, VIDEO
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final String callId;
    private final String serverRecordId;
    private final String localName;
    private final String remoteName;
    private final Type type;
    private final String ext;
    private final boolean caller;

    EMCallSession(String localName, String remoteName, Type type, String ext, boolean caller) {
        long id = NEXT_ID.incrementAndGet();
        this.callId = String.valueOf(id);
        this.serverRecordId = "rec-" + id;
        this.localName = localName;
        this.remoteName = remoteName;
        this.type = type;
        this.ext = ext;
        this.caller = caller;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public Type getType() {
        return type;
    }

    /** The ext text the caller passed to makeVideoCall/makeVoiceCall (or incomingCall). */
    public String getExt() {
        return ext;
    }

    /** True on the calling side, false for an incoming call. */
    public boolean isCaller() {
        return caller;
    }

    /** Always false: the stand-in records nothing. */
    public boolean isRecordOnServer() {
        return false;
    }

    public String getServerRecordId() {
        return serverRecordId;
    }
}
