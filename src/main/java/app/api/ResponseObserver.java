/*
 * Turns each HTTP response into one callback result: codes "200" and "410" go to onNext with the
 * body, and every other code goes to onError with the body's message. Codes "401" and "409" also
 * clear the token and show a toast, then restart the app at its sign-in screen after the callback
 * has run. Transport failures pass the throwable's message to onError, and completion is forwarded
 * unchanged.
 */
package app.api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.NetBaseResponseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public class ResponseObserver<T extends NetBaseResponseBean> implements Observer<Response<? extends T>> {
    public ApiClient.ResultCallback<T> callback;


    public ResponseObserver(@NonNull ApiClient.ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<? extends T> value) {
        // A missing response or body only shows a toast; the callback hears nothing about this
        // value.
        if (null == value) {
            ToastUtils.showToast("返回数据为空");
            return;
        }
        T body = value.body();

        if(body == null){
            ToastUtils.showToast("返回数据为空");
            return ;
        }

        // A refused session ("401"/"409") loses its token before the callback, so the caller can
        // tell it from other errors; its message and sign-in screen come below.
        if (TextUtils.equals(body.getCode(),"401") || TextUtils.equals(body.getCode(),"409")){
            UserManager.getInstance().setUserToken("");
        }

        if(callback != null){
            if (TextUtils.equals(body.getCode(),"200") || TextUtils.equals(body.getCode(),"410")){
                this.callback.onNext(body);
            }else {
                this.callback.onError(body.getMsg());
            }
        }

        if (TextUtils.equals(body.getCode(),"401") || TextUtils.equals(body.getCode(),"409")){
            ToastUtils.showToast("当前账号在其他地方登陆");

            // The sign-in screen is found by class name at runtime; if it is absent or can't
            // start, the error is only printed and the current screen is not finished.
            try {
                Class<?> cls = Class.forName("com.qw.yjlive.login.LoginChooseMobActivity");
                Intent intent = new Intent(Utils.getContext(),cls);
                // NEW_TASK lets the application context start an activity, and CLEAR_TASK drops
                // the existing screens so that back can't return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                Utils.getContext().startActivity(intent);
                ActivityStackManager.getInstance().finishTopActivity();
            } catch (ClassNotFoundException | ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onError(Throwable e) {
        // The message may be null for throwables created without one.
        if (null != this.callback) {
            this.callback.onError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        if (null != this.callback) {
            this.callback.onComplete();
        }
    }
}
