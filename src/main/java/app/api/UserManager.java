/*
 * Holds the signed-in user's state in one process-wide instance, along with the helpers that
 * depend on it. Many values live in a field and are also written to PrefsStore; getters such as
 * getUserInfo, getUserToken, getHeadFile and getGiftComboList reload from prefs when the field is
 * null. Payment runs from openVipPurchase or openChatCoinPurchase through requestPayUrl and
 * handlePayResponse to a ResultListener, which calls openWebActivity to open either an external
 * viewer or the in-app web screen. The class also runs a one-second chat counter on a Timer,
 * slides a top notification banner in and out with timed hiding, throttles clicks to one per two
 * seconds, and shows an upgrade dialog. setUserInfo must be used to change the profile, because it
 * also recomputes vipType and starts the avatar download.
 */
package app.api;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.ShowGiftAnimationActivity;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.AnchorDetailInfoResultBean;
import com.qw.commonutilslib.bean.AppVersionResultBean;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.EditUserInfoResultBean;
import com.qw.commonutilslib.bean.GetPayUrlBean;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.qw.commonutilslib.bean.JPushVo;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RandomAnchorListBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.bean.SerializableMap;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.qw.commonutilslib.widget.JPushTopView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import app.util.JsonUtils;
import app.callback.ResultListener;
import app.callback.SimpleTask;
import app.device.AppUtils;
import app.device.DensityUtils;
import app.device.ScreenUtils;
import app.device.StringUtils;
import app.dialog.UpgradeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户管理类
 */
public class UserManager {
    public static String defaultCode = "0";
    public static boolean ready;
    /**
     * Reads the backend root from a JVM system property at class load, with a fixed default when
     * the property is absent.
     */
    public static String baseUrl = System.getProperty("yjlive.baseUrl", "http://backend.example:8011/");
    public static int count;
    public static volatile boolean refreshing;
    public static boolean active;
    public static boolean pending;
    public static volatile int mode = 1;
    public static volatile boolean allowed = true;
    public static volatile long timestamp;
    public static volatile long lastTimestamp;
    public static boolean checked;
    public static boolean loaded;
    public static boolean started;
    public static boolean useWebPay = true;
    public static boolean vipPopupShown;//礼物/VIP弹窗正在显示
    public static boolean videoCallInFront;
    public static boolean payOpenedFromCall;
    public static boolean isSecretaryAccount;//经纪人账号
    public static boolean autoRefresh;
    public static boolean matchTimerStarted;
    public static boolean recordingActive;
    public static boolean payEnabled = true;
    public static boolean notificationsEnabled;
    public static boolean certificationEnabled = true;
    public static boolean giftFromPush;
    public static int recommendPage;
    public static int wxAuthRequester;
    public static volatile long helperUnreadCount;//小助手未读数

    /**
     * Kept in step with the path stored under key_head_file_path by saveFile; getHeadFile falls
     * back to that stored path while this is null.
     */
    private File headFile;

    /**
     * Written to prefs as a JSON string by setWxLoginInfo.
     */
    private JSONObject wxLoginInfo;//微信登录后获取的信息

    public double longitude = 0.00;//经度
    public double latitude = 0.00;//纬度
    /**
     * Recomputed only by setUserInfo through computeVipType, so after any profile change it holds
     * 1, 2 or 3.
     */
    private int vipType = 1;//默认1：非VIP

    private long secretaryId;

    /**
     * Maps a row's uri to its status string; created on demand by getRowUriMap or updateRowStatus
     * and dropped by clearCaches.
     */
    private Map<String, String> rowUriMap;
    /**
     * Created on demand by getRows or addRow; rows are matched by uri, not identity, when removed.
     */
    private List<RowsBean> rowItems;
    private List<AnchorDetailBean> anchorDetails;
    private AnchorDetailInfoResultBean anchorDetailInfo;
    private EditUserInfoResultBean editUserInfo;

    private boolean versionCheckAllowed = true;
    private boolean groupChatEnabled = true;
    private List<GiftComboItemBean> classGiftCombos;
    private List<GiftComboItemBean> vipGiftCombos;

    private Bitmap avatarBitmap;
    private VideoPriceBean videoPrice;
    private VideoPriceBean chatPrice;
    private JPushTopView topView;
    private String userToken;
    private String incomingCallExt;
    private UserDetailInfoBean userInfo;

    private List<RandomAnchorListBean> randomAnchors;

    private Handler mainHandler;

    /**
     * Set by handlePayResponse from the type of the first pay entry; the purchase flows pass it on
     * so openWebActivity can choose between the external viewer and the in-app page.
     */
    private boolean isH5Pay = false;

    /**
     * Cached together with upgradeDialogScreen so the dialog is reused only on the screen it was
     * built for.
     */
    private UpgradeDialog upgradeDialog;
    private Activity upgradeDialogScreen;

    /**
     * Number of ticks delivered so far; sent to ChatTimerListener.onChat and then incremented.
     */
    private int chatCount = 0;
    /**
     * Cleared by stopChatTimer; a tick that finds it false stops its timer and reports onOver.
     */
    private boolean timerRunning = true;
    /**
     * Holds the count last passed to onChat; a tick where this equals chatCount delivers nothing.
     */
    private int chatState = -1;//上一次回调的计数
    private Timer chatTimer;
    private TimerTask chatTimerTask;

