/*
 * Formats numeric values as text: one method renders numbers and numeric strings with exactly two
 * decimals, and two overloads left-pad small counts to two digits.
 */
package app.api;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FormatUtil {

    public static String formatTwoDecimals(@NonNull Object f) {
        // Only Integer, Double, Float, Long and String pass; any other type gets a fixed error
        // text instead of an exception.
        if (!(f instanceof Integer) && !(f instanceof Double) && !(f instanceof Float) && !(f instanceof Long) && !(f instanceof String)) {
            return "类型错误";
        }

        // A String that is not a valid number makes this constructor throw NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(f));


        double convertedF = bigDecimal.doubleValue();

        // For example 3 becomes "3.00" and 2.5 becomes "2.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(convertedF) + "";
    }

    /**
     * 不足两位补0
     */
    public static String toTwoDigits(long time) {
        // For example, 5 becomes "05" and 12 stays "12".
        return time > 9 ? String.valueOf(time) : String.format("%02d", time);
    }

    /**
     * 不足两位补0
     */
    public static String toTwoDigits(int time) {
        return time > 9 ? String.valueOf(time) : String.format("%02d", time);
    }
}
