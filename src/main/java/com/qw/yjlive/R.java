package com.qw.yjlive;

public final class R {
  public static final class color {
    public static final int abc_background_cache_hint_selector_material_dark=0x7f060000;

    public static final int abc_background_cache_hint_selector_material_light=0x7f060001;

    public static final int abc_btn_colored_borderless_text_material=0x7f060002;

    public static final int abc_btn_colored_text_material=0x7f060003;

    public static final int abc_color_highlight_material=0x7f060004;

    public static final int abc_hint_foreground_material_dark=0x7f060005;

    public static final int abc_hint_foreground_material_light=0x7f060006;

    public static final int abc_input_method_navigation_guard=0x7f060007;

    public static final int abc_primary_text_disable_only_material_dark=0x7f060008;

    public static final int abc_primary_text_disable_only_material_light=0x7f060009;

    public static final int abc_primary_text_material_dark=0x7f06000a;

    public static final int abc_primary_text_material_light=0x7f06000b;

    public static final int abc_search_url_text=0x7f06000c;

    public static final int abc_search_url_text_normal=0x7f06000d;

    public static final int abc_search_url_text_pressed=0x7f06000e;

    public static final int abc_search_url_text_selected=0x7f06000f;

    public static final int abc_secondary_text_material_dark=0x7f060010;

    public static final int abc_secondary_text_material_light=0x7f060011;

    public static final int abc_tint_btn_checkable=0x7f060012;

    public static final int abc_tint_default=0x7f060013;

    public static final int abc_tint_edittext=0x7f060014;

    public static final int abc_tint_seek_thumb=0x7f060015;

    public static final int abc_tint_spinner=0x7f060016;

    public static final int abc_tint_switch_track=0x7f060017;

    public static final int about_bottom_tips_color=0x7f060018;

    public static final int accent_material_dark=0x7f060019;

    public static final int accent_material_light=0x7f06001a;

    public static final int album_item_count_easy_photos=0x7f06001b;

    public static final int album_item_name_easy_photos=0x7f06001c;

    public static final int album_items_background_easy_photos=0x7f06001d;

    public static final int anchor_detail_id=0x7f06001e;

    public static final int anchor_detail_name=0x7f06001f;

    public static final int anchor_detail_price=0x7f060020;

    public static final int anchor_detail_signature=0x7f060021;

    public static final int anchor_detail_text_color=0x7f060022;

    public static final int anchor_detail_text_color_light=0x7f060023;

    public static final int background_floating_material_dark=0x7f060024;

    public static final int background_floating_material_light=0x7f060025;

    public static final int background_material_dark=0x7f060026;

    public static final int background_material_light=0x7f060027;

    public static final int base_color_010101=0x7f060028;

    public static final int base_color_20_transparent=0x7f060029;

    public static final int base_color_30_transparent=0x7f06002a;

    public static final int base_color_40_transparent=0x7f06002b;

    public static final int base_color_4CDB3D=0x7f06002c;

    public static final int base_color_50_transparent=0x7f06002d;

    public static final int base_color_543e2f=0x7f06002e;

    public static final int base_color_5_transparent=0x7f06002f;

    public static final int base_color_644d34=0x7f060030;

    public static final int base_color_70_transparent=0x7f060031;

    public static final int base_color_77B4FF=0x7f060032;

    public static final int base_color_7800ff=0x7f060033;

    public static final int base_color_96a0ff=0x7f060034;

    public static final int base_color_F3DCB7=0x7f060035;

    public static final int base_color_F42710=0x7f060036;

    public static final int base_color_FECE66=0x7f060037;

    public static final int base_color_FF568E=0x7f060038;

    public static final int base_color_FF5775=0x7f060039;

    public static final int base_color_FF577A=0x7f06003a;

    public static final int base_color_FF6199=0x7f06003b;

    public static final int base_color_FF81AB=0x7f06003c;

    public static final int base_color_FFA200=0x7f06003d;

    public static final int base_color_FFAA31=0x7f06003e;

    public static final int base_color_FFC000=0x7f06003f;

    public static final int base_color_FFEA00=0x7f060040;

    public static final int base_color_ba87ff=0x7f060041;

    public static final int base_color_ba87ff_30=0x7f060042;

    public static final int base_color_black=0x7f060043;

    public static final int base_color_black_1=0x7f060044;

    public static final int base_color_black_2=0x7f060045;

    public static final int base_color_black_3=0x7f060046;

    public static final int base_color_black_30=0x7f060047;

    public static final int base_color_black_4=0x7f060048;

    public static final int base_color_black_5=0x7f060049;

    public static final int base_color_black_6=0x7f06004a;

    public static final int base_color_black_7=0x7f06004b;

    public static final int base_color_black_80=0x7f06004c;

    public static final int base_color_blue=0x7f06004d;

    public static final int base_color_blue_1=0x7f06004e;

    public static final int base_color_blue_10=0x7f06004f;

    public static final int base_color_blue_11=0x7f060050;

    public static final int base_color_blue_12=0x7f060051;

    public static final int base_color_blue_13=0x7f060052;

    public static final int base_color_blue_14=0x7f060053;

    public static final int base_color_blue_15=0x7f060054;

    public static final int base_color_blue_16=0x7f060055;

    public static final int base_color_blue_2=0x7f060056;

    public static final int base_color_blue_3=0x7f060057;

    public static final int base_color_blue_4=0x7f060058;

    public static final int base_color_blue_5=0x7f060059;

    public static final int base_color_blue_6=0x7f06005a;

    public static final int base_color_blue_7=0x7f06005b;

    public static final int base_color_blue_8=0x7f06005c;

    public static final int base_color_blue_9=0x7f06005d;

    public static final int base_color_d1b2ff=0x7f06005e;

    public static final int base_color_ebedff=0x7f06005f;

    public static final int base_color_ff57d1=0x7f060060;

    public static final int base_color_ff6e99=0x7f060061;

    public static final int base_color_ff76fd=0x7f060062;

    public static final int base_color_ffa076=0x7f060063;

    public static final int base_color_gold_1=0x7f060064;

    public static final int base_color_gold_2=0x7f060065;

    public static final int base_color_gold_3=0x7f060066;

    public static final int base_color_gold_4=0x7f060067;

    public static final int base_color_gold_5=0x7f060068;

    public static final int base_color_gray_1=0x7f060069;

    public static final int base_color_gray_10=0x7f06006a;

    public static final int base_color_gray_11=0x7f06006b;

    public static final int base_color_gray_12=0x7f06006c;

    public static final int base_color_gray_13=0x7f06006d;

    public static final int base_color_gray_14=0x7f06006e;

    public static final int base_color_gray_15=0x7f06006f;

    public static final int base_color_gray_16=0x7f060070;

    public static final int base_color_gray_17=0x7f060071;

    public static final int base_color_gray_18=0x7f060072;

    public static final int base_color_gray_19=0x7f060073;

    public static final int base_color_gray_2=0x7f060074;

    public static final int base_color_gray_20=0x7f060075;

    public static final int base_color_gray_21=0x7f060076;

    public static final int base_color_gray_22=0x7f060077;

    public static final int base_color_gray_23=0x7f060078;

    public static final int base_color_gray_24=0x7f060079;

    public static final int base_color_gray_25=0x7f06007a;

    public static final int base_color_gray_26=0x7f06007b;

    public static final int base_color_gray_27=0x7f06007c;

    public static final int base_color_gray_28=0x7f06007d;

    public static final int base_color_gray_29=0x7f06007e;

    public static final int base_color_gray_29_50=0x7f06007f;

    public static final int base_color_gray_3=0x7f060080;

    public static final int base_color_gray_30=0x7f060081;

    public static final int base_color_gray_31=0x7f060082;

    public static final int base_color_gray_4=0x7f060083;

    public static final int base_color_gray_5=0x7f060084;

    public static final int base_color_gray_6=0x7f060085;

    public static final int base_color_gray_636363=0x7f060086;

    public static final int base_color_gray_7=0x7f060087;

    public static final int base_color_gray_8=0x7f060088;

    public static final int base_color_gray_9=0x7f060089;

    public static final int base_color_gray_9f9f9f=0x7f06008a;

    public static final int base_color_gray_BFBCCB=0x7f06008b;

    public static final int base_color_green_1=0x7f06008c;

    public static final int base_color_pink=0x7f06008d;

    public static final int base_color_pink_10=0x7f06008e;

    public static final int base_color_pink_11=0x7f06008f;

    public static final int base_color_pink_2=0x7f060090;

    public static final int base_color_pink_3=0x7f060091;

    public static final int base_color_pink_4=0x7f060092;

    public static final int base_color_pink_5=0x7f060093;

    public static final int base_color_pink_6=0x7f060094;

    public static final int base_color_pink_7=0x7f060095;

    public static final int base_color_pink_8=0x7f060096;

    public static final int base_color_pink_9=0x7f060097;

    public static final int base_color_purple=0x7f060098;

    public static final int base_color_purple_1=0x7f060099;

    public static final int base_color_purple_10=0x7f06009a;

