/*
 * Picks the service call that matches the concrete request bean, runs it on the IO scheduler and
 * hands the response to a ResponseObserver on the Android main thread. Request types other than
 * the SMS and login beans start no call, so their callback is never invoked.
 */
package app.api;

import com.qw.commonutilslib.bean.BaseRequestBean;
import com.qw.commonutilslib.bean.GetSMSRequestBean;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;

import app.device.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RequestSender<T> {
    public RequestSender() {
    }

    public void sendRequest(BaseRequestBean requestBean, ApiClient.ResultCallback<NetBaseResponseBean<T>> callback) {

        ApiService service = ApiClient.getApiService();
        if (requestBean instanceof GetSMSRequestBean) {
            service.sendSmsCode((GetSMSRequestBean) requestBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver(callback));
        }else if (requestBean instanceof LoginRequestBean) {
            LoginRequestBean loginData = (LoginRequestBean) requestBean;
            // The channel is written onto the login bean before sending, so the caller's bean is
            // changed in place.
            loginData.setChannel(AppUtils.getChannel());
            service.login(loginData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver(callback));
        }
    }
}
