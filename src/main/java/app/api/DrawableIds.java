/*
 * Gives each drawable used in this package a constant with the same name and value as its
 * R.drawable entry, so code can name a drawable through DrawableIds. The class holds only these
 * copied resource ids and has no logic.
 */
package app.api;

import com.hyphenate.easeui.R;

/** Drawable ids, as aapt links them into the app's resources. */
public final class DrawableIds {

    /**
     * Private and never called, so the class is never instantiated and is used only through its
     * static fields.
     */
    private DrawableIds() {
    }

    /**
     * Each field name matches its resource name exactly. Renaming or removing a drawable breaks
     * the matching R.drawable reference at compile time.
     */
    public static final int adv_ebedff_bg = R.drawable.adv_ebedff_bg;
    public static final int black_round_select_view = R.drawable.black_round_select_view;
    public static final int black_round_unselect_view = R.drawable.black_round_unselect_view;
    public static final int edit_cursor_bg = R.drawable.edit_cursor_bg;
    public static final int gray_27_round_5_bg = R.drawable.gray_27_round_5_bg;
    public static final int greeting_item_auto_normal = R.drawable.greeting_item_auto_normal;
    public static final int greeting_item_auto_selected = R.drawable.greeting_item_auto_selected;
    public static final int ic_launcher = R.drawable.ic_launcher;
    public static final int icon_add_album = R.drawable.icon_add_album;
    public static final int icon_attention = R.drawable.icon_attention;
    public static final int icon_attentioned = R.drawable.icon_attentioned;
    public static final int icon_audit_no = R.drawable.icon_audit_no;
    public static final int icon_call_in = R.drawable.icon_call_in;
    public static final int icon_call_out = R.drawable.icon_call_out;
    public static final int icon_call_record_video = R.drawable.icon_call_record_video;
    public static final int icon_call_record_voice_type = R.drawable.icon_call_record_voice_type;
    public static final int icon_default_man = R.drawable.icon_default_man;
    public static final int icon_default_woman = R.drawable.icon_default_woman;
    public static final int icon_detail_edit = R.drawable.icon_detail_edit;
    public static final int icon_edit_close = R.drawable.icon_edit_close;
    public static final int icon_for_more = R.drawable.icon_for_more;
    public static final int icon_gift_num_bg = R.drawable.icon_gift_num_bg;
    public static final int icon_gift_selected_bg = R.drawable.icon_gift_selected_bg;
    public static final int icon_hot = R.drawable.icon_hot;
    public static final int icon_mine_female_bg = R.drawable.icon_mine_female_bg;
    public static final int icon_mine_male_bg = R.drawable.icon_mine_male_bg;
    public static final int icon_more = R.drawable.icon_more;
    public static final int icon_new = R.drawable.icon_new;
    public static final int icon_play_video = R.drawable.icon_play_video;
    public static final int icon_rank_charm = R.drawable.icon_rank_charm;
    public static final int icon_rank_money = R.drawable.icon_rank_money;
    public static final int icon_recommend_man = R.drawable.icon_recommend_man;
    public static final int icon_recommend_woman = R.drawable.icon_recommend_woman;
    /**
     * Many entries come in pairs that differ only by a suffix, such as man/woman, male/female,
     * on/off and normal/selected.
     */
    public static final int icon_sex_man = R.drawable.icon_sex_man;
    public static final int icon_sex_woman = R.drawable.icon_sex_woman;
    public static final int icon_short_video_audit = R.drawable.icon_short_video_audit;
    public static final int icon_star_dialog_bottom_female_bg = R.drawable.icon_star_dialog_bottom_female_bg;
    public static final int icon_star_dialog_bottom_male_bg = R.drawable.icon_star_dialog_bottom_male_bg;
    public static final int icon_star_dialog_top_female = R.drawable.icon_star_dialog_top_female;
    public static final int icon_star_dialog_top_male = R.drawable.icon_star_dialog_top_male;
    public static final int icon_switch_off = R.drawable.icon_switch_off;
    public static final int icon_switch_on = R.drawable.icon_switch_on;
    public static final int icon_tag_man = R.drawable.icon_tag_man;
    public static final int icon_tag_woman = R.drawable.icon_tag_woman;
    public static final int icon_unit = R.drawable.icon_unit;
    public static final int icon_voice_left_3 = R.drawable.icon_voice_left_3;
    public static final int icon_withdraw_ok = R.drawable.icon_withdraw_ok;
    public static final int pink_10_round_bg = R.drawable.pink_10_round_bg;
    public static final int sex_bg_man = R.drawable.sex_bg_man;
    public static final int sex_bg_woman = R.drawable.sex_bg_woman;
    public static final int shape_bg_blue = R.drawable.shape_bg_blue;
    public static final int shape_bg_evaluation1 = R.drawable.shape_bg_evaluation1;
    public static final int shape_bg_evaluation2 = R.drawable.shape_bg_evaluation2;
    public static final int shape_bg_evaluation3 = R.drawable.shape_bg_evaluation3;
    public static final int shape_bg_evaluation4 = R.drawable.shape_bg_evaluation4;
    public static final int shape_blue_border = R.drawable.shape_blue_border;
    public static final int shape_ingot_exchange_normal = R.drawable.shape_ingot_exchange_normal;
    public static final int shape_ingot_exchange_selected = R.drawable.shape_ingot_exchange_selected;
    public static final int tag_bg_blue = R.drawable.tag_bg_blue;
    public static final int tag_bg_gold = R.drawable.tag_bg_gold;
    public static final int tag_bg_gray = R.drawable.tag_bg_gray;
    public static final int tag_bg_green = R.drawable.tag_bg_green;
    public static final int tag_bg_pink = R.drawable.tag_bg_pink;
    public static final int top_piao_female = R.drawable.top_piao_female;
    public static final int top_piao_male = R.drawable.top_piao_male;
}
