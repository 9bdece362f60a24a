/*
 * Declares a fixed table of public static final int constants, one name per value, with no methods
 * and no mutable state. Field names run in Java string order, and their hexadecimal values rise
 * strictly in that same order, so no two fields share a value. Most fields get their value in
 * their own declaration, which makes them compile-time constants that the Java compiler copies
 * into any class that reads them. Three fields are declared blank and get their values in the
 * static initializer at the end. That initializer runs once, when the class is initialized, before
 * outside code can read any of those three.
 */
package com.huawei.ott.composite.recycleview;

/**
 * Contains fields for all dimensions/sizes in the sub-module.
 */
public final class Dimen {
    /**
     * The lowest value in the table, 0x7f070001, sits on the first name in string order. Because
     * the literal is given in the declaration, this is a constant variable. A class compiled
     * against it stores 0x7f070001 in its own bytecode, so editing the number here does not reach
     * that class until it is recompiled too.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070001;

    /**
     * Neighbours here differ by exactly one, 0x7f070001 then 0x7f070002. The table as a whole is
     * not contiguous, though. A value must never be worked out from the field above or below by
     * adding or subtracting one; it has to be read from its own declaration.
     */
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070002;

    public static final int abc_action_bar_default_height_material = 0x7f070003;

    public static final int abc_action_bar_default_padding_end_material = 0x7f070004;

    public static final int abc_action_bar_default_padding_start_material = 0x7f070005;

    public static final int abc_action_bar_elevation_material = 0x7f070006;

    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070007;

    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070008;

    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070009;

    /**
     * The literals are hexadecimal, so 0x7f07000a comes right after 0x7f070009 on the line above,
     * and 0x7f07000b follows below. Sorting or comparing the literals as decimal-looking text
     * would put these entries in the wrong place.
     */
    public static final int abc_action_bar_stacked_max_height = 0x7f07000a;

    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000b;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;

    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;

    public static final int abc_action_button_min_height_material = 0x7f07000e;

    public static final int abc_action_button_min_width_material = 0x7f07000f;

    public static final int abc_action_button_min_width_overflow_material = 0x7f070010;

    public static final int abc_alert_dialog_button_bar_height = 0x7f070011;

    public static final int abc_alert_dialog_button_dimen = 0x7f070012;

    public static final int abc_button_inset_horizontal_material = 0x7f070013;

    public static final int abc_button_inset_vertical_material = 0x7f070014;

    public static final int abc_button_padding_horizontal_material = 0x7f070015;

    public static final int abc_button_padding_vertical_material = 0x7f070016;

    public static final int abc_cascading_menus_min_smallest_width = 0x7f070017;

    /**
     * The capital letters in this name never decide its position. Against the field above,
     * "abc_ca" loses to "abc_co" because 'a' < 'o'. Against the field below, "conf" loses to
     * "cont" because 'f' < 't'. Both comparisons are settled before any uppercase character is
     * reached, so the field sits between 0x7f070017 and 0x7f070019.
     */
    public static final int abc_config_prefDialogWidth = 0x7f070018;

    public static final int abc_control_corner_material = 0x7f070019;

    public static final int abc_control_inset_material = 0x7f07001a;

    public static final int abc_control_padding_material = 0x7f07001b;

    public static final int abc_dialog_corner_radius_material = 0x7f07001c;

    public static final int abc_dialog_fixed_height_major = 0x7f07001d;

    public static final int abc_dialog_fixed_height_minor = 0x7f07001e;

    public static final int abc_dialog_fixed_width_major = 0x7f07001f;

    public static final int abc_dialog_fixed_width_minor = 0x7f070020;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070021;

    public static final int abc_dialog_list_padding_top_no_title = 0x7f070022;

    public static final int abc_dialog_min_width_major = 0x7f070023;

    public static final int abc_dialog_min_width_minor = 0x7f070024;

    public static final int abc_dialog_padding_material = 0x7f070025;

    public static final int abc_dialog_padding_top_material = 0x7f070026;

    public static final int abc_dialog_title_divider_material = 0x7f070027;

    /**
     * Each literal begins with 7 as its top hex digit, so the sign bit of the 32-bit int is clear.
     * Every value in the table is therefore a positive int, and signed comparisons order them the
     * same way as their hex spelling.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f070028;

    public static final int abc_disabled_alpha_material_light = 0x7f070029;

    public static final int abc_dropdownitem_icon_width = 0x7f07002a;

    public static final int abc_dropdownitem_text_padding_left = 0x7f07002b;

    public static final int abc_dropdownitem_text_padding_right = 0x7f07002c;

    public static final int abc_edit_text_inset_bottom_material = 0x7f07002d;

    public static final int abc_edit_text_inset_horizontal_material = 0x7f07002e;

    public static final int abc_edit_text_inset_top_material = 0x7f07002f;

    public static final int abc_floating_window_z = 0x7f070030;

    public static final int abc_list_item_height_large_material = 0x7f070031;

    public static final int abc_list_item_height_material = 0x7f070032;

    public static final int abc_list_item_height_small_material = 0x7f070033;

    public static final int abc_list_item_padding_horizontal_material = 0x7f070034;

    public static final int abc_panel_menu_list_width = 0x7f070035;

    public static final int abc_progress_bar_height_material = 0x7f070036;

    public static final int abc_search_view_preferred_height = 0x7f070037;

    public static final int abc_search_view_preferred_width = 0x7f070038;

    public static final int abc_seekbar_track_background_height_material = 0x7f070039;

    public static final int abc_seekbar_track_progress_height_material = 0x7f07003a;

    public static final int abc_select_dialog_padding_start_material = 0x7f07003b;

    public static final int abc_switch_padding = 0x7f07003c;

    public static final int abc_text_size_body_1_material = 0x7f07003d;

    public static final int abc_text_size_body_2_material = 0x7f07003e;

    public static final int abc_text_size_button_material = 0x7f07003f;

    public static final int abc_text_size_caption_material = 0x7f070040;

    public static final int abc_text_size_display_1_material = 0x7f070041;

    public static final int abc_text_size_display_2_material = 0x7f070042;

    public static final int abc_text_size_display_3_material = 0x7f070043;

    public static final int abc_text_size_display_4_material = 0x7f070044;

    public static final int abc_text_size_headline_material = 0x7f070045;

    public static final int abc_text_size_large_material = 0x7f070046;

    public static final int abc_text_size_medium_material = 0x7f070047;

    public static final int abc_text_size_menu_header_material = 0x7f070048;

    public static final int abc_text_size_menu_material = 0x7f070049;

    public static final int abc_text_size_small_material = 0x7f07004a;

    public static final int abc_text_size_subhead_material = 0x7f07004b;

    public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004c;

    public static final int abc_text_size_title_material = 0x7f07004d;

    public static final int abc_text_size_title_material_toolbar = 0x7f07004e;

    /**
     * The sequence jumps from 0x7f07004e on the field above to 0x7f070073 here. Order is kept
     * across the jump, but density is not, which is another reason no value may be derived from
     * its neighbour.
     */
    public static final int ads_banner_vod_point_spacing = 0x7f070073;

