/*
 * Empty adapter with zero items, zero selected and view type 0. createView returns null and
 * bindView does nothing, so a consumer iterating up to getCount requests no views.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NullTagAdapter extends BaseTagAdapter {
    @Override
    public int getSelectedCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View createView(Context context, int position, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View holder, int position, float selectedRate) {

    }

    @Override
    public int getCount() {
        return 0;
    }
}
