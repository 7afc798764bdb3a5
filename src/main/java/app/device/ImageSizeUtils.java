/*
 * Reports the display sizes of local media and the durations of audio. getSize first decodes only
 * an image's bounds, and when that yields no size it asks MediaMetadataRetriever for the video
 * width, height and rotation; in both cases a quarter turn swaps width and height. Failures give
 * zeros rather than exceptions, and each retriever is released afterwards.
 */
package app.device;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sizes of local images and videos, and durations of voice files.
 */
public class ImageSizeUtils {

    /**
     * 图片或视频的显示尺寸, 已按旋转角度交换宽高
     *
     * @param path 本地图片或视频路径
     * @return {宽, 高}; 读不出时为 {0, 0}
     */
    public static int[] getSize(String path) {
        int[] size = new int[]{0, 0};
        if (TextUtils.isEmpty(path)) {
            return size;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; outWidth and outHeight stay
        // non-positive for files that are not decodable images.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            size[0] = options.outWidth;
            size[1] = options.outHeight;
            if (isImageRotated(path)) {
                // A 4000x3000 photo tagged ROTATE_90 is reported as {3000, 4000}.
                swap(size);
            }
            return size;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            size[0] = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            size[1] = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                swap(size);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            release(retriever);
        }
        return size;
    }

    /**
     * 同 {@link #getSize(String)}
     */
    public static int[] getImageSize(String path) {
        return getSize(path);
    }

    /**
     * 语音时长, 单位秒, 不足一秒按一秒计
     *
     * @param url 本地路径或网络地址
     * @return 秒数; 读不出时为 0
     */
    public static int getVoiceDuration(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // Network addresses use the URL overload with an empty header map; plain paths use
                // the file overload.
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            int millis = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Rounds up to whole seconds: 1 ms and 1000 ms give 1 and 1001 ms gives 2; a missing
            // or zero duration gives 0.
            return millis <= 0 ? 0 : (millis + 999) / 1000;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static boolean isImageRotated(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // TRANSPOSE and TRANSVERSE also contain a quarter turn, so they swap the sides too.
            return orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270
                    || orientation == ExifInterface.ORIENTATION_TRANSPOSE || orientation == ExifInterface.ORIENTATION_TRANSVERSE;
        } catch (IOException e) {
            return false;
        }
    }

    private static void swap(int[] size) {
        int t = size[0];
        size[0] = size[1];
        size[1] = t;
    }

    private static int parseInt(String value) {
        // Missing or non-numeric metadata counts as 0, which the callers treat as unknown.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            // The catch keeps a failure while freeing the retriever from replacing the value
            // already being returned.
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
