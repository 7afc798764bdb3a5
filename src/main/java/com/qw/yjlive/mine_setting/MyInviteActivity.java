/*
 * Invite screen that draws under the status bar. It extends its header container by the status bar
 * height and pads the container's top by the same amount, and its pocket button opens
 * WithdrawActivity.
 */
package com.qw.yjlive.mine_setting;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hyphenate.easeui.R;
import com.qw.yjlive.BaseActivity;

import app.api.StatusBarUtils;

public class MyInviteActivity extends BaseActivity {

    public FrameLayout container;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_invite;
    }

    @Override
    public void findView(View view) {
        container = view.findViewById(R.id.container);
        // The back icon goes through onBackPressed, so normal back handling applies.
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The layout must give the container a fixed pixel height, because the status bar height
        // is added to params.height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getAppContext());
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
            params.height += statusBarHeight;
            container.setLayoutParams(params);
            container.setPadding(0, statusBarHeight, 0, 0);
        }
        view.findViewById(R.id.bt_pocket).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pocket:
                goToActivity(WithdrawActivity.class);
                break;
        }
    }

    /**
     * Returns false from the base class hook; the status bar inset is applied by hand in findView.
     */
    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void loadData() {

    }
}
