/*
 * Splash screen that picks the first real screen after a short delay. loadData creates
 * MobLoginPresenter and pre-verifies. findView sets the theme, passes the main looper to
 * DemoHelper, sizes the cached background and then runs checkLoginState. checkLoginState reads two
 * preference flags and either opens guidance, opens the login chooser or loads the user detail to
 * choose between SexSelectActivity and HomeActivity. onResume preloads a ring sound and checks the
 * app version off the main thread, and onDestroy resets the presenter's listener.
 */
package com.qw.yjlive.login;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.DemoHelper;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.GuidanceActivity;
import com.qw.yjlive.home.HomeActivity;

import app.api.ActivityStackManager;
import app.api.PrefsStore;
import app.api.SoundPlayer;
import app.api.StatusBarUtils;
import app.api.UserManager;
import app.device.ScreenUtils;
import app.api.callback.DataCallback;
import app.login.MobLoginPresenter;

import java.io.File;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity {

    public MobLoginPresenter splashAd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void loadData() {
        // Kept in a field so onDestroy can reset its listener.
        splashAd = new MobLoginPresenter(this);
        splashAd.preVerify();
    }

    @Override
    public void findView(View v) {
        setTheme(R.style.AppTheme);
        DemoHelper.getInstance().initHandler(this.getMainLooper());

        // 动态处理启动页的大小
        loadSplashBackground(v);


        // The route check runs after the background is set up.
        checkLoginState();
    }

    @Override
    public boolean shouldListenMessages() {
        return false;
    }

    @Override
    public void initWindow() {
        // The window is made full screen before the status bar is set up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.setupStatusBar(this);
    }

    public final void checkLoginState(){
        // The checks run in a fixed order: guidance first, then auto_login, then the network. Both
        // flags default to false, so a fresh install always goes to GuidanceActivity.
        if(!PrefsStore.getDefault().getBoolean("show_guidance", false)){
            // Every route waits 2 * 1000 = 2000 ms, which keeps the splash on screen for two
            // seconds.
            postDelayedTask(new DelayedTask() {
                @Override
                public void doSomething() {
                    goToActivityAndFinish(GuidanceActivity.class);
                }
            }, 2 * 1000);
            return;
        }

        if(!PrefsStore.getDefault().getBoolean("auto_login", false)){
            postDelayedTask(new DelayedTask() {
                @Override
                public void doSomething() {
                    Bundle data = new Bundle();
                    // The target page is opened by class-name string with isSplash set to true.
                    // The splash then closes through finishAllActivities instead of finish.
                    data.putBoolean("isSplash",true);
                    ActivityStackManager.getInstance().startActivityByClassName("com.qw.yjlive.login.LoginChooseMobActivity", data, -1);
                    ActivityStackManager.getInstance().finishAllActivities();
                }
            }, 2 * 1000);
            return;
        }
        // This point is reached only when both flags are set; SexSelectActivity sets auto_login
        // after a saved sex.
        httpClient.loadUserDetail(new DataCallback<UserDetailInfoBean>(){
            @Override
            public void onResult(NetBaseResponseBean<UserDetailInfoBean> bean) {
                // The sex value is read when the reply arrives and captured for the delayed task.
                final String sex = bean.getData().getSex();
                postDelayedTask(new DelayedTask() {
                    @Override
                    public void doSomething() {

                        // Only "2" goes to SexSelectActivity; any other value, null included, goes
                        // home.
                        if (TextUtils.equals("2", sex)){
                            goToActivityAndFinish(SexSelectActivity.class);
                        }else {
                            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }, 2 * 1000);
            }

            @Override
            public void onMessage(String message) {
                // Only a non-empty failure message triggers the move to LoginActivity. A null or
                // empty message leaves the splash on screen. A refused session has already opened
                // the one-tap page and finished the splash (ResponseObserver), so nothing more opens.
                if (!TextUtils.isEmpty(message))
                    postDelayedTask(new DelayedTask() {
                        @Override
                        public void doSomething() {
                            // The isFinishing check skips the move if the splash is already
                            // closing within the two seconds.
                            if (!isFinishing()) goToActivityAndFinish(LoginActivity.class);
                        }
                    }, 2 * 1000);
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new thread is started on every onResume, so each resume preloads the sound and checks
        // the version again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.preload("raw/call_ring.mp3");
                checkAppVersion();
            }
        }).start();
    }

    /**
     * 启动页背景：存在缓存文件时按屏幕尺寸加载<br>兼容不同大小屏幕
     * @param parentView 页面根View
     */
    public final void loadSplashBackground(View parentView){

        ImageView viewSplash = parentView.findViewById(R.id.iv_splash);
        int sWidth = ScreenUtils.getScreenWidth();
        int sHeight = ScreenUtils.getScreenHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are used from this decode, giving the default drawable's
        // pixel size.
        BitmapFactory.decodeResource(getResources(), R.drawable.bg_splash, options);
        int splashDefaultWidth = options.outWidth;
        int splashDefaultHeight = options.outHeight;
        // Picks the larger scale so the image covers the screen. With a 1080x2340 screen and a
        // 1080x1920 image, the ratios are 1.0 and 1.21875, so the else branch runs and sWidth =
        // 1080*2340/1920 = 1316 while the height stays 2340.
        if ((sWidth * 1.0f) / splashDefaultWidth > (sHeight * 1.0f) / splashDefaultHeight) {
            sHeight = splashDefaultHeight * sWidth / splashDefaultWidth;
        } else {
            sWidth = splashDefaultWidth * sHeight / splashDefaultHeight;
        }
        // The cached entry may be a directory; in that case the first name that list() returns is
        // used, and an empty directory loads nothing.
        File splashFile = UserManager.getInstance().loadFile("key_splash_bg");
        if (splashFile != null){
            if (splashFile.isDirectory()){
                String[] li = splashFile.list();
                if (li != null && li.length>0){
                    splashFile = new File(splashFile.getAbsoluteFile() + "/" + li[0]);
                }else {
                    splashFile = null;
                }
            }
            // Files of 10 bytes or less are ignored, and viewSplash is left untouched.
            if (splashFile != null && splashFile.length()>10){
                picasso.load(splashFile)
                        .resize(sWidth, sHeight)
                        .into(viewSplash);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, so the user cannot leave the splash.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashAd != null){
            splashAd.resetListener();
        }

    }

}