    public static final int base_color_purple_2=0x7f06009b;

    public static final int base_color_purple_25=0x7f06009c;

    public static final int base_color_purple_3=0x7f06009d;

    public static final int base_color_purple_4=0x7f06009e;

    public static final int base_color_purple_5=0x7f06009f;

    public static final int base_color_red=0x7f0600a0;

    public static final int base_color_transparent=0x7f0600a1;

    public static final int base_color_white=0x7f0600a2;

    public static final int base_color_white_2=0x7f0600a3;

    public static final int base_color_white_20=0x7f0600a4;

    public static final int base_color_white_3=0x7f0600a5;

    public static final int base_color_white_30=0x7f0600a6;

    public static final int base_color_white_5=0x7f0600a7;

    public static final int base_color_white_50=0x7f0600a8;

    public static final int base_color_white_6=0x7f0600a9;

    public static final int base_text_color=0x7f0600aa;

    public static final int beauty_control_bottom_radio_color=0x7f0600ab;

    public static final int bg_tools_panel=0x7f0600ac;

    public static final int black_deep=0x7f0600ad;

    public static final int black_dialog_text=0x7f0600ae;

    public static final int black_menu_name_color=0x7f0600af;

    public static final int bottom_bar_normal_bg=0x7f0600b0;

    public static final int bottom_container_bg=0x7f0600b1;

    public static final int bottom_dialog_cancel_color=0x7f0600b2;

    public static final int bottom_dialog_divider_color=0x7f0600b3;

    public static final int bottom_dialog_ju_bao_color=0x7f0600b4;

    public static final int bottom_dialog_title_color=0x7f0600b5;

    public static final int bottom_text_color_normal=0x7f0600b6;

    public static final int bright_foreground_disabled_material_dark=0x7f0600b7;

    public static final int bright_foreground_disabled_material_light=0x7f0600b8;

    public static final int bright_foreground_inverse_material_dark=0x7f0600b9;

    public static final int bright_foreground_inverse_material_light=0x7f0600ba;

    public static final int bright_foreground_material_dark=0x7f0600bb;

    public static final int bright_foreground_material_light=0x7f0600bc;

    public static final int btn_answer_normal=0x7f0600bd;

    public static final int btn_answer_pressed=0x7f0600be;

    public static final int btn_blue_normal=0x7f0600bf;

    public static final int btn_blue_pressed=0x7f0600c0;

    public static final int btn_gray_normal=0x7f0600c1;

    public static final int btn_gray_pressed=0x7f0600c2;

    public static final int btn_gray_pressed_status=0x7f0600c3;

    public static final int btn_green_noraml=0x7f0600c4;

    public static final int btn_green_pressed=0x7f0600c5;

    public static final int btn_live_photo_text=0x7f0600c6;

    public static final int btn_login_normal=0x7f0600c7;

    public static final int btn_login_pressed=0x7f0600c8;

    public static final int btn_logout_normal=0x7f0600c9;

    public static final int btn_logout_pressed=0x7f0600ca;

    public static final int btn_pressed_green_solid=0x7f0600cb;

    public static final int btn_register_normal=0x7f0600cc;

    public static final int btn_register_pressed=0x7f0600cd;

    public static final int btn_white_normal=0x7f0600ce;

    public static final int btn_white_pressed=0x7f0600cf;

    public static final int button_material_dark=0x7f0600d0;

    public static final int button_material_light=0x7f0600d1;

    public static final int call_record_history_name=0x7f0600d2;

    public static final int call_record_history_second=0x7f0600d3;

    public static final int call_record_history_sex_female=0x7f0600d4;

    public static final int call_record_history_sex_male=0x7f0600d5;

    public static final int cardview_dark_background=0x7f0600d6;

    public static final int cardview_light_background=0x7f0600d7;

    public static final int cardview_shadow_end_color=0x7f0600d8;

    public static final int cardview_shadow_start_color=0x7f0600d9;

    public static final int chat_error_text_tips_color=0x7f0600da;

    public static final int chat_fragment_bottom_divider_color=0x7f0600db;

    public static final int chat_fragment_bottom_edit_color=0x7f0600dc;

    public static final int chat_fragment_bottom_edit_hint_color=0x7f0600dd;

    public static final int chat_fragment_top_item_title_color=0x7f0600de;

    public static final int chat_fragment_top_tips_color=0x7f0600df;

    public static final int chat_fragment_top_title_color=0x7f0600e0;

    public static final int checkbox_themeable_attribute_color=0x7f0600e1;

    public static final int colorAccent=0x7f0600e2;

    public static final int colorPrimary=0x7f0600e3;

    public static final int colorPrimaryDark=0x7f0600e4;

    public static final int colorWhite=0x7f0600e5;

    public static final int color_transparent=0x7f0600e6;

    public static final int common_bg=0x7f0600e7;

    public static final int common_bottom_bar_normal_bg=0x7f0600e8;

    public static final int common_bottom_bar_selected_bg=0x7f0600e9;

    public static final int common_botton_bar_blue=0x7f0600ea;

    public static final int common_google_signin_btn_text_dark=0x7f0600eb;

    public static final int common_google_signin_btn_text_dark_default=0x7f0600ec;

    public static final int common_google_signin_btn_text_dark_disabled=0x7f0600ed;

    public static final int common_google_signin_btn_text_dark_focused=0x7f0600ee;

    public static final int common_google_signin_btn_text_dark_pressed=0x7f0600ef;

    public static final int common_google_signin_btn_text_light=0x7f0600f0;

    public static final int common_google_signin_btn_text_light_default=0x7f0600f1;

    public static final int common_google_signin_btn_text_light_disabled=0x7f0600f2;

    public static final int common_google_signin_btn_text_light_focused=0x7f0600f3;

    public static final int common_google_signin_btn_text_light_pressed=0x7f0600f4;

    public static final int common_google_signin_btn_tint=0x7f0600f5;

    public static final int common_top_bar_blue=0x7f0600f6;

    public static final int design_bottom_navigation_shadow_color=0x7f0600f7;

    public static final int design_box_stroke_color=0x7f0600f8;

    public static final int design_dark_default_color_background=0x7f0600f9;

    public static final int design_dark_default_color_error=0x7f0600fa;

    public static final int design_dark_default_color_on_background=0x7f0600fb;

    public static final int design_dark_default_color_on_error=0x7f0600fc;

    public static final int design_dark_default_color_on_primary=0x7f0600fd;

    public static final int design_dark_default_color_on_secondary=0x7f0600fe;

    public static final int design_dark_default_color_on_surface=0x7f0600ff;

    public static final int design_dark_default_color_primary=0x7f060100;

    public static final int design_dark_default_color_primary_dark=0x7f060101;

    public static final int design_dark_default_color_primary_variant=0x7f060102;

    public static final int design_dark_default_color_secondary=0x7f060103;

    public static final int design_dark_default_color_secondary_variant=0x7f060104;

    public static final int design_dark_default_color_surface=0x7f060105;

    public static final int design_default_color_background=0x7f060106;

    public static final int design_default_color_error=0x7f060107;

    public static final int design_default_color_on_background=0x7f060108;

    public static final int design_default_color_on_error=0x7f060109;

    public static final int design_default_color_on_primary=0x7f06010a;

    public static final int design_default_color_on_secondary=0x7f06010b;

    public static final int design_default_color_on_surface=0x7f06010c;

    public static final int design_default_color_primary=0x7f06010d;

    public static final int design_default_color_primary_dark=0x7f06010e;

    public static final int design_default_color_primary_variant=0x7f06010f;

    public static final int design_default_color_secondary=0x7f060110;

    public static final int design_default_color_secondary_variant=0x7f060111;

    public static final int design_default_color_surface=0x7f060112;

    public static final int design_error=0x7f060113;

    public static final int design_fab_shadow_end_color=0x7f060114;

    public static final int design_fab_shadow_mid_color=0x7f060115;

    public static final int design_fab_shadow_start_color=0x7f060116;

    public static final int design_fab_stroke_end_inner_color=0x7f060117;

    public static final int design_fab_stroke_end_outer_color=0x7f060118;

    public static final int design_fab_stroke_top_inner_color=0x7f060119;

    public static final int design_fab_stroke_top_outer_color=0x7f06011a;

    public static final int design_icon_tint=0x7f06011b;

    public static final int design_snackbar_background_color=0x7f06011c;

    public static final int dialog_cancel=0x7f06011d;

    public static final int dialog_confirm=0x7f06011e;

    public static final int dialog_rank_des_tips_color=0x7f06011f;

    public static final int dialog_rank_des_title_color=0x7f060120;

    public static final int dialog_vip_bottom_end_color=0x7f060121;

    public static final int dialog_vip_bottom_star_color=0x7f060122;

    public static final int dialog_vip_bottom_title_color=0x7f060123;

    public static final int dialog_vip_cancel_color=0x7f060124;

    public static final int dialog_vip_open_color=0x7f060125;

    public static final int dialog_vip_right_end_color=0x7f060126;

