/*
 * Holds a flat table of named int constants and no behaviour. Each field is public, static and
 * final with a literal initializer, so Java treats it as a constant variable and copies its value
 * into any class that reads it at compile time. A changed value therefore reaches callers only
 * when they are recompiled as well. Because the constants are compile-time constants they can also
 * serve as switch case labels, and since the values strictly rise in declaration order, no two
 * fields share a value and such a switch cannot get duplicate labels.
 */
package com.huawei.ott.composite.searchview;

/**
 * The class is final and declares no constructor, so Java supplies an implicit public no-argument
 * one. An instance would carry no state, because every field is static. Callers read the values
 * through the class name, and nothing here reads or writes them at run time.
 */
public final class DimenResourceIds {

    /**
     * This is the smallest value in the table, 2131165185. The 78 fields from here down to
     * abc_text_size_title_material_toolbar form one unbroken run: 2131165262 minus 2131165185 is
     * 77, and 77 steps of one across 78 fields means no number is skipped. Inserting a field
     * inside this run without renumbering every field after it would break the strict ascending
     * order that the rest of the table keeps.
     */
    public final static int abc_action_bar_content_inset_material = 2131165185;

    public final static int abc_action_bar_content_inset_with_nav = 2131165186;

    public final static int abc_action_bar_default_height_material = 2131165187;

    public final static int abc_action_bar_default_padding_end_material = 2131165188;

    public final static int abc_action_bar_default_padding_start_material = 2131165189;

    public final static int abc_action_bar_elevation_material = 2131165190;

    public final static int abc_action_bar_icon_vertical_padding_material = 2131165191;

    public final static int abc_action_bar_overflow_padding_end_material = 2131165192;

    public final static int abc_action_bar_overflow_padding_start_material = 2131165193;

    public final static int abc_action_bar_stacked_max_height = 2131165194;

    public final static int abc_action_bar_stacked_tab_max_width = 2131165195;

    public final static int abc_action_bar_subtitle_bottom_margin_material = 2131165196;

    public final static int abc_action_bar_subtitle_top_margin_material = 2131165197;

    public final static int abc_action_button_min_height_material = 2131165198;

    public final static int abc_action_button_min_width_material = 2131165199;

    public final static int abc_action_button_min_width_overflow_material = 2131165200;

    public final static int abc_alert_dialog_button_bar_height = 2131165201;

    public final static int abc_alert_dialog_button_dimen = 2131165202;

    public final static int abc_button_inset_horizontal_material = 2131165203;

    public final static int abc_button_inset_vertical_material = 2131165204;

    public final static int abc_button_padding_horizontal_material = 2131165205;

    public final static int abc_button_padding_vertical_material = 2131165206;

    public final static int abc_cascading_menus_min_smallest_width = 2131165207;

    public final static int abc_config_prefDialogWidth = 2131165208;

    public final static int abc_control_corner_material = 2131165209;

    public final static int abc_control_inset_material = 2131165210;

    public final static int abc_control_padding_material = 2131165211;

    public final static int abc_dialog_corner_radius_material = 2131165212;

    public final static int abc_dialog_fixed_height_major = 2131165213;

    public final static int abc_dialog_fixed_height_minor = 2131165214;

    public final static int abc_dialog_fixed_width_major = 2131165215;

    public final static int abc_dialog_fixed_width_minor = 2131165216;

    public final static int abc_dialog_list_padding_bottom_no_buttons = 2131165217;

    public final static int abc_dialog_list_padding_top_no_title = 2131165218;

    public final static int abc_dialog_min_width_major = 2131165219;

    public final static int abc_dialog_min_width_minor = 2131165220;

    public final static int abc_dialog_padding_material = 2131165221;

    public final static int abc_dialog_padding_top_material = 2131165222;

    public final static int abc_dialog_title_divider_material = 2131165223;

    /**
     * This value, 2131165224, is distinct from disabled_alpha_material_dark further down, which
     * holds 2131165602. The two names differ only by their prefix. They are not interchangeable,
     * and code that compares against one will not match the other.
     */
    public final static int abc_disabled_alpha_material_dark = 2131165224;

    public final static int abc_disabled_alpha_material_light = 2131165225;

    public final static int abc_dropdownitem_icon_width = 2131165226;

    public final static int abc_dropdownitem_text_padding_left = 2131165227;

    public final static int abc_dropdownitem_text_padding_right = 2131165228;

    public final static int abc_edit_text_inset_bottom_material = 2131165229;

    public final static int abc_edit_text_inset_horizontal_material = 2131165230;

    public final static int abc_edit_text_inset_top_material = 2131165231;

    public final static int abc_floating_window_z = 2131165232;

    public final static int abc_list_item_height_large_material = 2131165233;

    public final static int abc_list_item_height_material = 2131165234;

    public final static int abc_list_item_height_small_material = 2131165235;

    public final static int abc_list_item_padding_horizontal_material = 2131165236;

    public final static int abc_panel_menu_list_width = 2131165237;

    public final static int abc_progress_bar_height_material = 2131165238;

    public final static int abc_search_view_preferred_height = 2131165239;

    public final static int abc_search_view_preferred_width = 2131165240;

    public final static int abc_seekbar_track_background_height_material = 2131165241;

    public final static int abc_seekbar_track_progress_height_material = 2131165242;

    public final static int abc_select_dialog_padding_start_material = 2131165243;

    public final static int abc_switch_padding = 2131165244;

    public final static int abc_text_size_body_1_material = 2131165245;

    public final static int abc_text_size_body_2_material = 2131165246;

    public final static int abc_text_size_button_material = 2131165247;

    public final static int abc_text_size_caption_material = 2131165248;

