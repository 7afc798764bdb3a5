/*
 * Downloads the animation frames for one gift type when started with that type in the
 * "extra_bundle" extra: it takes that type's combo list from UserManager and lets GiftFrameCache
 * download the frames it lacks. Every start, with or without a type, also fetches the video price.
 * Binding is not supported.
 */
package com.qw.yjlive;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.qw.commonutilslib.bean.GiftComboItemBean;

import app.api.GiftFrameCache;
import app.api.UserManager;

import java.util.List;

public class AppGlobalService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // -1 stands for "no type given", and in that case the frame download is skipped.
                int key = bundle.getInt("extra_bundle", -1);
                if (key != -1) {
                    List<GiftComboItemBean> list = UserManager.getInstance().getGiftComboList(key);
                    GiftFrameCache.getInstance().downloadMissing(list);
                }
            }
        }
        // This runs even when the intent or its extras are null.
        UserManager.getInstance().fetchVideoPrice();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent intent) {
        return super.stopService(intent);
    }
}
