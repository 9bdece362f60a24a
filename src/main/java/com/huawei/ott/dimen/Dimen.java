/*
 * Holds integer ids for dimension resources as public static final int fields, one per name, with
 * no methods and no mutable state. Most fields are compile-time constants, which javac copies into
 * any class that reads them. Seven blank finals get their values in the static initializer at the
 * end and are read from this class at run time. Across the whole class the values rise strictly in
 * the order the field names sort as ASCII strings, so no two fields share an id and an id's place
 * in the list fixes its relative size.
 */
package com.huawei.ott.dimen;

/**
 * Dimension resource ids.
 */
public final class Dimen {

    /**
     * The abc_ ids run with no gaps from 2131165185 here to 2131165262 at
     * abc_text_size_title_material_toolbar, each field one above the last. Each is a constant
     * expression, so a reader holds its own copy of the number, and changing a value here takes
     * effect only after every reader is recompiled.
     */
    public static final int abc_action_bar_content_inset_material = 2131165185;

    public static final int abc_action_bar_content_inset_with_nav = 2131165186;

    public static final int abc_action_bar_default_height_material = 2131165187;

    public static final int abc_action_bar_default_padding_end_material = 2131165188;

    public static final int abc_action_bar_default_padding_start_material = 2131165189;

    public static final int abc_action_bar_elevation_material = 2131165190;

    public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;

    public static final int abc_action_bar_overflow_padding_end_material = 2131165192;

    public static final int abc_action_bar_overflow_padding_start_material = 2131165193;

    public static final int abc_action_bar_stacked_max_height = 2131165194;

    public static final int abc_action_bar_stacked_tab_max_width = 2131165195;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;

    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;

    public static final int abc_action_button_min_height_material = 2131165198;

    public static final int abc_action_button_min_width_material = 2131165199;

    public static final int abc_action_button_min_width_overflow_material = 2131165200;

    public static final int abc_alert_dialog_button_bar_height = 2131165201;

    public static final int abc_alert_dialog_button_dimen = 2131165202;

    public static final int abc_button_inset_horizontal_material = 2131165203;

    public static final int abc_button_inset_vertical_material = 2131165204;

    public static final int abc_button_padding_horizontal_material = 2131165205;

    public static final int abc_button_padding_vertical_material = 2131165206;

    public static final int abc_cascading_menus_min_smallest_width = 2131165207;

    /**
     * The capital letters do not upset the order: by character codes abc_config_ sorts after
     * abc_cascading_ and before abc_control_, and 2131165208 sits between 2131165207 and
     * 2131165209 to match.
     */
    public static final int abc_config_prefDialogWidth = 2131165208;

    public static final int abc_control_corner_material = 2131165209;

    public static final int abc_control_inset_material = 2131165210;

    public static final int abc_control_padding_material = 2131165211;

    public static final int abc_dialog_corner_radius_material = 2131165212;

    public static final int abc_dialog_fixed_height_major = 2131165213;

    public static final int abc_dialog_fixed_height_minor = 2131165214;

    public static final int abc_dialog_fixed_width_major = 2131165215;

    public static final int abc_dialog_fixed_width_minor = 2131165216;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;

    public static final int abc_dialog_list_padding_top_no_title = 2131165218;

    public static final int abc_dialog_min_width_major = 2131165219;

    public static final int abc_dialog_min_width_minor = 2131165220;

    public static final int abc_dialog_padding_material = 2131165221;

    public static final int abc_dialog_padding_top_material = 2131165222;

    public static final int abc_dialog_title_divider_material = 2131165223;

    /**
     * The _dark and _light pair take adjacent ids, 2131165224 then 2131165225, because dark sorts
     * first. These are separate fields from disabled_alpha_material_dark and
     * disabled_alpha_material_light further down, which hold 2131165602 and 2131165603.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165224;

    public static final int abc_disabled_alpha_material_light = 2131165225;

    public static final int abc_dropdownitem_icon_width = 2131165226;

    public static final int abc_dropdownitem_text_padding_left = 2131165227;

    public static final int abc_dropdownitem_text_padding_right = 2131165228;

    public static final int abc_edit_text_inset_bottom_material = 2131165229;

    public static final int abc_edit_text_inset_horizontal_material = 2131165230;

    public static final int abc_edit_text_inset_top_material = 2131165231;

    public static final int abc_floating_window_z = 2131165232;

    public static final int abc_list_item_height_large_material = 2131165233;

    public static final int abc_list_item_height_material = 2131165234;

    public static final int abc_list_item_height_small_material = 2131165235;

    public static final int abc_list_item_padding_horizontal_material = 2131165236;

    public static final int abc_panel_menu_list_width = 2131165237;

    public static final int abc_progress_bar_height_material = 2131165238;

    public static final int abc_search_view_preferred_height = 2131165239;

    public static final int abc_search_view_preferred_width = 2131165240;

    public static final int abc_seekbar_track_background_height_material = 2131165241;

    public static final int abc_seekbar_track_progress_height_material = 2131165242;

    public static final int abc_select_dialog_padding_start_material = 2131165243;

    public static final int abc_switch_padding = 2131165244;

    public static final int abc_text_size_body_1_material = 2131165245;

    public static final int abc_text_size_body_2_material = 2131165246;

    public static final int abc_text_size_button_material = 2131165247;

    public static final int abc_text_size_caption_material = 2131165248;

    public static final int abc_text_size_display_1_material = 2131165249;

    public static final int abc_text_size_display_2_material = 2131165250;

    public static final int abc_text_size_display_3_material = 2131165251;

    public static final int abc_text_size_display_4_material = 2131165252;

    public static final int abc_text_size_headline_material = 2131165253;

    public static final int abc_text_size_large_material = 2131165254;

    public static final int abc_text_size_medium_material = 2131165255;

    public static final int abc_text_size_menu_header_material = 2131165256;

    public static final int abc_text_size_menu_material = 2131165257;

    public static final int abc_text_size_small_material = 2131165258;

    public static final int abc_text_size_subhead_material = 2131165259;

    public static final int abc_text_size_subtitle_material_toolbar = 2131165260;

    public static final int abc_text_size_title_material = 2131165261;

    public static final int abc_text_size_title_material_toolbar = 2131165262;

    /**
     * The first ads_ id, 2131165299, is 37 above the last abc_ id, 2131165262. Ids are not
     * contiguous across groups, so no id here may be worked out by adding an offset to another
     * field.
     */
    public static final int ads_banner_vod_point_spacing = 2131165299;