    public static final int ads_banner_vod_point_width = 0x7f070074;

    public static final int ads_banner_vr_logo_bottom = 0x7f070075;

    public static final int ads_banner_vr_logo_right = 0x7f070076;

    public static final int ads_banner_vr_logo_top = 0x7f070077;

    public static final int ads_skip_height = 0x7f07007f;

    public static final int ads_skip_margin_right = 0x7f070080;

    public static final int ads_skip_margin_top = 0x7f070081;

    public static final int ads_skip_padding = 0x7f070082;

    public static final int ads_skip_radius = 0x7f070083;

    public static final int ads_skip_text_margin = 0x7f070084;

    /**
     * "margin" sorts before "min" because the third letters compare 'a' < 'i'. That places this
     * field one above the previous one, at 0x7f070085 after 0x7f070084.
     */
    public static final int ads_skip_text_min = 0x7f070085;

    public static final int auto_check_margin_top = 0x7f07009a;

    public static final int auto_check_padding_top = 0x7f07009b;

    /**
     * A digit in the second character sorts before any lowercase letter, since '1' is 0x31 and 'a'
     * is 0x61. That is why every b1_ through b6_ field, ending at 0x7f0700ae, comes before the
     * first banner_ field at 0x7f0700af.
     */
    public static final int b1_height = 0x7f07009c;

    public static final int b1_minwidth = 0x7f07009d;

    public static final int b1_paddingleft = 0x7f07009e;

    public static final int b1_paddingright = 0x7f07009f;

    public static final int b1_textsize = 0x7f0700a0;

    public static final int b3_height = 0x7f0700a1;

    public static final int b3_textsize = 0x7f0700a2;

    public static final int b4_height = 0x7f0700a3;

    public static final int b5_button_height = 0x7f0700a4;

    public static final int b5_button_padding_bottom = 0x7f0700a5;

    public static final int b5_button_radius = 0x7f0700a6;

    public static final int b5_button_width = 0x7f0700a7;

    public static final int b5_padding_vertical = 0x7f0700a8;

    public static final int b5_paddingleft = 0x7f0700a9;

    public static final int b5_paddingright = 0x7f0700aa;

    public static final int b5_textsize = 0x7f0700ab;

    public static final int b6_height = 0x7f0700ac;

    public static final int b6_minwidth = 0x7f0700ad;

    public static final int b6_textsize = 0x7f0700ae;

    public static final int banner_episode_margin_bottom = 0x7f0700af;

    public static final int banner_episode_margin_top = 0x7f0700b0;

    public static final int banner_height = 0x7f0700b1;

    public static final int banner_name_margin_left = 0x7f0700b5;

    public static final int banner_name_margin_top = 0x7f0700b6;

    public static final int banner_play_margin_right = 0x7f0700b7;

    public static final int banner_point_height = 0x7f0700b8;

    public static final int banner_selected_width = 0x7f0700b9;

    public static final int banner_text_layout_width = 0x7f0700ba;

    /**
     * Values skip from 0x7f0700ba on the field above to 0x7f0700be here. Values keep rising even
     * where the names of adjacent fields share no prefix.
     */
    public static final int bottom_line_height = 0x7f0700be;

    public static final int bottom_line_padding = 0x7f0700bf;

    public static final int bottom_red_line_height = 0x7f0700c0;

    public static final int btn_join_h = 0x7f0700c1;

    public static final int cardview_compat_inset_shadow = 0x7f0700c4;

    public static final int cardview_default_elevation = 0x7f0700c5;

    public static final int cardview_default_radius = 0x7f0700c6;

    /**
     * This field holds 0x7f0700f9, well above the 0x7f0700c6 just before it. The numbers rise
     * monotonically with the names but carry no fixed spacing.
     */
    public static final int casted_icon_width = 0x7f0700f9;

    public static final int category_icon_height = 0x7f0700fc;

    public static final int category_icon_margintop = 0x7f0700fd;

    /**
     * A name that is a strict prefix of another sorts first. "category_icon_margintop" at
     * 0x7f0700fd therefore precedes "category_icon_margintop1" at 0x7f0700fe, and the same rule
     * applies to the category_name_ pair below.
     */
    public static final int category_icon_margintop1 = 0x7f0700fe;

    public static final int category_icon_width = 0x7f0700ff;

    public static final int category_name_margintop = 0x7f070108;

    public static final int category_name_margintop1 = 0x7f070109;

    public static final int close_icon_width = 0x7f07012a;

    public static final int compat_button_inset_horizontal_material = 0x7f07012c;

    public static final int compat_button_inset_vertical_material = 0x7f07012d;

    public static final int compat_button_padding_horizontal_material = 0x7f07012e;

    public static final int compat_button_padding_vertical_material = 0x7f07012f;

    public static final int compat_control_corner_material = 0x7f070130;

    public static final int compat_notification_large_icon_max_height = 0x7f070131;

    public static final int compat_notification_large_icon_max_width = 0x7f070132;

    public static final int cursor_width = 0x7f070143;

