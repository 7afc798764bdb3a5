package com.qw.yjlive;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.sdk.keepbackground.work.DaemonEnv;

/**
 * Keep-alive service started from the settings screen ("后台服务的持续运行") through
 * DaemonEnv.startServiceSafelyWithData. It stays started (sticky) so the process keeps receiving
 * calls and messages in the background, until DaemonEnv.sendStopWorkBroadcast is sent on logout.
 */
public class KeepLiveService extends Service {

    public final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };
    public boolean receiverRegistered;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(DaemonEnv.ACTION_STOP_WORK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopReceiver, filter);
        }
        receiverRegistered = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(stopReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }
}
