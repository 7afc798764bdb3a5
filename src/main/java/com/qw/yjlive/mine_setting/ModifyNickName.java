/*
 * Screen for editing a nickname. It fills an input from the "modifyName" extra and titles the
 * header from "extra_title". On confirm it returns the trimmed text as RESULT_OK in the same
 * "modifyName" extra. Input passes through LengthLimitFilter, which caps the name at six code
 * points, so an emoji made of a surrogate pair counts as one.
 */
package com.qw.yjlive.mine_setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.widget.HeadView;
import com.qw.yjlive.BaseActivity;

public class ModifyNickName extends BaseActivity {
    public EditText nickInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    public void findView(View view) {
        // Both extras must come in a non-null bundle, since getExtras() is dereferenced without a
        // check.
        Bundle extras = getIntent().getExtras();
        String title = extras.getString("extra_title");
        String modifyName = extras.getString("modifyName");
        nickInput = view.findViewById(R.id.et_nick_name);
        nickInput.setText(modifyName);
        nickInput.setFilters(new InputFilter[]{new LengthLimitFilter(6)});
        this.headView = view.findViewById(R.id.common_head_view);
        if (headView != null) {
            headView.setTitle(title);
            headView.setHeadListener(new HeadView.HeadListener() {
                @Override
                public void onBackClick() {
                    ModifyNickName.this.finish();
                }

                @Override
                public void onRightClick() {
                }
            });
        }
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyNickName.this.finishActivity();
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void finishActivity() {
        // An empty or all-blank entry finishes without setResult, so the caller gets the default
        // cancelled result. The header's back button also returns nothing.
        String result = nickInput.getText().toString().trim();
        if (!TextUtils.isEmpty(result)) {
            Intent intent = new Intent();
            intent.putExtra("modifyName", result);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * The budget is counted in UTF-16 units. keep starts at maxLength and grows by one for each
     * surrogate pair already in the surviving text. It also grows for each pair in the new input
     * while the code point count is still under maxLength.
     */
    public class LengthLimitFilter implements InputFilter {
        public int maxLength;

        public LengthLimitFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int keep = maxLength;
            dest.toString().codePointCount(0, dest.toString().length());
            boolean hasInvalidChars = hasInvalidChars(dest.toString());
            // The text that survives the edit is dest with the range being replaced cut out.
            String kept = dest.toString().substring(0, dstart) + dest.toString().substring(dend);
            int length = kept.codePointCount(0, kept.length());
            for (int i = 0; i < length; i++) {
                int codePoint = kept.codePointAt(kept.offsetByCodePoints(0, i));
                char[] chars = Character.toChars(codePoint);
                if (chars.length > 1) {
                    // emoji
                    keep += chars.length - 1;
                }
                boolean isSupplementaryCodePoint = Character.isSupplementaryCodePoint(codePoint);
            }
            int length1 = source.toString().codePointCount(0, source.length());
            for (int i1 = 0; i1 < length1; i1++) {
                int codePoint = source.toString().codePointAt(source.toString().offsetByCodePoints(0, i1));
                char[] chars = Character.toChars(codePoint);
                if (length < maxLength && chars.length > 1) {// emoji
                    keep += chars.length - 1;
                }
                length++;
            }
            // min is how many units of source still fit. Example with maxLength 6: dest is "abcde"
            // and two emoji (4 units) are inserted at the end. keep becomes 7, because only the
            // first emoji falls under the cap, and min is 7 - 5 = 2, so only the first emoji is
            // kept.
            int min = keep - (dest.length() - (dend - dstart));
            if (min <= 0) {
                return "";
            } else if (min >= end - start) {
                return null; // keep original
            } else {
                int cut = start + min; // cut更新为较短的长度
                // 处理首个字符是emoji不能被全部输入的问题
                if (Character.isHighSurrogate(source.charAt(cut - 1))) {
                    if (--cut == start) {
                        return "";
                    }
                }
                return source.subSequence(start, cut);
            }
        }
    }

    /**
     * Accepts NUL, tab, LF, CR and the ranges 0x20–0xD7FF and 0xE000–0xFFFD, so a lone surrogate
     * half, 0xFFFE or 0xFFFF counts as invalid.
     */
    public static boolean isValidChar(char c) {
        if ((c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD) | ((c >= 0x20) && (c <= 0xD7FF)) | ((c >= 0xE000) && (c <= 0xFFFD)) || ((c >= 0x10000) && (c <= 0x10FFFF))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true at the first invalid char; an empty string gives false.
     */
    public static boolean hasInvalidChars(String s) {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (!isValidChar(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
