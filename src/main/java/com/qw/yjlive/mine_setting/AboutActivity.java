package com.qw.yjlive.mine_setting;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.qw.commonutilslib.bean.AppVersionResultBean;
import com.qw.commonutilslib.widget.ListItemView;
import com.hyphenate.easeui.R;
import com.qw.yjlive.BaseActivity;

import app.api.PrefsStore;
import app.api.UserManager;
import app.device.AppUtils;
import app.util.JsonUtils;

public class AboutActivity extends BaseActivity {
    public ListItemView versionItem;
    public ListItemView privacyItem;
    public ListItemView agreementItem;
    public TextView copyrightView;

    @Override
    public int getLayoutId() {
        return R.layout.me_about_activity;
    }

    @Override
    public void findView(View rooView) {
        privacyItem = rooView.findViewById(R.id.privacy_item);
        agreementItem = rooView.findViewById(R.id.agreement_item);
        copyrightView = rooView.findViewById(R.id.copyright_view);
        versionItem = rooView.findViewById(R.id.version_item);
        // The right-hand text of the version item is the installed version name from AppUtils, set
        // once when the views are bound.
        versionItem.setRightTitleStr(AppUtils.getVersionName(this));

        // The version-check flag acts as a one-shot guard here. The first tap clears it and starts
        // the version check, and later taps do nothing until back or onDestroy sets it to true
        // again.
        versionItem.setOnClickListener(v -> {
            if (UserManager.getInstance().isVersionCheckAllowed()) {
                UserManager.getInstance().setVersionCheckAllowed(false);
                checkAppVersion();
            }
        });

        privacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the page by title and address; simpleName is passed along as the caller's
                // name.
                UserManager.getInstance().openWebPage("隐私政策", "http://203.0.113.10/H5/privacy-policy.html", simpleName);
            }
        });

        agreementItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserManager.getInstance().openWebPage("用户协议", "http://203.0.113.10/H5/user-agreement.html", simpleName);
            }
        });

        copyrightView.setVisibility(UserManager.useWebPay ? View.INVISIBLE : View.VISIBLE);
        // The stored version answer is JSON kept in the default PrefsStore under the key
        // app_version_info; JsonUtils turns it into an AppVersionResultBean.
        AppVersionResultBean versionBean = JsonUtils.fromJson(PrefsStore.getDefault().getString("app_version_info"),AppVersionResultBean.class);
        // No version answer stored yet (or a null one stored as "null"): no copyright text.
        copyrightView.setText(versionBean == null ? "" : versionBean.getCopyright());
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().setVersionCheckAllowed(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only the back key re-arms the check, and every key event is still handed on to the base
        // class, which carries out the back action.
        if(KeyEvent.KEYCODE_BACK==keyCode){
            UserManager.getInstance().setVersionCheckAllowed(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
