/*
 * Stand-in for the Baidu location SDK (not served here): a location client of a device whose
 * position a run sets with setDevicePosition (the start command or a test plays the GPS). start()
 * hands the device's position to the registered listeners on the main thread, once, or every
 * scanSpan ms (at least 1000) while started; while the device has no position, nothing is
 * delivered. clearDevicePosition() takes the position away again.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation devicePosition;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliverTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            int span = option.getScanSpan();
            if (span >= 1000) {
                handler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Puts the device at this place; later fixes of every client report it. */
    public static synchronized void setDevicePosition(double longitude, double latitude, String city, String addrStr) {
        BDLocation location = new BDLocation();
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setCity(city);
        location.setAddrStr(addrStr);
        devicePosition = location;
    }

    /** The device has no position any more (no fix is delivered). */
    public static synchronized void clearDevicePosition() {
        devicePosition = null;
    }

    private static synchronized BDLocation currentPosition() {
        return devicePosition == null ? null : new BDLocation(devicePosition);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliverTask);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliverTask);
    }

    public boolean isStarted() {
        return started;
    }

    private void deliver() {
        BDLocation position = currentPosition();
        if (position == null) {
            return;
        }
        position.setCoorType(option.getCoorType());
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(position);
        }
    }
}