    public static final int default_space_between_text_icon = 0x7f070145;

    /**
     * The design_ fields form the longest unbroken run of consecutive values in this region, from
     * 0x7f070149 up to 0x7f070174 with each step exactly one. Inserting a name inside such a run
     * would force later values to move to keep the ordering.
     */
    public static final int design_appbar_elevation = 0x7f070149;

    public static final int design_bottom_navigation_active_item_max_width = 0x7f07014a;

    public static final int design_bottom_navigation_active_item_min_width = 0x7f07014b;

    public static final int design_bottom_navigation_active_text_size = 0x7f07014c;

    public static final int design_bottom_navigation_elevation = 0x7f07014d;

    public static final int design_bottom_navigation_height = 0x7f07014e;

    public static final int design_bottom_navigation_icon_size = 0x7f07014f;

    public static final int design_bottom_navigation_item_max_width = 0x7f070150;

    public static final int design_bottom_navigation_item_min_width = 0x7f070151;

    public static final int design_bottom_navigation_margin = 0x7f070152;

    public static final int design_bottom_navigation_shadow_height = 0x7f070153;

    public static final int design_bottom_navigation_text_size = 0x7f070154;

    public static final int design_bottom_sheet_modal_elevation = 0x7f070155;

    public static final int design_bottom_sheet_peek_height_min = 0x7f070156;

    public static final int design_fab_border_width = 0x7f070157;

    public static final int design_fab_elevation = 0x7f070158;

    public static final int design_fab_image_size = 0x7f070159;

    public static final int design_fab_size_mini = 0x7f07015a;

    public static final int design_fab_size_normal = 0x7f07015b;

    public static final int design_fab_translation_z_hovered_focused = 0x7f07015c;

    public static final int design_fab_translation_z_pressed = 0x7f07015d;

    public static final int design_navigation_elevation = 0x7f07015e;

    public static final int design_navigation_icon_padding = 0x7f07015f;

    public static final int design_navigation_icon_size = 0x7f070160;

    public static final int design_navigation_item_horizontal_padding = 0x7f070161;

    public static final int design_navigation_item_icon_padding = 0x7f070162;

    public static final int design_navigation_max_width = 0x7f070163;

    public static final int design_navigation_padding_bottom = 0x7f070164;

    public static final int design_navigation_separator_vertical_padding = 0x7f070165;

    public static final int design_snackbar_action_inline_max_width = 0x7f070166;

    public static final int design_snackbar_background_corner_radius = 0x7f070167;

    public static final int design_snackbar_elevation = 0x7f070168;

    public static final int design_snackbar_extra_spacing_horizontal = 0x7f070169;

    public static final int design_snackbar_max_width = 0x7f07016a;

    public static final int design_snackbar_min_width = 0x7f07016b;

    public static final int design_snackbar_padding_horizontal = 0x7f07016c;

    public static final int design_snackbar_padding_vertical = 0x7f07016d;

    public static final int design_snackbar_padding_vertical_2lines = 0x7f07016e;

    public static final int design_snackbar_text_size = 0x7f07016f;

    public static final int design_tab_max_width = 0x7f070170;

    public static final int design_tab_scrollable_min_width = 0x7f070171;

    public static final int design_tab_text_size = 0x7f070172;

    public static final int design_tab_text_size_2line = 0x7f070173;

    public static final int design_textinput_caption_translate_y = 0x7f070174;

    public static final int detail_recm_poster_height = 0x7f070176;

    public static final int detail_recm_poster_width = 0x7f070177;

    public static final int dialog_bottom_layout_height = 0x7f070181;

    public static final int dialog_bottom_layout_margin_top = 0x7f070182;

    public static final int dialog_bottom_padding = 0x7f070183;

    public static final int dialog_button_width = 0x7f070184;

    public static final int dialog_divider_height = 0x7f070185;

    public static final int dialog_divider_width = 0x7f070186;

    public static final int dialog_height = 0x7f070187;

    public static final int dialog_input_box_width = 0x7f070188;

    /**
     * The value rises from 0x7f070188 on the field above to 0x7f070192 here. Although the dialog_
     * names continue without interruption, their numbers do not, so the group cannot be treated as
     * a contiguous range.
     */
    public static final int dialog_max_height = 0x7f070192;

    public static final int dialog_min_height = 0x7f070193;

    public static final int dialog_ok_cancel_layout = 0x7f070194;

    public static final int dialog_ok_offset = 0x7f070195;

    public static final int dialog_password_layout_height = 0x7f070196;

    public static final int dialog_password_layout_margin_top = 0x7f070197;

    public static final int dialog_password_padding = 0x7f070198;

    public static final int dialog_pin_shape_radius = 0x7f070199;

    public static final int dialog_pin_shape_stroke_width = 0x7f07019a;

    public static final int dialog_switch_profile_width = 0x7f07019c;

    public static final int dialog_text_margin_top = 0x7f07019d;

    public static final int dialog_upgrade_offset = 0x7f07019e;

    public static final int dialog_width = 0x7f07019f;

    /**
     * Its name repeats the tail of a field with a prefix near the top of the table, yet the two
     * hold different values, 0x7f0701a2 here against 0x7f070028 there. Similar names never imply a
     * shared value.
     */
    public static final int disabled_alpha_material_dark = 0x7f0701a2;

    public static final int disabled_alpha_material_light = 0x7f0701a3;

    public static final int divider_height = 0x7f0701a5;

    public static final int divider_width = 0x7f0701a6;

    /**
     * The spelling of this name is kept exactly as it is declared. References must match it
     * character for character, or they will not compile.
     */
    public static final int dragable_gridview_divideline_height = 0x7f0701b8;

    public static final int dragable_gridview_height = 0x7f0701b9;

    public static final int dragable_gridview_icon_marginleft = 0x7f0701ba;

    public static final int dragable_gridview_icon_size = 0x7f0701bb;

    public static final int dragable_gridview_name_length = 0x7f0701bc;

    public static final int dragable_gridview_name_marginleft = 0x7f0701bd;

