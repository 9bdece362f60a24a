/*
 * Maps readable names to fixed int ids, grouped loosely by their names, for code that needs an id
 * without computing it. Every field is a static final int set from a literal, so each is a
 * compile-time constant. javac copies the number into every class that reads it, so a changed
 * value reaches only classes compiled again afterwards. The fields can also serve as case labels
 * in a switch. The class holds no state and does no lookup.
 */
package com.huawei.ott.dimens;

/**
 * All fields share the plain int type, so the compiler cannot tell one id from another; passing
 * the wrong field compiles cleanly and shows only as the wrong entry at run time.
 */
public final class StringIds {

    /**
     * Declaration order says nothing about value order: app_name is 2131755111, search 2131755871
     * and hot_search 2131755412. No code should step from one field to the next by arithmetic or
     * assume neighbours in the file are neighbours in value.
     */
    public final static int app_name = 2131755111;

    public final static int search = 2131755871;

    public final static int hot_search = 2131755412;

    public final static int all_search = 2131755095;

    public final static int history = 2131755402;

    public final static int favorites = 2131755358;

    public final static int all_channels = 2131755093;

    public final static int copy_right = 2131755272;

    public final static int creator = 2131755276;

    public final static int close = 2131755227;

    public final static int restart = 2131755857;

    public final static int message_unlock = 2131755537;

    public final static int program_blackout = 2131755764;

    public final static int no_search_result = 2131755651;

    public final static int most_watched = 2131755557;

    public final static int most_search = 2131755555;

    public final static int no_favorite_to_livetv = 2131755631;

    public final static int channel_locked = 2131755200;

    public final static int unlock = 2131756037;

    public final static int subscribe = 2131755975;

    public final static int movie = 2131755558;

    public final static int purchase_product_dialog_msg = 2131755788;

    public final static int purchase_day_product_dialog_msg = 2131755786;

    public final static int message_subscribed = 2131755532;

    public final static int message_watch_trailer = 2131755538;

    public final static int message_on_now = 2131755513;

    /**
     * Each month has a short id and a _full id, declared from December back to January. Value
     * order is not calendar order: jan_month is 2131755433, feb_month 2131755362 and april_month
     * 2131755114. Turning a month number into an id therefore needs an explicit array or switch
     * over these fields, not an offset from one of them.
     */
    public final static int dec_month_full = 2131755288;

    public final static int dec_month = 2131755287;

    public final static int nov_month_full = 2131755664;

    public final static int nov_month = 2131755663;

    public final static int oct_month_full = 2131755668;

    public final static int oct_month = 2131755667;

    public final static int sep_month_full = 2131755895;

    public final static int sep_month = 2131755894;

    public final static int aug_month_full = 2131755118;

    public final static int aug_month = 2131755117;

    public final static int jul_month_full = 2131755437;

    public final static int jul_month = 2131755436;

    public final static int jun_month_full = 2131755439;

    public final static int jun_month = 2131755438;

    public final static int may_month_full = 2131755488;

    public final static int may_month = 2131755487;

    public final static int april_month_full = 2131755115;

    public final static int april_month = 2131755114;

    public final static int march_month_full = 2131755486;

    public final static int march_month = 2131755485;

    public final static int feb_month_full = 2131755363;

    public final static int feb_month = 2131755362;

    public final static int jan_month_full = 2131755434;

    public final static int jan_month = 2131755433;

    /**
     * Full weekday names, declared Monday to Sunday but not numbered that way: week_Friday holds
     * the lowest value, 2131756118, and week_Monday plus one, 2131756120, is week_Saturday, so
     * adding a day offset to week_Monday lands on the wrong day.
     */
    public final static int week_Monday = 2131756119;

    public final static int week_Tuesday = 2131756123;

    public final static int week_Wednesday = 2131756124;

    public final static int week_Thursday = 2131756122;

    public final static int week_Friday = 2131756118;

    public final static int week_Saturday = 2131756120;

    public final static int week_Sunday = 2131756121;

