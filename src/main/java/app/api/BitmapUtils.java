/*
 * Prepares images for the app: it shrinks and uprights picked photos before upload, downloads
 * images into Bitmaps or files, and keeps one splash picture on disk. It also crops and sizes
 * pictures for display and turns level and status numbers into drawable ids. compressImageFile
 * runs a fixed pipeline: a bounds-only decode, the skip checks, a sampled decode, then
 * scaleToMaxSide, rotate and the write. scaleToMaxSide and rotate recycle their input whenever
 * they return a new bitmap, so each step must use only the returned object. downloadBitmap blocks
 * its caller, while downloadSplashImage does its network work on a thread it starts.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.device.FileHashUtils;

/**
 * Bitmap helpers: compressing picked images before upload, downloading and caching images, the
 * level and online-status badges, and small drawing helpers.
 */
public class BitmapUtils {

    /**
     * 压缩后图片的最长边
     */
    private static final int MAX_SIDE = 1280;
    /**
     * 小于该大小且尺寸不超限的图片不再压缩
     */
    private static final long SKIP_COMPRESS_BYTES = 200 * 1024;
    /**
     * Also passed for PNG output, where Bitmap.compress ignores the quality value because PNG is
     * lossless.
     */
    private static final int JPEG_QUALITY = 80;

    /**
     * 压缩图片文件: 按最长边 1280 缩放并按 EXIF 方向摆正, png 仍写 png, 其他写 jpeg,
     * 输出到缓存目录 compress 下的同名文件。
     *
     * @param path 原图路径
     * @return 压缩后文件路径; 无需压缩、不是图片或写入失败时返回原路径
     */
    public static String compressImageFile(String path) {
        // A null or empty path comes back unchanged, the same as every other case where nothing is
        // written.
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        File source = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the header is read and no pixel memory is allocated. A
        // file that cannot be decoded leaves outWidth and outHeight at -1, which the next check
        // catches.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        // outMimeType can be null, and the empty string keeps the contains() checks below from
        // throwing.
        String mime = bounds.outMimeType == null ? "" : bounds.outMimeType;
        // 动图压缩后会丢帧, 原样上传
        if (mime.contains("gif")) {
            return path;
        }
        int degree = readExifDegree(path);
        boolean bigSide = Math.max(bounds.outWidth, bounds.outHeight) > MAX_SIDE;
        // The file is skipped only when all three hold: long side at most 1280, no EXIF rotation,
        // and size at most 204800 bytes. For example, an upright 1000x800 file of 150 KB comes
        // back as is, but the same picture at 300 KB is re-encoded.
        if (!bigSide && degree == 0 && source.length() <= SKIP_COMPRESS_BYTES) {
            return path;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // For a 4000x3000 photo the sample is 2, so about 2000x1500 is decoded. This keeps the
        // long side at or above 1280, so the next step only ever scales down.
        options.inSampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight, MAX_SIDE);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // Continuing the example, 2000x1500 is scaled by 0.64 to 1280x960. Scaling comes before
        // rotation so the rotation works on the smaller bitmap. Both helpers recycle what they
        // replace, so bitmap always names the live copy.
        bitmap = scaleToMaxSide(bitmap, MAX_SIDE);
        bitmap = rotate(bitmap, degree);

        // Only a PNG source keeps PNG output, which preserves transparency; every other type is
        // written as JPEG.
        boolean png = mime.contains("png");
        File dir = new File(Utils.getContext().getCacheDir(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The output keeps the source's file name, so a later file with the same name replaces an
        // earlier output in this directory.
        File out = new File(dir, source.getName());
        // When the source already sits in the compress directory, the "c_" prefix keeps the
        // original intact. The original path is the fallback result, so overwriting it would be
        // wrong.
        if (out.getAbsolutePath().equals(source.getAbsolutePath())) {
            out = new File(dir, "c_" + source.getName());
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            boolean ok = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
            os.flush();
            // Falls back to the original path when compress() reports failure or leaves an empty
            // file.
            return ok && out.length() > 0 ? out.getAbsolutePath() : path;
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            closeQuietly(os);
            // Runs on every path after a successful decode, so the caller only ever gets a path
            // and never this bitmap.
            bitmap.recycle();
        }
    }

    /**
     * 下载图片
     *
     * @param url 图片地址
     * @return 解码后的图片
     * @throws IOException 网络错误或内容不是图片
     */
    public static Bitmap downloadBitmap(String url) throws IOException {
        // Blocks the calling thread, and on Android's main thread the network call throws. A
        // failure to open the connection throws before the try, so there is nothing to disconnect.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        InputStream is = null;
        try {
            int code = connection.getResponseCode();
            // Any 2xx status is accepted. Both a bad status and a body that does not decode
            // surface as IOException, so callers handle a single exception type.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            is = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            return bitmap;
        } finally {
            closeQuietly(is);
            connection.disconnect();
        }
    }

    /**
     * 保存图片到缓存目录, 文件名为 name.png, 已有同名文件时覆盖
     *
     * @return 保存的文件
     * @throws IOException 写入失败或图片为空
     */
    public static File saveBitmapToCache(Bitmap bitmap, String name) throws IOException {
        // A null bitmap is reported as IOException rather than a NullPointerException, keeping one
        // failure type for callers.
        if (bitmap == null) {
            throw new IOException("bitmap is null");
        }
        // The file is name plus ".png" in the cache directory, so calls with the same name
        // overwrite each other.
        File file = new File(Utils.getContext().getCacheDir(), name + ".png");
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // PNG ignores the quality argument, and a false return from compress is turned into an
            // IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                throw new IOException("compress failed: " + file);
            }
            os.flush();
        } finally {
            closeQuietly(os);
        }
        return file;
    }