    public static final int dragable_gridview_width = 0x7f0701be;

    public static final int edittext_default_height = 0x7f0701c1;

    public static final int edittext_extra_hot_area = 0x7f0701c2;

    public static final int fastscroll_default_thickness = 0x7f07021f;

    public static final int fastscroll_margin = 0x7f070220;

    public static final int fastscroll_minimum_range = 0x7f070221;

    public static final int footer_bottom_padding = 0x7f070257;

    public static final int footer_top_padding = 0x7f070258;

    public static final int forget_password_bottom = 0x7f070259;

    public static final int forget_password_margin_bottom = 0x7f07025a;

    public static final int forget_password_margin_top = 0x7f07025b;

    public static final int forget_password_top = 0x7f07025c;

    public static final int fragment_my_common_editview_height = 0x7f07025e;

    public static final int full_on_now_margin_bottom = 0x7f07025f;

    public static final int gadget_dialog_margin_left = 0x7f070260;

    public static final int gadget_dialog_margin_right = 0x7f070261;

    public static final int gadget_dialog_width = 0x7f070262;

    /**
     * The underscore, at 0x5F, sorts below every lowercase letter. So "h_package_container" at
     * 0x7f07028e precedes "highlight_alpha_material_colored" at 0x7f070294, even though 'h' is
     * followed by a letter in the later name.
     */
    public static final int h_package_container = 0x7f07028e;

    public static final int h_privilege_vip = 0x7f070290;

    public static final int h_recommend_package_container = 0x7f070291;

    public static final int highlight_alpha_material_colored = 0x7f070294;

    public static final int highlight_alpha_material_dark = 0x7f070295;

    public static final int highlight_alpha_material_light = 0x7f070296;

    public static final int hint_alpha_material_dark = 0x7f070297;

    public static final int hint_alpha_material_light = 0x7f070298;

    public static final int hint_pressed_alpha_material_dark = 0x7f070299;

    public static final int hint_pressed_alpha_material_light = 0x7f07029a;

    public static final int horizontal_spacing = 0x7f0702a3;

    /**
     * "hot_" sorts before "hott" because '_' < 't'. This keeps the field at 0x7f0702ad ahead of
     * the one below at 0x7f0702b7.
     */
    public static final int hot_area_for_arrow = 0x7f0702ad;

    public static final int hottv_item_nodata_icon_margintop = 0x7f0702b7;

    public static final int image_height = 0x7f0702be;

    public static final int image_padding = 0x7f0702c1;

    public static final int image_shadow_margin = 0x7f0702c2;

    public static final int image_shadow_width = 0x7f0702c3;

    public static final int image_width = 0x7f0702c8;

    /**
     * The shorter name "image_width" at 0x7f0702c8 precedes both longer names that extend it. The
     * two extensions then order among themselves by 'b' < 'r', giving 0x7f0702c9 and 0x7f0702ca.
     */
    public static final int image_width_bottom = 0x7f0702c9;

    public static final int image_width_right = 0x7f0702ca;

    public static final int input_drawablepadding = 0x7f0702cf;

    public static final int input_height = 0x7f0702d0;

    public static final int input_paddingleft = 0x7f0702d1;

    public static final int input_textsize = 0x7f0702d2;

    public static final int input_width = 0x7f0702d3;

    public static final int item_nodata_icon_margintop = 0x7f0702ee;

    /**
     * The three item_touch_helper_ fields are consecutive, 0x7f07030d to 0x7f07030f. They sit
     * after "item_nodata_icon_margintop" because 'n' < 't' at the first differing character.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f07030d;

    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07030e;

    public static final int item_touch_helper_swipe_escape_velocity = 0x7f07030f;

    public static final int layout_more_height = 0x7f070312;

    public static final int layout_password_margintop = 0x7f070313;

    public static final int layout_password_top = 0x7f070314;

    public static final int line_image_height = 0x7f070319;

    public static final int line_image_width = 0x7f07031a;

    public static final int live_playbill_grid_width = 0x7f070320;

    /**
     * "load_" sorts before "loadi" because '_' < 'i'. Both load_ fields, 0x7f070321 and
     * 0x7f070322, therefore precede the loading_ fields that start at 0x7f070323.
     */
    public static final int load_height = 0x7f070321;

    public static final int load_height_first = 0x7f070322;

    public static final int loading_height = 0x7f070323;

    public static final int loading_icon_width = 0x7f070324;

    public static final int loading_margin_neighbor = 0x7f070325;

    public static final int login_button_margin_top = 0x7f07032e;

    public static final int login_welcome_circleflowindicator_margin_bottom_pad = 0x7f07034e;

    public static final int login_welcome_circleflowindicator_radius_pad = 0x7f07034f;

    public static final int login_welcome_circleflowindicator_space_pad = 0x7f070350;

    public static final int login_welcome_start_height_pad = 0x7f070351;

    public static final int login_welcome_start_margin_bottom_pad = 0x7f070352;

    public static final int login_welcome_start_width_pad = 0x7f070353;

    public static final int login_welcome_title_margin_top_pad = 0x7f070354;

    /**
     * "logi" precedes "logo" because 'i' < 'o'. This puts all login_ fields, ending at 0x7f070354,
     * before this one at 0x7f070355.
     */
    public static final int logo56_width = 0x7f070355;

    public static final int logo64_height = 0x7f070356;

    public static final int logo64_width = 0x7f070357;

    /**
     * The digit '0', at 0x30, sorts before every letter. "margin_0" therefore gets the lowest
     * margin_ value, 0x7f070363, ahead of "margin_fifteen" at 0x7f070364.
     */
    public static final int margin_0 = 0x7f070363;

    public static final int margin_fifteen = 0x7f070364;

    public static final int margin_five = 0x7f070365;

    public static final int margin_four = 0x7f070366;

    public static final int margin_fourty = 0x7f070367;

    public static final int margin_six = 0x7f070368;

    public static final int margin_ten = 0x7f070369;

