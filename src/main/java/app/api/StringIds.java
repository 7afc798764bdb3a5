/*
 * Holds a fixed table of int constants, one per name, with no methods and nothing that changes at
 * run time. Each field is static final and set from a literal, so it is a compile-time constant.
 * Code elsewhere that reads one gets the number copied in when that code is compiled, so a changed
 * value reaches only the classes that are compiled again. Such fields can also serve as switch
 * case labels.
 */
package app.api;

/**
 * The names are in ASCII order and the values rise strictly with them, so no two fields share a
 * number and a switch over several of them has no duplicate labels. Neighbours often differ by 1,
 * but some steps are larger, such as 2131820616 to 2131820620 after the abc_ names.
 */
public final class StringIds
{
	/**
	 * The abc_ names form one unbroken run: 2131820590 here up to 2131820616 at
	 * abc_toolbar_collapse_description, one more per name, which makes 27 fields.
	 */
	public final static int abc_action_bar_home_description = 2131820590;
	public final static int abc_action_bar_up_description = 2131820591;
	public final static int abc_action_menu_overflow_description = 2131820592;
	public final static int abc_action_mode_done = 2131820593;
	public final static int abc_activity_chooser_view_see_all = 2131820594;
	public final static int abc_activitychooserview_choose_application = 2131820595;
	public final static int abc_capital_off = 2131820596;
	public final static int abc_capital_on = 2131820597;
	public final static int abc_menu_alt_shortcut_label = 2131820598;
	public final static int abc_menu_ctrl_shortcut_label = 2131820599;
	public final static int abc_menu_delete_shortcut_label = 2131820600;
	public final static int abc_menu_enter_shortcut_label = 2131820601;
	public final static int abc_menu_function_shortcut_label = 2131820602;
	public final static int abc_menu_meta_shortcut_label = 2131820603;
	public final static int abc_menu_shift_shortcut_label = 2131820604;
	public final static int abc_menu_space_shortcut_label = 2131820605;
	public final static int abc_menu_sym_shortcut_label = 2131820606;
	public final static int abc_prepend_shortcut_label = 2131820607;
	public final static int abc_search_hint = 2131820608;
	public final static int abc_searchview_description_clear = 2131820609;
	public final static int abc_searchview_description_query = 2131820610;
	public final static int abc_searchview_description_search = 2131820611;
	public final static int abc_searchview_description_submit = 2131820612;
	public final static int abc_searchview_description_voice = 2131820613;
	public final static int abc_shareactionprovider_share_with = 2131820614;
	public final static int abc_shareactionprovider_share_with_application = 2131820615;
	public final static int abc_toolbar_collapse_description = 2131820616;
	public final static int alipay_sdk_version_is = 2131820620;
	public final static int anchor_draw_list_item_tips = 2131820624;
	/**
	 * app_name sorts ahead of appbar_scrolling_view_behavior because '_' (0x5F) is below 'b' in
	 * ASCII, and their values, 2131820626 and 2131820628, keep that order.
	 */
	public final static int app_name = 2131820626;
	public final static int appbar_scrolling_view_behavior = 2131820628;
	public final static int auth_failed = 2131820639;
	public final static int auth_success = 2131820640;
	public final static int bottom_sheet_behavior = 2131820710;
	public final static int call_record_empty_tips = 2131820715;
	public final static int camera_temp_file_error_easy_photos = 2131820717;
	public final static int cancel_easy_photos = 2131820720;
	public final static int character_counter_content_description = 2131820723;
	public final static int character_counter_overflowed_content_description = 2131820724;
	public final static int character_counter_pattern = 2131820725;
	public final static int chat_evaluation_cost_currency = 2131820726;
	public final static int chat_evaluation_duration = 2131820727;
	public final static int chip_text = 2131820728;
	public final static int clear_text_end_icon_content_description = 2131820729;
	public final static int confirm = 2131820749;
	public final static int create_template_hint = 2131820752;
	public final static int currency_log_list_item_tips = 2131820756;
	public final static int define_roundedimageview = 2131820757;
	public final static int done_easy_photos = 2131820769;
	public final static int edit_easy_photos = 2131820773;
	public final static int empty_easy_photos = 2131820775;
	/**
	 * error comes before the error_ names because a shorter prefix sorts first. The four names
	 * after it take 2131820782 to 2131820785, and exposed_dropdown_menu_content_description
	 * follows with 2131820786.
	 */
	public final static int error = 2131820781;
	public final static int error_auth_missing_partner_appid_rsa_private_target_id = 2131820782;
	public final static int error_icon_content_description = 2131820783;
	public final static int error_missing_appid_rsa_private = 2131820784;
	public final static int error_missing_h5_pay_url = 2131820785;
	public final static int exposed_dropdown_menu_content_description = 2131820786;
	public final static int fab_transformation_scrim_behavior = 2131820787;
	public final static int fab_transformation_sheet_behavior = 2131820788;
	public final static int gif_easy_photos = 2131820823;
	public final static int hide_bottom_view_on_scroll_behavior = 2131820835;
	public final static int icon_content_description = 2131820882;
	public final static int ijkplayer_dummy = 2131820883;
	public final static int jump_ad = 2131820886;
	/**
	 * The nine library_roundedimageview_ names take the nine consecutive values 2131820898 to
	 * 2131820906.
	 */
	public final static int library_roundedimageview_author = 2131820898;
	public final static int library_roundedimageview_authorWebsite = 2131820899;
	public final static int library_roundedimageview_isOpenSource = 2131820900;
	public final static int library_roundedimageview_libraryDescription = 2131820901;
	public final static int library_roundedimageview_libraryName = 2131820902;
	public final static int library_roundedimageview_libraryVersion = 2131820903;
	public final static int library_roundedimageview_libraryWebsite = 2131820904;
	public final static int library_roundedimageview_licenseId = 2131820905;
	public final static int library_roundedimageview_repositoryLink = 2131820906;
	public final static int msg_no_camera_easy_photos = 2131821007;
	public final static int mtrl_badge_numberless_content_description = 2131821010;
	public final static int mtrl_chip_close_icon_content_description = 2131821011;
	public final static int mtrl_exceed_max_badge_number_suffix = 2131821012;
	/**
	 * The mtrl_picker_ names run without a gap from 2131821013 here to 2131821043 at
	 * mtrl_picker_toggle_to_year_selection, which makes 31 fields for 31 values.
	 */
	public final static int mtrl_picker_a11y_next_month = 2131821013;
	public final static int mtrl_picker_a11y_prev_month = 2131821014;
	public final static int mtrl_picker_announce_current_selection = 2131821015;
	public final static int mtrl_picker_cancel = 2131821016;
	public final static int mtrl_picker_confirm = 2131821017;
	public final static int mtrl_picker_date_header_selected = 2131821018;
	public final static int mtrl_picker_date_header_title = 2131821019;
	public final static int mtrl_picker_date_header_unselected = 2131821020;
	public final static int mtrl_picker_day_of_week_column_header = 2131821021;
	public final static int mtrl_picker_invalid_format = 2131821022;
	public final static int mtrl_picker_invalid_format_example = 2131821023;
	public final static int mtrl_picker_invalid_format_use = 2131821024;
	public final static int mtrl_picker_invalid_range = 2131821025;
	public final static int mtrl_picker_navigate_to_year_description = 2131821026;
	public final static int mtrl_picker_out_of_range = 2131821027;
	public final static int mtrl_picker_range_header_only_end_selected = 2131821028;
	public final static int mtrl_picker_range_header_only_start_selected = 2131821029;
	public final static int mtrl_picker_range_header_selected = 2131821030;
	public final static int mtrl_picker_range_header_title = 2131821031;
	public final static int mtrl_picker_range_header_unselected = 2131821032;
	public final static int mtrl_picker_save = 2131821033;
	public final static int mtrl_picker_text_input_date_hint = 2131821034;
	public final static int mtrl_picker_text_input_date_range_end_hint = 2131821035;
	public final static int mtrl_picker_text_input_date_range_start_hint = 2131821036;
	public final static int mtrl_picker_text_input_day_abbr = 2131821037;
	public final static int mtrl_picker_text_input_month_abbr = 2131821038;
	public final static int mtrl_picker_text_input_year_abbr = 2131821039;
	public final static int mtrl_picker_toggle_to_calendar_input_mode = 2131821040;
	public final static int mtrl_picker_toggle_to_day_selection = 2131821041;
	public final static int mtrl_picker_toggle_to_text_input_mode = 2131821042;
	public final static int mtrl_picker_toggle_to_year_selection = 2131821043;
	public final static int no_net = 2131821052;
	public final static int no_photos_easy_photos = 2131821053;
	public final static int no_url = 2131821054;
	public final static int original_easy_photos = 2131821063;
	public final static int password_toggle_content_description = 2131821064;
	/**
	 * path_password_eye sorts ahead of the path_password_eye_mask_ names and those ahead of
	 * path_password_strike_through, which gives 2131821065 to 2131821068 in that order.
	 */
	public final static int path_password_eye = 2131821065;
	public final static int path_password_eye_mask_strike_through = 2131821066;
	public final static int path_password_eye_mask_visible = 2131821067;
	public final static int path_password_strike_through = 2131821068;
	public final static int pay_failed = 2131821069;
	public final static int pay_success = 2131821072;
	public final static int permissions_again_easy_photos = 2131821073;
	public final static int permissions_die_easy_photos = 2131821074;
	public final static int picture_selection_easy_photos = 2131821076;
	public final static int preview_current_number_easy_photos = 2131821079;
	public final static int puzzle_easy_photos = 2131821081;
	public final static int search_menu_title = 2131821098;
	public final static int search_user_hint_man = 2131821100;
	public final static int search_user_hint_woman = 2131821101;
	public final static int search_user_result_hint_man = 2131821102;
	public final static int search_user_result_hint_woman = 2131821103;
	/**
	 * select_puzzle_photos sorts before the selector_ names because '_' is below 'o' in ASCII. The
	 * twelve selector_ names then run unbroken from 2131821182 to 2131821193.
	 */
	public final static int select_puzzle_photos = 2131821181;
	public final static int selector_action_done_easy_photos = 2131821182;
	public final static int selector_easy_photos = 2131821183;
	public final static int selector_folder_all_easy_photos = 2131821184;
	public final static int selector_folder_all_video_photo_easy_photos = 2131821185;
	public final static int selector_folder_video_easy_photos = 2131821186;
	public final static int selector_image_size_error_easy_photos = 2131821187;
	public final static int selector_image_type_error_easy_photos = 2131821188;
	public final static int selector_permission_error_easy_photos = 2131821189;
	public final static int selector_preview_easy_photos = 2131821190;
	public final static int selector_reach_max_hint_easy_photos = 2131821191;
	public final static int selector_reach_max_image_hint_easy_photos = 2131821192;
	public final static int selector_reach_max_video_hint_easy_photos = 2131821193;
	public final static int share_content = 2131821203;
	public final static int status_bar_notification_info_overflow = 2131821222;
	public final static int template_easy_photos = 2131821226;
	public final static int text_sticker_date_easy_photos = 2131821229;
	public final static int text_sticker_easy_photos = 2131821230;
	public final static int text_sticker_hint_easy_photos = 2131821231;
	public final static int text_sticker_hint_name_easy_photos = 2131821232;
	public final static int tips_not_wifi = 2131821242;
	public final static int tips_not_wifi_cancel = 2131821243;
	public final static int tips_not_wifi_confirm = 2131821244;
	/**
	 * The eight ucrop_ names take 2131821252 to 2131821259 in order. The video_ and vip_ names
	 * that follow start after a jump to 2131821340.
	 */
	public final static int ucrop_crop = 2131821252;
	public final static int ucrop_error_input_data_is_absent = 2131821253;
	public final static int ucrop_label_edit_photo = 2131821254;
	public final static int ucrop_label_original = 2131821255;
	public final static int ucrop_menu_crop = 2131821256;
	public final static int ucrop_mutate_exception_hint = 2131821257;
	public final static int ucrop_rotate = 2131821258;
	public final static int ucrop_scale = 2131821259;
	public final static int video_easy_photos = 2131821340;
	public final static int video_selection_easy_photos = 2131821341;
	public final static int vip_no_right = 2131821342;
	public final static int vip_opposite_set = 2131821343;
	public final static int vip_send_gift = 2131821344;
	public final static int vip_send_pic = 2131821345;
	public final static int vip_send_video = 2131821346;
	public final static int vip_send_voice = 2131821347;
	public final static int vip_send_voice_msg = 2131821348;
	public final static int vip_send_we_chat_msg = 2131821349;
	/**
	 * vip_speed_chat is last by name and holds the highest value, 2131821350. A field added after
	 * it by name would need a larger number to keep the rising order.
	 */
	public final static int vip_speed_chat = 2131821350;
}
