package app.api.callback;

import com.qw.commonutilslib.bean.NetBaseResponseBean;

/** The answer of ApiClient's load calls: the response, then a message ("" when it completed). */
public interface DataCallback<T> {
    void onResult(NetBaseResponseBean<T> response);

    void onMessage(String message);
}
