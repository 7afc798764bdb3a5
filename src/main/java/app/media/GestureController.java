/*
 * Routes touches on a target view through a GestureDetector and forwards them to a
 * GestureView.GestureListener. Horizontal-dominant scrolls latch a horizontal flag, and each later
 * scroll then reports the gesture's start x and current x to onMove. A confirmed single tap calls
 * onStart and a double tap calls onEnd. Every finger-up or cancel calls onDoubleTap and clears all
 * three flags. The constructor installs the touch listener, so a listener set afterwards still
 * receives events.
 */
package app.media;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qw.commonutilslib.widget.GestureView;

public class GestureController {
    public Context context;
    public View targetView;
    public GestureView.GestureListener listener;
    public boolean horizontal=false;
    public boolean dragging=false;
    public boolean adjusting=false;
    public GestureDetector gestureDetector;

    public GestureController(Context context,View targetView){
        this.context=context;
        this.targetView=targetView;
        initGesture();
    }

    public void setListener(GestureView.GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Field initializers run before the constructor body, so this listener exists when
     * initGesture() passes it to the detector.
     */
    public final GestureDetector.OnGestureListener gestureListener=new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            e.getX();
            // Returning true on down lets the detector report the scrolls and taps that follow in
            // the same gesture.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //单击
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The distances are deltas since the previous scroll event; once horizontal is set it
            // stays set until up or cancel, even if later moves are vertical.
            if(Math.abs(distanceX)>Math.abs(distanceY)){

                // The latch only happens while neither adjusting nor dragging is set.
                if(!adjusting&&!dragging){
                    horizontal=true;
                }

            }
            if(horizontal){
                // e1 is the down event, so onMove receives the gesture's starting x alongside the
                // current x.
                if(listener!=null)listener.onMove(e1.getX(),e2.getX());
            }


            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };
    public final void initGesture(){
        gestureDetector=new GestureDetector(context,gestureListener);
        targetView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // The flags are reset before the event reaches the detector, so the next gesture
                // starts unlatched.
                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_CANCEL) {

                        if (listener != null) listener.onDoubleTap();

                    adjusting=false;
                   dragging=false;
                   horizontal=false;

                }
                return gestureDetector.onTouchEvent(event);
            }
        });
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
               // Called only once the double-tap timeout passes with no second tap, so a double
               // tap never also triggers onStart.
               if(listener!=null) listener.onStart();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
               	if(listener!=null)listener.onEnd();

                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return  false;
            }
        });
    }
}
