package app.api.share;

import android.content.Context;

import com.qw.commonutilslib.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.DialogUtils;
import app.api.ToastUtils;

/**
 * WeChat sharing and sign-in through the WeChat open SDK. A request goes to the WeChat client;
 * without it installed the user gets a toast and nothing is sent.
 */
public class ShareHelper {

    /** The app's id at the WeChat open platform. */
    public static final String WX_APP_ID = "wx_app_id";

    private static volatile ShareHelper instance;

    private IWXAPI api;
    private Context apiContext;

    private ShareHelper() {
    }

    public static ShareHelper getInstance() {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper();
                }
            }
        }
        return instance;
    }

    /** Opens the app's share sheet (chat or moments). */
    public static void showShare() {
        DialogUtils.showShareDialog();
    }

    private IWXAPI getApi() {
        if (api == null || apiContext != Utils.getContext()) {
            apiContext = Utils.getContext();
            api = WXAPIFactory.createWXAPI(apiContext, WX_APP_ID, true);
            api.registerApp(WX_APP_ID);
        }
        return api;
    }

    private boolean checkInstalled() {
        if (!getApi().isWXAppInstalled()) {
            ToastUtils.showToast("您还未安装微信客户端");
            return false;
        }
        return true;
    }

    /**
     * Shares a link: scene 0 into a chat, 1 onto the moments timeline.
     */
    public void shareWebPage(String url, String title, String description, int scene) {
        if (!checkInstalled()) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        getApi().sendReq(req);
    }

    /**
     * Asks WeChat to sign the user in; the answer comes back to the app's WeChat entry screen.
     */
    public void requestWechatAuth() {
        if (!checkInstalled()) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        req.transaction = "auth" + System.currentTimeMillis();
        getApi().sendReq(req);
    }

    /** WeChat sign-in from the one-tap login page; same as requestWechatAuth. */
    public void login() {
        requestWechatAuth();
    }

    /** WeChat sign-in to bind the account in settings; same as requestWechatAuth. */
    public void startWechatAuth() {
        requestWechatAuth();
    }
}
