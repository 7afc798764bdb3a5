/*
 * Binds a dictionary label into a checkbox tag, restores its checked state from the bean, and
 * colours the text white when checked and gray otherwise.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.widget.CheckBox;

import com.qw.commonutilslib.bean.DictionaryDataBean;

import app.api.ColorRes2;
import app.api.IdRes2;

public class ChatResultEvaluationHolder extends BaseHolder<DictionaryDataBean> {
    public CheckBox checkBox;

    public ChatResultEvaluationHolder(int res, Context context) {
        super(res, context);

        checkBox = itemView.findViewById(IdRes2.cb_tag);
    }

    @Override
    public void bindData(DictionaryDataBean data, int position) {
        String dictLabel = data.getDictLabel();
        checkBox.setText(dictLabel);
        boolean checked = data.isChecked();
        checkBox.setChecked(checked);

        // The colour is read back from the checkbox after setChecked, so it always matches the
        // state just set.
        int bgDrawable = checkBox.isChecked() ? ColorRes2.base_color_white : ColorRes2.base_color_gray_26;
        checkBox.setTextColor(context.getResources().getColor(bgDrawable));
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