    public final static int abc_text_size_display_1_material = 2131165249;

    public final static int abc_text_size_display_2_material = 2131165250;

    public final static int abc_text_size_display_3_material = 2131165251;

    public final static int abc_text_size_display_4_material = 2131165252;

    public final static int abc_text_size_headline_material = 2131165253;

    public final static int abc_text_size_large_material = 2131165254;

    public final static int abc_text_size_medium_material = 2131165255;

    public final static int abc_text_size_menu_header_material = 2131165256;

    public final static int abc_text_size_menu_material = 2131165257;

    public final static int abc_text_size_small_material = 2131165258;

    public final static int abc_text_size_subhead_material = 2131165259;

    public final static int abc_text_size_subtitle_material_toolbar = 2131165260;

    public final static int abc_text_size_title_material = 2131165261;

    public final static int abc_text_size_title_material_toolbar = 2131165262;

    /**
     * The values jump here from 2131165262 to 2131165299. That leaves the 36 numbers from
     * 2131165263 through 2131165298 unused by this class. Code that walks the table must not
     * assume each value is one more than the previous field's value.
     */
    public final static int ads_banner_vod_point_spacing = 2131165299;

    public final static int ads_banner_vod_point_width = 2131165300;

    public final static int ads_banner_vr_logo_bottom = 2131165301;

    public final static int ads_banner_vr_logo_right = 2131165302;

    public final static int ads_banner_vr_logo_top = 2131165303;

    /**
     * There is another gap here, from 2131165303 to 2131165311, which skips seven numbers. Within
     * the ads_ fields the banner group and the skip group are therefore not contiguous with each
     * other.
     */
    public final static int ads_skip_height = 2131165311;

    public final static int ads_skip_margin_right = 2131165312;

    public final static int ads_skip_margin_top = 2131165313;

    public final static int ads_skip_padding = 2131165314;

    public final static int ads_skip_radius = 2131165315;

    public final static int ads_skip_text_margin = 2131165316;

    public final static int ads_skip_text_min = 2131165317;

    /**
     * The values jump from 2131165317 to 2131165338, skipping 20 numbers. From this field through
     * banner_height the 24 fields run without a break: 2131165361 minus 2131165338 is 23.
     */
    public final static int auto_check_margin_top = 2131165338;

    public final static int auto_check_padding_top = 2131165339;

    public final static int b1_height = 2131165340;

    public final static int b1_minwidth = 2131165341;

    public final static int b1_paddingleft = 2131165342;

    public final static int b1_paddingright = 2131165343;

    public final static int b1_textsize = 2131165344;

    public final static int b3_height = 2131165345;

    public final static int b3_textsize = 2131165346;

    public final static int b4_height = 2131165347;

    public final static int b5_button_height = 2131165348;

    public final static int b5_button_padding_bottom = 2131165349;

    public final static int b5_button_radius = 2131165350;

    public final static int b5_button_width = 2131165351;

    public final static int b5_padding_vertical = 2131165352;

    public final static int b5_paddingleft = 2131165353;

    public final static int b5_paddingright = 2131165354;

    public final static int b5_textsize = 2131165355;

    public final static int b6_height = 2131165356;

    public final static int b6_minwidth = 2131165357;

    public final static int b6_textsize = 2131165358;

    public final static int banner_episode_margin_bottom = 2131165359;

    public final static int banner_episode_margin_top = 2131165360;

    public final static int banner_height = 2131165361;

    /**
     * This is 2131165365, which follows banner_height at 2131165361. The three numbers 2131165362
     * through 2131165364 are left unused, so the banner_ names are split into two runs.
     */
    public final static int banner_name_margin_left = 2131165365;

    public final static int banner_name_margin_top = 2131165366;

    public final static int banner_play_margin_right = 2131165367;

    public final static int banner_point_height = 2131165368;

    public final static int banner_selected_width = 2131165369;

    public final static int banner_text_layout_width = 2131165370;

    public final static int bottom_line_height = 2131165374;

    public final static int bottom_line_padding = 2131165375;

    public final static int bottom_red_line_height = 2131165376;

    public final static int btn_join_h = 2131165377;

    /**
     * The values step from 2131165377 to 2131165380 here, skipping two numbers. The three
     * cardview_ fields that follow it are consecutive.
     */
    public final static int cardview_compat_inset_shadow = 2131165380;

    public final static int cardview_default_elevation = 2131165381;

    public final static int cardview_default_radius = 2131165382;

    /**
     * There is a wide gap here: the previous field holds 2131165382 and this one holds 2131165433.
     * That leaves 50 numbers unused between them.
     */
    public final static int casted_icon_width = 2131165433;

    public final static int category_icon_height = 2131165436;

    public final static int category_icon_margintop = 2131165437;

    /**
     * The trailing 1 belongs to the name only. The value is simply the next number after
     * category_icon_margintop, 2131165437 then 2131165438, and it is not computed from that field.
     * The same holds for category_name_margintop1 below.
     */
    public final static int category_icon_margintop1 = 2131165438;

    public final static int category_icon_width = 2131165439;

    public final static int category_name_margintop = 2131165448;

    public final static int category_name_margintop1 = 2131165449;

    public final static int close_icon_width = 2131165482;

    /**
     * These compat_ values, from 2131165484 through 2131165488, differ from the abc_ fields with
     * matching suffixes, such as abc_button_inset_horizontal_material at 2131165203. Each name has
     * its own number, and a value chosen under one prefix will not equal the value under the
     * other.
     */
    public final static int compat_button_inset_horizontal_material = 2131165484;

    public final static int compat_button_inset_vertical_material = 2131165485;

