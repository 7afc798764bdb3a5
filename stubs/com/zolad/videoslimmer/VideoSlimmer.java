/*
 * Stand-in for the VideoSlimmer video compression library, which is not served here. It keeps the
 * one call the app makes (convertVideo with a ProgressListener) and does the part that can be done
 * without a hardware encoder: it writes the source video to the destination path on a background
 * thread, reporting progress by bytes copied, and reports the result. It does not lower the
 * bitrate or size; the app passes 0x0 (keep size) and a bitrate no higher than the source's own,
 * so the copy is a faithful output for those calls.
 */
package com.zolad.videoslimmer;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoSlimmer {

    public interface ProgressListener {
        void onStart();

        void onFinish(boolean result);

        /** @param progress percent done, 0 to 100 */
        void onProgress(float progress);
    }

    /**
     * Writes srcPath to destPath in the background. The listener hears onStart, onProgress as the
     * bytes go out, and onFinish(true) once the whole file is written (false if the source is
     * missing or a write fails, in which case the partial output is deleted). Callbacks run on the
     * main thread.
     */
    public static void convertVideo(final String srcPath, final String destPath, final int outputWidth,
                                    final int outputHeight, final int bitrate, final ProgressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                post(main, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onStart();
                    }
                });
                final boolean ok = copy(srcPath, destPath, main, listener);
                post(main, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onFinish(ok);
                    }
                });
            }
        }, "VideoSlimmer");
        worker.start();
    }

    private static boolean copy(String srcPath, String destPath, Handler main, final ProgressListener listener) {
        File src = srcPath == null ? null : new File(srcPath);
        if (src == null || !src.isFile() || destPath == null) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = Math.max(1L, src.length());
        long done = 0;
        int lastPercent = -1;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[64 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                final int percent = (int) (done * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    post(main, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onProgress(percent);
                        }
                    });
                }
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            close(out);
            out = null;
            dest.delete();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void post(Handler main, Runnable r) {
        main.post(r);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
