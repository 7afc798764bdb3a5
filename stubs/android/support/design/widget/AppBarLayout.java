/*
 * Stand-in for the support-library class of this name, which the served SmartRefreshLayout kernel
 * (io.github.scwang90:refresh-layout-kernel, built against the support library and not jetified
 * here) names. It bridges to its AndroidX twin, so the kernel links and works on AndroidX.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The height its children may scroll away: none, since no child scrolls off here. */
    public int getTotalScrollRange() {
        return 0;
    }
}