    public static final int ads_banner_vod_point_width = 2131165300;

    public static final int ads_banner_vr_logo_bottom = 2131165301;

    public static final int ads_banner_vr_logo_right = 2131165302;

    public static final int ads_banner_vr_logo_top = 2131165303;

    /**
     * The ads_skip_ run starts at 2131165311, eight above ads_banner_vr_logo_top, which breaks the
     * sequence inside a single prefix. Its seven fields then run consecutively to 2131165317 at
     * ads_skip_text_min.
     */
    public static final int ads_skip_height = 2131165311;

    public static final int ads_skip_margin_right = 2131165312;

    public static final int ads_skip_margin_top = 2131165313;

    public static final int ads_skip_padding = 2131165314;

    public static final int ads_skip_radius = 2131165315;

    public static final int ads_skip_text_margin = 2131165316;

    public static final int ads_skip_text_min = 2131165317;

    public static final int auto_check_margin_top = 2131165338;

    public static final int auto_check_padding_top = 2131165339;

    /**
     * The b1_ through b6_ ids run with no gaps from 2131165340 to 2131165358. There is no b2_
     * field, and the step from b1_textsize at 2131165344 to b3_height at 2131165345 is a single
     * one.
     */
    public static final int b1_height = 2131165340;

    public static final int b1_minwidth = 2131165341;

    public static final int b1_paddingleft = 2131165342;

    public static final int b1_paddingright = 2131165343;

    public static final int b1_textsize = 2131165344;

    public static final int b3_height = 2131165345;

    public static final int b3_textsize = 2131165346;

    public static final int b4_height = 2131165347;

    public static final int b5_button_height = 2131165348;

    public static final int b5_button_padding_bottom = 2131165349;

    public static final int b5_button_radius = 2131165350;

    public static final int b5_button_width = 2131165351;

    public static final int b5_padding_vertical = 2131165352;

    public static final int b5_paddingleft = 2131165353;

    public static final int b5_paddingright = 2131165354;

    public static final int b5_textsize = 2131165355;

    public static final int b6_height = 2131165356;

    public static final int b6_minwidth = 2131165357;

    public static final int b6_textsize = 2131165358;

    /**
     * banner_ ids run 2131165359 to 2131165361, then jump four to banner_name_margin_left at
     * 2131165365, so the group is not one contiguous block.
     */
    public static final int banner_episode_margin_bottom = 2131165359;

    public static final int banner_episode_margin_top = 2131165360;

    public static final int banner_height = 2131165361;

    public static final int banner_name_margin_left = 2131165365;

    public static final int banner_name_margin_top = 2131165366;

    public static final int banner_play_margin_right = 2131165367;

    public static final int banner_point_height = 2131165368;

    public static final int banner_selected_width = 2131165369;

    public static final int banner_text_layout_width = 2131165370;

    public static final int bottom_line_height = 2131165374;

    public static final int bottom_line_padding = 2131165375;

    public static final int bottom_red_line_height = 2131165376;

    public static final int btn_join_h = 2131165377;

    /**
     * The three cardview_ ids are consecutive, 2131165380 to 2131165382. The next field,
     * casted_icon_width, is 51 higher at 2131165433.
     */
    public static final int cardview_compat_inset_shadow = 2131165380;

    public static final int cardview_default_elevation = 2131165381;

    public static final int cardview_default_radius = 2131165382;

    public static final int casted_icon_width = 2131165433;

    public static final int category_icon_height = 2131165436;

    public static final int category_icon_margintop = 2131165437;

    /**
     * The trailing 1 makes this name sort right after category_icon_margintop, because a shorter
     * string that is a prefix of a longer one sorts first. It gets 2131165438, one above
     * 2131165437. category_name_margintop1 follows the same rule.
     */
    public static final int category_icon_margintop1 = 2131165438;

    public static final int category_icon_width = 2131165439;

    public static final int category_name_margintop = 2131165448;

    public static final int category_name_margintop1 = 2131165449;

    public static final int close_icon_width = 2131165482;

    /**
     * The compat_ ids are consecutive from 2131165484 to 2131165490. They are distinct from the
     * abc_button_ and abc_control_ ids with similar suffixes, so swapping one name for the other
     * changes which resource is referenced.
     */
    public static final int compat_button_inset_horizontal_material = 2131165484;

    public static final int compat_button_inset_vertical_material = 2131165485;

    public static final int compat_button_padding_horizontal_material = 2131165486;

    public static final int compat_button_padding_vertical_material = 2131165487;

    public static final int compat_control_corner_material = 2131165488;

    public static final int compat_notification_large_icon_max_height = 2131165489;

    public static final int compat_notification_large_icon_max_width = 2131165490;

    public static final int cursor_width = 2131165507;

    public static final int default_space_between_text_icon = 2131165509;