    /**
     * "margin_te" sorts before "margin_to" because 'e' < 'o', so this field at 0x7f07036b follows
     * "margin_ten" at 0x7f070369. "margin_twenty" comes after all the margin_to names at
     * 0x7f07036f because 'o' < 'w'.
     */
    public static final int margin_top_my_package = 0x7f07036b;

    public static final int margin_top_package_a = 0x7f07036c;

    public static final int margin_top_package_limit = 0x7f07036d;

    public static final int margin_top_recommended_package = 0x7f07036e;

    public static final int margin_twenty = 0x7f07036f;

    public static final int max_h_scrollview = 0x7f070371;

    /**
     * Uppercase letters sort below the underscore: 'O' is 0x4F and '_' is 0x5F. "fabOffsetEndMode"
     * therefore precedes "fab_cradle_margin", and this field holds 0x7f0703ab while the next holds
     * 0x7f0703ac. Reordering by a case-insensitive rule would swap them.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0703ab;

    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f0703ac;

    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0703ad;

    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0703ae;

    public static final int mtrl_bottomappbar_height = 0x7f0703af;

    public static final int mtrl_btn_corner_radius = 0x7f0703b0;

    public static final int mtrl_btn_dialog_btn_min_width = 0x7f0703b1;

    public static final int mtrl_btn_disabled_elevation = 0x7f0703b2;

    public static final int mtrl_btn_disabled_z = 0x7f0703b3;

    public static final int mtrl_btn_elevation = 0x7f0703b4;

    public static final int mtrl_btn_focused_z = 0x7f0703b5;

    public static final int mtrl_btn_hovered_z = 0x7f0703b6;

    public static final int mtrl_btn_icon_btn_padding_left = 0x7f0703b7;

    public static final int mtrl_btn_icon_padding = 0x7f0703b8;

    public static final int mtrl_btn_inset = 0x7f0703b9;

    public static final int mtrl_btn_letter_spacing = 0x7f0703ba;

    public static final int mtrl_btn_padding_bottom = 0x7f0703bb;

    public static final int mtrl_btn_padding_left = 0x7f0703bc;

    public static final int mtrl_btn_padding_right = 0x7f0703bd;

    public static final int mtrl_btn_padding_top = 0x7f0703be;

    public static final int mtrl_btn_pressed_z = 0x7f0703bf;

    public static final int mtrl_btn_stroke_size = 0x7f0703c0;

    public static final int mtrl_btn_text_btn_icon_padding = 0x7f0703c1;

    public static final int mtrl_btn_text_btn_padding_left = 0x7f0703c2;

    public static final int mtrl_btn_text_btn_padding_right = 0x7f0703c3;

    public static final int mtrl_btn_text_size = 0x7f0703c4;

    public static final int mtrl_btn_z = 0x7f0703c5;

    public static final int mtrl_card_elevation = 0x7f0703c6;

    public static final int mtrl_card_spacing = 0x7f0703c7;

    public static final int mtrl_chip_pressed_translation_z = 0x7f0703c8;

    public static final int mtrl_chip_text_size = 0x7f0703c9;

    public static final int mtrl_fab_elevation = 0x7f0703ca;

    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f0703cb;

    public static final int mtrl_fab_translation_z_pressed = 0x7f0703cc;

    public static final int mtrl_navigation_elevation = 0x7f0703cd;

    public static final int mtrl_navigation_item_horizontal_padding = 0x7f0703ce;

    public static final int mtrl_navigation_item_icon_padding = 0x7f0703cf;

    public static final int mtrl_snackbar_background_corner_radius = 0x7f0703d0;

    public static final int mtrl_snackbar_margin = 0x7f0703d1;

    public static final int mtrl_textinput_box_bottom_offset = 0x7f0703d2;

    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f0703d3;

    public static final int mtrl_textinput_box_corner_radius_small = 0x7f0703d4;

    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f0703d5;

    public static final int mtrl_textinput_box_padding_end = 0x7f0703d6;

    public static final int mtrl_textinput_box_stroke_width_default = 0x7f0703d7;

    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f0703d8;

    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f0703d9;

    public static final int mtrl_toolbar_default_height = 0x7f0703da;

    /**
     * "mt" sorts before "my", so this group begins after the last mtrl_ value. The number jumps
     * from 0x7f0703da to 0x7f070473 here.
     */
    public static final int mytv_common_divider_line_width = 0x7f070473;

    public static final int mytv_delete_text_width = 0x7f070474;

    public static final int name_max_width = 0x7f070476;

    public static final int name_padding = 0x7f070477;

    public static final int name_padding_vod_tabbar = 0x7f070478;

    public static final int navigate_search_shape_radius = 0x7f070491;

    public static final int new_today_height = 0x7f070493;

    public static final int new_today_margin_top = 0x7f070494;

    public static final int new_week_first_margin_left = 0x7f070495;

    public static final int new_week_margin_left = 0x7f070496;

    public static final int new_week_margin_left_new = 0x7f070497;

    public static final int new_week_margin_top = 0x7f070498;

    public static final int new_week_min_width = 0x7f070499;

    public static final int no_data_height = 0x7f07049a;

    public static final int no_data_width = 0x7f07049b;

    public static final int no_result_layout_margin_top = 0x7f07049c;

    public static final int no_result_layout_max_width = 0x7f07049d;

    public static final int no_result_layout_textline_height = 0x7f07049e;

    public static final int normal_posterlist_item_height = 0x7f0704a0;

    public static final int notification_action_icon_size = 0x7f0704a1;

    public static final int notification_action_text_size = 0x7f0704a2;

    public static final int notification_big_circle_margin = 0x7f0704a3;

    public static final int notification_content_margin_start = 0x7f0704a4;

    public static final int notification_large_icon_height = 0x7f0704a5;

    public static final int notification_large_icon_width = 0x7f0704a6;

    public static final int notification_main_column_padding_top = 0x7f0704a7;

    public static final int notification_media_narrow_margin = 0x7f0704a8;

    public static final int notification_right_icon_size = 0x7f0704a9;

    public static final int notification_right_side_padding_top = 0x7f0704aa;

    public static final int notification_small_icon_background_padding = 0x7f0704ab;