    public final static int compat_button_padding_horizontal_material = 2131165486;

    public final static int compat_button_padding_vertical_material = 2131165487;

    public final static int compat_control_corner_material = 2131165488;

    public final static int compat_notification_large_icon_max_height = 2131165489;

    public final static int compat_notification_large_icon_max_width = 2131165490;

    public final static int cursor_width = 2131165507;

    /**
     * At 2131165509 this is a separate value from space_between_text_icon at 2131167279. The names
     * differ only by the default_ prefix, so a lookup that uses one will not return the other's
     * entry.
     */
    public final static int default_space_between_text_icon = 2131165509;

    /**
     * The 44 design_ fields from here through design_textinput_caption_translate_y run without a
     * gap, from 2131165513 to 2131165556, a difference of 43. Their order is text order:
     * design_tab_text_size_2line comes after design_tab_text_size because it extends that name.
     */
    public final static int design_appbar_elevation = 2131165513;

    public final static int design_bottom_navigation_active_item_max_width = 2131165514;

    public final static int design_bottom_navigation_active_item_min_width = 2131165515;

    public final static int design_bottom_navigation_active_text_size = 2131165516;

    public final static int design_bottom_navigation_elevation = 2131165517;

    public final static int design_bottom_navigation_height = 2131165518;

    public final static int design_bottom_navigation_icon_size = 2131165519;

    public final static int design_bottom_navigation_item_max_width = 2131165520;

    public final static int design_bottom_navigation_item_min_width = 2131165521;

    public final static int design_bottom_navigation_margin = 2131165522;

    public final static int design_bottom_navigation_shadow_height = 2131165523;

    public final static int design_bottom_navigation_text_size = 2131165524;

    public final static int design_bottom_sheet_modal_elevation = 2131165525;

    public final static int design_bottom_sheet_peek_height_min = 2131165526;

    public final static int design_fab_border_width = 2131165527;

    public final static int design_fab_elevation = 2131165528;

    public final static int design_fab_image_size = 2131165529;

    public final static int design_fab_size_mini = 2131165530;

    public final static int design_fab_size_normal = 2131165531;

    public final static int design_fab_translation_z_hovered_focused = 2131165532;

    public final static int design_fab_translation_z_pressed = 2131165533;

    public final static int design_navigation_elevation = 2131165534;

    public final static int design_navigation_icon_padding = 2131165535;

    public final static int design_navigation_icon_size = 2131165536;

    public final static int design_navigation_item_horizontal_padding = 2131165537;

    public final static int design_navigation_item_icon_padding = 2131165538;

    public final static int design_navigation_max_width = 2131165539;

    public final static int design_navigation_padding_bottom = 2131165540;

    public final static int design_navigation_separator_vertical_padding = 2131165541;

    public final static int design_snackbar_action_inline_max_width = 2131165542;

    public final static int design_snackbar_background_corner_radius = 2131165543;

    public final static int design_snackbar_elevation = 2131165544;

    public final static int design_snackbar_extra_spacing_horizontal = 2131165545;

    public final static int design_snackbar_max_width = 2131165546;

    public final static int design_snackbar_min_width = 2131165547;

    public final static int design_snackbar_padding_horizontal = 2131165548;

    public final static int design_snackbar_padding_vertical = 2131165549;

    public final static int design_snackbar_padding_vertical_2lines = 2131165550;

    public final static int design_snackbar_text_size = 2131165551;

    public final static int design_tab_max_width = 2131165552;

    public final static int design_tab_scrollable_min_width = 2131165553;

    public final static int design_tab_text_size = 2131165554;

    public final static int design_tab_text_size_2line = 2131165555;

    public final static int design_textinput_caption_translate_y = 2131165556;

    /**
     * The dialog_ fields are not one block. The run here ends at dialog_input_box_width,
     * 2131165576. The next field then jumps to 2131165586, skipping nine numbers, and 2131165595
     * is also skipped before dialog_switch_profile_width.
     */
    public final static int dialog_bottom_layout_height = 2131165569;

    public final static int dialog_bottom_layout_margin_top = 2131165570;

    public final static int dialog_bottom_padding = 2131165571;

    public final static int dialog_button_width = 2131165572;

    public final static int dialog_divider_height = 2131165573;

    public final static int dialog_divider_width = 2131165574;

    public final static int dialog_height = 2131165575;

    public final static int dialog_input_box_width = 2131165576;

    public final static int dialog_max_height = 2131165586;

    public final static int dialog_min_height = 2131165587;

    public final static int dialog_ok_cancel_layout = 2131165588;

    public final static int dialog_ok_offset = 2131165589;

    public final static int dialog_password_layout_height = 2131165590;

    public final static int dialog_password_layout_margin_top = 2131165591;

    public final static int dialog_password_padding = 2131165592;

    public final static int dialog_pin_shape_radius = 2131165593;

    public final static int dialog_pin_shape_stroke_width = 2131165594;

    public final static int dialog_switch_profile_width = 2131165596;

    public final static int dialog_text_margin_top = 2131165597;

    public final static int dialog_upgrade_offset = 2131165598;

    public final static int dialog_width = 2131165599;

    public final static int disabled_alpha_material_dark = 2131165602;

    public final static int disabled_alpha_material_light = 2131165603;

    public final static int divider_height = 2131165605;

    public final static int divider_width = 2131165606;

    public final static int dragable_gridview_divideline_height = 2131165624;

    public final static int dragable_gridview_height = 2131165625;

    public final static int dragable_gridview_icon_marginleft = 2131165626;

    public final static int dragable_gridview_icon_size = 2131165627;

    public final static int dragable_gridview_name_length = 2131165628;