    /**
     * The design_ ids form one unbroken run of 44 values, 2131165513 to 2131165556. Each new
     * design_ field placed in name order within this block shifts nothing here, because every
     * value is written out literally rather than computed.
     */
    public static final int design_appbar_elevation = 2131165513;

    public static final int design_bottom_navigation_active_item_max_width = 2131165514;

    public static final int design_bottom_navigation_active_item_min_width = 2131165515;

    public static final int design_bottom_navigation_active_text_size = 2131165516;

    public static final int design_bottom_navigation_elevation = 2131165517;

    public static final int design_bottom_navigation_height = 2131165518;

    public static final int design_bottom_navigation_icon_size = 2131165519;

    public static final int design_bottom_navigation_item_max_width = 2131165520;

    public static final int design_bottom_navigation_item_min_width = 2131165521;

    public static final int design_bottom_navigation_margin = 2131165522;

    public static final int design_bottom_navigation_shadow_height = 2131165523;

    public static final int design_bottom_navigation_text_size = 2131165524;

    public static final int design_bottom_sheet_modal_elevation = 2131165525;

    public static final int design_bottom_sheet_peek_height_min = 2131165526;

    public static final int design_fab_border_width = 2131165527;

    public static final int design_fab_elevation = 2131165528;

    public static final int design_fab_image_size = 2131165529;

    public static final int design_fab_size_mini = 2131165530;

    public static final int design_fab_size_normal = 2131165531;

    public static final int design_fab_translation_z_hovered_focused = 2131165532;

    public static final int design_fab_translation_z_pressed = 2131165533;

    public static final int design_navigation_elevation = 2131165534;

    public static final int design_navigation_icon_padding = 2131165535;

    public static final int design_navigation_icon_size = 2131165536;

    public static final int design_navigation_item_horizontal_padding = 2131165537;

    public static final int design_navigation_item_icon_padding = 2131165538;

    public static final int design_navigation_max_width = 2131165539;

    public static final int design_navigation_padding_bottom = 2131165540;

    public static final int design_navigation_separator_vertical_padding = 2131165541;

    public static final int design_snackbar_action_inline_max_width = 2131165542;

    public static final int design_snackbar_background_corner_radius = 2131165543;

    public static final int design_snackbar_elevation = 2131165544;

    public static final int design_snackbar_extra_spacing_horizontal = 2131165545;

    public static final int design_snackbar_max_width = 2131165546;

    public static final int design_snackbar_min_width = 2131165547;

    public static final int design_snackbar_padding_horizontal = 2131165548;

    public static final int design_snackbar_padding_vertical = 2131165549;

    public static final int design_snackbar_padding_vertical_2lines = 2131165550;

    public static final int design_snackbar_text_size = 2131165551;

    public static final int design_tab_max_width = 2131165552;

    public static final int design_tab_scrollable_min_width = 2131165553;

    public static final int design_tab_text_size = 2131165554;

    public static final int design_tab_text_size_2line = 2131165555;

    public static final int design_textinput_caption_translate_y = 2131165556;

    /**
     * The dialog_ ids are not contiguous. They run 2131165569 to 2131165576, jump ten to
     * dialog_max_height at 2131165586, run to 2131165594, skip 2131165595, and finish at
     * 2131165599.
     */
    public static final int dialog_bottom_layout_height = 2131165569;

    public static final int dialog_bottom_layout_margin_top = 2131165570;

    public static final int dialog_bottom_padding = 2131165571;

    public static final int dialog_button_width = 2131165572;

    public static final int dialog_divider_height = 2131165573;

    public static final int dialog_divider_width = 2131165574;

    public static final int dialog_height = 2131165575;

    public static final int dialog_input_box_width = 2131165576;

    public static final int dialog_max_height = 2131165586;

    public static final int dialog_min_height = 2131165587;

    public static final int dialog_ok_cancel_layout = 2131165588;

    public static final int dialog_ok_offset = 2131165589;

    public static final int dialog_password_layout_height = 2131165590;

    public static final int dialog_password_layout_margin_top = 2131165591;

    public static final int dialog_password_padding = 2131165592;

    public static final int dialog_pin_shape_radius = 2131165593;

    public static final int dialog_pin_shape_stroke_width = 2131165594;

    /**
     * The single skipped value, 2131165595, lies between dialog_pin_shape_stroke_width and this
     * field. The ascending order still holds across the break.
     */
    public static final int dialog_switch_profile_width = 2131165596;

    public static final int dialog_text_margin_top = 2131165597;

    public static final int dialog_upgrade_offset = 2131165598;

    public static final int dialog_width = 2131165599;

    public static final int disabled_alpha_material_dark = 2131165602;

    public static final int disabled_alpha_material_light = 2131165603;

    /**
     * Plain divider_height and divider_width take 2131165605 and 2131165606. They are separate
     * from dialog_divider_height and dialog_divider_width at 2131165573 and 2131165574.
     */
    public static final int divider_height = 2131165605;

    public static final int divider_width = 2131165606;

    /**
     * The seven dragable_gridview_ ids are consecutive, 2131165624 to 2131165630. Within them
     * divideline sorts before height and icon_ because of plain letter order.
     */
    public static final int dragable_gridview_divideline_height = 2131165624;

    public static final int dragable_gridview_height = 2131165625;

    public static final int dragable_gridview_icon_marginleft = 2131165626;

    public static final int dragable_gridview_icon_size = 2131165627;

    public static final int dragable_gridview_name_length = 2131165628;

    public static final int dragable_gridview_name_marginleft = 2131165629;

    public static final int dragable_gridview_width = 2131165630;

    public static final int edittext_default_height = 2131165633;

    public static final int edittext_extra_hot_area = 2131165634;

