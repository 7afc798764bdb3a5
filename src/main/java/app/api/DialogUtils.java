/*
 * Builds and shows the app's dialogs through static methods that keep no fields. Each method takes
 * a host (usually the activity ActivityStackManager returns at call time, sometimes a passed
 * Activity or Context), inflates a layout or builds one of the app's dialog classes, and wires
 * clicks that dismiss the dialog and forward the choice to a caller-supplied listener. It then
 * sizes the window and calls show. Data comes from parameters or is read at call time from
 * singletons such as UserManager, ChatCallManager and PrefsStore. Where a hand-built Dialog calls
 * requestFeature(Window.FEATURE_NO_TITLE), it does so before any content is attached, as Android
 * requires. getVipRightName and getLevelColors supply values to showVipRightsDialog and
 * showOptionListDialog.
 */
package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AddAnchorRemarkRequestBean;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.AppVersionResultBean;
import com.qw.commonutilslib.bean.ChatEvaluationResultBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.EditUserInfoResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.dialog.StarDialog;
import com.qw.commonutilslib.widget.CircleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.dialog.BottomListDialog;
import app.dialog.ModifyChangedDialog;
import app.dialog.UpgradeDialog;
import app.dialog.VipDialog;
import app.device.DensityUtils;
import app.device.ImageLoader;
import app.device.ScreenUtils;
import app.device.StringUtils;
import app.api.listener.ClickAction;
import app.api.listener.DialogClickListener;
import app.api.listener.ItemClickListener;
import app.api.listener.SelectCallback;
import app.api.listener.StarCallback;
import app.api.share.ShareHelper;
import app.util.JsonUtils;

import java.text.MessageFormat;
import java.util.List;

/**
 * Static helpers that build and show the app's dialogs. Most take their host from
 * ActivityStackManager.getInstance().getActivity(), so the dialog attaches to whatever activity that
 * returns at call time.
 */
public class DialogUtils {