    public static final int dialog_vip_right_star_color=0x7f060127;

    public static final int dialog_vip_title_color=0x7f060128;

    public static final int dialog_warn_color=0x7f060129;

    public static final int dialog_warn_content_color=0x7f06012a;

    public static final int dialog_warn_tips_color=0x7f06012b;

    public static final int dim_foreground_disabled_material_dark=0x7f06012c;

    public static final int dim_foreground_disabled_material_light=0x7f06012d;

    public static final int dim_foreground_material_dark=0x7f06012e;

    public static final int dim_foreground_material_light=0x7f06012f;

    public static final int divider_color_1=0x7f060130;

    public static final int divider_color_2=0x7f060131;

    public static final int divider_color_3=0x7f060132;

    public static final int divider_color_4=0x7f060133;

    public static final int divider_line_color=0x7f060134;

    public static final int divider_line_color_20=0x7f060135;

    public static final int divider_line_color_75=0x7f060136;

    public static final int divider_list=0x7f060137;

    public static final int dsb_disabled_color=0x7f060138;

    public static final int dsb_progress_color=0x7f060139;

    public static final int dsb_progress_color_list=0x7f06013a;

    public static final int dsb_ripple_color_focused=0x7f06013b;

    public static final int dsb_ripple_color_list=0x7f06013c;

    public static final int dsb_ripple_color_pressed=0x7f06013d;

    public static final int dsb_track_color=0x7f06013e;

    public static final int dsb_track_color_list=0x7f06013f;

    public static final int easy_photos_bar_primary=0x7f060140;

    public static final int easy_photos_bar_primary_dark=0x7f060141;

    public static final int easy_photos_bar_primary_translation=0x7f060142;

    public static final int easy_photos_bg_primary=0x7f060143;

    public static final int easy_photos_fg_accent=0x7f060144;

    public static final int easy_photos_fg_primary=0x7f060145;

    public static final int easy_photos_fg_primary_dark=0x7f060146;

    public static final int easy_photos_status_bar=0x7f060147;

    public static final int edit_cursor_color=0x7f060148;

    public static final int em_blue=0x7f060149;

    public static final int em_blue_pressed=0x7f06014a;

    public static final int em_indicator_normal=0x7f06014b;

    public static final int em_indicator_select=0x7f06014c;

    public static final int emojicon_tab_nomal=0x7f06014d;

    public static final int emojicon_tab_selected=0x7f06014e;

    public static final int error_color_material_dark=0x7f06014f;

    public static final int error_color_material_light=0x7f060150;

    public static final int error_item_color=0x7f060151;

    public static final int foreground_material_dark=0x7f060152;

    public static final int foreground_material_light=0x7f060153;

    public static final int gift_view_bottom_charge_color=0x7f060154;

    public static final int gift_view_bottom_tips_color=0x7f060155;

    public static final int gift_view_title_color=0x7f060156;

    public static final int gift_view_top_divide_color=0x7f060157;

    public static final int gift_view_top_money_color=0x7f060158;

    public static final int gift_view_top_more_color=0x7f060159;

    public static final int gift_view_top_normal_color=0x7f06015a;

    public static final int gift_view_top_selected_color=0x7f06015b;

    public static final int gray_normal=0x7f06015c;

    public static final int gray_pressed=0x7f06015d;

    public static final int grid_state_focused=0x7f06015e;

    public static final int grid_state_pressed=0x7f06015f;

    public static final int highlighted_text_material_dark=0x7f060160;

    public static final int highlighted_text_material_light=0x7f060161;

    public static final int holo_black=0x7f060162;

    public static final int holo_blue_bright=0x7f060163;

    public static final int holo_green_light=0x7f060164;

    public static final int holo_orange_light=0x7f060165;

    public static final int holo_red_light=0x7f060166;

    public static final int home_bg_color=0x7f060167;

    public static final int home_bottom_text_normal_color=0x7f060168;

    public static final int home_bottom_text_select_color=0x7f060169;

    public static final int j_push_tips_color=0x7f06016a;

    public static final int j_push_title_color=0x7f06016b;

    public static final int list2_item_view_tips_color=0x7f06016c;

    public static final int list2_item_view_title_color=0x7f06016d;

    public static final int list_itease_primary_color=0x7f06016e;

    public static final int list_itease_secondary_color=0x7f06016f;

    public static final int list_item_primary_color=0x7f060170;

    public static final int list_item_secondary_color=0x7f060171;

    public static final int list_item_view_right_color=0x7f060172;

    public static final int list_item_view_title_color=0x7f060173;

    public static final int live_photo_button_disable=0x7f060174;

    public static final int live_photo_list_bg=0x7f060175;

    public static final int main_color=0x7f060176;

    public static final int main_color_c5c5c5=0x7f060177;

    public static final int main_color_gray=0x7f060178;

    public static final int male_wealth_num_color=0x7f060179;

    public static final int material_blue_grey_800=0x7f06017a;

    public static final int material_blue_grey_900=0x7f06017b;

    public static final int material_blue_grey_950=0x7f06017c;

    public static final int material_deep_teal_200=0x7f06017d;

    public static final int material_deep_teal_500=0x7f06017e;

    public static final int material_grey_100=0x7f06017f;

    public static final int material_grey_300=0x7f060180;

    public static final int material_grey_50=0x7f060181;

    public static final int material_grey_600=0x7f060182;

    public static final int material_grey_800=0x7f060183;

    public static final int material_grey_850=0x7f060184;

    public static final int material_grey_900=0x7f060185;

    public static final int material_on_background_disabled=0x7f060186;

    public static final int material_on_background_emphasis_high_type=0x7f060187;

    public static final int material_on_background_emphasis_medium=0x7f060188;

    public static final int material_on_primary_disabled=0x7f060189;

    public static final int material_on_primary_emphasis_high_type=0x7f06018a;

    public static final int material_on_primary_emphasis_medium=0x7f06018b;

    public static final int material_on_surface_disabled=0x7f06018c;

    public static final int material_on_surface_emphasis_high_type=0x7f06018d;

    public static final int material_on_surface_emphasis_medium=0x7f06018e;

    public static final int menu_text_easy_photos=0x7f06018f;

    public static final int mine_album_tips_color=0x7f060190;

    public static final int mine_fragment_level_title_color=0x7f060191;

    public static final int mine_fragment_mid_item_tip_color=0x7f060192;

    public static final int mine_fragment_mid_item_title_color=0x7f060193;

    public static final int mine_fragment_top_item_tip_color=0x7f060194;

    public static final int mine_fragment_top_item_title_color=0x7f060195;

    public static final int mine_fragment_top_tip_color=0x7f060196;

    public static final int mine_fragment_top_title_color=0x7f060197;

    public static final int mine_page_item_age_color=0x7f060198;

    public static final int mine_page_item_content_color=0x7f060199;

    public static final int mine_page_item_time_color=0x7f06019a;

    public static final int mine_page_item_title_color=0x7f06019b;

    public static final int mine_page_visitors_bottom_view_bg_color=0x7f06019c;

    public static final int mine_page_visitors_bottom_view_title_color=0x7f06019d;

    public static final int mine_setting_title_color=0x7f06019e;

    public static final int modify_user_info_edit_color=0x7f06019f;

    public static final int modify_user_info_edit_hint_color=0x7f0601a0;

    public static final int msg_chat_page_content_normal_color=0x7f0601a1;

    public static final int msg_chat_page_history_content_color=0x7f0601a2;

    public static final int msg_chat_page_history_name_color=0x7f0601a3;

    public static final int msg_chat_page_history_time_color=0x7f0601a4;

    public static final int msg_chat_page_title_color=0x7f0601a5;

    public static final int msg_chat_page_v_no_answer_color=0x7f0601a6;

    public static final int msg_fragment_divider_color=0x7f0601a7;

    public static final int mtrl_bottom_nav_colored_item_tint=0x7f0601a8;

    public static final int mtrl_bottom_nav_colored_ripple_color=0x7f0601a9;

    public static final int mtrl_bottom_nav_item_tint=0x7f0601aa;

    public static final int mtrl_bottom_nav_ripple_color=0x7f0601ab;

    public static final int mtrl_btn_bg_color_selector=0x7f0601ac;

    public static final int mtrl_btn_ripple_color=0x7f0601ad;

    public static final int mtrl_btn_stroke_color_selector=0x7f0601ae;

    public static final int mtrl_btn_text_btn_bg_color_selector=0x7f0601af;

    public static final int mtrl_btn_text_btn_ripple_color=0x7f0601b0;

    public static final int mtrl_btn_text_color_disabled=0x7f0601b1;

    public static final int mtrl_btn_text_color_selector=0x7f0601b2;

    public static final int mtrl_btn_transparent_bg_color=0x7f0601b3;

    public static final int mtrl_calendar_item_stroke_color=0x7f0601b4;

    public static final int mtrl_calendar_selected_range=0x7f0601b5;

    public static final int mtrl_card_view_foreground=0x7f0601b6;

    public static final int mtrl_card_view_ripple=0x7f0601b7;

