package app.api;

import com.hyphenate.easeui.R;

/** Style ids, as aapt links them into the app's resources. */
public final class ResourceStyle {

    private ResourceStyle() {
    }

    public static final int AppCompat_Dialog = R.style.AppCompat_Dialog;
    public static final int loading_dialog_style = R.style.loading_dialog_style;
}
