/*
 * Measures and empties the internal cache folder and, when it exists, the external one. A folder's
 * size is the recursive sum of its file lengths, shown by formatSize in steps of 1024. clearCache
 * deletes the contents and then measures again, so anything that could not be deleted still shows
 * in the returned text.
 */
package app.device;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理: the app's cache folders (internal and external), e.g. the image cache.
 */
public class CacheUtils {

    /**
     * 缓存大小, formatted, e.g. "0.0B", "12.5KB", "3.2MB"
     */
    public static String getCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += folderSize(external);
        }
        return formatSize(size);
    }

    /**
     * 清除缓存, then returns the size text to show (what could not be deleted)
     */
    public static String clearCache(Context context) {
        // Only the contents are removed; the cache folders themselves remain.
        deleteContents(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteContents(external);
        }
        try {
            return getCacheSize(context);
        } catch (Exception e) {
            // If measuring fails, the result shows as "0.0B".
            return formatSize(0);
        }
    }

    public static long folderSize(File file) {
        // A null or missing path counts as zero bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and such a folder adds nothing to the size.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty folder.
                deleteContents(child);
            }
            // The result of delete is ignored, so a failure shows up only in the next size
            // reading.
            child.delete();
        }
    }

    public static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        // For example, 1023 bytes gives "1023.0B" and 1536 bytes gives "1.5KB".
        if (kb < 1) {
            return String.format(Locale.US, "%.1fB", (double) bytes);
        }
        double mb = kb / 1024.0;
        if (mb < 1) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double gb = mb / 1024.0;
        if (gb < 1) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        // GB is the largest unit, so 2048 GB prints as "2048.0GB".
        return String.format(Locale.US, "%.1fGB", gb);
    }
}