    public static final int mtrl_chip_background_color=0x7f0601b8;

    public static final int mtrl_chip_close_icon_tint=0x7f0601b9;

    public static final int mtrl_chip_ripple_color=0x7f0601ba;

    public static final int mtrl_chip_surface_color=0x7f0601bb;

    public static final int mtrl_chip_text_color=0x7f0601bc;

    public static final int mtrl_choice_chip_background_color=0x7f0601bd;

    public static final int mtrl_choice_chip_ripple_color=0x7f0601be;

    public static final int mtrl_choice_chip_text_color=0x7f0601bf;

    public static final int mtrl_error=0x7f0601c0;

    public static final int mtrl_extended_fab_bg_color_selector=0x7f0601c1;

    public static final int mtrl_extended_fab_ripple_color=0x7f0601c2;

    public static final int mtrl_extended_fab_text_color_selector=0x7f0601c3;

    public static final int mtrl_fab_ripple_color=0x7f0601c4;

    public static final int mtrl_filled_background_color=0x7f0601c5;

    public static final int mtrl_filled_icon_tint=0x7f0601c6;

    public static final int mtrl_filled_stroke_color=0x7f0601c7;

    public static final int mtrl_indicator_text_color=0x7f0601c8;

    public static final int mtrl_navigation_item_background_color=0x7f0601c9;

    public static final int mtrl_navigation_item_icon_tint=0x7f0601ca;

    public static final int mtrl_navigation_item_text_color=0x7f0601cb;

    public static final int mtrl_on_primary_text_btn_text_color_selector=0x7f0601cc;

    public static final int mtrl_outlined_icon_tint=0x7f0601cd;

    public static final int mtrl_outlined_stroke_color=0x7f0601ce;

    public static final int mtrl_popupmenu_overlay_color=0x7f0601cf;

    public static final int mtrl_scrim_color=0x7f0601d0;

    public static final int mtrl_tabs_colored_ripple_color=0x7f0601d1;

    public static final int mtrl_tabs_icon_color_selector=0x7f0601d2;

    public static final int mtrl_tabs_icon_color_selector_colored=0x7f0601d3;

    public static final int mtrl_tabs_legacy_text_color_selector=0x7f0601d4;

    public static final int mtrl_tabs_ripple_color=0x7f0601d5;

    public static final int mtrl_text_btn_text_color_selector=0x7f0601d6;

    public static final int mtrl_textinput_default_box_stroke_color=0x7f0601d7;

    public static final int mtrl_textinput_disabled_color=0x7f0601d8;

    public static final int mtrl_textinput_filled_box_default_background_color=0x7f0601d9;

    public static final int mtrl_textinput_focused_box_stroke_color=0x7f0601da;

    public static final int mtrl_textinput_hovered_box_stroke_color=0x7f0601db;

    public static final int notification_action_color_filter=0x7f0601dc;

    public static final int notification_icon_bg_color=0x7f0601dd;

    public static final int notification_material_background_media_default_color=0x7f0601de;

    public static final int orange=0x7f0601df;

    public static final int percent15translucentBlack=0x7f0601e0;

    public static final int percent30translucentBlack=0x7f0601e1;

    public static final int percent40translucentBlack=0x7f0601e2;

    public static final int percent50translucentBlack=0x7f0601e3;

    public static final int percent60translucentBlack=0x7f0601e4;

    public static final int phone_login_bg=0x7f0601e5;

    public static final int phone_login_divider_color=0x7f0601e6;

    public static final int phone_login_edit_color=0x7f0601e7;

    public static final int phone_login_vertical_divider_color=0x7f0601e8;

    public static final int phone_logon_btn_color=0x7f0601e9;

    public static final int phone_logon_divider_color=0x7f0601ea;

    public static final int phone_logon_et_color=0x7f0601eb;

    public static final int phone_logon_get_verify_color=0x7f0601ec;

    public static final int phone_logon_hint_color=0x7f0601ed;

    public static final int phone_logon_title_color=0x7f0601ee;

    public static final int phone_logon_vertical_divider_color=0x7f0601ef;

    public static final int primary_dark_material_dark=0x7f0601f0;

    public static final int primary_dark_material_light=0x7f0601f1;

    public static final int primary_material_dark=0x7f0601f2;

    public static final int primary_material_light=0x7f0601f3;

    public static final int primary_text_default_material_dark=0x7f0601f4;

    public static final int primary_text_default_material_light=0x7f0601f5;

    public static final int primary_text_disabled_material_dark=0x7f0601f6;

    public static final int primary_text_disabled_material_light=0x7f0601f7;

    public static final int rank_list_charm_tips_color=0x7f0601f8;

    public static final int rank_list_day_week_btn_color=0x7f0601f9;

    public static final int rank_list_day_week_title_color=0x7f0601fa;

    public static final int rank_list_item_name_color=0x7f0601fb;

    public static final int rank_list_item_position_color=0x7f0601fc;

    public static final int rank_list_rich_tips_color=0x7f0601fd;

    public static final int rank_list_top_three_title_color=0x7f0601fe;

    public static final int rank_list_top_title_color=0x7f0601ff;

    public static final int real_name_tips_color=0x7f060200;

    public static final int real_name_title_color=0x7f060201;

    public static final int recall_black=0x7f060202;

    public static final int recall_black_38=0x7f060203;

    public static final int recall_white_54=0x7f060204;

    public static final int recommend_item_anchor_level_color=0x7f060205;

    public static final int recommend_item_anchor_level_end_color=0x7f060206;

    public static final int recommend_item_anchor_level_start_color=0x7f060207;

    public static final int recommend_item_anchor_name_color=0x7f060208;

    public static final int recommend_item_anchor_state_color=0x7f060209;

    public static final int recommend_item_tab_indicator_color=0x7f06020a;

    public static final int recommend_item_tab_normal_color=0x7f06020b;

    public static final int recommend_item_tab_select_color=0x7f06020c;

    public static final int report_edit_hint_color=0x7f06020d;

    public static final int report_tips_color=0x7f06020e;

    public static final int report_title_color=0x7f06020f;

    public static final int ripple_material_dark=0x7f060210;

    public static final int ripple_material_light=0x7f060211;

    public static final int sec_verify_background_transparent=0x7f060212;

    public static final int sec_verify_common_bg=0x7f060213;

    public static final int sec_verify_gui_text_color_common_gray_lighter=0x7f060214;

    public static final int sec_verify_main_color=0x7f060215;

    public static final int sec_verify_text_color_blue=0x7f060216;

    public static final int sec_verify_text_color_common_black=0x7f060217;

    public static final int sec_verify_text_color_common_gray=0x7f060218;

    public static final int sec_verify_text_color_common_gray_light=0x7f060219;

    public static final int sec_verify_text_color_common_red=0x7f06021a;

    public static final int sec_verify_text_color_common_white=0x7f06021b;

    public static final int secondary_text_default_material_dark=0x7f06021c;

    public static final int secondary_text_default_material_light=0x7f06021d;

    public static final int secondary_text_disabled_material_dark=0x7f06021e;

    public static final int secondary_text_disabled_material_light=0x7f06021f;

    public static final int sex_select_bg=0x7f060220;

    public static final int sex_select_text_selected_color=0x7f060221;

    public static final int sex_select_text_un_select_color=0x7f060222;

    public static final int sex_select_tips_color=0x7f060223;

    public static final int sex_select_title_color=0x7f060224;

    public static final int share_dialog_top_title=0x7f060225;

    public static final int star_dialog_anchor_name_color=0x7f060226;

    public static final int star_dialog_bottom_btn_color=0x7f060227;

    public static final int star_dialog_bottom_refresh_color=0x7f060228;

    public static final int star_dialog_bottom_tips_color=0x7f060229;

    public static final int star_dialog_hello_title_color=0x7f06022a;

    public static final int style_color=0x7f06022b;

    public static final int switch_thumb_disabled_material_dark=0x7f06022c;

    public static final int switch_thumb_disabled_material_light=0x7f06022d;

    public static final int switch_thumb_material_dark=0x7f06022e;

    public static final int switch_thumb_material_light=0x7f06022f;

    public static final int switch_thumb_normal_material_dark=0x7f060230;

    public static final int switch_thumb_normal_material_light=0x7f060231;

    public static final int tagDark=0x7f060232;

    public static final int tagLight=0x7f060233;

    public static final int tag_select=0x7f060234;

    public static final int tag_text_selector=0x7f060235;

    public static final int tag_title=0x7f060236;

    public static final int tag_un_select=0x7f060237;

    public static final int test_mtrl_calendar_day=0x7f060238;

    public static final int test_mtrl_calendar_day_selected=0x7f060239;

    public static final int text_sticker_black_easy_photos=0x7f06023a;

    public static final int text_sticker_blue_easy_photos=0x7f06023b;

    public static final int text_sticker_cyan_easy_photos=0x7f06023c;

    public static final int text_sticker_editor_fragment_bar_easy_photos=0x7f06023d;

    public static final int text_sticker_editor_fragment_bg_easy_photos=0x7f06023e;