    /**
     * Short weekday forms are a separate set with their own values, week_mon being 2131756126
     * against week_Monday's 2131756119, and they follow the same non-calendar order; short labels
     * need these fields, not the full ones.
     */
    public final static int week_mon = 2131756126;

    public final static int week_tues = 2131756130;

    public final static int week_wed = 2131756131;

    public final static int week_thur = 2131756129;

    public final static int week_fri = 2131756125;

    public final static int week_sat = 2131756127;

    public final static int week_sun = 2131756128;

    public final static int date_am = 2131755279;

    public final static int date_pm = 2131755280;

    public final static int subscription_expired = 2131755982;

    public final static int vod_rental_value = 2131756078;

    public final static int loading = 2131755454;

    public final static int pull_down_to_refresh = 2131755784;

    public final static int release_to_refresh = 2131755836;

    public final static int refresh = 2131755831;

    public final static int ok = 2131755672;

    public final static int shift_to = 2131755911;

    public final static int prompt_log_in = 2131755779;

    public final static int cancel = 2131755139;

    /**
     * The brightness and volume messages each have an add and a reduce member, 2131755490 against
     * 2131755524 for brightness; since both are plain ints, swapping them compiles and shows the
     * opposite message.
     */
    public final static int message_add_brightness = 2131755490;

    public final static int message_reduce_brightness = 2131755524;

    public final static int message_add_volume = 2131755494;

    public final static int message_reduce_volume = 2131755525;

    public final static int message_right_forward = 2131755528;

    public final static int message_left_rewind = 2131755502;

    public final static int message_input_parental_pin = 2131755500;

    public final static int message_movie_locked = 2131755503;

    public final static int message_movie_locked_note = 2131755504;

    /**
     * failed_to_load 2131755350 and failed 2131755345 are distinct despite the shared stem;
     * switching between them changes which entry is referenced.
     */
    public final static int failed_to_load = 2131755350;

    public final static int modes = 2131755550;

    public final static int view_left = 2131756067;

    public final static int view_right = 2131756069;

    public final static int view_up = 2131756070;

    public final static int view_down = 2131756066;

    public final static int failed = 2131755345;

    public final static int watch_a_while = 2131756105;

    public final static int preview_a_while = 2131755734;

    public final static int search_no_network = 2131755874;

    public final static int notify_mobile_network_and_advice = 2131755662;

    public final static int confirm_use_mobile_network = 2131755259;

    public final static int continue_mobile_network = 2131755266;

    public final static int message_network_3G = 2131755506;

    public final static int tap_share_second = 2131755995;

    public final static int voice_no_data = 2131756084;

    public final static int tap_share = 2131755994;

    public final static int type_new = 2131756031;

    public final static int type_hot = 2131756030;

    public final static int type_top = 2131756032;

    public final static int fail_screenshoot = 2131755344;

    public final static int no_hot_search = 2131755634;

    public final static int play_film = 2131755718;

    /**
     * no_order_channel_android and no_order_channel_one_minute_android are two ids, 2131755639 and
     * 2131755641; a caller picks one explicitly, since neither is computed from the other.
     */
    public final static int no_order_channel_android = 2131755639;

    public final static int no_order_channel_one_minute_android = 2131755641;

    public final static int subscrib_to_continue_watching = 2131755974;

    public final static int channel_not_subscribed_android = 2131755203;

    public final static int please_install_first = 2131755728;

    public final static int tips_unknown = 2131756007;

    public final static int appbar_scrolling_view_behavior = 2131755112;

    public final static int character_counter_content_description = 2131755209;

    public final static int path_password_eye = 2131755699;

    public final static int path_password_strike_through = 2131755702;

    public final static int path_password_eye_mask_visible = 2131755701;

    public final static int path_password_eye_mask_strike_through = 2131755700;

    public final static int character_counter_pattern = 2131755210;

    public final static int login_to_watch = 2131755465;

    public final static int login_to_watch_one_minute = 2131755466;

    public final static int password_toggle_content_description = 2131755697;

    public final static int share = 2131755902;