    public static final int notification_small_icon_size_as_large = 0x7f0704ac;

    public static final int notification_subtext_size = 0x7f0704ad;

    public static final int notification_top_pad = 0x7f0704ae;

    public static final int notification_top_pad_large_text = 0x7f0704af;

    /**
     * The on_now_ fields run from 0x7f0704b7 to 0x7f0704be. The single "one_dp" after them follows
     * because "on_" sorts before "one" by '_' < 'e'.
     */
    public static final int on_now_height = 0x7f0704b7;

    public static final int on_now_margin_bottom = 0x7f0704b8;

    public static final int on_now_margin_pad_right_small = 0x7f0704b9;

    public static final int on_now_margin_right_small = 0x7f0704ba;

    public static final int on_now_padding_bottom = 0x7f0704bb;

    public static final int on_now_padding_left = 0x7f0704bc;

    public static final int on_now_padding_right = 0x7f0704bd;

    public static final int on_now_width = 0x7f0704be;

    public static final int one_dp = 0x7f0704bf;

    public static final int package_height = 0x7f0704c1;

    public static final int package_width = 0x7f0704c2;

    /**
     * Values leap from 0x7f0704c2 on the field above to 0x7f0705cd here. Consumers of these fields
     * must look up each name rather than assume any arithmetic relation between groups.
     */
    public static final int player_smallscreen_height = 0x7f0705cd;

    public static final int point_margin_bottom = 0x7f0705d2;

    public static final int point_width = 0x7f0705d3;

    /**
     * Digits sort before the underscore, '1' and '3' below '_'. So "poster1_name_height" at
     * 0x7f0705d7 and "poster3_introduce_margin_top" at 0x7f0705d9 both come before
     * "poster_bg_height" at 0x7f0705de.
     */
    public static final int poster1_name_height = 0x7f0705d7;

    public static final int poster3_introduce_margin_top = 0x7f0705d9;

    public static final int poster_bg_height = 0x7f0705de;

    public static final int poster_bg_width = 0x7f0705df;

    public static final int poster_bottom_layout_height = 0x7f0705e0;

    public static final int poster_height = 0x7f0705e1;

    public static final int poster_left_width = 0x7f0705e2;

    public static final int poster_margin_bottom = 0x7f0705e3;

    public static final int poster_margin_left = 0x7f0705e4;

    public static final int poster_margin_top = 0x7f0705e5;

    public static final int poster_name_height = 0x7f0705e6;

    public static final int poster_name_margin_bottom = 0x7f0705e7;

    public static final int poster_name_margin_top = 0x7f0705e8;

    public static final int poster_name_padding_left = 0x7f0705e9;

    public static final int poster_name_padding_right = 0x7f0705ea;

    public static final int poster_name_width = 0x7f0705eb;

    /**
     * This is a blank final with no initializer here, so it is not a compile-time constant. It
     * cannot appear as a switch case label or an annotation element value. Readers fetch it from
     * this class at run time instead of embedding it. Its value, 0x7f0705ec, is set in the static
     * block and fits between 0x7f0705eb above and 0x7f0705f1 below.
     */
    public static final int poster_padding;

    /**
     * The value 0x7f0705f1 sits five above the 0x7f0705ec that the static block gives to the field
     * declared just before this one, so the overall rising order still holds across the blank
     * field.
     */
    public static final int poster_text_margin = 0x7f0705f1;

    public static final int posterlist_arrow_height = 0x7f0705f2;

    public static final int posterlist_arrow_margin = 0x7f0705f3;

    public static final int posterlist_arrow_width = 0x7f0705f4;

    public static final int posterlist_item_height1 = 0x7f0705f8;

    public static final int posterlist_margin = 0x7f0705f9;

    public static final int posterlist_margin_bottom = 0x7f0705fa;

    public static final int posterlist_marginright = 0x7f0705fd;

    public static final int posterlist_name_marginright = 0x7f0705ff;

    public static final int posterlist_title_height = 0x7f070608;

    public static final int profile_management_0dp = 0x7f070626;

    public static final int progress_bar_height = 0x7f070675;

    public static final int progress_bar_margin_right = 0x7f070676;

    public static final int progress_bar_width = 0x7f070677;

    public static final int progress_dialog_bg_size = 0x7f070678;

    public static final int progress_dialog_radius = 0x7f070679;

    public static final int pull_to_refresh_loading_height = 0x7f07067b;

    public static final int pull_to_refresh_loading_progress_margin_bottom = 0x7f07067c;

    public static final int pull_to_refresh_logo_margin_bottom = 0x7f07067d;

    public static final int pull_to_refresh_pull_height = 0x7f07067e;

    public static final int pull_to_refresh_pull_logo_height = 0x7f07067f;

    public static final int pull_to_refresh_pull_logo_width = 0x7f070680;

    public static final int pull_to_refresh_pull_progress_margin_bottom = 0x7f070681;

    public static final int pull_to_refresh_text_margin_bottom = 0x7f070682;

    public static final int pull_to_refresh_text_margin_left = 0x7f070683;

    public static final int recm_name_padding = 0x7f07068f;

    /**
     * "recyc" sorts before "recyl" because 'c' < 'l', so this field at 0x7f0706b5 precedes both
     * "recyle_" fields at 0x7f0706b7 and 0x7f0706b8.
     */
    public static final int recycleview_margin_left_right = 0x7f0706b5;

    public static final int recyle_margin_left = 0x7f0706b7;

    public static final int recyle_margin_top = 0x7f0706b8;

    /**
     * Like the other two blank finals, this gets its value only in the static block. Its value,
     * 0x7f0706b9, is one above the field before it and keeps the sequence rising. Its name sorts
     * after "recyle_" fields because '_' < 'v'.
     */
    public static final int recyleview_name_height;

    public static final int reposterlist_margin = 0x7f07072e;

    /**
     * The numbers inside these names are compared as text, not as integers. "s112" precedes "s128"
     * and "s168" because the second digits compare '1' < '2' < '6', giving 0x7f07072f through
     * 0x7f070734.
     */
    public static final int s112_height = 0x7f07072f;

