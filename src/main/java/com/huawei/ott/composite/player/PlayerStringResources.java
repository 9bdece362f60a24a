/*
 * Gives each string resource name used by the player module a fixed int id, through public static
 * final int fields with no methods and no mutable state. There are two kinds of field. Most get
 * their value where they are declared, which makes them constant variables: each class that reads
 * one has the value fixed into it when that class is compiled. The rest are declared blank and get
 * their value in the static initializer at the end, so other classes read them from this class at
 * run time. No field's value depends on another field, so declaration and assignment order never
 * changes a value.
 */
package com.huawei.ott.composite.player;

/**
 * String resource ids used by the player module.
 */
public final class PlayerStringResources {
    /**
     * The ids from here through abc_toolbar_collapse_description rise by one per field in name
     * order, from 2131755032 to 2131755058. A new entry placed inside this run would need an id
     * that no neighbour already holds.
     */
    public static final int abc_action_bar_home_description = 2131755032;
    public static final int abc_action_bar_up_description = 2131755033;
    public static final int abc_action_menu_overflow_description = 2131755034;
    public static final int abc_action_mode_done = 2131755035;
    public static final int abc_activity_chooser_view_see_all = 2131755036;
    public static final int abc_activitychooserview_choose_application = 2131755037;
    public static final int abc_capital_off = 2131755038;
    public static final int abc_capital_on = 2131755039;
    public static final int abc_menu_alt_shortcut_label = 2131755040;
    public static final int abc_menu_ctrl_shortcut_label = 2131755041;
    public static final int abc_menu_delete_shortcut_label = 2131755042;
    public static final int abc_menu_enter_shortcut_label = 2131755043;
    public static final int abc_menu_function_shortcut_label = 2131755044;
    public static final int abc_menu_meta_shortcut_label = 2131755045;
    public static final int abc_menu_shift_shortcut_label = 2131755046;
    public static final int abc_menu_space_shortcut_label = 2131755047;
    public static final int abc_menu_sym_shortcut_label = 2131755048;
    public static final int abc_prepend_shortcut_label = 2131755049;
    public static final int abc_search_hint = 2131755050;
    public static final int abc_searchview_description_clear = 2131755051;
    public static final int abc_searchview_description_query = 2131755052;
    public static final int abc_searchview_description_search = 2131755053;
    public static final int abc_searchview_description_submit = 2131755054;
    public static final int abc_searchview_description_voice = 2131755055;
    public static final int abc_shareactionprovider_share_with = 2131755056;
    public static final int abc_shareactionprovider_share_with_application = 2131755057;
    public static final int abc_toolbar_collapse_description = 2131755058;
    /**
     * A blank final whose value 2131755069 is set in the static initializer. It is not a constant
     * variable, so it cannot be a case label in a switch or an annotation element value. Other
     * classes read it as a field, which makes this class initialize.
     */
    public static final int add_downloading_failed;
    public static final int all_channels = 2131755093;
    public static final int all_search = 2131755095;
    public static final int app_name = 2131755111;
    public static final int appbar_scrolling_view_behavior = 2131755112;
    public static final int april_month = 2131755114;
    public static final int april_month_full = 2131755115;
    public static final int audio_track = 2131755116;
    public static final int aug_month = 2131755117;
    public static final int aug_month_full = 2131755118;
    public static final int bottom_sheet_behavior = 2131755127;
    public static final int btn_cancel = 2131755129;
    /**
     * btn_cancel just above is a constant (2131755129), but btn_no (2131755131), btn_yes
     * (2131755133) and cancel (2131755139) are blank. A switch with case btn_cancel compiles,
     * while the same switch with case btn_no does not.
     */
    public static final int btn_no;
    public static final int btn_yes;
    public static final int cancel;
    public static final int cast_ad_label = 2131755147;
    public static final int cast_casting_to_device = 2131755148;
    public static final int cast_closed_captions = 2131755149;
    public static final int cast_closed_captions_unavailable = 2131755150;
    public static final int cast_connecting_to_device = 2131755151;
    public static final int cast_disconnect = 2131755152;
    public static final int cast_dynamic_group_name_format = 2131755153;
    public static final int cast_expanded_controller_ad_image_description = 2131755154;
    public static final int cast_expanded_controller_ad_in_progress = 2131755155;
    public static final int cast_expanded_controller_background_image = 2131755156;
    public static final int cast_expanded_controller_live_head_description = 2131755157;
    public static final int cast_expanded_controller_live_stream_indicator = 2131755158;
    public static final int cast_expanded_controller_loading = 2131755159;
    public static final int cast_expanded_controller_skip_ad_label = 2131755160;
    public static final int cast_expanded_controller_skip_ad_text = 2131755161;
    public static final int cast_forward = 2131755162;
    public static final int cast_forward_10 = 2131755163;
    public static final int cast_forward_30 = 2131755164;
    public static final int cast_intro_overlay_button_text = 2131755166;
    public static final int cast_invalid_stream_duration_text = 2131755167;
    public static final int cast_invalid_stream_position_text = 2131755168;
    public static final int cast_live_label = 2131755169;
    public static final int cast_mute = 2131755170;
    /**
     * The kind of field does not follow the id sequence. cast_mute is 2131755170 and
     * cast_notification_connected_message is 2131755172, both set inline, while cast_namespace
     * between them gets 2131755171 from the static initializer.
     */
    public static final int cast_namespace;
    public static final int cast_notification_connected_message = 2131755172;
    public static final int cast_notification_connecting_message = 2131755173;
    public static final int cast_notification_default_channel_name = 2131755174;
    public static final int cast_notification_disconnect = 2131755175;
    public static final int cast_pause = 2131755176;
    public static final int cast_play = 2131755177;
    public static final int cast_rewind = 2131755178;
    public static final int cast_rewind_10 = 2131755179;
    public static final int cast_rewind_30 = 2131755180;
    public static final int cast_seek_bar = 2131755181;
    public static final int cast_skip_next = 2131755182;
    public static final int cast_skip_prev = 2131755183;
    public static final int cast_stop = 2131755184;
    public static final int cast_stop_live_stream = 2131755185;
    public static final int cast_tracks_chooser_dialog_audio = 2131755186;
    public static final int cast_tracks_chooser_dialog_cancel = 2131755187;
    public static final int cast_tracks_chooser_dialog_closed_captions = 2131755188;
    public static final int cast_tracks_chooser_dialog_default_track_name = 2131755189;
    public static final int cast_tracks_chooser_dialog_none = 2131755190;
    public static final int cast_tracks_chooser_dialog_ok = 2131755191;
    public static final int cast_tracks_chooser_dialog_subtitles = 2131755192;
    public static final int cast_unmute = 2131755193;
    /**
     * Both fields are blank and get 2131755200 and 2131755203 in the static initializer. Code that
     * needs either as a switch label has to compare with if statements instead.
     */
    public static final int channel_locked;
    public static final int channel_not_subscribed_android;
    public static final int character_counter_content_description = 2131755209;
    public static final int character_counter_pattern = 2131755210;
    public static final int chromecast_enter_password = 2131755218;
    public static final int chromecast_resume_play = 2131755220;
    public static final int clear_all = 2131755223;
    public static final int close = 2131755227;
    public static final int code_rate_auto;
    /**
     * From here to common_signin_button_text_long the ids rise by one per line, from 2131755235 to
     * 2131755252, all set inline.
     */
    public static final int common_google_play_services_enable_button = 2131755235;
    public static final int common_google_play_services_enable_text = 2131755236;
    public static final int common_google_play_services_enable_title = 2131755237;
    public static final int common_google_play_services_install_button = 2131755238;
    public static final int common_google_play_services_install_text = 2131755239;
    public static final int common_google_play_services_install_title = 2131755240;
    public static final int common_google_play_services_notification_channel_name = 2131755241;
    public static final int common_google_play_services_notification_ticker = 2131755242;
    public static final int common_google_play_services_unknown_issue = 2131755243;
    public static final int common_google_play_services_unsupported_text = 2131755244;
    public static final int common_google_play_services_update_button = 2131755245;
    public static final int common_google_play_services_update_text = 2131755246;
    public static final int common_google_play_services_update_title = 2131755247;
    public static final int common_google_play_services_updating_text = 2131755248;
    public static final int common_google_play_services_wear_update_text = 2131755249;
    public static final int common_open_on_phone = 2131755250;
    public static final int common_signin_button_text = 2131755251;
    public static final int common_signin_button_text_long = 2131755252;
    public static final int confirm_continue_play = 2131755256;
    /**
     * Neighbours of different kinds sit side by side here. connected_to_chromecast (2131755261) is
     * blank, while connecting_to_chromecast (2131755262) is a constant. Changing a field's kind
     * means moving its value between the declaration and the static initializer, never keeping it
     * in both.
     */
    public static final int confirm_use_mobile_network;
    public static final int connected_to_chromecast;
    public static final int connecting_to_chromecast = 2131755262;
    public static final int continue_mobile_network;
    public static final int conversion_in_progress;
    public static final int convert_successfully = 2131755268;
    public static final int copy_link;
    public static final int copy_right = 2131755272;
    public static final int creator = 2131755276;
    /**
     * Blank final, assigned 2131755278 in the static initializer.
     */
    public static final int cutv_fast_forward_not_allowed_toast;
    public static final int date_am = 2131755279;
    public static final int date_pm = 2131755280;
    public static final int dec_month = 2131755287;
    public static final int dec_month_full = 2131755288;
    public static final int definition = 2131755293;
    /**
     * details_share is blank, with 2131755299 set below. episode (2131755330) is also blank, while
     * episodes (2131755332) two lines down is a constant, so the singular and plural names differ
     * in kind as well as in value.
     */
    public static final int details_share;
    public static final int enter_password_to_edit = 2131755328;
    public static final int episode;
    public static final int episodes = 2131755332;
    public static final int fab_transformation_scrim_behavior = 2131755339;
    public static final int fab_transformation_sheet_behavior = 2131755340;
    public static final int facebook;
    /**
     * Blank, with 2131755344 set below. The field name is used exactly as spelled, and a reference
     * under any other spelling is a compile error, not a silent miss.
     */
    public static final int fail_screenshoot;
    public static final int failed = 2131755345;
    public static final int failed_associate = 2131755346;
    public static final int failed_recording;
    public static final int failed_to_load;
    public static final int favorites = 2131755358;
    public static final int feb_month = 2131755362;
    public static final int feb_month_full = 2131755363;
    public static final int fill_program_click = 2131755365;
    public static final int fill_program_name;
    public static final int forget_password = 2131755376;
    public static final int guest_preview_info;
    public static final int guest_preview_replay;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755401;
    public static final int history = 2131755402;
    public static final int hot_search = 2131755412;
    public static final int input_main_profile_pwd_tips = 2131755421;
    public static final int input_password_to_download = 2131755424;
    public static final int input_password_to_record = 2131755425;
    public static final int input_password_to_subscribe = 2131755426;
    public static final int input_password_to_unsubscribe = 2131755427;
    /**
     * Blank, with 2131755432 set in the static initializer.
     */
    public static final int ir_play_over_confirm_dialog_message;
    /**
     * Each month has a short field and a _full field with consecutive ids, for example jan_month
     * 2131755433 and jan_month_full 2131755434. Across months the ids follow alphabetical field
     * order, not calendar order: april_month is 2131755114 and aug_month is 2131755117, while
     * jan_month comes later. Adding a fixed offset to one month's id does not reach the next
     * month.
     */
    public static final int jan_month = 2131755433;
    public static final int jan_month_full = 2131755434;
    public static final int jul_month = 2131755436;
    public static final int jul_month_full = 2131755437;
    public static final int jun_month = 2131755438;
    public static final int jun_month_full = 2131755439;
    public static final int keep_logged_in = 2131755443;
    public static final int left_brackets = 2131755450;
    public static final int loading = 2131755454;
    /**
     * log_in (2131755455), login (2131755459, blank) and loginId (2131755460) are three separate
     * fields with separate ids. Java names are case sensitive, so each spelling reaches only its
     * own value.
     */
    public static final int log_in = 2131755455;
    public static final int login;
    public static final int loginId = 2131755460;
    public static final int login_to_watch = 2131755465;
    public static final int login_to_watch_one_minute = 2131755466;
    public static final int march_month = 2131755485;
    public static final int march_month_full = 2131755486;
    public static final int may_month = 2131755487;
    public static final int may_month_full = 2131755488;
    /**
     * The message_ entries are mostly constants. message_network_3G, message_subscribed,
     * message_try_again and message_unlock are blank, with their values assigned in the static
     * initializer.
     */
    public static final int message_add_brightness = 2131755490;
    public static final int message_add_gesture_down = 2131755491;
    public static final int message_add_gesture_up = 2131755492;
    public static final int message_add_volume = 2131755494;
    public static final int message_failed_to_play = 2131755498;
    public static final int message_input_parental_pin = 2131755500;
    public static final int message_left_rewind = 2131755502;
    public static final int message_movie_locked = 2131755503;
    public static final int message_movie_locked_note = 2131755504;
    public static final int message_network_3G;
    public static final int message_no_permission = 2131755511;
    public static final int message_on_now = 2131755513;
    public static final int message_reduce_brightness = 2131755524;
    public static final int message_reduce_volume = 2131755525;
    public static final int message_right_forward = 2131755528;
    public static final int message_subscribed;
    public static final int message_try_again;
    public static final int message_unlock;
    public static final int message_watch_trailer = 2131755538;
    public static final int modes = 2131755550;
    public static final int most_search = 2131755555;
    public static final int most_watched = 2131755557;
    public static final int movie = 2131755558;
    /**
     * From here through mtrl_chip_close_icon_content_description the ids rise by one per line,
     * from 2131755559 to 2131755584, all set inline.
     */
    public static final int mr_button_content_description = 2131755559;
    public static final int mr_cast_button_connected = 2131755560;
    public static final int mr_cast_button_connecting = 2131755561;
    public static final int mr_cast_button_disconnected = 2131755562;
    public static final int mr_cast_dialog_title_view_placeholder = 2131755563;
    public static final int mr_chooser_searching = 2131755564;
    public static final int mr_chooser_title = 2131755565;
    public static final int mr_controller_album_art = 2131755566;
    public static final int mr_controller_casting_screen = 2131755567;
    public static final int mr_controller_close_description = 2131755568;
    public static final int mr_controller_collapse_group = 2131755569;
    public static final int mr_controller_disconnect = 2131755570;
    public static final int mr_controller_expand_group = 2131755571;
    public static final int mr_controller_no_info_available = 2131755572;
    public static final int mr_controller_no_media_selected = 2131755573;
    public static final int mr_controller_pause = 2131755574;
    public static final int mr_controller_play = 2131755575;
    public static final int mr_controller_stop = 2131755576;
    public static final int mr_controller_stop_casting = 2131755577;
    public static final int mr_controller_volume_slider = 2131755578;
    public static final int mr_dialog_default_group_name = 2131755579;
    public static final int mr_dialog_groupable_header = 2131755580;
    public static final int mr_dialog_transferable_header = 2131755581;
    public static final int mr_system_route_name = 2131755582;
    public static final int mr_user_route_category_name = 2131755583;
    public static final int mtrl_chip_close_icon_content_description = 2131755584;
    /**
     * Both are blank, assigned 2131755630 and 2131755631 below. no_hot_search just after them is a
     * constant again.
     */
    public static final int no_favorite_channel;
    public static final int no_favorite_to_livetv;
    public static final int no_hot_search = 2131755634;
    public static final int no_order_channel_android = 2131755639;
    public static final int no_order_channel_one_minute_android = 2131755641;
    public static final int no_search_result = 2131755651;
    public static final int no_subtitles;
    public static final int note = 2131755659;
    public static final int notify_mobile_network_and_advice;
    public static final int nov_month = 2131755663;
    public static final int nov_month_full = 2131755664;
    public static final int oct_month = 2131755667;
    public static final int oct_month_full = 2131755668;
    public static final int ok = 2131755672;
    public static final int operation_failed;
    public static final int password = 2131755685;
    public static final int password_toggle_content_description = 2131755697;
    public static final int path_password_eye = 2131755699;
    public static final int path_password_eye_mask_strike_through = 2131755700;
    public static final int path_password_eye_mask_visible = 2131755701;
    public static final int path_password_strike_through = 2131755702;
    /**
     * The four fields from paused_state_not_recording through pip_click_radio are blank. The three
     * pip_click_ ids run consecutively from 2131755710 to 2131755712 in the static initializer.
     */
    public static final int paused_state_not_recording;
    public static final int pip_click_loading;
    public static final int pip_click_not_playing;
    public static final int pip_click_radio;
    public static final int play_channel_ir_completion_msg = 2131755716;
    public static final int play_channel_ir_no_support_coming = 2131755717;
    /**
     * play_film, play_parent_control_prompt and play_within_network are blank. The
     * play_channel_ir_ fields just above are constants with 2131755716 and 2131755717.
     */
    public static final int play_film;
    public static final int play_parent_control_prompt;
    public static final int play_within_network;
    public static final int playback_speed = 2131755725;
    /**
     * player_min (2131755726) and player_second (2131755727) are blank and get consecutive ids in
     * the static initializer.
     */
    public static final int player_min;
    public static final int player_second;
    public static final int please_install_first;
    public static final int preview_a_while;
    public static final int processing_android = 2131755754;
    /**
     * The blank fields here get 2131755764, 2131755778 and 2131755779 in the static initializer,
     * and pull_down_to_refresh after them is a constant.
     */
    public static final int program_blackout;
    public static final int prompt_input_password;
    public static final int prompt_log_in;
    public static final int pull_down_to_refresh = 2131755784;
    public static final int purchase_day_product_dialog_msg = 2131755786;
    public static final int purchase_product_dialog_msg = 2131755788;
    public static final int ratio = 2131755797;
    /**
     * Blank, with 2131755817 set below.
     */
    public static final int record_second;
    public static final int release_to_refresh = 2131755836;
    public static final int replay = 2131755852;
    public static final int restart = 2131755857;
    public static final int right_brackets = 2131755858;
    public static final int search = 2131755871;
    public static final int search_menu_title = 2131755872;
    public static final int search_no_network = 2131755874;
    public static final int season = 2131755878;
    public static final int select_top_box = 2131755889;
    public static final int sep_month = 2131755894;
    public static final int sep_month_full = 2131755895;
    /**
     * The seven share fields are all blank. Their assignments in the static initializer run
     * consecutively from share = 2131755902 to share_weibo = 2131755908, in the same order as
     * declared here.
     */
    public static final int share;
    public static final int share_git;
    public static final int share_moments;
    public static final int share_more;
    public static final int share_screenshot;
    public static final int share_wechat;
    public static final int share_weibo;
    public static final int shift_to = 2131755911;
    public static final int skip_ad = 2131755924;
    public static final int skip_credits_already;
    public static final int skip_credits_will;
    public static final int sort_type_preference = 2131755933;
    /**
     * Blank, assigned 2131755935. It sits directly before the sqm_ run that follows.
     */
    public static final int space;

