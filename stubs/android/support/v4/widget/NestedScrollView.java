/*
 * Stand-in for the support-library class of this name, which the served SmartRefreshLayout kernel
 * (io.github.scwang90:refresh-layout-kernel, built against the support library and not jetified
 * here) names. It bridges to its AndroidX twin, so the kernel links and works on AndroidX.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
