/*
 * Builds and shows a dialog with a header row of cancel, title and confirm, an optional one-pixel
 * divider and a wheel area supplied by the subclass through makeCenterView. The protected style
 * fields are read when show and makeWheel run, so setters take effect only for dialogs and wheels
 * built afterwards. show creates a new Dialog each time and keeps it in dialog for isShowing and
 * dismiss. Confirm dismisses and calls onSubmit; the cancel text, a touch outside and the back key
 * lead to onCancel.
 */
package app.shared.core.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * 滚轮选择器的公共部分：一个对话框，顶部是“取消 / 标题 / 确定”，下面是一个或几个滚轮
 * （NumberPicker）。子类提供滚轮，并在确定时回调选中的项。
 */
public abstract class WheelPicker {
    protected final Activity activity;
    /**
     * Default wrap-around of the wheels; setWheelValues applies it only when a wheel has more than
     * two items.
     */
    protected boolean cyclic = true;
    protected boolean canceledOnTouchOutside = true;
    /** 滚轮文字大小，单位 sp。 */
    protected int textSize = 16;
    /**
     * ARGB colour; wheel text colour, text size and hiding the divider apply only on Android 10
     * and later, see makeWheel.
     */
    protected int textColor = 0xFF333333;
    protected boolean boldText;
    protected boolean dividerVisible = true;
    protected int dividerColor = 0xFFE5E5E5;
    /** 滚轮高度的倍数，1 为默认的 200dp。 */
    protected float lineSpacing = 1f;
    protected String title = "";
    /**
     * Gravity of the dialog window; the default pins it to the bottom of the screen.
     */
    protected int gravity = Gravity.BOTTOM;
    /** 对话框宽度（px），MATCH_PARENT 为屏幕宽度。 */
    protected int width = ViewGroup.LayoutParams.MATCH_PARENT;
    /** 滚轮区域宽度（px），小于等于 0 时占满对话框。 */
    protected int itemWidth = -1;
    protected Dialog dialog;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBoldText(boolean boldText) {
        this.boldText = boldText;
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** 滚轮区域。 */
    protected abstract View makeCenterView();

    /** 点击“确定”。 */
    protected abstract void onSubmit();

    /** 点击“取消”或点外部关闭。 */
    protected void onCancel() {
    }

    public void show() {
        // A missing or finishing activity cannot host a dialog, so nothing is shown and dialog
        // keeps its previous value.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(15);
        TextView cancel = makeHeaderText("取消", 0xFF999999);
        cancel.setPadding(pad, 0, pad, 0);
        TextView titleView = makeHeaderText(title, 0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        TextView confirm = makeHeaderText("确定", 0xFFFF4D88);
        confirm.setPadding(pad, 0, pad, 0);
        header.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        header.addView(titleView, new LinearLayout.LayoutParams(0, dp(48), 1));
        header.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(activity);
        line.setBackgroundColor(dividerColor);
        // A hidden divider still gets a view, only with zero height.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerVisible ? 1 : 0));

        // The height is 200dp times lineSpacing, with lineSpacing below 0.5 taken as 0.5: 1.5
        // gives 300dp and 0.2 gives 100dp.
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(
                itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (dp(200) * Math.max(0.5f, lineSpacing)));
        centerParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(makeCenterView(), centerParams);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The back key and touches outside cancel the dialog and reach onCancel through this
        // listener.
        dialog.setOnCancelListener(d -> onCancel());
        cancel.setOnClickListener(v -> {
            // dismiss does not fire the cancel listener, so onCancel runs once here.
            dialog.dismiss();
            onCancel();
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit();
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves the white root view as the visible panel,
            // and the wrap-content height sizes the window to the header and wheels.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.show();
    }

    /** 一个滚轮，显示 values，选中第 selected 项。 */
    protected NumberPicker makeWheel(String[] values, int selected) {
        NumberPicker wheel = new NumberPicker(activity);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // These setters exist only from API 29, so on older devices the wheel keeps the platform's
        // text style and divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
            if (!dividerVisible) {
                wheel.setSelectionDividerHeight(0);
            }
        }
        if (boldText) {
            // Bold is set on the wheel's inner EditText children, which hold the displayed text.
            for (int i = 0; i < wheel.getChildCount(); i++) {
                View child = wheel.getChildAt(i);
                if (child instanceof EditText) {
                    ((EditText) child).setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        }
        setWheelValues(wheel, values, selected);
        return wheel;
    }

    /** 换掉滚轮的全部选项（至少保留一个空项，NumberPicker 不能没有值）。 */
    protected void setWheelValues(NumberPicker wheel, String[] values, int selected) {
        if (values == null || values.length == 0) {
            values = new String[]{""};
        }
        // The old labels are cleared before the range changes, so a range larger than the previous
        // label array never meets the old labels.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        // selected is clamped into range: -1 becomes 0, and 7 with three values becomes 2.
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        wheel.setWrapSelectorWheel(cyclic && values.length > 2);
    }

    private TextView makeHeaderText(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine();
        return view;
    }

    protected int dp(float dp) {
        // Unlike DensityUtils this truncates: 15dp at density 2.75 is 41.25, giving 41 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