    public final static int dragable_gridview_name_marginleft = 2131165629;

    public final static int dragable_gridview_width = 2131165630;

    public final static int edittext_default_height = 2131165633;

    public final static int edittext_extra_hot_area = 2131165634;

    /**
     * The largest gap so far falls here, from 2131165634 to 2131165727. That is 92 unused numbers
     * between edittext_extra_hot_area and this field.
     */
    public final static int fastscroll_default_thickness = 2131165727;

    public final static int fastscroll_margin = 2131165728;

    public final static int fastscroll_minimum_range = 2131165729;

    public final static int footer_bottom_padding = 2131165783;

    public final static int footer_top_padding = 2131165784;

    public final static int forget_password_bottom = 2131165785;

    public final static int forget_password_margin_bottom = 2131165786;

    public final static int forget_password_margin_top = 2131165787;

    public final static int forget_password_top = 2131165788;

    public final static int fragment_my_common_editview_height = 2131165790;

    public final static int full_on_now_margin_bottom = 2131165791;

    public final static int gadget_dialog_margin_left = 2131165792;

    public final static int gadget_dialog_margin_right = 2131165793;

    public final static int gadget_dialog_width = 2131165794;

    public final static int h_package_container = 2131165838;

    public final static int h_privilege_vip = 2131165840;

    public final static int h_recommend_package_container = 2131165841;

    public final static int highlight_alpha_material_colored = 2131165844;

    public final static int highlight_alpha_material_dark = 2131165845;

    public final static int highlight_alpha_material_light = 2131165846;

    public final static int hint_alpha_material_dark = 2131165847;

    public final static int hint_alpha_material_light = 2131165848;

    public final static int hint_pressed_alpha_material_dark = 2131165849;

    public final static int hint_pressed_alpha_material_light = 2131165850;

    public final static int horizontal_spacing = 2131165859;

    public final static int hot_area_for_arrow = 2131165869;

    public final static int hot_num_text_margin_bottom = 2131165870;

    public final static int hot_num_text_margin_left = 2131165871;

    public final static int hot_num_text_margin_left_big = 2131165872;

    public final static int hottv_item_nodata_icon_margintop = 2131165879;

    /**
     * image_height is 2131165886 and image_width is 2131165896, a difference of 10, because other
     * image_ names sort between them. A width value therefore cannot be derived from a height
     * value by adding a fixed offset.
     */
    public final static int image_height = 2131165886;

    public final static int image_padding = 2131165889;

    public final static int image_shadow_margin = 2131165890;

    public final static int image_shadow_width = 2131165891;

    public final static int image_width = 2131165896;

    public final static int image_width_bottom = 2131165897;

    public final static int image_width_right = 2131165898;

    public final static int input_drawablepadding = 2131165903;

    public final static int input_height = 2131165904;

    public final static int input_paddingleft = 2131165905;

    public final static int input_textsize = 2131165906;

    public final static int input_width = 2131165907;

    public final static int item_nodata_icon_margintop = 2131165934;

    public final static int item_touch_helper_max_drag_scroll_per_frame = 2131165965;

    public final static int item_touch_helper_swipe_escape_max_velocity = 2131165966;

    public final static int item_touch_helper_swipe_escape_velocity = 2131165967;

    public final static int layout_more_height = 2131165970;

    public final static int layout_password_margintop = 2131165971;

    public final static int layout_password_top = 2131165972;

    public final static int line_image_height = 2131165977;

    public final static int line_image_width = 2131165978;

    public final static int live_playbill_grid_width = 2131165984;

    public final static int load_height = 2131165985;

    public final static int load_height_first = 2131165986;

    public final static int loading_height = 2131165987;

    public final static int loading_icon_width = 2131165988;

    public final static int loading_margin_neighbor = 2131165989;

    public final static int login_button_margin_top = 2131165998;

    public final static int login_welcome_circleflowindicator_margin_bottom_pad = 2131166030;

    public final static int login_welcome_circleflowindicator_radius_pad = 2131166031;

    public final static int login_welcome_circleflowindicator_space_pad = 2131166032;

    public final static int login_welcome_start_height_pad = 2131166033;

    public final static int login_welcome_start_margin_bottom_pad = 2131166034;

    public final static int login_welcome_start_width_pad = 2131166035;

    public final static int login_welcome_title_margin_top_pad = 2131166036;

    public final static int logo56_width = 2131166037;

    public final static int logo64_height = 2131166038;

    public final static int logo64_width = 2131166039;

    /**
     * The value held here is 2131166051, not zero, and the constant is not itself a size. The same
     * holds for zero_dp and profile_management_0dp, which are three different values: 2131166051,
     * 2131167844 and 2131166758.
     */
    public final static int margin_0 = 2131166051;

    /**
     * The values follow the spelled-out text of the names, not the quantity those words name.
     * margin_fifteen is 2131166052, margin_five is 2131166053, margin_four is 2131166054 and
     * margin_fourty is 2131166055. As a result, five ranks below four and fifteen ranks below
     * both.
     */
    public final static int margin_fifteen = 2131166052;

    public final static int margin_five = 2131166053;

    public final static int margin_four = 2131166054;

    public final static int margin_fourty = 2131166055;

    public final static int margin_six = 2131166056;

    public final static int margin_ten = 2131166057;

    public final static int margin_top_my_package = 2131166059;

    public final static int margin_top_package_a = 2131166060;

    public final static int margin_top_package_limit = 2131166061;

    public final static int margin_top_recommended_package = 2131166062;

    public final static int margin_twenty = 2131166063;

    public final static int max_h_scrollview = 2131166065;

