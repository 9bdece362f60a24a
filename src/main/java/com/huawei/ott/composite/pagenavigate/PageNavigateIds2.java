/*
 * Holds a flat table of named int constants that other code can refer to by name instead of by
 * number, all sharing the upper half 0x7f0a. The class has no methods and no instance state. Every
 * member is public static final with a literal initializer, so each is a compile-time constant
 * that the Java compiler copies into the classes that read it. The values are all distinct and
 * rise strictly in the order the fields appear. That order is a plain character sort of the names,
 * with capitalized names first. Nothing is computed at run time, so reading a field has no side
 * effects and needs no call order.
 */
package com.huawei.ott.composite.pagenavigate;

/**
 * Description: For ids, <br>
 */
public final class PageNavigateIds2 {
    /**
     * ItemMenuViewTag holds the smallest value in the table, 0x7f0a0007. It leads because capital
     * letters sort before lowercase ones, and the capitalized names below it take larger values in
     * that same sorted order.
     */
    public static final int ItemMenuViewTag = 0x7f0a0007;
    /**
     * The TAGPOSTER1 and TAGPOSTER3 constants run from 0x7f0a000c to 0x7f0a0011 without a gap,
     * ordered by full name. TAGPOSTER1_NAME (0x7f0a000e) therefore sits directly below
     * TAGPOSTER3_ICON (0x7f0a000f), and no value can be worked out from the digit in the name.
     */
    public static final int TAGPOSTER1_FRAME = 0x7f0a000c;
    public static final int TAGPOSTER1_ICON = 0x7f0a000d;
    public static final int TAGPOSTER1_NAME = 0x7f0a000e;
    public static final int TAGPOSTER3_ICON = 0x7f0a000f;
    public static final int TAGPOSTER3_INTRODUCE = 0x7f0a0010;
    public static final int TAGPOSTER3_NAME = 0x7f0a0011;
    /**
     * accessibility_action_clickable_span and the thirty-two accessibility_custom_action constants
     * form one unbroken block from 0x7f0a0012 to 0x7f0a0032.
     */
    public static final int accessibility_action_clickable_span = 0x7f0a0012;
    /**
     * The numeric suffix is not an offset. Names sort as text, so _10 through _19 come right after
     * _1, then _2, then _20 through _29. To get action n, pick the field by name and never compute
     * a base plus n: _10 is 0x7f0a0015, while _2 is 0x7f0a001f.
     */
    public static final int accessibility_custom_action_0 = 0x7f0a0013;
    public static final int accessibility_custom_action_1 = 0x7f0a0014;
    public static final int accessibility_custom_action_10 = 0x7f0a0015;
    public static final int accessibility_custom_action_11 = 0x7f0a0016;
    public static final int accessibility_custom_action_12 = 0x7f0a0017;
    public static final int accessibility_custom_action_13 = 0x7f0a0018;
    public static final int accessibility_custom_action_14 = 0x7f0a0019;
    public static final int accessibility_custom_action_15 = 0x7f0a001a;
    public static final int accessibility_custom_action_16 = 0x7f0a001b;
    public static final int accessibility_custom_action_17 = 0x7f0a001c;
    public static final int accessibility_custom_action_18 = 0x7f0a001d;
    public static final int accessibility_custom_action_19 = 0x7f0a001e;
    public static final int accessibility_custom_action_2 = 0x7f0a001f;
    public static final int accessibility_custom_action_20 = 0x7f0a0020;
    /**
     * _21 is 0x7f0a0021 only because _20 through _29 happen to land on matching hexadecimal digits
     * in the sort. The same does not hold for the others, such as _3 at 0x7f0a002a.
     */
    public static final int accessibility_custom_action_21 = 0x7f0a0021;
    public static final int accessibility_custom_action_22 = 0x7f0a0022;
    public static final int accessibility_custom_action_23 = 0x7f0a0023;
    public static final int accessibility_custom_action_24 = 0x7f0a0024;
    public static final int accessibility_custom_action_25 = 0x7f0a0025;
    public static final int accessibility_custom_action_26 = 0x7f0a0026;
    public static final int accessibility_custom_action_27 = 0x7f0a0027;
    public static final int accessibility_custom_action_28 = 0x7f0a0028;
    public static final int accessibility_custom_action_29 = 0x7f0a0029;
    public static final int accessibility_custom_action_3 = 0x7f0a002a;
    public static final int accessibility_custom_action_30 = 0x7f0a002b;
    public static final int accessibility_custom_action_31 = 0x7f0a002c;
    public static final int accessibility_custom_action_4 = 0x7f0a002d;
    public static final int accessibility_custom_action_5 = 0x7f0a002e;
    public static final int accessibility_custom_action_6 = 0x7f0a002f;
    public static final int accessibility_custom_action_7 = 0x7f0a0030;
    public static final int accessibility_custom_action_8 = 0x7f0a0031;
    /**
     * _9 closes the accessibility block at 0x7f0a0032, and the next field starts at 0x7f0a0038.
     * The table as a whole is not packed without gaps, so neighbouring fields cannot be assumed to
     * differ by one.
     */
    public static final int accessibility_custom_action_9 = 0x7f0a0032;
    /**
     * The action_ names run contiguously from 0x7f0a0038 to 0x7f0a0049. action_bar sorts ahead of
     * actions because the underscore character comes before the letter s.
     */
    public static final int action_bar = 0x7f0a0038;
    public static final int action_bar_activity_content = 0x7f0a0039;
    public static final int action_bar_container = 0x7f0a003a;
    public static final int action_bar_root = 0x7f0a003b;
    public static final int action_bar_spinner = 0x7f0a003c;
    public static final int action_bar_subtitle = 0x7f0a003d;
    public static final int action_bar_title = 0x7f0a003e;
    public static final int action_container = 0x7f0a003f;
    public static final int action_context_bar = 0x7f0a0040;
    public static final int action_divider = 0x7f0a0041;
    public static final int action_image = 0x7f0a0042;
    public static final int action_menu_divider = 0x7f0a0043;
    public static final int action_menu_presenter = 0x7f0a0044;
    public static final int action_mode_bar = 0x7f0a0045;
    public static final int action_mode_bar_stub = 0x7f0a0046;
    public static final int action_mode_close_button = 0x7f0a0047;
    public static final int action_text = 0x7f0a0048;
    public static final int actions = 0x7f0a0049;
    public static final int activity_chooser_view_content = 0x7f0a004d;
    public static final int add = 0x7f0a0058;
    /**
     * The ads_banner_ values skip 0x7f0a0063 between ads_banner_image and ads_banner_name. So even
     * within one name group, consecutive fields may differ by more than one.
     */
    public static final int ads_banner_creator = 0x7f0a0060;
    public static final int ads_banner_episode = 0x7f0a0061;
    public static final int ads_banner_image = 0x7f0a0062;
    public static final int ads_banner_name = 0x7f0a0064;
    public static final int ads_banner_stars = 0x7f0a0065;
    public static final int alertTitle = 0x7f0a0068;
    public static final int async = 0x7f0a0074;
    public static final int auto = 0x7f0a0078;
    public static final int automatic = 0x7f0a007e;
    public static final int between_btn_line = 0x7f0a0096;
    public static final int blocking = 0x7f0a009e;
    public static final int both = 0x7f0a00a0;
    public static final int bottom = 0x7f0a00a1;
    /**
     * bottom_line_of_tab sorts before bottomline because underscore comes before lowercase
     * letters. The two names differ only in that character yet carry different values, 0x7f0a00a9
     * and 0x7f0a00ab.
     */
    public static final int bottom_line = 0x7f0a00a6;
    public static final int bottom_line_ch = 0x7f0a00a7;
    public static final int bottom_line_new = 0x7f0a00a8;
    public static final int bottom_line_of_tab = 0x7f0a00a9;
    public static final int bottomline = 0x7f0a00ab;
    public static final int btn_skip = 0x7f0a00b4;
    public static final int buttonPanel = 0x7f0a00b8;
    public static final int cancel_button = 0x7f0a00cf;
    public static final int category_icon = 0x7f0a00ec;
    public static final int category_name = 0x7f0a00ef;
    public static final int center = 0x7f0a00f2;
    public static final int checkbox = 0x7f0a0112;
    public static final int checked = 0x7f0a0113;
    public static final int choice = 0x7f0a0114;
    public static final int chronometer = 0x7f0a0117;
    public static final int container = 0x7f0a0136;
    /**
     * content (0x7f0a013e) and contentPanel (0x7f0a013f) are adjacent because, when one name is a
     * prefix of another, the shorter name sorts first.
     */
    public static final int content = 0x7f0a013e;
    public static final int contentPanel = 0x7f0a013f;
    public static final int coordinator = 0x7f0a0142;
    public static final int custom = 0x7f0a0148;
    public static final int customPanel = 0x7f0a0149;
    public static final int decor_content_parent = 0x7f0a014c;
    public static final int default_activity_button = 0x7f0a014d;
    public static final int default_search_text = 0x7f0a0150;
    public static final int design_bottom_sheet = 0x7f0a0151;
    public static final int design_menu_item_action_area = 0x7f0a0152;
    public static final int design_menu_item_action_area_stub = 0x7f0a0153;
    public static final int design_menu_item_text = 0x7f0a0154;
    public static final int design_navigation_view = 0x7f0a0155;
    /**
     * The six dialog_ constants are consecutive, 0x7f0a0165 through 0x7f0a016a.
     */
    public static final int dialog_bottom_layout = 0x7f0a0165;
    public static final int dialog_bottom_linearlayout = 0x7f0a0166;
    public static final int dialog_button = 0x7f0a0167;
    public static final int dialog_button_layout = 0x7f0a0168;
    public static final int dialog_content = 0x7f0a0169;
    public static final int dialog_layout = 0x7f0a016a;
    public static final int dismiss = 0x7f0a0174;
    public static final int divider_line = 0x7f0a0177;
    public static final int edit_query = 0x7f0a01a8;
    public static final int edit_text = 0x7f0a01ac;
    public static final int end = 0x7f0a01b8;
    public static final int everyone_listView = 0x7f0a01ce;
    public static final int expand_activities_button = 0x7f0a01d1;
    public static final int expanded_menu = 0x7f0a01d3;
    public static final int extra_info_layout = 0x7f0a01d9;
    public static final int fill = 0x7f0a01e9;
    public static final int filled = 0x7f0a01ec;
    public static final int fixed = 0x7f0a01f7;
    public static final int forever = 0x7f0a0201;
    public static final int ghost_view = 0x7f0a021f;
    public static final int glide_custom_view_target_tag = 0x7f0a0220;
    public static final int group_divider = 0x7f0a022d;
    public static final int guide_dots = 0x7f0a0231;
    public static final int guide_enter = 0x7f0a0232;
    public static final int guide_layout = 0x7f0a0233;
    public static final int guide_view_pager = 0x7f0a0234;
    public static final int hardware = 0x7f0a0236;
    public static final int home = 0x7f0a0245;
    /**
     * home_search_view_hint_layout and home_search_view_layout are ordered by the letter after
     * view_, so the hint layout gets the lower value, 0x7f0a0248.
     */
    public static final int home_search_view_hint_layout = 0x7f0a0248;
    public static final int home_search_view_layout = 0x7f0a0249;
    public static final int hor_relative_layout = 0x7f0a024a;
    public static final int hot_tv_listView = 0x7f0a025a;
    public static final int icon = 0x7f0a025e;
    public static final int icon_group = 0x7f0a025f;
    public static final int image = 0x7f0a0266;
    public static final int imageView_record = 0x7f0a0275;
    public static final int imageView_reminder = 0x7f0a0276;
    public static final int image_ch = 0x7f0a027c;
    public static final int image_view_lock = 0x7f0a029e;
    public static final int imageview_left = 0x7f0a02f6;
    public static final int imageview_left_shadow = 0x7f0a02f8;
    /**
     * The pull_to_refresh entries are scattered by the name sort rather than grouped together. The
     * header arrow and logo sit at 0x7f0a0302 and 0x7f0a0303, while the matching layout_,
     * progressbar_ and relativelayout_ entries appear much later in the table.
     */
    public static final int imageview_pull_to_refresh_header_hint_arrow = 0x7f0a0302;
    public static final int imageview_pull_to_refresh_header_logo = 0x7f0a0303;
    public static final int imageview_right = 0x7f0a0309;
    public static final int imageview_right_shadow = 0x7f0a030a;
    public static final int info = 0x7f0a0325;
    public static final int italic = 0x7f0a032d;
    public static final int item_name = 0x7f0a0334;
    public static final int item_touch_helper_previous_elevation = 0x7f0a033e;
    public static final int items_layout = 0x7f0a033f;
    public static final int iv_animation = 0x7f0a0341;
    public static final int iv_show = 0x7f0a0348;
    public static final int labeled = 0x7f0a034b;
    public static final int largeLabel = 0x7f0a0350;
    public static final int layout_action = 0x7f0a0352;
    public static final int layout_container = 0x7f0a0360;
    public static final int layout_copyright = 0x7f0a0362;
    /**
     * layout_for_pull_to_refresh, layout_for_refreshing and layout_for_release_to_refresh are
     * consecutive, 0x7f0a036a to 0x7f0a036c.
     */
    public static final int layout_for_pull_to_refresh = 0x7f0a036a;
    public static final int layout_for_refreshing = 0x7f0a036b;
    public static final int layout_for_release_to_refresh = 0x7f0a036c;
    public static final int layout_progress_dialog = 0x7f0a038b;
    public static final int layout_stateBar = 0x7f0a0398;
    public static final int left = 0x7f0a03ad;
    public static final int line1 = 0x7f0a03bd;
    public static final int line3 = 0x7f0a03bf;
    public static final int linear_day_new = 0x7f0a03c0;
    public static final int listMode = 0x7f0a03d8;
    public static final int list_item = 0x7f0a03dc;
    public static final int lottie_layer_name = 0x7f0a0410;
    public static final int masked = 0x7f0a041c;
    public static final int message = 0x7f0a0421;
    public static final int mini = 0x7f0a0434;
    public static final int mtrl_child_content_container = 0x7f0a047f;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0a0480;
    public static final int multiply = 0x7f0a0486;
    public static final int navigation_header_container = 0x7f0a04cd;
    /**
     * Every field is a constant expression and no two values are equal. Any of them, such as
     * negativeButton and positiveButton, can therefore serve as case labels in one switch without
     * a duplicate-label compile error.
     */
    public static final int negativeButton = 0x7f0a04ce;
    public static final int no_data_layout = 0x7f0a04dc;
    public static final int no_data_text_img = 0x7f0a04dd;
    public static final int nomal_guide = 0x7f0a04e5;
    public static final int none = 0x7f0a04e6;
    public static final int normal = 0x7f0a04e7;
    public static final int notification_background = 0x7f0a04ea;
    public static final int notification_main_column = 0x7f0a04ed;
    public static final int notification_main_column_container = 0x7f0a04ee;
    public static final int off = 0x7f0a04f2;
    public static final int ok_button = 0x7f0a04f3;
    public static final int on = 0x7f0a04f5;
    public static final int outline = 0x7f0a04f9;
    /**
     * The fourteen page_navigate_ constants occupy 0x7f0a0505 through 0x7f0a0512 with no gap.
     * Within them, center, left and right sort as plain text, so page_navigate_center_img is the
     * lowest and page_navigate_title_expand_txt the highest.
     */
    public static final int page_navigate_center_img = 0x7f0a0505;
    public static final int page_navigate_center_layout = 0x7f0a0506;
    public static final int page_navigate_center_txt = 0x7f0a0507;
    public static final int page_navigate_layout = 0x7f0a0508;
    public static final int page_navigate_left_img = 0x7f0a0509;
    public static final int page_navigate_left_layout = 0x7f0a050a;
    public static final int page_navigate_left_logo = 0x7f0a050b;
    public static final int page_navigate_left_txt = 0x7f0a050c;
    public static final int page_navigate_right_img = 0x7f0a050d;
    public static final int page_navigate_right_layout = 0x7f0a050e;
    /**
     * page_navigate_right_second_img sorts before page_navigate_right_txt because s precedes t,
     * which gives it 0x7f0a050f, one below the text entry.
     */
    public static final int page_navigate_right_second_img = 0x7f0a050f;
    public static final int page_navigate_right_txt = 0x7f0a0510;
    public static final int page_navigate_title_expand = 0x7f0a0511;
    public static final int page_navigate_title_expand_txt = 0x7f0a0512;
    public static final int parallax = 0x7f0a0516;
    public static final int parentPanel = 0x7f0a0517;
    public static final int parent_matrix = 0x7f0a0519;
    public static final int password_layout = 0x7f0a051b;
    public static final int pb_loading = 0x7f0a051f;
    public static final int pin = 0x7f0a0527;
    public static final int point_gridview = 0x7f0a054f;
    public static final int point_layout = 0x7f0a0550;
    public static final int positiveButton = 0x7f0a0552;
    public static final int poster_gallery = 0x7f0a0556;
    public static final int poster_selected_image = 0x7f0a0560;
    public static final int progress = 0x7f0a05b0;
    public static final int progress_circular = 0x7f0a05b4;
    public static final int progress_horizontal = 0x7f0a05b5;
    /**
     * The three progressbar_ loading constants skip 0x7f0a05be, so
     * progressbar_release_to_refresh_loading is two above progressbar_pull_to_refresh_loading.
     */
    public static final int progressbar_pull_to_refresh_header_loading = 0x7f0a05bc;
    public static final int progressbar_pull_to_refresh_loading = 0x7f0a05bd;
    public static final int progressbar_release_to_refresh_loading = 0x7f0a05bf;
    public static final int pull_to_load_footer_content = 0x7f0a05c2;
    public static final int pull_to_load_footer_hint_textview = 0x7f0a05c3;
    public static final int pull_to_load_footer_progressbar = 0x7f0a05c4;
    public static final int radio = 0x7f0a05d8;
    /**
     * The three relativelayout_ constants are consecutive, 0x7f0a0677 to 0x7f0a0679.
     */
    public static final int relativelayout_pull_down_to_refresh_hint = 0x7f0a0677;
    public static final int relativelayout_pull_to_refresh_loading_more = 0x7f0a0678;
    public static final int relativelayout_release_to_refresh_hint = 0x7f0a0679;
    public static final int restart = 0x7f0a0688;
    public static final int reveal = 0x7f0a068a;
    public static final int reverse = 0x7f0a068b;
    public static final int right = 0x7f0a068d;
    public static final int right_icon = 0x7f0a0693;
    public static final int right_side = 0x7f0a0698;
    public static final int rightline = 0x7f0a069a;
    public static final int save_image_matrix = 0x7f0a06a2;
    public static final int save_non_transition_alpha = 0x7f0a06a3;
    public static final int save_scale_type = 0x7f0a06a4;
    public static final int screen = 0x7f0a06a9;
    /**
     * scrollIndicatorDown and scrollIndicatorUp come before scrollView and scroll_bars_container.
     * Capital letters sort before the underscore, which in turn sorts before lowercase letters.
     */
    public static final int scrollIndicatorDown = 0x7f0a06ac;
    public static final int scrollIndicatorUp = 0x7f0a06ad;
    public static final int scrollView = 0x7f0a06ae;
    public static final int scroll_bars_container = 0x7f0a06af;
    public static final int scroll_indicator = 0x7f0a06b1;
    public static final int scrollable = 0x7f0a06b4;
    /**
     * scrollview and scrollView are separate fields, with values 0x7f0a06b5 and 0x7f0a06ae. Java
     * names are case-sensitive, so typing one for the other compiles without a warning yet refers
     * to a different number.
     */
    public static final int scrollview = 0x7f0a06b5;
    public static final int search_badge = 0x7f0a06bf;
    public static final int search_bar = 0x7f0a06c0;
    public static final int search_button = 0x7f0a06c1;
    public static final int search_close_btn = 0x7f0a06cb;
    public static final int search_edit_frame = 0x7f0a06d1;
    public static final int search_go_btn = 0x7f0a06d2;
    public static final int search_img = 0x7f0a06e6;
    public static final int search_mag_icon = 0x7f0a06ea;
    public static final int search_plate = 0x7f0a06f1;
    public static final int search_src_text = 0x7f0a0706;
    public static final int search_voice_btn = 0x7f0a0711;
    public static final int second_progress = 0x7f0a0719;
    public static final int select_dialog_listview = 0x7f0a0723;
    public static final int selected = 0x7f0a0728;
    public static final int sep_line = 0x7f0a072a;
    public static final int separate_line = 0x7f0a072b;
    public static final int shortcut = 0x7f0a0752;
    public static final int smallLabel = 0x7f0a0763;
    /**
     * The small_poster_ constants are consecutive from 0x7f0a0764 to 0x7f0a0766, and the snackbar_
     * pair continues directly at 0x7f0a0767.
     */
    public static final int small_poster_gallery = 0x7f0a0764;
    public static final int small_poster_iamge = 0x7f0a0765;
    public static final int small_poster_layout = 0x7f0a0766;
    public static final int snackbar_action = 0x7f0a0767;
    public static final int snackbar_text = 0x7f0a0768;
    public static final int software = 0x7f0a076b;
    public static final int spacer = 0x7f0a0770;
    public static final int splash = 0x7f0a0772;
    public static final int split_action_bar = 0x7f0a0773;
    public static final int src_atop = 0x7f0a0775;
    public static final int src_in = 0x7f0a0776;
    public static final int src_over = 0x7f0a0777;
    public static final int start = 0x7f0a0779;
    public static final int stretch = 0x7f0a079c;
    public static final int submenuarrow = 0x7f0a07b1;
    public static final int submit_area = 0x7f0a07b2;
    public static final int tabMode = 0x7f0a07c0;
    /**
     * The tag_ constants are consecutive, 0x7f0a07c5 through 0x7f0a07cc. If any constant here is
     * passed as the key to Android's View.setTag(int, Object), the framework throws
     * IllegalArgumentException for keys whose top byte is below 2. Every value in this class
     * starts with 0x7f, so that check passes.
     */
    public static final int tag_accessibility_actions = 0x7f0a07c5;
    public static final int tag_accessibility_clickable_spans = 0x7f0a07c6;
    public static final int tag_accessibility_heading = 0x7f0a07c7;
    public static final int tag_accessibility_pane_title = 0x7f0a07c8;
    public static final int tag_screen_reader_focusable = 0x7f0a07c9;
    public static final int tag_transition_group = 0x7f0a07ca;
    public static final int tag_unhandled_key_event_manager = 0x7f0a07cb;
    public static final int tag_unhandled_key_listeners = 0x7f0a07cc;
    /**
     * text and text2 are distinct, 0x7f0a07d3 and 0x7f0a07d4, and the two textSpacer entries
     * follow directly at 0x7f0a07d5 and 0x7f0a07d6.
     */
    public static final int text = 0x7f0a07d3;
    public static final int text2 = 0x7f0a07d4;
    public static final int textSpacerNoButtons = 0x7f0a07d5;
    public static final int textSpacerNoTitle = 0x7f0a07d6;
    /**
     * The textView_ names sort before text_input_password_toggle because a capital V precedes the
     * underscore. They are not contiguous: textView_day_new is 0x7f0a07e0, while
     * textView_mouth_new is 0x7f0a07e3.
     */
    public static final int textView_day = 0x7f0a07df;
    public static final int textView_day_new = 0x7f0a07e0;
    public static final int textView_mouth_new = 0x7f0a07e3;
    public static final int textView_program_name = 0x7f0a07e7;
    public static final int textView_week = 0x7f0a07ea;
    public static final int textView_week_new = 0x7f0a07eb;
    public static final int text_input_password_toggle = 0x7f0a07ef;
    public static final int textinput_counter = 0x7f0a0836;
    public static final int textinput_error = 0x7f0a0837;
    public static final int textinput_helper_text = 0x7f0a0838;
    public static final int textview_forget_password = 0x7f0a0846;
    public static final int textview_loading = 0x7f0a084e;
    public static final int textview_pull_to_refresh_header_hint_text = 0x7f0a0862;
    public static final int time = 0x7f0a0888;
    public static final int title = 0x7f0a088e;
    public static final int titleDividerNoCustom = 0x7f0a088f;
    public static final int title_template = 0x7f0a0896;
    public static final int toast_layout = 0x7f0a089b;
    public static final int top = 0x7f0a089f;
    public static final int topPanel = 0x7f0a08a0;
    public static final int top_pick_listView = 0x7f0a08a5;
    public static final int touch_outside = 0x7f0a08ac;
    /**
     * The five transition_ values run from 0x7f0a08b0 through 0x7f0a08b4 in text order, so
     * transition_current_scene is the lowest and transition_transform the highest.
     */
    public static final int transition_current_scene = 0x7f0a08b0;
    public static final int transition_layout_save = 0x7f0a08b1;
    public static final int transition_position = 0x7f0a08b2;
    public static final int transition_scene_layoutid_cache = 0x7f0a08b3;
    public static final int transition_transform = 0x7f0a08b4;
    public static final int tv_duration = 0x7f0a08b9;
    /**
     * type_common through type_expand_title are consecutive from 0x7f0a08e4, but type_search_hint
     * jumps to 0x7f0a08ea.
     */
    public static final int type_common = 0x7f0a08e4;
    public static final int type_custom = 0x7f0a08e5;
    public static final int type_expand_custom = 0x7f0a08e6;
    public static final int type_expand_title = 0x7f0a08e7;
    public static final int type_search_hint = 0x7f0a08ea;
    public static final int unchecked = 0x7f0a08ef;
    public static final int uniform = 0x7f0a08f0;
    public static final int unlabeled = 0x7f0a08f1;
    public static final int up = 0x7f0a08f2;
    public static final int view_offset_helper = 0x7f0a0908;
    public static final int visible = 0x7f0a0924;
    /**
     * wrap_content ends the table with the largest value, 0x7f0a095b. Every value lies between
     * 0x7f0a0007 and this one, so all are positive ints and keep their order under signed
     * comparison.
     */
    public static final int wrap_content = 0x7f0a095b;

}
