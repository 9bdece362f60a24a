/*
 * Holds a flat table of named int constants for text-related identifiers, with no methods and no
 * mutable state. Callers read a field by name and pass its value on wherever an int identifier is
 * expected; nothing here turns a value into text. Each field is a compile-time constant, so its
 * value is copied into every reading class when that class is compiled, and an edit here reaches
 * callers only once they are recompiled. The values are unique and rise with the text order of the
 * names, though the last four fields are declared out of that order.
 */
package com.huawei.ott.dimen2;

/**
 * Final, so it cannot be subclassed, yet it declares no constructor and so keeps the implicit
 * public one; an instance would hold nothing, and every field is read statically.
 */
public final class StringRes {
    /**
     * The first 27 fields run consecutively from 2131755032 to 2131755058, one per name, each
     * value equal to the one before plus one.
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
     * The value jumps from 2131755058 to 2131755069 here, so the sequence is increasing but not
     * contiguous, and no identifier can be computed from a neighbour.
     */
    public static final int add_downloading_failed = 2131755069;
    public static final int all_channels = 2131755093;
    public static final int all_search = 2131755095;
    /**
     * app_name (2131755111) precedes appbar_scrolling_view_behavior (2131755112) because at the
     * fourth character '_' (95) sorts before 'b' (98).
     */
    public static final int app_name = 2131755111;
    public static final int appbar_scrolling_view_behavior = 2131755112;
    /**
     * Each month has a short and a full name whose values are consecutive, the short one first, as
     * it is a prefix of the longer; this holds for april_month and april_month_full (2131755114
     * and 2131755115) and for every other month pair.
     */
    public static final int april_month = 2131755114;
    public static final int april_month_full = 2131755115;
    public static final int audio_track = 2131755116;
    /**
     * Months appear in alphabetical order, not calendar order (april, aug, dec, feb, jan and so
     * on), so code that needs the months of a year in sequence must list the fields itself and
     * cannot step through values.
     */
    public static final int aug_month = 2131755117;
    public static final int aug_month_full = 2131755118;
    public static final int bottom_sheet_behavior = 2131755127;
    public static final int btn_cancel = 2131755129;
    public static final int btn_no = 2131755131;
    public static final int btn_yes = 2131755133;
    public static final int cancel = 2131755139;
    public static final int cast_namespace = 2131755171;
    public static final int channel_locked = 2131755200;
    public static final int channel_not_subscribed_android = 2131755203;
    public static final int character_counter_content_description = 2131755209;
    public static final int character_counter_pattern = 2131755210;
    public static final int chromecast_enter_password = 2131755218;
    public static final int chromecast_resume_play = 2131755220;
    public static final int clear_all = 2131755223;
    public static final int close = 2131755227;
    public static final int code_rate_auto = 2131755230;
    public static final int confirm_continue_play = 2131755256;
    public static final int confirm_use_mobile_network = 2131755259;
    public static final int connected_to_chromecast = 2131755261;
    public static final int connecting_to_chromecast = 2131755262;
    public static final int continue_mobile_network = 2131755266;
    public static final int conversion_in_progress = 2131755267;
    public static final int convert_successfully = 2131755268;
    public static final int copy_link = 2131755270;
    public static final int copy_right = 2131755272;
    public static final int creator = 2131755276;
    public static final int cutv_fast_forward_not_allowed_toast = 2131755278;
    /**
     * date_am and date_pm are consecutive values, 2131755279 and 2131755280, and come straight
     * after the short gap from cutv_fast_forward_not_allowed_toast.
     */
    public static final int date_am = 2131755279;
    public static final int date_pm = 2131755280;
    public static final int dec_month = 2131755287;
    public static final int dec_month_full = 2131755288;
    public static final int definition = 2131755293;
    public static final int details_share = 2131755299;
    public static final int enter_password_to_edit = 2131755328;
    public static final int episode = 2131755330;
    public static final int episodes = 2131755332;
    public static final int fab_transformation_scrim_behavior = 2131755339;
    public static final int fab_transformation_sheet_behavior = 2131755340;
    public static final int facebook = 2131755341;
    public static final int fail_screenshoot = 2131755344;
    public static final int failed = 2131755345;
    public static final int failed_associate = 2131755346;
    public static final int failed_recording = 2131755347;
    public static final int failed_to_load = 2131755350;
    public static final int favorites = 2131755358;
    public static final int feb_month = 2131755362;
    public static final int feb_month_full = 2131755363;
    public static final int fill_program_click = 2131755365;
    public static final int fill_program_name = 2131755366;
    public static final int forget_password = 2131755376;
    public static final int guest_preview_info = 2131755395;
    public static final int guest_preview_replay = 2131755396;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755401;
    public static final int history = 2131755402;
    public static final int hot_search = 2131755412;
    public static final int input_main_profile_pwd_tips = 2131755421;
    public static final int input_password_to_download = 2131755424;
    public static final int input_password_to_record = 2131755425;
    public static final int input_password_to_subscribe = 2131755426;
    public static final int input_password_to_unsubscribe = 2131755427;
    public static final int jan_month = 2131755433;
    public static final int jan_month_full = 2131755434;
    public static final int jul_month = 2131755436;
    public static final int jul_month_full = 2131755437;
    public static final int jun_month = 2131755438;
    public static final int jun_month_full = 2131755439;
    public static final int keep_logged_in = 2131755443;
    public static final int left_brackets = 2131755450;
    public static final int loading = 2131755454;
    public static final int log_in = 2131755455;
    /**
     * login (2131755459) comes just before loginId (2131755460), and login_to_watch follows at
     * 2131755465, because upper-case 'I' (73) sorts before '_' (95).
     */
    public static final int login = 2131755459;
    public static final int loginId = 2131755460;
    public static final int login_to_watch = 2131755465;
    public static final int login_to_watch_one_minute = 2131755466;
    public static final int march_month = 2131755485;
    public static final int march_month_full = 2131755486;
    public static final int may_month = 2131755487;
    public static final int may_month_full = 2131755488;
    public static final int message_add_brightness = 2131755490;
    public static final int message_add_gesture_down = 2131755491;
    public static final int message_add_gesture_up = 2131755492;
    public static final int message_add_volume = 2131755494;
    public static final int message_failed_to_play = 2131755498;
    public static final int message_input_parental_pin = 2131755500;
    public static final int message_left_rewind = 2131755502;
    public static final int message_movie_locked = 2131755503;
    public static final int message_movie_locked_note = 2131755504;
    /**
     * message_network_3G keeps its upper-case G as written; identifiers are case-sensitive, so
     * callers must match this spelling exactly.
     */
    public static final int message_network_3G = 2131755506;
    public static final int message_no_permission = 2131755511;
    public static final int message_on_now = 2131755513;
    public static final int message_reduce_brightness = 2131755524;
    public static final int message_reduce_volume = 2131755525;
    public static final int message_right_forward = 2131755528;
    public static final int message_subscribed = 2131755532;
    public static final int message_try_again = 2131755534;
    public static final int message_unlock = 2131755537;
    public static final int message_watch_trailer = 2131755538;
    public static final int modes = 2131755550;
    public static final int most_search = 2131755555;
    public static final int most_watched = 2131755557;
    public static final int movie = 2131755558;
    /**
     * A gap of 26 values precedes this field, from movie at 2131755558 to 2131755584.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131755584;
    public static final int no_favorite_to_livetv = 2131755631;
    public static final int no_hot_search = 2131755634;
    public static final int no_order_channel_android = 2131755639;
    public static final int no_order_channel_one_minute_android = 2131755641;
    public static final int no_search_result = 2131755651;
    public static final int no_subtitles = 2131755654;
    public static final int note = 2131755659;
    public static final int notify_mobile_network_and_advice = 2131755662;
    public static final int nov_month = 2131755663;
    public static final int nov_month_full = 2131755664;
    public static final int oct_month = 2131755667;
    public static final int oct_month_full = 2131755668;
    public static final int ok = 2131755672;
    public static final int operation_failed = 2131755680;
    public static final int password = 2131755685;
    public static final int password_toggle_content_description = 2131755697;
    public static final int path_password_eye = 2131755699;
    public static final int path_password_eye_mask_strike_through = 2131755700;
    public static final int path_password_eye_mask_visible = 2131755701;
    public static final int path_password_strike_through = 2131755702;
    public static final int paused_state_not_recording = 2131755704;
    public static final int play_film = 2131755718;
    public static final int play_parent_control_prompt = 2131755721;
    public static final int play_within_network = 2131755724;
    public static final int playback_speed = 2131755725;
    public static final int player_min = 2131755726;
    public static final int player_second = 2131755727;
    public static final int please_install_first = 2131755728;
    public static final int preview_a_while = 2131755734;
    public static final int processing_android = 2131755754;
    public static final int program_blackout = 2131755764;
    public static final int prompt_input_password = 2131755778;
    public static final int prompt_log_in = 2131755779;
    public static final int pull_down_to_refresh = 2131755784;
    public static final int purchase_day_product_dialog_msg = 2131755786;
    public static final int purchase_product_dialog_msg = 2131755788;
    public static final int ratio = 2131755797;
    public static final int record_second = 2131755817;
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
    public static final int share = 2131755902;
    public static final int share_git = 2131755903;
    public static final int share_moments = 2131755904;
    public static final int share_more = 2131755905;
    public static final int share_screenshot = 2131755906;
    public static final int share_wechat = 2131755907;
    public static final int share_weibo = 2131755908;
    public static final int shift_to = 2131755911;
    public static final int skip_ad = 2131755924;
    public static final int skip_credits_already = 2131755926;
    public static final int skip_credits_will = 2131755927;
    public static final int space = 2131755935;
    /**
     * The eleven sqm_ fields run consecutively from 2131755938 to 2131755948 in text order of
     * their suffixes, buffer_size first because 'b' sorts before 'c'.
     */
    public static final int sqm_buffer_size = 2131755938;
    public static final int sqm_cpu = 2131755939;
    public static final int sqm_dspeed = 2131755940;
    public static final int sqm_ecodec = 2131755941;
    public static final int sqm_eformat = 2131755942;
    public static final int sqm_estalling = 2131755943;
    public static final int sqm_ptime = 2131755944;
    public static final int sqm_stalling_total = 2131755945;
    public static final int sqm_vbitrate = 2131755946;
    public static final int sqm_vheight = 2131755947;
    public static final int sqm_vmos = 2131755948;
    public static final int stars = 2131755949;
    public static final int start = 2131755950;
    public static final int status_bar_notification_info_overflow = 2131755955;
    public static final int subscrib_to_continue_watching = 2131755974;
    public static final int subscribe = 2131755975;
    public static final int subscription_expired = 2131755982;
    public static final int subtitles = 2131755983;
    public static final int tap_share = 2131755994;
    public static final int tap_share_second = 2131755995;
    public static final int tips_unknown = 2131756007;
    public static final int twitter = 2131756025;
    public static final int unlock = 2131756037;
    public static final int view_all = 2131756064;
    public static final int view_details = 2131756065;
    public static final int view_down = 2131756066;
    public static final int view_left = 2131756067;
    public static final int view_right = 2131756069;
    public static final int view_up = 2131756070;
    public static final int vod_rental_value = 2131756078;
    public static final int voice_no_data = 2131756084;
    public static final int watch_a_while = 2131756105;
    /**
     * The full weekday names, which start with an upper-case letter, take 2131756118 to 2131756124
     * and come before the short lower-case ones at 2131756125 to 2131756131, since upper-case
     * letters sort first; within each group the order is alphabetical, so Friday precedes Monday.
     */
    public static final int week_Friday = 2131756118;
    public static final int week_Monday = 2131756119;
    public static final int week_Saturday = 2131756120;
    public static final int week_Sunday = 2131756121;
    public static final int week_Thursday = 2131756122;
    public static final int week_Tuesday = 2131756123;
    public static final int week_Wednesday = 2131756124;
    /**
     * The short weekday names follow the same alphabetical order, week_fri through week_wed, so a
     * day-of-week index cannot be added to week_fri to reach another day.
     */
    public static final int week_fri = 2131756125;
    public static final int week_mon = 2131756126;
    public static final int week_sat = 2131756127;
    public static final int week_sun = 2131756128;
    public static final int week_thur = 2131756129;
    public static final int week_tues = 2131756130;
    public static final int week_wed = 2131756131;
    /**
     * sort_type_preference is declared after week_wed, but its value 2131755933 lies between
     * skip_credits_will (2131755927) and space (2131755935), where its name sorts; from here on
     * declaration order does not follow value order, so code must not assume the fields are listed
     * in ascending order.
     */
    public static final int sort_type_preference = 2131755933;
    /**
     * type_hot, type_new and type_top take the three consecutive values 2131756030 to 2131756032,
     * which sit between twitter (2131756025) and unlock (2131756037), matching name order since
     * "tw" sorts before "ty" and "ty" before "un".
     */
    public static final int type_hot = 2131756030;
    public static final int type_new = 2131756031;
    /**
     * Although it is declared last, type_top is not the largest value; week_wed, at 2131756131,
     * is, and it and every other value here stay well below Integer.MAX_VALUE.
     */
    public static final int type_top = 2131756032;
}
