/*
 * Maps each color name to a fixed int, in a final class that holds only public static final int
 * fields and no methods. The fields share no mutable state and need no call order. Each is a
 * constant expression, so Java copies its value into the code that uses it when that code is
 * compiled, and the fields can also serve as switch case labels. The 590 names are sorted by
 * character code, and the values rise with them from 0x7f060000 to 0x7f06026f. They rise by one
 * per entry except at seven jumps, so no two names share a value, and an id cannot be found by
 * counting entries.
 */
package app.color;

/** Color resources holder class */
public final class ColorResources {
  /**
   * The lowest value in the class is 0x7f060000, which is 2131099648 in decimal. The highest, at
   * the end, is 0x7f06026f, which is 2131100271. Every value stays below 0x80000000, so each is a
   * positive int and compares in the expected order as a signed number. The class spans 624
   * numbers from first to last. 590 are used and 34 are skipped at the jumps.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f060000;
  /**
   * A dark name comes before its light twin, one value apart, because "dark" and "light" differ in
   * their first letter and 'd' sorts before 'l'. The same holds for every dark and light pair
   * below.
   */
  public static final int abc_background_cache_hint_selector_material_light = 0x7f060001;
  public static final int abc_btn_colored_borderless_text_material = 0x7f060002;
  public static final int abc_btn_colored_text_material = 0x7f060003;
  public static final int abc_color_highlight_material = 0x7f060004;
  public static final int abc_hint_foreground_material_dark = 0x7f060005;
  public static final int abc_hint_foreground_material_light = 0x7f060006;
  public static final int abc_input_method_navigation_guard = 0x7f060007;
  public static final int abc_primary_text_disable_only_material_dark = 0x7f060008;
  public static final int abc_primary_text_disable_only_material_light = 0x7f060009;
  public static final int abc_primary_text_material_dark = 0x7f06000a;
  public static final int abc_primary_text_material_light = 0x7f06000b;
  /**
   * A name that is a prefix of another sorts first. So abc_search_url_text takes 0x7f06000c, and
   * its three longer variants follow at 0x7f06000d, 0x7f06000e and 0x7f06000f.
   */
  public static final int abc_search_url_text = 0x7f06000c;
  public static final int abc_search_url_text_normal = 0x7f06000d;
  public static final int abc_search_url_text_pressed = 0x7f06000e;
  public static final int abc_search_url_text_selected = 0x7f06000f;
  public static final int abc_secondary_text_material_dark = 0x7f060010;
  public static final int abc_secondary_text_material_light = 0x7f060011;
  /**
   * The abc_tint_ entries run without a break from 0x7f060012 to 0x7f060017. Their order comes
   * from the words after the prefix: btn, default, edittext, seek, spinner, switch.
   */
  public static final int abc_tint_btn_checkable = 0x7f060012;
  public static final int abc_tint_default = 0x7f060013;
  public static final int abc_tint_edittext = 0x7f060014;
  public static final int abc_tint_seek_thumb = 0x7f060015;
  public static final int abc_tint_spinner = 0x7f060016;
  public static final int abc_tint_switch_track = 0x7f060017;
  /**
   * This entry follows the abc_ block only because of spelling. "abo" sorts after "abc" at the
   * third letter, so its value, 0x7f060018, is one above abc_tint_switch_track.
   */
  public static final int about_bottom_tips_color = 0x7f060018;
  public static final int accent_material_dark = 0x7f060019;
  public static final int accent_material_light = 0x7f06001a;
  /**
   * Entries that end in _easy_photos are spread through the class by their leading words. They
   * appear here at 0x7f06001b, again near 0x7f060140, at 0x7f06018f, in the text_sticker_ run and
   * at the very end. A search by that suffix has to scan the whole list, not one block.
   */
  public static final int album_item_count_easy_photos = 0x7f06001b;
  public static final int album_item_name_easy_photos = 0x7f06001c;
  public static final int album_items_background_easy_photos = 0x7f06001d;
  public static final int anchor_detail_id = 0x7f06001e;
  public static final int anchor_detail_name = 0x7f06001f;
  public static final int anchor_detail_price = 0x7f060020;
  public static final int anchor_detail_signature = 0x7f060021;
  public static final int anchor_detail_text_color = 0x7f060022;
  public static final int anchor_detail_text_color_light = 0x7f060023;
  public static final int background_floating_material_dark = 0x7f060024;
  public static final int background_floating_material_light = 0x7f060025;
  public static final int background_material_dark = 0x7f060026;
  public static final int background_material_light = 0x7f060027;
  /**
   * Digits inside a name are only part of the name. This field holds 0x7f060028, which has no link
   * to the six hex digits in its name, so code must not parse a field name to get a color or a
   * number.
   */
  public static final int base_color_010101 = 0x7f060028;
  public static final int base_color_20_transparent = 0x7f060029;
  public static final int base_color_30_transparent = 0x7f06002a;
  public static final int base_color_40_transparent = 0x7f06002b;
  /**
   * Names compare one character at a time. "40" sorts before "4C" because '0' comes before 'C',
   * and "4C" sorts before "50" because '4' comes before '5'. That puts this entry at 0x7f06002c,
   * between the 40 and 50 entries.
   */
  public static final int base_color_4CDB3D = 0x7f06002c;
  public static final int base_color_50_transparent = 0x7f06002d;
  public static final int base_color_543e2f = 0x7f06002e;
  /**
   * The "5_" name sorts after "543e2f" because the underscore has a higher character code than
   * '4'. It also sorts before "644d34", so it lands at 0x7f06002f.
   */
  public static final int base_color_5_transparent = 0x7f06002f;
  public static final int base_color_644d34 = 0x7f060030;
  public static final int base_color_70_transparent = 0x7f060031;
  public static final int base_color_77B4FF = 0x7f060032;
  public static final int base_color_7800ff = 0x7f060033;
  public static final int base_color_96a0ff = 0x7f060034;
  /**
   * The names with uppercase hex run from 0x7f060035 to 0x7f060040. They come before the lowercase
   * names that start at 0x7f060041, because every uppercase letter has a lower character code than
   * any lowercase letter.
   */
  public static final int base_color_F3DCB7 = 0x7f060035;
  public static final int base_color_F42710 = 0x7f060036;
  public static final int base_color_FECE66 = 0x7f060037;
  public static final int base_color_FF568E = 0x7f060038;
  public static final int base_color_FF5775 = 0x7f060039;
  public static final int base_color_FF577A = 0x7f06003a;
  public static final int base_color_FF6199 = 0x7f06003b;
  public static final int base_color_FF81AB = 0x7f06003c;
  public static final int base_color_FFA200 = 0x7f06003d;
  public static final int base_color_FFAA31 = 0x7f06003e;
  public static final int base_color_FFC000 = 0x7f06003f;
  public static final int base_color_FFEA00 = 0x7f060040;
  public static final int base_color_ba87ff = 0x7f060041;
  /**
   * The "_30" variant sits right after its shorter base name, at one value higher (0x7f060042
   * against 0x7f060041). The shorter name is a prefix of the longer one.
   */
  public static final int base_color_ba87ff_30 = 0x7f060042;
  public static final int base_color_black = 0x7f060043;
  /**
   * Number suffixes are compared as text, not as numbers. So black_30 (0x7f060047) falls between
   * black_3 and black_4, and black_80 (0x7f06004c) comes after black_7. The next number after a
   * suffix does not always belong to the next suffix number.
   */
  public static final int base_color_black_1 = 0x7f060044;
  public static final int base_color_black_2 = 0x7f060045;
  public static final int base_color_black_3 = 0x7f060046;
  public static final int base_color_black_30 = 0x7f060047;
  public static final int base_color_black_4 = 0x7f060048;
  public static final int base_color_black_5 = 0x7f060049;
  public static final int base_color_black_6 = 0x7f06004a;
  public static final int base_color_black_7 = 0x7f06004b;
  public static final int base_color_black_80 = 0x7f06004c;
  public static final int base_color_blue = 0x7f06004d;
  public static final int base_color_blue_1 = 0x7f06004e;
  /**
   * blue_10 through blue_16 take 0x7f06004f to 0x7f060055, all ahead of blue_2 at 0x7f060056.
   * blue_1 has 0x7f06004e, so blue_2 is eight numbers above it, not one.
   */
  public static final int base_color_blue_10 = 0x7f06004f;
  public static final int base_color_blue_11 = 0x7f060050;
  public static final int base_color_blue_12 = 0x7f060051;
  public static final int base_color_blue_13 = 0x7f060052;
  public static final int base_color_blue_14 = 0x7f060053;
  public static final int base_color_blue_15 = 0x7f060054;
  public static final int base_color_blue_16 = 0x7f060055;
  public static final int base_color_blue_2 = 0x7f060056;
  public static final int base_color_blue_3 = 0x7f060057;
  public static final int base_color_blue_4 = 0x7f060058;
  public static final int base_color_blue_5 = 0x7f060059;
  public static final int base_color_blue_6 = 0x7f06005a;
  public static final int base_color_blue_7 = 0x7f06005b;
  public static final int base_color_blue_8 = 0x7f06005c;
  public static final int base_color_blue_9 = 0x7f06005d;
  public static final int base_color_d1b2ff = 0x7f06005e;
  public static final int base_color_ebedff = 0x7f06005f;
  public static final int base_color_ff57d1 = 0x7f060060;
  public static final int base_color_ff6e99 = 0x7f060061;
  public static final int base_color_ff76fd = 0x7f060062;
  public static final int base_color_ffa076 = 0x7f060063;
  /**
   * The suffixes here are single digits, so text order and number order agree. The five gold
   * values run 0x7f060064 to 0x7f060068 without a jump.
   */
  public static final int base_color_gold_1 = 0x7f060064;
  public static final int base_color_gold_2 = 0x7f060065;
  public static final int base_color_gold_3 = 0x7f060066;
  public static final int base_color_gold_4 = 0x7f060067;
  public static final int base_color_gold_5 = 0x7f060068;
  /**
   * The gray group is the largest numbered run, going from 0x7f060069 to 0x7f06008b. gray_1 is
   * followed by gray_10 to gray_19, and only then gray_2 at 0x7f060074, by the text ordering rule.
   */
  public static final int base_color_gray_1 = 0x7f060069;
  public static final int base_color_gray_10 = 0x7f06006a;
  public static final int base_color_gray_11 = 0x7f06006b;
  public static final int base_color_gray_12 = 0x7f06006c;
  public static final int base_color_gray_13 = 0x7f06006d;
  public static final int base_color_gray_14 = 0x7f06006e;
  public static final int base_color_gray_15 = 0x7f06006f;
  public static final int base_color_gray_16 = 0x7f060070;
  public static final int base_color_gray_17 = 0x7f060071;
  public static final int base_color_gray_18 = 0x7f060072;
  public static final int base_color_gray_19 = 0x7f060073;
  public static final int base_color_gray_2 = 0x7f060074;
  public static final int base_color_gray_20 = 0x7f060075;
  public static final int base_color_gray_21 = 0x7f060076;
  public static final int base_color_gray_22 = 0x7f060077;
  public static final int base_color_gray_23 = 0x7f060078;
  public static final int base_color_gray_24 = 0x7f060079;
  public static final int base_color_gray_25 = 0x7f06007a;
  public static final int base_color_gray_26 = 0x7f06007b;
  public static final int base_color_gray_27 = 0x7f06007c;
  public static final int base_color_gray_28 = 0x7f06007d;
  public static final int base_color_gray_29 = 0x7f06007e;
  /**
   * gray_29_50 has gray_29 as its prefix, so it follows at 0x7f06007f. It comes before gray_3,
   * because at that position '2' sorts before '3'.
   */
  public static final int base_color_gray_29_50 = 0x7f06007f;
  public static final int base_color_gray_3 = 0x7f060080;
  public static final int base_color_gray_30 = 0x7f060081;
  public static final int base_color_gray_31 = 0x7f060082;
  public static final int base_color_gray_4 = 0x7f060083;
  public static final int base_color_gray_5 = 0x7f060084;
  public static final int base_color_gray_6 = 0x7f060085;
  /**
   * gray_636363 sits between gray_6 and gray_7 because "6" is a prefix of "636363". For the same
   * reason, gray_9f9f9f and then gray_BFBCCB follow gray_9, since the digit '9' sorts before the
   * letter 'B'.
   */
  public static final int base_color_gray_636363 = 0x7f060086;
  public static final int base_color_gray_7 = 0x7f060087;
  public static final int base_color_gray_8 = 0x7f060088;
  public static final int base_color_gray_9 = 0x7f060089;
  public static final int base_color_gray_9f9f9f = 0x7f06008a;
  public static final int base_color_gray_BFBCCB = 0x7f06008b;
  public static final int base_color_green_1 = 0x7f06008c;
  public static final int base_color_pink = 0x7f06008d;
  /**
   * pink_10 and pink_11 come directly after the bare pink entry, ahead of pink_2. This repeats the
   * text ordering seen in the blue and gray groups.
   */
  public static final int base_color_pink_10 = 0x7f06008e;
  public static final int base_color_pink_11 = 0x7f06008f;
  public static final int base_color_pink_2 = 0x7f060090;
  public static final int base_color_pink_3 = 0x7f060091;
  public static final int base_color_pink_4 = 0x7f060092;
  public static final int base_color_pink_5 = 0x7f060093;
  public static final int base_color_pink_6 = 0x7f060094;
  public static final int base_color_pink_7 = 0x7f060095;
  public static final int base_color_pink_8 = 0x7f060096;
  public static final int base_color_pink_9 = 0x7f060097;
  public static final int base_color_purple = 0x7f060098;
  public static final int base_color_purple_1 = 0x7f060099;
  public static final int base_color_purple_10 = 0x7f06009a;
  public static final int base_color_purple_2 = 0x7f06009b;
  /**
   * purple_25 falls between purple_2 and purple_3 at 0x7f06009c. "2" is its prefix, and "25" sorts
   * before "3".
   */
  public static final int base_color_purple_25 = 0x7f06009c;
  public static final int base_color_purple_3 = 0x7f06009d;
  public static final int base_color_purple_4 = 0x7f06009e;
  public static final int base_color_purple_5 = 0x7f06009f;
  public static final int base_color_red = 0x7f0600a0;
  /**
   * Both this field and the bare transparent field further down have "transparent" in their names,
   * but they hold different values: 0x7f0600a1 here and 0x7f06024b there. Swapping one for the
   * other changes which id is used.
   */
  public static final int base_color_transparent = 0x7f0600a1;
  public static final int base_color_white = 0x7f0600a2;
  public static final int base_color_white_2 = 0x7f0600a3;
  /**
   * white_20, white_30 and white_50 each follow the single-digit name that is their prefix. This
   * interleaves the two number ranges from 0x7f0600a2 to 0x7f0600a9.
   */
  public static final int base_color_white_20 = 0x7f0600a4;
  public static final int base_color_white_3 = 0x7f0600a5;
  public static final int base_color_white_30 = 0x7f0600a6;
  public static final int base_color_white_5 = 0x7f0600a7;
  public static final int base_color_white_50 = 0x7f0600a8;
  public static final int base_color_white_6 = 0x7f0600a9;
  /**
   * base_text_color comes after every base_color_ name because 't' sorts after 'c'. It takes the
   * next free value, 0x7f0600aa.
   */
  public static final int base_text_color = 0x7f0600aa;
  public static final int beauty_control_bottom_radio_color = 0x7f0600ab;
  public static final int bg_tools_panel = 0x7f0600ac;
  public static final int black_deep = 0x7f0600ad;
  public static final int black_dialog_text = 0x7f0600ae;
  public static final int black_menu_name_color = 0x7f0600af;
  public static final int bottom_bar_normal_bg = 0x7f0600b0;
  public static final int bottom_container_bg = 0x7f0600b1;
  public static final int bottom_dialog_cancel_color = 0x7f0600b2;
  public static final int bottom_dialog_divider_color = 0x7f0600b3;
  public static final int bottom_dialog_ju_bao_color = 0x7f0600b4;
  public static final int bottom_dialog_title_color = 0x7f0600b5;
  public static final int bottom_text_color_normal = 0x7f0600b6;
  public static final int bright_foreground_disabled_material_dark = 0x7f0600b7;
  public static final int bright_foreground_disabled_material_light = 0x7f0600b8;
  public static final int bright_foreground_inverse_material_dark = 0x7f0600b9;
  public static final int bright_foreground_inverse_material_light = 0x7f0600ba;
  public static final int bright_foreground_material_dark = 0x7f0600bb;
  public static final int bright_foreground_material_light = 0x7f0600bc;
  /**
   * The btn_ names come in normal and pressed pairs with adjacent values, such as 0x7f0600bf and
   * 0x7f0600c0 for blue, because "n" sorts before "p". btn_gray_pressed_status follows
   * btn_gray_pressed by the prefix rule.
   */
  public static final int btn_answer_normal = 0x7f0600bd;
  public static final int btn_answer_pressed = 0x7f0600be;
  public static final int btn_blue_normal = 0x7f0600bf;
  public static final int btn_blue_pressed = 0x7f0600c0;
  public static final int btn_gray_normal = 0x7f0600c1;
  public static final int btn_gray_pressed = 0x7f0600c2;
  public static final int btn_gray_pressed_status = 0x7f0600c3;
  public static final int btn_green_noraml = 0x7f0600c4;
  public static final int btn_green_pressed = 0x7f0600c5;
  public static final int btn_live_photo_text = 0x7f0600c6;
  public static final int btn_login_normal = 0x7f0600c7;
  public static final int btn_login_pressed = 0x7f0600c8;
  public static final int btn_logout_normal = 0x7f0600c9;
  public static final int btn_logout_pressed = 0x7f0600ca;
  public static final int btn_pressed_green_solid = 0x7f0600cb;
  public static final int btn_register_normal = 0x7f0600cc;
  public static final int btn_register_pressed = 0x7f0600cd;
  public static final int btn_white_normal = 0x7f0600ce;
  public static final int btn_white_pressed = 0x7f0600cf;
  public static final int button_material_dark = 0x7f0600d0;
  public static final int button_material_light = 0x7f0600d1;
  /**
   * The call_record_history_ entries run from 0x7f0600d2 to 0x7f0600d5. The two sex_ entries are
   * ordered female, then male, because 'f' sorts before 'm'.
   */
  public static final int call_record_history_name = 0x7f0600d2;
  public static final int call_record_history_second = 0x7f0600d3;
  public static final int call_record_history_sex_female = 0x7f0600d4;
  public static final int call_record_history_sex_male = 0x7f0600d5;
  public static final int cardview_dark_background = 0x7f0600d6;
  public static final int cardview_light_background = 0x7f0600d7;
  public static final int cardview_shadow_end_color = 0x7f0600d8;
  public static final int cardview_shadow_start_color = 0x7f0600d9;
  public static final int chat_error_text_tips_color = 0x7f0600da;
  public static final int chat_fragment_bottom_divider_color = 0x7f0600db;
  public static final int chat_fragment_bottom_edit_color = 0x7f0600dc;
  public static final int chat_fragment_bottom_edit_hint_color = 0x7f0600dd;
  public static final int chat_fragment_top_item_title_color = 0x7f0600de;
  public static final int chat_fragment_top_tips_color = 0x7f0600df;
  public static final int chat_fragment_top_title_color = 0x7f0600e0;
  public static final int checkbox_themeable_attribute_color = 0x7f0600e1;
  /**
   * colorAccent, colorPrimary, colorPrimaryDark and colorWhite take 0x7f0600e2 to 0x7f0600e5. They
   * come before color_transparent at 0x7f0600e6 because uppercase letters have lower character
   * codes than the underscore.
   */
  public static final int colorAccent = 0x7f0600e2;
  public static final int colorPrimary = 0x7f0600e3;
  public static final int colorPrimaryDark = 0x7f0600e4;
  public static final int colorWhite = 0x7f0600e5;
  public static final int color_transparent = 0x7f0600e6;
  public static final int common_bg = 0x7f0600e7;
  public static final int common_bottom_bar_normal_bg = 0x7f0600e8;
  public static final int common_bottom_bar_selected_bg = 0x7f0600e9;
  public static final int common_botton_bar_blue = 0x7f0600ea;
  /**
   * This is the first jump. The value rises from 0x7f0600ea to 0x7f0600f6, skipping eleven
   * numbers. A table indexed by an id minus 0x7f060000 would therefore need slots that no field
   * here fills.
   */
  public static final int common_top_bar_blue = 0x7f0600f6;
  public static final int design_bottom_navigation_shadow_color = 0x7f0600f7;
  public static final int design_box_stroke_color = 0x7f0600f8;
  /**
   * The design_dark_default_color_ group has 13 entries, from 0x7f0600f9 to 0x7f060105. The
   * design_default_color_ group that follows has the same 13 endings in the same order, because
   * "da" sorts before "de". Matching entries therefore differ by exactly 0xd. For example,
   * 0x7f0600f9 plus 0xd gives 0x7f060106, the value of design_default_color_background. This holds
   * only for the values as listed, so code should look up each name and not add the offset.
   */
  public static final int design_dark_default_color_background = 0x7f0600f9;
  public static final int design_dark_default_color_error = 0x7f0600fa;
  public static final int design_dark_default_color_on_background = 0x7f0600fb;
  public static final int design_dark_default_color_on_error = 0x7f0600fc;
  public static final int design_dark_default_color_on_primary = 0x7f0600fd;
  public static final int design_dark_default_color_on_secondary = 0x7f0600fe;
  public static final int design_dark_default_color_on_surface = 0x7f0600ff;
  public static final int design_dark_default_color_primary = 0x7f060100;
  public static final int design_dark_default_color_primary_dark = 0x7f060101;
  public static final int design_dark_default_color_primary_variant = 0x7f060102;
  public static final int design_dark_default_color_secondary = 0x7f060103;
  public static final int design_dark_default_color_secondary_variant = 0x7f060104;
  public static final int design_dark_default_color_surface = 0x7f060105;
  public static final int design_default_color_background = 0x7f060106;
  public static final int design_default_color_error = 0x7f060107;
  public static final int design_default_color_on_background = 0x7f060108;
  public static final int design_default_color_on_error = 0x7f060109;
  public static final int design_default_color_on_primary = 0x7f06010a;
  public static final int design_default_color_on_secondary = 0x7f06010b;
  public static final int design_default_color_on_surface = 0x7f06010c;
  public static final int design_default_color_primary = 0x7f06010d;
  public static final int design_default_color_primary_dark = 0x7f06010e;
  public static final int design_default_color_primary_variant = 0x7f06010f;
  public static final int design_default_color_secondary = 0x7f060110;
  public static final int design_default_color_secondary_variant = 0x7f060111;
  public static final int design_default_color_surface = 0x7f060112;
  public static final int design_error = 0x7f060113;
  /**
   * The seven design_fab_ entries run 0x7f060114 to 0x7f06011a. The three shadow names come before
   * the four stroke names because "sh" sorts before "st".
   */
  public static final int design_fab_shadow_end_color = 0x7f060114;
  public static final int design_fab_shadow_mid_color = 0x7f060115;
  public static final int design_fab_shadow_start_color = 0x7f060116;
  public static final int design_fab_stroke_end_inner_color = 0x7f060117;
  public static final int design_fab_stroke_end_outer_color = 0x7f060118;
  public static final int design_fab_stroke_top_inner_color = 0x7f060119;
  public static final int design_fab_stroke_top_outer_color = 0x7f06011a;
  public static final int design_icon_tint = 0x7f06011b;
  public static final int design_snackbar_background_color = 0x7f06011c;
  public static final int dialog_cancel = 0x7f06011d;
  public static final int dialog_confirm = 0x7f06011e;
  public static final int dialog_rank_des_tips_color = 0x7f06011f;
  public static final int dialog_rank_des_title_color = 0x7f060120;
  /**
   * The dialog_vip_ entries take 0x7f060121 to 0x7f060128 in text order of their words, not in any
   * on-screen order. So bottom_ comes before cancel_, and right_ comes before title_.
   */
  public static final int dialog_vip_bottom_end_color = 0x7f060121;
  public static final int dialog_vip_bottom_star_color = 0x7f060122;
  public static final int dialog_vip_bottom_title_color = 0x7f060123;
  public static final int dialog_vip_cancel_color = 0x7f060124;
  public static final int dialog_vip_open_color = 0x7f060125;
  public static final int dialog_vip_right_end_color = 0x7f060126;
  public static final int dialog_vip_right_star_color = 0x7f060127;
  public static final int dialog_vip_title_color = 0x7f060128;
  public static final int dialog_warn_color = 0x7f060129;
  public static final int dialog_warn_content_color = 0x7f06012a;
  public static final int dialog_warn_tips_color = 0x7f06012b;
  public static final int dim_foreground_disabled_material_dark = 0x7f06012c;
  public static final int dim_foreground_disabled_material_light = 0x7f06012d;
  public static final int dim_foreground_material_dark = 0x7f06012e;
  public static final int dim_foreground_material_light = 0x7f06012f;
  /**
   * divider_color_1 to divider_color_4 come before divider_line_color because "c" sorts before
   * "l". divider_line_color_20 and divider_line_color_75 then follow their shared prefix at
   * 0x7f060135 and 0x7f060136.
   */
  public static final int divider_color_1 = 0x7f060130;
  public static final int divider_color_2 = 0x7f060131;
  public static final int divider_color_3 = 0x7f060132;
  public static final int divider_color_4 = 0x7f060133;
  public static final int divider_line_color = 0x7f060134;
  public static final int divider_line_color_20 = 0x7f060135;
  public static final int divider_line_color_75 = 0x7f060136;
  public static final int divider_list = 0x7f060137;
  /**
   * The eight dsb_ entries run from 0x7f060138 to 0x7f06013f without a break. Each _list name
   * directly follows the name that is its prefix, as with progress_color and progress_color_list.
   */
  public static final int dsb_disabled_color = 0x7f060138;
  public static final int dsb_progress_color = 0x7f060139;
  public static final int dsb_progress_color_list = 0x7f06013a;
  public static final int dsb_ripple_color_focused = 0x7f06013b;
  public static final int dsb_ripple_color_list = 0x7f06013c;
  public static final int dsb_ripple_color_pressed = 0x7f06013d;
  public static final int dsb_track_color = 0x7f06013e;
  public static final int dsb_track_color_list = 0x7f06013f;
  public static final int easy_photos_bar_primary = 0x7f060140;
  public static final int easy_photos_bar_primary_dark = 0x7f060141;
  public static final int easy_photos_bar_primary_translation = 0x7f060142;
  public static final int easy_photos_bg_primary = 0x7f060143;
  public static final int easy_photos_fg_accent = 0x7f060144;
  public static final int easy_photos_fg_primary = 0x7f060145;
  public static final int easy_photos_fg_primary_dark = 0x7f060146;
  public static final int easy_photos_status_bar = 0x7f060147;
  public static final int edit_cursor_color = 0x7f060148;
  public static final int em_blue = 0x7f060149;
  public static final int em_blue_pressed = 0x7f06014a;
  public static final int em_indicator_normal = 0x7f06014b;
  public static final int em_indicator_select = 0x7f06014c;
  /**
   * This is the second jump. The value goes from 0x7f06014c on the line above to 0x7f06014f here,
   * skipping two numbers.
   */
  public static final int error_color_material_dark = 0x7f06014f;
  public static final int error_color_material_light = 0x7f060150;
  public static final int error_item_color = 0x7f060151;
  public static final int foreground_material_dark = 0x7f060152;
  public static final int foreground_material_light = 0x7f060153;
  public static final int gift_view_bottom_charge_color = 0x7f060154;
  public static final int gift_view_bottom_tips_color = 0x7f060155;
  public static final int gift_view_title_color = 0x7f060156;
  public static final int gift_view_top_divide_color = 0x7f060157;
  public static final int gift_view_top_money_color = 0x7f060158;
  public static final int gift_view_top_more_color = 0x7f060159;
  public static final int gift_view_top_normal_color = 0x7f06015a;
  public static final int gift_view_top_selected_color = 0x7f06015b;
  /**
   * The gray_normal and gray_pressed pair (0x7f06015c and 0x7f06015d) is separate from
   * base_color_gray_ and btn_gray_. Each of those names has its own value.
   */
  public static final int gray_normal = 0x7f06015c;
  public static final int gray_pressed = 0x7f06015d;
  public static final int grid_state_focused = 0x7f06015e;
  public static final int grid_state_pressed = 0x7f06015f;
  public static final int highlighted_text_material_dark = 0x7f060160;
  public static final int highlighted_text_material_light = 0x7f060161;
  public static final int holo_black = 0x7f060162;
  public static final int holo_blue_bright = 0x7f060163;
  public static final int holo_green_light = 0x7f060164;
  public static final int holo_orange_light = 0x7f060165;
  public static final int holo_red_light = 0x7f060166;
  public static final int home_bg_color = 0x7f060167;
  public static final int home_bottom_text_normal_color = 0x7f060168;
  public static final int home_bottom_text_select_color = 0x7f060169;
  /**
   * j_push_ sorts after home_ because 'j' follows 'h'. The two list2_ entries that come next end
   * at 0x7f06016d before the next jump.
   */
  public static final int j_push_tips_color = 0x7f06016a;
  public static final int j_push_title_color = 0x7f06016b;
  public static final int list2_item_view_tips_color = 0x7f06016c;
  public static final int list2_item_view_title_color = 0x7f06016d;
  /**
   * This is the third jump. The value goes from 0x7f06016d to 0x7f060170, skipping two numbers,
   * and then steps by one again through the list_ and live_ names.
   */
  public static final int list_item_primary_color = 0x7f060170;
  public static final int list_item_secondary_color = 0x7f060171;
  public static final int list_item_view_right_color = 0x7f060172;
  public static final int list_item_view_title_color = 0x7f060173;
  public static final int live_photo_button_disable = 0x7f060174;
  public static final int live_photo_list_bg = 0x7f060175;
  public static final int main_color = 0x7f060176;
  public static final int main_color_c5c5c5 = 0x7f060177;
  public static final int main_color_gray = 0x7f060178;
  public static final int male_wealth_num_color = 0x7f060179;
  /**
   * The material_grey_ numbers are ordered as text: 100, 300, 50, 600, 800, 850, 900. grey_50 gets
   * 0x7f060181 between 300 and 600 because '5' sorts after '3' and before '6'.
   */
  public static final int material_blue_grey_800 = 0x7f06017a;
  public static final int material_blue_grey_900 = 0x7f06017b;
  public static final int material_blue_grey_950 = 0x7f06017c;
  public static final int material_deep_teal_200 = 0x7f06017d;
  public static final int material_deep_teal_500 = 0x7f06017e;
  public static final int material_grey_100 = 0x7f06017f;
  public static final int material_grey_300 = 0x7f060180;
  public static final int material_grey_50 = 0x7f060181;
  public static final int material_grey_600 = 0x7f060182;
  public static final int material_grey_800 = 0x7f060183;
  public static final int material_grey_850 = 0x7f060184;
  public static final int material_grey_900 = 0x7f060185;
  /**
   * For each of background, primary and surface, the material_on_ entries go disabled,
   * emphasis_high_type, emphasis_medium, which is alphabetical by the next word. The nine values
   * run 0x7f060186 to 0x7f06018e.
   */
  public static final int material_on_background_disabled = 0x7f060186;
  public static final int material_on_background_emphasis_high_type = 0x7f060187;
  public static final int material_on_background_emphasis_medium = 0x7f060188;
  public static final int material_on_primary_disabled = 0x7f060189;
  public static final int material_on_primary_emphasis_high_type = 0x7f06018a;
  public static final int material_on_primary_emphasis_medium = 0x7f06018b;
  public static final int material_on_surface_disabled = 0x7f06018c;
  public static final int material_on_surface_emphasis_high_type = 0x7f06018d;
  public static final int material_on_surface_emphasis_medium = 0x7f06018e;
  public static final int menu_text_easy_photos = 0x7f06018f;
  public static final int mine_album_tips_color = 0x7f060190;
  public static final int mine_fragment_level_title_color = 0x7f060191;
  public static final int mine_fragment_mid_item_tip_color = 0x7f060192;
  public static final int mine_fragment_mid_item_title_color = 0x7f060193;
  public static final int mine_fragment_top_item_tip_color = 0x7f060194;
  public static final int mine_fragment_top_item_title_color = 0x7f060195;
  public static final int mine_fragment_top_tip_color = 0x7f060196;
  public static final int mine_fragment_top_title_color = 0x7f060197;
  public static final int mine_page_item_age_color = 0x7f060198;
  public static final int mine_page_item_content_color = 0x7f060199;
  public static final int mine_page_item_time_color = 0x7f06019a;
  public static final int mine_page_item_title_color = 0x7f06019b;
  public static final int mine_page_visitors_bottom_view_bg_color = 0x7f06019c;
  public static final int mine_page_visitors_bottom_view_title_color = 0x7f06019d;
  public static final int mine_setting_title_color = 0x7f06019e;
  public static final int modify_user_info_edit_color = 0x7f06019f;
  public static final int modify_user_info_edit_hint_color = 0x7f0601a0;
  public static final int msg_chat_page_content_normal_color = 0x7f0601a1;
  public static final int msg_chat_page_history_content_color = 0x7f0601a2;
  public static final int msg_chat_page_history_name_color = 0x7f0601a3;
  public static final int msg_chat_page_history_time_color = 0x7f0601a4;
  public static final int msg_chat_page_title_color = 0x7f0601a5;
  public static final int msg_chat_page_v_no_answer_color = 0x7f0601a6;
  public static final int msg_fragment_divider_color = 0x7f0601a7;
  /**
   * The mtrl_ block is the largest single prefix group, with 52 entries. It takes every number
   * from 0x7f0601a8 to 0x7f0601db with no jump.
   */
  public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0601a8;
  public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0601a9;
  public static final int mtrl_bottom_nav_item_tint = 0x7f0601aa;
  public static final int mtrl_bottom_nav_ripple_color = 0x7f0601ab;
  public static final int mtrl_btn_bg_color_selector = 0x7f0601ac;
  public static final int mtrl_btn_ripple_color = 0x7f0601ad;
  public static final int mtrl_btn_stroke_color_selector = 0x7f0601ae;
  public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0601af;
  public static final int mtrl_btn_text_btn_ripple_color = 0x7f0601b0;
  public static final int mtrl_btn_text_color_disabled = 0x7f0601b1;
  public static final int mtrl_btn_text_color_selector = 0x7f0601b2;
  public static final int mtrl_btn_transparent_bg_color = 0x7f0601b3;
  public static final int mtrl_calendar_item_stroke_color = 0x7f0601b4;
  public static final int mtrl_calendar_selected_range = 0x7f0601b5;
  public static final int mtrl_card_view_foreground = 0x7f0601b6;
  public static final int mtrl_card_view_ripple = 0x7f0601b7;
  public static final int mtrl_chip_background_color = 0x7f0601b8;
  public static final int mtrl_chip_close_icon_tint = 0x7f0601b9;
  public static final int mtrl_chip_ripple_color = 0x7f0601ba;
  public static final int mtrl_chip_surface_color = 0x7f0601bb;
  public static final int mtrl_chip_text_color = 0x7f0601bc;
  public static final int mtrl_choice_chip_background_color = 0x7f0601bd;
  public static final int mtrl_choice_chip_ripple_color = 0x7f0601be;
  public static final int mtrl_choice_chip_text_color = 0x7f0601bf;
  public static final int mtrl_error = 0x7f0601c0;
  public static final int mtrl_extended_fab_bg_color_selector = 0x7f0601c1;
  public static final int mtrl_extended_fab_ripple_color = 0x7f0601c2;
  public static final int mtrl_extended_fab_text_color_selector = 0x7f0601c3;
  public static final int mtrl_fab_ripple_color = 0x7f0601c4;
  public static final int mtrl_filled_background_color = 0x7f0601c5;
  public static final int mtrl_filled_icon_tint = 0x7f0601c6;
  public static final int mtrl_filled_stroke_color = 0x7f0601c7;
  public static final int mtrl_indicator_text_color = 0x7f0601c8;
  public static final int mtrl_navigation_item_background_color = 0x7f0601c9;
  public static final int mtrl_navigation_item_icon_tint = 0x7f0601ca;
  public static final int mtrl_navigation_item_text_color = 0x7f0601cb;
  public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0601cc;
  public static final int mtrl_outlined_icon_tint = 0x7f0601cd;
  public static final int mtrl_outlined_stroke_color = 0x7f0601ce;
  public static final int mtrl_popupmenu_overlay_color = 0x7f0601cf;
  public static final int mtrl_scrim_color = 0x7f0601d0;
  public static final int mtrl_tabs_colored_ripple_color = 0x7f0601d1;
  public static final int mtrl_tabs_icon_color_selector = 0x7f0601d2;
  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0601d3;
  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0601d4;
  public static final int mtrl_tabs_ripple_color = 0x7f0601d5;
  public static final int mtrl_text_btn_text_color_selector = 0x7f0601d6;
  public static final int mtrl_textinput_default_box_stroke_color = 0x7f0601d7;
  public static final int mtrl_textinput_disabled_color = 0x7f0601d8;
  public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0601d9;
  public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0601da;
  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0601db;
  public static final int notification_action_color_filter = 0x7f0601dc;
  public static final int notification_icon_bg_color = 0x7f0601dd;
  public static final int notification_material_background_media_default_color = 0x7f0601de;
  public static final int orange = 0x7f0601df;
  /**
   * These camel-case names embed two-digit numbers, so text order and number order agree. The five
   * values run 0x7f0601e0 to 0x7f0601e4.
   */
  public static final int percent15translucentBlack = 0x7f0601e0;
  public static final int percent30translucentBlack = 0x7f0601e1;
  public static final int percent40translucentBlack = 0x7f0601e2;
  public static final int percent50translucentBlack = 0x7f0601e3;
  public static final int percent60translucentBlack = 0x7f0601e4;
  /**
   * The phone_login_ entries (0x7f0601e5 to 0x7f0601e8) come before the phone_logon_ entries
   * (0x7f0601e9 to 0x7f0601ef) because 'i' sorts before 'o'. These are two separate sets of names
   * with different values.
   */
  public static final int phone_login_bg = 0x7f0601e5;
  public static final int phone_login_divider_color = 0x7f0601e6;
  public static final int phone_login_edit_color = 0x7f0601e7;
  public static final int phone_login_vertical_divider_color = 0x7f0601e8;
  public static final int phone_logon_btn_color = 0x7f0601e9;
  public static final int phone_logon_divider_color = 0x7f0601ea;
  public static final int phone_logon_et_color = 0x7f0601eb;
  public static final int phone_logon_get_verify_color = 0x7f0601ec;
  public static final int phone_logon_hint_color = 0x7f0601ed;
  public static final int phone_logon_title_color = 0x7f0601ee;
  public static final int phone_logon_vertical_divider_color = 0x7f0601ef;
  public static final int primary_dark_material_dark = 0x7f0601f0;
  public static final int primary_dark_material_light = 0x7f0601f1;
  public static final int primary_material_dark = 0x7f0601f2;
  public static final int primary_material_light = 0x7f0601f3;
  public static final int primary_text_default_material_dark = 0x7f0601f4;
  public static final int primary_text_default_material_light = 0x7f0601f5;
  public static final int primary_text_disabled_material_dark = 0x7f0601f6;
  public static final int primary_text_disabled_material_light = 0x7f0601f7;
  /**
   * The eight rank_list_ entries run 0x7f0601f8 to 0x7f0601ff. Their order follows the word after
   * the prefix, from charm to top_title.
   */
  public static final int rank_list_charm_tips_color = 0x7f0601f8;
  public static final int rank_list_day_week_btn_color = 0x7f0601f9;
  public static final int rank_list_day_week_title_color = 0x7f0601fa;
  public static final int rank_list_item_name_color = 0x7f0601fb;
  public static final int rank_list_item_position_color = 0x7f0601fc;
  public static final int rank_list_rich_tips_color = 0x7f0601fd;
  public static final int rank_list_top_three_title_color = 0x7f0601fe;
  public static final int rank_list_top_title_color = 0x7f0601ff;
  public static final int real_name_tips_color = 0x7f060200;
  public static final int real_name_title_color = 0x7f060201;
  /**
   * This is the fourth jump. real_name_title_color ends at 0x7f060201, and this entry starts at
   * 0x7f060205, skipping three numbers.
   */
  public static final int recommend_item_anchor_level_color = 0x7f060205;
  public static final int recommend_item_anchor_level_end_color = 0x7f060206;
  public static final int recommend_item_anchor_level_start_color = 0x7f060207;
  public static final int recommend_item_anchor_name_color = 0x7f060208;
  public static final int recommend_item_anchor_state_color = 0x7f060209;
  public static final int recommend_item_tab_indicator_color = 0x7f06020a;
  public static final int recommend_item_tab_normal_color = 0x7f06020b;
  public static final int recommend_item_tab_select_color = 0x7f06020c;
  public static final int report_edit_hint_color = 0x7f06020d;
  public static final int report_tips_color = 0x7f06020e;
  public static final int report_title_color = 0x7f06020f;
  public static final int ripple_material_dark = 0x7f060210;
  public static final int ripple_material_light = 0x7f060211;
  /**
   * This is the fifth jump. The ripple_ pair ends at 0x7f060211, and the secondary_text_ entries
   * resume at 0x7f06021c, skipping ten numbers.
   */
  public static final int secondary_text_default_material_dark = 0x7f06021c;
  public static final int secondary_text_default_material_light = 0x7f06021d;
  public static final int secondary_text_disabled_material_dark = 0x7f06021e;
  public static final int secondary_text_disabled_material_light = 0x7f06021f;
  /**
   * The sex_select_ entries run 0x7f060220 to 0x7f060224. sex_select_bg comes first because "b"
   * sorts before "t".
   */
  public static final int sex_select_bg = 0x7f060220;
  public static final int sex_select_text_selected_color = 0x7f060221;
  public static final int sex_select_text_un_select_color = 0x7f060222;
  public static final int sex_select_tips_color = 0x7f060223;
  public static final int sex_select_title_color = 0x7f060224;
  public static final int share_dialog_top_title = 0x7f060225;
  public static final int star_dialog_anchor_name_color = 0x7f060226;
  public static final int star_dialog_bottom_btn_color = 0x7f060227;
  public static final int star_dialog_bottom_refresh_color = 0x7f060228;
  public static final int star_dialog_bottom_tips_color = 0x7f060229;
  public static final int star_dialog_hello_title_color = 0x7f06022a;
  public static final int style_color = 0x7f06022b;
  public static final int switch_thumb_disabled_material_dark = 0x7f06022c;
  public static final int switch_thumb_disabled_material_light = 0x7f06022d;
  public static final int switch_thumb_material_dark = 0x7f06022e;
  public static final int switch_thumb_material_light = 0x7f06022f;
  public static final int switch_thumb_normal_material_dark = 0x7f060230;
  public static final int switch_thumb_normal_material_light = 0x7f060231;
  /**
   * tagDark and tagLight come before tag_select because uppercase letters have lower character
   * codes than the underscore.
   */
  public static final int tagDark = 0x7f060232;
  public static final int tagLight = 0x7f060233;
  public static final int tag_select = 0x7f060234;
  /**
   * This is the sixth jump, and the smallest. tag_select holds 0x7f060234 and this entry holds
   * 0x7f060236, so only 0x7f060235 is skipped.
   */
  public static final int tag_title = 0x7f060236;
  public static final int tag_un_select = 0x7f060237;
  public static final int test_mtrl_calendar_day = 0x7f060238;
  public static final int test_mtrl_calendar_day_selected = 0x7f060239;
  /**
   * The twelve text_sticker_ entries run 0x7f06023a to 0x7f060245 without a break. The two
   * editor_fragment_ names sit among the color words by spelling, between cyan and gray.
   */
  public static final int text_sticker_black_easy_photos = 0x7f06023a;
  public static final int text_sticker_blue_easy_photos = 0x7f06023b;
  public static final int text_sticker_cyan_easy_photos = 0x7f06023c;
  public static final int text_sticker_editor_fragment_bar_easy_photos = 0x7f06023d;
  public static final int text_sticker_editor_fragment_bg_easy_photos = 0x7f06023e;
  public static final int text_sticker_gray_easy_photos = 0x7f06023f;
  public static final int text_sticker_green_easy_photos = 0x7f060240;
  public static final int text_sticker_orange_easy_photos = 0x7f060241;
  public static final int text_sticker_purple_easy_photos = 0x7f060242;
  public static final int text_sticker_red_easy_photos = 0x7f060243;
  public static final int text_sticker_white_easy_photos = 0x7f060244;
  public static final int text_sticker_yellow_easy_photos = 0x7f060245;
  public static final int tooltip_background_dark = 0x7f060246;
  public static final int tooltip_background_light = 0x7f060247;
  public static final int top_bar_normal_bg = 0x7f060248;
  public static final int top_piaochuang_name_color = 0x7f060249;
  public static final int top_piaochuang_title_color = 0x7f06024a;
  /**
   * The bare transparent field (0x7f06024b) and transparent_easy_photos (0x7f06024c) are adjacent
   * because the first name is a prefix of the second.
   */
  public static final int transparent = 0x7f06024b;
  public static final int transparent_easy_photos = 0x7f06024c;
  /**
   * The 25 ucrop_ entries fill 0x7f06024d to 0x7f060265 in one unbroken run. The widget_ names
   * come after white because "wi" sorts after "wh".
   */
  public static final int ucrop_color_active_aspect_ratio = 0x7f06024d;
  public static final int ucrop_color_active_controls_color = 0x7f06024e;
  public static final int ucrop_color_black = 0x7f06024f;
  public static final int ucrop_color_blaze_orange = 0x7f060250;
  public static final int ucrop_color_crop_background = 0x7f060251;
  public static final int ucrop_color_default_crop_frame = 0x7f060252;
  public static final int ucrop_color_default_crop_grid = 0x7f060253;
  public static final int ucrop_color_default_dimmed = 0x7f060254;
  public static final int ucrop_color_default_logo = 0x7f060255;
  public static final int ucrop_color_ebony_clay = 0x7f060256;
  public static final int ucrop_color_heather = 0x7f060257;
  public static final int ucrop_color_inactive_aspect_ratio = 0x7f060258;
  public static final int ucrop_color_inactive_controls_color = 0x7f060259;
  public static final int ucrop_color_progress_wheel_line = 0x7f06025a;
  public static final int ucrop_color_statusbar = 0x7f06025b;
  public static final int ucrop_color_toolbar = 0x7f06025c;
  public static final int ucrop_color_toolbar_widget = 0x7f06025d;
  public static final int ucrop_color_white = 0x7f06025e;
  public static final int ucrop_color_widget = 0x7f06025f;
  public static final int ucrop_color_widget_active = 0x7f060260;
  public static final int ucrop_color_widget_background = 0x7f060261;
  public static final int ucrop_color_widget_rotate_angle = 0x7f060262;
  public static final int ucrop_color_widget_rotate_mid_line = 0x7f060263;
  public static final int ucrop_color_widget_text = 0x7f060264;
  public static final int ucrop_scale_text_view_selector = 0x7f060265;
  /**
   * This is the seventh and last jump. ucrop_scale_text_view_selector holds 0x7f060265 and this
   * entry holds 0x7f06026b, skipping five numbers.
   */
  public static final int video_auth_tips_color = 0x7f06026b;
  public static final int video_auth_title_color = 0x7f06026c;
  public static final int video_auth_warm_color = 0x7f06026d;
  public static final int voip_interface_text_color = 0x7f06026e;
  /**
   * This is the last and highest value in the class, 0x7f06026f. It sorts after voip_ because 'w'
   * follows 'v'.
   */
  public static final int white_easy_photos = 0x7f06026f;
}
