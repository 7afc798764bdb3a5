// Stand-in for the Hyphenate call SDK class com.superrtc.sdk.RtcConnection: keeps the local video
// mirror setting in memory; no network, no media.
package com.superrtc.sdk;

public class RtcConnection {

    public enum MIRROR {
        ON,
        OFF
    }

    private static volatile MIRROR localVideoViewMirror = MIRROR.OFF;

    public static void setLocalVideoViewMirror(MIRROR mirror) {
        localVideoViewMirror = mirror == null ? MIRROR.OFF : mirror;
    }
}
