/*
 * Lazily creates one shared VideoProxyServer, held by a singleton that uses double-checked locking
 * on a volatile field.
 */
package app.player;

import android.content.Context;

import app.cache.VideoProxyServer;

/**
 * 视频缓存代理: the one VideoProxyServer the players and the pre-cache share.
 */
public class VideoCacheProxy {

    private static volatile VideoCacheProxy instance;
    private VideoProxyServer proxy;

    public static VideoCacheProxy getInstance() {
        if (instance == null) {
            synchronized (VideoCacheProxy.class) {
                if (instance == null) {
                    instance = new VideoCacheProxy();
                }
            }
        }
        return instance;
    }

    public synchronized VideoProxyServer getProxy(Context context) {
        if (proxy == null) {
            // Built from the application context; the contexts passed on later calls are ignored.
            proxy = new VideoProxyServer(context.getApplicationContext());
        }
        return proxy;
    }
}