    public static final int s112_width = 0x7f070730;

    public static final int s128_height = 0x7f070731;

    public static final int s128_width = 0x7f070732;

    public static final int s168_height = 0x7f070733;

    public static final int s168_width = 0x7f070734;

    public static final int s220_height = 0x7f070735;

    /**
     * Text comparison puts "s24" after "s220" because the characters "s22" and "s24" differ at '2'
     * < '4'. A numeric sort would place 24 first, so reordering by the number in the name would
     * break the rising values.
     */
    public static final int s24_height = 0x7f070736;

    public static final int s24_width = 0x7f070737;

    public static final int s256_height = 0x7f070738;

    public static final int s256_width = 0x7f070739;

    public static final int s28_height = 0x7f07073a;

    public static final int s28_width = 0x7f07073b;

    public static final int s32_height = 0x7f07073c;

    public static final int s32_width = 0x7f07073d;

    public static final int s36_height = 0x7f07073e;

    public static final int s36_width = 0x7f07073f;

    public static final int s40_height = 0x7f070740;

    public static final int s40_width = 0x7f070741;

    public static final int s48_height = 0x7f070742;

    public static final int s48_width = 0x7f070743;

    public static final int s56_height = 0x7f070744;

    public static final int s56_width = 0x7f070745;

    public static final int s60_height = 0x7f070746;

    public static final int s60_width = 0x7f070747;

    public static final int s64_height = 0x7f070748;

    public static final int s64_width = 0x7f070749;

    public static final int s72_height = 0x7f07074a;

    public static final int s72_width = 0x7f07074b;

    public static final int s96_height = 0x7f07074e;

    public static final int s96_width = 0x7f07074f;

    /**
     * The digit '9' sorts before the letter 'a', so "safe_margin" at 0x7f070750 follows
     * "s96_width" at 0x7f07074f. Every sNN_ field precedes it.
     */
    public static final int safe_margin = 0x7f070750;

    public static final int scroll_bar_width = 0x7f070759;

    public static final int scroll_poster_height = 0x7f07075a;

    public static final int scrolltabbar_left_margin = 0x7f07075b;

    public static final int search_margin = 0x7f07079e;

    public static final int search_padding = 0x7f0707a9;

    public static final int separate_line_height = 0x7f0707d2;

    public static final int separate_line_width = 0x7f0707d3;

    /**
     * The shape_ fields run consecutively from 0x7f0707f4 to 0x7f0707f9. The "_5_radius" variants
     * each follow the shorter name they extend, by the prefix rule.
     */
    public static final int shape_c03_radius = 0x7f0707f4;

    public static final int shape_c03_radius_5_radius = 0x7f0707f5;

    public static final int shape_c06_radius = 0x7f0707f6;

    public static final int shape_c06_stroke_width = 0x7f0707f7;

    public static final int shape_c07_radius = 0x7f0707f8;

    public static final int shape_c07_radius_5_radius = 0x7f0707f9;

    public static final int small_banner_height = 0x7f070820;

    public static final int small_banner_item_width = 0x7f070821;

    public static final int small_banner_layout_width = 0x7f070822;

    public static final int small_poster_height = 0x7f070824;

    public static final int small_poster_margin = 0x7f070825;

    public static final int space_between_text_icon = 0x7f07082f;

    /**
     * This is the third blank final assigned in the static block. The value it receives,
     * 0x7f070830, lies between 0x7f07082f above and 0x7f070836 below. Being non-constant, it is
     * read through this class at run time rather than copied into callers.
     */
    public static final int space_item;

    public static final int splash_bottom_height = 0x7f070836;

    public static final int splash_copyright_margin = 0x7f070837;

    public static final int splash_logo_size = 0x7f070838;

    public static final int splash_product_margin_top = 0x7f070839;

    public static final int splash_product_width = 0x7f07083a;

    public static final int splash_top_logo_margin_top = 0x7f07083b;

    public static final int splash_top_logo_size = 0x7f07083c;

    public static final int splash_version_margin_bottom = 0x7f07083d;

    public static final int splash_version_margin_left = 0x7f07083e;

    public static final int splash_version_margin_right = 0x7f07083f;

    public static final int splash_will_margin_bottom = 0x7f070840;

    public static final int splash_will_margin_left = 0x7f070841;

    public static final int splash_will_margin_right = 0x7f070842;

    public static final int sprite_preview_radius = 0x7f070843;

    public static final int star_margin_top = 0x7f070844;

    public static final int statebar_height = 0x7f070845;

    public static final int swipebacklayout_edgesize = 0x7f07087d;

    public static final int t11 = 0x7f07087e;

    /**
     * "t11" precedes "t112" as its prefix. "t112" in turn precedes "t12" because "t11" and "t12"
     * differ at '1' < '2'. Values step by one through 0x7f07087e, 0x7f07087f and 0x7f070880.
     */
    public static final int t112 = 0x7f07087f;

    public static final int t12 = 0x7f070880;

    public static final int t122 = 0x7f070881;

    public static final int t13 = 0x7f070882;

    public static final int t132 = 0x7f070883;

    public static final int t14 = 0x7f070884;

    public static final int t15 = 0x7f070885;

    public static final int t16 = 0x7f070886;

    public static final int t21 = 0x7f070887;

    public static final int t212 = 0x7f070888;

    /**
     * Digits sort before the underscore, so "t212" at 0x7f070888 comes ahead of
     * "t21_padding_vertical" at 0x7f070889. Both follow their common prefix "t21" at 0x7f070887.
     */
    public static final int t21_padding_vertical = 0x7f070889;

    public static final int t221 = 0x7f07088a;

    public static final int t222 = 0x7f07088b;

    public static final int t223 = 0x7f07088c;

    public static final int t231 = 0x7f07088d;

    public static final int t232 = 0x7f07088e;

    public static final int t233 = 0x7f07088f;

    public static final int t24 = 0x7f070890;

    public static final int t242 = 0x7f070891;

    public static final int t25 = 0x7f070892;

    public static final int t26 = 0x7f070893;

