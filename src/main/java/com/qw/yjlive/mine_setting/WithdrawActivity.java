/*
 * Shows the withdraw screen with a title bar stretched under the status bar. Back closes the
 * screen and the right title opens WithdrawLogActivity.
 */
package com.qw.yjlive.mine_setting;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hyphenate.easeui.R;
import com.qw.yjlive.BaseActivity;

import app.api.StatusBarUtils;

public class WithdrawActivity extends BaseActivity {

    public FrameLayout titleContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void findView(View view) {
        titleContainer = view.findViewById(R.id.fl_title_bar);
        // The bar grows by the status-bar height and is padded by the same amount, so its content
        // sits below the status bar. For example, a 48px bar with a 24px status bar becomes 72px
        // with 24px of top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight1 = StatusBarUtils.getStatusBarHeight(getAppContext());

            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) titleContainer.getLayoutParams();
            param.height += statusBarHeight1;
            titleContainer.setLayoutParams(param);
            titleContainer.setPadding(0, statusBarHeight1, 0, 0);
        }

        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_title_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_title_right) {
            goToActivity(WithdrawLogActivity.class);
        }
    }

    /**
     * Returns false; the title bar itself is padded by the status-bar height in findView.
     */
    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void loadData() {

    }
}