    /**
     * The values jump from 2131166065 to 2131166123 here, skipping 57 numbers. The 48 mtrl_ fields
     * then run unbroken to 2131166170. The capital O in fabOffsetEndMode sorts before the
     * underscore in fab_cradle, which is why this field comes first.
     */
    public final static int mtrl_bottomappbar_fabOffsetEndMode = 2131166123;

    public final static int mtrl_bottomappbar_fab_cradle_margin = 2131166124;

    public final static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166125;

    public final static int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166126;

    public final static int mtrl_bottomappbar_height = 2131166127;

    public final static int mtrl_btn_corner_radius = 2131166128;

    public final static int mtrl_btn_dialog_btn_min_width = 2131166129;

    public final static int mtrl_btn_disabled_elevation = 2131166130;

    public final static int mtrl_btn_disabled_z = 2131166131;

    public final static int mtrl_btn_elevation = 2131166132;

    public final static int mtrl_btn_focused_z = 2131166133;

    public final static int mtrl_btn_hovered_z = 2131166134;

    public final static int mtrl_btn_icon_btn_padding_left = 2131166135;

    public final static int mtrl_btn_icon_padding = 2131166136;

    public final static int mtrl_btn_inset = 2131166137;

    public final static int mtrl_btn_letter_spacing = 2131166138;

    public final static int mtrl_btn_padding_bottom = 2131166139;

    public final static int mtrl_btn_padding_left = 2131166140;

    public final static int mtrl_btn_padding_right = 2131166141;

    public final static int mtrl_btn_padding_top = 2131166142;

    public final static int mtrl_btn_pressed_z = 2131166143;

    public final static int mtrl_btn_stroke_size = 2131166144;

    public final static int mtrl_btn_text_btn_icon_padding = 2131166145;

    public final static int mtrl_btn_text_btn_padding_left = 2131166146;

    public final static int mtrl_btn_text_btn_padding_right = 2131166147;

    public final static int mtrl_btn_text_size = 2131166148;

    public final static int mtrl_btn_z = 2131166149;

    public final static int mtrl_card_elevation = 2131166150;

    public final static int mtrl_card_spacing = 2131166151;

    public final static int mtrl_chip_pressed_translation_z = 2131166152;

    public final static int mtrl_chip_text_size = 2131166153;

    public final static int mtrl_fab_elevation = 2131166154;

    public final static int mtrl_fab_translation_z_hovered_focused = 2131166155;

    public final static int mtrl_fab_translation_z_pressed = 2131166156;

    public final static int mtrl_navigation_elevation = 2131166157;

    public final static int mtrl_navigation_item_horizontal_padding = 2131166158;

    public final static int mtrl_navigation_item_icon_padding = 2131166159;

    public final static int mtrl_snackbar_background_corner_radius = 2131166160;

    public final static int mtrl_snackbar_margin = 2131166161;

    public final static int mtrl_textinput_box_bottom_offset = 2131166162;

    public final static int mtrl_textinput_box_corner_radius_medium = 2131166163;

    public final static int mtrl_textinput_box_corner_radius_small = 2131166164;

    public final static int mtrl_textinput_box_label_cutout_padding = 2131166165;

    public final static int mtrl_textinput_box_padding_end = 2131166166;

    public final static int mtrl_textinput_box_stroke_width_default = 2131166167;

    public final static int mtrl_textinput_box_stroke_width_focused = 2131166168;

    public final static int mtrl_textinput_outline_box_expanded_padding = 2131166169;

    public final static int mtrl_toolbar_default_height = 2131166170;

    /**
     * There is a gap of 152 unused numbers between mtrl_toolbar_default_height at 2131166170 and
     * this field at 2131166323.
     */
    public final static int mytv_common_divider_line_width = 2131166323;

    public final static int mytv_delete_text_width = 2131166324;

    public final static int name_max_width = 2131166326;

    public final static int name_padding = 2131166327;

    public final static int name_padding_vod_tabbar = 2131166328;

    public final static int navigate_search_shape_radius = 2131166353;

    public final static int new_today_height = 2131166355;

    public final static int new_today_margin_top = 2131166356;

    public final static int new_week_first_margin_left = 2131166357;

    public final static int new_week_margin_left = 2131166358;

    public final static int new_week_margin_left_new = 2131166359;

    public final static int new_week_margin_top = 2131166360;

    public final static int new_week_min_width = 2131166361;

    public final static int no_data_height = 2131166362;

    public final static int no_data_width = 2131166363;

    public final static int no_result_layout_margin_top = 2131166364;

    /**
     * The declaration is split over two lines, with the initializer on the next line. It means
     * exactly what a one-line declaration would. Its value, 2131166365, sits between its
     * neighbours 2131166364 and 2131166366.
     */
    public final static int no_result_layout_max_width
            = 2131166365;

    public final static int no_result_layout_textline_height = 2131166366;

    public final static int notification_action_icon_size = 2131166369;

    public final static int notification_action_text_size = 2131166370;

    public final static int notification_big_circle_margin = 2131166371;

    public final static int notification_content_margin_start = 2131166372;

    public final static int notification_large_icon_height = 2131166373;

    public final static int notification_large_icon_width = 2131166374;

    public final static int notification_main_column_padding_top = 2131166375;

    public final static int notification_media_narrow_margin = 2131166376;

    public final static int notification_right_icon_size = 2131166377;

    public final static int notification_right_side_padding_top = 2131166378;

    public final static int notification_small_icon_background_padding = 2131166379;

    public final static int notification_small_icon_size_as_large = 2131166380;

    public final static int notification_subtext_size = 2131166381;

    public final static int notification_top_pad = 2131166382;

    public final static int notification_top_pad_large_text = 2131166383;

    public final static int on_now_height = 2131166391;

