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
    // shared widgets and list rows
    public static final int activity_video_preview = R.layout.activity_video_preview;
    public static final int bottom_vp_gridview = R.layout.bottom_vp_gridview;
    public static final int empty_control_video = R.layout.empty_control_video;
    public static final int gift_view = R.layout.gift_view;
    public static final int inner_msg_rv_head_view = R.layout.inner_msg_rv_head_view;
    public static final int item_album = R.layout.item_album;
    public static final int item_anchor_detail_data = R.layout.item_anchor_detail_data;
    public static final int item_anchor_detail_divider = R.layout.item_anchor_detail_divider;
    public static final int item_anchor_detail_evaluation = R.layout.item_anchor_detail_evaluation;
    public static final int item_anchor_detail_gift = R.layout.item_anchor_detail_gift;
    public static final int item_anchor_detail_label = R.layout.item_anchor_detail_label;
    public static final int item_anchor_detail_title = R.layout.item_anchor_detail_title;
    public static final int item_black_menu = R.layout.item_black_menu;
    public static final int item_call_record = R.layout.item_call_record;
    public static final int item_chat_result_evaluation = R.layout.item_chat_result_evaluation;
    public static final int item_game_match = R.layout.item_game_match;
    public static final int item_greetings_edit_image = R.layout.item_greetings_edit_image;
    public static final int item_greetings_edit_text = R.layout.item_greetings_edit_text;
    public static final int item_greetings_edit_voice = R.layout.item_greetings_edit_voice;
    public static final int item_greetings_template = R.layout.item_greetings_template;
    public static final int item_gridview = R.layout.item_gridview;
    public static final int item_ingot_exchange = R.layout.item_ingot_exchange;
    public static final int item_inner_nearby = R.layout.item_inner_nearby;
    public static final int item_inner_nearby_grid = R.layout.item_inner_nearby_grid;
    public static final int item_inner_recommend = R.layout.item_inner_recommend;
    public static final int item_little_helper = R.layout.item_little_helper;
    public static final int item_match_chat_grid = R.layout.item_match_chat_grid;
    public static final int item_mine_bottom = R.layout.item_mine_bottom;
    public static final int item_mine_page_fans_visitor = R.layout.item_mine_page_fans_visitor;
    public static final int item_msg_attention = R.layout.item_msg_attention;
    public static final int item_rank_list = R.layout.item_rank_list;
    public static final int item_short_video = R.layout.item_short_video;
    public static final int item_withdraw_log = R.layout.item_withdraw_log;
    public static final int item_withdrawal = R.layout.item_withdrawal;
    public static final int layout_head_view = R.layout.layout_head_view;
    public static final int top_piao_chuang_view = R.layout.top_piao_chuang_view;
    public static final int view_dot = R.layout.view_dot;
    public static final int view_gift_list = R.layout.view_gift_list;
    public static final int view_gift_store = R.layout.view_gift_store;
    public static final int view_item_gift_num = R.layout.view_item_gift_num;
    public static final int view_list_icon_item = R.layout.view_list_icon_item;
    public static final int view_list_item = R.layout.view_list_item;
    public static final int view_list_item_2 = R.layout.view_list_item_2;
    public static final int view_top_notify_msg_normal = R.layout.view_top_notify_msg_normal;

}
