/*
 * Listener for one item's selection change, or for all items changing together with a count.
 */
package app.ui.widget;

public interface OnSelectionChangeListener {
    void onItemSelectionChanged(int position, boolean selected);
    void onAllSelectionChanged(boolean selected, int count);
}
