/*
 * Only url and id; okhttputils also adds params and headers.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/** Stand-in (okhttputils): builds a GET request for a URL. */
public class GetBuilder {

    private String url;
    private int id;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder id(int id) {
        this.id = id;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).get().build(), id);
    }
}