    public final static int on_now_margin_bottom = 2131166392;

    public final static int on_now_margin_pad_right_small = 2131166393;

    public final static int on_now_margin_right_small = 2131166394;

    public final static int on_now_padding_bottom = 2131166395;

    public final static int on_now_padding_left = 2131166396;

    public final static int on_now_padding_right = 2131166397;

    public final static int on_now_width = 2131166398;

    /**
     * Like margin_0, this constant holds an identifier-sized number, 2131166399, not the quantity
     * in its name. Using it directly as a size gives 2131166399, not 1.
     */
    public final static int one_dp = 2131166399;

    public final static int package_height = 2131166401;

    public final static int package_width = 2131166402;

    /**
     * This is the widest gap in the table. The previous field holds 2131166402 and this one holds
     * 2131166669, which leaves 266 numbers unused.
     */
    public final static int player_smallscreen_height = 2131166669;

    public final static int point_margin_bottom = 2131166674;

    public final static int point_width = 2131166675;

    public final static int poster1_name_height = 2131166679;

    public final static int poster3_introduce_margin_top = 2131166681;

    public final static int poster_bottom_layout_height = 2131166688;

    public final static int poster_height = 2131166689;

    public final static int poster_margin_bottom = 2131166691;

    public final static int poster_margin_left = 2131166692;

    public final static int poster_margin_top = 2131166693;

    public final static int poster_name_height = 2131166694;

    public final static int poster_name_margin_bottom = 2131166695;

    public final static int poster_name_margin_top = 2131166696;

    public final static int poster_name_padding_left = 2131166697;

    public final static int poster_name_padding_right = 2131166698;

    public final static int poster_name_width = 2131166699;

    public final static int poster_padding = 2131166700;

    public final static int poster_text_margin = 2131166705;

    /**
     * This value, 2131166758, is neither margin_0 at 2131166051 nor zero_dp at 2131167844. The
     * three fields have similar names but are not interchangeable in comparisons or switch labels.
     */
    public final static int profile_management_0dp = 2131166758;

    public final static int progress_bar_height = 2131166837;

    public final static int progress_bar_margin_right = 2131166838;

    public final static int progress_bar_width = 2131166839;

    public final static int progress_dialog_bg_size = 2131166840;

    public final static int progress_dialog_radius = 2131166841;

    public final static int pull_to_refresh_loading_height = 2131166843;

    public final static int pull_to_refresh_loading_progress_margin_bottom = 2131166844;

    public final static int pull_to_refresh_logo_margin_bottom = 2131166845;

    public final static int pull_to_refresh_pull_height = 2131166846;

    public final static int pull_to_refresh_pull_logo_height = 2131166847;

    public final static int pull_to_refresh_pull_logo_width = 2131166848;

    public final static int pull_to_refresh_pull_progress_margin_bottom = 2131166849;

    public final static int pull_to_refresh_text_margin_bottom = 2131166850;

    public final static int pull_to_refresh_text_margin_left = 2131166851;

    /**
     * The values jump from 2131166851 to 2131167023, skipping 171 numbers. Within the s-prefixed
     * fields the order is text order, not numeric order. s112_height, at 2131167023, comes before
     * s24_height, at 2131167030, because the character 1 sorts before 2.
     */
    public final static int s112_height = 2131167023;

    public final static int s112_width = 2131167024;

    public final static int s128_height = 2131167025;

    public final static int s128_width = 2131167026;

    public final static int s168_height = 2131167027;

    public final static int s168_width = 2131167028;

    /**
     * There is no matching _width field for this name. So adding one to this value, 2131167029,
     * gives s24_height at 2131167030 rather than a width. This shows why partner fields must be
     * named directly rather than computed.
     */
    public final static int s220_height = 2131167029;

    public final static int s24_height = 2131167030;

    public final static int s24_width = 2131167031;

    public final static int s256_height = 2131167032;

    public final static int s256_width = 2131167033;

    public final static int s28_height = 2131167034;

    public final static int s28_width = 2131167035;

    public final static int s32_height = 2131167036;

    public final static int s32_width = 2131167037;

    public final static int s36_height = 2131167038;

    public final static int s36_width = 2131167039;

    public final static int s40_height = 2131167040;

    public final static int s40_width = 2131167041;

    public final static int s48_height = 2131167042;

    public final static int s48_width = 2131167043;

    public final static int s56_height = 2131167044;

    public final static int s56_width = 2131167045;

    public final static int s60_height = 2131167046;

    public final static int s60_width = 2131167047;

    public final static int s64_height = 2131167048;

    public final static int s64_width = 2131167049;

    public final static int s72_height = 2131167050;

    public final static int s72_width = 2131167051;

    /**
     * The values step from 2131167051 to 2131167054 here. The two numbers 2131167052 and
     * 2131167053 are left unused in this class.
     */
    public final static int s96_height = 2131167054;

    public final static int s96_width = 2131167055;

    public final static int safe_margin = 2131167056;

    public final static int scroll_bar_width = 2131167065;

    public final static int scroll_poster_height = 2131167066;

    public final static int scrolltabbar_left_margin = 2131167067;

    public final static int search_cancel_button_padding_left = 2131167072;

    public final static int search_category_bottom_line_height = 2131167073;

    public final static int search_category_layout_height = 2131167074;

    public final static int search_channel_hd_size = 2131167075;

    public final static int search_clear_all_margin_right = 2131167085;

    /**
     * This declaration is also split over two lines. Its value, 2131167086, is followed by
     * 2131167088, so 2131167087 is skipped before search_delete_icon_dimen.
     */
    public final static int search_content_height
            = 2131167086;

