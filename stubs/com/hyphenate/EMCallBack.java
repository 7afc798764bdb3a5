// Stand-in for the Hyphenate IM SDK interface EMCallBack: the result callback of an asynchronous
// call (login, logout, a message send); no network, no media.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
