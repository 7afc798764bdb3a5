// Stand-in for the Hyphenate call SDK class EMCallOptions: call settings kept in memory; no
// network, no media.
package com.hyphenate.chat;

public class EMCallOptions {

    private boolean enableExternalVideoData;

    EMCallOptions() {
    }

    public synchronized boolean getEnableExternalVideoData() {
        return enableExternalVideoData;
    }
}
