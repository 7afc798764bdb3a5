/*
 * Shows a list of options on a single wheel and reports the one the user confirms. The constructor
 * copies the items and works out their labels once, so later changes to the caller's list never
 * reach the picker. makeCenterView builds the wheel from those labels, starting at selectedIndex.
 * Until the wheel exists, the selection lives only in selectedIndex. After that, the wheel's value
 * is what counts, and onSubmit reads it back before calling the picked listener.
 */
package app.shared.core.picker.option;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import app.shared.core.picker.WheelPicker;
import app.shared.core.picker.listener.OnItemPickedListener;
import app.shared.core.picker.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项选择器：一个滚轮列出全部选项（显示 String.valueOf(选项)），确定时回调选中的位置和选项。
 * 没有选项时（例如字典还没加载完）不弹出。
 */
public class OptionPicker<T> extends WheelPicker {
    private final List<T> items;
    private final String[] labels;
    private int selectedIndex = 0;
    private NumberPicker wheel;
    private OnItemPickedListener<T> onItemPickedListener;
    private OnItemSelectedListener onItemSelectedListener;

    public OptionPicker(Activity activity, List<T> items) {
        super(activity);
        // A null list gives an empty picker, which show() then refuses to open.
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        // labels[i] is always the text of items.get(i), so a wheel index addresses both arrays.
        labels = new String[this.items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(this.items.get(i));
        }
    }

    /** 预选与 item 相等（或显示文字相同）的选项；没有时保持原来的选择。 */
    public void setSelectedItem(T item) {
        // Matches by equals first. Only when that misses and item is non-null does it compare
        // String.valueOf texts, and the first option with the same text wins.
        int index = items.indexOf(item);
        if (index < 0 && item != null) {
            for (int i = 0; i < labels.length; i++) {
                if (TextUtils.equals(labels[i], String.valueOf(item))) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }

    public void setSelectedIndex(int index) {
        // Out-of-range indices are ignored, leaving the previous selection in place.
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            if (wheel != null) {
                wheel.setValue(index);
            }
        }
    }

    public int getSelectedIndex() {
        // Once the wheel is built, its current value is read directly; before that, the stored
        // index is returned.
        return wheel == null ? selectedIndex : wheel.getValue();
    }

    public T getSelectedItem() {
        int index = getSelectedIndex();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void setOnItemPickedListener(OnItemPickedListener<T> listener) {
        this.onItemPickedListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void show() {
        if (items.isEmpty()) {
            return;
        }
        super.show();
    }

    @Override
    protected View makeCenterView() {
        wheel = makeWheel(labels, selectedIndex);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps the stored index in step, so a wheel rebuilt by makeCenterView starts at
                // this position.
                selectedIndex = newVal;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(newVal, labels[newVal]);
                }
            }
        });
        return wheel;
    }

    @Override
    protected void onSubmit() {
        selectedIndex = getSelectedIndex();
        // The size check covers an empty item list, where no option can be handed out.
        if (onItemPickedListener != null && selectedIndex < items.size()) {
            onItemPickedListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
