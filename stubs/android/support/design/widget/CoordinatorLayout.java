/*
 * Stand-in for the support-library class of this name, which the served SmartRefreshLayout kernel
 * (io.github.scwang90:refresh-layout-kernel, built against the support library and not jetified
 * here) names. It bridges to its AndroidX twin, so the kernel links and works on AndroidX.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