    /**
     * The fastscroll_ ids end at 2131165729. The static-assigned feature_arrow_margin_top below
     * continues at 2131165730, so the blank finals still fit the overall ascending run.
     */
    public static final int fastscroll_default_thickness = 2131165727;

    public static final int fastscroll_margin = 2131165728;

    public static final int fastscroll_minimum_range = 2131165729;

    /**
     * Declared with no initializer, this is a blank final, assigned 2131165730 in the static
     * block. It is not a constant expression, so it cannot be a switch case label or an annotation
     * element value. Javac also does not copy it into readers, so each read loads it from Dimen
     * and makes Dimen initialize first.
     */
    public static final int feature_arrow_margin_top;

    /**
     * Blank final assigned 2131165736 in the static block, six above feature_arrow_margin_top.
     * Like the other static-assigned fields it keeps its place in the ascending name order.
     */
    public static final int feature_horizontal_arrow_height;

    /**
     * The two arrow_margin_ fields are ordinary constants at 2131165737 and 2131165738, between
     * the static-assigned arrow_height (2131165736) and arrow_width (2131165739). Turning a field
     * from one style into the other keeps its value but changes whether readers inline it.
     */
    public static final int feature_horizontal_arrow_margin_left = 2131165737;

    public static final int feature_horizontal_arrow_margin_top = 2131165738;

    /**
     * Blank final set to 2131165739 in the static block. It sorts after arrow_margin_top because w
     * has a higher code than m.
     */
    public static final int feature_horizontal_arrow_width;

    public static final int feature_horizontal_bg_poster_width = 2131165740;

    public static final int feature_horizontal_height = 2131165741;

    public static final int feature_horizontal_hint_margin_top = 2131165742;

    public static final int feature_horizontal_margin_right = 2131165743;

    public static final int feature_horizontal_nodata_margin_top = 2131165744;

    public static final int feature_horizontal_poster_height = 2131165745;

    public static final int feature_horizontal_poster_width = 2131165746;

    public static final int feature_horizontal_recyleview_margin_top = 2131165747;

    public static final int feature_horizontal_recyleview_width = 2131165748;

    public static final int feature_horizontal_title_margin_left = 2131165749;

    public static final int feature_horizontal_vr_height = 2131165750;

    /**
     * The three vr_logo_ blank finals get 2131165751, 2131165752 and 2131165753 in the static
     * block, in bottom, right, top order to match name order. feature_name_layout_width then
     * continues at 2131165754.
     */
    public static final int feature_horizontal_vr_logo_bottom;

    public static final int feature_horizontal_vr_logo_right;

    public static final int feature_horizontal_vr_logo_top;

    public static final int feature_name_layout_width = 2131165754;

    /**
     * The footer_ and forget_password_ ids run consecutively from 2131165783 to 2131165788.
     * forget_password_bottom sorts before forget_password_margin_ because b comes before m.
     */
    public static final int footer_bottom_padding = 2131165783;

    public static final int footer_top_padding = 2131165784;

    public static final int forget_password_bottom = 2131165785;

    public static final int forget_password_margin_bottom = 2131165786;

    public static final int forget_password_margin_top = 2131165787;

    public static final int forget_password_top = 2131165788;

    public static final int fragment_my_common_editview_height = 2131165790;

    public static final int full_on_now_margin_bottom = 2131165791;

    public static final int gadget_dialog_margin_left = 2131165792;

    public static final int gadget_dialog_margin_right = 2131165793;

    public static final int gadget_dialog_width = 2131165794;

    public static final int gradient_marginleft = 2131165830;

    public static final int gradient_width = 2131165831;

    /**
     * h_package_container is 2131165838 and h_privilege_vip is 2131165840, so one value is skipped
     * between these neighbours.
     */
    public static final int h_package_container = 2131165838;

    public static final int h_privilege_vip = 2131165840;

    public static final int h_recommend_package_container = 2131165841;

    /**
     * The highlight_ and hint_ ids form an unbroken run, 2131165844 to 2131165850. hint_pressed_
     * sorts after hint_alpha_ because p comes after a.
     */
    public static final int highlight_alpha_material_colored = 2131165844;

    public static final int highlight_alpha_material_dark = 2131165845;

    public static final int highlight_alpha_material_light = 2131165846;

    public static final int hint_alpha_material_dark = 2131165847;

    public static final int hint_alpha_material_light = 2131165848;

    public static final int hint_pressed_alpha_material_dark = 2131165849;

    public static final int hint_pressed_alpha_material_light = 2131165850;

    public static final int horizontal_spacing = 2131165859;

    public static final int hot_area_for_arrow = 2131165869;

    public static final int hottv_item_nodata_icon_margintop = 2131165879;

    public static final int image_height = 2131165886;

    public static final int image_padding = 2131165889;

    public static final int image_shadow_margin = 2131165890;

    public static final int image_shadow_width = 2131165891;

    /**
     * image_width, 2131165896, is five above image_shadow_width. The _bottom and _right variants
     * follow at 2131165897 and 2131165898 because a longer name with the same prefix sorts after
     * it.
     */
    public static final int image_width = 2131165896;

    public static final int image_width_bottom = 2131165897;

    public static final int image_width_right = 2131165898;

    public static final int input_drawablepadding = 2131165903;

    public static final int input_height = 2131165904;

    public static final int input_paddingleft = 2131165905;

    public static final int input_textsize = 2131165906;

    public static final int input_width = 2131165907;

    public static final int item_nodata_icon_margintop = 2131165934;

