/*
 * Collects the app's server calls behind one client. initClient builds an OkHttp client with
 * 30-second timeouts, a Retrofit instance on UserManager.baseUrl and the ApiService proxy, and
 * stores them in static fields that every method here calls through. Most request methods run the
 * same steps in order. If the stored user token is empty they open the login screen and return; if
 * the network is down they show a toast and return; otherwise they call ApiService with the token,
 * run the call on the RxJava IO scheduler and deliver results on the Android main thread through a
 * ResponseObserver wrapping the caller's ResultCallback. On those early returns the callback hears
 * nothing, except in login, which reports onError(""). Some methods take the token from the caller
 * or skip the token check, and login and requestSmsCode go through a RequestSender delegate
 * instead of ApiService.
 */
package app.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AddAnchorRemarkRequestBean;
import com.qw.commonutilslib.bean.AddUserRealInfoRequestBean;
import com.qw.commonutilslib.bean.AddWechatVisibleRequestBean;
import com.qw.commonutilslib.bean.AnchorAuthenticationAddRequestBean;
import com.qw.commonutilslib.bean.AnchorAuthenticationResultBean;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.AnchorDetailInfoResultBean;
import com.qw.commonutilslib.bean.AnchorDrawListBean;
import com.qw.commonutilslib.bean.AnchorDrawMoneyRequestBean;
import com.qw.commonutilslib.bean.AnchorDrawmoneyInfoBean;
import com.qw.commonutilslib.bean.AnchorOnlineStatusBean;
import com.qw.commonutilslib.bean.AppVersionResultBean;
import com.qw.commonutilslib.bean.AttentionRequestIdBean;
import com.qw.commonutilslib.bean.AttentionUserListBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.BlackListAddRequestBean;
import com.qw.commonutilslib.bean.BlackMenuBean;
import com.qw.commonutilslib.bean.CallRecordLogResultBean;
import com.qw.commonutilslib.bean.CallRecordRequestBean;
import com.qw.commonutilslib.bean.CallRecordResultBean;
import com.qw.commonutilslib.bean.ChatEvaluationRequestBean;
import com.qw.commonutilslib.bean.ChatEvaluationResultBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.CurrencyLogBean;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.bean.GetSMSRequestBean;
import com.qw.commonutilslib.bean.GiftBean;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.qw.commonutilslib.bean.GreetingTemplateBean;
import com.qw.commonutilslib.bean.GreetingsTemplateEditBean;
import com.qw.commonutilslib.bean.IngotExchangeResultBean;
import com.qw.commonutilslib.bean.LittleHelperBean;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.LoginResultBean;
import com.qw.commonutilslib.bean.ModifyTodayStarRequestBean;
import com.qw.commonutilslib.bean.MyAttentionItemBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RandomAnchorListBean;
import com.qw.commonutilslib.bean.RankListItemBean;
import com.qw.commonutilslib.bean.RemoveBlackListItemRequestBean;
import com.qw.commonutilslib.bean.ReportAddRequestBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.bean.SMSResultBean;
import com.qw.commonutilslib.bean.SendGiftRequestBean;
import com.qw.commonutilslib.bean.TextMsgRequestBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.bean.UploadShortVideoBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.UserMediaInfo;
import com.qw.commonutilslib.bean.UserRealNameResultBean;
import com.qw.commonutilslib.bean.VideoAuthRequestBean;
import com.qw.commonutilslib.bean.VideoAuthResultBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.qw.commonutilslib.bean.VisitorResultBean;

import app.api.callback.DataCallback;
import app.api.network.NetworkUtils;
import app.device.FileHashUtils;
import app.device.StringUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every request method reads the static apiService, so an ApiClient instance must exist, through
 * getInstance or the public constructor, before any call. Otherwise those calls throw
 * NullPointerException.
 */
public class ApiClient {

    /**
     * The three statics are shared by all instances and written only in initClient. Constructing
     * another ApiClient rebuilds and replaces all of them, so a reference taken earlier keeps
     * pointing at the previous objects.
     */
    public static Retrofit retrofit;
    public static OkHttpClient okHttpClient;
    /**
     * Stays null until the first ApiClient runs initClient. Every request method calls through it.
     */
    public static ApiService apiService;

    /**
     * 获取ApiService对象
     * @return
     */
    public static ApiService getApiService() {
        // Reading this field does not touch SingletonHolder, so it returns null unless some
        // ApiClient was already constructed, for example through an earlier getInstance call.
        return apiService;
    }

    /**
     * 获取ApiClient实例
     * @return
     */
    public static ApiClient getInstance() {
        // Repeated calls return the holder's single instance.
        return ApiClient.SingletonHolder.INSTANCE;
    }


    /**
     * The JVM initialises this holder class, and so builds INSTANCE, only when
     * SingletonHolder.INSTANCE is first read. That makes getInstance lazy, and class
     * initialisation runs once even with concurrent callers.
     */
    public static class SingletonHolder {
        public static final ApiClient INSTANCE = new ApiClient();
    }


    /**
     * The constructor is public, so further instances can be created. Each one calls initClient
     * again and overwrites the shared static client, Retrofit and ApiService.
     */
    public ApiClient() {
        initClient();
    }

    /**
     * Created in initClient. login and requestSmsCode hand their beans to it instead of to
     * ApiService. It is a raw type, so the callback's generic type is not checked when the two are
     * passed to sendRequest.
     */
    public RequestSender delegate;


    /**
     * 登录
     * @param user
     * @param resultCallback
     */
    public void login(LoginRequestBean user, @NonNull final ResultCallback<NetBaseResponseBean<LoginResultBean>> resultCallback) {
        // login has no token check. Offline, it shows a toast and, if a callback was given,
        // reports onError with an empty message. It is the only method here that tells its
        // callback about the offline case.
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            if (resultCallback != null) {
                resultCallback.onError("");
            }
            return;

        }

