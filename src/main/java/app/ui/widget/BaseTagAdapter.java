/*
 * Abstract source of tag items: item count, per-position view type, view creation, binding with a
 * selection rate, and how many items are selected.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseTagAdapter {
    public abstract int getItemViewType(int position);
    public abstract View createView(Context context, int position, ViewGroup parent);

    public abstract void bindView(View holder, int position, float selectedRate);

    public abstract int getCount();

    public abstract int getSelectedCount();

    /**
     * Default ignores the observer, and AdapterObserver declares no methods.
     */
    public void setObserver(AdapterObserver observer){

    }

    public interface AdapterObserver{
    }
}