    /**
     * The item_touch_helper_ ids start at 2131165965, 31 above item_nodata_icon_margintop at
     * 2131165934. Within the group max_drag_ sorts before swipe_.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165965;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165966;

    public static final int item_touch_helper_swipe_escape_velocity = 2131165967;

    public static final int layout_more_height = 2131165970;

    public static final int layout_password_margintop = 2131165971;

    public static final int layout_password_top = 2131165972;

    /**
     * line_image_height and line_image_width take 2131165977 and 2131165978. height comes first by
     * letter order, as it does for every height and width pair in this class.
     */
    public static final int line_image_height = 2131165977;

    public static final int line_image_width = 2131165978;

    public static final int live_playbill_grid_width = 2131165984;

    public static final int load_height = 2131165985;

    public static final int load_height_first = 2131165986;

    public static final int loading_height = 2131165987;

    public static final int loading_icon_width = 2131165988;

    public static final int loading_margin_neighbor = 2131165989;

    public static final int login_button_margin_top = 2131165998;

    /**
     * The login_welcome_ ids start at 2131166030, 32 above login_button_margin_top at 2131165998,
     * and then run consecutively to 2131166036.
     */
    public static final int login_welcome_circleflowindicator_margin_bottom_pad = 2131166030;

    public static final int login_welcome_circleflowindicator_radius_pad = 2131166031;

    public static final int login_welcome_circleflowindicator_space_pad = 2131166032;

    public static final int login_welcome_start_height_pad = 2131166033;

    public static final int login_welcome_start_margin_bottom_pad = 2131166034;

    public static final int login_welcome_start_width_pad = 2131166035;

    public static final int login_welcome_title_margin_top_pad = 2131166036;

    public static final int logo56_width = 2131166037;

    public static final int logo64_height = 2131166038;

    public static final int logo64_width = 2131166039;

    /**
     * margin_0 sorts first among the margin_ names because the digit 0 has a lower code than any
     * lowercase letter, giving 2131166051. The spelled-out names then follow letter order, so
     * margin_fourty precedes margin_six and margin_ten regardless of the numbers the words spell.
     */
    public static final int margin_0 = 2131166051;

    public static final int margin_fifteen = 2131166052;

    public static final int margin_five = 2131166053;

    public static final int margin_four = 2131166054;

    public static final int margin_fourty = 2131166055;

    public static final int margin_six = 2131166056;

    public static final int margin_ten = 2131166057;

    /**
     * One value, 2131166058, is skipped before margin_top_my_package. margin_twenty at 2131166063
     * comes after every margin_top_ name because w sorts after o.
     */
    public static final int margin_top_my_package = 2131166059;

    public static final int margin_top_package_a = 2131166060;

    public static final int margin_top_package_limit = 2131166061;

    public static final int margin_top_recommended_package = 2131166062;

    public static final int margin_twenty = 2131166063;

    public static final int max_h_scrollview = 2131166065;

    /**
     * The mtrl_ ids run unbroken for 48 values, 2131166123 to 2131166170. fabOffsetEndMode sorts
     * before fab_cradle_margin because the capital O has code 79, below the underscore's 95.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131166123;

    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131166124;

    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166125;

    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166126;

    public static final int mtrl_bottomappbar_height = 2131166127;

    public static final int mtrl_btn_corner_radius = 2131166128;

    public static final int mtrl_btn_dialog_btn_min_width = 2131166129;

    public static final int mtrl_btn_disabled_elevation = 2131166130;

    public static final int mtrl_btn_disabled_z = 2131166131;

    public static final int mtrl_btn_elevation = 2131166132;

    public static final int mtrl_btn_focused_z = 2131166133;

    public static final int mtrl_btn_hovered_z = 2131166134;

    public static final int mtrl_btn_icon_btn_padding_left = 2131166135;

    public static final int mtrl_btn_icon_padding = 2131166136;

    public static final int mtrl_btn_inset = 2131166137;

    public static final int mtrl_btn_letter_spacing = 2131166138;

    public static final int mtrl_btn_padding_bottom = 2131166139;

    public static final int mtrl_btn_padding_left = 2131166140;

    public static final int mtrl_btn_padding_right = 2131166141;

    public static final int mtrl_btn_padding_top = 2131166142;

    public static final int mtrl_btn_pressed_z = 2131166143;

    public static final int mtrl_btn_stroke_size = 2131166144;

    public static final int mtrl_btn_text_btn_icon_padding = 2131166145;

    public static final int mtrl_btn_text_btn_padding_left = 2131166146;

    public static final int mtrl_btn_text_btn_padding_right = 2131166147;

    public static final int mtrl_btn_text_size = 2131166148;

    public static final int mtrl_btn_z = 2131166149;

    public static final int mtrl_card_elevation = 2131166150;

    public static final int mtrl_card_spacing = 2131166151;

    public static final int mtrl_chip_pressed_translation_z = 2131166152;

    public static final int mtrl_chip_text_size = 2131166153;

    public static final int mtrl_fab_elevation = 2131166154;

    public static final int mtrl_fab_translation_z_hovered_focused = 2131166155;

    public static final int mtrl_fab_translation_z_pressed = 2131166156;

    public static final int mtrl_navigation_elevation = 2131166157;

    public static final int mtrl_navigation_item_horizontal_padding = 2131166158;

    public static final int mtrl_navigation_item_icon_padding = 2131166159;

    public static final int mtrl_snackbar_background_corner_radius = 2131166160;

    public static final int mtrl_snackbar_margin = 2131166161;

    public static final int mtrl_textinput_box_bottom_offset = 2131166162;

    public static final int mtrl_textinput_box_corner_radius_medium = 2131166163;

    public static final int mtrl_textinput_box_corner_radius_small = 2131166164;

    public static final int mtrl_textinput_box_label_cutout_padding = 2131166165;

    public static final int mtrl_textinput_box_padding_end = 2131166166;

    public static final int mtrl_textinput_box_stroke_width_default = 2131166167;

    public static final int mtrl_textinput_box_stroke_width_focused = 2131166168;

    public static final int mtrl_textinput_outline_box_expanded_padding = 2131166169;

    public static final int mtrl_toolbar_default_height = 2131166170;

    /**
     * The mytv_ ids begin 153 above mtrl_toolbar_default_height, at 2131166323, one of the larger
     * gaps between neighbouring fields.
     */
    public static final int mytv_common_divider_line_width = 2131166323;

