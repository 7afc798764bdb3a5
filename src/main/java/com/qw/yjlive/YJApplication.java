package com.qw.yjlive;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.hyphenate.easeui.hx.DemoHelper;
import com.qw.commonutilslib.Utils;

import app.api.ActivityStackManager;

/**
 * The application named in the manifest: sets up what the code expects at start.
 */
public class YJApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        registerActivityLifecycleCallbacks(new StackCallbacks());
        // IM client (EMClient) and the incoming-call receiver.
        DemoHelper.getInstance().init(this);
    }

    /** Keeps ActivityStackManager's stack and current activity in step with the screens. */
    private static class StackCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStackManager.getInstance().pushActivity(activity);
            ActivityStackManager.getInstance().setCurrentActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityStackManager.getInstance().setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Screens that also push themselves stand in the stack twice: drop every entry.
            while (ActivityStackManager.activityStack.remove(activity)) {
                // removed one entry
            }
        }
    }
}
