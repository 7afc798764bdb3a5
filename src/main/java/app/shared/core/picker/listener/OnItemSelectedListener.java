/*
 * Callback fired while the wheel moves, with the index and its shown label.
 */
package app.shared.core.picker.listener;

/**
 * 滚轮滑动时回调当前停留的位置和显示文字（确认之前）。
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index, String item);
}
