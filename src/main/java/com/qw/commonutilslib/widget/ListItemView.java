/*
 * A settings-style row with a left icon and title, a right title and right icon, and a container
 * for extra views. initAttributes reads the styled attributes once into the public fields, and
 * applyAttributes then pushes them to the inflated children through the same setters callers use
 * later. showEditText replaces the right title with an EditText in the container, which mirrors
 * each edit back into the title and turns the right icon into a clear button. When the editor
 * loses focus, the title returns with an edit icon. MaxLengthFilter limits that input by code
 * points, so a character stored as a surrogate pair counts once.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;

import com.qw.commonutilslib.Utils;

import app.device.DensityUtils;
import app.api.ColorRes2;
import app.api.DrawableIds;
import app.api.IdRes2;
import app.api.ResourceLayout;
import app.api.UserManager;
import app.api.Styleables;
import app.api.LogUtils;

import java.lang.reflect.Field;

/**
 * 通用带图标和标题的ListItemView
 */
public class ListItemView extends RelativeLayout {

    public ImageView leftIconView;
    public ImageView moreIconView, rightCheckIconView;
    public TextView leftTitleView, rightTitleView;
    /**
     * Drawable ids read from the attributes. For the left icon, -1 means none was set; the right
     * icon falls back to DrawableIds.icon_more.
     */
    public int leftIconRes, rightIconRes;
    public int leftTitleColor;
    public String leftTitle;
    /**
     * Sizes are kept in pixels. The defaults are 14sp for the left title and 13sp for the right,
     * converted with the display metrics.
     */
    public float leftTitleSize;
    public int rightTitleColor;
    public String rightTitle;
    public float rightTitleSize;
    public FrameLayout moreItemContainer;
    /**
     * Created by showEditText and null until then; isEditTextFocused treats null as not focused.
     */
    public EditText editText;
    /**
     * Told of every focus change of the editor, before the row restores its title on focus loss.
     */
    public FocusChangeListener focusChangeListener;

