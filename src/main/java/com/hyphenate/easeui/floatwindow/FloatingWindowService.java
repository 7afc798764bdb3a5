/*
 * Shows a draggable overlay window with local and remote call video, added directly through
 * WindowManager. It runs as a started service (onBind returns null): the first start adds the
 * view, but only if overlay permission is granted, and hands both surfaces to the call manager.
 * The touch listener moves the window by raw-pointer deltas written into the shared layoutParams.
 * When the finger lifts, the press is called a drag if it lasted over 100 ms. onDestroy removes
 * the view, disposes both renderers and clears DemoHelper's calling flags.
 */
package com.hyphenate.easeui.floatwindow;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.DemoHelper;
import com.hyphenate.media.EMCallSurfaceView;

public class FloatingWindowService extends Service implements View.OnClickListener {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View display;
    public EMCallSurfaceView localSurface;//本地显示
    public EMCallSurfaceView oppositeSurface;//对方显示

    /**
     * Becomes false only after the view has been added, so a start without overlay permission is
     * retried on the next onStartCommand.
     */
    public boolean show = true;//做显示一次使用的标识
    /**
     * FloatingOnClickListener increments it on every tap.
     */
    public int qiehuan = 0;//通话切换标记

    //记录点击、拖动时间
    public long startTime = 0;
    /**
     * Millisecond timestamps taken at ACTION_DOWN and ACTION_UP, used to tell a tap from a drag.
     */
    public long endTime = 0;
    /**
     * Returned from onTouch; true consumes the event so the view's own touch handling does not see
     * it.
     */
    public boolean isclick = false;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // RGB_565 is a 16-bit opaque format with no alpha channel.
        layoutParams.format = PixelFormat.RGB_565;
        Log.i("悬浮窗", "Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT);
        // Strict cutoff: API 26 and above use TYPE_APPLICATION_OVERLAY, API 25 and below use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        //在拖动时动态设置悬浮窗位置，必须要使用  Gravity.LEFT | Gravity.TOP，否则计算会出错：悬浮窗位置和我们手指位置在不同地方
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        //LayoutParams.FLAG_NOT_TOUCH_MODAL，不阻塞事件传递到后面的窗口
        //设置  LayoutParams.FLAG_NOT_FOCUSABLE  悬浮窗口较小时，后面的应用图标由不可长按变为可长按
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Raw pixel values, not dp-scaled, measured from the top-left corner set by the gravity
        // above.
        layoutParams.width = 400;
        layoutParams.height = 550;
        layoutParams.x = 700;
        layoutParams.y = 0;
    }

    /**
     * Without overlay permission nothing is added and show stays true. Otherwise the view is added
     * with layoutParams, which the touch listener later changes in place.
     */
    @SuppressLint("NewApi")
    private void showFloatingWindow() {
        //判断是否有悬浮窗权限
        if (Settings.canDrawOverlays(this)) {
            //设置布局文件
            display = LayoutInflater.from(this).inflate(R.layout.view_float_window, null);
            localSurface = display.findViewById(R.id.local_surface);
            oppositeSurface = display.findViewById(R.id.opposite_surface);
            windowManager.addView(display, layoutParams);

            //浮动窗设置监听事件
            display.setOnTouchListener(new FloatingOnTouchListener());
            // A short press makes onTouch return false on ACTION_UP, letting the view's default
            // handling deliver the click to this listener.
            display.setOnClickListener(new FloatingOnClickListener());
            show = false;
            // First argument is the local surface, second the remote one.
            EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (show) {//仅第一次执行
            showFloatingWindow();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // removeView is skipped when the view was never added, as when permission was missing.
        if (windowManager != null && display != null) {
            windowManager.removeView(display);
        }
        if (localSurface != null) {
            // Both renderers are disposed and the fields nulled, so a repeated teardown skips
            // them.
            localSurface.getRenderer().dispose();
            localSurface = null;
        }
        if (oppositeSurface != null) {
            oppositeSurface.getRenderer().dispose();
            oppositeSurface = null;
        }
        // Resets the shared calling flags when the window goes away.
        DemoHelper.getInstance().isVideoCalling = false;
        DemoHelper.getInstance().isVoiceCalling = false;
        super.onDestroy();
    }

    /**
     * Empty; taps on the window go to FloatingOnClickListener.
     */
    @Override
    public void onClick(View v) {

    }

    //浮动窗口的点击事件
    public class FloatingOnClickListener implements View.OnClickListener {
        private FloatingOnClickListener() {
        }

        /**
         * Computes the parity of the tap count, then counts this tap.
         */
        @Override
        public void onClick(View view) {
            int num = qiehuan % 2;
            qiehuan++;
        }
    }

    //浮动窗口的触摸事件
    public class FloatingOnTouchListener implements View.OnTouchListener {
        /**
         * Last pointer position in raw screen pixels, updated after each move so every delta is
         * relative to the previous event.
         */
        public int x;
        public int y;

        private FloatingOnTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                //首次按下
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are screen-based, so they do not shift as the window itself
                    // moves.
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    isclick = false;
                    startTime = System.currentTimeMillis();
                    break;
                //按下并拖动
                case MotionEvent.ACTION_MOVE:
                    isclick = true;
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Example: the last x is 500 and nowX is 530, so movedX is 30 and
                    // layoutParams.x goes from 700 to 730.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    Log.d("悬浮窗", "movedX = " + movedX + ", movedY =" + movedY);
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    // Applies the changed position to the view that received the touch.
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                //松开
                case MotionEvent.ACTION_UP:
                    // Only elapsed time is compared, not distance: down at 1000 ms and up at 1080
                    // ms gives 80 ≤ 100, a click (isclick false); up at 1150 ms gives 150, a drag.
                    endTime = System.currentTimeMillis();
                    //如果手指离开屏幕时，与按下时的时间差小于0.1秒，则认为是点击事件
                    if ((endTime - startTime) > 0.1 * 1000L) {
                        isclick = true;
                        Log.e("tag", "拖动");
                    } else {
                        isclick = false;
                        Log.e("tag", "点击");
                    }
                    System.out.println("执行顺序up");
                    break;
            }
            // ACTION_DOWN always returns false and ACTION_MOVE always true.
            return isclick;
        }
    }
}