    public static final int mytv_delete_text_width = 2131166324;

    /**
     * The three name_ ids are consecutive, 2131166326 to 2131166328. name_padding_vod_tabbar
     * follows name_padding because the shorter string is a prefix of the longer one.
     */
    public static final int name_max_width = 2131166326;

    public static final int name_padding = 2131166327;

    public static final int name_padding_vod_tabbar = 2131166328;

    public static final int navigate_search_shape_radius = 2131166353;

    public static final int new_today_height = 2131166355;

    public static final int new_today_margin_top = 2131166356;

    public static final int new_week_first_margin_left = 2131166357;

    public static final int new_week_margin_left = 2131166358;

    public static final int new_week_margin_left_new = 2131166359;

    public static final int new_week_margin_top = 2131166360;

    public static final int new_week_min_width = 2131166361;

    public static final int no_data_height = 2131166362;

    public static final int no_data_width = 2131166363;

    public static final int no_result_layout_margin_top = 2131166364;

    public static final int no_result_layout_max_width = 2131166365;

    public static final int no_result_layout_textline_height = 2131166366;

    /**
     * The notification_ ids run unbroken for 15 values, 2131166369 to 2131166383.
     * notification_top_pad_large_text follows notification_top_pad by the same prefix rule.
     */
    public static final int notification_action_icon_size = 2131166369;

    public static final int notification_action_text_size = 2131166370;

    public static final int notification_big_circle_margin = 2131166371;

    public static final int notification_content_margin_start = 2131166372;

    public static final int notification_large_icon_height = 2131166373;

    public static final int notification_large_icon_width = 2131166374;

    public static final int notification_main_column_padding_top = 2131166375;

    public static final int notification_media_narrow_margin = 2131166376;

    public static final int notification_right_icon_size = 2131166377;

    public static final int notification_right_side_padding_top = 2131166378;

    public static final int notification_small_icon_background_padding = 2131166379;

    public static final int notification_small_icon_size_as_large = 2131166380;

    public static final int notification_subtext_size = 2131166381;

    public static final int notification_top_pad = 2131166382;

    public static final int notification_top_pad_large_text = 2131166383;

    /**
     * The on_now_ ids run consecutively, 2131166391 to 2131166398. on_now_margin_pad_right_small
     * sorts before on_now_margin_right_small because p comes before r.
     */
    public static final int on_now_height = 2131166391;

    public static final int on_now_margin_bottom = 2131166392;

    public static final int on_now_margin_pad_right_small = 2131166393;

    public static final int on_now_margin_right_small = 2131166394;

    public static final int on_now_padding_bottom = 2131166395;

    public static final int on_now_padding_left = 2131166396;

    public static final int on_now_padding_right = 2131166397;

    public static final int on_now_width = 2131166398;

    public static final int one_dp = 2131166399;

    public static final int package_height = 2131166401;

    public static final int package_width = 2131166402;

    /**
     * player_smallscreen_height is 2131166669, 267 above package_width. A field's id cannot be
     * estimated from how close its name is to another's.
     */
    public static final int player_smallscreen_height = 2131166669;

    public static final int point_margin_bottom = 2131166674;

    public static final int point_width = 2131166675;

    /**
     * poster1_ and poster3_ sort before every poster_ name because digits have lower codes than
     * the underscore. That is why 2131166679 and 2131166681 come before
     * poster_bottom_layout_height at 2131166688.
     */
    public static final int poster1_name_height = 2131166679;

    public static final int poster3_introduce_margin_top = 2131166681;

    public static final int poster_bottom_layout_height = 2131166688;

    public static final int poster_height = 2131166689;

    public static final int poster_margin_bottom = 2131166691;

    public static final int poster_margin_left = 2131166692;

    public static final int poster_margin_top = 2131166693;

    public static final int poster_name_height = 2131166694;

    public static final int poster_name_margin_bottom = 2131166695;

    public static final int poster_name_margin_top = 2131166696;

    public static final int poster_name_padding_left = 2131166697;

    public static final int poster_name_padding_right = 2131166698;

    public static final int poster_name_width = 2131166699;

    public static final int poster_padding = 2131166700;

    public static final int poster_text_margin = 2131166705;

    /**
     * Blank final assigned 2131166709 in the static block. It sits between poster_text_margin
     * (2131166705) and profile_management_0dp (2131166758), so it too keeps the ascending order.
     */
    public static final int posterlist_dividerwidth;

    public static final int profile_management_0dp = 2131166758;

    /**
     * The progress_ ids start at 2131166837, 79 above profile_management_0dp, and run
     * consecutively through progress_dialog_radius at 2131166841.
     */
    public static final int progress_bar_height = 2131166837;

    public static final int progress_bar_margin_right = 2131166838;

    public static final int progress_bar_width = 2131166839;

    public static final int progress_dialog_bg_size = 2131166840;

    public static final int progress_dialog_radius = 2131166841;

    /**
     * The nine pull_to_refresh_ ids run unbroken, 2131166843 to 2131166851. loading_ sorts before
     * logo_, pull_ and text_ by letter order.
     */
    public static final int pull_to_refresh_loading_height = 2131166843;