    /**
     * 后台下载启动页图片并记为 key_splash_bg, 启动页下次打开时显示。
     * 同一地址已下载过时不再下载; 新图保存后删除旧图。
     *
     * @param url 启动页图片地址
     */
    public static void downloadSplashImage(final String url) {
        // Returns at once, and the download runs on a new thread so callers may use the main
        // thread.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final File dir = new File(Utils.getContext().getFilesDir(), "splash");
        // A hash of the URL plus its extension names the file, so the same URL always maps to the
        // same name. The repeat check below depends on this.
        final String name = FileHashUtils.getStringHash(url) + extensionOf(url);
        File saved = UserManager.getInstance().loadFile("key_splash_bg");
        // A recorded file of 10 bytes or fewer counts as not downloaded, so an empty or cut-off
        // file is fetched again.
        if (saved != null && saved.exists() && saved.length() > 10 && TextUtils.equals(saved.getName(), name)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File target = new File(dir, name);
                // Bytes go to a .tmp file first, and the final name appears only through the
                // rename below, so the target is never half written.
                File temp = new File(dir, name + ".tmp");
                HttpURLConnection connection = null;
                InputStream is = null;
                OutputStream os = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    int code = connection.getResponseCode();
                    // A non-2xx status ends quietly before any file is created, and the finally
                    // block still disconnects.
                    if (code < 200 || code >= 300) {
                        return;
                    }
                    is = connection.getInputStream();
                    os = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                    // The stream is closed before the rename so every byte is on disk first.
                    // Clearing os keeps the finally block from closing it again.
                    closeQuietly(os);
                    os = null;
                    if (!temp.renameTo(target)) {
                        return;
                    }
                    // Only after the new image is in place does this delete every other file in
                    // the directory, including older splash images and leftover .tmp files.
                    File[] old = dir.listFiles();
                    if (old != null) {
                        for (File f : old) {
                            if (!f.getName().equals(name)) {
                                f.delete();
                            }
                        }
                    }
                    // The record is saved last, so key_splash_bg points to a file only after that
                    // file is complete.
                    UserManager.getInstance().saveFile("key_splash_bg", target);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure only the temp file is removed, and the previous splash image and
                    // its record stay in use.
                    temp.delete();
                } finally {
                    closeQuietly(is);
                    closeQuietly(os);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 从相册返回的 Intent 中读取图片, 按最长边 1280 采样
     *
     * @return 图片; 没有数据或读取失败时为 null
     */
    public static Bitmap getBitmapFromUri(Context context, Intent data) {
        if (context == null || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        InputStream is = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            is = context.getContentResolver().openInputStream(uri);
            // This pass reads only the bounds, and it uses up the stream. That is why the stream
            // is closed and the Uri opened a second time for the real decode.
            BitmapFactory.decodeStream(is, null, bounds);
            closeQuietly(is);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // When the bounds read fails, outWidth is -1 and the sample is 1. A 4000-pixel image
            // is sampled by 2 to about 2000, because this path does no final scaling and no EXIF
            // rotation.
            options.inSampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight, MAX_SIDE);
            is = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * 读取图片并按 EXIF 方向摆正
     *
     * @param path        图片路径
     * @param applyRotate 为 true 时按 EXIF 方向旋转
     * @return 图片; 读取失败时为 null
     */
    public static Bitmap decodeBitmapWithRotation(String path, boolean applyRotate) {
        // Decodes at full resolution with no sampling, so large photos cost their full pixel
        // memory.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || !applyRotate) {
            return bitmap;
        }
        // rotate recycles the decoded bitmap whenever it builds a rotated copy.
        return rotate(bitmap, readExifDegree(path));
    }

    /**
     * 裁成圆形, 取中间的正方形区域
     */
    public static Bitmap toCircleBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        // Example: a 300x200 source gives size 200 and a shift of (-50, 0), so source columns 50
        // to 249 fill the circle. The ARGB_8888 output leaves the corners transparent, and the
        // source is not recycled.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return output;
    }

    /**
     * 单张图片的显示尺寸: 横图宽取可用宽度的 2/3, 竖图高取可用宽度的 2/3, 另一边按宽高比,
     * 且不小于可用宽度的 1/3。
     *
     * @param ratio    宽/高
     * @param maxWidth 可用宽度, 0 时取屏幕宽度
     * @return {宽, 高}
     */
    public static int[] computeDisplaySize(Context context, float ratio, int maxWidth) {
        // The context is read only here, when maxWidth is 0 or negative.
        if (maxWidth <= 0) {
            maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        if (ratio <= 0) {
            ratio = 1f;
        }
        // Example with maxWidth 900: base 600 and min 300. Ratio 2 gives 600x300, ratio 4 gives
        // 600x300 because 150 is raised to 300, ratio 0.5 gives 300x600, and a ratio of 0 or less
        // is treated as square, giving 600x600.
        int base = maxWidth * 2 / 3;
        int min = maxWidth / 3;
        int width;
        int height;
        if (ratio >= 1f) {
            width = base;
            height = Math.max(Math.round(base / ratio), min);
        } else {
            height = base;
            width = Math.max(Math.round(base * ratio), min);
        }
        return new int[]{width, height};
    }

    /**
     * 财富等级徽章背景: 0 级灰色, 1-5 蓝, 6-10 绿, 11-20 橙, 21 级以上红
     */
    public static int getLevelIcon(int level) {
        // Boundaries are inclusive, so 5 gives bg_level_1 and 6 gives bg_level_2; negative levels
        // use the level-0 background.
        if (level <= 0) {
            return R.drawable.bg_level_0;
        } else if (level <= 5) {
            return R.drawable.bg_level_1;
        } else if (level <= 10) {
            return R.drawable.bg_level_2;
        } else if (level <= 20) {
            return R.drawable.bg_level_3;
        }
        return R.drawable.bg_level_4;
    }

    /**
     * 主播详情页的等级背景, 分档同 {@link #getLevelIcon(int)}
     */
    public static int getUserLevelIcon(int level) {
        // Delegates entirely, so a change to getLevelIcon changes both screens.
        return getLevelIcon(level);
    }

    /**
     * 在线状态角标: 1 离线, 2 忙碌, 3 隐身(按离线显示), 4 在线, 5 勿扰; 其他值按离线显示
     */
    public static int getAnchorStatusIcon(int status) {
        // Statuses 1 and 3, and any unknown value, fall through to the offline icon.
        switch (status) {
            case 2:
                return R.drawable.icon_status_busy;
            case 4:
                return R.drawable.icon_status_online;
            case 5:
                return R.drawable.icon_status_disturb;
            default:
                return R.drawable.icon_status_offline;
        }
    }

    /**
     * 主播详情页的在线状态角标, 状态值同 {@link #getAnchorStatusIcon(int)}
     */
    public static int getAnchorDetailStatusIcon(int status) {
        // Delegates entirely, so both screens always show the same icon for a status.
        return getAnchorStatusIcon(status);
    }

    /**
     * Returns the largest power of two for which longest / sample, in integer division, stays at
     * or above maxSide, or 1 when longest is under twice maxSide. Example: 5200 gives 2600 and
     * then 1300, both at least 1280, then 650, so the sample is 4.
     */
    private static int computeSampleSize(int width, int height, int maxSide) {
        int sample = 1;
        int longest = Math.max(width, height);
        while (longest / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap scaleToMaxSide(Bitmap bitmap, int maxSide) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Bitmaps already within maxSide are returned as the same object.
        if (longest <= maxSide) {
            return bitmap;
        }
        float scale = maxSide / (float) longest;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return its input, so the input is recycled only when a new object
        // came back.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A 90 or 270 degree turn swaps width and height, and filtering smooths the result.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static int readExifDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three pure rotations map to degrees; mirrored or transposed orientations
            // and a missing tag all give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file also gives 0, so callers go ahead without rotating.
            return 0;
        }
    }

    private static String extensionOf(String url) {
        String name = FileNameUtils.getFileNameFromUrl(url);
        int dot = name.lastIndexOf('.');
        // Returns the extension with its dot, or "" when there is no dot or more than five
        // characters follow it. Example: "bg.jpeg" gives ".jpeg", while "file.verylong" gives "".
        if (dot < 0 || name.length() - dot > 6) {
            return "";
        }
        return name.substring(dot);
    }

    /**
     * Accepts null and ignores close errors, so finally blocks can pass streams that never opened
     * or are already closed.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
