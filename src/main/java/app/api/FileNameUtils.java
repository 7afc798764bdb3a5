/*
 * Builds file names: an ASCII-only upload prefix from a local file name, and the last path segment
 * of a URL.
 */
package app.api;

import android.net.Uri;
import android.text.TextUtils;

/**
 * File name helpers for uploads and for naming cached media.
 */
public class FileNameUtils {

    /**
     * 上传名前缀: 去掉扩展名后只保留字母、数字、'_'、'-', 末尾加 '_'。
     * 例如 "头像2.png" 得到 "2_", "照片.jpg" 得到 "_"; 调用方再接上文件哈希。
     */
    public static String getNamePrefix(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "_";
        }
        int dot = fileName.lastIndexOf('.');
        // Requiring dot > 0 keeps a leading-dot name whole, so ".png" becomes "png_".
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < base.length(); i++) {
            char c = base.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-') {
                sb.append(c);
            }
        }
        return sb.append('_').toString();
    }

    /**
     * 把含中文等字符的文件名转成可上传的前缀, 规则同 {@link #getNamePrefix(String)}
     */
    public static String convertName(String fileName) {
        return getNamePrefix(fileName);
    }

    /**
     * 地址或路径的最后一段, 不含查询参数, 例如 "http://h/a/voice.mp3?t=1" 得到 "voice.mp3"
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        // Percent escapes are decoded, so "a%20b.mp3" gives "a b.mp3".
        return Uri.decode(name);
    }

    /**
     * 同 {@link #getFileNameFromUrl(String)}
     */
    public static String getFileName(String url) {
        return getFileNameFromUrl(url);
    }
}
