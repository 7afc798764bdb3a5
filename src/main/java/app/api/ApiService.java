/*
 * Declares the HTTP endpoints of one backend as Retrofit methods, so a Retrofit instance can turn
 * each call into a request and parse the JSON reply into NetBaseResponseBean, optionally typed
 * with a payload. Callers pass either a request bean, a raw Map or List, or a MultipartBody.Part;
 * the configured converter serializes it as the body, and query arguments become URL parameters.
 * The returned Observable is cold: nothing is sent until it is subscribed, and each new
 * subscription issues a fresh request. Network failures still arrive through onError, because the
 * Response wrapper only absorbs HTTP status errors. Paged lists share the pageNum and pageSize
 * query pair.
 */
package app.api;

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
import com.qw.commonutilslib.bean.UserInfoRequestBean;
import com.qw.commonutilslib.bean.UserMediaInfo;
import com.qw.commonutilslib.bean.UserRealNameResultBean;
import com.qw.commonutilslib.bean.VideoAuthRequestBean;
import com.qw.commonutilslib.bean.VideoAuthResultBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.qw.commonutilslib.bean.VisitorResultBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit service interface. Paths have no leading slash, so each resolves against the base URL
 * of the Retrofit instance that creates it. Every call returns Observable of Response, so the HTTP status
 * stays visible: a non-2xx reply comes back as a Response with a null body and an errorBody, not
 * as a parsed NetBaseResponseBean. The token goes into Authorization exactly as passed, and
 * Retrofit leaves out a header whose value is null, so a null token sends the request with no
 * Authorization at all.
 */
public interface ApiService {

    /**
     * Takes no Authorization parameter, so it can be called before any token exists. The first
     * header is literally named Content_Type, not Content-Type, so it does not set the body's
     * media type; that comes from the converter that turns the request bean into a RequestBody.
     */
    @Headers({"Content_Type:application/json", "charset:UTF-8"})
    @POST("common/getSendSMSCode")
    Observable<Response<NetBaseResponseBean<SMSResultBean>>> sendSmsCode(@Body GetSMSRequestBean requestBean);

    /**
     * Like sendSmsCode, login sends no token and only the request bean. The same LoginRequestBean
     * type is also the body of authPhone and authWx further down, which do send a token.
     */
    @Headers({"Content_Type:application/json", "charset:UTF-8"})
    @POST("login")
    Observable<Response<NetBaseResponseBean<LoginResultBean>>> login(@Body LoginRequestBean requestBean);

    /**
     * Declared with a raw NetBaseResponseBean and no type argument. Callers therefore get no typed
     * payload and can only rely on the wrapper's own fields. Unlike the two calls above, this one
     * uses the real Content-Type header name and sends no token.
     */
    @Headers("Content-Type:application/json")
    @POST("common/lexiconCheckContent")
    Observable<Response<NetBaseResponseBean>> checkTextContent(@Body TextMsgRequestBean requestBean);

    /**
     * The query string is part of the relative path, so appType=1 is sent on every call and
     * callers cannot change it. No token is sent, so the version check works while logged out.
     */
    @GET("business/app/version?appType=1")
    Observable<Response<NetBaseResponseBean<AppVersionResultBean>>> getAppVersion();

    /**
     * A token-only GET that carries no query or body. The typed payload UserRealNameResultBean is
     * the read side of the data that addUserRealInfo below submits.
     */
    @GET("system/verified/getUserVerified")
    Observable<Response<NetBaseResponseBean<UserRealNameResultBean>>> getUserVerified(@Header("Authorization") String token);

    /**
     * A POST whose JSON body is the AddUserRealInfoRequestBean, with a raw response type. Success
     * or failure has to be read from the wrapper, since no typed data comes back.
     */
    @Headers("Content-Type:application/json")
    @POST("system/verified/addSave")
    Observable<Response<NetBaseResponseBean>> addUserRealInfo(@Header("Authorization") String token, @Body AddUserRealInfoRequestBean requestBean);

