/*
 * Prefetches one video at a time by downloading it through a local caching proxy, so the proxy
 * stores the bytes for later playback. startCache skips URLs the proxy already has and ignores new
 * requests while videoCall is set; otherwise it passes progress and the final result on to the
 * caller's callback. cancelCache ends the in-flight request and clears both videoCall and
 * callback. The download callbacks call it before reporting, so the manager is idle again by the
 * time the caller hears the result.
 */
package app.device;

import android.text.TextUtils;
import android.util.Log;

import app.cache.VideoProxyServer;
import app.player.VideoCacheProxy;

import com.qw.commonutilslib.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * 视频缓存工具
 */
public class SingleVideoCache {
    public VideoProxyServer proxyCache;
    public static SingleVideoCache instance;

    public SingleVideoCache() {
        proxyCache = VideoCacheProxy.getInstance().getProxy(Utils.getApp());
    }

    /**
     * Lazy singleton with a double-checked lock; the constructor gets the proxy from
     * VideoCacheProxy using the application context.
     */
    public static SingleVideoCache getInstance() {
        if (instance == null) {
            synchronized (SingleVideoCache.class) {
                if (instance == null) {
                    instance = new SingleVideoCache();
                }
            }
        }
        return instance;
    }

    public RequestCall videoCall;
    public FileDownloadCallback callback;

    /**
     * 缓存视频
     */
    public void startCache(String url, FileDownloadCallback cb) {
        // The callback is replaced only when a new download starts, so a running download keeps
        // reporting to its own caller.
        Log.d("VideoCacheManager", "startCache: " + url);
        if (TextUtils.isEmpty(url)) {
            Log.e("VideoCacheManager", "startCache: url is null");
            return;
        }
        // An already cached URL reports success with id 0 at once and starts no request. An empty
        // URL and a busy manager both return without calling cb at all.
        if (proxyCache.isCached(url)) {
            if (cb != null) {
                cb.onResponse(true, 0);
            }
            return;
        }

        if (isCaching()) {
            Log.d("VideoCacheManager", "startCache: 只能同时缓存一个视频");
            return;
        }
        callback = cb;

        // The request goes to the proxy URL rather than the source, which makes the proxy fetch
        // and store the video as a side effect of the download.
        String proxyUrl1 = proxyCache.getProxyUrl(url);
        videoCall = OkHttpUtils.get().url(proxyUrl1).build();
        videoCall.execute(new FileDownloadCallback() {
            @Override
            public void onResponse(Boolean response, int id) {
                // cancelCache 会清空回调，先取出
                FileDownloadCallback listener = SingleVideoCache.this.callback;
                // Because cancelCache runs before the listener is called, isCaching is already
                // false inside the listener, so the listener can start the next download from
                // there.
                cancelCache();
                if (listener != null) {
                    listener.onResponse(response, id);
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                if (SingleVideoCache.this.callback != null) {
                    SingleVideoCache.this.callback.inProgress(progress, total, id);
                }
                // The progress fraction is logged times 100, e.g. 0.42 logs 42.0.
                Log.d("VideoCacheManager", "inProgress: " + progress * 100);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                FileDownloadCallback listener = SingleVideoCache.this.callback;
                cancelCache();
                if (listener != null) {
                    listener.onError(call, e, id);
                }
            }
        });
    }

    /**
     * 取消请求
     */
    public void cancelCache() {
        // Clearing videoCall makes isCaching false again, so the next startCache can begin a
        // download. The shared proxy keeps running.
        callback = null;
        if (videoCall != null) {
            videoCall.cancel();
            videoCall = null;
        }
    }

    public boolean isCaching(){
        return videoCall != null;
    }
}