    public ListItemView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray taArray = context.obtainStyledAttributes(attrs, Styleables.ListItemView);
        leftIconRes = taArray.getResourceId(Styleables.ListItemView_list_left_icon, -1);
        leftTitle = taArray.getString(Styleables.ListItemView_left_title_str);
        leftTitleSize = taArray.getDimension(Styleables.ListItemView_left_title_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        leftTitleColor = taArray.getColor(Styleables.ListItemView_left_title_color, context.getResources().getColor(ColorRes2.list_item_view_title_color));
        rightIconRes = taArray.getResourceId(Styleables.ListItemView_list_right_icon, DrawableIds.icon_more);
        rightTitle = taArray.getString(Styleables.ListItemView_right_title_str);
        rightTitleSize = taArray.getDimension(Styleables.ListItemView_right_title_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
        rightTitleColor = taArray.getColor(Styleables.ListItemView_right_title_color, context.getResources().getColor(ColorRes2.list_item_view_right_color));
        // Recycled before inflating; every value needed later has already been copied into fields.
        taArray.recycle();

        // initView has to run after the fields are filled, because it ends with applyAttributes,
        // which reads them.
        initView(context);
    }

    public final void initView(Context context) {
        // Inflates into this row, so the lookups below find this layout's children.
        View view = LayoutInflater.from(context).inflate(ResourceLayout.view_list_item, this);
        leftIconView = view.findViewById(IdRes2.iv_left_icon);
        leftTitleView = view.findViewById(IdRes2.tv_left_title);
        moreItemContainer = view.findViewById(IdRes2.fl_more_item);
        //编辑后的勾图标
        rightCheckIconView = view.findViewById(IdRes2.iv_right_check_icon);
        //取消icon
        moreIconView = view.findViewById(IdRes2.iv_more);
        rightTitleView = view.findViewById(IdRes2.tv_right_title);
        applyAttributes();
    }

    public final void applyAttributes() {
        setLeftIconId(leftIconRes);
        setLeftTitle(leftTitle);
        setLeftColor(leftTitleColor);
        // Sizes are truncated to whole pixels. The size setters ignore 0 or less, so a size under
        // one pixel leaves the layout's own text size.
        setLeftSize((int) leftTitleSize);
        setRightIconId(rightIconRes);
        setRightTitleStr(rightTitle);
        setRightColor(rightTitleColor);
        setRightSize((int) rightTitleSize);
    }

    /**
     * -1 clears the image by setting resource 0; any other id is applied only once the view
     * exists.
     */
    public void setLeftIconId(int leftIconId) {
        if (leftIconView != null && leftIconId != -1) {
            leftIconView.setImageResource(leftIconId);
        } else if (leftIconId == -1) {
            leftIconView.setImageResource(0);
        }
    }

    public void setLeftTitle(String leftTitle) {
        if (leftTitleView != null) {
            leftTitleView.setText(TextUtils.isEmpty(leftTitle) ? "" : leftTitle);
        }
    }

    public void setLeftTitle(SpannableStringBuilder spannable) {
        if (leftTitleView != null) {
            leftTitleView.setText(TextUtils.isEmpty(spannable) ? "" : spannable);
        }
    }

    public void setLeftColor(@ColorInt int leftColor) {
        if (leftTitleView != null) {
            leftTitleView.setTextColor(leftColor);
        }
    }

    /**
     * The size is in pixels (COMPLEX_UNIT_PX), not sp; values of 0 or less are ignored.
     */
    public void setLeftSize(@Dimension int leftSize) {
        if (leftSize <= 0) {
            return;
        }
        if (leftTitleView != null) {
            leftTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
        }
    }

    public void setRightIconId(int rightIconId) {
        if (moreIconView != null && rightIconId != -1) {
            moreIconView.setImageResource(rightIconId);
        } else if (rightIconId == -1) {
            moreIconView.setImageResource(0);
        }
    }

    public void setRightTitleStr(String rightTitleStr) {
        if (rightTitleView != null) {
            rightTitleView.setText(TextUtils.isEmpty(rightTitleStr) ? "" : rightTitleStr);
        }
    }

    public void setRightColor(@ColorInt int rightColor) {
        if (rightTitleView != null) {
            rightTitleView.setTextColor(rightColor);
        }
    }

    public void setRightSize(@Dimension int rightSize) {
        if (rightSize <= 0) {
            return;
        }
        if (rightTitleView != null) {
            rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
        }
    }

    /**
     * Returns the shown text trimmed, or "" if the title view was not found.
     */
    public String getLeftTitleStr() {
        if (leftTitleView != null) {
            return leftTitleView.getText().toString().trim();
        }
        return "";
    }

    public String getRightTitleStr() {
        if (rightTitleView != null) {
            return rightTitleView.getText().toString().trim();
        }
        return "";
    }

    /**
     * 是否显示箭头图标
     */
    public void setRightIconVisiable(boolean flag) {
        // INVISIBLE keeps the icon's space in the layout, so neighbouring views do not shift.
        moreIconView.setVisibility(flag ? VISIBLE : INVISIBLE);
    }

    public void addMoreView(View view) {
        if (moreItemContainer != null) {
            moreItemContainer.addView(view);
        }
    }

    public void removeAllMoreViews() {
        if (moreItemContainer != null) {
            moreItemContainer.removeAllViews();
        }
    }

    /**
     * 显示勾图标
     */
    public void setRightCheckIconVisible(boolean visibale) {
        if (rightCheckIconView != null) {
            // GONE here, unlike setRightIconVisiable, frees the check icon's space.
            rightCheckIconView.setVisibility(visibale ? VISIBLE : GONE);
        }
    }

    /**
     * 将右侧标题切换为可编辑的输入框
     */
    public void showEditText(int strLength) {
        // The current right title, trimmed, becomes the editor's starting text; the title is
        // hidden but keeps its place in the layout.
        String string = rightTitleView.getText().toString().trim();
        rightTitleView.setVisibility(View.INVISIBLE);
        // Clears any extra views so the editor is the container's only child.
        removeAllMoreViews();
        editText = new EditText(getContext());
        editText.setText(string);
        editText.setBackground(null);
        editText.setTextSize(13f);
        editText.setTextColor(getResources().getColor(ColorRes2.base_color_gray_29));
        setCursorDrawable(editText, DrawableIds.edit_cursor_bg);
        editText.setMaxLines(1);
        editText.setLines(1);
        editText.setEms(strLength);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setSingleLine();

        InputFilter[] filters = new InputFilter[1];
        // Replaces the default filters, so the only cap on input is strLength code points.
        filters[0] = new MaxLengthFilter(strLength);
        editText.setFilters(filters);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is copied into the hidden right title, so getRightTitleStr returns the
                // edited value even while the editor is open.
                String text = s.toString();
                rightTitleView.setText(text);
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
                // On focus loss the editor is hidden but not removed, the title comes back with
                // the edit icon, and the clear-text click handler is dropped.
                if (!hasFocus) {
                    editText.setVisibility(GONE);
                    setRightIconId(DrawableIds.icon_detail_edit);
                    rightTitleView.setVisibility(View.VISIBLE);
                    moreIconView.setOnClickListener(null);
                    UserManager.getInstance().hideKeyboard();
                }
                LogUtils.log("hasFocus==" + hasFocus);
            }
        });
        // The editor is 200dp wide and matches the container's height.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.dp2px(Utils.getContext(), 200), ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done clears focus, which triggers the focus-loss branch above and restores the
                // title.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.clearFocus();
                    UserManager.getInstance().hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        // The editor is added and focused, and the right icon then becomes a close icon whose
        // click empties the editor.
        moreItemContainer.addView(editText, lp);
        editText.requestFocus();
        setRightIconId(DrawableIds.icon_edit_close);
        moreIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }


        });
    }


    /**
     * Keeps the field at maxLength code points. The char budget starts at maxLength and grows by
     * one for each surrogate pair left outside the replaced range, and for each pair in the input
     * that still fits. Input beyond the budget is cut off.
     */
    public class MaxLengthFilter implements InputFilter {

        public int maxLength;

        public MaxLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int maxLengthTmp = maxLength;
            int dstart2 = maxLengthTmp;
            // The text that would remain once the replaced range dest[dstart, dend) is removed.
            String s = dest.toString().substring(0, dstart) + dest.toString().substring(dend);
            //限制最大数量
            int length = s.codePointCount(0, s.length());
            boolean b = hasIllegalChar(s);
            int length1 = s.codePointCount(0, s.length());
            for (int i = 0; i < length1; i++) {
                int cP = s.codePointAt(s.offsetByCodePoints(0, i));
                //由两个char组成的字符只按一个字符计数
                char[] chars = Character.toChars(cP);
                if (chars.length > 1) {
                    dstart2 += (chars.length - 1);
                }
                if (Character.isSupplementaryCodePoint(cP)) {
                }
            }
            String source2 = source.toString();
            int sourceLength = source2.codePointCount(0, source.length());
            for (int i = 0; i < sourceLength; i++) {
                int codePointAt = source2.codePointAt(source2.offsetByCodePoints(0, i));
                char[] chars = Character.toChars(codePointAt);
                if (length < maxLength && chars.length > 1) {
                    dstart2 += (chars.length - 1);
                }
                length++;
            }
            // keep is the number of input chars that fit, the budget minus the chars kept. For
            // example, with maxLength 4, dest "abc" and an emoji plus "d" inserted at 3, the
            // budget is 4 + 1 = 5 and keep is 5 - 3 = 2, so only the emoji's two chars are
            // accepted.
            int keep = dstart2 - (dest.length() - (dend - dstart));
            // keep of 0 or less rejects the whole input; keep covering the whole input returns
            // null, which accepts it unchanged.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null;
            } else {
                // If the cut would end on a high surrogate, keep drops by one so half a pair is
                // never inserted; if that leaves nothing, "" is returned.
                char endChar = source.charAt(keep + start - 1);
                if (Character.isHighSurrogate(endChar) && --keep + start == start) {
                    return "";
                }
                return source.subSequence(start, start + keep);
            }
        }
    }

    /**
     * Returns true at the first char that isValidChar rejects, and false for an empty string.
     */
    public static boolean hasIllegalChar(String source) {
        int length2 = source.length();
        for (int i = 0; i < length2; i++) {
            if (!isValidChar(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Surrogate halves (0xD800–0xDFFF) and most control chars fail this test, so a string holding
     * a supplementary character counts as having an illegal char in hasIllegalChar.
     */
    public static boolean isValidChar(char c) {
        return c == 0x0000 || c == 0x0009 || c == 0x000A || c == 0x000D || (c >= 0x0020 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0x10FFFF);
    }

    /**
     * set current cursor drawable
     */
    public final void setCursorDrawable(EditText editText, @DrawableRes int resId) {
        // Sets the private cursor field by reflection. If the field is missing or cannot be set,
        // the exception is printed and the default cursor stays.
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false until showEditText has created the editor.
     */
    public boolean isEditTextFocused() {
        if (editText != null) {
            return editText.isFocused();
        }
        return false;

    }

    public void setFocusChangeListener(FocusChangeListener listener) {
        focusChangeListener = listener;
    }


    public interface FocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }


    public void removeMoreView(View view) {
        if (moreItemContainer != null) {
            moreItemContainer.removeView(view);
        }
    }

}