    public final static int status_bar_notification_info_overflow = 2131755955;

    public final static int enter_password_to_edit = 2131755328;

    public final static int play_parent_control_prompt = 2131755721;

    public final static int message_no_permission = 2131755511;

    public final static int add_downloading_failed = 2131755069;

    public final static int record_second = 2131755817;

    public final static int code_rate_auto = 2131755230;

    public final static int confirm_continue_play = 2131755256;

    public final static int season = 2131755878;

    public final static int skip_ad = 2131755924;

    /**
     * left_brackets 2131755450 and right_brackets 2131755858 are far apart in value, so neither
     * can be derived from the other.
     */
    public final static int left_brackets = 2131755450;

    public final static int right_brackets = 2131755858;

    public final static int processing_android = 2131755754;

    public final static int no_subtitles = 2131755654;

    public final static int playback_speed = 2131755725;

    public final static int player_min = 2131755726;

    public final static int player_second = 2131755727;

    public final static int message_failed_to_play = 2131755498;

    public final static int keep_logged_in = 2131755443;

    public final static int forget_password = 2131755376;

    /**
     * log_in 2131755455, login 2131755459 and loginId 2131755460 differ only in spelling, so a
     * slip between them still compiles and selects another entry.
     */
    public final static int log_in = 2131755455;

    public final static int login = 2131755459;

    public final static int loginId = 2131755460;

    public final static int password = 2131755685;

    public final static int prompt_input_password = 2131755778;

    public final static int play_within_network = 2131755724;

    public final static int ratio = 2131755797;

    public final static int select_top_box = 2131755889;

    public final static int skip_credits_already = 2131755926;

    public final static int skip_credits_will = 2131755927;

    public final static int space = 2131755935;

    public final static int definition = 2131755293;

    /**
     * Eleven sqm_ ids share one prefix but are declared in an order unrelated to their values,
     * from sqm_vmos at 2131755948 to sqm_vheight at 2131755947, with sqm_buffer_size lowest at
     * 2131755938; code that shows them all must list the fields explicitly.
     */
    public final static int sqm_vmos = 2131755948;

    public final static int sqm_estalling = 2131755943;

    public final static int sqm_vbitrate = 2131755946;

    public final static int sqm_ptime = 2131755944;

    public final static int sqm_buffer_size = 2131755938;

    public final static int sqm_eformat = 2131755942;

    public final static int sqm_stalling_total = 2131755945;

    public final static int sqm_dspeed = 2131755940;

    public final static int sqm_cpu = 2131755939;

    public final static int sqm_ecodec = 2131755941;

    public final static int sqm_vheight = 2131755947;

    /**
     * Six share_ ids follow; share at 2131755902 and details_share at 2131755299 are declared
     * elsewhere in the class with unrelated values.
     */
    public final static int share_wechat = 2131755907;

    public final static int share_moments = 2131755904;

    public final static int share_weibo = 2131755908;

    public final static int share_git = 2131755903;

    public final static int share_more = 2131755905;

    public final static int share_screenshot = 2131755906;

    public final static int details_share = 2131755299;

    public final static int stars = 2131755949;

    public final static int sort_type_preference = 2131755933;

    public final static int facebook = 2131755341;

    public final static int twitter = 2131756025;

    public final static int view_all = 2131756064;

    public final static int view_details = 2131756065;

    public final static int episode = 2131755330;

    public final static int episodes = 2131755332;

    public final static int note = 2131755659;

    public final static int subtitles = 2131755983;

    public final static int audio_track = 2131755116;

    public final static int start = 2131755950;

    public final static int replay = 2131755852;

    /**
     * btn_yes, btn_no and btn_cancel are separate from the unprefixed ok and cancel above:
     * btn_cancel is 2131755129 while cancel is 2131755139, so swapping one for the other compiles
     * but selects a different entry.
     */
    public final static int btn_yes = 2131755133;

    public final static int btn_no = 2131755131;

    public final static int btn_cancel = 2131755129;