    public static final int pull_to_refresh_loading_progress_margin_bottom = 2131166844;

    public static final int pull_to_refresh_logo_margin_bottom = 2131166845;

    public static final int pull_to_refresh_pull_height = 2131166846;

    public static final int pull_to_refresh_pull_logo_height = 2131166847;

    public static final int pull_to_refresh_pull_logo_width = 2131166848;

    public static final int pull_to_refresh_pull_progress_margin_bottom = 2131166849;

    public static final int pull_to_refresh_text_margin_bottom = 2131166850;

    public static final int pull_to_refresh_text_margin_left = 2131166851;

    /**
     * The s ids follow string order, not numeric order. s220_height at 2131167029 comes before
     * s24_height at 2131167030 because the third character, 2, is lower than 4. s220_ has a height
     * field but no width field, so the pairs are not uniform.
     */
    public static final int s112_height = 2131167023;

    public static final int s112_width = 2131167024;

    public static final int s128_height = 2131167025;

    public static final int s128_width = 2131167026;

    public static final int s168_height = 2131167027;

    public static final int s168_width = 2131167028;

    public static final int s220_height = 2131167029;

    public static final int s24_height = 2131167030;

    public static final int s24_width = 2131167031;

    public static final int s256_height = 2131167032;

    public static final int s256_width = 2131167033;

    public static final int s28_height = 2131167034;

    public static final int s28_width = 2131167035;

    public static final int s32_height = 2131167036;

    public static final int s32_width = 2131167037;

    public static final int s36_height = 2131167038;

    public static final int s36_width = 2131167039;

    public static final int s40_height = 2131167040;

    public static final int s40_width = 2131167041;

    public static final int s48_height = 2131167042;

    public static final int s48_width = 2131167043;

    public static final int s56_height = 2131167044;

    public static final int s56_width = 2131167045;

    public static final int s60_height = 2131167046;

    public static final int s60_width = 2131167047;

    public static final int s64_height = 2131167048;

    public static final int s64_width = 2131167049;

    public static final int s72_height = 2131167050;

    public static final int s72_width = 2131167051;

    /**
     * s96_ ids resume at 2131167054, three above s72_width. safe_margin follows at 2131167056
     * because the letter a sorts after the digit 9.
     */
    public static final int s96_height = 2131167054;

    public static final int s96_width = 2131167055;

    public static final int safe_margin = 2131167056;

    public static final int scroll_bar_width = 2131167065;

    public static final int scroll_poster_height = 2131167066;

    public static final int scrolltabbar_left_margin = 2131167067;

    /**
     * separate_line_ ids start at 2131167186, 119 above scrolltabbar_left_margin.
     */
    public static final int separate_line_height = 2131167186;

    public static final int separate_line_width = 2131167187;

    /**
     * The _5_radius variants follow their shorter names by the prefix rule: shape_c03_radius is
     * 2131167220 and shape_c03_radius_5_radius is 2131167221. c06 and c07 repeat the pattern
     * through 2131167225.
     */
    public static final int shape_c03_radius = 2131167220;

    public static final int shape_c03_radius_5_radius = 2131167221;

    public static final int shape_c06_radius = 2131167222;

    public static final int shape_c06_stroke_width = 2131167223;

    public static final int shape_c07_radius = 2131167224;

    public static final int shape_c07_radius_5_radius = 2131167225;

    public static final int small_banner_height = 2131167264;

    public static final int small_banner_item_width = 2131167265;

    public static final int small_banner_layout_width = 2131167266;

    public static final int small_poster_height = 2131167268;

    public static final int small_poster_margin = 2131167269;

    /**
     * This is 2131167279, a different field and id from default_space_between_text_icon at
     * 2131165509, even though the names share a suffix.
     */
    public static final int space_between_text_icon = 2131167279;

    /**
     * The 13 splash_ ids run unbroken, 2131167286 to 2131167298. sprite_, star_ and statebar_
     * continue consecutively through 2131167301.
     */
    public static final int splash_bottom_height = 2131167286;

    public static final int splash_copyright_margin = 2131167287;

    public static final int splash_logo_size = 2131167288;

    public static final int splash_product_margin_top = 2131167289;

    public static final int splash_product_width = 2131167290;

    public static final int splash_top_logo_margin_top = 2131167291;

    public static final int splash_top_logo_size = 2131167292;

    public static final int splash_version_margin_bottom = 2131167293;

    public static final int splash_version_margin_left = 2131167294;

    public static final int splash_version_margin_right = 2131167295;

    public static final int splash_will_margin_bottom = 2131167296;

    public static final int splash_will_margin_left = 2131167297;

    public static final int splash_will_margin_right = 2131167298;

    public static final int sprite_preview_radius = 2131167299;

    public static final int star_margin_top = 2131167300;

    public static final int statebar_height = 2131167301;

    /**
     * swipebacklayout_edgesize is 2131167357, 56 above statebar_height. The t ids then start at
     * the very next value.
     */
    public static final int swipebacklayout_edgesize = 2131167357;

    /**
     * The t ids follow string order: t11 is 2131167358, t112 is 2131167359 and t12 is 2131167360,
     * because t11 is a prefix of t112 and a shorter string sorts first.
     */
    public static final int t11 = 2131167358;

    public static final int t112 = 2131167359;

    public static final int t12 = 2131167360;

    public static final int t122 = 2131167361;

    public static final int t13 = 2131167362;

    public static final int t132 = 2131167363;

    public static final int t14 = 2131167364;

    public static final int t15 = 2131167365;

    public static final int t16 = 2131167366;

    public static final int t21 = 2131167367;

    public static final int t212 = 2131167368;

