/*
 * Shows the guide layout and waits for its start button, whose tap runs finishGuidance; loadData
 * has nothing to fetch.
 */
package com.qw.yjlive;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.hyphenate.easeui.R;
import com.qw.yjlive.login.LoginChooseMobActivity;

import app.api.PrefsStore;

/**
 * 引导页：首次启动时由启动页打开（偏好 show_guidance 为 false 时）。
 * 点击"立即体验"记下引导已看过，然后进入登录。
 */
public class GuidanceActivity extends BaseActivity {

    public Button startButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guidance;
    }

    @Override
    public boolean shouldListenMessages() {
        return false;
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void findView(View rootView) {
        startButton = rootView.findViewById(R.id.btn_guidance_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuidance();
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * 引导已看过：启动页以后直接检查登录状态；进入登录页
     */
    public final void finishGuidance() {
        // The flag is written before leaving, so the launch check sees the guide as seen even if
        // the app closes on the login screen.
        PrefsStore.getDefault().putBoolean("show_guidance", true);
        startActivity(new Intent(this, LoginChooseMobActivity.class));
        // Finishing removes the guide from the back stack, so Back on the login screen does not
        // return here.
        finish();
    }
}