    /**
     * Four input_password_to_ variants, one per action in the suffix; record is declared first
     * although download holds the lowest value, 2131755424, so their order here is not their
     * numeric order.
     */
    public final static int input_password_to_record = 2131755425;

    public final static int input_password_to_download = 2131755424;

    public final static int input_password_to_subscribe = 2131755426;

    public final static int input_password_to_unsubscribe = 2131755427;

    public final static int failed_recording = 2131755347;

    public final static int cutv_fast_forward_not_allowed_toast = 2131755278;

    public final static int clear_all = 2131755223;

    public final static int fill_program_name = 2131755366;

    public final static int fill_program_click = 2131755365;

    public final static int conversion_in_progress = 2131755267;

    public final static int convert_successfully = 2131755268;

    public final static int failed_associate = 2131755346;

    public final static int paused_state_not_recording = 2131755704;

    public final static int operation_failed = 2131755680;

    public final static int input_main_profile_pwd_tips = 2131755421;

    public final static int guest_preview_info = 2131755395;

    public final static int guest_preview_replay = 2131755396;

    public final static int copy_link= 2131755270;

    public final static int chromecast_enter_password = 2131755218;

    public final static int connecting_to_chromecast = 2131755262;

    public final static int connected_to_chromecast = 2131755261;

    public final static int chromecast_resume_play = 2131755220;

    public final static int cast_namespace= 2131755171;

    public final static int fab_transformation_scrim_behavior= 2131755339;

    public final static int fab_transformation_sheet_behavior= 2131755340;

    public final static int search_menu_title= 2131755872;

    public final static int mtrl_chip_close_icon_content_description= 2131755584;

    public final static int message_add_gesture_up= 2131755492;

    public final static int message_add_gesture_down= 2131755491;

    public final static int bottom_sheet_behavior= 2131755127;

    public final static int hide_bottom_view_on_scroll_behavior= 2131755401;

    /**
     * Here the 27 abc_ fields rise by exactly one per declaration, from 2131755032 for
     * abc_action_bar_home_description to 2131755058 for abc_toolbar_collapse_description; even so,
     * code should name each field rather than count from the first.
     */
    public final static int abc_action_bar_home_description= 2131755032;

    public final static int abc_action_bar_up_description= 2131755033;

    public final static int abc_action_menu_overflow_description= 2131755034;

    public final static int abc_action_mode_done= 2131755035;

    public final static int abc_activity_chooser_view_see_all= 2131755036;

    public final static int abc_activitychooserview_choose_application= 2131755037;

    public final static int abc_capital_off= 2131755038;

    public final static int abc_capital_on= 2131755039;

    public final static int abc_menu_alt_shortcut_label= 2131755040;

    public final static int abc_menu_ctrl_shortcut_label= 2131755041;

    public final static int abc_menu_delete_shortcut_label= 2131755042;

    public final static int abc_menu_enter_shortcut_label= 2131755043;

    public final static int abc_menu_function_shortcut_label= 2131755044;

    public final static int abc_menu_meta_shortcut_label= 2131755045;

    public final static int abc_menu_shift_shortcut_label= 2131755046;

    public final static int abc_menu_space_shortcut_label= 2131755047;

    public final static int abc_menu_sym_shortcut_label= 2131755048;

    public final static int abc_prepend_shortcut_label= 2131755049;

    public final static int abc_search_hint= 2131755050;

    public final static int abc_searchview_description_clear= 2131755051;

    public final static int abc_searchview_description_query= 2131755052;

    public final static int abc_searchview_description_search= 2131755053;

    public final static int abc_searchview_description_submit= 2131755054;

    public final static int abc_searchview_description_voice= 2131755055;

    public final static int abc_shareactionprovider_share_with= 2131755056;

    public final static int abc_shareactionprovider_share_with_application= 2131755057;

    public final static int abc_toolbar_collapse_description= 2131755058;

    /**
     * Declared after the abc_ run, away from the other message_ ids; a field's place in the class
     * has no bearing on its value, 2131755534.
     */
    public final static int message_try_again = 2131755534;

}
