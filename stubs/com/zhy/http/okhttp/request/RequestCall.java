/*
 * Runs the call as okhttputils does, but without onBefore/onAfter, without the callback's own
 * response check (a 200-299 status is fixed here) and without per-call timeouts.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in (okhttputils): one request, run asynchronously. parseNetworkResponse runs on the
 * network thread, onResponse / onError on the main thread. A response with a status outside
 * 200-299, a cancelled call or a parse failure reports onError.
 */
public class RequestCall {

    private final Request request;
    private final int id;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Request getRequest() {
        return request;
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(utils, callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        deliverError(utils, callback, c, new IOException("Canceled!"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(utils, callback, c,
                                new IOException("request failed , response's code is : " + response.code()));
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.getDelivery().execute(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    deliverError(utils, callback, c, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void deliverError(OkHttpUtils utils, final Callback callback, final Call c, final Exception e) {
        if (callback == null) {
            return;
        }
        utils.getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(c, e, id);
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
