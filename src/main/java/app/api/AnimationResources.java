/*
 * Collects animation resource ids as public static final int constants in a final class, so
 * callers name an id instead of repeating its raw number; nothing here computes or checks a value.
 * Each constant holds a different value, and the ids from this class and from
 * ExtraAnimationResources do not overlap.
 */
package app.api;

/**Animation resource ids.*/
public final class AnimationResources {

    /**
     * slide_out_right is 2130837572 and slide_in_right is 2130837570, two apart, so an exit id
     * cannot be derived from its enter id by adding one.
     */
    public static final int slide_out_right = 2130837572;


    /**
     * Sits between slide_in_left 2130837569 and slide_out_left 2130837571, so the left and right
     * ids are interleaved rather than grouped by direction.
     */
    public static final int slide_in_right = 2130837570;


    public static final int mtrl_card_lowers_interpolator = 2130837545;


    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130837527;


    public static final int mtrl_bottom_sheet_slide_out = 2130837544;


    /**
     * Declarations don't follow numeric order; abc_fade_in 2130837504 is the lowest, voice_to_icon
     * 2130837582 the highest, and the span between them has gaps.
     */
    public static final int abc_fade_in = 2130837504;


    public static final int voice_greetings_icon = 2130837581;


    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130837528;


    /**
     * popup_in 2130837549 is directly below popup_out 2130837550, unlike the slide pairs, which
     * are two apart.
     */
    public static final int popup_out = 2130837550;


    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130837517;


    public static final int fade_out = 2130837537;


    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130837522;


    public static final int slide_out_left = 2130837571;


    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130837525;


    public static final int ucrop_loader_circle_scale = 2130837576;


    public static final int anim_pull_refresh_rotate = 2130837516;


    public static final int abc_popup_exit = 2130837508;


    public static final int design_snackbar_out = 2130837533;


    public static final int slide_in_left = 2130837569;


    public static final int abc_slide_in_top = 2130837511;


    public static final int abc_shrink_fade_out_from_bottom = 2130837509;


    public static final int design_bottom_sheet_slide_out = 2130837531;


    /**
     * abc_popup_enter 2130837507 and abc_popup_exit 2130837508 are adjacent, and the abc_ ids fill
     * 2130837504 to 2130837515 without a break.
     */
    public static final int abc_popup_enter = 2130837507;


    public static final int hold = 2130837542;


    public static final int abc_grow_fade_in_from_bottom = 2130837506;


    public static final int voice_from_icon = 2130837580;


    public static final int voice_anim_left = 2130837579;


    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130837524;


    public static final int design_snackbar_in = 2130837532;


    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130837526;


    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130837521;


    public static final int abc_slide_out_bottom = 2130837512;


    public static final int btn_checkbox_to_checked_icon_null_animation = 2130837519;


    public static final int fade_in = 2130837536;


    public static final int dialog_top_notify_out = 2130837535;


    public static final int ucrop_loader_circle_path = 2130837575;


    public static final int abc_tooltip_enter = 2130837514;


    public static final int popshow_anim = 2130837548;


    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130837518;


    public static final int pophidden_anim = 2130837547;


    public static final int dialog_top_notify_in = 2130837534;


    public static final int abc_slide_out_top = 2130837513;


    public static final int abc_fade_out = 2130837505;


    /**
     * No constant holds 2130837529, the value between
     * btn_radio_to_on_mtrl_ring_outer_path_animation 2130837528 and this one, so code walking ids
     * by value must skip such holes.
     */
    public static final int design_bottom_sheet_slide_in = 2130837530;


    public static final int mtrl_bottom_sheet_slide_in = 2130837543;


    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130837520;


    public static final int abc_slide_in_bottom = 2130837510;


    public static final int voice_anim = 2130837578;


    public static final int abc_tooltip_exit = 2130837515;


    /**
     * slide_in_from_left 2130837567 and slide_out_to_right 2130837574 are seven apart, with
     * 2130837568 and 2130837573 unused.
     */
    public static final int slide_in_from_left = 2130837567;


    public static final int popup_in = 2130837549;


    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130837523;


    public static final int voice_to_icon = 2130837582;


    public static final int slide_out_to_right = 2130837574;

}