    /**
     * A GET sends no body, so the two static headers here are only extra request headers and
     * affect no content encoding.
     */
    @Headers({"Content_Type:application/json", "charset:UTF-8"})
    @GET("system/user/getInfo")
    Observable<Response<NetBaseResponseBean<UserDetailInfoBean>>> getUserInfo(@Header("Authorization") String token);

    /**
     * Writes the user's own profile. The result is untyped, so a caller that needs the updated
     * values has to call getUserInfo again afterwards.
     */
    @Headers({"Content_Type:application/json", "charset:UTF-8"})
    @POST("system/user/edit")
    Observable<Response<NetBaseResponseBean>> editUserInfo(@Header("Authorization") String token, @Body UserInfoRequestBean requestBean);

    /**
     * The userId is a primitive long, so it is always sent; it can never be left out the way a
     * null String query can. For example, 42 becomes userId=42.
     */
    @GET("system/user/getOtherInfo")
    Observable<Response<NetBaseResponseBean<ChatUserInfoBean>>> getOtherUserInfo(@Header("Authorization") String token, @Query("userId") long userId);

    /**
     * This and getGiftLogByAnchor hit the same path and differ only in which filter key they send:
     * userId here, anchorUserId there. Each sends just one of the two keys.
     */
    @GET("combo/giftLog/list")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<GiftBean>>>> getGiftLogByUser(@Header("Authorization") String token, @Query("userId") long userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Same endpoint as getGiftLogByUser, filtered by anchorUserId instead. The page values are
     * always sent because they are primitives.
     */
    @GET("combo/giftLog/list")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<GiftBean>>>> getGiftLogByAnchor(@Header("Authorization") String token, @Query("anchorUserId") long anchorUserId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Retrofit URL-encodes searchStr, and drops the query parameter entirely when searchStr is
     * null. The reply is untyped, so callers interpret the data themselves.
     */
    @GET("system/user/searchOtherInfo")
    Observable<Response<NetBaseResponseBean>> searchOtherUserInfo(@Header("Authorization") String token, @Query("searchStr") String searchStr);

    /**
     * The type value is passed through as an int with no checking on this side. Its meaning is
     * defined by the server, and the three int queries are always present.
     */
    @GET("system/user/list")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>> getUserList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("type") int type);

    /**
     * Doubles are formatted with String.valueOf. For example, 116.4 becomes longitude=116.4, while
     * very small magnitudes such as 0.0001 use exponent form, 1.0E-4. A null city omits the city
     * parameter.
     */
    @GET("system/user/nearbylist")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>> getNearbyUserList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("longitude") double longitude, @Query("latitude") double latitude, @Query("city") String city);

    /**
     * Looks up the price for one anchor through anchorUserId. This is a long here, whereas
     * getAnchorAuthDetail takes the anchor id as a String.
     */
    @GET("system/anchorAuth/videoPrice")
    Observable<Response<NetBaseResponseBean<VideoPriceBean>>> getVideoPrice(@Header("Authorization") String token, @Query("anchorUserId") long anchorUserId);

    /**
     * A plain paged list with the shared pageNum and pageSize pair. Rows are parsed into
     * VisitorResultBean inside BaseInnerBean.
     */
    @GET("business/visitors/list")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<VisitorResultBean>>>> getVisitorList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * A POST with a JSON body and an untyped reply. It shares the user/remark path prefix with
     * addWechatVisible below.
     */
    @Headers("Content-Type:application/json")
    @POST("user/remark/addAnchorRemark")
    Observable<Response<NetBaseResponseBean>> addAnchorRemark(@Header("Authorization") String token, @Body AddAnchorRemarkRequestBean requestBean);

    /**
     * The same shape as addAnchorRemark, with AddWechatVisibleRequestBean as the body.
     */
    @Headers("Content-Type:application/json")
    @POST("user/remark/addWechatVisible")
    Observable<Response<NetBaseResponseBean>> addWechatVisible(@Header("Authorization") String token, @Body AddWechatVisibleRequestBean requestBean);