    ////
    // SQM MODULE RESOURCES
    ////
    public static final int sqm_buffer_size;
    /**
     * Every field in this group is blank. The static initializer gives them consecutive ids in
     * declaration order, from sqm_buffer_size = 2131755938 to sqm_vmos = 2131755948.
     */
    public static final int sqm_cpu;
    public static final int sqm_dspeed;
    public static final int sqm_ecodec;
    public static final int sqm_eformat;
    public static final int sqm_estalling;
    public static final int sqm_ptime;
    public static final int sqm_stalling_total;
    public static final int sqm_vbitrate;
    public static final int sqm_vheight;
    public static final int sqm_vmos;

    /**
     * stars, set inline to 2131755949, takes the id right after sqm_vmos (2131755948) from the
     * static initializer. So inline and block-assigned values share one sequence.
     */
    public static final int stars = 2131755949;
    public static final int start = 2131755950;
    public static final int status_bar_notification_info_overflow = 2131755955;
    /**
     * All three are blank. subscrib_to_continue_watching is 2131755974 and subscribe is
     * 2131755975, while subscription_expired (2131755982) and subtitles (2131755983) sit next to
     * each other but differ in kind.
     */
    public static final int subscrib_to_continue_watching;
    public static final int subscribe;
    public static final int subscription_expired;
    public static final int subtitles = 2131755983;
    public static final int tap_share = 2131755994;
    /**
     * tap_share (2131755994) is a constant, and tap_share_second (2131755995) is blank, with
     * consecutive ids.
     */
    public static final int tap_share_second;
    public static final int tips_unknown = 2131756007;
    public static final int twitter;
    public static final int type_hot = 2131756030;
    public static final int type_new = 2131756031;
    public static final int type_top = 2131756032;
    /**
     * unlock (2131756037) is a different field from message_unlock (2131755537). Both are blank
     * and set in the static initializer.
     */
    public static final int unlock;
    public static final int view_all = 2131756064;
    public static final int view_details = 2131756065;
    public static final int view_down = 2131756066;
    public static final int view_left = 2131756067;
    public static final int view_right = 2131756069;
    public static final int view_up = 2131756070;
    public static final int vod_rental_value;
    public static final int voice_no_data = 2131756084;
    public static final int watch_a_while;
    /**
     * The seven long weekday names run from 2131756118 to 2131756124 in alphabetical order, Friday
     * first and Wednesday last, not in calendar order. Stepping from one id to the next therefore
     * does not move to the following day.
     */
    public static final int week_Friday = 2131756118;
    public static final int week_Monday = 2131756119;
    public static final int week_Saturday = 2131756120;
    public static final int week_Sunday = 2131756121;
    public static final int week_Thursday = 2131756122;
    public static final int week_Tuesday = 2131756123;
    public static final int week_Wednesday = 2131756124;
    /**
     * The short weekday names continue the sequence from 2131756125 (week_fri) to 2131756131
     * (week_wed). Capitalized names sort before lower-case ones, which is why the long forms come
     * first.
     */
    public static final int week_fri = 2131756125;
    public static final int week_mon = 2131756126;
    public static final int week_sat = 2131756127;
    public static final int week_sun = 2131756128;
    public static final int week_thur = 2131756129;
    public static final int week_tues = 2131756130;
    public static final int week_wed = 2131756131;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Reading a constant such as ok does not initialize this class, because its value is
        // already fixed into the reading class. The first read of any blank field assigned here
        // does initialize it, and this block then runs once. The JVM blocks other threads that try
        // to initialize the class at the same time, so they wait for it to finish.
        add_downloading_failed = 2131755069;
        // Each blank final declared above must be assigned exactly once along every path through
        // this block. Leaving one out, or assigning it a second time, stops the class from
        // compiling. So a new blank field always needs exactly one matching line here.
        btn_no = 2131755131;
        btn_yes = 2131755133;
        cancel = 2131755139;
        cast_namespace = 2131755171;
        channel_locked = 2131755200;
        channel_not_subscribed_android = 2131755203;
        code_rate_auto = 2131755230;
        confirm_use_mobile_network = 2131755259;
        connected_to_chromecast = 2131755261;
        continue_mobile_network = 2131755266;
        conversion_in_progress = 2131755267;
        copy_link = 2131755270;
        cutv_fast_forward_not_allowed_toast = 2131755278;
        details_share = 2131755299;
        episode = 2131755330;
        facebook = 2131755341;
        fail_screenshoot = 2131755344;
        failed_recording = 2131755347;
        failed_to_load = 2131755350;
        fill_program_name = 2131755366;
        guest_preview_info = 2131755395;
        guest_preview_replay = 2131755396;
        ir_play_over_confirm_dialog_message = 2131755432;
        // login receives 2131755459, which falls between the constants log_in (2131755455) and
        // loginId (2131755460). The assignments keep the same alphabetical order as the
        // declarations.
        login = 2131755459;
        message_network_3G = 2131755506;
        message_subscribed = 2131755532;
        message_try_again = 2131755534;
        message_unlock = 2131755537;
        no_favorite_channel = 2131755630;
        no_favorite_to_livetv = 2131755631;
        no_subtitles = 2131755654;
        notify_mobile_network_and_advice = 2131755662;
        operation_failed = 2131755680;
        paused_state_not_recording = 2131755704;
        pip_click_loading = 2131755710;
        pip_click_not_playing = 2131755711;
        pip_click_radio = 2131755712;
        play_film = 2131755718;
        play_parent_control_prompt = 2131755721;
        play_within_network = 2131755724;
        player_min = 2131755726;
        player_second = 2131755727;
        please_install_first = 2131755728;
        preview_a_while = 2131755734;
        program_blackout = 2131755764;
        prompt_input_password = 2131755778;
        prompt_log_in = 2131755779;
        record_second = 2131755817;
        // The share assignments run in one consecutive block of ids, 2131755902 through
        // 2131755908, matching the declaration order of the share fields.
        share = 2131755902;
        share_git = 2131755903;
        share_moments = 2131755904;
        share_more = 2131755905;
        share_screenshot = 2131755906;
        share_wechat = 2131755907;
        share_weibo = 2131755908;
        skip_credits_already = 2131755926;
        skip_credits_will = 2131755927;
        space = 2131755935;
        // The sqm_ values are the consecutive run 2131755938 through 2131755948. The constant
        // stars continues it at 2131755949.
        sqm_buffer_size = 2131755938;
        sqm_cpu = 2131755939;
        sqm_dspeed = 2131755940;
        sqm_ecodec = 2131755941;
        sqm_eformat = 2131755942;
        sqm_estalling = 2131755943;
        sqm_ptime = 2131755944;
        sqm_stalling_total = 2131755945;
        sqm_vbitrate = 2131755946;
        sqm_vheight = 2131755947;
        sqm_vmos = 2131755948;
        subscrib_to_continue_watching = 2131755974;
        subscribe = 2131755975;
        subscription_expired = 2131755982;
        tap_share_second = 2131755995;
        twitter = 2131756025;
        unlock = 2131756037;
        vod_rental_value = 2131756078;
        // This is the last assignment. Once it completes the class counts as initialized, and
        // every blank field holds its final value from then on.
        watch_a_while = 2131756105;
    }
}