    public static final int t271 = 0x7f070894;

    public static final int t272 = 0x7f070895;

    public static final int t273 = 0x7f070896;

    public static final int t28 = 0x7f070897;

    public static final int t29 = 0x7f070898;

    public static final int t291 = 0x7f070899;

    public static final int t292 = 0x7f07089a;

    public static final int t301 = 0x7f07089b;

    /**
     * "t3" sorts before "ta" because '3' < 'a', so this field at 0x7f07089c follows "t301" at
     * 0x7f07089b. All the t-number names precede it.
     */
    public static final int tab_bar_height = 0x7f07089c;

    public static final int text_margin_bottom = 0x7f0708a3;

    public static final int text_padding_bottom = 0x7f0708a5;

    public static final int textview_margin_top = 0x7f0708ab;

    public static final int textview_name_margin_bottom = 0x7f0708ac;

    public static final int textview_width = 0x7f0708ae;

    public static final int titlebar_bottom = 0x7f0708b4;

    public static final int toast_height = 0x7f0708b6;

    public static final int toast_margin = 0x7f0708b7;

    public static final int toast_padding_left = 0x7f0708b8;

    public static final int toast_padding_right = 0x7f0708b9;

    public static final int tooltip_corner_radius = 0x7f0708ba;

    public static final int tooltip_horizontal_padding = 0x7f0708bb;

    public static final int tooltip_margin = 0x7f0708bc;

    public static final int tooltip_precise_anchor_extra_offset = 0x7f0708bd;

    public static final int tooltip_precise_anchor_threshold = 0x7f0708be;

    public static final int tooltip_vertical_padding = 0x7f0708bf;

    public static final int tooltip_y_offset_non_touch = 0x7f0708c0;

    public static final int tooltip_y_offset_touch = 0x7f0708c1;

    public static final int top_this_week_rank_bottom = 0x7f0708c8;

    public static final int top_this_week_rank_marginleft = 0x7f0708ca;

    public static final int top_this_week_rank_width = 0x7f0708cb;

    public static final int tv_channel_11dp = 0x7f0708da;

    public static final int tv_channel_14dp = 0x7f0708db;

    /**
     * "tv_channel_1dp" at 0x7f0708dc comes after both "tv_channel_11dp" and "tv_channel_14dp"
     * because the digits '1' and '4' sort below 'd'. The number in the name again has no bearing
     * on the order.
     */
    public static final int tv_channel_1dp = 0x7f0708dc;

    public static final int tv_channel_54dp = 0x7f0708dd;

    public static final int tv_channel_57dp = 0x7f0708de;

    /**
     * Values jump from 0x7f0708dd above to 0x7f070973 here. The rising order continues across the
     * jump.
     */
    public static final int verticalposterlist_hd_height = 0x7f070973;

    public static final int verticalposterlist_hd_width = 0x7f070974;

    public static final int verticalposterlist_height = 0x7f070975;

    public static final int verticalposterlist_rate_height = 0x7f070978;

    public static final int verticalposterlist_rate_width = 0x7f070979;

    public static final int view_edit_layout_padding = 0x7f07097f;

    public static final int vod_adsbanner_pad_height = 0x7f07098a;

    public static final int vod_adsbanner_pad_width = 0x7f07098b;

    public static final int vod_banner_height = 0x7f07098d;

    public static final int vod_banner_name_height = 0x7f07098e;

    public static final int vod_banner_name_margin_left = 0x7f07098f;

    public static final int vod_banner_padding_left = 0x7f070990;

    public static final int vod_banner_point_horizontal_spacing = 0x7f070991;

    public static final int vod_banner_point_left_margin = 0x7f070992;

    public static final int vod_banner_text_layout_margin_bottom = 0x7f070993;

    public static final int vod_definition_height = 0x7f0709b4;

    public static final int vod_definition_width = 0x7f0709b5;

    public static final int vod_scroll_tab_bar_image_width = 0x7f0709ff;

    public static final int vod_scroll_tab_bar_layout_width = 0x7f070a00;

    public static final int vod_scroll_tab_bar_padding = 0x7f070a01;

    public static final int vod_tabbar_margin_btw_2_items = 0x7f070a0e;

    public static final int week_margin_left = 0x7f070a34;

    public static final int week_margin_top = 0x7f070a35;

    /**
     * The six welcome_ fields take the consecutive values 0x7f070a36 through 0x7f070a3b, in string
     * order of their names.
     */
    public static final int welcome_dot_margin_bottom = 0x7f070a36; // 点距离底部距离

    public static final int welcome_dot_margin_left = 0x7f070a37; // 点距离左边距离

    public static final int welcome_dot_size = 0x7f070a38; // 点的大小

    public static final int welcome_start_button_height = 0x7f070a39; // 开始按钮高度

    public static final int welcome_start_button_margin_bottom = 0x7f070a3a; // 开始按钮距离底部距离

    public static final int welcome_start_button_width = 0x7f070a3b; // 开始按钮宽度

    /**
     * "wl" sorts after "we" because 'e' < 'l', so this field at 0x7f070a61 follows every welcome_
     * field.
     */
    public static final int wl_corners_width = 0x7f070a61;

    /**
     * This is the last name in string order and holds the highest value in the table, 0x7f070a64.
     * A field whose name sorted after it would need a larger value to keep the ordering.
     */
    public static final int zero_dp = 0x7f070a64;

    static {
        // Each blank final must be definitely assigned exactly once in a static initializer.
        // Removing or repeating one of these assignments is a compile error. The block runs once
        // during class initialization, so these three values become visible only from that point
        // on.
        poster_padding = 0x7f0705ec;
        // The assigned value, 0x7f0706b9, is one above the 0x7f0706b8 declared just before the
        // field. Changing it to anything outside the range between its neighbours would break the
        // rising order.
        recyleview_name_height = 0x7f0706b9;
        // The assigned value, 0x7f070830, must stay unique. Because the table rises strictly,
        // reusing a neighbour's number, such as 0x7f07082f, would give two names the same value.
        space_item = 0x7f070830;
    }
}
