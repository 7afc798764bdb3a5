/*
 * Prefetches up to two videos through the shared caching proxy and reports a single success once
 * both count as ready. startCache resets state and marks each URL ready if it is empty or already
 * cached. For the rest it starts a proxy download whose callbacks mark it ready on completion, on
 * error or at half progress. A one-second Timer acts as a deadline: from its sixth run it posts a
 * message that marks both ready. notifyIfComplete calls the callback and then cancelRequests,
 * which clears the callback, timer and calls, so success is delivered once per startCache.
 */
package app.device;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.cache.VideoProxyServer;
import app.player.VideoCacheProxy;

import com.qw.commonutilslib.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 视频缓存工具
 */
public class VideoCacheManager {
    public VideoProxyServer proxyCache;
    public static VideoCacheManager instance;

    public VideoCacheManager() {
        proxyCache = VideoCacheProxy.getInstance().getProxy(Utils.getApp());
    }

    public static VideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Readiness flags for the two URLs; they are written from the request callbacks and the
     * handler, and read in notifyIfComplete.
     */
    public volatile boolean firstCached = false;
    public volatile boolean secondCached = false;
    public RequestCall cacheCall1;
    public RequestCall cacheCall2;

    public FileDownloadCallback callback;

    public Timer timer;
    public TimerTask timerTask;
    public int tickCount = 0;
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that first creates the instance. Message 1 is the timeout: it forces both flags true so the
     * caller can go on even if downloads are slow.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //认为缓存成功
                firstCached = true;
                secondCached = true;
                notifyIfComplete();
            }
        }
    };

    public final void stopTimers() {
        //清除定时器
        tickCount = 0;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(1);
    }

    public void startCache(String url1, String url2, FileDownloadCallback cb) {
        firstCached = false;
        secondCached = false;
        // Cancelling first discards the previous run's calls, timer and callback, so a caller
        // replacing a running prefetch never receives the old result.
        cancelRequests();
        Log.d("VideoCacheManager", "startCache: " + url1 + " , " + url2);
        callback = cb;
        // The call fails only when both URLs are empty, reporting a NullPointerException with id
        // 0; a single empty URL is treated as already cached.
        if (TextUtils.isEmpty(url2) && TextUtils.isEmpty(url1)) {
            Log.e("VideoCacheManager", "startCache: url is null");
            if (callback != null) {
                callback.onError(null, new NullPointerException(), 0);
            }
            return;
        }
        if (TextUtils.isEmpty(url1)) {
            firstCached = true;
        } else {
            firstCached = proxyCache.isCached(url1);
            Log.d("VideoCacheManager", "startCache: isCache1 = " + firstCached);
        }
        if (TextUtils.isEmpty(url2)) {
            secondCached = true;
        } else {
            secondCached = proxyCache.isCached(url2);
            Log.d("VideoCacheManager", "startCache: isCache2 = " + secondCached);
        }
        // Example: with url1 empty and url2 not cached, firstCached is true and secondCached
        // false, so the timer starts and only the second request is sent.
        if (firstCached && secondCached) {
            notifyIfComplete();
        } else {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    tickCount++;
                    // The task runs at once and then every second, so the sixth run, about five
                    // seconds in, is the first to post the timeout. It keeps posting each second
                    // until stopTimers cancels it.
                    if (tickCount >= 6) {
                        handler.sendEmptyMessage(1);
                    }
                }
            };
            timer.schedule(timerTask, 0, 1000);
            if (!TextUtils.isEmpty(url1) && !firstCached) {
                String proxyUrl1 = proxyCache.getProxyUrl(url1);
                cacheCall1 = OkHttpUtils.get().url(proxyUrl1).build();
                // The call is held in a final local so its callbacks can compare it against
                // cacheCall1. After cancelRequests or a new startCache the field differs, and late
                // callbacks from this call are ignored.
                final RequestCall call1 = cacheCall1;
                call1.execute(new FileDownloadCallback() {
                    @Override
                    public void onResponse(Boolean response, int id) {
                        if (cacheCall1 != call1) {
                            return;
                        }
                        firstCached = true;
                        notifyIfComplete();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        if (cacheCall1 != call1) {
                            return;
                        }
                        // Reaching half of the download is enough to count the video as ready,
                        // whatever its total size.
                        if (progress >= 0.5f) {
                            firstCached = true;
                            notifyIfComplete();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (cacheCall1 != call1) {
                            return;
                        }
                        // Errors also count as ready, so a failed download never blocks the
                        // combined result; on this path the caller only ever sees onResponse(true,
                        // 0).
                        firstCached = true;
                        notifyIfComplete();
                    }
                });
            }

            if (!TextUtils.isEmpty(url2) && !secondCached) {
                String proxyUrl2 = proxyCache.getProxyUrl(url2);
                cacheCall2 = OkHttpUtils.get().url(proxyUrl2).build();
                final RequestCall call2 = cacheCall2;
                // The second request works like the first, using cacheCall2 and secondCached.
                call2.execute(new FileDownloadCallback() {
                    @Override
                    public void onResponse(Boolean response, int id) {
                        if (cacheCall2 != call2) {
                            return;
                        }
                        secondCached = true;
                        notifyIfComplete();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        if (cacheCall2 != call2) {
                            return;
                        }
                        if (progress >= 0.5f) {
                            secondCached = true;
                            notifyIfComplete();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (cacheCall2 != call2) {
                            return;
                        }
                        secondCached = true;
                        notifyIfComplete();
                    }
                });
            }
        }
    }

    /**
     * 取消请求
     */
    public void cancelRequests() {
        // Leaves the shared proxy running. This runs at the start of every startCache and again
        // after completion.
        callback = null;
        stopTimers();
        if (cacheCall1!=null){
            cacheCall1.cancel();
            cacheCall1 = null;
        }
        if (cacheCall2!=null){
            cacheCall2.cancel();
            cacheCall2 = null;
        }
    }


    /**
     * 两个视频都已缓存时通知上游完成结果
     */
    public final void notifyIfComplete() {
        // cancelRequests runs right after the callback and clears it along with the calls and
        // timer. Later progress events, the timeout or the other request's completion then report
        // nothing more.
        if (firstCached && secondCached) {
            if (callback != null) {
                callback.onResponse(true, 0);
            }
            cancelRequests();
        }
    }
}
