/*
 * Shows a full-screen VIP prompt with the caller's tips text, a fixed promotional line with one
 * enlarged character, and two buttons. The VIP button starts a purchase call tagged with the top
 * activity's name and dismisses the dialog; the cancel button only dismisses it.
 */
package app.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qw.commonutilslib.Utils;

import app.api.IdRes2;
import app.api.ResourceLayout;
import app.api.UserManager;
import app.device.ScreenUtils;

public class VipDialog extends BaseDialog {
    public TextView tipsView;
    public String tips;
    public TextView bottomTipsView;
    public Button vipButton;
    public Button cancelButton;

    public VipDialog(@NonNull Context context, String tips) {
        super(context);
        this.tips = tips;
    }

    @Override
    public int getLayoutId() {
        return ResourceLayout.dialog_vip;
    }

    @Override
    public void initViews() {
        tipsView = findViewById(IdRes2.tv_tips);
        bottomTipsView = findViewById(IdRes2.tv_bottom_tips);
        vipButton = findViewById(IdRes2.tv_vip_dialog_vip);
        cancelButton = findViewById(IdRes2.tv_vip_dialog_cancel);
        setClickListeners(vipButton, cancelButton);
        // A null or empty tips string is shown as empty text.
        tipsView.setText(TextUtils.isEmpty(tips)?"":tips);
        setupBottomTips();

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The window attributes are changed in initViews, after the content has been set, so that
        // the window covers the whole screen.
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = ScreenUtils.getScreenHeight();
        dialogWindow.setAttributes(lp);
    }

    /**
     * 开通vip
     */
    public final void openVip() {
        // Passes the simple class name of the top activity, so the value depends on which activity
        // is in front when the button is tapped.
        UserManager.getInstance().openVipPurchase(Utils.getTopActivity().getClass().getSimpleName());

    }

    public final void setupBottomTips(){
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("开通VIP享9大特权，你值得拥有！");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        // The span covers only the digit at index 6 (the end index 7 is exclusive); the second
        // constructor argument, true, makes the size 15 dip rather than 15 pixels.
        ssb.setSpan(ass, 6, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        bottomTipsView.setText(ssb);
    }
    @Override
    public void onClick(View v) {
        if (v == vipButton) {
            openVip();
            dismiss();
        } else if (v == cancelButton) {
            dismiss();
        }
    }
}
