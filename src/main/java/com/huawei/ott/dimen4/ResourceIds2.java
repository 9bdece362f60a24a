/*
 * Gives fixed int values names, so other code can use these names instead of the raw numbers. Each
 * field is a static final int set from a literal, which makes it a compile-time constant. The
 * compiler copies its value into every class that reads it, and the field can serve as a case
 * label in a switch. The class keeps no mutable state and declares no methods, so nothing needs to
 * be called or set up in any order before the values are read.
 */
package com.huawei.ott.dimen4;

/**
 * Being final, the class cannot be extended, so no subclass can declare same-named fields that
 * would hide these. Every value declared here differs from every other, and all lie between
 * 2131361799 and 2131364187, well inside the positive int range. Because of that, any set of these
 * names can share one switch without a duplicate-label compile error. A new field should keep its
 * value distinct from all the others, or a switch that lists both names will stop compiling.
 */
public final class ResourceIds2 {

    /**
     * Callers compiled against this class carry a copy of each value they read. If ItemMenuViewTag
     * were changed from 2131361799 to another number, a class compiled earlier would still use
     * 2131361799 until it is recompiled too. Any change to a value here therefore means rebuilding
     * every class that refers to it.
     */
    public static final int ItemMenuViewTag = 2131361799;
    /**
     * The six fields from TAGPOSTER1_FRAME to TAGPOSTER3_NAME happen to run from 2131361804 to
     * 2131361809 with no gaps. ItemMenuViewTag just above is 2131361799, though, so the numbers
     * 2131361800 to 2131361803 have no field. Values are not packed densely across the class, so
     * code should name each constant rather than reach one by adding an offset to another.
     */
    public static final int TAGPOSTER1_FRAME = 2131361804;
    public static final int TAGPOSTER1_ICON = 2131361805;
    public static final int TAGPOSTER1_NAME = 2131361806;
    public static final int TAGPOSTER3_ICON = 2131361807;
    public static final int TAGPOSTER3_INTRODUCE = 2131361808;
    public static final int TAGPOSTER3_NAME = 2131361809;
    public static final int accessibility_action_clickable_span = 2131361810;
    /**
     * The 32 custom action fields cover the unbroken run 2131361811 to 2131361842, but their
     * values follow the text order of the suffixes rather than their numeric order: 0, 1, 10 to
     * 19, 2, 20 to 29, 3, 30, 31, then 4 to 9. For example, accessibility_custom_action_0 plus 2
     * gives 2131361813, which is accessibility_custom_action_10, not _2; _2 is 2131361823, one
     * above _19 at 2131361822. Code that maps an index N to one of these fields needs an explicit
     * lookup by name instead of base plus N.
     */
    public static final int accessibility_custom_action_0 = 2131361811;
    public static final int accessibility_custom_action_1 = 2131361812;
    public static final int accessibility_custom_action_10 = 2131361813;
    public static final int accessibility_custom_action_11 = 2131361814;
    public static final int accessibility_custom_action_12 = 2131361815;
    public static final int accessibility_custom_action_13 = 2131361816;
    public static final int accessibility_custom_action_14 = 2131361817;
    public static final int accessibility_custom_action_15 = 2131361818;
    public static final int accessibility_custom_action_16 = 2131361819;
    public static final int accessibility_custom_action_17 = 2131361820;
    public static final int accessibility_custom_action_18 = 2131361821;
    public static final int accessibility_custom_action_19 = 2131361822;
    public static final int accessibility_custom_action_2 = 2131361823;
    public static final int accessibility_custom_action_20 = 2131361824;
    public static final int accessibility_custom_action_21 = 2131361825;
    public static final int accessibility_custom_action_22 = 2131361826;
    public static final int accessibility_custom_action_23 = 2131361827;
    public static final int accessibility_custom_action_24 = 2131361828;
    public static final int accessibility_custom_action_25 = 2131361829;
    public static final int accessibility_custom_action_26 = 2131361830;
    public static final int accessibility_custom_action_27 = 2131361831;
    public static final int accessibility_custom_action_28 = 2131361832;
    public static final int accessibility_custom_action_29 = 2131361833;
    public static final int accessibility_custom_action_3 = 2131361834;
    public static final int accessibility_custom_action_30 = 2131361835;
    public static final int accessibility_custom_action_31 = 2131361836;
    public static final int accessibility_custom_action_4 = 2131361837;
    public static final int accessibility_custom_action_5 = 2131361838;
    public static final int accessibility_custom_action_6 = 2131361839;
    public static final int accessibility_custom_action_7 = 2131361840;
    public static final int accessibility_custom_action_8 = 2131361841;
    public static final int accessibility_custom_action_9 = 2131361842;
    /**
     * From action_bar at 2131361848 through actions at 2131361865 the eighteen values are
     * consecutive. Before action_bar, the numbers 2131361843 to 2131361847 have no field here.
     * After actions, the next value, activity_chooser_view_content, jumps to 2131361869. A range
     * test would only line up with named fields inside such a run, and nothing in the class keeps
     * a run unbroken when fields are added or removed.
     */
    public static final int action_bar = 2131361848;
    public static final int action_bar_activity_content = 2131361849;
    public static final int action_bar_container = 2131361850;
    public static final int action_bar_root = 2131361851;
    public static final int action_bar_spinner = 2131361852;
    public static final int action_bar_subtitle = 2131361853;
    public static final int action_bar_title = 2131361854;
    public static final int action_container = 2131361855;
    public static final int action_context_bar = 2131361856;
    public static final int action_divider = 2131361857;
    public static final int action_image = 2131361858;
    public static final int action_menu_divider = 2131361859;
    public static final int action_menu_presenter = 2131361860;
    public static final int action_mode_bar = 2131361861;
    public static final int action_mode_bar_stub = 2131361862;
    public static final int action_mode_close_button = 2131361863;
    public static final int action_text = 2131361864;
    public static final int actions = 2131361865;
    public static final int activity_chooser_view_content = 2131361869;
    public static final int add = 2131361880;
    public static final int ads_banner_creator = 2131361888;
    public static final int ads_banner_episode = 2131361889;
    public static final int ads_banner_image = 2131361890;
    public static final int ads_banner_name = 2131361892;
    public static final int ads_banner_stars = 2131361893;
    public static final int alertTitle = 2131361896;
    public static final int async = 2131361908;
    public static final int auto = 2131361912;
    public static final int automatic = 2131361918;
    public static final int between_btn_line = 2131361942;
    public static final int blocking = 2131361950;
    public static final int both = 2131361952;
    public static final int bottom = 2131361953;
    public static final int bottom_line = 2131361958;
    public static final int bottom_line_ch = 2131361959;
    public static final int bottom_line_new = 2131361960;
    public static final int bottom_line_of_tab = 2131361961;
    public static final int bottomline = 2131361963;
    public static final int btn_skip = 2131361972;
    public static final int buttonPanel = 2131361976;
    public static final int cancel_button = 2131361999;
    public static final int category_icon = 2131362028;
    public static final int category_name = 2131362031;
    public static final int center = 2131362034;
    public static final int checkbox = 2131362066;
    public static final int checked = 2131362067;
    public static final int choice = 2131362068;
    public static final int chronometer = 2131362071;
    public static final int container = 2131362102;
    public static final int content = 2131362110;
    public static final int contentPanel = 2131362111;
    public static final int coordinator = 2131362114;
    public static final int custom = 2131362120;
    public static final int customPanel = 2131362121;
    public static final int decor_content_parent = 2131362124;
    public static final int default_activity_button = 2131362125;
    public static final int design_bottom_sheet = 2131362129;
    public static final int design_menu_item_action_area = 2131362130;
    public static final int design_menu_item_action_area_stub = 2131362131;
    public static final int design_menu_item_text = 2131362132;
    public static final int design_navigation_view = 2131362133;
    public static final int dialog_bottom_layout = 2131362149;
    public static final int dialog_bottom_linearlayout = 2131362150;
    public static final int dialog_button = 2131362151;
    public static final int dialog_button_layout = 2131362152;
    public static final int dialog_content = 2131362153;
    public static final int dialog_layout = 2131362154;
    public static final int dismiss = 2131362164;
    public static final int divider_line = 2131362167;
    public static final int edit_query = 2131362216;
    public static final int edit_text = 2131362220;
    public static final int end = 2131362232;
    public static final int everyone_listView = 2131362254;
    public static final int expand_activities_button = 2131362257;
    public static final int expanded_menu = 2131362259;
    public static final int extra_info_layout = 2131362265;
    public static final int fill = 2131362281;
    public static final int filled = 2131362284;
    public static final int fixed = 2131362295;
    public static final int forever = 2131362305;
    public static final int ghost_view = 2131362335;
    public static final int glide_custom_view_target_tag = 2131362336;
    public static final int group_divider = 2131362349;
    public static final int guide_dots = 2131362353;
    public static final int guide_enter = 2131362354;
    public static final int guide_layout = 2131362355;
    public static final int guide_view_pager = 2131362356;
    public static final int hardware = 2131362358;
    public static final int home = 2131362373;
    public static final int hor_relative_layout = 2131362378;
    public static final int hot_tv_listView = 2131362394;
    public static final int icon = 2131362398;
    public static final int icon_group = 2131362399;
    public static final int image = 2131362406;
    public static final int imageView_record = 2131362421;
    public static final int imageView_reminder = 2131362422;
    public static final int image_ch = 2131362428;
    public static final int image_view_lock = 2131362462;
    public static final int imageview_left = 2131362550;
    public static final int imageview_left_shadow = 2131362552;
    public static final int imageview_pull_to_refresh_header_hint_arrow = 2131362562;
    public static final int imageview_pull_to_refresh_header_logo = 2131362563;
    public static final int imageview_right = 2131362569;
    public static final int imageview_right_shadow = 2131362570;
    public static final int info = 2131362597;
    public static final int italic = 2131362605;
    public static final int item_name = 2131362612;
    public static final int item_touch_helper_previous_elevation = 2131362622;
    public static final int items_layout = 2131362623;
    public static final int iv_animation = 2131362625;
    public static final int iv_show = 2131362632;
    public static final int labeled = 2131362635;
    public static final int largeLabel = 2131362640;
    public static final int layout_action = 2131362642;
    public static final int layout_container = 2131362656;
    public static final int layout_copyright = 2131362658;
    public static final int layout_for_pull_to_refresh = 2131362666;
    public static final int layout_for_refreshing = 2131362667;
    public static final int layout_for_release_to_refresh = 2131362668;
    public static final int layout_progress_dialog = 2131362699;
    public static final int layout_stateBar = 2131362712;
    public static final int left = 2131362733;
    public static final int line1 = 2131362749;
    public static final int line3 = 2131362751;
    public static final int linear_day_new = 2131362752;
    public static final int listMode = 2131362776;
    public static final int list_item = 2131362780;
    public static final int lottie_layer_name = 2131362832;
    public static final int masked = 2131362844;
    public static final int message = 2131362849;
    public static final int mini = 2131362868;
    /**
     * These two fields take the adjacent values 2131362943 and 2131362944. The next field,
     * multiply, is 2131362950, so the values in between belong to no name in this class.
     */
    public static final int mtrl_child_content_container = 2131362943;
    public static final int mtrl_internal_children_alpha_tag = 2131362944;
    public static final int multiply = 2131362950;
    public static final int navigation_header_container = 2131363021;
    public static final int negativeButton = 2131363022;
    public static final int no_data_layout = 2131363036;
    public static final int no_data_text_img = 2131363037;
    public static final int nomal_guide = 2131363045;
    public static final int none = 2131363046;
    public static final int normal = 2131363047;
    public static final int notification_background = 2131363050;
    public static final int notification_main_column = 2131363053;
    public static final int notification_main_column_container = 2131363054;
    public static final int off = 2131363058;
    public static final int ok_button = 2131363059;
    public static final int on = 2131363061;
    public static final int outline = 2131363065;
    public static final int parallax = 2131363094;
    public static final int parentPanel = 2131363095;
    public static final int parent_matrix = 2131363097;
    public static final int password_layout = 2131363099;
    public static final int pb_loading = 2131363103;
    public static final int pin = 2131363111;
    public static final int point_gridview = 2131363151;
    public static final int point_layout = 2131363152;
    public static final int positiveButton = 2131363154;
    public static final int poster_gallery = 2131363158;
    public static final int poster_selected_image = 2131363168;
    public static final int progress = 2131363248;
    public static final int progress_circular = 2131363252;
    public static final int progress_horizontal = 2131363253;
    public static final int progressbar_pull_to_refresh_header_loading = 2131363260;
    public static final int progressbar_pull_to_refresh_loading = 2131363261;
    public static final int progressbar_release_to_refresh_loading = 2131363263;
    public static final int pull_to_load_footer_content = 2131363266;
    public static final int pull_to_load_footer_hint_textview = 2131363267;
    public static final int pull_to_load_footer_progressbar = 2131363268;
    public static final int radio = 2131363288;
    public static final int relativelayout_pull_down_to_refresh_hint = 2131363447;
    public static final int relativelayout_pull_to_refresh_loading_more = 2131363448;
    public static final int relativelayout_release_to_refresh_hint = 2131363449;
    public static final int restart = 2131363464;
    public static final int reveal = 2131363466;
    public static final int reverse = 2131363467;
    public static final int right = 2131363469;
    public static final int right_icon = 2131363475;
    public static final int right_side = 2131363480;
    public static final int rightline = 2131363482;
    public static final int save_image_matrix = 2131363490;
    public static final int save_non_transition_alpha = 2131363491;
    public static final int save_scale_type = 2131363492;
    public static final int screen = 2131363497;
    /**
     * The fields are not declared in value order here. scroll_indicator comes first but holds
     * 2131363505, above scrollIndicatorDown at 2131363500 and scroll_bars_container at 2131363503,
     * and 2131363504 has no field at all. Code that walks these fields in the order written cannot
     * assume the values rise.
     */
    public static final int scroll_indicator = 2131363505;
    public static final int scrollIndicatorDown = 2131363500;
    public static final int scrollIndicatorUp = 2131363501;
    public static final int scrollView = 2131363502;
    public static final int scroll_bars_container = 2131363503;
    public static final int scrollable = 2131363508;
    public static final int scrollview = 2131363509;
    public static final int search_badge = 2131363519;
    public static final int search_bar = 2131363520;
    public static final int search_button = 2131363521;
    public static final int search_close_btn = 2131363531;
    public static final int search_edit_frame = 2131363537;
    public static final int search_go_btn = 2131363538;
    public static final int search_mag_icon = 2131363562;
    public static final int search_plate = 2131363569;
    public static final int search_src_text = 2131363590;
    public static final int search_voice_btn = 2131363601;
    public static final int second_progress = 2131363609;
    public static final int select_dialog_listview = 2131363619;
    public static final int selected = 2131363624;
    public static final int sep_line = 2131363626;
    public static final int shortcut = 2131363666;
    public static final int smallLabel = 2131363683;
    public static final int small_poster_gallery = 2131363684;
    public static final int small_poster_iamge = 2131363685;
    public static final int small_poster_layout = 2131363686;
    public static final int snackbar_action = 2131363687;
    public static final int snackbar_text = 2131363688;
    public static final int software = 2131363691;
    public static final int spacer = 2131363696;
    public static final int splash = 2131363698;
    public static final int split_action_bar = 2131363699;
    public static final int src_atop = 2131363701;
    public static final int src_in = 2131363702;
    public static final int src_over = 2131363703;
    public static final int start = 2131363705;
    public static final int stretch = 2131363740;
    public static final int submenuarrow = 2131363761;
    public static final int submit_area = 2131363762;
    public static final int tabMode = 2131363776;
    /**
     * The eight tag_ fields take the consecutive values 2131363781 to 2131363788. Like the other
     * constants, each one is a plain int with no link between name and number beyond what is
     * written here.
     */
    public static final int tag_accessibility_actions = 2131363781;
    public static final int tag_accessibility_clickable_spans = 2131363782;
    public static final int tag_accessibility_heading = 2131363783;
    public static final int tag_accessibility_pane_title = 2131363784;
    public static final int tag_screen_reader_focusable = 2131363785;
    public static final int tag_transition_group = 2131363786;
    public static final int tag_unhandled_key_event_manager = 2131363787;
    public static final int tag_unhandled_key_listeners = 2131363788;
    public static final int text = 2131363795;
    public static final int text2 = 2131363796;
    public static final int textSpacerNoButtons = 2131363797;
    public static final int textSpacerNoTitle = 2131363798;
    public static final int textView_day = 2131363807;
    public static final int textView_day_new = 2131363808;
    public static final int textView_mouth_new = 2131363811;
    public static final int textView_program_name = 2131363815;
    public static final int textView_week = 2131363818;
    public static final int textView_week_new = 2131363819;
    public static final int text_input_password_toggle = 2131363823;
    public static final int textinput_counter = 2131363894;
    public static final int textinput_error = 2131363895;
    public static final int textinput_helper_text = 2131363896;
    public static final int textview_forget_password = 2131363910;
    public static final int textview_loading = 2131363918;
    public static final int textview_pull_to_refresh_header_hint_text = 2131363938;
    public static final int time = 2131363976;