    public static final int text_sticker_gray_easy_photos=0x7f06023f;

    public static final int text_sticker_green_easy_photos=0x7f060240;

    public static final int text_sticker_orange_easy_photos=0x7f060241;

    public static final int text_sticker_purple_easy_photos=0x7f060242;

    public static final int text_sticker_red_easy_photos=0x7f060243;

    public static final int text_sticker_white_easy_photos=0x7f060244;

    public static final int text_sticker_yellow_easy_photos=0x7f060245;

    public static final int tooltip_background_dark=0x7f060246;

    public static final int tooltip_background_light=0x7f060247;

    public static final int top_bar_normal_bg=0x7f060248;

    public static final int top_piaochuang_name_color=0x7f060249;

    public static final int top_piaochuang_title_color=0x7f06024a;

    public static final int transparent=0x7f06024b;

    public static final int transparent_easy_photos=0x7f06024c;

    public static final int ucrop_color_active_aspect_ratio=0x7f06024d;

    public static final int ucrop_color_active_controls_color=0x7f06024e;

    public static final int ucrop_color_black=0x7f06024f;

    public static final int ucrop_color_blaze_orange=0x7f060250;

    public static final int ucrop_color_crop_background=0x7f060251;

    public static final int ucrop_color_default_crop_frame=0x7f060252;

    public static final int ucrop_color_default_crop_grid=0x7f060253;

    public static final int ucrop_color_default_dimmed=0x7f060254;

    public static final int ucrop_color_default_logo=0x7f060255;

    public static final int ucrop_color_ebony_clay=0x7f060256;

    public static final int ucrop_color_heather=0x7f060257;

    public static final int ucrop_color_inactive_aspect_ratio=0x7f060258;

    public static final int ucrop_color_inactive_controls_color=0x7f060259;

    public static final int ucrop_color_progress_wheel_line=0x7f06025a;

    public static final int ucrop_color_statusbar=0x7f06025b;

    public static final int ucrop_color_toolbar=0x7f06025c;

    public static final int ucrop_color_toolbar_widget=0x7f06025d;

    public static final int ucrop_color_white=0x7f06025e;

    public static final int ucrop_color_widget=0x7f06025f;

    public static final int ucrop_color_widget_active=0x7f060260;

    public static final int ucrop_color_widget_background=0x7f060261;

    public static final int ucrop_color_widget_rotate_angle=0x7f060262;

    public static final int ucrop_color_widget_rotate_mid_line=0x7f060263;

    public static final int ucrop_color_widget_text=0x7f060264;

    public static final int ucrop_scale_text_view_selector=0x7f060265;

    public static final int upsdk_black=0x7f060266;

    public static final int upsdk_blue_text_007dff=0x7f060267;

    public static final int upsdk_category_button_select_pressed=0x7f060268;

    public static final int upsdk_category_button_select_stroke=0x7f060269;

    public static final int upsdk_white=0x7f06026a;

    public static final int video_auth_tips_color=0x7f06026b;

    public static final int video_auth_title_color=0x7f06026c;

    public static final int video_auth_warm_color=0x7f06026d;

    public static final int voip_interface_text_color=0x7f06026e;

    public static final int white_easy_photos=0x7f06026f;
  }

