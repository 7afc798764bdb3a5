package com.fm.openinstall;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the OpenInstall install-attribution SDK (not available here). Nothing is asked of
 * a server: the parameters of the link the app was installed from are set with
 * {@link #setInstallData} (none by default), and getInstall hands them to the adapter on the main
 * looper. reportRegister only counts the registrations reported.
 */
public class OpenInstall {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger registers = new AtomicInteger();

    private static volatile String channel = "";
    private static volatile String data = "";

    private OpenInstall() {
    }

    /** The install link's channel code and its parameters (JSON, e.g. {"superiorId":"1001"}). */
    public static void setInstallData(String channelCode, String jsonData) {
        channel = channelCode == null ? "" : channelCode;
        data = jsonData == null ? "" : jsonData;
    }

    public static void getInstall(final AppInstallAdapter adapter) {
        if (adapter == null) {
            return;
        }
        final AppData appData = new AppData(channel, data);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(appData);
            }
        });
    }

    /** Reports that the user registered (first sign-in of a new user). */
    public static void reportRegister() {
        registers.incrementAndGet();
    }

    /** Forgets the install data and the count (for a fresh run). */
    public static void reset() {
        setInstallData(null, null);
        registers.set(0);
    }
}