    /**
     * Shows a bottom sheet listing the given strings, with taps sent to listener. The window spans
     * the full metrics width and wraps its content in height. Items and listener pass straight to
     * BottomListDialog.Builder.
     */
    public static void showListDialog(List<String> items, ItemClickListener listener) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        BottomListDialog.Builder builder = new BottomListDialog.Builder(activity);
        builder.setItems(items);
        builder.setListener(listener);
        BottomListDialog dialog = builder.build();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        // Zeroing the decor view's padding removes its inset, so the full-width value set below
        // actually reaches both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        // getAttributes returns the window's current parameters. The width and height edits only
        // take effect once the object is handed back through setAttributes.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getMetricsWidth();    //设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Centered confirm with the right text in red. The left text is still set, but
     * setLeftVisible(false) hides that button and the divider between the buttons is hidden too,
     * leaving only the right action on screen. Clicks reach callback.
     */
    public static void showConfirmDialog(String tips, String left, String right, @NonNull DialogClickListener callback) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        ModifyChangedDialog dialog = new ModifyChangedDialog(activity);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTipsText(tips);
        dialog.setLeftText(left);
        dialog.setRightText2(right);
        dialog.setRightTextColor(R.color.base_color_red);
        dialog.setBottomMidDividerVisible(false);
        dialog.setLeftVisible(false);
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * Centered two-button confirm that shows a styled SpannableStringBuilder as its tips, with
     * pink right text. isSpannable is passed unchanged to setUseSpannable, and unlike
     * showConfirmDialog both buttons keep ModifyChangedDialog's default visibility.
     */
    public static void showSpannableConfirmDialog(SpannableStringBuilder tips, String left, String right, boolean isSpannable, @NonNull DialogClickListener callback) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        ModifyChangedDialog dialog = new ModifyChangedDialog(activity);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTipsSpannable(tips);
        dialog.setUseSpannable(isSpannable);
        dialog.setLeftText(left);
        dialog.setRightText2(right);
        dialog.setRightTextColor(R.color.base_color_pink_10);
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * Centered two-button confirm with plain tips and pink right text. The left button and divider
     * keep ModifyChangedDialog's defaults, which is the visible difference from showConfirmDialog.
     */
    public static void showPinkConfirmDialog(String tips, String left, String right, @NonNull DialogClickListener callback) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        ModifyChangedDialog dialog = new ModifyChangedDialog(activity);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTipsText(tips);
        dialog.setLeftText(left);
        dialog.setRightText2(right);
        dialog.setRightTextColor(R.color.base_color_pink_10);
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * Shows tips in a VipDialog on the current activity. showVipRightsDialog resolves its text and
     * ends up here.
     */
    public static void showTipDialog(String tips) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        new VipDialog(activity, tips).show();
    }

    /**
     * VIP权益查看
     */
    public static void showVipRightsDialog(int type) {
        // The type code is turned into localized text before display. For example, type 6 shows
        // the vip_send_pic string.
        String rightName = getVipRightName(type);
        showTipDialog(rightName);
    }

    /**
     * Maps a VIP right type code to a string resource and resolves it through the current
     * activity's resources, so a live activity must be on the stack. Codes 1 to 9 each pick one
     * resource. Any other code, such as 0 or 10, keeps the initial vip_no_right, which gives the
     * same text as code 1.
     */
    public static String getVipRightName(int type) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        int resId = R.string.vip_no_right;
        switch (type) {
            case 1://不可用
                resId = R.string.vip_no_right;
                break;

            case 2://反向设置
                resId = R.string.vip_opposite_set;
                break;

            case 3://礼物
                resId = R.string.vip_send_gift;
                break;

            case 4://视频
                resId = R.string.vip_send_video;
                break;

            case 5://加速聊天
                resId = R.string.vip_speed_chat;
                break;

            case 6://发送照片
                resId = R.string.vip_send_pic;
                break;

            case 7://发送语音消息
                resId = R.string.vip_send_voice_msg;
                break;

            case 8://语音
                resId = R.string.vip_send_voice;
                break;

            case 9://微信号
                resId = R.string.vip_send_we_chat_msg;
                break;
        }
        return activity.getResources().getString(resId);
    }

    /**
     * Shows the dialog_rank_des layout in a centered, wrap-content dialog with a transparent
     * frame. It wires no close button and sets no cancel flags, so closing is left to the Dialog's
     * default cancel behaviour.
     */
    public static void showRankDescDialog() {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        Dialog dialog = new Dialog(activity);
        // Inflating with a null parent drops the layout root's own layout_ attributes, which is
        // why explicit LayoutParams are supplied when the view is added as content.
        View rankView = LayoutInflater.from(activity).inflate(R.layout.dialog_rank_des, null);

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows, not the default dialog frame.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            // requestFeature has to run before any content is attached to the window, or Android
            // throws. That is why this block comes before the content calls below.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialog.addContentView(rankView, params);
        dialog.setContentView(rankView);
        dialog.show();
    }

    /**
     * Bottom share sheet on the dialog_share layout in which all four target views (an icon and a
     * label for each of two targets) only dismiss the dialog. showShareDialog wires the same
     * layout to ShareHelper instead.
     */
    public static void showShareSimpleDialog() {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        final Dialog shareDialog = new Dialog(activity);
        View shareView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);

        shareView.findViewById(R.id.iv_wx_session).setOnClickListener(
                view -> {
                    shareDialog.dismiss();
                }
        );
        shareView.findViewById(R.id.tv_wx_session).setOnClickListener(
                view -> {
                    shareDialog.dismiss();
                }
        );
        shareView.findViewById(R.id.iv_wx_friend).setOnClickListener(
                view -> {
                    shareDialog.dismiss();
                }
        );
        shareView.findViewById(R.id.tv_wx_friend).setOnClickListener(
                view -> {
                    shareDialog.dismiss();
                }
        );

        // Content is as wide as the screen and 140 dp tall, converted for the current device
        // density by DensityUtils.
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ScreenUtils.getScreenWidth(),
                        DensityUtils.dpToPx(activity, 140f)
                );
        Window dialogWindow = shareDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        // Only addContentView is used here, so the params above, not the layout root's, size the
        // content.
        shareDialog.addContentView(shareView, params);
        shareDialog.show();
    }

    /**
     * Builds a share link and shows the bottom share sheet. Each target calls
     * ShareHelper.shareWebPage with the same link, title and description, then dismisses. The link
     * base is the app version info cached as JSON in PrefsStore under "app_version_info", so that
     * entry has to be stored before this runs.
     */
    public static void showShareDialog() {
        String shareCode = UserManager.getInstance().getSuperiorId();
        String jsonStr = PrefsStore.getDefault().getString("app_version_info");
        AppVersionResultBean bean = JsonUtils.fromJson(jsonStr, AppVersionResultBean.class);

        String shareUrl;
        // With a superior id, the link gains channelCode and groupId query parameters. For
        // example, appUrl "U", superior id "abc" and group id 7 give
        // "U?channelCode=abc&groupId=7". An empty or null id leaves appUrl as it is.
        if (!TextUtils.isEmpty(shareCode)) {
            shareUrl = bean.getAppUrl() + "?channelCode=" + shareCode + "&groupId=" + UserManager.getInstance().getGroupId();
        } else {
            shareUrl = bean.getAppUrl();//分享链接没有分享码则使用默认
        }

        Activity activity = ActivityStackManager.getInstance().getActivity();
        final Dialog shareDialog = new Dialog(activity);
        View shareView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        // The icon and the label of each target share one action. The session views pass 0 as the
        // last shareWebPage argument and the friend views pass 1.
        shareView.findViewById(R.id.iv_wx_session).setOnClickListener(
                view -> {
                    ShareHelper.getInstance().shareWebPage(shareUrl, "相遇", "茫茫人海中,你我能够相遇,便是一种缘分~", 0);
                    shareDialog.dismiss();
                }
        );
        shareView.findViewById(R.id.tv_wx_session).setOnClickListener(
                view -> {
                    ShareHelper.getInstance().shareWebPage(shareUrl, "相遇", "茫茫人海中,你我能够相遇,便是一种缘分~", 0);
                    shareDialog.dismiss();
                }
        );
        shareView.findViewById(R.id.iv_wx_friend).setOnClickListener(
                v -> {
                    ShareHelper.getInstance().shareWebPage(shareUrl, "相遇", "茫茫人海中,你我能够相遇,便是一种缘分~", 1);
                    shareDialog.dismiss();
                }
        );
        shareView.findViewById(R.id.tv_wx_friend).setOnClickListener(
                v -> {
                    ShareHelper.getInstance().shareWebPage(shareUrl, "相遇", "茫茫人海中,你我能够相遇,便是一种缘分~", 1);
                    shareDialog.dismiss();
                }
        );

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ScreenUtils.getScreenWidth(),
                        DensityUtils.dpToPx(activity, 140f)
                );
        Window dialogWindow = shareDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        shareDialog.addContentView(shareView, params);
        shareDialog.show();
    }

    /**
     * Centered greeting-info dialog closed by its iv_close view. It has a transparent frame and is
     * 72% of the metrics width wide.
     */
    public static void showGreetingsDialog() {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        final Dialog greetingsDialog = new Dialog(activity);
        View greetingsView = LayoutInflater.from(activity).inflate(R.layout.dialog_greetings_des, null);

        Window dialogWindow = greetingsDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.CENTER);
        }

        greetingsView.findViewById(R.id.iv_close).setOnClickListener(
                view -> {
                    greetingsDialog.dismiss();
                }
        );

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        greetingsDialog.addContentView(greetingsView, params);
        greetingsDialog.setContentView(greetingsView);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 72% of the metrics width, truncated by the int cast. For example, 1080 px
        // gives 777.6, stored as 777 px. The height keeps the window's default.
        lp.width = (int) (ScreenUtils.getMetricsWidth() * 0.72f);
        dialogWindow.setAttributes(lp);
        greetingsDialog.show();
    }

    /**
     * 显示注销账户dialog
     */
    public static void showCancelAccountDialog(DialogClickListener listener) {
        // Pink confirm with the proceed label on the left and the hold-off label on the right.
        // ModifyChangedDialog decides which DialogClickListener method each button fires.
        String tips = "注销账户后数据无法恢复！ \n确定要注销账户吗？";
        showPinkConfirmDialog(tips, "仍然注销", "再想想", listener);
    }

    /**
     * Receives the chosen greeting text together with the dialog itself. Tapping a greeting does
     * not dismiss the dialog, so the listener decides whether and when to close it.
     */
    public interface QuickGreetsListener {
        public void onSelect(Dialog dialog, String content);
    }

    /**
     * 打招呼弹窗
     *
     * @param listener 弹窗回调
     */
    public static void showQuickGreetsDialog(QuickGreetsListener listener) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        // Uses the AppCompat_Dialog style, then applies the same transparent, untitled, centered
        // window setup as the other hand-built dialogs.
        final Dialog quickGreetsDialog = new Dialog(activity, R.style.AppCompat_Dialog);
        View quickGreetsView = LayoutInflater.from(activity).inflate(R.layout.dialog_quick_greets_view, null);

        //view初始化
        ImageView ivClose = quickGreetsView.findViewById(R.id.iv_quick_greets_close);
        CircleImageView ivAnchorPortrait = quickGreetsView.findViewById(R.id.iv_anchor_portrait);
        TextView tvAnchorName = quickGreetsView.findViewById(R.id.tv_anchor_name);
        Button btn1 = quickGreetsView.findViewById(R.id.btn_1);
        Button btn2 = quickGreetsView.findViewById(R.id.btn_2);
        Button btn3 = quickGreetsView.findViewById(R.id.btn_3);

        // The header shows the user held by ChatCallManager. Its avatar and nickname are read
        // without a null check, so that user info must be set before this is called.
        ChatUserInfoBean infoBean = ChatCallManager.getInstance().getUserInfo();

        Picasso picasso = ImageLoader.getInstance().getPicasso();
        // The fallback image follows the current user's sex from UserManager, not the shown
        // user's. A female current user gets icon_default_woman.
        int defaultImgId = UserManager.getInstance().isFemale() ? R.drawable.icon_default_woman : R.drawable.icon_default_man;
        // With no avatar, the default drawable itself is loaded, so the placeholder, error and
        // final image are all the same resource.
        if (StringUtils.isEmptyText(infoBean.getAvatar())) {
            RequestCreator request = picasso.load(defaultImgId);
            request.placeholder(defaultImgId);
            request.error(defaultImgId);
            request.into(ivAnchorPortrait);
        } else {
            RequestCreator request = picasso.load(infoBean.getAvatar());
            request.placeholder(defaultImgId);
            request.error(defaultImgId);
            request.into(ivAnchorPortrait);
        }
        tvAnchorName.setText(infoBean.getNickName());

        //view监听初始化
        //关闭按钮
        ivClose.setOnClickListener(v -> quickGreetsDialog.dismiss());
        //回调
        String btnMsg1 = "随机话术1";
        btn1.setText(btnMsg1);
        // Button 1 sends its label with "！" appended, while buttons 2 and 3 send their labels
        // unchanged. With a null listener, all three taps do nothing and the dialog stays open.
        btn1.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(quickGreetsDialog, btnMsg1 + "！");
            }
        });
        String btnMsg2 = "随机话术2";
        btn2.setText(btnMsg2);
        btn2.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(quickGreetsDialog, btnMsg2);
            }
        });
        String btnMsg3 = "随机话术3";
        btn3.setText(btnMsg3);
        btn3.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(quickGreetsDialog, btnMsg3);
            }
        });

        //弹窗窗口初始化
        Window dialogWindow = quickGreetsDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.CENTER);
        }

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        quickGreetsDialog.addContentView(quickGreetsView, params);
        quickGreetsDialog.setContentView(quickGreetsView);
        // Outside taps are ignored. The close icon, or back through the Dialog's default
        // cancelable setting, closes it.
        quickGreetsDialog.setCanceledOnTouchOutside(false);
        quickGreetsDialog.show();
    }

    /**
     * Receives the text from the greeting and template-name editors after trimming. These dialogs
     * call it only when that text is non-empty.
     */
    public interface TextEditCallback {
        public void onConfirm(String txt);
    }

    /**
     * Centered greeting text editor in the BottomSheetEdit style. It is 72% of the metrics width
     * wide and cannot be closed by an outside touch. Confirmed text goes to callback, after which
     * the dialog closes.
     */
    public static void showGreetingEditDialog(TextEditCallback callback) {
        Activity activity = ActivityStackManager.getInstance().getActivity();

        final Dialog greetingEditDialog = new Dialog(activity, R.style.BottomSheetEdit);
        View editView = LayoutInflater.from(activity).inflate(R.layout.dialog_greeting_txt_edit_view, null);

        Window dialogWindow = greetingEditDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.CENTER);
        }

        EditText etTxt = editView.findViewById(R.id.et_txt);
        Button tvDialogLeft = editView.findViewById(R.id.tv_dialog_left);
        Button tvDialogRight = editView.findViewById(R.id.tv_dialog_right);

        // Cancel hides the keyboard through UserManager and then dismisses. The dismiss listener
        // below hides it again through InputMethodManager, so cancel covers both paths.
        tvDialogLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().hideKeyboard();
                greetingEditDialog.dismiss();
            }
        });

        tvDialogRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, confirm does nothing and the dialog stays open. Input is
                // trimmed first, so " hi " is passed as "hi", and whitespace-only input shows the
                // empty-content toast without closing.
                if (null != callback) {
                    String txt = etTxt.getText().toString().trim();
                    if (TextUtils.isEmpty(txt)) {
                        ToastUtils.showToast("添加的内容不能为空");
                    } else {
                        callback.onConfirm(txt);
                        greetingEditDialog.dismiss();
                    }
                }
            }
        });

        // Every dismissal, from either button or otherwise, hides the soft keyboard.
        greetingEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        });

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        greetingEditDialog.addContentView(editView, params);
        greetingEditDialog.setContentView(editView);
        greetingEditDialog.setCanceledOnTouchOutside(false);
        // The width is applied after content is attached and before show. It uses the same 72%
        // rule as the other centered editors.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtils.getMetricsWidth() * 0.72f);
        dialogWindow.setAttributes(lp);
        greetingEditDialog.show();
    }

    /**
     * Shows a welcome-reward dialog built from the edit-user-info result stored in UserManager,
     * and returns without showing anything when none is stored. The stored value is cleared right
     * after it is read, so a second call returns early until a new value is set.
     */
    public static void showNewUserRegisterDialog() {
        EditUserInfoResultBean editUserInfoResultBean = UserManager.getInstance().getEditUserInfo();
        if (null == editUserInfoResultBean) {
            return;
        }

        Activity activity = ActivityStackManager.getInstance().getActivity();

        final Dialog newUserRegisterDialog = new Dialog(activity, R.style.AppCompat_Dialog);
        View newUserRegisterView = LayoutInflater.from(activity).inflate(R.layout.dialog_new_user_register_view, null);

        ImageView ivMoney = newUserRegisterView.findViewById(R.id.iv_money);
        TextView tvMoney = newUserRegisterView.findViewById(R.id.tv_money);
        ImageView ivVipTime = newUserRegisterView.findViewById(R.id.iv_vip_time);
        TextView tvVip = newUserRegisterView.findViewById(R.id.tv_vip);

        long currencyNumber = 0;
        String vipTime = "";
        if (null != editUserInfoResultBean) {
            currencyNumber = editUserInfoResultBean.getCurrencyNumber();
            vipTime = editUserInfoResultBean.getVipTime();
        }

        // The coin row is hidden when the count is 0. Otherwise MessageFormat formats the int-cast
        // count with locale grouping, so 1500 shows as "1,500聊币" in a locale that groups with
        // commas.
        ivMoney.setVisibility((0 == currencyNumber) ? View.GONE : View.VISIBLE);
        tvMoney.setVisibility((0 == currencyNumber) ? View.GONE : View.VISIBLE);
        if (0 != currencyNumber) {
            tvMoney.setText(MessageFormat.format("{0}聊币", ((int) currencyNumber)));
        }
        // The VIP row is hidden when vipTime is empty or "0". Otherwise vipTime has to be a
        // decimal integer string, because Integer.parseInt throws NumberFormatException on
        // anything else. For example, "30" shows "30天会员" while "7.5" throws.
        ivVipTime.setVisibility((StringUtils.isEmptyText(vipTime) || TextUtils.equals("0", vipTime)) ? View.GONE : View.VISIBLE);
        tvVip.setVisibility((StringUtils.isEmptyText(vipTime) || TextUtils.equals("0", vipTime)) ? View.GONE : View.VISIBLE);
        if (!(StringUtils.isEmptyText(vipTime) || TextUtils.equals("0", vipTime))) {
            tvVip.setText(MessageFormat.format("{0}天会员", Integer.parseInt(vipTime)));
        }

        //清空已读取的用户信息
        UserManager.getInstance().setEditUserInfo(null);

        //弹窗窗口初始化
        Window dialogWindow = newUserRegisterDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.CENTER);
        }

        // The register button only dismisses. Outside taps are disabled below, so this button or
        // back closes the dialog.
        newUserRegisterView.findViewById(R.id.iv_register_btn).setOnClickListener(view -> {
            newUserRegisterDialog.dismiss();
        });

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        newUserRegisterDialog.addContentView(newUserRegisterView, params);
        newUserRegisterDialog.setContentView(newUserRegisterView);
        newUserRegisterDialog.setCanceledOnTouchOutside(false);
        newUserRegisterDialog.show();
    }

    /**
     * Like showListDialog, but it colors the items per level through getLevelColors and keeps the
     * navigation bar hidden while the sheet is up.
     */
    public static void showOptionListDialog(List<String> items, int levelNo, ItemClickListener listener) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        BottomListDialog.Builder builder = new BottomListDialog.Builder(activity);
        builder.setItems(items);
        builder.setColors(getLevelColors(levelNo));
        builder.setListener(listener);
        final BottomListDialog bottomListDialog = builder.build();
        Window window = bottomListDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getMetricsWidth();    //设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The navigation bar is hidden as soon as the window is set up. The system clears
        // HIDE_NAVIGATION when the user interacts with the screen, so the listener below puts the
        // flags back on every visibility change.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            int uiOptions;
            // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from KITKAT (API 19) on. Older versions use
            // LOW_PROFILE together with the same layout and hide flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }

            // The flags go on the sheet's own decor view, not the activity's, so only the dialog
            // window goes immersive.
            bottomListDialog.getWindow().getDecorView()
                    .setSystemUiVisibility(uiOptions);
        });
        window.setAttributes(lp);
        bottomListDialog.show();
    }

    /**
     * Returns three color resource ids for the option list. Level 1 makes the second entry
     * base_color_pink_3, and any other level makes it black. The first entry is black and the
     * third gray_5 in both cases. A fresh array is built on each call.
     */
    public static int[] getLevelColors(int levelNo) {
        if (levelNo == 1) {
            return new int[]{R.color.base_color_black, R.color.base_color_pink_3, R.color.base_color_gray_5};
        } else {
            return new int[]{R.color.base_color_black, R.color.base_color_black, R.color.base_color_gray_5};
        }
    }

    /**
     * 一键获取权限
     */
    public static void showOneKeyPermissionDialog(Context activity, SelectCallback<String> mCallback) {
        // Uses the passed Context as host instead of the activity stack, while the layout is
        // inflated through Utils.getContext(). The result is a centered dialog at 72% width that
        // outside touches cannot close.
        final Dialog repairDialog = new Dialog(activity);
        View repairView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.dialog_one_key_permission, null);

        Window dialogWindow = repairDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.CENTER);
        }

        ImageView ivClose = repairView.findViewById(R.id.iv_delete);
        ivClose.setOnClickListener(view -> repairDialog.dismiss());

        ImageButton ibOneKey = repairView.findViewById(R.id.ib_one_key);
        // The callback receives the fixed string "点击". The dialog dismisses only when a callback
        // is set, so with a null callback the button tap leaves it open.
        ibOneKey.setOnClickListener(view -> {
            if (mCallback != null) {
                mCallback.onSelect("点击");
                repairDialog.dismiss();
            }
        });
        ibOneKey.setClickable(true);

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        repairDialog.addContentView(repairView, params);
        repairDialog.setContentView(repairView);
        repairDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtils.getMetricsWidth() * 0.72f);
        dialogWindow.setAttributes(lp);
        repairDialog.show();
    }

    /**
     * Outcome of the save in showRemarkEditDialog. onSaved gets the trimmed remark after the
     * server call succeeds, and onCancel runs when the call reports an error.
     */
    public interface RemarkCallback {

        void onCancel();

        void onSaved(String remark);
    }

    /**
     * Remark editor that neither back nor an outside touch can close, only its two buttons. Saving
     * posts the remark for ChatCallManager's current target user through
     * ApiClient.addAnchorRemark.
     */
    public static void showRemarkEditDialog(RemarkCallback callback) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        final Dialog remarkDialog = new Dialog(activity);
        View remarkView = LayoutInflater.from(activity).inflate(R.layout.dialog_note_view, null);

        EditText etName = remarkView.findViewById(R.id.et_name);
        Button tvDialogLeft = remarkView.findViewById(R.id.tv_dialog_left);
        Button tvDialogRight = remarkView.findViewById(R.id.tv_dialog_right);

        tvDialogLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkDialog.dismiss();
            }
        });

        tvDialogRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed empty input returns silently and keeps the dialog open, so no request is
                // sent for blank remarks.
                String remark = etName.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    return;
                }
                AddAnchorRemarkRequestBean addAnchorRemarkRequestBean = new AddAnchorRemarkRequestBean();
                addAnchorRemarkRequestBean.setAnchorRemark(remark);

                // String.valueOf followed by Long.parseLong turns the target id into a long,
                // whatever type getTargetUserId returns. A non-numeric value throws
                // NumberFormatException before any request is sent.
                long targetId = Long.parseLong(String.valueOf(ChatCallManager.getInstance().getTargetUserId()));
                addAnchorRemarkRequestBean.setAnchorUserId(targetId);

                // The request is only started here. The dialog is dismissed just below without
                // waiting, so onSaved or onCancel arrives after it has closed.
                ApiClient.getInstance().addAnchorRemark(addAnchorRemarkRequestBean, new ApiClient.ResultCallback<NetBaseResponseBean>() {
                    @Override
                    public void onNext(@NonNull NetBaseResponseBean result) {
                        LogUtils.log("点击修改备注名字:" + JsonUtils.toJson(result));
                        if (callback != null) {
                            callback.onSaved(remark);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hides the keyboard with the EditText's window token and the dialog's
                        // context, both still held by this callback after dismissal.
                        InputMethodManager imm = (InputMethodManager) remarkDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    @Override
                    public void onError(String errorInfo) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        LogUtils.log("errorInfo:" + errorInfo);
                    }
                });
                remarkDialog.dismiss();
            }
        });


        remarkDialog.setCancelable(false);
        remarkDialog.setCanceledOnTouchOutside(false);
        remarkDialog.setContentView(remarkView);
        remarkDialog.show();
    }

    /**
     * Creates the upgrade dialog on the passed activity, centers it and sets dialog_upgrade as its
     * content, but does not show it. The caller shows it and can keep the reference.
     */
    public static UpgradeDialog createUpgradeDialog(Activity activity, AppVersionResultBean bean) {
        UpgradeDialog upgradeDialog = new UpgradeDialog(activity, bean);
        upgradeDialog.getWindow().setGravity(Gravity.CENTER);//可以设置dialog显示的位置
        upgradeDialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_upgrade, null));
        return upgradeDialog;
    }

    public static void showWithdrawResultDialog(boolean isSuccess) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        Dialog dialog = new Dialog(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_exchange_view, null);
        ImageView ivPayResultIcon = dialogView.findViewById(R.id.iv_pay_result_icon);
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        TextView tvTipsTitle = dialogView.findViewById(R.id.tv_tips_title);
        TextView tvTips = dialogView.findViewById(R.id.tv_tips);

        // Each of the title, icon and body text switches on isSuccess, so one layout serves both
        // outcomes.
        tvTipsTitle.setText(isSuccess ? "提现成功" : "提现失败");
        ivPayResultIcon.setImageResource(isSuccess ? R.drawable.icon_pay_success : R.drawable.icon_pay_fail);
        tvTips.setText(isSuccess ? "最快24小时内到账\n若未及时到账请联系工会长" : "账号异常，请联系工会长！");

        // On success, closing also finishes the activity that was on top of the stack when this
        // method ran. On failure, closing only dismisses.
        ivClose.setOnClickListener(view -> {
            if (isSuccess) {
                activity.finish();
            }
            dialog.dismiss();
        });

        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Same flow as showGreetingEditDialog with the template-name layout and its own empty-name
     * toast. It has the same trimming, null-callback behaviour, keyboard hiding and 72% width.
     */
    public static void showTemplateNameEditDialog(TextEditCallback callback) {
        Activity activity = ActivityStackManager.getInstance().getActivity();

        final Dialog greetingEditDialog = new Dialog(activity, R.style.BottomSheetEdit);
        View editView = LayoutInflater.from(activity).inflate(R.layout.dialog_greeting_edit_template_name_view, null);

        Window dialogWindow = greetingEditDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.CENTER);
        }

        EditText etTxt = editView.findViewById(R.id.et_txt);
        Button tvDialogLeft = editView.findViewById(R.id.tv_dialog_left);
        Button tvDialogRight = editView.findViewById(R.id.tv_dialog_right);

        tvDialogLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().hideKeyboard();
                greetingEditDialog.dismiss();
            }
        });

        tvDialogRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    String txt = etTxt.getText().toString().trim();
                    if (TextUtils.isEmpty(txt)) {
                        ToastUtils.showToast("模板名称不能为空");
                    } else {
                        callback.onConfirm(txt);
                        greetingEditDialog.dismiss();
                    }
                }
            }
        });

        // Hides the soft keyboard on every dismissal, whether from confirm, cancel or back, using
        // the host activity's decor window token.
        greetingEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        });

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        greetingEditDialog.addContentView(editView, params);
        greetingEditDialog.setContentView(editView);
        greetingEditDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtils.getMetricsWidth() * 0.72f);
        dialogWindow.setAttributes(lp);
        greetingEditDialog.show();
    }

    /**
     * Shows the one-click greeting dialog right away; identical to showStarDialog.
     */
    public static void showStarDialogNow(@NonNull StarCallback callback) {
        showStarDialog(callback);
    }

    /**
     * Records the current time per user id before showing the one-click greeting dialog, so the
     * stored time marks the last prompt even if the user sends no greeting.
     */
    public static void showStarDialog(@NonNull StarCallback callback) {
        //保存评分弹窗提醒的时间
        PrefsStore.getDefault().putString("key_app_star_dialog_time" + UserManager.getInstance().getUserInfo().getUserId(), String.valueOf(System.currentTimeMillis()));

        // The timestamp stored just above is keyed by user id, so user 42 writes
        // "key_app_star_dialog_time42". getUserInfo has to be non-null at that point. The dialog
        // is then shown through the current activity's platform FragmentManager under the tag
        // "star".
        StarDialog mStarDialog = new StarDialog();
        mStarDialog.setCallback(callback);
        mStarDialog.show(ActivityStackManager.getInstance().getActivity().getFragmentManager(), "star");
    }

    /**
     * Centered notice with content fixed at 259 dp wide. Outside touches do not close it.
     * dismissListener runs on every dismissal, including the one from the confirm button.
     */
    public static void showUploadPortraitNotice(DialogInterface.OnDismissListener dismissListener) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        Dialog dialog = new Dialog(activity);
        View repairView = LayoutInflater.from(activity).inflate(R.layout.dialog_upload_portrait_notice, null);
        repairView.findViewById(R.id.btn_confirm).setOnClickListener((v) -> {
            dialog.dismiss();
        });

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        DensityUtils.dpToPx(Utils.getContext(), 259f),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.CENTER);
        }

        dialog.addContentView(repairView, params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * Sets the static UserManager.vipPopupShown flag before showing a pink low-balance confirm.
     * The left handler is empty, so that button does only what ModifyChangedDialog does on its
     * own.
     */
    public static void showRechargeDialog() {
        UserManager.vipPopupShown = true;
        showPinkConfirmDialog("您的聊币余额不足，请充值", "再想想", "去充值", new DialogClickListener() {
            @Override
            public void leftClick() {
            }

            @Override
            public void rightClick() {
                // The top activity's simple class name is passed to openChatCoinPurchase, so the
                // purchase flow receives the name of the screen it was opened from.
                UserManager.getInstance().openChatCoinPurchase(Utils.getTopActivity().getClass().getSimpleName());
            }
        });
    }

    /**
     * Centered confirm, 72% of the metrics width, for starting a video chat with the given anchor.
     * Both buttons dismiss first and then call the listener if one is set. A null anchorDetailBean
     * leaves the avatar and text as the layout defines them.
     */
    public static void showMatchChatDialog(AnchorDetailBean anchorDetailBean, DialogClickListener listener) {
        Activity activity = ActivityStackManager.getInstance().getActivity();

        final Dialog matchChatDialog = new Dialog(activity, R.style.AppCompat_Dialog);
        View matchChatView = LayoutInflater.from(activity).inflate(R.layout.dialog_match_chat_view, null);

        Window dialogWindow = matchChatDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.CENTER);
        }

        ImageView iv_avatar = matchChatView.findViewById(R.id.iv_avatar);
        TextView tvContent = matchChatView.findViewById(R.id.tv_content);
        Button tvDialogLeft = matchChatView.findViewById(R.id.tv_dialog_left);
        Button tvDialogRight = matchChatView.findViewById(R.id.tv_dialog_right);

        if (null != anchorDetailBean) {
            // The placeholder depends on the anchor's sex code: isZeroCode true gives
            // icon_default_man, otherwise icon_default_woman.
            Glide.with(iv_avatar).load(anchorDetailBean.getAvatar())
                    .apply(new RequestOptions().placeholder(UserManager.getInstance().isZeroCode(anchorDetailBean.getSex()) ? R.drawable.icon_default_man : R.drawable.icon_default_woman))
                    .into(iv_avatar);
            int nameLength;
            if (TextUtils.isEmpty(anchorDetailBean.getNickName())) {
                nameLength = 0;
            } else {
                nameLength = anchorDetailBean.getNickName().length();
            }
            SpannableStringBuilder content = new SpannableStringBuilder();
            content.append("确定要和[" + anchorDetailBean.getNickName() + "]视频吗?");
            // The span starts at 4, the length of "确定要和", and covers the bracketed name. For
            // example, "Amy" (3 chars) colors indexes 4 to 9, which is "[Amy]", and an empty name
            // colors "[]" at 4 to 6. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end
            // take the color too.
            content.setSpan(
                    new ForegroundColorSpan(matchChatView.getResources().getColor(R.color.base_color_pink_10)),
                    4,
                    4 + nameLength + 2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
            tvContent.setText(content);
        }

        tvDialogLeft.setOnClickListener(new ClickAction() {
            @Override
            public void onAction() {
                matchChatDialog.dismiss();
                if (listener != null) {
                    listener.leftClick();
                }
            }
        });

        tvDialogRight.setOnClickListener(new ClickAction() {
            @Override
            public void onAction() {
                matchChatDialog.dismiss();
                if (listener != null) {
                    listener.rightClick();
                }
            }
        });

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        matchChatDialog.addContentView(matchChatView, params);
        matchChatDialog.setContentView(matchChatView);
        matchChatDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtils.getMetricsWidth() * 0.72f);
        dialogWindow.setAttributes(lp);
        matchChatDialog.show();
    }

    /**
     * 在线主播推荐弹窗
     */
    public static void showEvaluateAnchorDialog(ChatEvaluationResultBean chatEvaluationResultBean) {
        //弹窗参数非空处理
        if (null == chatEvaluationResultBean) {
            return;
        }

        // Returns without showing anything when the bean or its anchor list is null. An empty list
        // still shows the dialog, with the nobody message.
        List<ChatEvaluationResultBean.OnlineAnchorBean> onlineAnchorBeans = chatEvaluationResultBean.getOnlineAnchor();
        if (null == onlineAnchorBeans) {
            return;
        }

        int size = onlineAnchorBeans.size();

        Activity activity = ActivityStackManager.getInstance().getActivity();
        final Dialog evaluateAnchorDialog = new Dialog(activity, R.style.AppCompat_Dialog);
        View evaluateAnchorView = LayoutInflater.from(activity).inflate(R.layout.dialog_evaluate_anchor_view, null);

        ImageView ivClose = evaluateAnchorView.findViewById(R.id.iv_close);
        TextView tvNoAnchorTips = evaluateAnchorView.findViewById(R.id.tv_no_anchor_tips);
        CircleImageView ivAnchorIcon1 = evaluateAnchorView.findViewById(R.id.iv_anchor_icon_1);
        TextView tvAnchorName1 = evaluateAnchorView.findViewById(R.id.tv_anchor_name_1);
        ImageView ivSendVideo1 = evaluateAnchorView.findViewById(R.id.iv_send_video_1);
        CircleImageView ivAnchorIcon2 = evaluateAnchorView.findViewById(R.id.iv_anchor_icon_2);
        TextView tvAnchorName2 = evaluateAnchorView.findViewById(R.id.tv_anchor_name_2);
        ImageView ivSendVideo2 = evaluateAnchorView.findViewById(R.id.iv_send_video_2);
        CircleImageView ivAnchorIcon3 = evaluateAnchorView.findViewById(R.id.iv_anchor_icon_3);
        TextView tvAnchorName3 = evaluateAnchorView.findViewById(R.id.tv_anchor_name_3);
        ImageView ivSendVideo3 = evaluateAnchorView.findViewById(R.id.iv_send_video_3);

        tvNoAnchorTips.setVisibility((size == 0) ? View.VISIBLE : View.GONE);
        ChatEvaluationResultBean.OnlineAnchorBean anchorBean1 = null;
        ChatEvaluationResultBean.OnlineAnchorBean anchorBean2 = null;
        ChatEvaluationResultBean.OnlineAnchorBean anchorBean3 = null;
        // A size of 0 hides all three slots and shows nobodyMsg, and 1 or 2 hide the unused slots.
        // 3 or more fill all three slots from the first three entries and ignore the rest, so 5
        // anchors show entries 0 to 2.
        switch (size) {
            case 0:
                ivAnchorIcon1.setVisibility(View.GONE);
                tvAnchorName1.setVisibility(View.GONE);
                ivSendVideo1.setVisibility(View.GONE);
                ivAnchorIcon2.setVisibility(View.GONE);
                tvAnchorName2.setVisibility(View.GONE);
                ivSendVideo2.setVisibility(View.GONE);
                ivAnchorIcon3.setVisibility(View.GONE);
                tvAnchorName3.setVisibility(View.GONE);
                ivSendVideo3.setVisibility(View.GONE);
                if (null != chatEvaluationResultBean) {
                    tvNoAnchorTips.setText(chatEvaluationResultBean.getNobodyMsg());
                }
                break;
            case 1:
                anchorBean1 = onlineAnchorBeans.get(0);
                ivAnchorIcon2.setVisibility(View.GONE);
                tvAnchorName2.setVisibility(View.GONE);
                ivSendVideo2.setVisibility(View.GONE);
                ivAnchorIcon3.setVisibility(View.GONE);
                tvAnchorName3.setVisibility(View.GONE);
                ivSendVideo3.setVisibility(View.GONE);
                break;
            case 2:
                anchorBean1 = onlineAnchorBeans.get(0);
                anchorBean2 = onlineAnchorBeans.get(1);
                ivAnchorIcon3.setVisibility(View.GONE);
                tvAnchorName3.setVisibility(View.GONE);
                ivSendVideo3.setVisibility(View.GONE);
                break;
            default:
                anchorBean1 = onlineAnchorBeans.get(0);
                anchorBean2 = onlineAnchorBeans.get(1);
                anchorBean3 = onlineAnchorBeans.get(2);
                break;
        }
        Picasso picasso = ImageLoader.getInstance().getPicasso();
        // Avatar loading, names and video buttons are gated on slot visibility. This relies on the
        // switch above having hidden every slot without a bean, because a visible slot's bean is
        // dereferenced.
        if (ivAnchorIcon1.getVisibility() == View.VISIBLE) {
            RequestCreator request = picasso.load(anchorBean1.getAvatar());
            request.error(R.drawable.icon_default_woman);
            request.placeholder(R.drawable.icon_default_woman);
            request.into(ivAnchorIcon1);
        }
        if (ivAnchorIcon2.getVisibility() == View.VISIBLE) {
            RequestCreator request = picasso.load(anchorBean2.getAvatar());
            request.error(R.drawable.icon_default_woman);
            request.placeholder(R.drawable.icon_default_woman);
            request.into(ivAnchorIcon2);
        }
        if (ivAnchorIcon3.getVisibility() == View.VISIBLE) {
            RequestCreator request = picasso.load(anchorBean3.getAvatar());
            request.error(R.drawable.icon_default_woman);
            request.placeholder(R.drawable.icon_default_woman);
            request.into(ivAnchorIcon3);
        }

        // Appending "" turns a null nickname into the text "null" rather than passing null to
        // setText.
        if (tvAnchorName1.getVisibility() == View.VISIBLE && (anchorBean1 != null)) {
            tvAnchorName1.setText(anchorBean1.getNickName() + "");
        }
        if (tvAnchorName2.getVisibility() == View.VISIBLE && (anchorBean2 != null)) {
            tvAnchorName2.setText(anchorBean2.getNickName() + "");
        }
        if (tvAnchorName3.getVisibility() == View.VISIBLE && (anchorBean3 != null)) {
            tvAnchorName3.setText(anchorBean3.getNickName() + "");
        }

        //关闭按钮
        ivClose.setOnClickListener(v -> {
            // Nothing is done once the host activity is finishing or destroyed, so a late tap does
            // not act on a closing window.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            if (evaluateAnchorDialog != null) {
                evaluateAnchorDialog.dismiss();
            }
        });
        if (ivSendVideo1.getVisibility() == View.VISIBLE) {
            // The copy is needed because anchorBean1 is reassigned in the switch, which stops it
            // being effectively final, and a lambda cannot capture it directly.
            ChatEvaluationResultBean.OnlineAnchorBean finalAnchorBean1 = anchorBean1;
            ivSendVideo1.setOnClickListener(view -> {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                if (null != finalAnchorBean1) {
                    // Starts a video call to this anchor through ChatCallManager from the host
                    // activity, then closes the recommendation dialog.
                    ChatCallManager.getInstance().requestCall(activity, finalAnchorBean1.getUserId(), finalAnchorBean1.getImAccount(), false, ChatCallManager.TYPE_VIDEO);
                }
                if (evaluateAnchorDialog != null) {
                    evaluateAnchorDialog.dismiss();
                }
            });
        }
        if (ivSendVideo2.getVisibility() == View.VISIBLE) {
            ChatEvaluationResultBean.OnlineAnchorBean finalAnchorBean2 = anchorBean2;
            ivSendVideo2.setOnClickListener(view -> {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                if (null != finalAnchorBean2) {
                    ChatCallManager.getInstance().requestCall(activity, finalAnchorBean2.getUserId(), finalAnchorBean2.getImAccount(), false, ChatCallManager.TYPE_VIDEO);
                }
                if (evaluateAnchorDialog != null) {
                    evaluateAnchorDialog.dismiss();
                }
            });
        }
        if (ivSendVideo3.getVisibility() == View.VISIBLE) {
            ChatEvaluationResultBean.OnlineAnchorBean finalAnchorBean3 = anchorBean3;
            ivSendVideo3.setOnClickListener(view -> {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                if (null != finalAnchorBean3) {
                    ChatCallManager.getInstance().requestCall(activity, finalAnchorBean3.getUserId(), finalAnchorBean3.getImAccount(), false, ChatCallManager.TYPE_VIDEO);
                }
                if (evaluateAnchorDialog != null) {
                    evaluateAnchorDialog.dismiss();
                }
            });
        }

        //弹窗窗口初始化
        Window dialogWindow = evaluateAnchorDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.CENTER);
        }

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        evaluateAnchorDialog.addContentView(evaluateAnchorView, params);
        evaluateAnchorDialog.setContentView(evaluateAnchorView);
        // Outside taps do not close it. The close icon, a video button or back does.
        evaluateAnchorDialog.setCanceledOnTouchOutside(false);
        evaluateAnchorDialog.show();
    }

}