    /**
     * From here down, the values keep rising with the order of declaration: title at 2131363982,
     * then titleDividerNoCustom one higher at 2131363983, then title_template jumping to
     * 2131363990.
     */
    public static final int title = 2131363982;
    public static final int titleDividerNoCustom = 2131363983;
    public static final int title_template = 2131363990;
    public static final int toast_layout = 2131363995;
    public static final int top = 2131363999;
    public static final int topPanel = 2131364000;
    public static final int top_pick_listView = 2131364005;
    public static final int touch_outside = 2131364012;
    /**
     * The five transition_ fields run unbroken from 2131364016 to 2131364020, and tv_duration
     * follows at 2131364025.
     */
    public static final int transition_current_scene = 2131364016;
    public static final int transition_layout_save = 2131364017;
    public static final int transition_position = 2131364018;
    public static final int transition_scene_layoutid_cache = 2131364019;
    public static final int transition_transform = 2131364020;
    public static final int tv_duration = 2131364025;
    /**
     * unchecked, uniform, unlabeled and up sit at 2131364079 to 2131364082 in a row, well after
     * tv_duration at 2131364025.
     */
    public static final int unchecked = 2131364079;
    public static final int uniform = 2131364080;
    public static final int unlabeled = 2131364081;
    public static final int up = 2131364082;
    public static final int view_offset_helper = 2131364104;

    public static final int visible = 2131364132;
    /**
     * wrap_content holds the largest value in the class, 2131364187, and visible just above it
     * holds 2131364132. A new field given a value past these still has to differ from every
     * existing one to keep switches over these names compiling.
     */
    public static final int wrap_content = 2131364187;
}
