/*
 * Holds named int constants for this module: each field pairs one name with one fixed hexadecimal
 * value, and the class has no methods or state. The names appear in case-sensitive character
 * order, and the values rise strictly from the first field to the last, so no two fields share a
 * value. Each field is static final with a literal initializer, which makes it a compile-time
 * constant. The Java compiler copies such a value into every class that reads it, so after a value
 * changes here, those classes must be recompiled or they keep the old number.
 */
package com.huawei.ott.composite.recycleview;

// View resource ids used by the recycleview module.
public final class ResourceIds {
    /**
     * The two names starting with capitals come before all the lowercase names because capital
     * letters sort lower than lowercase ones ('I' is 73, 'T' is 84, 'a' is 97). The values follow
     * the same order as the names: 0x7f0a0007 here, then 0x7f0a000c on the next field. The four
     * values between those two are not used by any field.
     */
    public final static int ItemMenuViewTag = 0x7f0a0007;
    public final static int TAGPOSTER1_FRAME = 0x7f0a000c;
    public final static int TAGPOSTER1_ICON = 0x7f0a000d;
    public final static int TAGPOSTER1_NAME = 0x7f0a000e;
    public final static int TAGPOSTER3_ICON = 0x7f0a000f;
    public final static int TAGPOSTER3_INTRODUCE = 0x7f0a0010;
    public final static int TAGPOSTER3_NAME = 0x7f0a0011;
    /**
     * The values from 0x7f0a000c up to 0x7f0a0032 form one unbroken run, rising by one per field.
     * A new field placed inside this run by name would need to shift the values after it to keep
     * the run unbroken and rising.
     */
    public final static int accessibility_action_clickable_span = 0x7f0a0012;
    public final static int accessibility_custom_action_0 = 0x7f0a0013;
    public final static int accessibility_custom_action_1 = 0x7f0a0014;
    /**
     * Names are compared character by character, so "_10" follows "_1" and comes before "_2",
     * because '1' is lower than '2'. As a result, the suffixes run 0, 1, 10 to 19, then 2, 20 to
     * 29, and so on. The values still rise with this name order: _1 is 0x7f0a0014, _10 is
     * 0x7f0a0015, and _2 further down is 0x7f0a001f.
     */
    public final static int accessibility_custom_action_10 = 0x7f0a0015;
    public final static int accessibility_custom_action_11 = 0x7f0a0016;
    public final static int accessibility_custom_action_12 = 0x7f0a0017;
    public final static int accessibility_custom_action_13 = 0x7f0a0018;
    public final static int accessibility_custom_action_14 = 0x7f0a0019;
    public final static int accessibility_custom_action_15 = 0x7f0a001a;
    public final static int accessibility_custom_action_16 = 0x7f0a001b;
    public final static int accessibility_custom_action_17 = 0x7f0a001c;
    public final static int accessibility_custom_action_18 = 0x7f0a001d;
    public final static int accessibility_custom_action_19 = 0x7f0a001e;
    /**
     * "_2" comes after "_19" because, at the first differing character, '2' is higher than '1'.
     * Its value, 0x7f0a001f, continues the run directly from _19's 0x7f0a001e.
     */
    public final static int accessibility_custom_action_2 = 0x7f0a001f;
    public final static int accessibility_custom_action_20 = 0x7f0a0020;
    public final static int accessibility_custom_action_21 = 0x7f0a0021;
    public final static int accessibility_custom_action_22 = 0x7f0a0022;
    public final static int accessibility_custom_action_23 = 0x7f0a0023;
    public final static int accessibility_custom_action_24 = 0x7f0a0024;
    public final static int accessibility_custom_action_25 = 0x7f0a0025;
    public final static int accessibility_custom_action_26 = 0x7f0a0026;
    public final static int accessibility_custom_action_27 = 0x7f0a0027;
    public final static int accessibility_custom_action_28 = 0x7f0a0028;
    public final static int accessibility_custom_action_29 = 0x7f0a0029;
    public final static int accessibility_custom_action_3 = 0x7f0a002a;
    public final static int accessibility_custom_action_30 = 0x7f0a002b;
    public final static int accessibility_custom_action_31 = 0x7f0a002c;
    public final static int accessibility_custom_action_4 = 0x7f0a002d;
    public final static int accessibility_custom_action_5 = 0x7f0a002e;
    public final static int accessibility_custom_action_6 = 0x7f0a002f;
    public final static int accessibility_custom_action_7 = 0x7f0a0030;
    public final static int accessibility_custom_action_8 = 0x7f0a0031;
    public final static int accessibility_custom_action_9 = 0x7f0a0032;
    /**
     * The values jump here from 0x7f0a0032 to 0x7f0a0038, so five values in between are held by no
     * field. A name added between these two fields would need a value in that gap to keep the
     * ascending order.
     */
    public final static int action_bar = 0x7f0a0038;
    public final static int action_bar_activity_content = 0x7f0a0039;
    public final static int action_bar_container = 0x7f0a003a;
    public final static int action_bar_root = 0x7f0a003b;
    public final static int action_bar_spinner = 0x7f0a003c;
    public final static int action_bar_subtitle = 0x7f0a003d;
    public final static int action_bar_title = 0x7f0a003e;
    public final static int action_container = 0x7f0a003f;
    public final static int action_context_bar = 0x7f0a0040;
    public final static int action_divider = 0x7f0a0041;
    public final static int action_image = 0x7f0a0042;
    public final static int action_menu_divider = 0x7f0a0043;
    public final static int action_menu_presenter = 0x7f0a0044;
    public final static int action_mode_bar = 0x7f0a0045;
    public final static int action_mode_bar_stub = 0x7f0a0046;
    public final static int action_mode_close_button = 0x7f0a0047;
    public final static int action_text = 0x7f0a0048;
    /**
     * "actions" sorts after all the "action_" names because '_' (95) is lower than 's' (115). The
     * value 0x7f0a0049 is one above action_text's 0x7f0a0048.
     */
    public final static int actions = 0x7f0a0049;
    public final static int activity_chooser_view_content = 0x7f0a004d;
    public final static int add = 0x7f0a0058;
    public final static int ads_banner_creator = 0x7f0a0060;
    public final static int ads_banner_episode = 0x7f0a0061;
    public final static int ads_banner_image = 0x7f0a0062;
    public final static int ads_banner_name = 0x7f0a0064;
    public final static int ads_banner_stars = 0x7f0a0065;
    public final static int alertTitle = 0x7f0a0068;
    public final static int async = 0x7f0a0074;
    public final static int auto = 0x7f0a0078;
    public final static int automatic = 0x7f0a007e;
    public final static int between_btn_line = 0x7f0a0096;
    public final static int blocking = 0x7f0a009e;
    public final static int both = 0x7f0a00a0;
    public final static int bottom = 0x7f0a00a1;
    public final static int bottom_line = 0x7f0a00a6;
    public final static int bottom_line_ch = 0x7f0a00a7;
    public final static int bottom_line_new = 0x7f0a00a8;
    public final static int bottom_line_of_tab = 0x7f0a00a9;
    /**
     * "bottomline" follows the "bottom_line..." names for the same reason: '_' is lower than 'l'.
     * Its value, 0x7f0a00ab, sits above bottom_line_of_tab's 0x7f0a00a9, with 0x7f0a00aa left
     * unused.
     */
    public final static int bottomline = 0x7f0a00ab;
    public final static int btn_skip = 0x7f0a00b4;
    public final static int buttonPanel = 0x7f0a00b8;
    public final static int cancel_button = 0x7f0a00cf;
    public final static int category_icon = 0x7f0a00ec;
    public final static int category_name = 0x7f0a00ef;
    public final static int center = 0x7f0a00f2;
    public final static int checkbox = 0x7f0a0112;
    public final static int checked = 0x7f0a0113;
    public final static int choice = 0x7f0a0114;
    public final static int chronometer = 0x7f0a0117;
    public final static int container = 0x7f0a0136;
    public final static int content = 0x7f0a013e;
    public final static int contentPanel = 0x7f0a013f;
    public final static int coordinator = 0x7f0a0142;
    public final static int custom = 0x7f0a0148;
    public final static int customPanel = 0x7f0a0149;
    public final static int decor_content_parent = 0x7f0a014c;
    public final static int default_activity_button = 0x7f0a014d;
    public final static int design_bottom_sheet = 0x7f0a0151;
    public final static int design_menu_item_action_area = 0x7f0a0152;
    public final static int design_menu_item_action_area_stub = 0x7f0a0153;
    public final static int design_menu_item_text = 0x7f0a0154;
    public final static int design_navigation_view = 0x7f0a0155;
    public final static int dialog_bottom_layout = 0x7f0a0165;
    public final static int dialog_bottom_linearlayout = 0x7f0a0166;
    public final static int dialog_button = 0x7f0a0167;
    public final static int dialog_button_layout = 0x7f0a0168;
    public final static int dialog_content = 0x7f0a0169;
    public final static int dialog_layout = 0x7f0a016a;
    public final static int dismiss = 0x7f0a0174;
    public final static int divider_line = 0x7f0a0177;
    public final static int edit_query = 0x7f0a01a8;
    public final static int edit_text = 0x7f0a01ac;
    public final static int end = 0x7f0a01b8;
    public final static int everyone_listView = 0x7f0a01ce;
    public final static int expand_activities_button = 0x7f0a01d1;
    public final static int expanded_menu = 0x7f0a01d3;
    public final static int extra_info_layout = 0x7f0a01d9;
    public final static int fill = 0x7f0a01e9;
    public final static int filled = 0x7f0a01ec;
    public final static int fixed = 0x7f0a01f7;
    public final static int forever = 0x7f0a0201;
    public final static int ghost_view = 0x7f0a021f;
    public final static int glide_custom_view_target_tag = 0x7f0a0220;
    public final static int group_divider = 0x7f0a022d;
    public final static int guide_dots = 0x7f0a0231;
    public final static int guide_enter = 0x7f0a0232;
    public final static int guide_layout = 0x7f0a0233;
    public final static int guide_view_pager = 0x7f0a0234;
    public final static int hardware = 0x7f0a0236;
    public final static int home = 0x7f0a0245;
    public final static int hor_relative_layout = 0x7f0a024a;
    public final static int hot_tv_listView = 0x7f0a025a;
    public final static int icon = 0x7f0a025e;
    public final static int icon_group = 0x7f0a025f;
    public final static int image = 0x7f0a0266;
    /**
     * "imageView_record" comes before "image_ch" because 'V' (86) is lower than '_' (95). An
     * uppercase letter inside a name can therefore move that name ahead of siblings that share its
     * prefix.
     */
    public final static int imageView_record = 0x7f0a0275;
    public final static int imageView_reminder = 0x7f0a0276;
    public final static int image_ch = 0x7f0a027c;
    public final static int image_view_lock = 0x7f0a029e;
    public final static int imageview_left = 0x7f0a02f6;
    public final static int imageview_left_shadow = 0x7f0a02f8;
    public final static int imageview_posterlist_item_hd = 0x7f0a0301;
    public final static int imageview_pull_to_refresh_header_hint_arrow = 0x7f0a0302;
    public final static int imageview_pull_to_refresh_header_logo = 0x7f0a0303;
    public final static int imageview_right = 0x7f0a0309;
    public final static int imageview_right_shadow = 0x7f0a030a;
    public final static int info = 0x7f0a0325;
    public final static int italic = 0x7f0a032d;
    public final static int item_name = 0x7f0a0334;
    public final static int item_no_result_layout = 0x7f0a0336;
    public final static int item_touch_helper_previous_elevation = 0x7f0a033e;
    public final static int items_layout = 0x7f0a033f;
    public final static int iv_animation = 0x7f0a0341;
    public final static int iv_show = 0x7f0a0348;
    public final static int labeled = 0x7f0a034b;
    public final static int largeLabel = 0x7f0a0350;
    public final static int layout_action = 0x7f0a0352;
    public final static int layout_container = 0x7f0a0360;
    public final static int layout_copyright = 0x7f0a0362;
    public final static int layout_for_pull_to_refresh = 0x7f0a036a;
    public final static int layout_for_refreshing = 0x7f0a036b;
    public final static int layout_for_release_to_refresh = 0x7f0a036c;
    public final static int layout_progress_dialog = 0x7f0a038b;
    public final static int layout_stateBar = 0x7f0a0398;
    public final static int left = 0x7f0a03ad;
    /**
     * Digits sort below letters, so the order is line1, line3, then linear_day_new. The values
     * 0x7f0a03bd, 0x7f0a03bf and 0x7f0a03c0 skip 0x7f0a03be.
     */
    public final static int line1 = 0x7f0a03bd;
    public final static int line3 = 0x7f0a03bf;
    public final static int linear_day_new = 0x7f0a03c0;
    /**
     * "listMode" comes before "list_item" because 'M' is lower than '_'. This is the same
     * capital-before-underscore rule that orders imageView_record above.
     */
    public final static int listMode = 0x7f0a03d8;
    public final static int list_item = 0x7f0a03dc;
    public final static int lottie_layer_name = 0x7f0a0410;
    public final static int masked = 0x7f0a041c;
    public final static int message = 0x7f0a0421;
    public final static int mini = 0x7f0a0434;
    public final static int mtrl_child_content_container = 0x7f0a047f;
    public final static int mtrl_internal_children_alpha_tag = 0x7f0a0480;
    public final static int multiply = 0x7f0a0486;
    public final static int navigation_header_container = 0x7f0a04cd;
    public final static int negativeButton = 0x7f0a04ce;
    public final static int no_data_layout = 0x7f0a04dc;
    public final static int no_data_text_img = 0x7f0a04dd;
    public final static int nomal_guide = 0x7f0a04e5;
    public final static int none = 0x7f0a04e6;
    public final static int normal = 0x7f0a04e7;
    public final static int notification_background = 0x7f0a04ea;
    public final static int notification_main_column = 0x7f0a04ed;
    public final static int notification_main_column_container = 0x7f0a04ee;
    public final static int off = 0x7f0a04f2;
    public final static int ok_button = 0x7f0a04f3;
    public final static int on = 0x7f0a04f5;
    public final static int outline = 0x7f0a04f9;
    public final static int parallax = 0x7f0a0516;
    public final static int parentPanel = 0x7f0a0517;
    public final static int parent_matrix = 0x7f0a0519;
    public final static int password_layout = 0x7f0a051b;
    public final static int pb_loading = 0x7f0a051f;
    public final static int pick_aplah_layout = 0x7f0a0524;
    public final static int pin = 0x7f0a0527;
    public final static int point_gridview = 0x7f0a054f;
    public final static int point_layout = 0x7f0a0550;
    public final static int positiveButton = 0x7f0a0552;
    public final static int poster_container_layout = 0x7f0a0555;
    public final static int poster_gallery = 0x7f0a0556;
    public final static int poster_selected_image = 0x7f0a0560;
    public final static int posterlist_vertical_item_icon = 0x7f0a0567;
    public final static int posterlist_vertical_item_name = 0x7f0a0568;
    public final static int posterlist_vod_arrow = 0x7f0a056d;
    public final static int posterlist_vod_name = 0x7f0a056e;
    public final static int posterlist_vod_recyclerview = 0x7f0a056f;
    public final static int posterlist_vod_title = 0x7f0a0570;
    public final static int posterlist_vod_viewall = 0x7f0a0571;
    public final static int posterlist_vod_viewalllayout = 0x7f0a0572;
    public final static int progress = 0x7f0a05b0;
    public final static int progress_circular = 0x7f0a05b4;
    public final static int progress_horizontal = 0x7f0a05b5;
    public final static int progressbar_pull_to_refresh_header_loading = 0x7f0a05bc;
    public final static int progressbar_pull_to_refresh_loading = 0x7f0a05bd;
    public final static int progressbar_release_to_refresh_loading = 0x7f0a05bf;
    public final static int pull_to_load_footer_content = 0x7f0a05c2;
    public final static int pull_to_load_footer_hint_textview = 0x7f0a05c3;
    public final static int pull_to_load_footer_progressbar = 0x7f0a05c4;
    public final static int radio = 0x7f0a05d8;
    public final static int relativelayout_posterlist_vertical_postercontainer = 0x7f0a0676;
    public final static int relativelayout_pull_down_to_refresh_hint = 0x7f0a0677;
    public final static int relativelayout_pull_to_refresh_loading_more = 0x7f0a0678;
    public final static int relativelayout_release_to_refresh_hint = 0x7f0a0679;
    public final static int restart = 0x7f0a0688;
    public final static int reveal = 0x7f0a068a;
    public final static int reverse = 0x7f0a068b;
    public final static int right = 0x7f0a068d;
    public final static int right_icon = 0x7f0a0693;
    public final static int right_side = 0x7f0a0698;
    public final static int rightline = 0x7f0a069a;
    public final static int save_image_matrix = 0x7f0a06a2;
    public final static int save_non_transition_alpha = 0x7f0a06a3;
    public final static int save_scale_type = 0x7f0a06a4;
    public final static int screen = 0x7f0a06a9;
    /**
     * This group shows every ordering rule at once. The order is scrollIndicatorDown and
     * scrollIndicatorUp ('I'), then scrollView ('V'), then the scroll_ names ('_'), then
     * scrollable ('a'), and last scrollview ('v'). The values still climb steadily from 0x7f0a06ac
     * to 0x7f0a06b5.
     */
    public final static int scrollIndicatorDown = 0x7f0a06ac;
    public final static int scrollIndicatorUp = 0x7f0a06ad;
    public final static int scrollView = 0x7f0a06ae;
    public final static int scroll_bars_container = 0x7f0a06af;
    public final static int scroll_indicator = 0x7f0a06b1;
    public final static int scrollable = 0x7f0a06b4;
    public final static int scrollview = 0x7f0a06b5;
    public final static int search_badge = 0x7f0a06bf;
    public final static int search_bar = 0x7f0a06c0;
    public final static int search_button = 0x7f0a06c1;
    public final static int search_close_btn = 0x7f0a06cb;
    public final static int search_edit_frame = 0x7f0a06d1;
    public final static int search_go_btn = 0x7f0a06d2;
    public final static int search_mag_icon = 0x7f0a06ea;
    public final static int search_plate = 0x7f0a06f1;
    public final static int search_src_text = 0x7f0a0706;
    public final static int search_voice_btn = 0x7f0a0711;
    public final static int second_progress = 0x7f0a0719;
    public final static int select_dialog_listview = 0x7f0a0723;
    public final static int selected = 0x7f0a0728;
    public final static int sep_line = 0x7f0a072a;
    public final static int shape_imagetxt = 0x7f0a0747;
    public final static int shortcut = 0x7f0a0752;
    public final static int smallLabel = 0x7f0a0763;
    public final static int small_poster_gallery = 0x7f0a0764;
    public final static int small_poster_iamge = 0x7f0a0765;
    public final static int small_poster_layout = 0x7f0a0766;
    public final static int snackbar_action = 0x7f0a0767;
    public final static int snackbar_text = 0x7f0a0768;
    public final static int software = 0x7f0a076b;
    public final static int spacer = 0x7f0a0770;
    public final static int splash = 0x7f0a0772;
    public final static int split_action_bar = 0x7f0a0773;
    public final static int src_atop = 0x7f0a0775;
    public final static int src_in = 0x7f0a0776;
    public final static int src_over = 0x7f0a0777;
    public final static int start = 0x7f0a0779;
    public final static int stretch = 0x7f0a079c;
    public final static int subject_image = 0x7f0a07a8;
    public final static int submenuarrow = 0x7f0a07b1;
    public final static int submit_area = 0x7f0a07b2;
    public final static int tabMode = 0x7f0a07c0;
    public final static int tag_accessibility_actions = 0x7f0a07c5;
    public final static int tag_accessibility_clickable_spans = 0x7f0a07c6;
    public final static int tag_accessibility_heading = 0x7f0a07c7;
    public final static int tag_accessibility_pane_title = 0x7f0a07c8;
    public final static int tag_screen_reader_focusable = 0x7f0a07c9;
    public final static int tag_transition_group = 0x7f0a07ca;
    public final static int tag_unhandled_key_event_manager = 0x7f0a07cb;
    public final static int tag_unhandled_key_listeners = 0x7f0a07cc;
    /**
     * "text2" comes before "textSpacerNoButtons" because '2' (50) is lower than 'S' (83). All the
     * textView_ names come after textSpacerNoTitle because 'V' is higher than 'S'.
     */
    public final static int text = 0x7f0a07d3;
    public final static int text2 = 0x7f0a07d4;
    public final static int textSpacerNoButtons = 0x7f0a07d5;
    public final static int textSpacerNoTitle = 0x7f0a07d6;
    public final static int textView_day = 0x7f0a07df;
    public final static int textView_day_new = 0x7f0a07e0;
    public final static int textView_mouth_new = 0x7f0a07e3;
    public final static int textView_program_name = 0x7f0a07e7;
    public final static int textView_week = 0x7f0a07ea;
    public final static int textView_week_new = 0x7f0a07eb;
    /**
     * "text_input_password_toggle" comes before "textinput_counter" because '_' is lower than 'i'.
     * The values jump here from 0x7f0a07ef to 0x7f0a0836, leaving the widest gap in this part of
     * the list.
     */
    public final static int text_input_password_toggle = 0x7f0a07ef;
    public final static int textinput_counter = 0x7f0a0836;
    public final static int textinput_error = 0x7f0a0837;
    public final static int textinput_helper_text = 0x7f0a0838;
    public final static int textview_forget_password = 0x7f0a0846;
    public final static int textview_loading = 0x7f0a084e;
    public final static int textview_posterlist_item_rank = 0x7f0a085c;
    public final static int textview_posterlist_verical_rate = 0x7f0a085e;
    public final static int textview_pull_to_refresh_header_hint_text = 0x7f0a0862;
    /**
     * Each field is a constant expression, so it can be used as a case label in a switch
     * statement. Two equal labels in one switch will not compile. Because the values here strictly
     * rise, any set of these fields used together as labels stays distinct.
     */
    public final static int time = 0x7f0a0888;
    public final static int title = 0x7f0a088e;
    public final static int titleDividerNoCustom = 0x7f0a088f;
    public final static int title_template = 0x7f0a0896;
    public final static int toast_layout = 0x7f0a089b;
    public final static int top = 0x7f0a089f;
    public final static int topPanel = 0x7f0a08a0;
    public final static int top_pick_listView = 0x7f0a08a5;
    public final static int touch_outside = 0x7f0a08ac;
    public final static int transition_current_scene = 0x7f0a08b0;
    public final static int transition_layout_save = 0x7f0a08b1;
    public final static int transition_position = 0x7f0a08b2;
    public final static int transition_scene_layoutid_cache = 0x7f0a08b3;
    public final static int transition_transform = 0x7f0a08b4;
    public final static int tv_duration = 0x7f0a08b9;
    public final static int type_home = 0x7f0a08e8;
    public final static int type_normal = 0x7f0a08e9;
    public final static int unchecked = 0x7f0a08ef;
    public final static int uniform = 0x7f0a08f0;
    public final static int unlabeled = 0x7f0a08f1;
    public final static int up = 0x7f0a08f2;
    public final static int view_offset_helper = 0x7f0a0908;
    public final static int visible = 0x7f0a0924;
    public final static int vod_detail_recommend_layout = 0x7f0a0929;
    /**
     * The last field by name also has the highest value, 0x7f0a095b. A new name that sorts after
     * "wrap_content" would need a value above this one to keep both orders in step.
     */
    public final static int wrap_content = 0x7f0a095b;

}
