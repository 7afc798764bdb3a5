// Stand-in for the Hyphenate IM SDK class EMVoiceMessageBody: a voice message's local file,
// remote url and length in seconds, kept in memory; no network, no media.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {

    private final int length;

    public EMVoiceMessageBody(File voiceFile, int lengthSeconds) {
        super(voiceFile);
        this.length = lengthSeconds;
    }

    /** Length in seconds. */
    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "voice:" + getFileName() + "," + length + "s";
    }
}
