// Stand-in for the Hyphenate call SDK class EMVideoCallHelper: call statistics computed from the
// frames given to EMCallManager.inputExternalVideoData (size of the last frame, frames and kbit in
// the last second); nothing is received, so latency, loss and remote bitrate are 0. No network, no
// media.
package com.hyphenate.chat;

import android.os.SystemClock;

import java.util.ArrayDeque;

public class EMVideoCallHelper {

    private final ArrayDeque<long[]> recentFrames = new ArrayDeque<>();
    private int videoWidth;
    private int videoHeight;

    EMVideoCallHelper() {
    }

    synchronized void onFrame(int width, int height, int bytes) {
        videoWidth = width;
        videoHeight = height;
        recentFrames.addLast(new long[]{SystemClock.elapsedRealtime(), bytes});
        trim();
    }

    synchronized void reset() {
        recentFrames.clear();
        videoWidth = 0;
        videoHeight = 0;
    }

    private void trim() {
        long now = SystemClock.elapsedRealtime();
        while (!recentFrames.isEmpty() && now - recentFrames.peekFirst()[0] > 1000) {
            recentFrames.removeFirst();
        }
    }

    public synchronized int getVideoWidth() {
        return videoWidth;
    }

    public synchronized int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoLatency() {
        return 0;
    }

    public synchronized int getVideoFrameRate() {
        trim();
        return recentFrames.size();
    }

    public int getVideoLostRate() {
        return 0;
    }

    /** kbit/s sent over the last second. */
    public synchronized int getLocalBitrate() {
        trim();
        long bytes = 0;
        for (long[] f : recentFrames) {
            bytes += f[1];
        }
        return (int) (bytes * 8 / 1000);
    }

    public int getRemoteBitrate() {
        return 0;
    }
}
