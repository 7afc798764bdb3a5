package app.api;

import com.hyphenate.easeui.R;

/** Styleable attribute arrays and their indices, as aapt links them into the app's resources. */
public final class Styleables {

    private Styleables() {
    }

    public static final int[] HeadView = R.styleable.HeadView;
    public static final int HeadView_left_icon = R.styleable.HeadView_left_icon;
    public static final int HeadView_right_icon = R.styleable.HeadView_right_icon;
    public static final int HeadView_title_text = R.styleable.HeadView_title_text;
    public static final int HeadView_title_right_text = R.styleable.HeadView_title_right_text;
    public static final int HeadView_title_color = R.styleable.HeadView_title_color;
    public static final int HeadView_title_right_color = R.styleable.HeadView_title_right_color;
    public static final int HeadView_title_size = R.styleable.HeadView_title_size;
    public static final int HeadView_title_right_size = R.styleable.HeadView_title_right_size;

    public static final int[] ListItemView = R.styleable.ListItemView;
    public static final int ListItemView_list_left_icon = R.styleable.ListItemView_list_left_icon;
    public static final int ListItemView_left_title_str = R.styleable.ListItemView_left_title_str;
    public static final int ListItemView_left_title_size = R.styleable.ListItemView_left_title_size;
    public static final int ListItemView_left_title_color = R.styleable.ListItemView_left_title_color;
    public static final int ListItemView_list_right_icon = R.styleable.ListItemView_list_right_icon;
    public static final int ListItemView_right_title_str = R.styleable.ListItemView_right_title_str;
    public static final int ListItemView_right_title_size = R.styleable.ListItemView_right_title_size;
    public static final int ListItemView_right_title_color = R.styleable.ListItemView_right_title_color;

    public static final int[] IconListItemView = R.styleable.IconListItemView;
    public static final int IconListItemView_ic_list_left_icon = R.styleable.IconListItemView_ic_list_left_icon;
    public static final int IconListItemView_ic_left_title_str = R.styleable.IconListItemView_ic_left_title_str;
    public static final int IconListItemView_ic_left_content_str = R.styleable.IconListItemView_ic_left_content_str;
    public static final int IconListItemView_ic_left_content_visibility = R.styleable.IconListItemView_ic_left_content_visibility;
    public static final int IconListItemView_ic_left_title_size = R.styleable.IconListItemView_ic_left_title_size;
    public static final int IconListItemView_ic_left_title_color = R.styleable.IconListItemView_ic_left_title_color;
    public static final int IconListItemView_ic_list_right_icon = R.styleable.IconListItemView_ic_list_right_icon;
    public static final int IconListItemView_ic_right_title_str = R.styleable.IconListItemView_ic_right_title_str;
    public static final int IconListItemView_ic_right_title_size = R.styleable.IconListItemView_ic_right_title_size;
    public static final int IconListItemView_ic_right_title_color = R.styleable.IconListItemView_ic_right_title_color;

    public static final int[] ImageTextView = R.styleable.ImageTextView;
    public static final int ImageTextView_drawable_width = R.styleable.ImageTextView_drawable_width;
    public static final int ImageTextView_drawable_height = R.styleable.ImageTextView_drawable_height;
    public static final int ImageTextView_drawable_src = R.styleable.ImageTextView_drawable_src;
    public static final int ImageTextView_drawable_location = R.styleable.ImageTextView_drawable_location;

    public static final int[] MediumBoldTextView = R.styleable.MediumBoldTextView;
    public static final int MediumBoldTextView_text_strokeWidth = R.styleable.MediumBoldTextView_text_strokeWidth;

}
