package app.api;

import com.hyphenate.easeui.R;

/** Layout ids, as aapt links them into the app's resources. */
public final class ResourceLayout {

    private ResourceLayout() {
    }

    public static final int dialog_bottom_list = R.layout.dialog_bottom_list;
    public static final int dialog_bottom_view = R.layout.dialog_bottom_view;
    public static final int dialog_center = R.layout.dialog_center;
    public static final int dialog_gift_view = R.layout.dialog_gift_view;
    public static final int dialog_loading = R.layout.dialog_loading;
    public static final int dialog_modify_changed = R.layout.dialog_modify_changed;
    public static final int dialog_upgrade = R.layout.dialog_upgrade;
    public static final int dialog_vip = R.layout.dialog_vip;
    public static final int fragment_star = R.layout.fragment_star;
    public static final int layout_dialog_star = R.layout.layout_dialog_star;
    public static final int star_dialog_random_anchor_item = R.layout.star_dialog_random_anchor_item;
    public static final int view_single_text = R.layout.view_single_text;
    public static final int view_top_jpush_notify = R.layout.view_top_jpush_notify;

}