    /**
     * search_delete_icon_dimen is 2131167088 and search_delete_icon_size is 2131167091. They are
     * distinct values even though both names describe the same icon.
     */
    public final static int search_delete_icon_dimen = 2131167088;

    public final static int search_delete_icon_padding_left = 2131167089;

    public final static int search_delete_icon_padding_right = 2131167090;

    public final static int search_delete_icon_size = 2131167091;

    public final static int search_divider_height = 2131167092;

    public final static int search_fail_associate_margin_top = 2131167093;

    public final static int search_history_grid_padding_left = 2131167094;

    public final static int search_history_grid_padding_right = 2131167095;

    public final static int search_history_grid_vertical_divider_height = 2131167096;

    public final static int search_history_hot_scroll_padding_left = 2131167097;

    public final static int search_history_hot_scroll_padding_right = 2131167098;

    public final static int search_history_hot_title_height = 2131167099;

    public final static int search_history_hot_title_margin_left = 2131167100;

    public final static int search_history_hot_title_margin_right = 2131167101;

    public final static int search_history_item_height = 2131167102;

    public final static int search_history_item_shape_radius = 2131167103;

    public final static int search_history_list_margin_left = 2131167104;

    public final static int search_history_no_data_layout_max_width = 2131167105;

    public final static int search_history_result_margin_left = 2131167106;

    public final static int search_history_result_margin_right = 2131167107;

    public final static int search_history_scroll_width = 2131167108;

    public final static int search_history_title_margin_right = 2131167109;

    public final static int search_hot_horizontal_grid_divider = 2131167110;

    public final static int search_hot_item_width = 2131167111;

    public final static int search_hot_margin = 2131167112;

    public final static int search_hot_result_name_margin_left = 2131167113;

    public final static int search_hot_result_name_margin_right = 2131167114;

    public final static int search_hot_result_num_height = 2131167115;

    public final static int search_hot_result_num_margin_left = 2131167116;

    public final static int search_hot_result_num_padding_right = 2131167117;

    public final static int search_hot_result_num_width = 2131167118;

    public final static int search_hot_scroll_margin_right = 2131167119;

    /**
     * The initializer sits on the following line. The value, 2131167120, continues the unbroken
     * run of search_ fields that starts at 2131167088.
     */
    public final static int search_hot_scroll_padding_top
            = 2131167120;

    public final static int search_icon_margin_left = 2131167121;

    public final static int search_icon_size = 2131167122;

    public final static int search_input_layout_height = 2131167123;

    public final static int search_input_layout_padding_left = 2131167124;

    public final static int search_input_layout_padding_right = 2131167125;

    public final static int search_input_layout_shape_radius = 2131167126;

    /**
     * This is a split declaration holding 2131167127. Its neighbours hold 2131167126 and
     * 2131167128, so the line break changes nothing about the order.
     */
    public final static int search_input_layout_shape_stroke_width
            = 2131167127;

    public final static int search_input_layout_width = 2131167128;

    public final static int search_input_margin_left = 2131167129;

    public final static int search_item_height = 2131167130;

    /**
     * This field holds 2131167132, so 2131167131 is skipped after search_item_height. The number
     * 2131167134 is also skipped before search_most_watched_hd_size.
     */
    public final static int search_layout_padding_right = 2131167132;

    public final static int search_most_watched_hd_size = 2131167135;

    public final static int search_most_watched_layout_margin_top = 2131167136;

    public final static int search_most_watched_list_divider = 2131167137;

    public final static int search_most_watched_list_height = 2131167138;

    public final static int search_most_watched_margin_top = 2131167139;

    public final static int search_most_watched_name_margin_top = 2131167140;

    public final static int search_most_watched_poster_height = 2131167141;

    public final static int search_most_watched_poster_width = 2131167142;

    public final static int search_most_watched_rate_mask_height = 2131167143;

    public final static int search_most_watched_rate_mask_width = 2131167144;

    public final static int search_result_item_margin_left = 2131167153;

    public final static int search_result_item_margin_right = 2131167154;

    public final static int search_result_most_watched_layout_height = 2131167157;

    public final static int search_suggest_key_item_height = 2131167158;

    public final static int search_suggest_key_item_margin_left = 2131167159;

    public final static int search_suggest_key_item_margin_right = 2131167160;

    public final static int search_suggest_key_item_padding_left = 2131167161;

    public final static int search_suggest_key_item_width = 2131167162;

    public final static int search_suggest_key_list_height = 2131167163;

    public final static int search_suggest_key_list_margin_left = 2131167164;

    public final static int search_top_height = 2131167165;

    public final static int search_vod_hd_size = 2131167169;

    public final static int separate_line_height = 2131167186;

    public final static int separate_line_width = 2131167187;

    public final static int shape_c03_radius = 2131167220;

    public final static int shape_c03_radius_5_radius = 2131167221;

    public final static int shape_c06_radius = 2131167222;

    public final static int shape_c06_stroke_width = 2131167223;

    public final static int shape_c07_radius = 2131167224;

    public final static int shape_c07_radius_5_radius = 2131167225;

    public final static int small_banner_height = 2131167264;

    public final static int small_banner_item_width = 2131167265;

    public final static int small_banner_layout_width = 2131167266;

    public final static int small_poster_height = 2131167268;

    public final static int small_poster_margin = 2131167269;

    public final static int space_between_text_icon = 2131167279;

    public final static int splash_bottom_height = 2131167286;

    public final static int splash_copyright_margin = 2131167287;

    public final static int splash_logo_size = 2131167288;

    public final static int splash_product_margin_top = 2131167289;

    public final static int splash_product_width = 2131167290;

    public final static int splash_top_logo_margin_top = 2131167291;

