/*
 * Gathers string resource ids from the app's generated R.string class into one place in the search
 * view package, so code here can name them through SearchViewStrings. Each field is a public
 * static final int holding exactly the id of the R.string entry with the same name, copied when
 * the class is initialized. The class has only these fields and no methods. It carries ids and
 * never the text, so turning a field into words still needs a Context or Resources lookup.
 */
package com.huawei.ott.composite.searchview;

import nl.tmobiletv.vinson.R;

public final class SearchViewStrings {
    /**
     * To show one of these, pass the id to something that resolves resources, for example
     * context.getString(SearchViewStrings.abc_search_hint) or a TextView's setText(int). The
     * lookup picks the text for the device's current configuration, not anything held in this
     * class.
     */
    public static final int abc_action_bar_home_description = R.string
            .abc_action_bar_home_description;
    public static final int abc_action_bar_up_description = R.string
            .abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = R.string
            .abc_action_menu_overflow_description;
    public static final int abc_action_mode_done = R.string
            .abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all = R.string
            .abc_activity_chooser_view_see_all;
    /**
     * Splitting the qualified name across lines, as R and then .string here, changes nothing: the
     * expression still reads R.string.abc_activitychooserview_choose_application, and wrapped and
     * single-line fields behave alike.
     */
    public static final int abc_activitychooserview_choose_application = R
            .string.abc_activitychooserview_choose_application;
    public static final int abc_capital_off = R.string.abc_capital_off;
    public static final int abc_capital_on = R.string.abc_capital_on;
    public static final int abc_menu_alt_shortcut_label = R.string
            .abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label = R.string
            .abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label = R.string
            .abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label = R.string
            .abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label = R.string
            .abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label = R.string
            .abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label = R.string
            .abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label = R.string
            .abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label = R.string
            .abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label = R.string
            .abc_prepend_shortcut_label;
    /**
     * Every right-hand side names an R.string field spelled exactly like the field on the left,
     * including case. If a matching string resource is renamed or removed, the reference no longer
     * compiles, so the two must change together.
     */
    public static final int abc_search_hint = R.string.abc_search_hint;
    public static final int abc_searchview_description_clear = R.string
            .abc_searchview_description_clear;
    public static final int abc_searchview_description_query = R.string
            .abc_searchview_description_query;
    public static final int abc_searchview_description_search = R.string
            .abc_searchview_description_search;
    public static final int abc_searchview_description_submit = R.string
            .abc_searchview_description_submit;
    public static final int abc_searchview_description_voice = R.string
            .abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with = R.string
            .abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application = R
            .string.abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = R.string
            .abc_toolbar_collapse_description;
    /**
     * The abc_ entries end above. The remaining names continue in order by name, which is why
     * related fields such as left_brackets and right_brackets sit far apart.
     */
    public static final int add_downloading_failed = R.string
            .add_downloading_failed;
    public static final int all_channels = R.string.all_channels;
    public static final int all_search = R.string.all_search;
    public static final int app_name = R.string.app_name;
    public static final int appbar_scrolling_view_behavior = R.string
            .appbar_scrolling_view_behavior;
    /**
     * Months come in pairs, a short entry and a _full entry per month, for example april_month and
     * april_month_full. Because fields follow name order, april, aug, dec, feb and so on appear
     * alphabetically rather than in calendar order.
     */
    public static final int april_month = R.string.april_month;
    public static final int april_month_full = R.string.april_month_full;
    public static final int audio_track = R.string.audio_track;
    public static final int aug_month = R.string.aug_month;
    public static final int aug_month_full = R.string.aug_month_full;
    /**
     * bottom_sheet_behavior, appbar_scrolling_view_behavior above and the other names ending in
     * _behavior are plain string ids like the rest; this class gives them no special handling.
     */
    public static final int bottom_sheet_behavior = R.string
            .bottom_sheet_behavior;
    /**
     * btn_cancel and cancel are two separate entries and so two separate ids, even where their
     * texts match, so code that compares ids must pick the one actually used. btn_yes and btn_no
     * form another pair.
     */
    public static final int btn_cancel = R.string.btn_cancel;
    public static final int btn_no = R.string.btn_no;
    public static final int btn_yes = R.string.btn_yes;
    public static final int cancel = R.string.cancel;
    public static final int cast_namespace = R.string.cast_namespace;
    public static final int channel_locked = R.string.channel_locked;
    public static final int channel_not_subscribed_android = R.string
            .channel_not_subscribed_android;
    public static final int character_counter_content_description = R
            .string.character_counter_content_description;
    public static final int character_counter_pattern = R.string
            .character_counter_pattern;
    public static final int chromecast_enter_password = R.string
            .chromecast_enter_password;
    public static final int chromecast_resume_play = R.string
            .chromecast_resume_play;
    public static final int clear_all = R.string.clear_all;
    public static final int close = R.string.close;
    public static final int code_rate_auto = R.string.code_rate_auto;
    public static final int confirm_continue_play = R.string
            .confirm_continue_play;
    public static final int confirm_use_mobile_network = R.string
            .confirm_use_mobile_network;
    public static final int connected_to_chromecast = R.string
            .connected_to_chromecast;
    public static final int connecting_to_chromecast = R.string
            .connecting_to_chromecast;
    public static final int continue_mobile_network = R.string
            .continue_mobile_network;
    public static final int conversion_in_progress = R.string.conversion_in_progress;
    public static final int convert_successfully = R.string.convert_successfully;
    public static final int copy_link = R.string.copy_link;
    public static final int copy_right = R.string.copy_right;
    public static final int creator = R.string.creator;
    public static final int cutv_fast_forward_not_allowed_toast = R.string.cutv_fast_forward_not_allowed_toast;
    /**
     * date_am and date_pm form a pair, as do player_min and player_second further down. Each
     * member is its own id, so a caller chooses between them in code.
     */
    public static final int date_am = R.string.date_am;
    public static final int date_pm = R.string.date_pm;
    public static final int dec_month = R.string.dec_month;
    public static final int dec_month_full = R.string.dec_month_full;
    public static final int definition = R.string.definition;
    public static final int details_share = R.string.details_share;
    public static final int enter_password_to_edit = R.string
            .enter_password_to_edit;
    /**
     * episode and episodes are distinct R.string entries, not one plural resource. Each id
     * resolves to its own fixed text, and any choice between singular and plural is made by the
     * caller.
     */
    public static final int episode = R.string.episode;
    public static final int episodes = R.string.episodes;
    public static final int fab_transformation_scrim_behavior = R
            .string.fab_transformation_scrim_behavior;
    public static final int fab_transformation_sheet_behavior = R
            .string.fab_transformation_sheet_behavior;
    public static final int facebook = R.string.facebook;
    public static final int fail_screenshoot = R.string.fail_screenshoot;
    public static final int failed = R.string.failed;
    public static final int failed_associate = R.string.failed_associate;
    public static final int failed_recording = R.string
            .failed_recording;
    public static final int failed_to_load = R.string.failed_to_load;
    public static final int favorites = R.string.favorites;
    public static final int feb_month = R.string.feb_month;
    public static final int feb_month_full = R.string.feb_month_full;
    public static final int fill_program_click = R.string
            .fill_program_click;
    public static final int fill_program_name = R.string
            .fill_program_name;
    public static final int forget_password = R.string.forget_password;
    public static final int guest_preview_info = R.string.guest_preview_info;
    public static final int guest_preview_replay = R.string.guest_preview_replay;
    public static final int hide_bottom_view_on_scroll_behavior = R.string
            .hide_bottom_view_on_scroll_behavior;
    public static final int history = R.string.history;
    public static final int hot_search = R.string.hot_search;
    public static final int input_main_profile_pwd_tips = R.string
            .input_main_profile_pwd_tips;
    public static final int input_password_to_download = R.string
            .input_password_to_download;
    public static final int input_password_to_record = R.string
            .input_password_to_record;
    public static final int input_password_to_subscribe = R.string
            .input_password_to_subscribe;
    public static final int input_password_to_unsubscribe = R.string
            .input_password_to_unsubscribe;
    public static final int jan_month = R.string.jan_month;
    public static final int jan_month_full = R.string.jan_month_full;
    public static final int jul_month = R.string.jul_month;
    public static final int jul_month_full = R.string.jul_month_full;
    public static final int jun_month = R.string.jun_month;
    public static final int jun_month_full = R.string.jun_month_full;
    public static final int keep_logged_in = R.string.keep_logged_in;
    public static final int left_brackets = R.string.left_brackets;
    public static final int loading = R.string.loading;
    public static final int log_in = R.string.log_in;
    public static final int login = R.string.login;
    /**
     * login, loginId and log_in are three distinct fields with three distinct ids. The case of
     * loginId must match the resource name exactly, because Java names are case-sensitive.
     */
    public static final int loginId = R.string.loginId;
    public static final int login_to_watch = R.string.login_to_watch;
    public static final int login_to_watch_one_minute = R.string
            .login_to_watch_one_minute;
    public static final int march_month = R.string.march_month;
    public static final int march_month_full = R.string.march_month_full;
    public static final int may_month = R.string.may_month;
    public static final int may_month_full = R.string.may_month_full;
    public static final int message_add_brightness = R.string
            .message_add_brightness;
    public static final int message_add_gesture_down = R.string
            .message_add_gesture_down;
    public static final int message_add_gesture_up = R.string
            .message_add_gesture_up;
    public static final int message_add_volume = R.string.message_add_volume;
    public static final int message_failed_to_play = R.string
            .message_failed_to_play;
    public static final int message_input_parental_pin = R.string
            .message_input_parental_pin;
    public static final int message_left_rewind = R.string.message_left_rewind;
    public static final int message_movie_locked = R.string
            .message_movie_locked;
    public static final int message_movie_locked_note = R.string
            .message_movie_locked_note;
    public static final int message_network_3G = R.string.message_network_3G;
    public static final int message_no_permission = R.string
            .message_no_permission;
    public static final int message_on_now = R.string.message_on_now;
    public static final int message_reduce_brightness = R.string
            .message_reduce_brightness;
    public static final int message_reduce_volume = R.string
            .message_reduce_volume;
    public static final int message_right_forward = R.string
            .message_right_forward;
    public static final int message_subscribed = R.string.message_subscribed;
    public static final int message_try_again = R.string.message_try_again;
    public static final int message_unlock = R.string.message_unlock;
    public static final int message_watch_trailer = R.string
            .message_watch_trailer;
    public static final int mic_no_permission = R.string.mic_no_permission;
    public static final int modes = R.string.modes;
    public static final int most_search = R.string.most_search;
    public static final int most_watched = R.string.most_watched;
    public static final int movie = R.string.movie;
    public static final int mtrl_chip_close_icon_content_description = R
            .string.mtrl_chip_close_icon_content_description;
    public static final int no_favorite_to_livetv = R.string
            .no_favorite_to_livetv;
    public static final int no_hot_search = R.string.no_hot_search;
    public static final int no_order_channel_android = R.string
            .no_order_channel_android;
    public static final int no_order_channel_one_minute_android = R
            .string.no_order_channel_one_minute_android;
    public static final int no_search_result = R.string.no_search_result;
    public static final int no_subtitles = R.string.no_subtitles;
    public static final int note = R.string.note;
    public static final int notify_mobile_network_and_advice = R.string
            .notify_mobile_network_and_advice;
    public static final int nov_month = R.string.nov_month;
    public static final int nov_month_full = R.string.nov_month_full;
    public static final int oct_month = R.string.oct_month;
    public static final int oct_month_full = R.string.oct_month_full;
    public static final int ok = R.string.ok;
    /**
     * Because every field is static final and assigned from R.string, reading one never triggers a
     * text lookup. The int value can be passed around, stored on views or compared with ==.
     */
    public static final int operation_failed = R.string.operation_failed;
    public static final int password = R.string.password;
    public static final int password_toggle_content_description = R
            .string.password_toggle_content_description;
    public static final int path_password_eye = R.string.path_password_eye;
    public static final int path_password_eye_mask_strike_through = R
            .string.path_password_eye_mask_strike_through;
    public static final int path_password_eye_mask_visible = R.string
            .path_password_eye_mask_visible;
    public static final int path_password_strike_through = R.string
            .path_password_strike_through;
    public static final int paused_state_not_recording = R.string
            .paused_state_not_recording;
    public static final int play_film = R.string.play_film;
    public static final int play_parent_control_prompt = R.string
            .play_parent_control_prompt;
    public static final int play_within_network = R.string.play_within_network;
    /**
     * Resource ids are produced by the Android build, so the numbers behind these fields may
     * differ from one build to the next. When a value must outlive the running app, store or send
     * the field name or the resolved text, not the raw int.
     */
    public static final int playback_speed = R.string.playback_speed;
    public static final int player_min = R.string.player_min;
    public static final int player_second = R.string.player_second;
    public static final int please_install_first = R.string
            .please_install_first;
    public static final int preview_a_while = R.string.preview_a_while;
    public static final int processing_android = R.string.processing_android;
    public static final int program_blackout = R.string.program_blackout;
    public static final int prompt_input_password = R.string
            .prompt_input_password;
    public static final int prompt_log_in = R.string.prompt_log_in;
    public static final int pull_down_to_refresh = R.string
            .pull_down_to_refresh;
    /**
     * purchase_day_product_dialog_msg and purchase_product_dialog_msg are two entries. Whether
     * either text takes format arguments cannot be seen here, so a caller using getString with
     * arguments must match the resource itself.
     */
    public static final int purchase_day_product_dialog_msg = R.string
            .purchase_day_product_dialog_msg;
    public static final int purchase_product_dialog_msg = R.string
            .purchase_product_dialog_msg;
    public static final int ratio = R.string.ratio;
    public static final int record_second = R.string.record_second;
    public static final int release_to_refresh = R.string
            .release_to_refresh;
    public static final int replay = R.string.replay;
    public static final int restart = R.string.restart;
    public static final int right_brackets = R.string.right_brackets;
    public static final int seach_prompt_default = R.string.seach_prompt_default;
    public static final int search = R.string.search;
    public static final int search_menu_title = R.string.search_menu_title;
    public static final int search_no_network = R.string.search_no_network;
    public static final int season = R.string.season;
    public static final int select_top_box = R.string.select_top_box;
    public static final int sep_month = R.string.sep_month;
    public static final int sep_month_full = R.string.sep_month_full;
    public static final int share = R.string.share;
    public static final int share_git = R.string.share_git;
    public static final int share_moments = R.string.share_moments;
    public static final int share_more = R.string.share_more;
    public static final int share_screenshot = R.string.share_screenshot;
    public static final int share_wechat = R.string.share_wechat;
    public static final int share_weibo = R.string.share_weibo;
    public static final int shift_to = R.string.shift_to;
    public static final int skip_ad = R.string.skip_ad;
    public static final int skip_credits_already = R.string.skip_credits_already;
    public static final int skip_credits_will = R.string.skip_credits_will;
    public static final int sort_type_preference = R.string.sort_type_preference;
    public static final int space = R.string.space;
    /**
     * The eleven sqm_ fields, sqm_buffer_size through sqm_vmos, sit together only because of name
     * order. Each is an independent id with no shared structure in this class.
     */
    public static final int sqm_buffer_size = R.string.sqm_buffer_size;
    public static final int sqm_cpu = R.string.sqm_cpu;
    public static final int sqm_dspeed = R.string.sqm_dspeed;
    public static final int sqm_ecodec = R.string.sqm_ecodec;
    public static final int sqm_eformat = R.string.sqm_eformat;
    public static final int sqm_estalling = R.string.sqm_estalling;
    public static final int sqm_ptime = R.string.sqm_ptime;
    public static final int sqm_stalling_total = R.string.sqm_stalling_total;
    public static final int sqm_vbitrate = R.string.sqm_vbitrate;
    public static final int sqm_vheight = R.string.sqm_vheight;
    public static final int sqm_vmos = R.string.sqm_vmos;
    public static final int stars = R.string.stars;
    public static final int start = R.string.start;
    public static final int status_bar_notification_info_overflow = R
            .string.status_bar_notification_info_overflow;
    public static final int subscrib_to_continue_watching = R.string
            .subscrib_to_continue_watching;
    public static final int subscribe = R.string.subscribe;
    public static final int subscription_expired = R.string.subscription_expired;
    public static final int subtitles = R.string.subtitles;
    public static final int tap_share = R.string.tap_share;
    public static final int tap_share_second = R.string.tap_share_second;
    public static final int tips_unknown = R.string.tips_unknown;
    public static final int twitter = R.string.twitter;
    public static final int type_hot = R.string.type_hot;
    public static final int type_new = R.string.type_new;
    public static final int type_top = R.string.type_top;
    public static final int unlock = R.string.unlock;
    public static final int view_all = R.string.view_all;
    public static final int view_details = R.string.view_details;
    public static final int view_down = R.string.view_down;
    public static final int view_left = R.string.view_left;
    public static final int view_right = R.string.view_right;
    public static final int view_up = R.string.view_up;
    public static final int vod_rental_value = R.string.vod_rental_value;
    public static final int voice_no_data = R.string.voice_no_data;
    public static final int watch_a_while = R.string.watch_a_while;
    /**
     * Week names come twice: seven capitalised full forms, week_Friday to week_Wednesday, then
     * seven lowercase short forms, week_fri to week_wed. In this listing the capitalised names
     * come first, and within each group days follow name order, not the order of the week.
     */
    public static final int week_Friday = R.string.week_Friday;
    public static final int week_Monday = R.string.week_Monday;
    public static final int week_Saturday = R.string.week_Saturday;
    public static final int week_Sunday = R.string.week_Sunday;
    public static final int week_Thursday = R.string.week_Thursday;
    public static final int week_Tuesday = R.string.week_Tuesday;
    public static final int week_Wednesday = R.string.week_Wednesday;
    public static final int week_fri = R.string.week_fri;
    public static final int week_mon = R.string.week_mon;
    public static final int week_sat = R.string.week_sat;
    public static final int week_sun = R.string.week_sun;
    public static final int week_thur = R.string.week_thur;
    public static final int week_tues = R.string.week_tues;
    /**
     * An entry added to this class only becomes usable once the matching string resource exists,
     * since the R.string reference must resolve at compile time.
     */
    public static final int week_wed = R.string.week_wed;
}