    private Drawable cachedDrawable;
    private boolean inCall = false; //是否处于通话中

    /**
     * Keyed by keyToIndex, so each known request key gets its own slot and all unknown keys share
     * slot -1.
     */
    private SparseArray<NetBaseResponseBean> responseCache;
    /**
     * Blocks overlapping pay-URL requests; cleared again in both the error and the success
     * callback.
     */
    private boolean payRequestAllowed = true;

    /**
     * Private so the only instance is the one SingletonHolder builds.
     */
    private UserManager() {
        LogUtils.warn("you can't use this method again");
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * runs once, so one instance is created lazily without explicit locking.
     */
    public static class SingletonHolder {
        public static final UserManager instance = new UserManager();
    }

    /**
     * 获取单例对象
     *
     * @return 单例
     */
    public static UserManager getInstance() {
        return SingletonHolder.instance;
    }

    public void ignoreMessage(String method) {
    }

    /**
     * Works on whichever activity ActivityStackManager reports as current. peekDecorView returns
     * null when that window has no decor yet, and then nothing is hidden.
     */
    public void hideKeyboard() {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果软键盘已经显示，则隐藏
        View peekDecorView = activity.getWindow().peekDecorView();
        if (null != peekDecorView) {
            imm.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
        }
    }

    /**
     * Compares the user id of ChatCallManager's current chat partner with secretaryId, which stays
     * 0 until setSecretaryId is called.
     */
    public boolean isPeerSecretary() {
        long secretaryId = getSecretaryId();
        return ChatCallManager.getInstance().getUserInfo().getUserId() == secretaryId;
    }

    public boolean isH5Pay() {
        return isH5Pay;
    }

    /**
     * 是否为女用户
     *
     * @return true女，反之男
     */
    public boolean isFemale() {
        boolean isF = false;
        UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtils.error("数据异常，检查代码");
        } else {
            isF = isZeroCode(userInfo.getSex());
        }
        return isF;
    }

    public boolean isInCall() {
        return inCall;
    }

