package app.api;

/**Animation resource ids.*/
public final class AnimationResources {

    /**
     * These are compile-time constants, so javac copies each value into the classes that use it;
     * after changing a value, recompile every user or it keeps the old number. All values are
     * distinct, so any of them can share one switch as case labels.
     */
    public static final int slide_out_right = 2130772036;


    public static final int slide_in_right = 2130772034;


    public static final int mtrl_card_lowers_interpolator = 2130772009;


    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;


    public static final int mtrl_bottom_sheet_slide_out = 2130772008;


    /**
     * Declarations don't follow numeric order; abc_fade_in 2130771968 is the lowest, voice_to_icon
     * 2130772046 the highest, and the span between them has gaps.
     */
    public static final int abc_fade_in = 2130771968;


    public static final int voice_greetings_icon = 2130772045;


    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;


    public static final int popup_out = 2130772014;


    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;


    public static final int fade_out = 2130772001;


    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;


    public static final int slide_out_left = 2130772035;


    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;


    public static final int ucrop_loader_circle_scale = 2130772040;


    public static final int anim_pull_refresh_rotate = 2130771980;


    public static final int abc_popup_exit = 2130771972;


    public static final int design_snackbar_out = 2130771997;


    public static final int slide_in_left = 2130772033;


    public static final int abc_slide_in_top = 2130771975;


    public static final int abc_shrink_fade_out_from_bottom = 2130771973;


    public static final int design_bottom_sheet_slide_out = 2130771995;


    public static final int abc_popup_enter = 2130771971;


    public static final int hold = 2130772006;


    public static final int abc_grow_fade_in_from_bottom = 2130771970;


    public static final int voice_from_icon = 2130772044;


    public static final int voice_anim_left = 2130772043;


    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;


    public static final int design_snackbar_in = 2130771996;


    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;


    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;


    public static final int abc_slide_out_bottom = 2130771976;


    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771983;


    public static final int fade_in = 2130772000;


    public static final int dialog_top_notify_out = 2130771999;


    public static final int ucrop_loader_circle_path = 2130772039;


    public static final int abc_tooltip_enter = 2130771978;


    public static final int popshow_anim = 2130772012;


    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;


    public static final int pophidden_anim = 2130772011;


    public static final int dialog_top_notify_in = 2130771998;


    public static final int abc_slide_out_top = 2130771977;


    public static final int abc_fade_out = 2130771969;


    public static final int design_bottom_sheet_slide_in = 2130771994;


    public static final int mtrl_bottom_sheet_slide_in = 2130772007;


    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;


    public static final int abc_slide_in_bottom = 2130771974;


    public static final int voice_anim = 2130772042;


    public static final int abc_tooltip_exit = 2130771979;


    /**
     * slide_in_from_left 2130772031 and slide_out_to_right 2130772038 are separate ids from
     * slide_in_left 2130772033 and slide_out_right 2130772036.
     */
    public static final int slide_in_from_left = 2130772031;


    public static final int popup_in = 2130772013;


    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;


    public static final int voice_to_icon = 2130772046;


    public static final int slide_out_to_right = 2130772038;

}