    /**
     * t21_padding_vertical falls after t212 and before t221 because the digit 2 in t212 has a
     * lower code than the underscore. That places it at 2131167369.
     */
    public static final int t21_padding_vertical = 2131167369;

    public static final int t221 = 2131167370;

    public static final int t222 = 2131167371;

    public static final int t223 = 2131167372;

    public static final int t231 = 2131167373;

    public static final int t232 = 2131167374;

    public static final int t233 = 2131167375;

    public static final int t24 = 2131167376;

    public static final int t242 = 2131167377;

    public static final int t25 = 2131167378;

    public static final int t26 = 2131167379;

    public static final int t271 = 2131167380;

    public static final int t272 = 2131167381;

    public static final int t273 = 2131167382;

    public static final int t28 = 2131167383;

    public static final int t29 = 2131167384;

    public static final int t291 = 2131167385;

    public static final int t292 = 2131167386;

    public static final int t301 = 2131167387;

    /**
     * tab_bar_height, 2131167388, comes right after t301 because a in tab sorts above any digit.
     */
    public static final int tab_bar_height = 2131167388;

    public static final int text_margin_bottom = 2131167395;

    public static final int text_margin_top = 2131167396;

    public static final int text_padding_bottom = 2131167397;

    public static final int textview_margin_top = 2131167403;

    public static final int textview_width = 2131167406;

    public static final int titlebar_bottom = 2131167412;

    public static final int toast_height = 2131167414;

    public static final int toast_margin = 2131167415;

    public static final int toast_padding_left = 2131167416;

    public static final int toast_padding_right = 2131167417;

    /**
     * The eight tooltip_ ids run unbroken, 2131167418 to 2131167425. tooltip_y_offset_non_touch
     * sorts before tooltip_y_offset_touch because n comes before t.
     */
    public static final int tooltip_corner_radius = 2131167418;

    public static final int tooltip_horizontal_padding = 2131167419;

    public static final int tooltip_margin = 2131167420;

    public static final int tooltip_precise_anchor_extra_offset = 2131167421;

    public static final int tooltip_precise_anchor_threshold = 2131167422;

    public static final int tooltip_vertical_padding = 2131167423;

    public static final int tooltip_y_offset_non_touch = 2131167424;

    public static final int tooltip_y_offset_touch = 2131167425;

    /**
     * String order puts tv_channel_1dp at 2131167452, after tv_channel_11dp and tv_channel_14dp.
     * The character after 1 is d in that name, and d has a higher code than any digit.
     */
    public static final int tv_channel_11dp = 2131167450;

    public static final int tv_channel_14dp = 2131167451;

    public static final int tv_channel_1dp = 2131167452;

    public static final int tv_channel_54dp = 2131167453;

    public static final int tv_channel_57dp = 2131167454;

    public static final int view_edit_layout_padding = 2131167615;

    /**
     * The vod_ ids are broken into runs: 2131167626 to 2131167627, 2131167629 to 2131167635,
     * 2131167668 to 2131167669, 2131167743 to 2131167745, then 2131167758. Each gap lies between
     * two adjacent fields.
     */
    public static final int vod_adsbanner_pad_height = 2131167626;

    public static final int vod_adsbanner_pad_width = 2131167627;

    public static final int vod_banner_height = 2131167629;

    public static final int vod_banner_name_height = 2131167630;

    public static final int vod_banner_name_margin_left = 2131167631;

    public static final int vod_banner_padding_left = 2131167632;

    public static final int vod_banner_point_horizontal_spacing = 2131167633;

    public static final int vod_banner_point_left_margin = 2131167634;

    public static final int vod_banner_text_layout_margin_bottom = 2131167635;

    public static final int vod_definition_height = 2131167668;

    public static final int vod_definition_width = 2131167669;

    public static final int vod_scroll_tab_bar_image_width = 2131167743;

    public static final int vod_scroll_tab_bar_layout_width = 2131167744;

    public static final int vod_scroll_tab_bar_padding = 2131167745;

    public static final int vod_tabbar_margin_btw_2_items = 2131167758;

    public static final int week_margin_left = 2131167796;

    public static final int week_margin_top = 2131167797;

    /**
     * The welcome_ ids run consecutively, 2131167798 to 2131167803. welcome_dot_ sorts before
     * welcome_start_ by letter order.
     */
    public static final int welcome_dot_margin_bottom = 2131167798;

    public static final int welcome_dot_margin_left = 2131167799;

    public static final int welcome_dot_size = 2131167800;

    public static final int welcome_start_button_height = 2131167801;

    public static final int welcome_start_button_margin_bottom = 2131167802;

    public static final int welcome_start_button_width = 2131167803;

    /**
     * wl_corners_width is 2131167841, 38 above welcome_start_button_width.
     */
    public static final int wl_corners_width = 2131167841;

    /**
     * zero_dp holds the largest id in the class, 2131167844, because z sorts after every other
     * first letter used here.
     */
    public static final int zero_dp = 2131167844;

    // These ids are assigned at class initialization rather than inlined as constants.
    static {
        // Each blank final must be assigned exactly once here, or compilation fails. The block
        // runs on Dimen's first initialization, which reading a constant field alone does not
        // trigger, since javac inlines those reads.
        feature_arrow_margin_top = 2131165730;
        feature_horizontal_arrow_height = 2131165736;
        feature_horizontal_arrow_width = 2131165739;
        feature_horizontal_vr_logo_bottom = 2131165751;
        feature_horizontal_vr_logo_right = 2131165752;
        feature_horizontal_vr_logo_top = 2131165753;
        // This last assignment completes the seven blank finals. Reading any of them from another
        // class first runs this block, so these values are always set before use.
        posterlist_dividerwidth = 2131166709;
    }
}
