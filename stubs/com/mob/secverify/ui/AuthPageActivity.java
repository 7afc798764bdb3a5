/*
 * onCreate reads the UiSettings from SecVerify, falling back to a default-built set, builds the
 * whole page in code and then reports it through SecVerify.onPageCreated. User actions are handed
 * back to SecVerify: the close image and the back key call onUserCancel, the switch text calls
 * onOtherLogin, a checkbox change calls onCheckboxChanged, and the login button calls
 * onLoginClicked, but only while the checkbox is checked; otherwise a toast shows the uncheck
 * hint. A hidden checkbox starts checked, so hiding it never blocks sign-in. A size or offset
 * setting of 0 takes a built-in dp default; a value whose top byte is nonzero is read as a
 * resource id, and any other value as plain dp or sp, so 48 means 48 dp. The app's registered
 * views are detached from any old parent before being added, and again in onDestroy, ahead of
 * onPageDestroyed.
 */
package com.mob.secverify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.SecVerify;
import com.mob.secverify.datatype.UiSettings;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the auth page that
 * SecVerify.verify() opens. Built in code from the UiSettings the app set: the masked number, the
 * sign-in button, the agreement checkbox and text, the app's own views (CustomUIRegister) and a
 * close button. Views carry tags (TAG_*) so a run can find them.
 */
public class AuthPageActivity extends Activity {

    public static final String TAG_NUMBER = "secverify_number";
    public static final String TAG_LOGIN = "secverify_login";
    public static final String TAG_CHECKBOX = "secverify_checkbox";
    public static final String TAG_AGREEMENT = "secverify_agreement";
    public static final String TAG_CLOSE = "secverify_close";
    public static final String TAG_SWITCH = "secverify_switch";

