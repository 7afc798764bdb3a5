// Stand-in for the Hyphenate call SDK class EMCallSurfaceView: the call's video view (a
// com.superrtc.sdk.VideoView, i.e. a SurfaceView); no media is rendered.
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;

import com.superrtc.sdk.VideoView;

public class EMCallSurfaceView extends VideoView {

    public EMCallSurfaceView(Context context) {
        super(context);
    }

    public EMCallSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EMCallSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
