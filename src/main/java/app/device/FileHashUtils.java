/*
 * Computes MD5 digests as 32 lowercase hex characters, for a file's bytes read in 8 KB blocks and
 * for a string's UTF-8 bytes, and resolves folders under the app's own storage, creating them when
 * absent.
 */
package app.device;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashes of files and strings, and the app's own storage folders.
 */
public class FileHashUtils {

    /**
     * 文件内容的 MD5, 32 位小写十六进制; 文件不可读时返回 ""
     */
    public static String getFileHash(String path) {
        // The stream is opened inside the try, so an unreadable path ends in the empty result, and
        // the finally block closes the stream whenever it was opened.
        InputStream is = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            is = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 字符串 UTF-8 字节的 MD5, 32 位小写十六进制
     */
    public static String getStringHash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf turns a null text into the word null, so a null text is hashed as
            // that word.
            return toHex(digest.digest(String.valueOf(text).getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            // This fallback is the decimal String hash code, not a 32-character hex digest.
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }

    /**
     * 应用专属存储下的目录 (有外部存储时在外部存储, 否则在内部 files 下), 不存在时创建
     *
     * @param dirName 子目录, 例如 "silicompressor/videos"
     * @return 目录的绝对路径
     */
    public static String getStoragePath(Context context, String dirName) {
        // getExternalFilesDir returns null when external storage is not available, and the
        // internal files folder is used then.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 同 {@link #getStoragePath(Context, String)}
     */
    public static String getDirPath(Context context, String dirName) {
        return getStoragePath(context, dirName);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two digits, high nibble first; masking with 0xF drops the sign
            // extension, so byte -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
