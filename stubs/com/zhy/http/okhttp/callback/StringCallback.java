package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/** Stand-in (okhttputils): delivers the response body as a string. */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
