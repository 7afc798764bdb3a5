package com.hyphenate.easeui.widget.floatwindow;

import android.view.View;

/**
 * Abstract contract for a floating window: subclasses must set up, attach a view, size, place and
 * dismiss it. Position updates do nothing by default, and the getters return 0.
 */
public abstract class FloatView {
    public abstract void init();

    public abstract void setView(View view);

    public abstract void dismiss();

    public abstract void setSize(int width, int height);

    public abstract void setGravity(int gravity, int x, int y);

    public void updateX(int x) {
    }

    public void updateY(int y) {
    }

    public void updateXY(int x, int y) {
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }
}