    public final static int splash_top_logo_size = 2131167292;

    public final static int splash_version_margin_bottom = 2131167293;

    public final static int splash_version_margin_left = 2131167294;

    public final static int splash_version_margin_right = 2131167295;

    public final static int splash_will_margin_bottom = 2131167296;

    public final static int splash_will_margin_left = 2131167297;

    public final static int splash_will_margin_right = 2131167298;

    public final static int sprite_preview_radius = 2131167299;

    public final static int star_margin_top = 2131167300;

    public final static int statebar_height = 2131167301;

    public final static int swipebacklayout_edgesize = 2131167357;

    /**
     * This field and the t-prefixed fields after it continue an unbroken run. It starts at
     * swipebacklayout_edgesize, 2131167357, and ends at tab_bar_height, 2131167388: 32 fields over
     * a difference of 31. The order is text order, so t11 (2131167358) comes before t112
     * (2131167359), which comes before t12 (2131167360).
     */
    public final static int t11 = 2131167358;

    public final static int t112 = 2131167359;

    public final static int t12 = 2131167360;

    public final static int t122 = 2131167361;

    public final static int t13 = 2131167362;

    public final static int t132 = 2131167363;

    public final static int t14 = 2131167364;

    public final static int t15 = 2131167365;

    public final static int t16 = 2131167366;

    public final static int t21 = 2131167367;

    public final static int t212 = 2131167368;

    public final static int t21_padding_vertical = 2131167369;

    public final static int t221 = 2131167370;

    public final static int t222 = 2131167371;

    public final static int t223 = 2131167372;

    public final static int t231 = 2131167373;

    public final static int t232 = 2131167374;

    public final static int t233 = 2131167375;

    public final static int t24 = 2131167376;

    public final static int t242 = 2131167377;

    public final static int t25 = 2131167378;

    public final static int t26 = 2131167379;

    public final static int t271 = 2131167380;

    public final static int t272 = 2131167381;

    public final static int t273 = 2131167382;

    public final static int t28 = 2131167383;

    public final static int t29 = 2131167384;

    public final static int t291 = 2131167385;

    public final static int t292 = 2131167386;

    public final static int t301 = 2131167387;

    public final static int tab_bar_height = 2131167388;

    public final static int text_margin_bottom = 2131167395;

    public final static int text_padding_bottom = 2131167397;

    public final static int textview_margin_top = 2131167403;

    public final static int textview_width = 2131167406;

    public final static int titlebar_bottom = 2131167412;

    public final static int toast_height = 2131167414;

    public final static int toast_margin = 2131167415;

    public final static int toast_padding_left = 2131167416;

    public final static int toast_padding_right = 2131167417;

    public final static int tooltip_corner_radius = 2131167418;

    public final static int tooltip_horizontal_padding = 2131167419;

    public final static int tooltip_margin = 2131167420;

    public final static int tooltip_precise_anchor_extra_offset = 2131167421;

    public final static int tooltip_precise_anchor_threshold = 2131167422;

    public final static int tooltip_vertical_padding = 2131167423;

    public final static int tooltip_y_offset_non_touch = 2131167424;

    public final static int tooltip_y_offset_touch = 2131167425;

    /**
     * The number in each tv_channel_ name is not its value. tv_channel_11dp holds 2131167450 and
     * tv_channel_1dp holds 2131167452, so in text order 11dp sorts ahead of 1dp.
     */
    public final static int tv_channel_11dp = 2131167450;

    public final static int tv_channel_14dp = 2131167451;

    public final static int tv_channel_1dp = 2131167452;

    public final static int tv_channel_54dp = 2131167453;

    public final static int tv_channel_57dp = 2131167454;

    /**
     * The values jump from 2131167454 to 2131167615 here, which leaves 160 numbers unused before
     * this field.
     */
    public final static int view_edit_layout_padding = 2131167615;

    public final static int vod_adsbanner_pad_height = 2131167626;

    public final static int vod_adsbanner_pad_width = 2131167627;

    public final static int vod_banner_height = 2131167629;

    public final static int vod_banner_name_height = 2131167630;

    public final static int vod_banner_name_margin_left = 2131167631;

    public final static int vod_banner_padding_left = 2131167632;

    public final static int vod_banner_point_horizontal_spacing = 2131167633;

    public final static int vod_banner_point_left_margin = 2131167634;

    public final static int vod_banner_text_layout_margin_bottom = 2131167635;

    public final static int vod_definition_height = 2131167668;

    public final static int vod_definition_width = 2131167669;

    public final static int vod_scroll_tab_bar_image_width = 2131167743;

    public final static int vod_scroll_tab_bar_layout_width = 2131167744;

    public final static int vod_scroll_tab_bar_padding = 2131167745;

    public final static int vod_tabbar_margin_btw_2_items = 2131167758;

    public final static int week_margin_left = 2131167796;

    public final static int week_margin_top = 2131167797;

    public final static int welcome_dot_margin_bottom = 2131167798;

    public final static int welcome_dot_margin_left = 2131167799;

    public final static int welcome_dot_size = 2131167800;

    public final static int welcome_start_button_height = 2131167801;

    public final static int welcome_start_button_margin_bottom = 2131167802;

    public final static int welcome_start_button_width = 2131167803;

    public final static int wl_corners_width = 2131167841;

    /**
     * This is the last and largest value in the table, 2131167844. The whole table spans
     * 2131167844 minus 2131165185, which is 2659. The headroom up to Integer.MAX_VALUE,
     * 2147483647, is 16315803, so adding an offset larger than that to any value here overflows
     * int and wraps negative.
     */
    public final static int zero_dp = 2131167844;
}
