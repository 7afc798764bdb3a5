package com.hyphenate.easeui.hx;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.easeui.R;

/**
 * Base of the chat and call screens. Unlike com.qw.yjlive.BaseActivity it inflates nothing: each
 * screen calls setContentView itself. onCreate only sets up the status bar.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
    }

    /**
     * With fitsSystemWindows the status bar takes the page background colour; without it the bar
     * is transparent and the content (e.g. the video) draws beneath it.
     */
    public void initWindow() {
        ImmersionBar.with(this)
                .fitsSystemWindows(fitsSystemWindows())
                .statusBarColor(fitsSystemWindows() ? R.color.home_bg_color : android.R.color.transparent)
                .statusBarDarkFont(true, 0.4f)
                .keyboardEnable(keyboardEnable())
                .init();
    }

    public boolean fitsSystemWindows() {
        return true;
    }

    /**
     * 是否输入法显示调整
     */
    public boolean keyboardEnable() {
        return true;
    }
}