    /**
     * Sends only coordinates and no paging pair, so the server decides how many rows come back.
     * The result reuses the AnchorDetailBean rows of getUserList.
     */
    @GET("system/anchorAuth/flashChatlist")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>> getFlashChatList(@Header("Authorization") String token, @Query("longitude") double longitude, @Query("latitude") double latitude);

    /**
     * The boolean is rendered as first=true or first=false. Since it is a primitive, the parameter
     * is always present.
     */
    @GET("system/delay/ping")
    Observable<Response<NetBaseResponseBean>> pingDelay(@Header("Authorization") String token, @Query("first") boolean isFirst);

    /**
     * The int queries are always sent, but userId, thisUserId and osType are Strings and are each
     * omitted when null. Callers can leave a filter out by passing null for it.
     */
    @GET("user/dynamic/list")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<UserMediaInfo>>>> getUserDynamicList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("status") int status, @Query("userId") String userId, @Query("thisUserId") String thisUserId, @Query("type") int type, @Query("osType") String osType);

    /**
     * 自动消息
     */
    @Headers("Content-Type:application/json")
    @POST("user/template/auto")
    Observable<Response<NetBaseResponseBean>> autoTemplate(@Header("Authorization") String token, @Body Map map);

    /**
     * 编辑模板
     */
    @Headers("Content-Type:application/json")
    @POST("user/template/edit")
    Observable<Response<NetBaseResponseBean>> editTemplate(@Header("Authorization") String token, @Body Map map);

    /**
     * 删除模板
     */
    @Headers("Content-Type:application/json")
    @POST("user/template/remove")
    Observable<Response<NetBaseResponseBean>> removeTemplate(@Header("Authorization") String token, @Body Map map);

    /**
     * 设置弹窗状态
     */
    @Headers("Content-Type:application/json")
    @POST("system/user/setPopupStatus")
    Observable<Response<NetBaseResponseBean>> setPopupStatus(@Header("Authorization") String token, @Body ModifyTodayStarRequestBean requestBean);

    // 查询用户状态
    @GET("system/expansion/queryOnlineStatus")
    Observable<Response<NetBaseResponseBean>> getOnlineStatus(@Header("Authorization") String token, @Query("userId") long userId);


    /**
     * Takes attentionUserId as a long, while getMyAttentionList below takes its userId as a
     * String. Callers must convert ids to the type each method expects.
     */
    @GET("user/attention/attentionUserList")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<AttentionUserListBean>>>> getAttentionUserList(@Header("Authorization") String token, @Query("attentionUserId") long attentionUserId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // 我的关注列表
    @GET("user/attention/userList")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<MyAttentionItemBean>>>> getMyAttentionList(@Header("Authorization") String token, @Query("userId") String userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    // ==============================送礼区===============================
    //  排行
    @GET("combo/currencyLog/PhbList")
    Observable<Response<NetBaseResponseBean<List<RankListItemBean>>>> getCurrencyRankList(@Header("Authorization") String token, @Query("dateCondition") String dateCondition);

    //  魅力值排行
    @GET("combo/charismaLog/PhbList")
    Observable<Response<NetBaseResponseBean<List<RankListItemBean>>>> getCharismaRankList(@Header("Authorization") String token, @Query("dateCondition") String dateCondition);

    //  送礼
    @Headers("Content-Type:application/json")
    @POST("combo/giftLog/add")
    Observable<Response<NetBaseResponseBean>> addGiftLog(@Header("Authorization") String token, @Body SendGiftRequestBean requestBean);

    //  获取可以赠送的礼物列表
    @GET("combo/gift/list")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<GiftComboItemBean>>>> getComboGiftList(@Header("Authorization") String token, @Query("giftType") int giftType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    // ============================认证===================================
    // 内容审核上传
    @Multipart
    @POST("common/alyImageCheckUpload")
    Observable<Response<NetBaseResponseBean<UploadResultBean>>> uploadImageForCheck(@Part MultipartBody.Part imageFile);

    @Multipart
    @POST("common/alyVideoCheckUpload")
    Observable<Response<NetBaseResponseBean<UploadResultBean>>> uploadVideoForCheck(@Part MultipartBody.Part videoFile);

    //  上报位置
    @Headers("Content-Type:application/json")
    @POST("system/position/add")
    Observable<Response<NetBaseResponseBean>> addPosition(@Header("Authorization") String token, @Body Map map);

    //  申请主播认证
    @Headers("Content-Type:application/json")
    @POST("system/anchorAuth/add")
    Observable<Response<NetBaseResponseBean>> addAnchorAuthentication(@Header("Authorization") String token, @Body AnchorAuthenticationAddRequestBean requestBean);

    //  主播详情
    @GET("system/anchorAuth/detail")
    Observable<Response<NetBaseResponseBean<AnchorDetailInfoResultBean>>> getAnchorAuthDetail(@Header("Authorization") String token, @Query("anchorUserId") String anchorUserId);

    //  主播认证信息
    @GET("system/anchorAuth/getInfo")
    Observable<Response<NetBaseResponseBean<AnchorAuthenticationResultBean>>> getAnchorAuthInfo(@Header("Authorization") String token);

    //  主播提现明细信息
    @GET("system/anchorAuth/anchorDrawMoneyInfo")
    Observable<Response<NetBaseResponseBean<AnchorDrawmoneyInfoBean>>> getAnchorDrawMoneyInfo(@Header("Authorization") String token);
    //  我的提现

    @GET("combo/order/anchorList")
    Observable<Response<NetBaseResponseBean<AnchorDrawListBean>>> getAnchorDrawList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // 申请提现
    @Headers("Content-Type:application/json")
    @POST("system/anchorAuth/anchorDrawMoney")
    Observable<Response<NetBaseResponseBean>> anchorDrawMoney(@Header("Authorization") String token, @Body AnchorDrawMoneyRequestBean requestBean);

    // 设置当前状态
    @Headers("Content-Type:application/json")
    @POST("system/expansion/editOnlineStatus")
    Observable<Response<NetBaseResponseBean>> editOnlineStatus(@Header("Authorization") String token, @Body AnchorOnlineStatusBean requestBean);

    /**
     * Uses the same AttentionRequestIdBean body as addAttention, so one built bean serves both
     * follow and unfollow. The two calls differ only in the path.
     */
    @Headers("Content-Type:application/json")
    @POST("user/attention/remove")
    Observable<Response<NetBaseResponseBean>> removeAttention(@Header("Authorization") String token, @Body AttentionRequestIdBean requestBean);

    // ==============================通话主页===============================
    //  移除黑名单
    @Headers("Content-Type:application/json")
    @POST("business/blacklist/remove")
    Observable<Response<NetBaseResponseBean>> removeFromBlacklist(@Header("Authorization") String token, @Body RemoveBlackListItemRequestBean requestBean);

    // 添加视频价格信息
    @Headers("Content-Type:application/json")
    @POST("system/videoAuth/batchAdd")
    Observable<Response<NetBaseResponseBean>> batchAddVideoAuth(@Header("Authorization") String token, @Body VideoAuthRequestBean requestBean);

    //  获取价格信息列表
    @GET("system/videoAuth/getList")
    Observable<Response<NetBaseResponseBean<VideoAuthResultBean>>> getVideoAuthList(@Header("Authorization") String token);

    //  认证手机号
    @Headers("Content-Type:application/json")
    @POST("system/user/authPhone")
    Observable<Response<NetBaseResponseBean>> authPhone(@Header("Authorization") String token, @Body LoginRequestBean requestBean);

    //  认证微信
    @Headers("Content-Type:application/json")
    @POST("system/user/authWx")
    Observable<Response<NetBaseResponseBean>> authWx(@Header("Authorization") String token, @Body LoginRequestBean requestBean);

    //  注销账号
    @Headers("Content-Type:application/json")
    @POST("system/user/writtenOff")
    Observable<Response<NetBaseResponseBean>> writtenOff(@Header("Authorization") String token);

    //  闪聊匹配
    @GET("system/anchorAuth/flashChatMatch")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>>> getFlashChatMatch(@Header("Authorization") String token);

    //  随机今日之星列表
    @GET("system/user/randomTodayStarList")
    Observable<Response<NetBaseResponseBean<List<RandomAnchorListBean>>>> getRandomTodayStarList(@Header("Authorization") String token, @Query("pageSize") int pageSize);

    //  录制视频上传
    @POST("system/user/myVideoUpload")
    Observable<Response<NetBaseResponseBean>> uploadMyVideo(@Header("Authorization") String token, @Body RequestBody requestBody);

    //  录制视频查询
    @GET("system/user/myVideoQuery")
    @Headers("Content-Type:application/json")
    Observable<Response<NetBaseResponseBean<List<UploadShortVideoBean>>>> getMyVideoList(@Header("Authorization") String token);

    //  查询字典信息
    @GET("system/dict/data/dictType")
    Observable<Response<NetBaseResponseBean<List<DictionaryDataBean>>>> getDictionaryData(@Header("Authorization") String token, @Query("dictType") String dictType);

    // 退出登录
    @Headers("Content-Type:application/json")
    @POST("logout")
    Observable<Response<NetBaseResponseBean>> logout(@Header("Authorization") String token);

    //  获取通知列表
    @GET("business/news/list")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<LittleHelperBean>>>> getNewsList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Although it returns a single count, it still takes the paging pair, and both ints are always
     * sent. The payload type is the boxed Long, which can be null, so unboxing it into a long
     * needs a null check first.
     */
    @GET("business/news/unreadCount")
    Observable<Response<NetBaseResponseBean<Long>>> getUnreadNewsCount(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * A token-only GET. Note that its payload is a single IngotExchangeResultBean rather than a
     * BaseInnerBean page.
     */
    @GET("combo/exchange/list")
    Observable<Response<NetBaseResponseBean<IngotExchangeResultBean>>> getExchangeList(@Header("Authorization") String token);

    /**
     * Paged like the list calls, but the payload is one CurrencyLogBean rather than BaseInnerBean
     * rows. Any paging fields therefore live inside that bean.
     */
    @GET("combo/currencyLog/list")
    Observable<Response<NetBaseResponseBean<CurrencyLogBean>>> getCurrencyLogList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // 添加通话记录
    @Headers("Content-Type:application/json")
    @POST("business/callLog/add")
    Observable<Response<NetBaseResponseBean<CallRecordLogResultBean>>> addCallRecordLog(@Header("Authorization") String token, @Body CallRecordRequestBean requestBean);

    // 扣费
    @Headers("Content-Type:application/json")
    @POST("system/expansion/editDeduction")
    Observable<Response<NetBaseResponseBean<CallRecordLogResultBean>>> editDeduction(@Header("Authorization") String token, @Body CallRecordRequestBean requestBean);

    // 通话记录
    @GET("business/callLog/list")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<CallRecordResultBean>>>> getCallRecordList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // 添加黑名单
    @Headers("Content-Type:application/json")
    @POST("business/blacklist/add")
    Observable<Response<NetBaseResponseBean>> addToBlacklist(@Header("Authorization") String token, @Body BlackListAddRequestBean requestBean);

    // 获取黑名单列表
    @GET("business/blacklist/list")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<BlackMenuBean>>>> getBlacklist(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // ==================上传文件=======================
    @Multipart
    @POST("common/uploadVideo")
    Observable<Response<NetBaseResponseBean<UploadResultBean>>> uploadVideo(@Part MultipartBody.Part videoFile);

    /**
     * The generic upload shares the rules of the other multipart calls: there is no token, and the
     * part name comes from the supplied MultipartBody.Part.
     */
    @Multipart
    @POST("common/upload")
    Observable<Response<NetBaseResponseBean<UploadResultBean>>> uploadCommon(@Part MultipartBody.Part uploadFile);

    /**
     * The request shape is identical to uploadCommon and only the path differs. Choosing between
     * the two is the caller's decision.
     */
    @Multipart
    @POST("common/uploadAmrToMp3")
    Observable<Response<NetBaseResponseBean<UploadResultBean>>> uploadAmrAsMp3(@Part MultipartBody.Part uploadFile);

    /**
     * The counterpart of removeAttention, taking the same bean type. The untyped reply means the
     * follow state must be read again to confirm the change.
     */
    @Headers("Content-Type:application/json")
    @POST("user/attention/add")
    Observable<Response<NetBaseResponseBean>> addAttention(@Header("Authorization") String token, @Body AttentionRequestIdBean requestBean);

    //  向用户发送消息
    @GET("user/template/sendMsgToUser")
    @Headers("Content-Type:application/json")
    Observable<Response<NetBaseResponseBean>> sendMsgToUser(@Header("Authorization") String token, @Query("toUserId") String toUserId, @Query("chatType") String chatType);

    //  使用模板打招呼
    @GET("user/template/sayHello")
    @Headers("Content-Type:application/json")
    Observable<Response<NetBaseResponseBean>> sayHello(@Header("Authorization") String token, @Query("userIds") String toUserId, @Query("templateId") String templateId, @Query("sendType") int sendType);

    // 获取消息模板列表
    @GET("user/template/list")
    @Headers("Content-Type:application/json")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<GreetingTemplateBean>>>> getGreetingTemplateList(@Header("Authorization") String token);

    // 获取消息模板详情
    @GET("user/template/details")
    @Headers("Content-Type:application/json")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<GreetingsTemplateEditBean>>>> getGreetingsTemplateDetails(@Header("Authorization") String token, @Query("templateId") int templateId);

    // ================个人中心==================
    // 我的相册
    @GET("user/album/list")
    @Headers("Content-Type:application/json")
    Observable<Response<NetBaseResponseBean<BaseInnerBean<RowsBean>>>> getAlbumList(@Header("Authorization") String token, @Query("userId") String userId);

    //  我的相册删除
    @Headers("Content-Type:application/json")
    @POST("user/album/remove")
    Observable<Response<NetBaseResponseBean>> removeAlbum(@Header("Authorization") String token, @Body List<Long> requestBean);

    //  我的相册添加
    @Headers("Content-Type:application/json")
    @POST("user/album/add")
    Observable<Response<NetBaseResponseBean<UploadResultBean>>> addAlbum(@Header("Authorization") String token, @Body List<String> requestBean);

    /**
     * The raw List body is serialized element by element, for example as a JSON array such as
     * [3,7] for two ids. The element type is not fixed, unlike removeAlbum's List of Long.
     */
    @Headers("Content-Type:application/json")
    @POST("user/dynamic/remove")
    Observable<Response<NetBaseResponseBean>> removeUserDynamic(@Header("Authorization") String token, @Body List requestBean);

    /**
     * A raw Map body becomes a JSON object whose keys are whatever the caller puts in. Nothing
     * here checks the key names or value types before sending.
     */
    @Headers("Content-Type:application/json")
    @POST("user/dynamic/add")
    Observable<Response<NetBaseResponseBean>> addUserDynamic(@Header("Authorization") String token, @Body Map map);

    // 点赞
    @Headers("Content-Type:application/json")
    @POST("user/dynamic/addLike")
    Observable<Response<NetBaseResponseBean>> addDynamicLike(@Header("Authorization") String token, @Body Map requestBean);

    // 取消点赞
    @Headers("Content-Type:application/json")
    @POST("user/dynamic/removeLike")
    Observable<Response<NetBaseResponseBean>> removeDynamicLike(@Header("Authorization") String token, @Body Map requestBean);

    //    举报
    @Headers("Content-Type:application/json")
    @POST("business/report/add")
    Observable<Response<NetBaseResponseBean>> addReport(@Header("Authorization") String token, @Body ReportAddRequestBean requestBean);

    //    评价
    @Headers("Content-Type:application/json")
    @POST("business/evaluation/add")
    Observable<Response<NetBaseResponseBean<ChatEvaluationResultBean>>> addChatEvaluation(@Header("Authorization") String token, @Body ChatEvaluationRequestBean requestBean);

}
