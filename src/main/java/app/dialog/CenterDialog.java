/*
 * Frame for centered dialogs with two buttons. Subclasses supply a content layout and bind it, and
 * the frame puts it in a top container above the left and right buttons. Text, color and
 * visibility options are stored in fields and applied in initViews, so they can be set before the
 * dialog is shown; the color and visibility setters also update the views directly once those
 * exist. Button taps are forwarded to the DialogClickListener.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.ActivityStackManager;
import app.api.IdRes2;
import app.api.ResourceLayout;
import app.api.listener.ClickAction;
import app.api.listener.DialogClickListener;

public abstract class CenterDialog extends BaseDialog {

    public String leftText;
    public String rightText;
    public int rightTextColor;
    public boolean midDividerVisible = true, bottomMidDividerVisible = true;
    public boolean leftVisible = true;
    public TextView leftButton;
    public TextView rightButton;
    public View midDividerLine;
    public View bottomMidDividerLine;
    public FrameLayout topContainer;
    public DialogClickListener callback;
    public CenterDialog(@NonNull Context context) {
        super(context);
    }

    public View inflateContent() {
        // Inflates with the current activity from the activity stack rather than the dialog's own
        // context, and with no parent view; the subclass binds the new view before it is added.
        View view = LayoutInflater.from(ActivityStackManager.getInstance().getActivity()).inflate(getContentLayoutId(), null);
        bindContentView(view);
        return view;
    }

    @Override
    public int getLayoutId() {
        return ResourceLayout.dialog_center;
    }

    @Override
    public void initViews() {
        topContainer = findViewById(IdRes2.top_container);
        LinearLayout bottomContainer = findViewById(IdRes2.bottom_container);
        midDividerLine = findViewById(IdRes2.mid_divider_line);
        bottomMidDividerLine = findViewById(IdRes2.bottom_mid_divider_line);
        leftButton = findViewById(IdRes2.tv_left);
        rightButton = findViewById(IdRes2.tv_right);
        leftButton.setOnClickListener(new ClickAction() {
            @Override
            public void onAction() {
                // Dismissal is inside the null check, so when no callback is set, tapping a button
                // leaves the dialog open.
                if (callback !=null){
                    callback.leftClick();
                    dismiss();
                }
            }
        });
        rightButton.setOnClickListener(new ClickAction() {
            @Override
            public void onAction() {
                if (callback !=null){
                    callback.rightClick();
                    dismiss();
                }
            }
        });
        // The content view is built here, during onCreate, so any subclass fields read in
        // bindContentView must be set before the dialog is first shown.
        topContainer.addView(inflateContent());
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // 0 means no color was set, and the layout's own right-button color is kept; any other
        // value is treated as a color resource id.
        if (rightTextColor != 0) {
            setRightTextColor(rightTextColor);
        }
        setMidDividerVisible(midDividerVisible);
        setBottomMidDividerVisible(bottomMidDividerVisible);
        setLeftVisible(leftVisible);
    }

    public final void setMidDividerVisible(boolean midDividerVisible) {
        this.midDividerVisible = midDividerVisible;
        if (midDividerLine != null) {
            midDividerLine.setVisibility(midDividerVisible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setBottomMidDividerVisible(boolean bottomMidDividerVisible) {
        this.bottomMidDividerVisible = bottomMidDividerVisible;
        if (bottomMidDividerLine != null) {
            bottomMidDividerLine.setVisibility(bottomMidDividerVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The text setters only store the value. It is applied when initViews runs, and a call made
     * after that does not change the buttons.
     */
    public final void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public final void setRightText2(String rightText) {
        this.rightText = rightText;
    }

    public final void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        if (rightButton != null) {
            // Resolves a color resource id, not a raw color value.
            rightButton.setTextColor(getContext().getResources().getColor(rightTextColor));
        }
    }
    public void setCallback(DialogClickListener callback) {
        this.callback = callback;

    }
    public void setLeftVisible(boolean leftVisible) {
        this.leftVisible = leftVisible;
        if (leftButton != null) {
            leftButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        }
    }
    public abstract int getContentLayoutId();
    public abstract void bindContentView(View contentView);

    @Override
    public void onClick(View view) {
    }
}
