/*
 * Builds the UiSettings that style the one-tap phone-number login authorization page. It covers a
 * transparent immersive navigation bar with dark status-bar text, a background image, the number
 * label, the login button, the agreement checkbox and text, and the slogan. Each call chains
 * setters on a new Builder and returns the result of build().
 */
package app.login.settings;

import com.hyphenate.easeui.R;
import com.mob.secverify.datatype.UiSettings;

/**
 * 配置一键登录授权页面的UI
 */
public class UiSettingsFactory {

    /**
     * Takes no input. The logo, the navigation close button, the switch-account button and the
     * slogan are all hidden, so their image, size, color and offset settings only show if those
     * hidden flags are turned off. Custom agreements 1 and 2 each pair a string-resource name with
     * a page address, so changing one side means changing its partner.
     */
    public static UiSettings buildSettings() {
        // Most values are resource ids from the easeui R class, but the logo image and the login
        // text color come from the keepbackground R class. Button width and height and the
        // switch-account and slogan offsets are raw numbers rather than dimension ids, so resizing
        // those means editing the literals here.
        return new UiSettings.Builder()
                .setAgreementUncheckHintType(0)
                .setNavColorId(R.color.transparent) //导航栏颜色
                .setNavTransparent(true) //导航栏是否透明
                .setNavHidden(false) //导航栏是否隐藏
                .setBackgroundImgId(R.drawable.bg_login_back) //背景图
                .setNavCloseImgId(R.drawable.icon_back) //导航栏上所有返回按钮的图标
                .setNavCloseImgHidden(true) //导航栏 上的关闭按钮是否隐藏
                .setLogoImgId(com.sdk.keepbackground.R.drawable.ic_launcher) //logo图标资源id
                .setLogoHidden(true) //logo区域是否隐藏
                .setLogoWidth(R.dimen.dp_80) //logo图标的宽度
                .setLogoHeight(R.dimen.dp_80) //logo图标的高度
                .setNumberColorId(R.color.base_color_black) //号码控件文本颜色
                .setNumberSizeId(R.dimen.sp_20) //号码控件字体大小
                .setNumberOffsetBottomY(R.dimen.dp_280)
                .setSwitchAccColorId(R.color.base_color_black) //切换按钮普通状态时的文本颜色
                .setSwitchAccTextSize(R.dimen.sp_12) //切换按钮文本字体大小
                .setSwitchAccHidden(true) //切换账号按钮，是否隐藏
                .setSwitchAccOffsetBottomY(50) //切换账号按钮底边缘对于标题或导航栏的下边缘的距离
                .setLoginBtnImgId(R.drawable.selector_round_base_color_f2f2f2_25) //登录按钮的点击效果资源id
                .setLoginBtnTextId("本机号码一键登录") //登录按钮文本内容
                .setLoginBtnTextColorId(com.sdk.keepbackground.R.color.base_color_white) //登录按钮文本颜色
                .setLoginBtnTextSize(R.dimen.sp_14) //登录按钮文本大小
                .setLoginBtnWidth(250) //登录按钮宽度
                .setLoginBtnHeight(45) //登录按钮高度
                .setLoginBtnOffsetBottomY(R.dimen.dp_210) //登录按钮控件底边缘对于标题或导航栏的下边缘的距离
                .setCheckboxHidden(false) //隐私条款复选框是否隐藏
                .setCheckboxImgId(R.drawable.selector_checkbox_bg) //隐私条款复选框自定义逻辑下的自定义图标
                .setCheckboxDefaultState(true) //隐私条款复选框默认状态
                .setAgreementColorId(R.color.base_color_pink_10) //隐私条款文本颜色
                .setAgreementTextSize(R.dimen.sp_12) //隐私条款文本字体大小
                .setAgreementHidden(false) //隐私条款是否隐藏
                .setCusAgreementNameId1(R.string.login_user_agreementName) //隐私条款中自定义运营商协议或授权协议或其他协议的名称 标识
                .setCusAgreementUrl1("http://203.0.113.10/H5/user-agreement.html") //隐私条款中自定义运营商协议或授权协议或其他协议的跳转url
                .setCusAgreementNameId2(R.string.login_user_privacyName)
                .setCusAgreementUrl2("http://203.0.113.10/H5/privacy-policy.html")
                .setAgreementBaseTextColorId(R.color.base_color_gray_9f9f9f) //隐私条款基础文本颜色
                .setAgreementOffsetX(R.dimen.dp_30) //隐私条款控件左边缘对于布局的左边缘的距离
                .setAgreementOffsetRightX(R.dimen.dp_30) //隐私条款控件右边缘对于布局的右边缘的距离
                .setAgreementOffsetBottomY(R.dimen.dp_23) //隐私条款控件底部边缘对于布局的底边缘的距离
                .setSloganHidden(true) //slogan（即认证服务承载商）是否隐藏
                .setSloganTextColor(R.color.base_color_gray_9f9f9f) //slogan文本颜色
                .setSloganTextSize(R.dimen.sp_12) //slogan文本字体大小
                .setSloganOffsetY(180)//slogan距离底部距离
                .setImmersiveTheme(true) //是否沉浸式布局
                .setImmersiveStatusTextColorBlack(true) //是否深色状态栏文字
                .setAgreementUncheckHintText("请阅读并勾选隐私协议") //设置用户未勾选协议时的提示内容
                //设置协议连接文本
                .setAgreementTextStart("同意")
                .setAgreementTextEnd("并授权获取本机号码")
                .setAgreementCmccText("《中国移动认证服务协议》")
                .setAgreementCuccText("《中国联通认证服务协议》")
                .setAgreementCtccText("《中国电信认证服务协议》")
                .build();
    }

}