    /**
     * Contains all string identifiers.
     */
    public static final class string {
        public static final int Agreed_to_your_group_chat_application = 2131820544;
        public static final int Are_connected_to_each_other = 2131820545;
        public static final int Cant_chat_with_yourself = 2131820546;
        public static final int Connection_failure = 2131820547;
        public static final int Delete_the_contact = 2131820548;
        public static final int Did_not_download = 2131820549;
        public static final int Download_the_pictures = 2131820550;
        public static final int Download_the_pictures_new = 2131820551;
        public static final int Failed_to_download_file = 2131820552;
        public static final int File_does_not_exist = 2131820553;
        public static final int File_expired = 2131820554;
        public static final int Hands_free = 2131820555;
        public static final int Has_been_cancelled = 2131820556;
        public static final int Have_downloaded = 2131820557;
        public static final int Image_expired = 2131820558;
        public static final int In_the_call = 2131820559;
        public static final int Invite_you_to_join_a_group_chat = 2131820560;
        public static final int Is_download_voice_click_later = 2131820561;
        public static final int Is_moved_into_blacklist = 2131820562;
        public static final int Is_not_yet_connected_to_the_server = 2131820563;
        public static final int Making_sure_your_location = 2131820564;
        public static final int Move_into_blacklist_failure = 2131820565;
        public static final int Move_into_blacklist_success = 2131820566;
        public static final int Move_into_the_blacklist_new = 2131820567;
        public static final int Network_error = 2131820568;
        public static final int Open_the_equipment_failure = 2131820569;
        public static final int Recording_without_permission = 2131820570;
        public static final int Refused = 2131820571;
        public static final int Select_the_contact = 2131820572;
        public static final int Send_voice_need_sdcard_support = 2131820573;
        public static final int The_other_is_hang_up = 2131820574;
        public static final int The_other_is_not_online = 2131820575;
        public static final int The_other_is_on_the_phone = 2131820576;
        public static final int The_other_is_on_the_phone_please = 2131820577;
        public static final int The_other_party_did_not_answer = 2131820578;
        public static final int The_other_party_did_not_answer_new = 2131820579;
        public static final int The_other_party_has_refused_to = 2131820580;
        public static final int The_other_party_is_not_online = 2131820581;
        public static final int The_other_party_refused_to_accept = 2131820582;
        public static final int The_recording_time_is_too_short = 2131820583;
        public static final int The_video_to_start = 2131820584;
        public static final int Video_expired = 2131820585;
        public static final int Video_footage = 2131820586;
        public static final int Whether_to_empty_all_chats = 2131820587;
        public static final int Whether_to_send = 2131820588;
        public static final int a_li_pay_tips = 2131820589;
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
        public static final int address_book = 2131820617;
        public static final int alert_during_typing = 2131820618;
        public static final int alert_kicked_for_offline = 2131820619;
        public static final int alipay_sdk_version_is = 2131820620;
        public static final int all_members = 2131820621;
        public static final int anchor_detail_gift_from = 2131820622;
        public static final int anchor_detail_gift_to = 2131820623;
        public static final int anchor_draw_list_item_tips = 2131820624;
        public static final int answer = 2131820625;
        public static final int app_name = 2131820626;
        public static final int app_tip = 2131820627;
        public static final int appbar_scrolling_view_behavior = 2131820628;
        public static final int arrive_notification_message = 2131820629;
        public static final int at_your_in_group = 2131820630;
        public static final int attach_file = 2131820631;
        public static final int attach_gift = 2131820632;
        public static final int attach_location = 2131820633;
        public static final int attach_picture = 2131820634;
        public static final int attach_take_pic = 2131820635;
        public static final int attach_video = 2131820636;
        public static final int attach_video_call = 2131820637;
        public static final int attach_voice_call = 2131820638;
        public static final int auth_failed = 2131820639;
        public static final int auth_success = 2131820640;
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
        public static final int bailiang_1 = 2131820665;
        public static final int bailiang_2 = 2131820666;
        public static final int bailiang_3 = 2131820667;
        public static final int bailiang_4 = 2131820668;
        public static final int bailiang_5 = 2131820669;
        public static final int bailiang_6 = 2131820670;
        public static final int bailiang_7 = 2131820671;
        public static final int beautify_hip_slim = 2131820672;
        public static final int beautify_shoulder = 2131820673;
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
        public static final int bottom_sheet_behavior = 2131820710;
        public static final int button_pushtotalk = 2131820711;
        public static final int button_send = 2131820712;
        public static final int button_start_video_conference = 2131820713;
        public static final int call_duration = 2131820714;
        public static final int call_record_empty_tips = 2131820715;
        public static final int call_version_inconsistent = 2131820716;
        public static final int camera_temp_file_error_easy_photos = 2131820717;
        public static final int can_not_connect_chat_server_connection = 2131820718;
        public static final int cancel = 2131820719;
        public static final int cancel_easy_photos = 2131820720;
        public static final int cant_find_pictures = 2131820721;
        public static final int cartoon_filter = 2131820722;
        public static final int character_counter_content_description = 2131820723;
        public static final int character_counter_overflowed_content_description = 2131820724;
        public static final int character_counter_pattern = 2131820725;
        public static final int chat_evaluation_cost_currency = 2131820726;
        public static final int chat_evaluation_duration = 2131820727;
        public static final int chip_text = 2131820728;
        public static final int clear_text_end_icon_content_description = 2131820729;
        public static final int click_notification_message = 2131820730;
        public static final int common_google_play_services_enable_button = 2131820731;
        public static final int common_google_play_services_enable_text = 2131820732;
        public static final int common_google_play_services_enable_title = 2131820733;
        public static final int common_google_play_services_install_button = 2131820734;
        public static final int common_google_play_services_install_text = 2131820735;
        public static final int common_google_play_services_install_title = 2131820736;
        public static final int common_google_play_services_notification_channel_name = 2131820737;
        public static final int common_google_play_services_notification_ticker = 2131820738;
        public static final int common_google_play_services_unknown_issue = 2131820739;
        public static final int common_google_play_services_unsupported_text = 2131820740;
        public static final int common_google_play_services_update_button = 2131820741;
        public static final int common_google_play_services_update_text = 2131820742;
        public static final int common_google_play_services_update_title = 2131820743;
        public static final int common_google_play_services_updating_text = 2131820744;
        public static final int common_google_play_services_wear_update_text = 2131820745;
        public static final int common_open_on_phone = 2131820746;
        public static final int common_signin_button_text = 2131820747;
        public static final int common_signin_button_text_long = 2131820748;
        public static final int confirm = 2131820749;
        public static final int confirm_resend = 2131820750;
        public static final int connect_server_fail_prompt_toast = 2131820751;
        public static final int create_template_hint = 2131820752;
        public static final int ct_account_auth_custom_privacy_text = 2131820753;
        public static final int ct_account_auth_privacy_text = 2131820754;
        public static final int ct_account_brand_text = 2131820755;
        public static final int currency_log_list_item_tips = 2131820756;
        public static final int define_roundedimageview = 2131820757;
        public static final int delete_avatar_model = 2131820758;
        public static final int delete_contact = 2131820759;
        public static final int delete_conversation = 2131820760;
        public static final int delete_conversation_messages = 2131820761;
        public static final int dialog_confirm_delete = 2131820762;
        public static final int dialog_face_rotation_not_valid = 2131820763;
        public static final int dialog_got = 2131820764;
        public static final int dialog_no_track_face = 2131820765;
        public static final int dialog_reset_avatar_model = 2131820766;
        public static final int did_not_answer = 2131820767;
        public static final int direct_call = 2131820768;
        public static final int done_easy_photos = 2131820769;
        public static final int downwaiting = 2131820770;
        public static final int dynamic_expression = 2131820771;
        public static final int edit_avatar_model = 2131820772;
        public static final int edit_easy_photos = 2131820773;
        public static final int emojicon_test_name = 2131820774;
        public static final int empty_easy_photos = 2131820775;
        public static final int err_code_cancel = 2131820776;
        public static final int err_code_deny = 2131820777;
        public static final int err_code_success = 2131820778;
        public static final int err_code_unknown = 2131820779;
        public static final int err_code_unsupported = 2131820780;
        public static final int error = 2131820781;
        public static final int error_auth_missing_partner_appid_rsa_private_target_id = 2131820782;
        public static final int error_icon_content_description = 2131820783;
        public static final int error_missing_appid_rsa_private = 2131820784;
        public static final int error_missing_h5_pay_url = 2131820785;
        public static final int exposed_dropdown_menu_content_description = 2131820786;
        public static final int fab_transformation_scrim_behavior = 2131820787;
        public static final int fab_transformation_sheet_behavior = 2131820788;
        public static final int face_shape_0_nvshen = 2131820789;
        public static final int face_shape_1_wanghong = 2131820790;
        public static final int face_shape_2_ziran = 2131820791;
        public static final int face_shape_3_default = 2131820792;
        public static final int face_shape_4 = 2131820793;
        public static final int fcm_fallback_notification_channel_label = 2131820794;
        public static final int fennen_1 = 2131820795;
        public static final int fennen_2 = 2131820796;
        public static final int fennen_3 = 2131820797;
        public static final int fennen_4 = 2131820798;
        public static final int fennen_5 = 2131820799;
        public static final int fennen_6 = 2131820800;
        public static final int fennen_7 = 2131820801;
        public static final int fennen_8 = 2131820802;
        public static final int fgh_mask_bottom = 2131820803;
        public static final int fgh_mask_top_pull = 2131820804;
        public static final int fgh_mask_top_release = 2131820805;
        public static final int fgh_text_game_over = 2131820806;
        public static final int fgh_text_loading = 2131820807;
        public static final int fgh_text_loading_failed = 2131820808;
        public static final int fgh_text_loading_finish = 2131820809;
        public static final int file = 2131820810;
        public static final int getting_message_fail_prompt_toast = 2131820811;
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
        public static final int gorup_not_found = 2131820824;
        public static final int greetings_template_max_count_hint = 2131820825;
        public static final int group_ack_read_count = 2131820826;
        public static final int hang_up = 2131820827;
        public static final int hanging_up = 2131820828;
        public static final int have_connected_with = 2131820829;
        public static final int heibai_1 = 2131820830;
        public static final int heibai_2 = 2131820831;
        public static final int heibai_3 = 2131820832;
        public static final int heibai_4 = 2131820833;
        public static final int heibai_5 = 2131820834;
        public static final int hide_bottom_view_on_scroll_behavior = 2131820835;
        public static final int hms_abort = 2131820836;
        public static final int hms_abort_message = 2131820837;
        public static final int hms_bindfaildlg_message = 2131820838;
        public static final int hms_bindfaildlg_title = 2131820839;
        public static final int hms_cancel = 2131820840;
        public static final int hms_check_failure = 2131820841;
        public static final int hms_check_no_update = 2131820842;
        public static final int hms_checking = 2131820843;
        public static final int hms_confirm = 2131820844;
        public static final int hms_download_failure = 2131820845;
        public static final int hms_download_no_space = 2131820846;
        public static final int hms_download_retry = 2131820847;
        public static final int hms_downloading = 2131820848;
        public static final int hms_downloading_loading = 2131820849;
        public static final int hms_downloading_new = 2131820850;
        public static final int hms_gamebox_name = 2131820851;
        public static final int hms_install = 2131820852;
        public static final int hms_install_message = 2131820853;
        public static final int hms_push_channel = 2131820854;
        public static final int hms_retry = 2131820855;
        public static final int hms_update = 2131820856;
        public static final int hms_update_message = 2131820857;
        public static final int hms_update_message_new = 2131820858;
        public static final int hms_update_title = 2131820859;
        public static final int home_bottom_discovery = 2131820860;
        public static final int home_bottom_dynamic = 2131820861;
        public static final int home_bottom_match_play = 2131820862;
        public static final int home_bottom_mine = 2131820863;
        public static final int home_bottom_msg = 2131820864;
        public static final int home_bottom_recommend = 2131820865;
        public static final int icon_002_name = 2131820866;
        public static final int icon_007_name = 2131820867;
        public static final int icon_010_name = 2131820868;
        public static final int icon_012_name = 2131820869;
        public static final int icon_013_name = 2131820870;
        public static final int icon_018_name = 2131820871;
        public static final int icon_019_name = 2131820872;
        public static final int icon_020_name = 2131820873;
        public static final int icon_021_name = 2131820874;
        public static final int icon_022_name = 2131820875;
        public static final int icon_024_name = 2131820876;
        public static final int icon_027_name = 2131820877;
        public static final int icon_029_name = 2131820878;
        public static final int icon_030_name = 2131820879;
        public static final int icon_035_name = 2131820880;
        public static final int icon_040_name = 2131820881;
        public static final int icon_content_description = 2131820882;
        public static final int ijkplayer_dummy = 2131820883;
        public static final int illegal_user_name = 2131820884;
        public static final int is_down_please_wait = 2131820885;
        public static final int jump_ad = 2131820886;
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
        public static final int library_roundedimageview_author = 2131820898;
        public static final int library_roundedimageview_authorWebsite = 2131820899;
        public static final int library_roundedimageview_isOpenSource = 2131820900;
        public static final int library_roundedimageview_libraryDescription = 2131820901;
        public static final int library_roundedimageview_libraryName = 2131820902;
        public static final int library_roundedimageview_libraryVersion = 2131820903;
        public static final int library_roundedimageview_libraryWebsite = 2131820904;
        public static final int library_roundedimageview_licenseId = 2131820905;
        public static final int library_roundedimageview_repositoryLink = 2131820906;
        public static final int live_photo__delete_all = 2131820907;
        public static final int live_photo_back_not_save = 2131820908;
        public static final int live_photo_btn_adjust = 2131820909;
        public static final int live_photo_btn_cancel = 2131820910;
        public static final int live_photo_btn_delete = 2131820911;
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
        public static final int live_photo_type_comic_boy = 2131820925;
        public static final int live_photo_type_comic_girl = 2131820926;
        public static final int live_photo_type_cute = 2131820927;
        public static final int live_photo_type_realistic = 2131820928;
        public static final int livephoto_left_eye = 2131820929;
        public static final int livephoto_left_eyebrow = 2131820930;
        public static final int livephoto_mouth = 2131820931;
        public static final int livephoto_nose = 2131820932;
        public static final int livephoto_right_eye = 2131820933;
        public static final int livephoto_right_eyebrow = 2131820934;
        public static final int location_message = 2131820935;
        public static final int location_prefix = 2131820936;
        public static final int location_recv = 2131820937;
        public static final int long_legs = 2131820938;
        public static final int makeup_blusher_apple = 2131820939;
        public static final int makeup_blusher_eye_corner = 2131820940;
        public static final int makeup_blusher_fan = 2131820941;
        public static final int makeup_blusher_slight_drunk = 2131820942;
        public static final int makeup_blusher_sunburn = 2131820943;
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
        public static final int model_empty_tip = 2131821003;
        public static final int move_out_backlist = 2131821004;
        public static final int move_up_to_cancel = 2131821005;
        public static final int msg_conference_invite = 2131821006;
        public static final int msg_no_camera_easy_photos = 2131821007;
        public static final int msg_recall_by_self = 2131821008;
        public static final int msg_recall_by_user = 2131821009;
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
        public static final int multi_device_logged_in_device_kick_item = 2131821044;
        public static final int mute = 2131821045;
        public static final int network_unavailable = 2131821046;
        public static final int network_unstable = 2131821047;
        public static final int new_avatar_model = 2131821048;
        public static final int no_available_network_prompt_toast = 2131821049;
        public static final int no_call_data = 2131821050;
        public static final int no_more_messages = 2131821051;
        public static final int no_net = 2131821052;
        public static final int no_photos_easy_photos = 2131821053;
        public static final int no_url = 2131821054;
        public static final int not_connect_to_server = 2131821055;
        public static final int not_download = 2131821056;
        public static final int notification_title = 2131821057;
        public static final int nuansediao_1 = 2131821058;
        public static final int nuansediao_2 = 2131821059;
        public static final int nuansediao_3 = 2131821060;
        public static final int ok = 2131821061;
        public static final int origin = 2131821062;
        public static final int original_easy_photos = 2131821063;
        public static final int password_toggle_content_description = 2131821064;
        public static final int path_password_eye = 2131821065;
        public static final int path_password_eye_mask_strike_through = 2131821066;
        public static final int path_password_eye_mask_visible = 2131821067;
        public static final int path_password_strike_through = 2131821068;
        public static final int pay_failed = 2131821069;
        public static final int pay_result_callback_msg = 2131821070;
        public static final int pay_result_tip = 2131821071;
        public static final int pay_success = 2131821072;
        public static final int permissions_again_easy_photos = 2131821073;
        public static final int permissions_die_easy_photos = 2131821074;
        public static final int picture = 2131821075;
        public static final int picture_selection_easy_photos = 2131821076;
        public static final int please_check = 2131821077;
        public static final int poster_take_photo = 2131821078;
        public static final int preview_current_number_easy_photos = 2131821079;
        public static final int prompt = 2131821080;
        public static final int puzzle_easy_photos = 2131821081;
        public static final int quiting_the_chat_room = 2131821082;
        public static final int recoding_fail = 2131821083;
        public static final int recording_video = 2131821084;
        public static final int recover = 2131821085;
        public static final int recv_passthrough_message = 2131821086;
        public static final int register_fail = 2131821087;
        public static final int register_success = 2131821088;
        public static final int relay_call = 2131821089;
        public static final int release_to_cancel = 2131821090;
        public static final int resend = 2131821091;
        public static final int resolution_1080p = 2131821092;
        public static final int resolution_480p = 2131821093;
        public static final int resolution_720p = 2131821094;
        public static final int sd_card_does_not_exist = 2131821095;
        public static final int search = 2131821096;
        public static final int search_header = 2131821097;
        public static final int search_menu_title = 2131821098;
        public static final int search_new = 2131821099;
        public static final int search_user_hint_man = 2131821100;
        public static final int search_user_hint_woman = 2131821101;
        public static final int search_user_result_hint_man = 2131821102;
        public static final int search_user_result_hint_woman = 2131821103;
        public static final int sec_verify_demo_agreement_text_and1 = 2131821104;
        public static final int sec_verify_demo_agreement_text_and2 = 2131821105;
        public static final int sec_verify_demo_agreement_text_cmcc = 2131821106;
        public static final int sec_verify_demo_agreement_text_ctcc = 2131821107;
        public static final int sec_verify_demo_agreement_text_cucc = 2131821108;
        public static final int sec_verify_demo_agreement_text_end = 2131821109;
        public static final int sec_verify_demo_agreement_text_start = 2131821110;
        public static final int sec_verify_demo_customize_agreement_name_1 = 2131821111;
        public static final int sec_verify_demo_customize_agreement_name_2 = 2131821112;
        public static final int sec_verify_demo_customize_agreement_name_3 = 2131821113;
        public static final int sec_verify_demo_mob_service = 2131821114;
        public static final int sec_verify_demo_no_more_wating = 2131821115;
        public static final int sec_verify_demo_other_login = 2131821116;
        public static final int sec_verify_demo_page_one_key_login_description_logo = 2131821117;
        public static final int sec_verify_demo_page_one_key_login_login = 2131821118;
        public static final int sec_verify_demo_page_one_key_login_other_login = 2131821119;
        public static final int sec_verify_demo_page_one_key_login_privacy = 2131821120;
        public static final int sec_verify_demo_privacy_text = 2131821121;
        public static final int sec_verify_demo_privacy_title = 2131821122;
        public static final int sec_verify_error_msg_4119301 = 2131821123;
        public static final int sec_verify_error_msg_4119302 = 2131821124;
        public static final int sec_verify_error_msg_4119303 = 2131821125;
        public static final int sec_verify_error_msg_4119310 = 2131821126;
        public static final int sec_verify_error_msg_4119311 = 2131821127;
        public static final int sec_verify_error_msg_4119330 = 2131821128;
        public static final int sec_verify_error_msg_4119331 = 2131821129;
        public static final int sec_verify_error_msg_4119520 = 2131821130;
        public static final int sec_verify_error_msg_4119521 = 2131821131;
        public static final int sec_verify_error_msg_5119104 = 2131821132;
        public static final int sec_verify_error_msg_5119105 = 2131821133;
        public static final int sec_verify_error_msg_5119303 = 2131821134;
        public static final int sec_verify_error_msg_5119310 = 2131821135;
        public static final int sec_verify_error_msg_6119000 = 2131821136;
        public static final int sec_verify_error_msg_6119001 = 2131821137;
        public static final int sec_verify_error_msg_6119002 = 2131821138;
        public static final int sec_verify_error_msg_6119003 = 2131821139;
        public static final int sec_verify_error_msg_6119004 = 2131821140;
        public static final int sec_verify_error_msg_6119005 = 2131821141;
        public static final int sec_verify_error_msg_6119095 = 2131821142;
        public static final int sec_verify_error_msg_6119096 = 2131821143;
        public static final int sec_verify_error_msg_6119097 = 2131821144;
        public static final int sec_verify_error_msg_6119098 = 2131821145;
        public static final int sec_verify_error_msg_6119099 = 2131821146;
        public static final int sec_verify_error_msg_6119401 = 2131821147;
        public static final int sec_verify_error_msg_6119402 = 2131821148;
        public static final int sec_verify_error_msg_6119403 = 2131821149;
        public static final int sec_verify_error_msg_6119404 = 2131821150;
        public static final int sec_verify_error_msg_6119405 = 2131821151;
        public static final int sec_verify_page_agreement_title = 2131821152;
        public static final int sec_verify_page_agreement_title_cmcc = 2131821153;
        public static final int sec_verify_page_agreement_title_ctcc = 2131821154;
        public static final int sec_verify_page_agreement_title_cucc = 2131821155;
        public static final int sec_verify_page_one_key_login_agreement_customize_1 = 2131821156;
        public static final int sec_verify_page_one_key_login_agreement_customize_2 = 2131821157;
        public static final int sec_verify_page_one_key_login_agreement_customize_3 = 2131821158;
        public static final int sec_verify_page_one_key_login_agreement_ssl_error = 2131821159;
        public static final int sec_verify_page_one_key_login_agreement_tv = 2131821160;
        public static final int sec_verify_page_one_key_login_agreement_tv_cmcc = 2131821161;
        public static final int sec_verify_page_one_key_login_cus_privacy_pre_1 = 2131821162;
        public static final int sec_verify_page_one_key_login_cus_privacy_pre_2 = 2131821163;
        public static final int sec_verify_page_one_key_login_cus_privacy_pre_3 = 2131821164;
        public static final int sec_verify_page_one_key_login_description_logo = 2131821165;
        public static final int sec_verify_page_one_key_login_hint_service_applier = 2131821166;
        public static final int sec_verify_page_one_key_login_hint_service_applier_cmcc = 2131821167;
        public static final int sec_verify_page_one_key_login_login = 2131821168;
        public static final int sec_verify_page_one_key_login_other_login = 2131821169;
        public static final int sec_verify_page_one_key_login_privacy = 2131821170;
        public static final int sec_verify_page_one_key_login_privacy_part1 = 2131821171;
        public static final int sec_verify_page_one_key_login_privacy_part2 = 2131821172;
        public static final int sec_verify_page_one_key_login_title = 2131821173;
        public static final int sec_verify_page_one_key_login_toast_agreement = 2131821174;
        public static final int sec_verify_page_one_key_login_toast_err_agreement = 2131821175;
        public static final int sec_verify_service_and_privacy = 2131821176;
        public static final int sec_verify_text_popup_dialog_confirm = 2131821177;
        public static final int sec_verify_title_bar_description_left = 2131821178;
        public static final int sec_verify_title_bar_description_right = 2131821179;
        public static final int select_data_photo_or_video = 2131821180;
        public static final int select_puzzle_photos = 2131821181;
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
        public static final int send_failure_please = 2131821194;
        public static final int service_name = 2131821195;
        public static final int session = 2131821196;
        public static final int set_accept_time_fail = 2131821197;
        public static final int set_accept_time_success = 2131821198;
        public static final int set_account_fail = 2131821199;
        public static final int set_account_success = 2131821200;
        public static final int set_alias_fail = 2131821201;
        public static final int set_alias_success = 2131821202;
        public static final int share_content = 2131821203;
        public static final int slimming = 2131821204;
        public static final int srl_component_falsify = 2131821205;
        public static final int srl_content_empty = 2131821206;
        public static final int srl_footer_failed = 2131821207;
        public static final int srl_footer_finish = 2131821208;
        public static final int srl_footer_loading = 2131821209;
        public static final int srl_footer_nothing = 2131821210;
        public static final int srl_footer_pulling = 2131821211;
        public static final int srl_footer_refreshing = 2131821212;
        public static final int srl_footer_release = 2131821213;
        public static final int srl_header_failed = 2131821214;
        public static final int srl_header_finish = 2131821215;
        public static final int srl_header_loading = 2131821216;
        public static final int srl_header_pulling = 2131821217;
        public static final int srl_header_refreshing = 2131821218;
        public static final int srl_header_release = 2131821219;
        public static final int srl_header_secondary = 2131821220;
        public static final int srl_header_update = 2131821221;
        public static final int status_bar_notification_info_overflow = 2131821222;
        public static final int subscribe_topic_fail = 2131821223;
        public static final int subscribe_topic_success = 2131821224;
        public static final int switch_camera = 2131821225;
        public static final int template_easy_photos = 2131821226;
        public static final int text_ack_msg = 2131821227;
        public static final int text_delivered_msg = 2131821228;
        public static final int text_sticker_date_easy_photos = 2131821229;
        public static final int text_sticker_easy_photos = 2131821230;
        public static final int text_sticker_hint_easy_photos = 2131821231;
        public static final int text_sticker_hint_name_easy_photos = 2131821232;
        public static final int the_current_chat_room_destroyed = 2131821233;
        public static final int the_current_group_destroyed = 2131821234;
        public static final int the_current_network = 2131821235;
        public static final int thin_waist = 2131821236;
        public static final int third_app_dl_cancel_download_prompt_ex = 2131821237;
        public static final int third_app_dl_install_failed = 2131821238;
        public static final int third_app_dl_sure_cancel_download = 2131821239;
        public static final int tip_dual_face = 2131821240;
        public static final int tips_desk_share = 2131821241;
        public static final int tips_not_wifi = 2131821242;
        public static final int tips_not_wifi_cancel = 2131821243;
        public static final int tips_not_wifi_confirm = 2131821244;
        public static final int tips_select_contacts_first = 2131821245;
        public static final int title_ack_read_list = 2131821246;
        public static final int title_group_notification = 2131821247;
        public static final int title_live = 2131821248;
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
        public static final int umcsdk_account_login = 2131821260;
        public static final int umcsdk_account_name = 2131821261;
        public static final int umcsdk_auto_login = 2131821262;
        public static final int umcsdk_auto_login_ing = 2131821263;
        public static final int umcsdk_capability = 2131821264;
        public static final int umcsdk_capaids_text = 2131821265;
        public static final int umcsdk_cmcc_wap = 2131821267;
        public static final int umcsdk_cmcc_wifi = 2131821268;
        public static final int umcsdk_get = 2131821269;
        public static final int umcsdk_get_sms_code = 2131821270;
        public static final int umcsdk_getphonenumber_timeout = 2131821271;
        public static final int umcsdk_getsmscode_failure = 2131821272;
        public static final int umcsdk_hint_passwd = 2131821273;
        public static final int umcsdk_hint_username = 2131821274;
        public static final int umcsdk_local_mobile = 2131821275;
        public static final int umcsdk_login = 2131821276;
        public static final int umcsdk_login_account_info_expire = 2131821277;
        public static final int umcsdk_login_failure = 2131821278;
        public static final int umcsdk_login_ing = 2131821279;
        public static final int umcsdk_login_limit = 2131821280;
        public static final int umcsdk_login_other_number = 2131821281;
        public static final int umcsdk_login_owner_number = 2131821282;
        public static final int umcsdk_login_success = 2131821283;
        public static final int umcsdk_network_error = 2131821284;
        public static final int umcsdk_oauth_version_name = 2131821285;
        public static final int umcsdk_openapi_error = 2131821286;
        public static final int umcsdk_other_wap = 2131821287;
        public static final int umcsdk_other_wifi = 2131821288;
        public static final int umcsdk_permission = 2131821289;
        public static final int umcsdk_permission_no = 2131821290;
        public static final int umcsdk_permission_ok = 2131821291;
        public static final int umcsdk_permission_tips = 2131821292;
        public static final int umcsdk_phonenumber_failure = 2131821293;
        public static final int umcsdk_pref_about = 2131821294;
        public static final int umcsdk_pref_item1 = 2131821295;
        public static final int umcsdk_pref_item2 = 2131821296;
        public static final int umcsdk_pref_value1 = 2131821297;
        public static final int umcsdk_pref_value2 = 2131821298;
        public static final int umcsdk_sms_login = 2131821299;
        public static final int umcsdk_smscode_error = 2131821300;
        public static final int umcsdk_smscode_wait_time = 2131821301;
        public static final int umcsdk_smslogin_failure = 2131821302;
        public static final int umcsdk_sure = 2131821303;
        public static final int umcsdk_switch_account = 2131821304;
        public static final int umcsdk_verify_identity = 2131821305;
        public static final int umcsdk_version_name = 2131821306;
        public static final int unable_to_connect = 2131821307;
        public static final int unable_to_get_loaction = 2131821308;
        public static final int unset_account_fail = 2131821309;
        public static final int unset_account_success = 2131821310;
        public static final int unset_alias_fail = 2131821311;
        public static final int unset_alias_success = 2131821312;
        public static final int unsubscribe_topic_fail = 2131821313;
        public static final int unsubscribe_topic_success = 2131821314;
        public static final int update_black_list = 2131821315;
        public static final int update_black_list_failed = 2131821316;
        public static final int update_contact_list = 2131821317;
        public static final int update_contact_list_failed = 2131821318;
        public static final int update_groups = 2131821319;
        public static final int update_groups_failed = 2131821320;
        public static final int upsdk_app_dl_installing = 2131821321;
        public static final int upsdk_app_download_info_new = 2131821322;
        public static final int upsdk_app_size = 2131821323;
        public static final int upsdk_app_version = 2131821324;
        public static final int upsdk_cancel = 2131821325;
        public static final int upsdk_checking_update_prompt = 2131821326;
        public static final int upsdk_choice_update = 2131821327;
        public static final int upsdk_detail = 2131821328;
        public static final int upsdk_install = 2131821329;
        public static final int upsdk_ota_app_name = 2131821330;
        public static final int upsdk_ota_cancel = 2131821331;
        public static final int upsdk_ota_force_cancel_new = 2131821332;
        public static final int upsdk_ota_notify_updatebtn = 2131821333;
        public static final int upsdk_ota_title = 2131821334;
        public static final int upsdk_update_check_no_new_version = 2131821335;
        public static final int upsdk_updating = 2131821336;
        public static final int video = 2131821337;
        public static final int video_auth_tips = 2131821338;
        public static final int video_call = 2131821339;
        public static final int video_easy_photos = 2131821340;
        public static final int video_selection_easy_photos = 2131821341;
        public static final int vip_no_right = 2131821342;
        public static final int vip_opposite_set = 2131821343;
        public static final int vip_send_gift = 2131821344;
        public static final int vip_send_pic = 2131821345;
        public static final int vip_send_video = 2131821346;
        public static final int vip_send_voice = 2131821347;
        public static final int vip_send_voice_msg = 2131821348;
        public static final int vip_send_we_chat_msg = 2131821349;
        public static final int vip_speed_chat = 2131821350;
        public static final int voice_and_video_conference = 2131821351;
        public static final int voice_call = 2131821352;
        public static final int voice_prefix = 2131821353;
        public static final int were_mentioned = 2131821354;
        public static final int withdraw_explain = 2131821355;
        public static final int xiaoqingxin_1 = 2131821356;
        public static final int xiaoqingxin_2 = 2131821357;
        public static final int xiaoqingxin_3 = 2131821358;
        public static final int xiaoqingxin_4 = 2131821359;
        public static final int xiaoqingxin_5 = 2131821360;
        public static final int xiaoqingxin_6 = 2131821361;
        public static final int you_are_group = 2131821362;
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
        public static final int ziran_8 = 2131821378;
    }
}
