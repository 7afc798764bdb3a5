/*
 * Centered confirm dialog whose content is a single tips text, shown either as a plain string or
 * as a styled spannable depending on useSpannable.
 */
package app.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.IdRes2;
import app.api.ResourceLayout;

public class ModifyChangedDialog extends CenterDialog {

    public TextView tipsView;
    public String tipsText;
    public SpannableStringBuilder tipsSpannable;
    public boolean useSpannable = false;

    public ModifyChangedDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutId() {
        return ResourceLayout.dialog_modify_changed;
    }

    @Override
    public void bindContentView(View contentView) {
        tipsView = contentView.findViewById(IdRes2.tv_tips);
        // The flag and the text are read once, when the content is bound during onCreate, so
        // setUseSpannable and the text setters must be called before the dialog is first shown.
        // When the flag is on, the plain string is ignored, and when it is off, the spannable is
        // ignored.
        if (!useSpannable) {
            tipsView.setText(tipsText);
        } else {
            tipsView.setText(tipsSpannable);
        }
    }



    public void setUseSpannable(boolean useSpannable) {
        this.useSpannable = useSpannable;
    }


    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    public void setTipsSpannable(SpannableStringBuilder tipsSpannable) {
        this.tipsSpannable = tipsSpannable;
    }
}
