/*
 * Callback a picker fires on confirm, with the chosen position and item.
 */
package app.shared.core.picker.listener;

/**
 * 选择器确认后回调选中的位置和选项。
 */
public interface OnItemPickedListener<T> {
    void onItemPicked(int index, T item);
}
