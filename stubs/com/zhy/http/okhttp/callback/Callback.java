package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in (okhttputils): the result of one request. parseNetworkResponse turns the response into
 * T on the network thread; the other methods are called on the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Download progress, 0..1 of total bytes; only callbacks that read the body report it. */
    public void inProgress(float progress, long total, int id) {
    }
}