    private CheckBox checkBox;
    private UiSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = SecVerify.getUiSettings();
        if (settings == null) {
            settings = new UiSettings.Builder().build();
        }
        setContentView(buildPage());
        SecVerify.onPageCreated(this);
    }

    private View buildPage() {
        Context context = this;
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (settings.getBackgroundImgId() != 0) {
            root.setBackgroundResource(settings.getBackgroundImgId());
        } else {
            root.setBackgroundColor(Color.WHITE);
        }

        if (!settings.isNavHidden()) {
            RelativeLayout nav = new RelativeLayout(context);
            if (!settings.isNavTransparent() && settings.getNavColorId() != 0) {
                nav.setBackgroundColor(color(settings.getNavColorId(), Color.WHITE));
            }
            RelativeLayout.LayoutParams navParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
            navParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (!settings.isNavCloseImgHidden()) {
                ImageView close = new ImageView(context);
                close.setTag(TAG_CLOSE);
                if (settings.getNavCloseImgId() != 0) {
                    close.setImageResource(settings.getNavCloseImgId());
                }
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SecVerify.onUserCancel(AuthPageActivity.this);
                    }
                });
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(dp(48), dp(48));
                p.addRule(RelativeLayout.CENTER_VERTICAL);
                nav.addView(close, p);
            }
            root.addView(nav, navParams);
        }

        if (!settings.isLogoHidden() && settings.getLogoImgId() != 0) {
            ImageView logo = new ImageView(context);
            logo.setImageResource(settings.getLogoImgId());
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    size(settings.getLogoWidth(), 80), size(settings.getLogoHeight(), 80));
            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
            p.topMargin = dp(100);
            root.addView(logo, p);
        }

        TextView number = new TextView(context);
        number.setTag(TAG_NUMBER);
        number.setText(SecVerify.getMaskedPhone());
        number.setTextColor(color(settings.getNumberColorId(), Color.BLACK));
        number.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize(settings.getNumberSizeId(), 20));
        root.addView(number, bottomParams(settings.getNumberOffsetBottomY(), 280,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button login = new Button(context);
        login.setTag(TAG_LOGIN);
        login.setText(settings.getLoginBtnTextId());
        login.setAllCaps(false);
        login.setTextColor(color(settings.getLoginBtnTextColorId(), Color.WHITE));
        login.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize(settings.getLoginBtnTextSize(), 16));
        if (settings.getLoginBtnImgId() != 0) {
            login.setBackgroundResource(settings.getLoginBtnImgId());
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });
        root.addView(login, bottomParams(settings.getLoginBtnOffsetBottomY(), 210,
                size(settings.getLoginBtnWidth(), 280), size(settings.getLoginBtnHeight(), 45)));

        if (!settings.isSwitchAccHidden()) {
            TextView other = new TextView(context);
            other.setTag(TAG_SWITCH);
            other.setText("其他方式登录");
            other.setTextColor(color(settings.getSwitchAccColorId(), Color.DKGRAY));
            other.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize(settings.getSwitchAccTextSize(), 14));
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SecVerify.onOtherLogin(AuthPageActivity.this);
                }
            });
            root.addView(other, bottomParams(settings.getSwitchAccOffsetBottomY(), 160,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        checkBox = new CheckBox(context);
        checkBox.setTag(TAG_CHECKBOX);
        checkBox.setChecked(settings.isCheckboxDefaultState() || settings.isCheckboxHidden());
        if (settings.getCheckboxImgId() != 0) {
            checkBox.setButtonDrawable(settings.getCheckboxImgId());
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SecVerify.onCheckboxChanged(isChecked);
            }
        });
        if (!settings.isAgreementHidden() || !settings.isCheckboxHidden()) {
            LinearLayout agreementRow = new LinearLayout(context);
            agreementRow.setOrientation(LinearLayout.HORIZONTAL);
            agreementRow.setGravity(Gravity.CENTER_VERTICAL);
            if (!settings.isCheckboxHidden()) {
                agreementRow.addView(checkBox, new LinearLayout.LayoutParams(dp(24), dp(24)));
            }
            if (!settings.isAgreementHidden()) {
                TextView agreement = new TextView(context);
                agreement.setTag(TAG_AGREEMENT);
                agreement.setText(agreementText());
                agreement.setTextColor(color(settings.getAgreementBaseTextColorId(), Color.GRAY));
                agreement.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize(settings.getAgreementTextSize(), 12));
                agreement.setMovementMethod(LinkMovementMethod.getInstance());
                agreementRow.addView(agreement, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            RelativeLayout.LayoutParams p = bottomParams(settings.getAgreementOffsetBottomY(), 23,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.leftMargin = size(settings.getAgreementOffsetX(), 30);
            p.rightMargin = size(settings.getAgreementOffsetRightX(), 30);
            root.addView(agreementRow, p);
        }

        if (!settings.isSloganHidden()) {
            TextView slogan = new TextView(context);
            slogan.setText("认证服务由" + operatorName() + "提供");
            slogan.setTextColor(color(settings.getSloganTextColor(), Color.GRAY));
            slogan.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize(settings.getSloganTextSize(), 12));
            root.addView(slogan, bottomParams(settings.getSloganOffsetY(), 180,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        final CustomViewClickListener clickListener = CustomUIRegister.getCustomViewClickListener();
        for (View custom : CustomUIRegister.getCustomizedUi()) {
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            if (clickListener != null) {
                custom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClick(v);
                    }
                });
            }
            root.addView(custom);
        }
        return root;
    }

    private void onLoginClick() {
        if (!checkBox.isChecked()) {
            String hint = settings.getAgreementUncheckHintText();
            Toast.makeText(this, hint == null ? "请阅读并勾选隐私协议" : hint, Toast.LENGTH_SHORT).show();
            return;
        }
        SecVerify.onLoginClicked(this);
    }

    @Override
    public void onBackPressed() {
        SecVerify.onUserCancel(this);
    }

    @Override
    protected void onDestroy() {
        // The app's views go back to no parent, so the next page can show them again.
        for (View custom : CustomUIRegister.getCustomizedUi()) {
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
        }
        SecVerify.onPageDestroyed(this);
        super.onDestroy();
    }

    private CharSequence agreementText() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(settings.getAgreementTextStart() == null ? "" : settings.getAgreementTextStart());
        String operator = SecVerify.getSimOperator();
        String operatorText = "CUCC".equals(operator) ? settings.getAgreementCuccText()
                : "CTCC".equals(operator) ? settings.getAgreementCtccText() : settings.getAgreementCmccText();
        appendLink(text, operatorText, null);
        appendLink(text, string(settings.getCusAgreementNameId1()), settings.getCusAgreementUrl1());
        appendLink(text, string(settings.getCusAgreementNameId2()), settings.getCusAgreementUrl2());
        text.append(settings.getAgreementTextEnd() == null ? "" : settings.getAgreementTextEnd());
        return text;
    }

    private void appendLink(SpannableStringBuilder text, String name, final String url) {
        if (name == null || name.length() == 0) {
            return;
        }
        int start = text.length();
        text.append(name);
        final int linkColor = color(settings.getAgreementColorId(), Color.BLUE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (url != null && url.length() > 0) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (RuntimeException ignored) {
                        // no browser
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private String operatorName() {
        String operator = SecVerify.getSimOperator();
        return "CUCC".equals(operator) ? "中国联通" : "CTCC".equals(operator) ? "中国电信" : "中国移动";
    }

    // ---- values of the settings ---------------------------------------------------------------

    private static boolean isResId(int value) {
        return (value >>> 24) != 0;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** A size: a dimension resource, else dp; the default (dp) when 0 or not found. */
    private int size(int value, int defaultDp) {
        if (value == 0) {
            return dp(defaultDp);
        }
        if (isResId(value)) {
            try {
                return getResources().getDimensionPixelSize(value);
            } catch (RuntimeException e) {
                return dp(defaultDp);
            }
        }
        return dp(value);
    }

    /** A text size in px: a dimension resource, else sp. */
    private float textSize(int value, int defaultSp) {
        int sp = value == 0 ? defaultSp : value;
        if (isResId(value)) {
            try {
                return getResources().getDimension(value);
            } catch (RuntimeException e) {
                sp = defaultSp;
            }
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private int color(int resId, int defaultColor) {
        if (resId == 0) {
            return defaultColor;
        }
        try {
            return getResources().getColor(resId);
        } catch (RuntimeException e) {
            return defaultColor;
        }
    }

    private String string(int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            return getString(resId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Placed from the bottom of the page, centred horizontally. */
    private RelativeLayout.LayoutParams bottomParams(int offset, int defaultDp, int width, int height) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p.bottomMargin = size(offset, defaultDp);
        return p;
    }
}
