/*
 * Small text helpers: emptiness and content checks on strings, placeholder text for unset values,
 * and colored spans on text. The span helpers load colors from the app resources through
 * Utils.getApp(). The methods share no state.
 */
package app.device;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import app.api.LogUtils;

import com.qw.commonutilslib.Utils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
    /**
     * 判断空字符串 包括"null"这个字符串
     * @param value 字符串值
     */
    public static boolean isEmptyText(CharSequence value) {
        // So null, "" and the four-letter text "null" all count as empty, while " " does not.
        return value == null || value.length() == 0 || TextUtils.equals("null", value);
    }

    public static boolean containsChinese(String content) {
        // Matches any single character in the CJK Unified Ideographs range U+4E00 to U+9FA5;
        // find() succeeds on the first such character anywhere in content.
        String regex = "[\u4E00-\u9FA5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);

        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否由数字  小数点组成的字符串
     *
     * @param value 字符串
     */
    public static boolean isNumeric(String value) {
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        String bigStr;

        try {
            // Parsing with BigDecimal first rejects anything it cannot read, and its toString
            // normalizes the value before the regex check: "+5" becomes "5" and passes, "1.50"
            // stays and passes, while "1e3" becomes "1E+3" and fails the pattern.
            bigStr = new BigDecimal(value).toString();
        } catch (Exception e) {
            return false;
        }

        if (!pattern.matcher(bigStr).matches()) {
            return false;
        }

        return true;
    }

    /**
     * @param text             完整文本
     * @param highlightText    高亮文本
     * @param highlightColorId 高亮颜色id
     */
    public static void highlightText(TextView textView, @NonNull String text, @NonNull String highlightText, @ColorRes int highlightColorId) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(highlightText)) {
            return;
        }
        // Only the first occurrence is highlighted. With text "abcabc" and highlightText "c",
        // start is 2 and endIndex 3, so the span runs from index 1 up to but not including index
        // 4.
        int start = text.indexOf(highlightText);
        if (start == -1) {
            LogUtils.error("数据异常,请检查");
            return;
        }
        int endIndex = start + highlightText.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Utils.getApp()
                .getResources().getColor(highlightColorId));
        // 高亮范围向前后各扩展一个字符，超出文本时截断
        ssb.setSpan(fcs, Math.max(0, start - 1), Math.min(text.length(), endIndex + 1), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * 获取变色数字的 字符串
     *
     * @param text             完整文本
     * @param highlightColorId 高亮颜色id
     */
    public static SpannableStringBuilder colorNumbers(String text, @ColorRes int highlightColorId) {
        SpannableStringBuilder str = new SpannableStringBuilder(text);
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        // Each character is tested on its own, so the pattern can only match a single digit.
        // Together with the explicit "." test, every digit and dot gets its own one-character
        // span: in "a-1.5", indices 2, 3 and 4 are colored and the minus sign is not.
        char[] textArray = text.toCharArray();
        for (int i = 0; i < textArray.length; i++) {
            if (pattern.matcher(String.valueOf(textArray[i])).matches() || TextUtils.equals(".", String.valueOf(textArray[i]))) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Utils.getApp()
                        .getResources().getColor(highlightColorId));
                str.setSpan(colorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return str;
    }

    public static String formatIntOrPlaceholder(int value) {
        // Both -1 and 0 count as unset and show the placeholder; any other value, including other
        // negatives, is printed as a number.
        if (value == -1 || value == 0) {
            return "未填";
        } else {
            return String.valueOf(value);
        }
    }

    public static String formatStringOrPlaceholder(String value) {
        // Follows formatIntOrPlaceholder and adds null and "" to the unset cases; text such as "
        // 0" or "0.0" is returned unchanged.
        if (TextUtils.equals("-1", value) || TextUtils.isEmpty(value) || TextUtils.equals("0", value)) {
            return "未填";
        } else {
            return value;
        }
    }
}