        // With a null delegate nothing is sent and the callback is never called. initClient
        // normally sets the delegate, so this only happens if the field was cleared from outside.
        if (delegate != null) {
            delegate.sendRequest(user, resultCallback);
        }

    }

    /**
     * 初始化ApiClient实例
     */
    public void initClient() {


        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Every request starts with 30-second connect, write and read timeouts.
        // UploadTimeoutInterceptor raises all three to 120 seconds for matching URLs. The two
        // interceptors run in the order they are added, with the passthrough first.
        okHttpClient = new OkHttpClient.Builder()
        .connectTimeout(30L, TimeUnit.SECONDS)
        .writeTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .addInterceptor(new PassthroughInterceptor())
        .addInterceptor(new UploadTimeoutInterceptor())
        .retryOnConnectionFailure(true)
        .build();

        // Retrofit rejects a base URL whose path does not end in a slash, so UserManager.baseUrl
        // must end with one. The RxJava2 adapter is what lets ApiService return observables, and
        // the Gson converter turns the beans into bodies and back.
        retrofit = new Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(UserManager.baseUrl)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build();

        // The base URL is read once, when the Retrofit instance above is built. A later change to
        // UserManager.baseUrl only takes effect when initClient runs again, for example through a
        // new ApiClient.
        apiService = retrofit.create(ApiService.class);

        // Each initClient call replaces the delegate with a fresh RequestSender, so a delegate
        // assigned from outside is lost on the next initialisation.
        delegate = new RequestSender<>();
    }

    /**
     * 请求验证码
     * @param user
     * @param resultCallback
     */
    public void requestSmsCode(GetSMSRequestBean user, @NonNull final ResultCallback<NetBaseResponseBean<SMSResultBean>> resultCallback) {
        // requestSmsCode has neither a token check nor a network check. Offline it still hands the
        // bean to the delegate, and with a null delegate the request is dropped without any
        // callback.
        if (delegate != null) {
            delegate.sendRequest(user, resultCallback);
        }
    }


    /**
     * 获取字典数据
     * @param type
     * @param resultCallback
     */
    public void getDictionaryData(@NonNull String type, @NonNull final ResultCallback<NetBaseResponseBean<List<DictionaryDataBean>>> resultCallback) {
        // This is the guard most methods below repeat. An empty token, null included, opens the
        // login activity by its class name and returns without calling resultCallback, so the
        // caller gets no error either.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        // Offline, a toast is shown and the method returns, and again resultCallback receives no
        // call of any kind. A caller that waits for onComplete or onError has to handle the
        // offline case itself.
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // subscribeOn moves the HTTP call onto the RxJava IO thread pool, and observeOn delivers
        // the ResponseObserver callbacks on the Android main thread. resultCallback therefore runs
        // on the UI thread, not on the thread that called this method.
        apiService.getDictionaryData(UserManager.getInstance().getUserToken(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<List<DictionaryDataBean>>>(resultCallback));
    }


    /**
     * 加入黑名单
     * @param item
     * @param resultCallback
     */
    public final void addToBlacklist(BlackListAddRequestBean item, @NonNull final ResultCallback<NetBaseResponseBean> resultCallback) {
        // setBlacklistState reaches this method when blockState is true, so the token and network
        // guards apply there as well.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }
        // The bean is sent as the request body, converted by Gson. The response type is the raw
        // NetBaseResponseBean, so any payload stays untyped for the caller.
        apiService.addToBlacklist(UserManager.getInstance().getUserToken(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }


    /**
     * 从黑名单中删除
     * @param item
     * @param resultCallback
     */
    public final void removeFromBlacklist(RemoveBlackListItemRequestBean item, @NonNull final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // setBlacklistState calls this with a bean whose id field holds the user id it was given.
        apiService.removeFromBlacklist(UserManager.getInstance().getUserToken(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 设置拉黑状态
     * @param userId
     * @param blockState
     * @param resultCallback
     */
    public void setBlacklistState(long userId, boolean blockState, @NonNull final ResultCallback<NetBaseResponseBean> resultCallback) {

        // true builds an add request keyed by blacklistUserId, and false builds a remove request
        // keyed by id. Both fields take the same userId, so 42 gives blacklistUserId 42 or id 42.
        // Token and network checks happen in the called method.
        if (blockState) {
            BlackListAddRequestBean item = new BlackListAddRequestBean();
            item.setBlacklistUserId(userId);

            addToBlacklist(item, resultCallback);
        } else {
            RemoveBlackListItemRequestBean item = new RemoveBlackListItemRequestBean();
            item.setId(userId);

            removeFromBlacklist(item, resultCallback);
        }
    }

    /**
     * 删除相册
     * @param userToken
     * @param ids
     * @param resultCallback
     */
    public void deleteAlbum(@NonNull String userToken, List<Long> ids, @NonNull final ResultCallback<NetBaseResponseBean> resultCallback) {
        // There is no token check. The caller's userToken is sent as given, and an empty one still
        // goes out with the request.
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.removeAlbum(userToken, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 获取黑名单用户列表
     * @param resultCallback
     */
    public void getBlackList(@NonNull final ResultCallback<NetBaseResponseBean<BaseInnerBean<BlackMenuBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The request is fixed at page 1 with 1000 rows, so entries beyond the first 1000 are
        // never requested.
        apiService.getBlacklist(UserManager.getInstance().getUserToken(), 1, 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<BlackMenuBean>>>(resultCallback));

    }

    /**
     * 提交相册
     * @param userToken
     * @param urls
     * @param resultCallback
     */
    public void submitAlbum(@NonNull String userToken, List<String> urls, @NonNull final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // Same as deleteAlbum: the caller supplies the token; the URLs are sent as strings.
        apiService.addAlbum(userToken, urls)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));

    }

    public void searchUser(String searchText, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // searchText is passed as given, and a null value reaches the service call unchanged.
        apiService.searchOtherUserInfo(UserManager.getInstance().getUserToken(), searchText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }


    /**
     * 获取用户详情
     * @param userToken
     * @param resultCallback
     */
    public void getUserDetail(@NonNull String userToken, @NonNull final ResultCallback<NetBaseResponseBean<UserDetailInfoBean>> resultCallback) {

        // Only the network is checked. loadUserDetail does the token check before it calls this
        // method and passes in the stored token.
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.getUserInfo(userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<UserDetailInfoBean>>(resultCallback));
    }

    /**
     * 获取主播列表
     * @param resultCallback
     */
    public void getAnchorList(int pageNum, int listType, @NonNull final ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // Only pageNum and listType come from the caller. The fixed 100 between them is the page
        // size.
        apiService.getUserList(UserManager.getInstance().getUserToken(), pageNum, 100, listType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>(resultCallback));
    }

    /**
     * 获取随机主播
     * @param resultCallback
     */
    public void getRandomAnchors(@NonNull final ResultCallback<NetBaseResponseBean<List<RandomAnchorListBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // Asks for 9 anchors. The count is fixed here and callers cannot change it.
        apiService.getRandomTodayStarList(UserManager.getInstance().getUserToken(), 9)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<List<RandomAnchorListBean>>>(resultCallback));
    }

    /**
     * 获取小助手列表
     * @param resultCallback
     */
    public void getLittleHelper(final ResultCallback<NetBaseResponseBean<BaseInnerBean<LittleHelperBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // Page 1 with up to 1000 items is fetched in a single request. There is no paging
        // parameter for the caller.
        int size = 1000;
        apiService.getNewsList(UserManager.getInstance().getUserToken(), 1, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<LittleHelperBean>>>(resultCallback));
    }

    /**
     * 获取礼物列表
     *
     * @param resultCallback
     */
    public void getGifts(long targetUserId, final boolean isAnchor, @NonNull final ResultCallback<NetBaseResponseBean<BaseInnerBean<GiftBean>>> resultCallback) {
        // isAnchor selects getGiftLogByAnchor, otherwise getGiftLogByUser is used. Both fetch
        // page 1 with up to 1000 gifts for targetUserId.
        if (isAnchor)
            getGiftLogByAnchor(targetUserId, resultCallback);
        else
            getGiftLogByUser(targetUserId, resultCallback);

    }

    /**
     * 按用户获取礼物记录
     *
     * @param resultCallback
     */
    public final void getGiftLogByUser(long targetUserId, @NonNull final ResultCallback<NetBaseResponseBean<BaseInnerBean<GiftBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The endpoint is selected through getGifts when isAnchor is false. This method repeats
        // its own token and network guards.
        apiService.getGiftLogByUser(UserManager.getInstance().getUserToken(), targetUserId, 1, 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<GiftBean>>>(resultCallback));
    }

    /**
     * 按主播获取礼物记录
     *
     * @param resultCallback
     */
    public final void getGiftLogByAnchor(long targetUserId, @NonNull final ResultCallback<NetBaseResponseBean<BaseInnerBean<GiftBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The paging is the same as in getGiftLogByUser, and only the ApiService endpoint differs.
        apiService.getGiftLogByAnchor(UserManager.getInstance().getUserToken(), targetUserId, 1, 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<GiftBean>>>(resultCallback));
    }

    /**
     * 获取礼物连发列表
     *
     * @param resultCallback
     */
    public final void getGiftComboItems(int type, @NonNull final ResultCallback<NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // type is passed to the combo list endpoint with page 1 and 100 rows. loadGiftCombo later
        // caches the result in UserManager under the same type.
        apiService.getComboGiftList(UserManager.getInstance().getUserToken(), type, 1, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>>>(resultCallback));
    }

    /**
     * 加载礼物连发数据
     *
     * @param type
     * @param dataCallback
     */
    public void loadGiftCombo(final int type, final DataCallback<BaseInnerBean<GiftComboItemBean>> dataCallback) {

        // dataCallback is used without a null check, unlike in loadUserDetail, so it must not be
        // null. onComplete and onError both go through onMessage: an empty string marks normal
        // completion and any other text is the error.
        getGiftComboItems(type, new ResultCallback<NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>>>() {
            @Override
            public void onComplete() {
                dataCallback.onMessage("");
            }

            @Override
            public void onError(String errorMessage) {
                dataCallback.onMessage(errorMessage);
            }

            @Override
            public void onNext(@NonNull NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>> response) {
                // The rows are cached in UserManager under type before the caller is notified, so
                // code that reads that cache from onResult already sees the new list.
                saveGiftCombo(type, response);
                dataCallback.onResult(response);
            }
        });
    }

    public final void saveGiftCombo(int type, NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>> response) {
        // There is no check of the response code here, so whatever reaches onNext is stored. The
        // data is used directly, so a response with null data throws before dataCallback.onResult
        // runs.
        BaseInnerBean<GiftComboItemBean> inner = response.getData();
        UserManager.getInstance().setGiftComboList(type, inner.getRows());

    }

    /**
     * 赠送道具
     *
     * @param item
     * @param resultCallback
     */
    public void sendGift(SendGiftRequestBean item, @NonNull final ResultCallback<NetBaseResponseBean> resultCallback) {

        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);

            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The gift bean goes as the body of addGiftLog together with the stored token, and only
        // the untyped response comes back.
        apiService.addGiftLog(UserManager.getInstance().getUserToken(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }


    /**
     * 加载用户信息
     */
    public void loadUserDetail(final DataCallback dataCallback) {
        // The token is checked here and then read again for getUserDetail, which applies only the
        // network check. Offline, getUserDetail shows its toast and returns, and dataCallback is
        // not called.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        getUserDetail(UserManager.getInstance().getUserToken(), new ResultCallback<NetBaseResponseBean<UserDetailInfoBean>>() {

            @Override
            public void onComplete() {
                // An empty message marks normal completion, the same convention that loadGiftCombo
                // uses.
                if (dataCallback != null) {
                    dataCallback.onMessage("");
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Errors are toasted here and also forwarded, so a caller that toasts onMessage
                // shows the same text twice. A refused session (token cleared) was already told
                // by ResponseObserver.
                if (!TextUtils.isEmpty(UserManager.getInstance().getUserToken())) ToastUtils.showToast(errorMessage);
                if (dataCallback != null) {
                    dataCallback.onMessage(errorMessage);
                }
            }

            @Override
            public void onNext(@NonNull NetBaseResponseBean<UserDetailInfoBean> userInfoBeanNetBaseResponseBean) {
                // Caching runs before dataCallback.onResult, so UserManager already holds the new
                // user when the caller is notified. A response whose code is not "200" is still
                // forwarded but is not cached.
                cacheUserDetail(userInfoBeanNetBaseResponseBean);
                if (dataCallback != null) {
                    dataCallback.onResult(userInfoBeanNetBaseResponseBean);
                }
            }
        });
    }

    /**
     * 缓存用户详情
     *
     * @param userInfoBeanNetBaseResponseBean
     */
    public final void cacheUserDetail(NetBaseResponseBean<UserDetailInfoBean> userInfoBeanNetBaseResponseBean) {

        // The code is compared as a string, so only the exact text "200" counts. A value such as
        // "0200" or null skips the cache, because TextUtils.equals also accepts null.
        if (TextUtils.equals(userInfoBeanNetBaseResponseBean.getCode(), String.valueOf(200))) {
            UserDetailInfoBean userDetailInfoBean = userInfoBeanNetBaseResponseBean.getData();
            // A "200" response must carry data. It is stored first and then read for the secretary
            // id, so null data would leave UserInfo set to null before the read throws.
            UserManager.getInstance().setUserInfo(userDetailInfoBean);

            UserDetailInfoBean user = userDetailInfoBean;
            user.getRefreshTime();

            // The secretary id is kept in UserManager and also persisted under
            // "key_secretary_id", so later reads of either give the same value.
            UserManager.getInstance().setSecretaryId(user.getSecretaryId());

            String key = "key_secretary_id";
            PrefsStore.getDefault().putString(key, user.getSecretaryId());
        }
    }

    /**
     * 上传文件
     *
     * @param file
     * @param callback
     */
    public void uploadFile(@NonNull File file, @NonNull final ResultCallback<NetBaseResponseBean<UploadResultBean>> callback) {

        // There is no token or network check here, unlike uploadImage and uploadImageForCheck. An
        // offline failure reaches the caller only through the observer.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The hash is always computed, but it is used only when the original name contains Chinese
        // characters. In that case the upload name is the FileNameUtils prefix plus the file hash;
        // any other name, such as voice.amr, is sent unchanged.
        String fileNamePrefix = FileNameUtils.getNamePrefix(file.getName());
        String fileName = fileNamePrefix + FileHashUtils.getFileHash(file.getAbsolutePath());
        if (StringUtils.containsChinese(file.getName())) {

        } else {
            fileName = file.getName();
        }
        // The form field is named "file", and the body is the unmodified file sent with a
        // multipart/form-data content type.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, requestBody);

        apiService.uploadAmrAsMp3(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<UploadResultBean>>(callback));
    }

    /**
     * 上传jpeg并做内容审核
     *
     * @param file
     * @param resultCallback
     */
    public void uploadImageForCheck(File file, final ResultCallback<NetBaseResponseBean> resultCallback) {

        // Only the network is checked, and no token is sent with this upload: only the multipart
        // part goes to the endpoint.
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }
        // Compression runs on the calling thread before any subscription. The compressed copy is
        // what gets uploaded, and its hash, not the original's, feeds the generated name.
        String outFile = BitmapUtils.compressImageFile(file.getAbsolutePath());
        File compressedFile = new File(outFile);

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), compressedFile);
        String fileNamePrefix = FileNameUtils.getNamePrefix(file.getName());
        String fileName = fileNamePrefix + FileHashUtils.getFileHash(compressedFile.getAbsolutePath());
        // The Chinese-name test still looks at the original file name. A plain name is kept as it
        // is even though the uploaded bytes are the compressed JPEG.
        if (StringUtils.containsChinese(file.getName())) {

        } else {
            fileName = file.getName();
        }
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, requestBody);

        // Goes to the same checked image endpoint as type 10002, but the callback receives an
        // untyped NetBaseResponseBean rather than UploadResultBean.
        apiService.uploadImageForCheck(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }


    /**
     * type must be 10001 to 10004. For any other value buildUploadRequest returns null and the
     * subscribeOn call on it throws NullPointerException. Naming, hashing and, for 10002,
     * compression run synchronously on the calling thread; only the HTTP call moves to the IO
     * scheduler.
     */
    public void uploadImage(int type, File file, @NonNull final ResultCallback<NetBaseResponseBean<UploadResultBean>> resultCallback) {
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        buildUploadRequest(type, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<UploadResultBean>>(resultCallback));
    }

    /**
     * Maps the type to an upload endpoint: 10001 avatar image and 10002 compressed image go to the
     * checked image upload, 10003 to the plain upload, 10004 (the auth video) to the checked video
     * upload. Any other type yields null. No token or network check happens here, so the caller
     * does those first.
     */
    public final Observable<Response<NetBaseResponseBean<UploadResultBean>>> buildUploadRequest(int type, File file) {
        // The multipart body and upload name are built first for every type. Case 10002 later
        // replaces the body but keeps this name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        String fileNamePrefix = FileNameUtils.getNamePrefix(file.getName());
        // The name rule matches uploadFile: a name with Chinese characters becomes the prefix plus
        // the hash of the original file, and any other name is kept. For 10002 the hash therefore
        // comes from the uncompressed file.
        String fileName = fileNamePrefix + FileHashUtils.getFileHash(file.getAbsolutePath());
        if (StringUtils.containsChinese(file.getName())) {

        } else {
            fileName = file.getName();
        }
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, requestBody);

        // This stays null when type matches none of the cases below.
        Observable<Response<NetBaseResponseBean<UploadResultBean>>> observable = null;
        switch (type) {
            case 10001:
                observable = apiService.uploadImageForCheck(part);
                break;
            case 10002:
                // 压缩后以 png 格式上传
                String outFile = BitmapUtils.compressImageFile(file.getAbsolutePath());
                // file now points at the compressed output. The fileName chosen above still came
                // from the original.
                file = new File(outFile);
                File picture = file;

                // The content type switches from multipart/form-data to image/png, and the part is
                // rebuilt around the compressed file. The part built before the switch is
                // discarded for this type.
                requestBody = RequestBody.create(MediaType.parse("image/png"), picture);
                part = MultipartBody.Part.createFormData("file", fileName, requestBody);
                observable = apiService.uploadImageForCheck(part);
                break;
            case 10003:
                observable = apiService.uploadCommon(part);
                break;
            case 10004:
                observable = apiService.uploadVideoForCheck(part);
                break;
        }

        return observable;
    }

    /**
     * 更新定位信息
     *
     * @param longitude
     * @param latitude
     * @param cityName
     * @param resultCallback
     */
    public void updateLocation(double longitude, double latitude, String cityName, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The keys are longitude, latitude and city, so cityName travels under the key "city". The
        // coordinates are boxed as Double, and cityName is put in as given, null included.
        Map<String, Object> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("city", cityName);

        apiService.addPosition(UserManager.getInstance().getUserToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 魅力排行榜
     *
     * @param type
     * @param resultCallback
     */
    public void getCharmRankList(String type, final ResultCallback<NetBaseResponseBean<List<RankListItemBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // type is a string passed through unchanged. getWealthRankList has the same shape but
        // calls the currency rank endpoint.
        apiService.getCharismaRankList(UserManager.getInstance().getUserToken(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<List<RankListItemBean>>>(resultCallback));
    }

    /**
     * 提交实名认证信息
     *
     * @param item
     * @param resultCallback
     */
    public void submitRealInfo(@NonNull String userToken, AddUserRealInfoRequestBean item, @NonNull final ResultCallback<NetBaseResponseBean> resultCallback) {
        // The token comes from the caller and is not checked. Only network availability gates the
        // call.
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.addUserRealInfo(userToken, item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 获取实名认证信息
     *
     * @param userToken
     * @param resultCallback
     */
    public void getUserRealName(@NonNull String userToken, @NonNull final ResultCallback<NetBaseResponseBean<UserRealNameResultBean>> resultCallback) {
        // As in submitRealInfo, the caller's token is sent unchecked, with only the network guard
        // in front.
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.getUserVerified(userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<UserRealNameResultBean>>(resultCallback));

    }

    /**
     * 获取app版本信息
     *
     * @param resultCallback
     */
    public void getAppVersion(@NonNull final ResultCallback<NetBaseResponseBean<AppVersionResultBean>> resultCallback) {
        // There is no token argument and no token check, so this request can be made with no
        // stored token. Only the network is checked.
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.getAppVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<AppVersionResultBean>>(resultCallback));

    }

    /**
     * 获取元宝兑换列表
     *
     * @param resultCallback
     */
    public void getExchangeOptions(@NonNull final ResultCallback<NetBaseResponseBean<IngotExchangeResultBean>> resultCallback) {

        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.getExchangeList(UserManager.getInstance().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<IngotExchangeResultBean>>(resultCallback));
    }

    /**
     * 闪聊匹配
     * @param resultCallback
     */
    public void getFlashChatMatch(@NonNull final ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.getFlashChatMatch(UserManager.getInstance().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>(resultCallback));
    }

    /**
     * 获取主播详细信息
     * @param anchorId
     * @param resultCallback
     */
    public void getAnchorDetailInfo(String anchorId, @NonNull final ResultCallback<NetBaseResponseBean<AnchorDetailInfoResultBean>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // anchorId is a string here, while getVideoPrice and getChatUserInfo take numeric ids.
        apiService.getAnchorAuthDetail(UserManager.getInstance().getUserToken(), anchorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<AnchorDetailInfoResultBean>>(resultCallback));
    }

    /**
     * 更新在线状态, 状态为空时按 "4" 提交
     * @param onlineStatus
     * @param resultCallback
     */
    public void updateOnlineStatus(String onlineStatus, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        // The status is saved locally before the network check. It is therefore persisted even
        // when offline and no request is sent, while a call with no token returns before anything
        // is saved.
        String userId = UserManager.getInstance().getUserIdString();
        PrefsStore.getDefault().putString(userId + "_user_online_status", onlineStatus);

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        AnchorOnlineStatusBean item = new AnchorOnlineStatusBean();
        // The "4" default applies only to the outgoing bean, after the prefs write. For example,
        // an empty status is stored in prefs as empty while the server receives "4".
        if (TextUtils.isEmpty(onlineStatus)) {
            onlineStatus = "4";
        }

        item.setUserOnlineStatus(onlineStatus);
        apiService.editOnlineStatus(UserManager.getInstance().getUserToken(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 获取视频认证状态
     * @param resultCallback
     */
    public void getVideoAuthResult(@NonNull final ResultCallback<NetBaseResponseBean<VideoAuthResultBean>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The token is the only argument, so the result is the video auth state tied to the stored
        // token.
        apiService.getVideoAuthList(UserManager.getInstance().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<VideoAuthResultBean>>(resultCallback));
    }

    /**
     * 提交视频认证
     * @param item
     * @param resultCallback
     */
    public void submitVideoAuth(VideoAuthRequestBean item, @NonNull final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.batchAddVideoAuth(UserManager.getInstance().getUserToken(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }



    /**
     * Posts the anchor authentication bean to addAnchorAuthentication with the stored token,
     * behind the usual token and network guards.
     */
    public void submitAnchorAuth(AnchorAuthenticationAddRequestBean item, @NonNull final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.addAnchorAuthentication(UserManager.getInstance().getUserToken(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * Reads getAnchorAuthInfo for the stored token and delivers it typed as
     * AnchorAuthenticationResultBean.
     */
    public void getAnchorAuthResult(@NonNull final ResultCallback<NetBaseResponseBean<AnchorAuthenticationResultBean>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.getAnchorAuthInfo(UserManager.getInstance().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<AnchorAuthenticationResultBean>>(resultCallback));
    }

    /**
     * 获取视频价格
     *
     * @param anchorUserId
     * @param resultCallback
     */
    public void getVideoPrice(long anchorUserId, final ResultCallback<NetBaseResponseBean<VideoPriceBean>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // anchorUserId is sent as a long, while sayHello takes user ids as a string.
        apiService.getVideoPrice(UserManager.getInstance().getUserToken(), anchorUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<VideoPriceBean>>(resultCallback));

    }

    /**
     * Posts a ReportAddRequestBean to addReport. The guards and threading are the same as in the
     * other token methods.
     */
    public void submitReport(ReportAddRequestBean item, @NonNull final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.addReport(UserManager.getInstance().getUserToken(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 绑定账号, 无 openId 与有 openId 时走不同接口
     * @param item
     * @param resultCallback
     */
    public void bindAccount(LoginRequestBean item, @NonNull final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // item must be non-null because getOpenId is called on it. A null or empty openId picks
        // authPhone; any other value picks authWx.
        if (TextUtils.isEmpty(item.getOpenId())) {
            apiService.authPhone(UserManager.getInstance().getUserToken(), item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
        } else {
            apiService.authWx(UserManager.getInstance().getUserToken(), item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
        }
    }

    /**
     * 设置问候语状态
     * @param templateId
     * @param isOpen
     * @param resultCallback
     */
    public void setGreetingAutoReply(int templateId, int isOpen, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // isOpen is an int sent under the key "auto", next to templateId. This method places no
        // limit on its value.
        Map<String, Object> params = new HashMap<>();
        params.put("templateId", templateId);
        params.put("auto", isOpen);

        apiService.autoTemplate(UserManager.getInstance().getUserToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }


    /**
     * 获取某一个问好语编辑模板
     *
     * @param templateId
     * @param resultCallback
     */
    public void getGreetingTemplateEdit(int templateId, final ResultCallback<NetBaseResponseBean<BaseInnerBean<GreetingsTemplateEditBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("templateId", templateId);

        apiService.getGreetingsTemplateDetails(UserManager.getInstance().getUserToken(), templateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<GreetingsTemplateEditBean>>>(resultCallback));
    }


    /**
     * 获取问候语模板列表
     *
     * @param resultCallback
     */
    public void getGreetingTemplateList(final ResultCallback<NetBaseResponseBean<BaseInnerBean<GreetingTemplateBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.getGreetingTemplateList(UserManager.getInstance().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<GreetingTemplateBean>>>(resultCallback));
    }


    /**
     * 添加问候语模板
     *
     * @param content
     * @param resultCallback
     */
    public void addGreetingTemplate(String content, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The template text is sent under the key "templateCont" through editTemplate. No template
        // id is included in the map.
        Map<String, Object> params = new HashMap<>();
        params.put("templateCont", content);

        apiService.editTemplate(UserManager.getInstance().getUserToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 获取聊天用户信息
     * @param userId
     * @param resultCallback
     */
    public void getChatUserInfo(long userId, @NonNull final ResultCallback<NetBaseResponseBean<ChatUserInfoBean>> resultCallback) {

        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.getOtherUserInfo(UserManager.getInstance().getUserToken(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<ChatUserInfoBean>>(resultCallback));
    }

    /**
     * 按模板id删除问候语模板
     * @param templateId
     * @param resultCallback
     */
    public void removeGreetingTemplate(int templateId, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // Deletion sends only templateId in the map, the same key that setGreetingAutoReply uses,
        // without the auto flag.
        Map<String, Object> params = new HashMap<>();
        params.put("templateId", templateId);

        apiService.removeTemplate(UserManager.getInstance().getUserToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 查询用户相册
     *
     * @param userToken
     * @param userId
     * @param resultCallback
     */
    public void getUserAlbum(@NonNull String userToken, String userId, @NonNull final ResultCallback<NetBaseResponseBean<BaseInnerBean<RowsBean>>> resultCallback) {
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The caller supplies the token and user id, and both are sent as given without a redirect.
        apiService.getAlbumList(userToken, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<RowsBean>>>(resultCallback));
    }

    /**
     * 加载关注用户
     *
     * @param resultCallback
     */
    public void getAttentionUsers(final ResultCallback<NetBaseResponseBean<BaseInnerBean<AttentionUserListBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        int currentPage = 1;
        int row = 1000;

        // The cached user info is not checked the way the token is. getUserInfo must return a
        // loaded user, such as one cached by loadUserDetail, or the getUserId call throws. Paging
        // is fixed at page 1 with 1000 rows.
        UserDetailInfoBean userDetailInfoBean = UserManager.getInstance().getUserInfo();
        long userId = userDetailInfoBean.getUserId();
        apiService.getAttentionUserList(UserManager.getInstance().getUserToken(), userId, currentPage, row)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<AttentionUserListBean>>>(resultCallback));
    }

    /**
     * 关注或取消关注
     *
     * @param requestBody
     * @param resultCallback
     */
    public void attentionUser(boolean isAttention, AttentionRequestIdBean requestBody, @NonNull final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // true follows through addAttention and false unfollows through removeAttention, with the
        // same body either way.
        if (isAttention) {
            apiService.addAttention(UserManager.getInstance().getUserToken(), requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
        } else {
            apiService.removeAttention(UserManager.getInstance().getUserToken(), requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));

        }
    }

    /**
     * 获取我的关注列表
     *
     * @param resultCallback
     */
    public void getMyAttentionList(@NonNull final ResultCallback<NetBaseResponseBean<BaseInnerBean<MyAttentionItemBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The same cached-user precondition as getAttentionUsers applies. Here the id is sent as a
        // string, so 1001 becomes "1001", while getAttentionUsers sends the long.
        UserDetailInfoBean userDetailInfoBean = UserManager.getInstance().getUserInfo();
        long userId = userDetailInfoBean.getUserId();

        int current = 1;
        int size = 1000;

        apiService.getMyAttentionList(UserManager.getInstance().getUserToken(), String.valueOf(userId), current, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<MyAttentionItemBean>>>(resultCallback));
    }

    /**
     * 更新动态点赞
     * @param isLike
     * @param dynamicId
     * @param resultCallback
     */
    public void setDynamicLike(boolean isLike, String dynamicId, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The same single-key map is sent to whichever endpoint isLike selects: addDynamicLike for
        // true, removeDynamicLike for false.
        Map<String, Object> params = new HashMap<>();
        params.put("dynamicId", dynamicId);

        if (isLike) {
            apiService.addDynamicLike(UserManager.getInstance().getUserToken(), params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
        } else {
            apiService.removeDynamicLike(UserManager.getInstance().getUserToken(), params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
        }
    }

    /**
     * 查询用户动态
     * @param pageNum
     * @param status
     * @param userId
     * @param viewerId
     * @param mediaType
     * @param resultCallback
     */
    public void getUserDynamicList(int pageNum, int status, String userId, String viewerId, int mediaType, @NonNull final ResultCallback<NetBaseResponseBean<BaseInnerBean<UserMediaInfo>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // deviceType is always "Android", and the page size is fixed at 100. Page number, status,
        // user ids and media type come from the caller.
        String deviceType = "Android";
        apiService.getUserDynamicList(UserManager.getInstance().getUserToken(), pageNum, 100,
                status, userId, viewerId, mediaType, deviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<UserMediaInfo>>>(resultCallback));
    }

    /**
     * 删除动态
     * @param dynamicIds
     * @param resultCallback
     */
    public void removeDynamics(List<String> dynamicIds, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The id list is passed as given. An empty or null list is not filtered out here.
        apiService.removeUserDynamic(UserManager.getInstance().getUserToken(), dynamicIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));

    }

    /**
     * 延迟检测ping, 未登录时不请求
     *
     * @param resultCallback
     */
    public final void pingDelay(final ResultCallback<NetBaseResponseBean> resultCallback, boolean isFirst) {
        // The network is checked before the token, so an offline user with no token still sees the
        // toast. An empty token then returns quietly: unlike most methods here, no login screen
        // opens and the callback is not called.
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        String userToken = UserManager.getInstance().getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            return;
        }

        // isFirst is only forwarded to the API as the "first" parameter. The local callback is
        // attached whatever its value.
        apiService.pingDelay(UserManager.getInstance().getUserToken(), isFirst)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 延迟检测ping, 忽略结果
     * @param isFirst
     */
    public void pingDelayIgnoringResult(final boolean isFirst) {
        // All three handlers are empty, so the ping result and any error are discarded.
        ApiClient.ResultCallback<NetBaseResponseBean> updateUpCallback = new ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onNext(@NonNull NetBaseResponseBean response) {

            }
        };

        // isFirst is passed through unchanged.
        pingDelay(updateUpCallback, isFirst);
    }

    /**
     * 通知服务端已发送消息
     *
     * @param toUserId
     * @param chatType
     * @param resultCallback
     */
    public void notifyMessageSent(String toUserId, String chatType, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // toUserId and chatType are strings passed through unchanged, in that order after the
        // token.
        apiService.sendMsgToUser(UserManager.getInstance().getUserToken(), toUserId, chatType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 微信号可见性
     * @param item
     * @param resultCallback
     */
    public void setWechatVisible(AddWechatVisibleRequestBean item, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.addWechatVisible(UserManager.getInstance().getUserToken(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 用户备注
     * @param item
     * @param resultCallback
     */
    public void addAnchorRemark(AddAnchorRemarkRequestBean item, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.addAnchorRemark(UserManager.getInstance().getUserToken(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 根据地理位置获取列表
     * @param longitude
     * @param latitude
     * @param resultCallback
     */
    public void getFlashChatList(double longitude, double latitude, @NonNull final ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The two coordinates are the only arguments, with no paging sent, unlike
        // getNearbyAnchors.
        apiService.getFlashChatList(UserManager.getInstance().getUserToken(), longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>(resultCallback));
    }

    /**
     * 根据城市获取视频主播列表
     *
     * @param pageNum
     * @param pageSize
     * @param longitude
     * @param latitude
     * @param cityName
     * @param resultCallback
     */
    public void getNearbyAnchors(int pageNum, int pageSize, double longitude, double latitude, String cityName,
            @NonNull final ResultCallback<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // Page number and size come from the caller here, unlike getAnchorList with its fixed 100
        // rows. cityName is passed as given.
        apiService.getNearbyUserList(UserManager.getInstance().getUserToken(), pageNum, pageSize, longitude, latitude, cityName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>(resultCallback));
    }

    /**
     * 一键打招呼
     * @param userIds
     * @param templateId
     * @param sendType
     * @param resultCallback
     */
    public void sayHello(String userIds, String templateId, int sendType, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The user ids and the template id are strings, and sendType is passed through unchanged.
        apiService.sayHello(UserManager.getInstance().getUserToken(), userIds, templateId, sendType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 财富排行榜
     *
     * @param type
     * @param resultCallback
     */
    public void getWealthRankList(String type, final ResultCallback<NetBaseResponseBean<List<RankListItemBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.getCurrencyRankList(UserManager.getInstance().getUserToken(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<List<RankListItemBean>>>(resultCallback));
    }

    /**
     * 查询视频列表
     *
     * @param resultCallback
     */
    public void getShortVideoList(final ResultCallback<NetBaseResponseBean<List<UploadShortVideoBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The result is a plain list, not a paged BaseInnerBean, so there is no row count or
        // paging to read.
        apiService.getMyVideoList(UserManager.getInstance().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<List<UploadShortVideoBean>>>(resultCallback));
    }

    /**
     * 提现信息
     *
     * @param resultCallback
     */
    public void getDrawMoneyInfo(final ResultCallback<NetBaseResponseBean<AnchorDrawmoneyInfoBean>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.getAnchorDrawMoneyInfo(UserManager.getInstance().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<AnchorDrawmoneyInfoBean>>(resultCallback));
    }

    /**
     * 请求提现接口
     *
     * @param requestBody
     * @param resultCallback
     */
    public void requestDrawMoney(AnchorDrawMoneyRequestBean requestBody, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The withdrawal bean goes as the body, and the response is untyped. Any detail the server
        // returns has to be read from the raw NetBaseResponseBean.
        apiService.anchorDrawMoney(UserManager.getInstance().getUserToken(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }


    /**
     * 获取提现列表
     *
     * @param resultCallback
     */
    public void getAnchorDrawList(@NonNull final ResultCallback<NetBaseResponseBean<AnchorDrawListBean>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // Only page 1 with 20 records is requested, so older withdrawals are not fetched by this
        // method.
        int size = 20;
        int currentPage = 1;
        apiService.getAnchorDrawList(UserManager.getInstance().getUserToken(), currentPage, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<AnchorDrawListBean>>(resultCallback));
    }

    /**
     * 获取通话记录列表
     *
     * @param resultCallback
     */
    public void getCallRecordList(@NonNull final ResultCallback<NetBaseResponseBean<BaseInnerBean<CallRecordResultBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // All records are requested in one page of up to 10000 rows.
        int size = 10000;
        apiService.getCallRecordList(UserManager.getInstance().getUserToken(), 1, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<CallRecordResultBean>>>(resultCallback));
    }

    /**
     * 获取我的访客列表
     *
     * @param resultCallback
     */
    public void getVisitorList(final ResultCallback<NetBaseResponseBean<BaseInnerBean<VisitorResultBean>>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // Page 1 with up to 1000 visitors in one request.
        int size = 1000;
        apiService.getVisitorList(UserManager.getInstance().getUserToken(), 1, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<BaseInnerBean<VisitorResultBean>>>(resultCallback));
    }


    /**
     * 获取流水记录
     *
     * @param resultCallback
     */
    public void getCurrencyLog(@NonNull final ResultCallback<NetBaseResponseBean<CurrencyLogBean>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        int size = 20;
        // Page 1 with 20 rows is fixed, so only the first page is ever fetched.
        int pageNum = 1;
        apiService.getCurrencyLogList(UserManager.getInstance().getUserToken(), pageNum, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<CurrencyLogBean>>(resultCallback));
    }

    /**
     * 提交参数
     * @param params
     * @param resultCallback
     */
    public void submitParams(Map params, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The raw Map is posted to addUserDynamic as is. Its keys and value types are left to the
        // caller.
        apiService.addUserDynamic(UserManager.getInstance().getUserToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 提交聊天评价
     * @param item
     * @param resultCallback
     */
    public void submitChatEvaluation(ChatEvaluationRequestBean item, final ResultCallback<NetBaseResponseBean<ChatEvaluationResultBean>> resultCallback) {

        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.addChatEvaluation(UserManager.getInstance().getUserToken(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<ChatEvaluationResultBean>>(resultCallback));
    }

    /**
     * 文本内容审核
     * @param item
     * @param resultCallback
     */
    public void checkTextContent(TextMsgRequestBean item, final ResultCallback<NetBaseResponseBean> resultCallback) {
        // There is no token check and no token sent; only the network is checked before the text
        // bean is posted.
        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.checkTextContent(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    public void getUnreadCount(final ResultCallback<NetBaseResponseBean<Long>> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // The request carries page 1 and size 1000 even though the data comes back as a single
        // Long count.
        int size = 1000;
        int current = 1;
        apiService.getUnreadNewsCount(UserManager.getInstance().getUserToken(), current, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<Long>>(resultCallback));
    }

    /**
     * 添加通话记录并扣费
     *
     * @param item
     * @param resultCallback
     */
    public void addCallRecordLog(CallRecordRequestBean item, @NonNull final ResultCallback<NetBaseResponseBean<CallRecordLogResultBean>> resultCallback) {

        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.addCallRecordLog(UserManager.getInstance().getUserToken(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<CallRecordLogResultBean>>(resultCallback));
    }

    /**
     * 通话按分钟扣费
     *
     * @param item
     * @param resultCallback
     */
    public void chargeCallMinute(CallRecordRequestBean item, @NonNull final ResultCallback<NetBaseResponseBean<CallRecordLogResultBean>> resultCallback) {

        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // Takes the same bean and result type as addCallRecordLog, but posts to editDeduction
        // instead.
        apiService.editDeduction(UserManager.getInstance().getUserToken(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean<CallRecordLogResultBean>>(resultCallback));
    }

    /**
     * 更新今日之星
     * @param item
     * @param resultCallback
     */
    public void modifyTodayStar(ModifyTodayStarRequestBean item, @NonNull final ResultCallback<NetBaseResponseBean> resultCallback) {

        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }
        // The ModifyTodayStarRequestBean is posted to setPopupStatus with the stored token.
        apiService.setPopupStatus(UserManager.getInstance().getUserToken(), item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }


    /**
     * 退出登录
     * @param resultCallback
     */
    public void logout(final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // Only the server call happens here. This method does not clear the stored token or user
        // info, so any local cleanup is left to the callback.
        apiService.logout(UserManager.getInstance().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 注销账号
     * @param resultCallback
     */
    public void cancelAccount(final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        // Like logout, this leaves local state untouched and only reports the server's answer to
        // the callback.
        apiService.writtenOff(UserManager.getInstance().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 查询用户在线状态, data 中的 onlineStatus 为状态值
     * @param userId
     * @param resultCallback
     */
    public void getUserStatus(long userId, final ResultCallback<NetBaseResponseBean> resultCallback) {
        if (TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
            ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginActivity", null, -1);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.showToast("网络请求失败");
            return;
        }

        apiService.getOnlineStatus(UserManager.getInstance().getUserToken(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<NetBaseResponseBean>(resultCallback));
    }

    /**
     * 请求结果回调
     * @param <T>
     */
    public interface ResultCallback<T> {
        /**
         * 请求结束
         */
        void onComplete();

        /**
         * 请求失败
         * @param errorMessage
         */
        void onError(String errorMessage);

        /**
         * 请求成功
         * @param response
         */
        void onNext(@NonNull T response);

    }


    /**
     * Returns chain.proceed for the unchanged request. It is added first in initClient, so
     * UploadTimeoutInterceptor sees the same request object.
     */
    public class PassthroughInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(request);
        }
    }

    /**
     * 为上传接口设置 120 秒超时
     * 匹配依据：请求 URL 中是否包含上传相关关键词
     */
    public class UploadTimeoutInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The whole URL string, query included, is searched case-sensitively. A keyword
            // appearing only in a query parameter also counts as a match.
            String url = request.url().toString();

            boolean isUploadRequest = url.contains("myVideoUpload")
                    || url.contains("alyVideoCheckUpload")
                    || url.contains("common/upload");

            if (isUploadRequest) {
                // The with...Timeout calls change the limits for this call only, and all other
                // requests keep the client's 30-second values. For example, a URL containing
                // common/upload gets 120 seconds each to connect, read and write, while everything
                // else gets 30.
                return chain.withConnectTimeout(120, TimeUnit.SECONDS)
                        .withReadTimeout(120, TimeUnit.SECONDS)
                        .withWriteTimeout(120, TimeUnit.SECONDS)
                        .proceed(request);
            }

            return chain.proceed(request);
        }
    }
}
