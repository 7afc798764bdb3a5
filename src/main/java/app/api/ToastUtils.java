package app.api;

import android.text.TextUtils;
import android.widget.Toast;

import com.qw.commonutilslib.Utils;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg) || Utils.getContext() == null) {
            return;
        }
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
