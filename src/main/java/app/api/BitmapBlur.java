package app.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blurred copies of pictures (avatars hidden from users who have not paid).
 */
public class BitmapBlur {

    /** Side of the small copy that gets blurred; the blur shows no detail anyway. */
    private static final int SMALL_SIDE = 100;

    /**
     * Downloads url and returns a blurred copy, or null when it cannot be read. radius is the
     * strength (100 makes a face unrecognisable). Blocks: call it off the main thread.
     */
    public static Bitmap downloadBlurredBitmap(String url, int radius) {
        Bitmap source = download(url);
        if (source == null) {
            return null;
        }
        float scale = Math.min(1f, SMALL_SIDE / (float) Math.max(source.getWidth(), source.getHeight()));
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        // the radius is for the full picture; on the small copy it shrinks with it
        int smallRadius = Math.max(1, Math.min(Math.max(width, height) / 2, Math.round(radius * scale)));
        return blur(small.copy(Bitmap.Config.ARGB_8888, true), smallRadius);
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils.log("blur download failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Three box-blur passes each way (close to a gaussian blur) of radius r, in place.
     */
    private static Bitmap blur(Bitmap bitmap, int r) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, r, true);
            boxBlur(buffer, pixels, w, h, r, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            // the window starts centred on the first pixel, edges repeated
            for (int k = -r; k <= r; k++) {
                int c = in[index(line, clamp(k, length), w, horizontal)];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) (a / window) << 24 | (int) (red / window) << 16
                        | (int) (green / window) << 8 | (int) (blue / window);
                int leaving = in[index(line, clamp(i - r, length), w, horizontal)];
                int entering = in[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
