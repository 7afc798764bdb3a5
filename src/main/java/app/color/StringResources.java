/*
 * Holds 422 named int constants and nothing else: no methods, no changing state and no order of
 * calls to keep. Callers read a field by name and pass the number on; the class never turns a
 * number into anything itself. Field names run in character-code order, and the values rise
 * strictly with them from 2131820590 to 2131821378, with gaps, so no two fields share a value.
 * Each field is a static final int with a literal initializer, which makes it a compile-time
 * constant that the Java compiler copies into the code that reads it.
 */
package app.color;

/**
 * The class is final and has only static fields, so every use goes through the class name;
 * StringResources.app_name, for example, yields 2131820626. Because the compiler copies each
 * constant into its readers, changing a literal here reaches other classes only when they are
 * recompiled as well. The values are also distinct constant expressions, so they can serve as case
 * labels in one switch without a duplicate-label error.
 */
public final class StringResources {
    /**
     * The 27 abc_ fields from here through abc_toolbar_collapse_description take the unbroken run
     * 2131820590 to 2131820616, so inside this block a value plus one is the next name. That holds
     * only within runs like this one, never across the whole file. No field anywhere is 0 or
     * negative, so either can mark an absent value without clashing with a real one.
     */
    public static final int abc_action_bar_home_description = 2131820590;
    public static final int abc_action_bar_up_description = 2131820591;
    public static final int abc_action_menu_overflow_description = 2131820592;
    public static final int abc_action_mode_done = 2131820593;
    public static final int abc_activity_chooser_view_see_all = 2131820594;
    public static final int abc_activitychooserview_choose_application = 2131820595;
    public static final int abc_capital_off = 2131820596;
    public static final int abc_capital_on = 2131820597;
    public static final int abc_menu_alt_shortcut_label = 2131820598;
    public static final int abc_menu_ctrl_shortcut_label = 2131820599;
    public static final int abc_menu_delete_shortcut_label = 2131820600;
    public static final int abc_menu_enter_shortcut_label = 2131820601;
    public static final int abc_menu_function_shortcut_label = 2131820602;
    public static final int abc_menu_meta_shortcut_label = 2131820603;
    public static final int abc_menu_shift_shortcut_label = 2131820604;
    public static final int abc_menu_space_shortcut_label = 2131820605;
    public static final int abc_menu_sym_shortcut_label = 2131820606;
    public static final int abc_prepend_shortcut_label = 2131820607;
    public static final int abc_search_hint = 2131820608;
    public static final int abc_searchview_description_clear = 2131820609;
    public static final int abc_searchview_description_query = 2131820610;
    public static final int abc_searchview_description_search = 2131820611;
    public static final int abc_searchview_description_submit = 2131820612;
    public static final int abc_searchview_description_voice = 2131820613;
    public static final int abc_shareactionprovider_share_with = 2131820614;
    public static final int abc_shareactionprovider_share_with_application = 2131820615;
    public static final int abc_toolbar_collapse_description = 2131820616;
    /**
     * The values 2131820617 to 2131820619 belong to no field. Code that maps a number back to a
     * name must treat such holes as absent rather than assume every value in the range is named.
     */
    public static final int alipay_sdk_version_is = 2131820620;
    public static final int anchor_draw_list_item_tips = 2131820624;
    /**
     * The neighbours here skip one value on each side: 2131820624, 2131820626, 2131820628.
     * Position in the list therefore does not give the value, so read the field instead of
     * counting lines.
     */
    public static final int app_name = 2131820626;
    public static final int appbar_scrolling_view_behavior = 2131820628;
    /**
     * auth_failed and auth_success are adjacent, at 2131820639 and 2131820640, after a hole of ten
     * unused values (2131820629 to 2131820638) following appbar_scrolling_view_behavior.
     */
    public static final int auth_failed = 2131820639;
    public static final int auth_success = 2131820640;
    /**
     * The 24 avatar_ fields fill 2131820641 to 2131820664 without a hole. Order is purely by name:
     * avatar_save_succeed sits between avatar_nose_width and avatar_up_lip_thickness, so a range
     * of values says nothing about which fields belong together in meaning.
     */
    public static final int avatar_chin_height = 2131820641;
    public static final int avatar_chin_width = 2131820642;
    public static final int avatar_down_lip_thickness = 2131820643;
    public static final int avatar_eye_corner_height = 2131820644;
    public static final int avatar_eye_height = 2131820645;
    public static final int avatar_eye_position = 2131820646;
    public static final int avatar_eye_width = 2131820647;
    public static final int avatar_face_customize = 2131820648;
    public static final int avatar_face_eye = 2131820649;
    public static final int avatar_face_eyebrow = 2131820650;
    public static final int avatar_face_eyelash = 2131820651;
    public static final int avatar_face_face = 2131820652;
    public static final int avatar_face_hair = 2131820653;
    public static final int avatar_face_length = 2131820654;
    public static final int avatar_face_lip = 2131820655;
    public static final int avatar_face_nose = 2131820656;
    public static final int avatar_face_width = 2131820657;
    public static final int avatar_lip_width = 2131820658;
    public static final int avatar_mouth_position = 2131820659;
    public static final int avatar_nose_height = 2131820660;
    public static final int avatar_nose_position = 2131820661;
    public static final int avatar_nose_width = 2131820662;
    public static final int avatar_save_succeed = 2131820663;
    public static final int avatar_up_lip_thickness = 2131820664;
    /**
     * Suffixes 1 to 7 take values 2131820665 to 2131820671, so bailiang_n equals 2131820664 + n.
     * The same kind of formula fails for sets with two-digit suffixes, such as gexing and
     * lengsediao.
     */
    public static final int bailiang_1 = 2131820665;
    public static final int bailiang_2 = 2131820666;
    public static final int bailiang_3 = 2131820667;
    public static final int bailiang_4 = 2131820668;
    public static final int bailiang_5 = 2131820669;
    public static final int bailiang_6 = 2131820670;
    public static final int bailiang_7 = 2131820671;
    public static final int beautify_hip_slim = 2131820672;
    public static final int beautify_shoulder = 2131820673;
    /**
     * The 24 beauty_box_ fields run from 2131820674 to 2131820697. beauty_micro_ (8 fields,
     * 2131820698 to 2131820705) and beauty_radio_ (4 fields, 2131820706 to 2131820709) continue
     * straight on with no hole.
     */
    public static final int beauty_box_blur_level = 2131820674;
    public static final int beauty_box_cheek_narrow = 2131820675;
    public static final int beauty_box_cheek_oval = 2131820676;
    public static final int beauty_box_cheek_small = 2131820677;
    public static final int beauty_box_cheek_thinning = 2131820678;
    public static final int beauty_box_cheek_v = 2131820679;
    public static final int beauty_box_color_level = 2131820680;
    public static final int beauty_box_eye_bright = 2131820681;
    public static final int beauty_box_eye_enlarge = 2131820682;
    public static final int beauty_box_face_shape = 2131820683;
    public static final int beauty_box_heavy_blur_clear = 2131820684;
    public static final int beauty_box_heavy_blur_double_text = 2131820685;
    public static final int beauty_box_heavy_blur_fine = 2131820686;
    public static final int beauty_box_heavy_blur_hazy = 2131820687;
    public static final int beauty_box_heavy_blur_normal_text = 2131820688;
    public static final int beauty_box_intensity_chin = 2131820689;
    public static final int beauty_box_intensity_forehead = 2131820690;
    public static final int beauty_box_intensity_mouth = 2131820691;
    public static final int beauty_box_intensity_nose = 2131820692;
    public static final int beauty_box_red_level = 2131820693;
    public static final int beauty_box_skin_detect = 2131820694;
    public static final int beauty_box_skin_detect_close = 2131820695;
    public static final int beauty_box_skin_detect_open = 2131820696;
    public static final int beauty_box_tooth_whiten = 2131820697;
    public static final int beauty_micro_canthus = 2131820698;
    public static final int beauty_micro_eye_rotate = 2131820699;
    public static final int beauty_micro_eye_space = 2131820700;
    public static final int beauty_micro_long_nose = 2131820701;
    public static final int beauty_micro_nasolabial = 2131820702;
    public static final int beauty_micro_philtrum = 2131820703;
    public static final int beauty_micro_pouch = 2131820704;
    public static final int beauty_micro_smile = 2131820705;
    public static final int beauty_radio_beauty_filter = 2131820706;
    public static final int beauty_radio_face_shape = 2131820707;
    public static final int beauty_radio_filter = 2131820708;
    public static final int beauty_radio_skin_beauty = 2131820709;
    /**
     * Up to 2131820710 the only unused values are the short holes near the start. From here on,
     * holes between neighbours are common: the next field is 2131820715.
     */
    public static final int bottom_sheet_behavior = 2131820710;
    public static final int call_record_empty_tips = 2131820715;
    public static final int camera_temp_file_error_easy_photos = 2131820717;
    /**
     * A name that extends another sorts directly after it, so cancel is 2131820719 and
     * cancel_easy_photos is 2131820720. The values are fixed literals, so renaming a field changes
     * only its place in the order, not its number.
     */
    public static final int cancel = 2131820719;
    public static final int cancel_easy_photos = 2131820720;
    public static final int cartoon_filter = 2131820722;
    public static final int character_counter_content_description = 2131820723;
    public static final int character_counter_overflowed_content_description = 2131820724;
    public static final int character_counter_pattern = 2131820725;
    public static final int chat_evaluation_cost_currency = 2131820726;
    public static final int chat_evaluation_duration = 2131820727;
    public static final int chip_text = 2131820728;
    public static final int clear_text_end_icon_content_description = 2131820729;
    /**
     * confirm, at 2131820749, follows a hole of 19 unused values after
     * clear_text_end_icon_content_description at 2131820729.
     */
    public static final int confirm = 2131820749;
    public static final int create_template_hint = 2131820752;
    public static final int currency_log_list_item_tips = 2131820756;
    public static final int define_roundedimageview = 2131820757;
    public static final int delete_avatar_model = 2131820758;
    /**
     * The five dialog_ fields are contiguous, 2131820762 to 2131820766, and sorted by the word
     * after the prefix, so dialog_got lies between two dialog_ fields that begin with f and n.
     */
    public static final int dialog_confirm_delete = 2131820762;
    public static final int dialog_face_rotation_not_valid = 2131820763;
    public static final int dialog_got = 2131820764;
    public static final int dialog_no_track_face = 2131820765;
    public static final int dialog_reset_avatar_model = 2131820766;
    public static final int done_easy_photos = 2131820769;
    public static final int edit_avatar_model = 2131820772;
    public static final int edit_easy_photos = 2131820773;
    public static final int empty_easy_photos = 2131820775;
    /**
     * error, at 2131820781, sorts before every longer error_ name, which take 2131820782 to
     * 2131820786 in turn.
     */
    public static final int error = 2131820781;
    public static final int error_auth_missing_partner_appid_rsa_private_target_id = 2131820782;
    public static final int error_icon_content_description = 2131820783;
    public static final int error_missing_appid_rsa_private = 2131820784;
    public static final int error_missing_h5_pay_url = 2131820785;
    public static final int exposed_dropdown_menu_content_description = 2131820786;
    public static final int fab_transformation_scrim_behavior = 2131820787;
    public static final int fab_transformation_sheet_behavior = 2131820788;
    /**
     * These suffixes start at 0, so face_shape_n is 2131820789 + n for n from 0 to 4. The words
     * after some digits do not move the values, because the digit decides the order first.
     */
    public static final int face_shape_0_nvshen = 2131820789;
    public static final int face_shape_1_wanghong = 2131820790;
    public static final int face_shape_2_ziran = 2131820791;
    public static final int face_shape_3_default = 2131820792;
    public static final int face_shape_4 = 2131820793;
    /**
     * fennen_1 to fennen_8 take 2131820795 to 2131820802, so fennen_n equals 2131820794 + n. The
     * hole of nine values that follows ends at gexing_1.
     */
    public static final int fennen_1 = 2131820795;
    public static final int fennen_2 = 2131820796;
    public static final int fennen_3 = 2131820797;
    public static final int fennen_4 = 2131820798;
    public static final int fennen_5 = 2131820799;
    public static final int fennen_6 = 2131820800;
    public static final int fennen_7 = 2131820801;
    public static final int fennen_8 = 2131820802;
    /**
     * Suffixes sort as text, so gexing_10 and gexing_11 come right after gexing_1: gexing_1 is
     * 2131820812, gexing_10 is 2131820813 and gexing_2 is 2131820815. Adding n - 1 to gexing_1
     * therefore picks the wrong field for every n from 2 to 11. For n = 2 the result is
     * 2131820813, which is gexing_10.
     */
    public static final int gexing_1 = 2131820812;
    public static final int gexing_10 = 2131820813;
    public static final int gexing_11 = 2131820814;
    public static final int gexing_2 = 2131820815;
    public static final int gexing_3 = 2131820816;
    public static final int gexing_4 = 2131820817;
    public static final int gexing_5 = 2131820818;
    public static final int gexing_6 = 2131820819;
    public static final int gexing_7 = 2131820820;
    public static final int gexing_8 = 2131820821;
    public static final int gexing_9 = 2131820822;
    public static final int gif_easy_photos = 2131820823;
    /**
     * heibai_1 to heibai_5 take 2131820830 to 2131820834, so heibai_n equals 2131820829 + n, with
     * single-digit suffixes only.
     */
    public static final int heibai_1 = 2131820830;
    public static final int heibai_2 = 2131820831;
    public static final int heibai_3 = 2131820832;
    public static final int heibai_4 = 2131820833;
    public static final int heibai_5 = 2131820834;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820835;
    /**
     * icon_content_description, at 2131820882, follows a hole of 46 unused values after
     * 2131820835.
     */
    public static final int icon_content_description = 2131820882;
    public static final int ijkplayer_dummy = 2131820883;
    public static final int jump_ad = 2131820886;
    /**
     * The same text ordering as the gexing set applies here. lengsediao_1 is 2131820887, but
     * lengsediao_2 is 2131820890, because lengsediao_10 and lengsediao_11 take 2131820888 and
     * 2131820889.
     */
    public static final int lengsediao_1 = 2131820887;
    public static final int lengsediao_10 = 2131820888;
    public static final int lengsediao_11 = 2131820889;
    public static final int lengsediao_2 = 2131820890;
    public static final int lengsediao_3 = 2131820891;
    public static final int lengsediao_4 = 2131820892;
    public static final int lengsediao_5 = 2131820893;
    public static final int lengsediao_6 = 2131820894;
    public static final int lengsediao_7 = 2131820895;
    public static final int lengsediao_8 = 2131820896;
    public static final int lengsediao_9 = 2131820897;
    /**
     * The nine library_roundedimageview_ fields, 2131820898 to 2131820906, show mixed-case
     * suffixes following plain character codes. author comes before authorWebsite, and
     * libraryDescription comes before libraryName.
     */
    public static final int library_roundedimageview_author = 2131820898;
    public static final int library_roundedimageview_authorWebsite = 2131820899;
    public static final int library_roundedimageview_isOpenSource = 2131820900;
    public static final int library_roundedimageview_libraryDescription = 2131820901;
    public static final int library_roundedimageview_libraryName = 2131820902;
    public static final int library_roundedimageview_libraryVersion = 2131820903;
    public static final int library_roundedimageview_libraryWebsite = 2131820904;
    public static final int library_roundedimageview_licenseId = 2131820905;
    public static final int library_roundedimageview_repositoryLink = 2131820906;
    /**
     * The double underscore puts this field first among the live_photo names, at 2131820907,
     * because '_' has a lower character code than 'b'.
     */
    public static final int live_photo__delete_all = 2131820907;
    public static final int live_photo_back_not_save = 2131820908;
    public static final int live_photo_btn_adjust = 2131820909;
    public static final int live_photo_btn_cancel = 2131820910;
    public static final int live_photo_btn_delete = 2131820911;
    /**
     * live_photo_btn_delete_ differs from the field above only by a trailing underscore. The two
     * are distinct constants, 2131820911 and 2131820912, so picking the wrong one still compiles.
     */
    public static final int live_photo_btn_delete_ = 2131820912;
    public static final int live_photo_btn_save_point = 2131820913;
    public static final int live_photo_cant_add_more = 2131820914;
    public static final int live_photo_delete_effect = 2131820915;
    public static final int live_photo_edit_effect = 2131820916;
    public static final int live_photo_empty_list_tip = 2131820917;
    public static final int live_photo_make_cancel = 2131820918;
    public static final int live_photo_make_confirm = 2131820919;
    public static final int live_photo_make_tip = 2131820920;
    public static final int live_photo_not_add_sticker = 2131820921;
    public static final int live_photo_save_failed = 2131820922;
    public static final int live_photo_save_succeed = 2131820923;
    public static final int live_photo_toast_action = 2131820924;
    /**
     * The four live_photo_type_ fields run 2131820925 to 2131820928. They end the 22-field
     * live_photo block that began at 2131820907.
     */
    public static final int live_photo_type_comic_boy = 2131820925;
    public static final int live_photo_type_comic_girl = 2131820926;
    public static final int live_photo_type_cute = 2131820927;
    public static final int live_photo_type_realistic = 2131820928;
    /**
     * livephoto_ is a separate prefix from live_photo_. Since '_' sorts before 'p', the six
     * livephoto fields (2131820929 to 2131820934) follow the whole live_photo block.
     */
    public static final int livephoto_left_eye = 2131820929;
    public static final int livephoto_left_eyebrow = 2131820930;
    public static final int livephoto_mouth = 2131820931;
    public static final int livephoto_nose = 2131820932;
    public static final int livephoto_right_eye = 2131820933;
    public static final int livephoto_right_eyebrow = 2131820934;
    public static final int long_legs = 2131820938;
    /**
     * The 64 makeup_ fields fill 2131820939 to 2131821002 without a hole, across nine subgroups:
     * blusher 5, combination 23, eye_linear 7, eye_shadow 8, eyebrow 7, eyelash 6, highlight 2,
     * item 1 and lip 5.
     */
    public static final int makeup_blusher_apple = 2131820939;
    public static final int makeup_blusher_eye_corner = 2131820940;
    public static final int makeup_blusher_fan = 2131820941;
    public static final int makeup_blusher_slight_drunk = 2131820942;
    public static final int makeup_blusher_sunburn = 2131820943;
    /**
     * The 23 makeup_combination_ fields take 2131820944 to 2131820966, ordered by the word after
     * the prefix, not by any grouping in meaning.
     */
    public static final int makeup_combination_chaomo = 2131820944;
    public static final int makeup_combination_charming = 2131820945;
    public static final int makeup_combination_chuju = 2131820946;
    public static final int makeup_combination_chuqiu = 2131820947;
    public static final int makeup_combination_coral = 2131820948;
    public static final int makeup_combination_flower = 2131820949;
    public static final int makeup_combination_gangfeng = 2131820950;
    public static final int makeup_combination_hongfeng = 2131820951;
    public static final int makeup_combination_jianling = 2131820952;
    public static final int makeup_combination_lady = 2131820953;
    public static final int makeup_combination_man = 2131820954;
    public static final int makeup_combination_moon = 2131820955;
    public static final int makeup_combination_neighbor = 2131820956;
    public static final int makeup_combination_nuandong = 2131820957;
    public static final int makeup_combination_occident = 2131820958;
    public static final int makeup_combination_qianzhihe = 2131820959;
    public static final int makeup_combination_renyu = 2131820960;
    public static final int makeup_combination_rose = 2131820961;
    public static final int makeup_combination_sexy = 2131820962;
    public static final int makeup_combination_shaonv = 2131820963;
    public static final int makeup_combination_sweet = 2131820964;
    public static final int makeup_combination_yanshimao = 2131820965;
    public static final int makeup_combination_ziyun = 2131820966;
    public static final int makeup_eye_linear_cat = 2131820967;
    public static final int makeup_eye_linear_circular = 2131820968;
    public static final int makeup_eye_linear_drooping = 2131820969;
    public static final int makeup_eye_linear_long = 2131820970;
    public static final int makeup_eye_linear_natural = 2131820971;
    public static final int makeup_eye_linear_pull_close = 2131820972;
    public static final int makeup_eye_linear_pull_open = 2131820973;
    /**
     * Alphabetical order splits the counted names. The double1 to double4 fields take 2131820974
     * to 2131820977, single takes 2131820978, and triple1 to triple3 take 2131820979 to
     * 2131820981.
     */
    public static final int makeup_eye_shadow_double1 = 2131820974;
    public static final int makeup_eye_shadow_double2 = 2131820975;
    public static final int makeup_eye_shadow_double3 = 2131820976;
    public static final int makeup_eye_shadow_double4 = 2131820977;
    public static final int makeup_eye_shadow_single = 2131820978;
    public static final int makeup_eye_shadow_triple1 = 2131820979;
    public static final int makeup_eye_shadow_triple2 = 2131820980;
    public static final int makeup_eye_shadow_triple3 = 2131820981;
    public static final int makeup_eyebrow_daily = 2131820982;
    public static final int makeup_eyebrow_hill = 2131820983;
    public static final int makeup_eyebrow_japan = 2131820984;
    public static final int makeup_eyebrow_one_word = 2131820985;
    public static final int makeup_eyebrow_shape = 2131820986;
    public static final int makeup_eyebrow_standard = 2131820987;
    public static final int makeup_eyebrow_willow = 2131820988;
    public static final int makeup_eyelash_exaggerate1 = 2131820989;
    public static final int makeup_eyelash_exaggerate2 = 2131820990;
    public static final int makeup_eyelash_natural1 = 2131820991;
    public static final int makeup_eyelash_natural2 = 2131820992;
    public static final int makeup_eyelash_thick1 = 2131820993;
    public static final int makeup_eyelash_thick2 = 2131820994;
    public static final int makeup_highlight_one = 2131820995;
    public static final int makeup_highlight_two = 2131820996;
    public static final int makeup_item = 2131820997;
    public static final int makeup_lip_bitelip = 2131820998;
    public static final int makeup_lip_fog = 2131820999;
    public static final int makeup_lip_moist = 2131821000;
    public static final int makeup_lip_pearl = 2131821001;
    public static final int makeup_lip_satin = 2131821002;
    /**
     * model_empty_tip, at 2131821003, ends the contiguous makeup run. The next value is
     * 2131821007.
     */
    public static final int model_empty_tip = 2131821003;
    public static final int msg_no_camera_easy_photos = 2131821007;
    /**
     * The 34 mtrl_ fields run unbroken from 2131821010 to 2131821043. The last 31 of them share
     * the mtrl_picker_ prefix and begin at 2131821013.
     */
    public static final int mtrl_badge_numberless_content_description = 2131821010;
    public static final int mtrl_chip_close_icon_content_description = 2131821011;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821012;
    public static final int mtrl_picker_a11y_next_month = 2131821013;
    public static final int mtrl_picker_a11y_prev_month = 2131821014;
    public static final int mtrl_picker_announce_current_selection = 2131821015;
    public static final int mtrl_picker_cancel = 2131821016;
    public static final int mtrl_picker_confirm = 2131821017;
    public static final int mtrl_picker_date_header_selected = 2131821018;
    public static final int mtrl_picker_date_header_title = 2131821019;
    public static final int mtrl_picker_date_header_unselected = 2131821020;
    public static final int mtrl_picker_day_of_week_column_header = 2131821021;
    public static final int mtrl_picker_invalid_format = 2131821022;
    public static final int mtrl_picker_invalid_format_example = 2131821023;
    public static final int mtrl_picker_invalid_format_use = 2131821024;
    public static final int mtrl_picker_invalid_range = 2131821025;
    public static final int mtrl_picker_navigate_to_year_description = 2131821026;
    public static final int mtrl_picker_out_of_range = 2131821027;
    public static final int mtrl_picker_range_header_only_end_selected = 2131821028;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821029;
    public static final int mtrl_picker_range_header_selected = 2131821030;
    public static final int mtrl_picker_range_header_title = 2131821031;
    public static final int mtrl_picker_range_header_unselected = 2131821032;
    public static final int mtrl_picker_save = 2131821033;
    public static final int mtrl_picker_text_input_date_hint = 2131821034;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821035;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821036;
    public static final int mtrl_picker_text_input_day_abbr = 2131821037;
    public static final int mtrl_picker_text_input_month_abbr = 2131821038;
    public static final int mtrl_picker_text_input_year_abbr = 2131821039;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821040;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821041;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821042;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821043;
    public static final int new_avatar_model = 2131821048;
    public static final int no_net = 2131821052;
    public static final int no_photos_easy_photos = 2131821053;
    public static final int no_url = 2131821054;
    /**
     * Only three nuansediao fields exist, 2131821058 to 2131821060, so there is no two-digit
     * suffix to disturb nuansediao_n = 2131821057 + n.
     */
    public static final int nuansediao_1 = 2131821058;
    public static final int nuansediao_2 = 2131821059;
    public static final int nuansediao_3 = 2131821060;
    public static final int origin = 2131821062;
    public static final int original_easy_photos = 2131821063;
    public static final int password_toggle_content_description = 2131821064;
    public static final int path_password_eye = 2131821065;
    public static final int path_password_eye_mask_strike_through = 2131821066;
    public static final int path_password_eye_mask_visible = 2131821067;
    public static final int path_password_strike_through = 2131821068;
    /**
     * pay_failed is 2131821069 and pay_success is 2131821072. The two values between them are
     * unused.
     */
    public static final int pay_failed = 2131821069;
    public static final int pay_success = 2131821072;
    public static final int permissions_again_easy_photos = 2131821073;
    public static final int permissions_die_easy_photos = 2131821074;
    public static final int picture_selection_easy_photos = 2131821076;
    public static final int poster_take_photo = 2131821078;
    public static final int preview_current_number_easy_photos = 2131821079;
    public static final int puzzle_easy_photos = 2131821081;
    public static final int recover = 2131821085;
    /**
     * Text order gives resolution_1080p 2131821092, resolution_480p 2131821093 and resolution_720p
     * 2131821094. Sorting these fields by value therefore yields 1080p, 480p, 720p rather than an
     * order by size.
     */
    public static final int resolution_1080p = 2131821092;
    public static final int resolution_480p = 2131821093;
    public static final int resolution_720p = 2131821094;
    public static final int search_menu_title = 2131821098;
    /**
     * The four search_user_ fields, 2131821100 to 2131821103, place each man name before the
     * matching woman name, since 'm' sorts before 'w'.
     */
    public static final int search_user_hint_man = 2131821100;
    public static final int search_user_hint_woman = 2131821101;
    public static final int search_user_result_hint_man = 2131821102;
    public static final int search_user_result_hint_woman = 2131821103;
    /**
     * select_data_photo_or_video, at 2131821180, follows a hole of 76 unused values after
     * 2131821103.
     */
    public static final int select_data_photo_or_video = 2131821180;
    public static final int select_puzzle_photos = 2131821181;
    /**
     * The twelve selector_ fields run unbroken from 2131821182 to 2131821193.
     */
    public static final int selector_action_done_easy_photos = 2131821182;
    public static final int selector_easy_photos = 2131821183;
    public static final int selector_folder_all_easy_photos = 2131821184;
    public static final int selector_folder_all_video_photo_easy_photos = 2131821185;
    public static final int selector_folder_video_easy_photos = 2131821186;
    public static final int selector_image_size_error_easy_photos = 2131821187;
    public static final int selector_image_type_error_easy_photos = 2131821188;
    public static final int selector_permission_error_easy_photos = 2131821189;
    public static final int selector_preview_easy_photos = 2131821190;
    public static final int selector_reach_max_hint_easy_photos = 2131821191;
    public static final int selector_reach_max_image_hint_easy_photos = 2131821192;
    public static final int selector_reach_max_video_hint_easy_photos = 2131821193;
    public static final int share_content = 2131821203;
    public static final int slimming = 2131821204;
    /**
     * status_bar_notification_info_overflow, at 2131821222, follows a hole of 17 unused values
     * after slimming at 2131821204.
     */
    public static final int status_bar_notification_info_overflow = 2131821222;
    public static final int template_easy_photos = 2131821226;
    /**
     * The four text_sticker_ fields take 2131821229 to 2131821232. The plain
     * text_sticker_easy_photos sorts after text_sticker_date_easy_photos because 'd' comes before
     * 'e'.
     */
    public static final int text_sticker_date_easy_photos = 2131821229;
    public static final int text_sticker_easy_photos = 2131821230;
    public static final int text_sticker_hint_easy_photos = 2131821231;
    public static final int text_sticker_hint_name_easy_photos = 2131821232;
    public static final int thin_waist = 2131821236;
    public static final int tip_dual_face = 2131821240;
    /**
     * The three tips_not_wifi fields are contiguous, 2131821242 to 2131821244, with the bare name
     * first and the _cancel and _confirm forms after it.
     */
    public static final int tips_not_wifi = 2131821242;
    public static final int tips_not_wifi_cancel = 2131821243;
    public static final int tips_not_wifi_confirm = 2131821244;
    /**
     * The toast_ fields (2131821249 to 2131821251) and the eight ucrop_ fields (2131821252 to
     * 2131821259) form one unbroken run of eleven values.
     */
    public static final int toast_delete_failed = 2131821249;
    public static final int toast_delete_succeed = 2131821250;
    public static final int toast_not_detect_body = 2131821251;
    public static final int ucrop_crop = 2131821252;
    public static final int ucrop_error_input_data_is_absent = 2131821253;
    public static final int ucrop_label_edit_photo = 2131821254;
    public static final int ucrop_label_original = 2131821255;
    public static final int ucrop_menu_crop = 2131821256;
    public static final int ucrop_mutate_exception_hint = 2131821257;
    public static final int ucrop_rotate = 2131821258;
    public static final int ucrop_scale = 2131821259;
    /**
     * video_easy_photos, at 2131821340, follows the widest hole in the list: 80 unused values,
     * 2131821260 to 2131821339.
     */
    public static final int video_easy_photos = 2131821340;
    public static final int video_selection_easy_photos = 2131821341;
    /**
     * The nine vip_ fields run unbroken from 2131821342 to 2131821350.
     */
    public static final int vip_no_right = 2131821342;
    public static final int vip_opposite_set = 2131821343;
    public static final int vip_send_gift = 2131821344;
    public static final int vip_send_pic = 2131821345;
    public static final int vip_send_video = 2131821346;
    public static final int vip_send_voice = 2131821347;
    public static final int vip_send_voice_msg = 2131821348;
    public static final int vip_send_we_chat_msg = 2131821349;
    public static final int vip_speed_chat = 2131821350;
    /**
     * xiaoqingxin_1 to xiaoqingxin_6 take 2131821356 to 2131821361. Only 2131821362 is unused
     * before zhiganhui_1.
     */
    public static final int xiaoqingxin_1 = 2131821356;
    public static final int xiaoqingxin_2 = 2131821357;
    public static final int xiaoqingxin_3 = 2131821358;
    public static final int xiaoqingxin_4 = 2131821359;
    public static final int xiaoqingxin_5 = 2131821360;
    public static final int xiaoqingxin_6 = 2131821361;
    /**
     * zhiganhui_n equals 2131821362 + n for n from 1 to 8, and ziran continues straight on with
     * ziran_n equal to 2131821370 + n.
     */
    public static final int zhiganhui_1 = 2131821363;
    public static final int zhiganhui_2 = 2131821364;
    public static final int zhiganhui_3 = 2131821365;
    public static final int zhiganhui_4 = 2131821366;
    public static final int zhiganhui_5 = 2131821367;
    public static final int zhiganhui_6 = 2131821368;
    public static final int zhiganhui_7 = 2131821369;
    public static final int zhiganhui_8 = 2131821370;
    public static final int ziran_1 = 2131821371;
    public static final int ziran_2 = 2131821372;
    public static final int ziran_3 = 2131821373;
    public static final int ziran_4 = 2131821374;
    public static final int ziran_5 = 2131821375;
    public static final int ziran_6 = 2131821376;
    public static final int ziran_7 = 2131821377;
    /**
     * ziran_8, at 2131821378, is the largest value. The 789 values from 2131820590 to here hold
     * 422 fields, which leaves 367 unused, so no loop over the numeric range can treat each step
     * as a field.
     */
    public static final int ziran_8 = 2131821378;
}
