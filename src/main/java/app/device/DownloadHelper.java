package app.device;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qw.commonutilslib.Utils;
import com.yaoxiaowen.download.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.api.LogUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into the app's "download" folder on a background thread and reports the
 * progress on the main thread, each time the whole percent changes and once more at the end
 * (written bytes equal to the size), or the failure, after which no partial file is left.
 */
public class DownloadHelper {

    private static volatile DownloadHelper instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadHelper() {
    }

    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    public interface DownloadListener {
        void onProgress(FileInfo fileInfo);

        void onFailure();
    }

    /** The file a download of url is written to: the last path segment in the download folder. */
    public File getTargetFile(String url) {
        String name = fileNameOf(url);
        return new File(new File(Utils.getRootDir(), "download"), name);
    }

    public void download(final String url, final DownloadListener listener) {
        final File target = getTargetFile(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = target.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                Request request = new Request.Builder().url(mapUrl(url)).build();
                try (Response response = client.newCall(request).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        LogUtils.log("download " + url + " failed: HTTP " + response.code());
                        postFailure(listener);
                        return;
                    }
                    long size = body.contentLength();
                    long written = 0;
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            written += read;
                            if (size > 0 && written < size) {
                                int percent = (int) (written * 100 / size);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    post(listener, new FileInfo(url, target.getPath(), size, written));
                                }
                            }
                        }
                    }
                    // The last report always has the written bytes equal to the size.
                    post(listener, new FileInfo(url, target.getPath(), written, written));
                } catch (IOException e) {
                    LogUtils.log("download " + url + " failed: " + e.getMessage());
                    target.delete();
                    postFailure(listener);
                }
            }
        }).start();
    }

    /**
     * The URL with its scheme and host replaced by the setting "yjlive.downloadBase"
     * ("http://host:port/", set where a stand-in server serves the downloads); unchanged without it.
     */
    static String mapUrl(String url) {
        String base = System.getProperty("yjlive.downloadBase");
        int schemeEnd = url.indexOf("://");
        int pathStart = schemeEnd < 0 ? -1 : url.indexOf('/', schemeEnd + 3);
        if (TextUtils.isEmpty(base) || pathStart < 0) {
            return url;
        }
        return (base.endsWith("/") ? base : base + "/") + url.substring(pathStart + 1);
    }

    private void post(final DownloadListener listener, final FileInfo info) {

        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(info);
            }
        });
    }

    private void postFailure(final DownloadListener listener) {
        if (listener != null) {
            mainHandler.post(listener::onFailure);
        }
    }

    /** File name from the last path segment of a URL, without its query. */
    private static String fileNameOf(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? "download.bin" : name;
    }
}