    /**
     * 用户是否VIP
     *
     * @return true是，反之否
     */
    public boolean isVip() {
        boolean isV = false;
        UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtils.error("数据异常，检查代码");
        } else {
            isV = TextUtils.equals("2", userInfo.getLevel());
        }
        return isV;
    }

    /**
     * Reads the userInfo field directly, so it must run after that field is assigned. Example: a
     * VIP with vipType 0 gives 2, vipType 1 gives 3, and vipType 5 or a non-VIP gives 1.
     */
    private int computeVipType() {
        if (userInfo == null) {
            return 1;
        }
        if (!isVip())
            return 1;
        if (userInfo.getVipType() == 0)
            return 2;
        if (userInfo.getVipType() == 1)
            return 3;
        return 1;
    }

    /**
     * Needs a profile to be available, because it reads the user id from it. On success the price
     * is kept in videoPrice and persisted as JSON under key_user_price; on error the previous
     * value stays.
     */
    public void fetchVideoPrice() {
        UserDetailInfoBean userInfo = UserManager.getInstance().getUserInfo();
        ApiClient.getInstance().getVideoPrice(userInfo.getUserId(), new ApiClient.ResultCallback<NetBaseResponseBean<VideoPriceBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<VideoPriceBean> bean) {
                videoPrice = bean.getData();
                PrefsStore.getDefault().putString("key_user_price", new Gson().toJson(getVideoPrice()));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String msg) {
            }

        });
    }

    /**
     * VIP购买
     */
    public void openVipPurchase(String fromWhich) {
        requestPayUrl(0, new ResultListener() {
            @Override
            public void onSuccess(String urlStr) {
                AppUtils.getChannel();
                String payUrl = urlStr;
                // With a common channel or web pay, platform and status are appended to the
                // server's URL, where status is 1 when useWebPay is true and 0 otherwise. Any
                // other channel replaces the server URL with a fixed page that carries the user
                // id.
                if (AppUtils.isCommonChannel() || useWebPay) {
                    payUrl += "&platform=android&status=" + (useWebPay ? 1 : 0);
                } else {
                    payUrl = "http://pay.example/yujian-web/payDynamic/vipbuy?zfway=0&key_zfb=pay_type_zfb_1&type=app&key_wx=pay_type_wx_2&userId=" + UserManager.getInstance().getUserIdString() + "&platform=android&status=" + (useWebPay ? 1 : 0);
                }
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("is_h5_pay_type", UserManager.getInstance().isH5Pay());
                dataMap.put("web_title", "购买VIP");
                dataMap.put("web_url", payUrl);
                // 2 marks a VIP recharge; openChatCoinPurchase uses 1 for coins.
                dataMap.put("web_recharge", 2);
                dataMap.put("extra_from", fromWhich);
                openWebActivity(dataMap);
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * TextUtils.equals accepts null, so a null code returns false without throwing.
     */
    public boolean isZeroCode(String code) {
        return TextUtils.equals("0", code);
    }

    /**
     * 获取群组ID
     *
     * @return 群组ID
     */
    public String getGroupId() {
        // Returns an empty string when no profile is available, so callers do not need a null
        // check for the user.
        UserDetailInfoBean userInfo = getUserInfo();
        return userInfo == null ? "" : userInfo.getGroupId();
    }

    public Drawable getCachedDrawable() {
        return cachedDrawable;
    }

    /**
     * 获取安装上级ID
     *
     * @return 安装上级ID
     */
    public String getInstallSuperiorId() {
        // Returns an empty string when nothing has been stored.
        return PrefsStore.getDefault().getString("key_install_superior_id", "");
    }

    /**
     * Resets the counters and cancels both the task and its Timer. Because the timer is cancelled
     * here, the listener's onOver is not invoked by this path; onOver fires only when a tick
     * itself finds timerRunning false.
     */
    public void stopChatTimer() {
        timerRunning = false;
        chatCount = 0;
        chatState = -1;
        if (chatTimerTask != null) {
            chatTimerTask.cancel();
            chatTimerTask = null;
        }
        if (chatTimer != null) {
            chatTimer.cancel();
            chatTimer = null;
        }
    }

    /**
     * 下载头像
     *
     * @param avatar 头像Url
     */
    private void downloadAvatar(final String avatar) {
        if (TextUtils.isEmpty(avatar)) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    avatarBitmap = BitmapUtils.downloadBitmap(avatar);
                    File file = BitmapUtils.saveBitmapToCache(avatarBitmap, "user_avatar");
                    // setHeadFile goes through saveFile, which updates both headFile and the path
                    // stored in prefs because the key matches.
                    getInstance().setHeadFile(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public void setIncomingCallExt(String ext) {
        incomingCallExt = ext;
    }

    public JPushTopView getTopView() {
        return topView;
    }

    /**
     * auto_login is true only for a non-empty token, so clearUserSession's empty token turns auto
     * login off.
     */
    public void setUserToken(String userToken) {
        PrefsStore.getDefault().putString("user_token", userToken);
        PrefsStore.getDefault().putBoolean("auto_login", !TextUtils.isEmpty(userToken));
        this.userToken = userToken;
    }

    public List<RandomAnchorListBean> getRandomAnchors() {
        return randomAnchors;
    }

    public List<RowsBean> getRows() {
        if (rowItems == null) rowItems = new ArrayList<>();
        return rowItems;
    }

    public Map<String, String> getRowUriMap() {
        if (rowUriMap == null) rowUriMap = new HashMap<>();
        return rowUriMap;
    }

    public List<AnchorDetailBean> getAnchorDetails() {
        return anchorDetails;
    }

    public String getSuperiorId() {
        UserDetailInfoBean userInfo = getUserInfo();
        return userInfo == null ? "" : userInfo.getSuperiorId();
    }

    /**
     * Loads from prefs only while the field is null; after setUserToken("") the field holds "" and
     * is not reloaded.
     */
    public String getUserToken() {
        if (userToken == null) {
            userToken = PrefsStore.getDefault().getString("user_token");
        }
        return userToken;
    }

    public String getUserIdString() {
        UserDetailInfoBean userInfo = getUserInfo();
        return userInfo == null ? "" : String.valueOf(userInfo.getUserId());
    }

    /**
     * Gson returns null for a null or empty string, so if prefs hold no profile the field stays
     * null and the next call reads prefs again.
     */
    public UserDetailInfoBean getUserInfo() {
        if (userInfo == null) {
            String userInfoString = PrefsStore.getDefault().getString("userInfo");
            userInfo = new Gson().fromJson(userInfoString, UserDetailInfoBean.class);
        }
        return userInfo;
    }

    public int getVipType() {
        return vipType;
    }

    public VideoPriceBean getVideoPrice() {
        return videoPrice;
    }

    public String getIncomingCallExt() {
        return incomingCallExt;
    }

    public boolean isVersionCheckAllowed() {
        return versionCheckAllowed;
    }

    /**
     * Returns null for an empty or unparsable stored string. A value parsed from prefs is not kept
     * in the field, so each call while the field is null parses again.
     */
    public JSONObject getWxLoginInfo() {
        if (wxLoginInfo != null) {
            return wxLoginInfo;
        }
        String wxLoginString = PrefsStore.getDefault().getString("key_wx_login_info");
        try {
            if (TextUtils.isEmpty(wxLoginString)) {
                return null;
            }
            return new JSONObject(wxLoginString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public VideoPriceBean getChatPrice() {
        return chatPrice;
    }


    public boolean isGroupChatEnabled() {
        return groupChatEnabled;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    /**
     * 获取安装群组ID
     *
     * @return 安装群组ID
     */
    public String getInstallGroupId(String url) {
        return PrefsStore.getDefault().getString("key_install_group_id");
    }

    /**
     * 移除对应行
     *
     * @param rowItem 指定行
     */
    public void removeRow(@NonNull RowsBean rowItem) {
        if (rowItems != null && rowItems.size() > 0) {
            Iterator<RowsBean> iterator = rowItems.iterator();
            while (iterator.hasNext()){
                RowsBean row = iterator.next();
                if (TextUtils.equals(row.getUri(), rowItem.getUri())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 移除行对应的状态
     *
     * @param rowItem 指定行
     */
    private void removeRowStatus(RowsBean rowItem) {
        if (rowItem == null) return;
        if (rowUriMap != null && rowUriMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = rowUriMap.entrySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next().getKey();
                if (TextUtils.equals(key, rowItem.getUri())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 进入聊币充值页面
     */
    public void openChatCoinPurchase(@NonNull String fromWhich) {
        requestPayUrl(1, new ResultListener() {
            @Override
            public void onSuccess(String urlStr) {
                String payUrl = urlStr;
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("is_h5_pay_type", UserManager.getInstance().isH5Pay());
                AppUtils.getChannel();
                if (AppUtils.isCommonChannel() || useWebPay) {
                    payUrl += "&platform=android&status=" + (useWebPay ? 1 : 0);
                } else {
                    payUrl = "http://pay.example/yujian-web/payDynamic/chatcoin?zfway=0&key_zfb=pay_type_zfb_1&type=app&key_wx=pay_type_wx_2&userId=" + UserManager.getInstance().getUserIdString() + "&platform=android&status=" + (useWebPay ? 1 : 0);
                }
                dataMap.put("web_title", "聊币");
                dataMap.put("web_url", payUrl);
                dataMap.put("web_recharge", 1);//充值类型，1：聊币充值，2：VIP充值
                dataMap.put("extra_from", fromWhich);
                openWebActivity(dataMap);
            }

            @Override
            public void onFail() {
            }
        });
    }

    public AnchorDetailInfoResultBean getAnchorDetailInfo() {
        return anchorDetailInfo;
    }

    /**
     * Empty names are ignored; the download itself is done by BitmapUtils.
     */
    public void downloadSplashImage(String name) {
        if (TextUtils.isEmpty(name)) return;
        BitmapUtils.downloadSplashImage(name);
    }

    /**
     * 更新在线状态，状态为"5"时视为通话中
     *
     * @param status 在线状态
     */
    public void updateOnlineStatus(String status) {
        ApiClient.getInstance().updateOnlineStatus(status, new ApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean bean) {
                if (getUserInfo() != null) {
                    getUserInfo().setUserOnlineStatus(status);
                }
                getInstance().setInCall(TextUtils.equals("5", status));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    public EditUserInfoResultBean getEditUserInfo() {
        return editUserInfo;
    }

    /**
     * 页面显示/隐藏 滑动动画
     *
     * @param view    指定页面
     * @param toShown 显示or隐藏
     */
    private void slideView(View view, boolean toShown) {
        topViewAutoHide = toShown;
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(view, "translationY", toShown ? -200.0f : 50.0f, toShown ? 50.0f : -200.0f)
                .setDuration(400);
        set.playTogether(animator);
        set.start();
    }

    /**
     * The colours and icon follow the signed-in user's sex from isFemale, not data about the
     * person shown. Padding of 6dp by 2dp and the 6dp square icon are converted to pixels for the
     * current density.
     */
    public void bindSexBadge(TextView tv, String age) {
        boolean isFemale = UserManager.getInstance().isFemale();
        if (tv != null) {
            tv.setBackgroundResource(isFemale ? R.drawable.call_record_sex_female_bg :
                    R.drawable.call_record_sex_male_bg);
            tv.setPadding(DensityUtils.dpToPx(Utils.getApp(), 6.0f), DensityUtils.dpToPx(Utils.getApp(), 2.0f),
                    DensityUtils.dpToPx(Utils.getApp(), 6.0f), DensityUtils.dpToPx(Utils.getApp(), 2.0f));
            tv.setText(StringUtils.formatStringOrPlaceholder(age));
            Drawable left = Utils.getApp().getResources().getDrawable(isFemale ?
                    R.drawable.icon_tag_woman : R.drawable.icon_tag_man);
            left.setBounds(0, 0, DensityUtils.dpToPx(Utils.getApp(), 6.0f), DensityUtils.dpToPx(Utils.getApp(), 6.0f));
            tv.setCompoundDrawables(left, null, null, null);
            tv.setCompoundDrawablePadding(5);
            tv.setTextColor(Utils.getApp().getResources().getColor(isFemale ?
                    R.color.call_record_history_sex_female : R.color.call_record_history_sex_male));
        }
    }

    /**
     * Always opens the in-app page, because it passes isH5 as false.
     */
    public void openWebPage(String titleName, String linkUrl, String fromWhich) {
        openWebPageWithPay(titleName, linkUrl, fromWhich, false);
    }

    /**
     * Drops the call when isClickAllowed rejects it, so taps less than two seconds apart open one
     * page.
     */
    public void openWebPageWithPay(String titleName, String linkUrl, String fromWhich, boolean isH5) {
        if (!isClickAllowed()) {
            return;
        }
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("is_h5_pay_type", isH5);
        dataMap.put("web_title", titleName);
        dataMap.put("web_url", linkUrl);
        dataMap.put("web_recharge", 1);
        dataMap.put("extra_from", fromWhich);
        openWebActivity(dataMap);
    }

    /**
     * The array is created on first use, and entries are placed by keyToIndex, so an unknown key
     * overwrites the shared -1 slot.
     */
    public void cacheResponse(String reqKey, NetBaseResponseBean bean) {
        if (responseCache == null) {
            responseCache = new SparseArray<>();
        }
        responseCache.append(keyToIndex(reqKey), bean);
    }

    public NetBaseResponseBean getCachedResponse(String reqKey) {
        if (responseCache != null) {
            return responseCache.get(keyToIndex(reqKey));
        }
        return null;
    }

    /**
     * Maps the ten known request keys to slots 0 to 9 in declaration order, and anything else to
     * -1. Example: "sys_user_age" gives 5.
     */
    private int keyToIndex(String reqKey) {
        int index = -1;
        if (TextUtils.equals(KEY_USER_INFO_SEX, reqKey)) {
            index = 0;
        } else if (TextUtils.equals(KEY_USER_INFO_CAREER, reqKey)) {
            index = 1;
        } else if (TextUtils.equals(KEY_USER_INFO_EMOTION, reqKey)) {
            index = 2;
        } else if (TextUtils.equals(KEY_USER_INFO_TAG, reqKey)) {
            index = 3;
        } else if (TextUtils.equals(KEY_USER_INFO_HEIGHT, reqKey)) {
            index = 4;
        } else if (TextUtils.equals(KEY_USER_INFO_AGE, reqKey)) {
            index = 5;
        } else if (TextUtils.equals(KEY_USER_INFO_CITY, reqKey)) {
            index = 6;
        } else if (TextUtils.equals(KEY_CALL_RETREAT_REPORT, reqKey)) {
            index = 7;
        } else if (TextUtils.equals(KEY_CALL_RETREAT_SHOUT_BOY, reqKey)) {
            index = 8;
        } else if (TextUtils.equals(KEY_CALL_RETREAT_SHOUT_GIRL, reqKey)) {
            index = 9;
        }
        return index;
    }

    public void setAnchorDetailInfo(AnchorDetailInfoResultBean anchorDetailInfo) {
        this.anchorDetailInfo = anchorDetailInfo;
    }

    /**
     * 显示礼物加载动画
     *
     * @param giftId 礼物ID
     */
    public void showGiftAnimation(long giftId, boolean isWeb) {
        if (refreshing) {
            return;
        }
        hideKeyboard();
        ShowGiftAnimationActivity.enqueueGift(giftId, false, null);
    }

    /**
     * Synchronized so two starts cannot interleave while replacing the timer. Any earlier timer
     * and task are cancelled, and the new task runs at once and then every 1000 ms on the Timer's
     * own thread. Example: the first tick calls onChat(0) and leaves chatState 0 and chatCount 1,
     * the second tick calls onChat(1), and so on.
     */
    public synchronized void startChatTimer(final ChatTimerListener listener) {
        this.chatCount = 0;
        timerRunning = true;
        if (chatTimer != null) chatTimer.cancel();
        chatTimer = new Timer();
        // The task keeps its own Timer in this local, so it cancels the right timer even after a
        // later start has replaced chatTimer.
        final Timer timer = chatTimer;
        if (chatTimerTask != null) {
            // 停止timer中的tasks
            chatTimerTask.cancel();
            chatTimerTask = null;
        }
        chatTimerTask = new TimerTask() {
            @Override
            public void run() {
                boolean check = chatState == chatCount;
                if (check) {  //记录当前计数与上一次相同的处理
                    return;
                }
                // Reached when a tick finds timerRunning false before its timer was cancelled. It
                // stops the timer, reports onOver, and restores the counters so a later start
                // begins from 0.
                if (!timerRunning) {
                    timer.cancel();
                    // chatTimer is cleared only when it still refers to this timer, so a newer
                    // timer started meanwhile is kept.
                    if (chatTimer == timer) chatTimer = null;
                    listener.onOver();
                    timerRunning = true;
                    chatCount = 0;
                    chatState = -1;
                    return;
                }
                listener.onChat(chatCount);
                chatState = chatCount;
                chatCount++;
            }
        };
        chatTimer.schedule(chatTimerTask, 0, 1000);
    }

    /**
     * A null file is ignored. The head-file key also updates the in-memory headFile, so
     * getHeadFile and prefs stay in step.
     */
    public void saveFile(@NonNull String key, File file) {
        if (file != null) {
            if (TextUtils.equals(key, "key_head_file_path")) {
                headFile = file;
            }
            String filePath = file.getAbsolutePath();
            PrefsStore.getDefault().putString(key, filePath);
        }
    }

    /**
     * Builds a File from the stored path without checking that the file still exists; an empty or
     * missing path gives null.
     */
    public File loadFile(String key) {
        String filePath = PrefsStore.getDefault().getString(key);
        if (!TextUtils.isEmpty(filePath)) {
            return new File(filePath);
        }
        return null;
    }

    public File getHeadFile() {
        return headFile == null ? loadFile("key_head_file_path") : headFile;
    }

    public void setHeadFile(File headFile) {
        saveFile("key_head_file_path", headFile);
    }

    public void setCachedDrawable(Drawable cachedDrawable) {
        this.cachedDrawable = cachedDrawable;
    }

    /**
     * The map must hold a Boolean under is_h5_pay_type, because a missing entry throws when it is
     * unboxed. The H5 branch reads only web_url, while the other branch hands the whole map to the
     * web screen.
     */
    public void openWebActivity(@NonNull Map<String, Object> data) {
        boolean isH5 = (boolean) data.get("is_h5_pay_type");
        if (isH5) {
            String linkUrl = (String) data.get("web_url");
            Intent intent = new Intent();
            // ACTION_VIEW on the parsed URI lets the system choose an app to open the link outside
            // this app.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(linkUrl);
            intent.setData(content_url);
            ActivityStackManager.getInstance().getActivity().startActivity(intent);
        } else {
            try {
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(data);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", serializableMap);
                // The web screen class is looked up by name at runtime. If the lookup fails, the
                // error is printed and nothing opens. The data arrives wrapped in a
                // SerializableMap under the extra "map".
                Class clz = Class.forName("com.qw.yjlive.web.CommonWebViewActivity");
                Activity activity = ActivityStackManager.getInstance().getActivity();
                Intent intent = new Intent(activity, clz);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The handler is created on first use. The task always runs later on the main thread, even
     * when the caller is already on it.
     */
    public void postToMain(@NonNull final SimpleTask runnable) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                runnable.doSomething();
            }
        });
    }

    /**
     * While a request is in flight, further calls return at once and their callback is never
     * invoked. The flag is cleared in both outcomes, so a failed request does not block later
     * ones.
     */
    private void requestPayUrl(final int requestType, final ResultListener callback) {
        if (payRequestAllowed) {
            payRequestAllowed = false;
            // The setting "yjlive.payBase" ("http://host:port/", set where a stand-in pay server runs) replaces the host.
            String payRequestUrl = System.getProperty("yjlive.payBase", "http://backend.example/") + "yujian-web/api/getPayUrl?userId=" + UserManager.getInstance().getUserIdString();
            OkHttpUtils
                    .get()
                    .url(payRequestUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            payRequestAllowed = true;
                            if (callback != null) {
                                callback.onFail();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            payRequestAllowed = true;
                            if (callback != null) {
                                // Parsing is skipped when there is no callback to receive the URL.
                                getInstance().handlePayResponse(requestType, response, callback);
                            }
                        }
                    });
        }
    }

    /**
     * Uses only the first pay entry. Its toString is split on a literal "|" (escaped, since split
     * takes a regex), with part 0 as the VIP URL and part 1 as the chat URL, and the user id is
     * appended to each. Example: "A?x=1|B?y=2" for user 42 gives "A?x=1&userId=42" for request
     * type 0. An empty or missing list means the callback is never called.
     */
    private void handlePayResponse(int requestType, String response, ResultListener callback) {
        GetPayUrlBean payUrlBean = JsonUtils.fromJson(response, GetPayUrlBean.class);
        List<GetPayUrlBean.PayListAzBean> payListAzBeans = payUrlBean.getPayListAz();
        if (payListAzBeans != null && payListAzBeans.size() > 0) {
            GetPayUrlBean.PayListAzBean azBean = payListAzBeans.get(0);
            isH5Pay = TextUtils.equals("h5", azBean.getType());
            String payUrlString = azBean.toString();
            String[] splits = payUrlString.split("\\|");
            String vipUrl = splits[0];
            vipUrl += "&userId=" + getUserIdString();
            String chatUrl = splits[1];
            chatUrl += "&userId=" + getUserIdString();
            if (callback != null) {
                String payUrl = requestType == 0 ? vipUrl : chatUrl;
                callback.onSuccess(payUrl);
            }
        }
    }

    /**
     * A delFlag of "1" opens the banner link in an external viewer, and any other value opens the
     * in-app page. Because it goes through openWebPageWithPay, it is also subject to the click
     * throttle.
     */
    public void openBanner(BannerItemBean bannerItemBean) {
        String linkUrlString = bannerItemBean.getBannerHref();
        boolean isH5 = TextUtils.equals("1", bannerItemBean.getDelFlag());
        openWebPageWithPay("", linkUrlString, "HomeActivity", isH5);
    }

    /**
     * Uses elapsedRealtime, which is monotonic and unaffected by wall-clock changes. A rejected
     * call does not move lastClickTime. Example: last allowed at 10000 ms, a call at 11500 gives a
     * diff of 1500 and is rejected, and a call at 12000 is allowed.
     */
    public boolean isClickAllowed() {
        long cTime = SystemClock.elapsedRealtime();
        long diffTime = cTime - lastClickTime;
        boolean isAllowed = diffTime >= 2000;
        if (isAllowed) {
            lastClickTime = cTime;
        }
        return isAllowed;
    }

    /**
     * Runs only for channels that support upgrades, reading cached version JSON from prefs. When
     * the installed version is lower and the dialog is shown, it returns before downloading the
     * splash image and before re-enabling version checks. A finishing screen also returns early
     * without that reset.
     */
    public void checkAppVersion(Activity context) {
        if (AppUtils.hasChannelUpgrade()) {
            String appVersionInfo = PrefsStore.getDefault().getString("app_version_info");
            AppVersionResultBean versionBean = JsonUtils.fromJson(appVersionInfo, AppVersionResultBean.class);
            if (versionBean != null) {
                boolean lower = AppUtils.isVersionLower(versionBean.getAppVersion());
                if (lower) {
                    if (context.isFinishing() || context.isDestroyed()) {
                        return;
                    }
                    // Each screen gets its own dialog: one built on a closed screen can't show.
                    if (upgradeDialog == null || upgradeDialogScreen != context) {
                        upgradeDialog = DialogUtils.createUpgradeDialog(context, versionBean);
                        upgradeDialogScreen = context;
                    }
                    // When the dialog is already showing, execution falls through to the splash
                    // download and the reset below.
                    if (!upgradeDialog.isShowing() && (!context.isFinishing() && !context.isDestroyed())) {
                        upgradeDialog.show();
                        return;
                    }
                }
                if (!TextUtils.isEmpty(versionBean.getStartPic())){
                    UserManager.getInstance().downloadSplashImage(versionBean.getStartPic());
                }
            }
        }
        UserManager.getInstance().setVersionCheckAllowed(true);
    }

    /**
     * Both callbacks run on the Timer's background thread; onChat receives 0, 1, 2 and so on, one
     * per second.
     */
    public interface ChatTimerListener {
        void onChat(int timeCount);

        void onOver();
    }

    public void setEditUserInfo(EditUserInfoResultBean editUserInfo) {
        this.editUserInfo = editUserInfo;
    }

    /**
     * The request keys that keyToIndex maps to response-cache slots 0 to 9.
     */
    private static final String KEY_USER_INFO_SEX = "sys_user_sex";
    private static final String KEY_USER_INFO_CAREER = "sys_user_career";
    private static final String KEY_USER_INFO_EMOTION = "sys_user_emotion";
    private static final String KEY_USER_INFO_TAG = "sys_user_tag";
    private static final String KEY_USER_INFO_HEIGHT = "sys_user_height";
    private static final String KEY_USER_INFO_AGE = "sys_user_age";
    private static final String KEY_USER_INFO_CITY = "sys_user_city";
    private static final String KEY_CALL_RETREAT_REPORT = "business_report";
    private static final String KEY_CALL_RETREAT_SHOUT_BOY = "business_shout_boy";
    private static final String KEY_CALL_RETREAT_SHOUT_GIRL = "business_shout_girl";

    /**
     * Pref keys for the two gift combo lists; payCacheKey chooses the VIP key for type 2 and the
     * class key otherwise.
     */
    private static final String KEY_GIFT_COMBO_VIP = "key_vip_gift_combo_list";
    private static final String KEY_GIFT_COMBO_CLASS = "key_class_gift_combo_list";

    //最后点击的时间
    private long lastClickTime = 0;
    /**
     * Reset to true by the timed hide in showJPush, so the next banner hides itself again unless
     * the user dismisses it first.
     */
    private boolean topViewAutoHide = true;

    /**
     * Null is stored as an empty string, which makes getWxLoginInfo return null later when the
     * field is empty.
     */
    public void setWxLoginInfo(JSONObject wxLoginInfo) {
        this.wxLoginInfo = wxLoginInfo;
        String wxInfoString = wxLoginInfo == null ? "" : wxLoginInfo.toString();
        PrefsStore.getDefault().putString("key_wx_login_info", wxInfoString);
    }

    /**
     * Appends without checking for duplicates; removeRow later removes every row that shares a
     * uri.
     */
    public void addRow(@NonNull RowsBean rowItem) {
        if (rowItems == null) {
            rowItems = new ArrayList<>();
        }
        rowItems.add(rowItem);
    }

    /**
     * When isContained is true it records the status under the row's uri, and an empty status is
     * ignored. When false it removes that uri's entry.
     */
    public void updateRowStatus(boolean isContained, @NonNull RowsBean rowItem, @NonNull String status) {
        if (rowUriMap == null) rowUriMap = new HashMap<>();
        if (isContained) {
            putRowStatus(rowItem, status);
        } else {
            removeRowStatus(rowItem);
        }
    }

    private void putRowStatus(RowsBean rowItem, String status) {
        boolean canPut = rowItem != null && rowUriMap != null && !TextUtils.isEmpty(status);
        if (canPut) {
            rowUriMap.put(rowItem.getUri(), status);
        }
    }

    /**
     * Keeps the given list and writes each anchor's id, nickname, avatar and IM account to prefs
     * as JSON, keyed by the user id as a string. Example: anchor 1001 is stored under "1001",
     * replacing any earlier entry with that key.
     */
    public void setRandomAnchors(@NonNull List<RandomAnchorListBean> data) {
        randomAnchors = data;
        for (int i = 0; i < randomAnchors.size(); i++) {
            RandomAnchorListBean tempBean = randomAnchors.get(i);
            ChatUserInfoBean userInfo = new ChatUserInfoBean();
            userInfo.setUserId(tempBean.getUserId());
            userInfo.setNickName(tempBean.getNickName());
            userInfo.setAvatar(tempBean.getAvatar());
            userInfo.setImAccount(String.valueOf(tempBean.getImAccount()));
            PrefsStore.getDefault().putString(String.valueOf(userInfo.getUserId()), new Gson().toJson(userInfo));
        }
    }

    public void setAnchorDetails(List<AnchorDetailBean> anchorDetails) {
        this.anchorDetails = anchorDetails;
    }

    /**
     * The empty token turns auto login off, and setUserInfo(null) persists Gson's "null" and
     * resets vipType to 1. Row caches are untouched here and are cleared by clearCaches.
     */
    public void clearUserSession() {
        setUserToken("");
        setUserInfo((UserDetailInfoBean) null);
        if (avatarBitmap != null) {
            avatarBitmap = null;
        }
        if (randomAnchors != null) {
            randomAnchors = null;
        }
    }

    public void clearCaches() {
        if (rowUriMap != null) rowUriMap = null;
        if (rowItems != null) rowItems = null;
    }

    /**
     * Persists first, then starts the avatar download using the audit avatar when it is non-empty
     * and the normal avatar otherwise. The field must be assigned before computeVipType, which
     * reads it.
     */
    public void setUserInfo(UserDetailInfoBean userInfo) {
        PrefsStore.getDefault().putString("userInfo", new Gson().toJson(userInfo));
        if (userInfo != null) {
            String sysImg = userInfo.getAvatar();
            String auditImg = userInfo.getAuditAvatar();
            auditImg = TextUtils.isEmpty(auditImg) ? sysImg : auditImg;
            downloadAvatar(auditImg);
        }
        this.userInfo = userInfo;
        vipType = computeVipType();
    }

    public void setVersionCheckAllowed(boolean versionCheckAllowed) {
        this.versionCheckAllowed = versionCheckAllowed;
    }

    public void setGroupChatEnabled(boolean groupChatEnabled) {
        this.groupChatEnabled = groupChatEnabled;
    }

    public long getSecretaryId() {
        return secretaryId;
    }

    public void setSecretaryId(long secretaryId) {
        this.secretaryId = secretaryId;
    }

    /**
     * Type 2 is the VIP list and any other type is the class list; the list is also persisted as
     * JSON under the matching key.
     */
    public void setGiftComboList(int giftType, List<GiftComboItemBean> comboList) {
        if (giftType == 2) {
            vipGiftCombos = comboList;
        } else {
            classGiftCombos = comboList;
        }
        PrefsStore.getDefault().putString(payCacheKey(giftType), new Gson().toJson(comboList));
    }

    /**
     * Loads the list from prefs only while the field is null. Every type other than 2, such as 0,
     * 1 or 3, shares the class list.
     */
    public List<GiftComboItemBean> getGiftComboList(int giftType) {
        if (giftType == 2) {
            if (vipGiftCombos == null) {
                String sVipCache = PrefsStore.getDefault().getString(payCacheKey(giftType));
                vipGiftCombos = new Gson().fromJson(sVipCache, new TypeToken<List<GiftComboItemBean>>() {
                }.getType());
            }
            return vipGiftCombos;
        } else {
            if (classGiftCombos == null) {
                String sClassCache = PrefsStore.getDefault().getString(payCacheKey(giftType));
                classGiftCombos = new Gson().fromJson(sClassCache, new TypeToken<List<GiftComboItemBean>>() {
                }.getType());
            }
            return classGiftCombos;
        }
    }

    private String payCacheKey(int giftType) {
        return giftType == 2 ? KEY_GIFT_COMBO_VIP : KEY_GIFT_COMBO_CLASS;
    }

    /**
     * Stores the price for the given user in chatPrice, replacing the previous value, and does not
     * persist it. Errors leave the old value.
     */
    public void fetchChatPrice(long userId) {
        ApiClient.getInstance().getVideoPrice(userId, new ApiClient.ResultCallback<NetBaseResponseBean<VideoPriceBean>>() {
            @Override
            public void onNext(@NonNull NetBaseResponseBean<VideoPriceBean> bean) {
                chatPrice = bean.getData();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    public void setTopView(JPushTopView topView) {
        this.topView = topView;
    }

    /**
     * Reuses the banner only when it belongs to the current activity; otherwise it adds a new one
     * to that activity's decor view. The banner is 94% of the screen width, with a 3% margin on
     * each side: on a 1080 px screen that gives 1015 px and 32 px. It then slides in, slides out
     * after 3000 ms, and is set GONE at 3400 ms, once the 400 ms slide has finished.
     */
    public void showJPush(JPushVo jPushVo) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        // A banner made on an earlier screen sits in that screen's window: make one for this screen.
        if (topView == null || topView.getContext() != activity) {
            topView = new JPushTopView(activity);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            final int width = (int) (ScreenUtils.getScreenWidth() * 0.94f);
            int padding = (int) (ScreenUtils.getScreenWidth() * 0.03f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, 0, padding, 0);
            decorView.addView(topView, params);
            setTopView(topView);
            topView.setOnClickListener(v -> slideView(topView, false));
            topView.setInnerListener(new JPushTopView.TopViewListener() {
                @Override
                public void onSwipeUp() {
                    slideView(getTopView(), false);
                }

                @Override
                public void onContentClick() {
                    slideView(getTopView(), false);
                }
            });
        }
        topView.setVisibility(View.VISIBLE);
        topView.setConfig(jPushVo);
        slideView(topView, true);
        Handler handler = new Handler(Looper.getMainLooper());
        int waitTime = 3000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The banner is touched only while the same activity is on top and still alive;
                // otherwise it stays as it is.
                boolean isActivityTop = ActivityStackManager.isActivityTop(activity);
                if (isActivityTop && (!activity.isFinishing() && !activity.isDestroyed())) {
                    if (topViewAutoHide) {
                        slideView(getTopView(), false);
                    }
                    topViewAutoHide = true;
                }
            }
        }, waitTime);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isActivityTop = ActivityStackManager.isActivityTop(activity);
                if (isActivityTop && (!activity.isFinishing() && !activity.isDestroyed()) && getTopView() != null) {
                    // Set GONE after the slide-out finishes, so the off-screen banner no longer
                    // takes touches or layout.
                    getTopView().setVisibility(View.GONE);
                }
            }
        }, waitTime + 400);
    }
}
