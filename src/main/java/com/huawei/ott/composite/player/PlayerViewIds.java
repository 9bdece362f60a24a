/*
 * Gives the player package its own names for view ids by copying each generated R.id field of the
 * same name into a public static final int, one field per id. No method reads or changes these
 * fields, and the class assigns no numbers of its own, so each value is whatever the Android
 * resource build put in R.id. Because every initializer names its R.id field directly, removing or
 * renaming a resource id stops this class from compiling until the matching field here is removed
 * or renamed as well. Callers write PlayerViewIds.x where they would otherwise write R.id.x.
 */
package com.huawei.ott.composite.player;

import nl.tmobiletv.vinson.R;

/**
 * View ids used by the player module.
 */
public final class PlayerViewIds {
    /**
     * Field names keep the exact spelling and case of their resource ids, because each initializer
     * must match an R.id field by name. Fields are listed largely in ASCII order of name, which
     * places the uppercase-initial names (this one and the TAGPOSTER fields) ahead of all
     * lowercase ones, since 'I' and 'T' sort before 'a'.
     */
    public static final int ItemMenuViewTag = R.id.ItemMenuViewTag;
    /**
     * The TAGPOSTER1 and TAGPOSTER3 fields do not share one suffix set: FRAME exists only for 1
     * and INTRODUCE only for 3, while ICON and NAME exist for both. Code that handles one of these
     * groups cannot assume a field of the same suffix exists for the other.
     */
    public static final int TAGPOSTER1_FRAME = R.id.TAGPOSTER1_FRAME;
    public static final int TAGPOSTER1_ICON = R.id.TAGPOSTER1_ICON;
    public static final int TAGPOSTER1_NAME = R.id.TAGPOSTER1_NAME;
    public static final int TAGPOSTER3_ICON = R.id.TAGPOSTER3_ICON;
    public static final int TAGPOSTER3_INTRODUCE = R.id.TAGPOSTER3_INTRODUCE;
    public static final int TAGPOSTER3_NAME = R.id.TAGPOSTER3_NAME;
    /**
     * This id is separate from the numbered custom action ids that follow, even though the two
     * groups share the accessibility_ prefix; a check against one never matches the other.
     */
    public static final int accessibility_action_clickable_span = R.id.accessibility_action_clickable_span;
    /**
     * The accessibility_custom_action_ fields cover suffixes 0 through 31, which makes 32 ids.
     * They sort by text, not by number: 0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, then 4 to 9. So
     * accessibility_custom_action_5 comes after _31, not after _4's neighbour _10. Nothing here
     * makes the ints consecutive or ordered by suffix. To look one up by index n, use an explicit
     * table of these fields; adding n to accessibility_custom_action_0 does not work.
     */
    public static final int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;
    public static final int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;
    public static final int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;
    public static final int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;
    public static final int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;
    public static final int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;
    public static final int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;
    public static final int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;
    public static final int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;
    public static final int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;
    public static final int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;
    public static final int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;
    public static final int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;
    public static final int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;
    public static final int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;
    public static final int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;
    public static final int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;
    public static final int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;
    public static final int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;
    public static final int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;
    public static final int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;
    public static final int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;
    public static final int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;
    public static final int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;
    public static final int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;
    public static final int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;
    public static final int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;
    public static final int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;
    public static final int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;
    public static final int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;
    public static final int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;
    public static final int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;
    /**
     * action0 comes before the action_ group because '0' (0x30) sorts before '_' (0x5F). It is a
     * separate id from every action_ field.
     */
    public static final int action0 = R.id.action0;
    /**
     * Seven ids share the action_bar prefix, from action_bar itself through action_bar_title. Each
     * is a distinct int, so matching a view id against action_bar does not also match its
     * longer-named siblings.
     */
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_container = R.id.action_container;
    public static final int action_context_bar = R.id.action_context_bar;
    public static final int action_divider = R.id.action_divider;
    public static final int action_image = R.id.action_image;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    /**
     * action_mode_bar and action_mode_bar_stub are two separate ids. Code that tests a view's id
     * has to name whichever of the two that view actually carries.
     */
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int action_text = R.id.action_text;
    /**
     * actions sorts after action_text because '_' (0x5F) is lower than 's' (0x73). Although its
     * name is close to the action_ fields, it is its own id.
     */
    public static final int actions = R.id.actions;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    /**
     * The ad_ fields (eight ids, through ad_skip_text), the single add field and the ads_banner_
     * fields are three different prefixes. A text search for "ad_" finds none of the ads_banner_
     * ids.
     */
    public static final int ad_background_image_view = R.id.ad_background_image_view;
    public static final int ad_container = R.id.ad_container;
    public static final int ad_image_view = R.id.ad_image_view;
    public static final int ad_in_progress_label = R.id.ad_in_progress_label;
    public static final int ad_label = R.id.ad_label;
    /**
     * ad_play_back_small is a separate id from image_view_play_back_small further down. The two
     * resource names share a suffix but resolve to different R.id entries.
     */
    public static final int ad_play_back_small = R.id.ad_play_back_small;
    public static final int ad_skip_button = R.id.ad_skip_button;
    public static final int ad_skip_text = R.id.ad_skip_text;
    public static final int add = R.id.add;
    public static final int adjust_height = R.id.adjust_height;
    public static final int adjust_width = R.id.adjust_width;
    /**
     * The five ads_banner_ ids sort after adjust_width because "ads" compares 's' against "adj"'s
     * 'j' at the third character.
     */
    public static final int ads_banner_creator = R.id.ads_banner_creator;
    public static final int ads_banner_episode = R.id.ads_banner_episode;
    public static final int ads_banner_image = R.id.ads_banner_image;
    public static final int ads_banner_name = R.id.ads_banner_name;
    public static final int ads_banner_stars = R.id.ads_banner_stars;
    /**
     * alertTitle keeps its camel-case spelling, like its resource. Renaming the field here to
     * another case would not change the R.id it reads, but every caller would then have to use the
     * new name.
     */
    public static final int alertTitle = R.id.alertTitle;
    public static final int anim_view_play_prompt_loading = R.id.anim_view_play_prompt_loading;
    public static final int async = R.id.async;
    /**
     * audio_list_view and audio_track_list are separate ids. The later
     * relative_layout_audio_track_root and text_view_play_audio_track_text are separate ids too,
     * so none of the four can stand in for another.
     */
    public static final int audio_list_view = R.id.audio_list_view;
    public static final int audio_track_list = R.id.audio_track_list;
    public static final int auto = R.id.auto;
    public static final int automatic = R.id.automatic;
    /**
     * average_click and average_image sit here, and their un_average_ counterparts sit near the
     * end of the file, because the "un_" prefix moves them past every t-name. Keep both pairs in
     * mind when one of them changes.
     */
    public static final int average_click = R.id.average_click;
    public static final int average_image = R.id.average_image;
    /**
     * back_thirty, reward_thirty, play_full_back_thirty and play_full_reward_thirty are four
     * separate ids spread through the file by prefix. Code that treats one as another would match
     * the wrong view.
     */
    public static final int back_thirty = R.id.back_thirty;
    public static final int back_to_detail = R.id.back_to_detail;
    public static final int background_image_view = R.id.background_image_view;
    public static final int background_place_holder_image_view = R.id.background_place_holder_image_view;
    public static final int between_btn_line = R.id.between_btn_line;
    /**
     * Several bitrate ids exist: bitrate_list, bitrate_show, list_view_play_bitrate_list,
     * relative_layout_play_bitrate_root, text_view_play_bitrate, text_view_play_bitrate_text and
     * view_play_bitrate_line. View.findViewById returns null for an id that the inflated hierarchy
     * lacks, so the id chosen has to belong to the layout in use.
     */
    public static final int bitrate_list = R.id.bitrate_list;
    public static final int bitrate_show = R.id.bitrate_show;
    public static final int blocking = R.id.blocking;
    public static final int blurred_background_image_view = R.id.blurred_background_image_view;
    public static final int both = R.id.both;
    /**
     * bottom, the four bottom_line fields and bottomline are six distinct ids. bottom_line and
     * bottomline differ only by an underscore, and each compiles against its own R.id entry.
     */
    public static final int bottom = R.id.bottom;
    public static final int bottom_line = R.id.bottom_line;
    public static final int bottom_line_ch = R.id.bottom_line_ch;
    public static final int bottom_line_new = R.id.bottom_line_new;
    public static final int bottom_line_of_tab = R.id.bottom_line_of_tab;
    public static final int bottomline = R.id.bottomline;
    /**
     * btn_skip and the button fields are separate prefixes. button_0 to button_3 are four ids;
     * with one-digit suffixes their text order matches their numeric order, unlike the
     * accessibility_custom_action_ group.
     */
    public static final int btn_skip = R.id.btn_skip;
    public static final int button = R.id.button;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int button_0 = R.id.button_0;
    public static final int button_1 = R.id.button_1;
    public static final int button_2 = R.id.button_2;
    public static final int button_3 = R.id.button_3;
    public static final int button_area = R.id.button_area;
    /**
     * The button_play_ fields (cancel area, login, pause toggle, subscribe, unlock) come after
     * button_area because 'a' sorts before 'p'. Each of the five is its own id.
     */
    public static final int button_play_area_cancel = R.id.button_play_area_cancel;
    public static final int button_play_login = R.id.button_play_login;
    public static final int button_play_pause_toggle = R.id.button_play_pause_toggle;
    public static final int button_play_subscribe = R.id.button_play_subscribe;
    public static final int button_play_unlock = R.id.button_play_unlock;
    /**
     * cancel_action and cancel_button are distinct ids. cancel_button is also distinct from
     * ok_button, negativeButton and positiveButton, which sort elsewhere.
     */
    public static final int cancel_action = R.id.cancel_action;
    public static final int cancel_button = R.id.cancel_button;
    /**
     * The cast_button_type_ fields are nine ids listed by name only. Their order here says nothing
     * about any order of buttons on screen, and their ints need not be consecutive.
     */
    public static final int cast_button_type_closed_caption = R.id.cast_button_type_closed_caption;
    public static final int cast_button_type_custom = R.id.cast_button_type_custom;
    public static final int cast_button_type_empty = R.id.cast_button_type_empty;
    public static final int cast_button_type_forward_30_seconds = R.id.cast_button_type_forward_30_seconds;
    public static final int cast_button_type_mute_toggle = R.id.cast_button_type_mute_toggle;
    public static final int cast_button_type_play_pause_toggle = R.id.cast_button_type_play_pause_toggle;
    public static final int cast_button_type_rewind_30_seconds = R.id.cast_button_type_rewind_30_seconds;
    public static final int cast_button_type_skip_next = R.id.cast_button_type_skip_next;
    public static final int cast_button_type_skip_previous = R.id.cast_button_type_skip_previous;
    /**
     * Three ids share the cast_featurehighlight_ prefix. The two help_text_ fields sort before
     * cast_featurehighlight_view because 'h' precedes 'v'.
     */
    public static final int cast_featurehighlight_help_text_body_view = R.id.cast_featurehighlight_help_text_body_view;
    public static final int cast_featurehighlight_help_text_header_view = R.id.cast_featurehighlight_help_text_header_view;
    public static final int cast_featurehighlight_view = R.id.cast_featurehighlight_view;
    /**
     * cast_loading, cast_notification_id and cast_seek_bar share the cast_ prefix but are not in
     * the cast_button_type_ group. seek_bar and the seek_bar_play_ fields further down are
     * different ids.
     */
    public static final int cast_loading = R.id.cast_loading;
    public static final int cast_notification_id = R.id.cast_notification_id;
    public static final int cast_seek_bar = R.id.cast_seek_bar;
    public static final int casted_prompt = R.id.casted_prompt;
    public static final int category_icon = R.id.category_icon;
    public static final int category_name = R.id.category_name;
    public static final int center = R.id.center;
    /**
     * The two ids here are spelled "chanel". channel_name and the channel_program_layout fields
     * just below are spelled "channel". The spellings are separate R.id names, so
     * PlayerViewIds.channel_root, for example, does not compile.
     */
    public static final int chanel_image_root = R.id.chanel_image_root;
    public static final int chanel_root = R.id.chanel_root;
    public static final int channel_name = R.id.channel_name;
    public static final int channel_name_layout = R.id.channel_name_layout;
    /**
     * Four ids share the channel_program_layout prefix: the layout itself, arrow, channel_logo and
     * program_name. program_name elsewhere in the file is a different id from
     * channel_program_layout_program_name.
     */
    public static final int channel_program_layout = R.id.channel_program_layout;
    public static final int channel_program_layout_arrow = R.id.channel_program_layout_arrow;
    public static final int channel_program_layout_channel_logo = R.id.channel_program_layout_channel_logo;
    public static final int channel_program_layout_program_name = R.id.channel_program_layout_program_name;
    /**
     * check_btn, checkbox, checked and the later unchecked are four separate ids. A test for
     * checked does not also match unchecked.
     */
    public static final int check_btn = R.id.check_btn;
    public static final int checkbox = R.id.checkbox;
    public static final int checked = R.id.checked;
    public static final int choice = R.id.choice;
    public static final int chronometer = R.id.chronometer;
    public static final int close = R.id.close;
    /**
     * close, close_ads and close_recording are distinct. finish_recording, close_recording and the
     * extension_record_ fields each resolve to their own R.id entry.
     */
    public static final int close_ads = R.id.close_ads;
    public static final int close_recording = R.id.close_recording;
    /**
     * container, container_all and container_current are three ids. container sorts first because
     * it is a prefix of the other two, and a shorter name with the same start sorts first.
     */
    public static final int container = R.id.container;
    public static final int container_all = R.id.container_all;
    public static final int container_current = R.id.container_current;
    /**
     * content comes before contentPanel because it is the shorter name with the same start.
     * controllers follows because 'r' sorts after 'e' at the fifth character.
     */
    public static final int content = R.id.content;
    public static final int contentPanel = R.id.contentPanel;
    public static final int controllers = R.id.controllers;
    public static final int coordinator = R.id.coordinator;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;
    /**
     * dark and light are separate ids, one here and one further down. Neither value is derived
     * from the other.
     */
    public static final int dark = R.id.dark;
    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int default_activity_button = R.id.default_activity_button;
    /**
     * Five ids share the design_ prefix, three of them design_menu_item_.
     * design_menu_item_action_area and design_menu_item_action_area_stub are distinct.
     */
    public static final int design_bottom_sheet = R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = R.id.design_menu_item_text;
    public static final int design_navigation_view = R.id.design_navigation_view;
    /**
     * Six ids share the dialog_ prefix. dialog_bottom_layout and dialog_bottom_linearlayout differ
     * only in the last word, and dialog_button and dialog_button_layout are likewise separate.
     */
    public static final int dialog_bottom_layout = R.id.dialog_bottom_layout;
    public static final int dialog_bottom_linearlayout = R.id.dialog_bottom_linearlayout;
    public static final int dialog_button = R.id.dialog_button;
    public static final int dialog_button_layout = R.id.dialog_button_layout;
    public static final int dialog_content = R.id.dialog_content;
    public static final int dialog_layout = R.id.dialog_layout;
    public static final int dismiss = R.id.dismiss;
    public static final int divider_line = R.id.divider_line;
    /**
     * edit_query, edit_text, edit_text_left and edit_text_right are four ids. text_left and
     * text_right further down are other ids again.
     */
    public static final int edit_query = R.id.edit_query;
    public static final int edit_text = R.id.edit_text;
    public static final int edit_text_left = R.id.edit_text_left;
    public static final int edit_text_right = R.id.edit_text_right;
    /**
     * end, end_padder, end_text and end_text_container mirror start, start_text and
     * start_text_container near the end of the file. Each name on either side is its own id.
     */
    public static final int end = R.id.end;
    public static final int end_padder = R.id.end_padder;
    public static final int end_text = R.id.end_text;
    public static final int end_text_container = R.id.end_text_container;
    /**
     * Four ids share the episode_ prefix. episode_gridview and episode_noscroll_gridview are
     * distinct even though both end in gridview.
     */
    public static final int episode_gridview = R.id.episode_gridview;
    public static final int episode_noscroll_gridview = R.id.episode_noscroll_gridview;
    public static final int episode_number = R.id.episode_number;
    public static final int episode_text_view = R.id.episode_text_view;
    public static final int error_image = R.id.error_image;
    /**
     * everyone_listView keeps the mixed-case suffix of its resource name. Like hot_tv_listView and
     * top_pick_listView, it compiles only in that exact case.
     */
    public static final int everyone_listView = R.id.everyone_listView;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expanded_controller_layout = R.id.expanded_controller_layout;
    public static final int expanded_menu = R.id.expanded_menu;
    /**
     * The three extension_record_ ids are separate from play_record_entrance, imageView_record and
     * image_view_play_record. Each name maps to its own R.id entry.
     */
    public static final int extension_record_entrance = R.id.extension_record_entrance;
    public static final int extension_record_recording = R.id.extension_record_recording;
    public static final int extension_record_share = R.id.extension_record_share;
    public static final int extra_info_layout = R.id.extra_info_layout;
    /**
     * fill, filled and fixed are three ids. The finish_recording field comes after fixed in the
     * listing, so the ASCII ordering noted at the top of the class does not hold at this point.
     */
    public static final int fill = R.id.fill;
    public static final int filled = R.id.filled;
    public static final int fixed = R.id.fixed;
    public static final int finish_recording = R.id.finish_recording;
    /**
     * float_click and float_image follow the same two-name pattern as average_click and
     * average_image. They are distinct from play_float_small, surface_view_float and the
     * image_view_play_float_ fields.
     */
    public static final int float_click = R.id.float_click;
    public static final int float_image = R.id.float_image;
    public static final int forever = R.id.forever;
    /**
     * Nine ids share the frame_layout_play_ prefix. Most have an image_view_play_ counterpart
     * whose suffix begins the same way, such as cast, share or record. The frame id and the image
     * id are different ints, so a switch on View.getId() that lists one never matches the other.
     */
    public static final int frame_layout_play_anthology = R.id.frame_layout_play_anthology;
    public static final int frame_layout_play_cast = R.id.frame_layout_play_cast;
    public static final int frame_layout_play_download = R.id.frame_layout_play_download;
    public static final int frame_layout_play_float = R.id.frame_layout_play_float;
    public static final int frame_layout_play_multiple = R.id.frame_layout_play_multiple;
    public static final int frame_layout_play_pip = R.id.frame_layout_play_pip;
    public static final int frame_layout_play_record = R.id.frame_layout_play_record;
    public static final int frame_layout_play_share = R.id.frame_layout_play_share;
    public static final int frame_layout_play_shift = R.id.frame_layout_play_shift;
    public static final int ghost_view = R.id.ghost_view;
    public static final int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;
    /**
     * grid_view_play_series and gridview_top_line are spelled differently around "grid", and each
     * compiles only against its own R.id name.
     */
    public static final int grid_view_play_series = R.id.grid_view_play_series;
    public static final int gridview_top_line = R.id.gridview_top_line;
    public static final int group_divider = R.id.group_divider;
    /**
     * Four ids share the guide_ prefix. nomal_guide, image_view_play_guide_progress and
     * linear_layout_guide_brightness sort elsewhere because they do not start with guide_.
     */
    public static final int guide_dots = R.id.guide_dots;
    public static final int guide_enter = R.id.guide_enter;
    public static final int guide_layout = R.id.guide_layout;
    public static final int guide_view_pager = R.id.guide_view_pager;
    /**
     * hardware and software sit far apart only because of their first letters. They are
     * independent ids.
     */
    public static final int hardware = R.id.hardware;
    public static final int home = R.id.home;
    public static final int hor_relative_layout = R.id.hor_relative_layout;
    public static final int horizontal_scrollview = R.id.horizontal_scrollview;
    public static final int hot_tv_listView = R.id.hot_tv_listView;
    /**
     * icon, icon_group, icon_only and icon_view are four ids. share_icon_view and right_icon
     * further down are separate again.
     */
    public static final int icon = R.id.icon;
    public static final int icon_group = R.id.icon_group;
    public static final int icon_only = R.id.icon_only;
    public static final int icon_view = R.id.icon_view;
    /**
     * After image come three spellings that sort apart by character code: imageView_ ('V' is
     * 0x56), then image_ and image_view_ ('_' is 0x5F), then imageview_ ('v' is 0x76). Five
     * camel-case ids, seven image_ ids and thirty-eight image_view_ ids sit between image and the
     * imageview_ fields.
     */
    public static final int image = R.id.image;
    public static final int imageView_multiple_channel = R.id.imageView_multiple_channel;
    public static final int imageView_multiple_close = R.id.imageView_multiple_close;
    public static final int imageView_multiple_mode = R.id.imageView_multiple_mode;
    public static final int imageView_record = R.id.imageView_record;
    public static final int imageView_reminder = R.id.imageView_reminder;
    public static final int image_ch = R.id.image_ch;
    public static final int image_pause_and_play = R.id.image_pause_and_play;
    public static final int image_play_in_play_prompt = R.id.image_play_in_play_prompt;
    public static final int image_poster_in_play_prompt = R.id.image_poster_in_play_prompt;
    public static final int image_preview = R.id.image_preview;
    public static final int image_recordgif = R.id.image_recordgif;
    public static final int image_screenshot = R.id.image_screenshot;
    /**
     * The image_view_play_ fields are the largest single-prefix run in the class. Many come as
     * _full and _small pairs, such as back, float, pip, restart_catchup and start_pause; each
     * member of a pair is its own id.
     */
    public static final int image_view_liver_recommend_play_close = R.id.image_view_liver_recommend_play_close;
    public static final int image_view_lock = R.id.image_view_lock;
    public static final int image_view_play_ad_full = R.id.image_view_play_ad_full;
    public static final int image_view_play_anthology = R.id.image_view_play_anthology;
    public static final int image_view_play_audio = R.id.image_view_play_audio;
    public static final int image_view_play_back_full = R.id.image_view_play_back_full;
    public static final int image_view_play_back_small = R.id.image_view_play_back_small;
    public static final int image_view_play_bright_icon = R.id.image_view_play_bright_icon;
    public static final int image_view_play_cast = R.id.image_view_play_cast;
    public static final int image_view_play_chanel_image = R.id.image_view_play_chanel_image;
    public static final int image_view_play_change_to_full = R.id.image_view_play_change_to_full;
    public static final int image_view_play_download = R.id.image_view_play_download;
    public static final int image_view_play_float_full = R.id.image_view_play_float_full;
    public static final int image_view_play_float_small = R.id.image_view_play_float_small;
    public static final int image_view_play_guide_progress = R.id.image_view_play_guide_progress;
    public static final int image_view_play_multiple = R.id.image_view_play_multiple;
    public static final int image_view_play_next_full = R.id.image_view_play_next_full;
    public static final int image_view_play_pip_full = R.id.image_view_play_pip_full;
    public static final int image_view_play_pip_small = R.id.image_view_play_pip_small;
    public static final int image_view_play_program_info = R.id.image_view_play_program_info;
    /**
     * The five image_view_play_prompt_ ids include error, network and replay, which are also among
     * the text_view_play_prompt_ suffixes. Image and text ids with the same suffix are still
     * different ints.
     */
    public static final int image_view_play_prompt_autoplay = R.id.image_view_play_prompt_autoplay;
    public static final int image_view_play_prompt_error = R.id.image_view_play_prompt_error;
    public static final int image_view_play_prompt_network = R.id.image_view_play_prompt_network;
    public static final int image_view_play_prompt_play = R.id.image_view_play_prompt_play;
    public static final int image_view_play_prompt_replay = R.id.image_view_play_prompt_replay;
    public static final int image_view_play_ratio_full_image = R.id.image_view_play_ratio_full_image;
    public static final int image_view_play_record = R.id.image_view_play_record;
    public static final int image_view_play_restart_catchup_full = R.id.image_view_play_restart_catchup_full;
    public static final int image_view_play_restart_catchup_small = R.id.image_view_play_restart_catchup_small;
    public static final int image_view_play_setting = R.id.image_view_play_setting;
    public static final int image_view_play_share = R.id.image_view_play_share;
    public static final int image_view_play_shift = R.id.image_view_play_shift;
    /**
     * image_view_play_show_farourite is spelled as its resource is, and callers must use the same
     * spelling for the field to resolve.
     */
    public static final int image_view_play_show_farourite = R.id.image_view_play_show_farourite;
    public static final int image_view_play_show_hd = R.id.image_view_play_show_hd;
    public static final int image_view_play_show_locked = R.id.image_view_play_show_locked;
    public static final int image_view_play_start_pause_full = R.id.image_view_play_start_pause_full;
    public static final int image_view_play_start_pause_small = R.id.image_view_play_start_pause_small;
    public static final int image_view_play_volume_icon = R.id.image_view_play_volume_icon;
    /**
     * The six imageview_ fields sort after all image_view_ fields, since 'v' is higher than '_'.
     * They include two pull_to_refresh_header ids.
     */
    public static final int imageview_left = R.id.imageview_left;
    public static final int imageview_left_shadow = R.id.imageview_left_shadow;
    /**
     * The pull_to_refresh_header ids are spread across prefixes: imageview_ here, progressbar_ and
     * textview_ later. Grouping by view-type prefix separates ids whose suffixes belong together.
     */
    public static final int imageview_pull_to_refresh_header_hint_arrow = R.id.imageview_pull_to_refresh_header_hint_arrow;
    public static final int imageview_pull_to_refresh_header_logo = R.id.imageview_pull_to_refresh_header_logo;
    public static final int imageview_right = R.id.imageview_right;
    public static final int imageview_right_shadow = R.id.imageview_right_shadow;
    public static final int img_advertise = R.id.img_advertise;
    public static final int info = R.id.info;
    public static final int italic = R.id.italic;
    public static final int item_name = R.id.item_name;
    public static final int item_num = R.id.item_num;
    /**
     * item_series_pvr_list_layout sorts among the item_ fields, away from the nine series_pvr_
     * ids, because its name starts with item_.
     */
    public static final int item_series_pvr_list_layout = R.id.item_series_pvr_list_layout;
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    public static final int items_layout = R.id.items_layout;
    /**
     * Four ids share the iv_ prefix, distinct from any image_ or imageView_ field with a similar
     * suffix, such as iv_play versus image_view_play_prompt_play.
     */
    public static final int iv_animation = R.id.iv_animation;
    public static final int iv_casted = R.id.iv_casted;
    public static final int iv_play = R.id.iv_play;
    public static final int iv_show = R.id.iv_show;
    /**
     * labeled and largeLabel are different ids, and unlabeled and smallLabel appear later. Case
     * matters: largeLabel has an uppercase 'L' and compiles only that way.
     */
    public static final int labeled = R.id.labeled;
    public static final int largeLabel = R.id.largeLabel;
    /**
     * Twelve ids share the layout_ prefix. The three layout_uvmos fields (plain, _full, _small)
     * are separate ints.
     */
    public static final int layout_action = R.id.layout_action;
    public static final int layout_container = R.id.layout_container;
    public static final int layout_copyright = R.id.layout_copyright;
    public static final int layout_for_pull_to_refresh = R.id.layout_for_pull_to_refresh;
    public static final int layout_for_refreshing = R.id.layout_for_refreshing;
    public static final int layout_for_release_to_refresh = R.id.layout_for_release_to_refresh;
    public static final int layout_image_preview = R.id.layout_image_preview;
    public static final int layout_progress_dialog = R.id.layout_progress_dialog;
    public static final int layout_stateBar = R.id.layout_stateBar;
    public static final int layout_uvmos = R.id.layout_uvmos;
    public static final int layout_uvmos_full = R.id.layout_uvmos_full;
    public static final int layout_uvmos_small = R.id.layout_uvmos_small;
    /**
     * left and left_area match right and right_area, which appear later. Each of the four resolves
     * independently.
     */
    public static final int left = R.id.left;
    public static final int left_area = R.id.left_area;
    public static final int light = R.id.light;
    /**
     * line1 and line3 are the only line ids with a digit. Code must not derive one from the other
     * by arithmetic on their values.
     */
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    /**
     * linear_day_new sorts before the seven linear_layout_ ids because 'd' precedes 'l'. It is
     * separate from textView_day_new.
     */
    public static final int linear_day_new = R.id.linear_day_new;
    public static final int linear_layout_brightness_bg = R.id.linear_layout_brightness_bg;
    public static final int linear_layout_group_menu = R.id.linear_layout_group_menu;
    public static final int linear_layout_guide_brightness = R.id.linear_layout_guide_brightness;
    public static final int linear_layout_play_prompt_audio = R.id.linear_layout_play_prompt_audio;
    public static final int linear_layout_play_trailer_root = R.id.linear_layout_play_trailer_root;
    public static final int linear_layout_play_two_root = R.id.linear_layout_play_two_root;
    public static final int linear_layout_volume_bg = R.id.linear_layout_volume_bg;
    /**
     * listMode and list_item sort apart because 'M' (0x4D) is lower than '_'. listMode and the
     * later tabMode are independent ids.
     */
    public static final int listMode = R.id.listMode;
    public static final int list_item = R.id.list_item;
    /**
     * Four ids share the list_view_ prefix. The two chanel_list ones (all and favorite) use the
     * "chanel" spelling seen elsewhere.
     */
    public static final int list_view_play_bitrate_list = R.id.list_view_play_bitrate_list;
    public static final int list_view_play_chanel_list_all = R.id.list_view_play_chanel_list_all;
    public static final int list_view_play_chanel_list_favorite = R.id.list_view_play_chanel_list_favorite;
    public static final int list_view_top_box_list = R.id.list_view_top_box_list;
    /**
     * live_indicators sorts after live_indicator_dot and live_indicator_text because, after the
     * shared "live_indicator", '_' (0x5F) is lower than 's' (0x73).
     */
    public static final int live_indicator_dot = R.id.live_indicator_dot;
    public static final int live_indicator_text = R.id.live_indicator_text;
    public static final int live_indicators = R.id.live_indicators;
    public static final int loading_indicator = R.id.loading_indicator;
    public static final int lock_root = R.id.lock_root;
    public static final int lottie_layer_name = R.id.lottie_layer_name;
    public static final int masked = R.id.masked;
    public static final int media_actions = R.id.media_actions;
    public static final int media_controller_compat_view_tag = R.id.media_controller_compat_view_tag;
    public static final int message = R.id.message;
    public static final int mini = R.id.mini;
    /**
     * The mr_ fields run for 53 ids, with subgroups mr_cast_ (20), mr_chooser_ (6), mr_control_
     * (5) and mr_picker_ (6). mr_cast_ and mr_picker_ share six suffixes: close_button,
     * header_name, list, route_icon, route_name and route_progress_bar. Like-suffixed ids in the
     * two groups are still different ints.
     */
    public static final int mr_art = R.id.mr_art;
    public static final int mr_cast_checkbox = R.id.mr_cast_checkbox;
    public static final int mr_cast_close_button = R.id.mr_cast_close_button;
    public static final int mr_cast_divider = R.id.mr_cast_divider;
    public static final int mr_cast_group_icon = R.id.mr_cast_group_icon;
    public static final int mr_cast_group_name = R.id.mr_cast_group_name;
    public static final int mr_cast_group_progress_bar = R.id.mr_cast_group_progress_bar;
    public static final int mr_cast_header_name = R.id.mr_cast_header_name;
    public static final int mr_cast_list = R.id.mr_cast_list;
    public static final int mr_cast_meta_art = R.id.mr_cast_meta_art;
    public static final int mr_cast_meta_background = R.id.mr_cast_meta_background;
    public static final int mr_cast_meta_black_scrim = R.id.mr_cast_meta_black_scrim;
    public static final int mr_cast_meta_subtitle = R.id.mr_cast_meta_subtitle;
    public static final int mr_cast_meta_title = R.id.mr_cast_meta_title;
    public static final int mr_cast_mute_button = R.id.mr_cast_mute_button;
    public static final int mr_cast_route_icon = R.id.mr_cast_route_icon;
    public static final int mr_cast_route_name = R.id.mr_cast_route_name;
    public static final int mr_cast_route_progress_bar = R.id.mr_cast_route_progress_bar;
    public static final int mr_cast_stop_button = R.id.mr_cast_stop_button;
    public static final int mr_cast_volume_layout = R.id.mr_cast_volume_layout;
    public static final int mr_cast_volume_slider = R.id.mr_cast_volume_slider;
    /**
     * The six mr_chooser_ ids include route_desc, route_icon, route_name and route_progress_bar.
     * Three of those suffixes also occur under mr_cast_ and mr_picker_, each as a separate id.
     */
    public static final int mr_chooser_list = R.id.mr_chooser_list;
    public static final int mr_chooser_route_desc = R.id.mr_chooser_route_desc;
    public static final int mr_chooser_route_icon = R.id.mr_chooser_route_icon;
    public static final int mr_chooser_route_name = R.id.mr_chooser_route_name;
    public static final int mr_chooser_route_progress_bar = R.id.mr_chooser_route_progress_bar;
    public static final int mr_chooser_title = R.id.mr_chooser_title;
    public static final int mr_close = R.id.mr_close;
    /**
     * The mr_control_ ids are separate from mr_playback_control and mr_volume_control, which sort
     * later because their second word starts with 'p' or 'v'.
     */
    public static final int mr_control_divider = R.id.mr_control_divider;
    public static final int mr_control_playback_ctrl = R.id.mr_control_playback_ctrl;
    public static final int mr_control_subtitle = R.id.mr_control_subtitle;
    public static final int mr_control_title = R.id.mr_control_title;
    public static final int mr_control_title_container = R.id.mr_control_title_container;
    public static final int mr_custom_control = R.id.mr_custom_control;
    public static final int mr_default_control = R.id.mr_default_control;
    public static final int mr_dialog_area = R.id.mr_dialog_area;
    public static final int mr_expandable_area = R.id.mr_expandable_area;
    public static final int mr_group_expand_collapse = R.id.mr_group_expand_collapse;
    public static final int mr_group_volume_route_name = R.id.mr_group_volume_route_name;
    public static final int mr_media_main_control = R.id.mr_media_main_control;
    public static final int mr_name = R.id.mr_name;
    public static final int mr_picker_close_button = R.id.mr_picker_close_button;
    public static final int mr_picker_header_name = R.id.mr_picker_header_name;
    public static final int mr_picker_list = R.id.mr_picker_list;
    public static final int mr_picker_route_icon = R.id.mr_picker_route_icon;
    public static final int mr_picker_route_name = R.id.mr_picker_route_name;
    public static final int mr_picker_route_progress_bar = R.id.mr_picker_route_progress_bar;
    public static final int mr_playback_control = R.id.mr_playback_control;
    public static final int mr_title_bar = R.id.mr_title_bar;
    public static final int mr_volume_control = R.id.mr_volume_control;
    public static final int mr_volume_group_list = R.id.mr_volume_group_list;
    public static final int mr_volume_item_icon = R.id.mr_volume_item_icon;
    public static final int mr_volume_slider = R.id.mr_volume_slider;
    /**
     * Two ids share the mtrl_ prefix. They are listed under the names the resources use.
     */
    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;
    /**
     * multiple_play_view_frame_thin and _wide are two ids. multiply follows because "multiple" and
     * "multiply" first differ at 'e' versus 'y'.
     */
    public static final int multiple_play_view_frame_thin = R.id.multiple_play_view_frame_thin;
    public static final int multiple_play_view_frame_wide = R.id.multiple_play_view_frame_wide;
    public static final int multiply = R.id.multiply;
    public static final int navigation_header_container = R.id.navigation_header_container;
    public static final int negativeButton = R.id.negativeButton;
    public static final int no_data_layout = R.id.no_data_layout;
    public static final int no_data_text_img = R.id.no_data_text_img;
    /**
     * nomal_guide keeps its resource spelling. It is a separate id from normal, which sorts two
     * places later.
     */
    public static final int nomal_guide = R.id.nomal_guide;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    /**
     * Five ids share the notification_ prefix. notification_main_column and
     * notification_main_column_container are distinct even though one name contains the other.
     */
    public static final int notification_background = R.id.notification_background;
    public static final int notification_close = R.id.notification_close;
    public static final int notification_icon = R.id.notification_icon;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    /**
     * off and on are separate ids, as are on_now_full and on_now_small. on sorts before on_now_
     * because it is the shorter name with the same start.
     */
    public static final int off = R.id.off;
    public static final int ok_button = R.id.ok_button;
    public static final int on = R.id.on;
    public static final int on_now_full = R.id.on_now_full;
    public static final int on_now_small = R.id.on_now_small;
    public static final int outline = R.id.outline;
    public static final int parallax = R.id.parallax;
    public static final int parentPanel = R.id.parentPanel;
    public static final int parent_matrix = R.id.parent_matrix;
    public static final int password_layout = R.id.password_layout;
    public static final int pause_and_play = R.id.pause_and_play;
    public static final int pb_loading = R.id.pb_loading;
    public static final int pin = R.id.pin;
    /**
     * The play_ fields here (through playback_speed_list) are separate from player_ and from every
     * image_view_play_ or text_view_play_ field. For instance, play_float_small and
     * image_view_play_float_small differ.
     */
    public static final int play_float_small = R.id.play_float_small;
    public static final int play_full_back_thirty = R.id.play_full_back_thirty;
    public static final int play_full_reward_thirty = R.id.play_full_reward_thirty;
    public static final int play_loading_prompt = R.id.play_loading_prompt;
    public static final int play_multiple_control_layout = R.id.play_multiple_control_layout;
    public static final int play_or_pause = R.id.play_or_pause;
    public static final int play_pip_small = R.id.play_pip_small;
    public static final int play_prompt_replay = R.id.play_prompt_replay;
    public static final int play_record_entrance = R.id.play_record_entrance;
    public static final int play_recording_prompt = R.id.play_recording_prompt;
    public static final int play_view_casted_background = R.id.play_view_casted_background;
    public static final int play_view_preview_button = R.id.play_view_preview_button;
    public static final int play_view_preview_notice = R.id.play_view_preview_notice;
    public static final int play_view_prompt_background = R.id.play_view_prompt_background;
    public static final int playback_speed_list = R.id.playback_speed_list;
    /**
     * Three ids share the player_ prefix, sorted after playback_speed_list because 'e' is higher
     * than 'b'.
     */
    public static final int player_ads_layout = R.id.player_ads_layout;
    public static final int player_ads_view = R.id.player_ads_view;
    public static final int player_share_view_content = R.id.player_share_view_content;
    public static final int point_gridview = R.id.point_gridview;
    public static final int point_layout = R.id.point_layout;
    /**
     * positiveButton and negativeButton keep their camel case. They are independent of ok_button
     * and cancel_button.
     */
    public static final int positiveButton = R.id.positiveButton;
    /**
     * poster_gallery and poster_selected_image are separate from small_poster_gallery and
     * small_poster_iamge, which sort under s and keep their resource spelling.
     */
    public static final int poster_gallery = R.id.poster_gallery;
    public static final int poster_selected_image = R.id.poster_selected_image;
    public static final int preview_image = R.id.preview_image;
    public static final int preview_time = R.id.preview_time;
    public static final int processing_progress = R.id.processing_progress;
    public static final int processing_text = R.id.processing_text;
    /**
     * program_name is its own id, distinct from channel_program_layout_program_name,
     * textView_program_name and the series_pvr_item_program_ fields.
     */
    public static final int program_name = R.id.program_name;
    /**
     * progress, progressBar, the four progress_ ids and the six progressbar_ ids sort in that
     * order because 'B' (0x42) < '_' (0x5F) < 'b' (0x62). They are all different ints.
     */
    public static final int progress = R.id.progress;
    public static final int progressBar = R.id.progressBar;
    public static final int progress_bar_play_bright = R.id.progress_bar_play_bright;
    public static final int progress_bar_play_volume = R.id.progress_bar_play_volume;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int progressbar_floatview_loading = R.id.progressbar_floatview_loading;
    public static final int progressbar_play_prompt_loading = R.id.progressbar_play_prompt_loading;
    public static final int progressbar_pull_to_refresh_header_loading = R.id.progressbar_pull_to_refresh_header_loading;
    public static final int progressbar_pull_to_refresh_loading = R.id.progressbar_pull_to_refresh_loading;
    public static final int progressbar_recording = R.id.progressbar_recording;
    public static final int progressbar_release_to_refresh_loading = R.id.progressbar_release_to_refresh_loading;
    /**
     * Three ids share the pull_to_load_footer_ prefix. They are separate from the pull_to_refresh
     * ids spread among the view-type prefixes.
     */
    public static final int pull_to_load_footer_content = R.id.pull_to_load_footer_content;
    public static final int pull_to_load_footer_hint_textview = R.id.pull_to_load_footer_hint_textview;
    public static final int pull_to_load_footer_progressbar = R.id.pull_to_load_footer_progressbar;
    public static final int radio = R.id.radio;
    public static final int recorded_gif = R.id.recorded_gif;
    public static final int recording_point = R.id.recording_point;
    public static final int recording_text = R.id.recording_text;
    /**
     * Thirty ids share the relative_layout_ prefix. Many come in _full and _small pairs, such as
     * bottom_control, bottom_preview, bottom_trailer, play_top_control_hide and top. Each name
     * maps to its own R.id entry.
     */
    public static final int relative_layout_all_chanel_root = R.id.relative_layout_all_chanel_root;
    public static final int relative_layout_audio_track_root = R.id.relative_layout_audio_track_root;
    public static final int relative_layout_bottom_control = R.id.relative_layout_bottom_control;
    public static final int relative_layout_bottom_control_full = R.id.relative_layout_bottom_control_full;
    public static final int relative_layout_bottom_control_small = R.id.relative_layout_bottom_control_small;
    public static final int relative_layout_bottom_full = R.id.relative_layout_bottom_full;
    public static final int relative_layout_bottom_preview_full = R.id.relative_layout_bottom_preview_full;
    public static final int relative_layout_bottom_preview_small = R.id.relative_layout_bottom_preview_small;
    public static final int relative_layout_bottom_small = R.id.relative_layout_bottom_small;
    public static final int relative_layout_bottom_trailer_full = R.id.relative_layout_bottom_trailer_full;
    public static final int relative_layout_bottom_trailer_small = R.id.relative_layout_bottom_trailer_small;
    public static final int relative_layout_live_recommend_error = R.id.relative_layout_live_recommend_error;
    public static final int relative_layout_middle_control_root = R.id.relative_layout_middle_control_root;
    public static final int relative_layout_middle_full = R.id.relative_layout_middle_full;
    public static final int relative_layout_play_bitrate_root = R.id.relative_layout_play_bitrate_root;
    public static final int relative_layout_play_playback_speed_root = R.id.relative_layout_play_playback_speed_root;
    public static final int relative_layout_play_ratio_root = R.id.relative_layout_play_ratio_root;
    public static final int relative_layout_play_ratio_small_image = R.id.relative_layout_play_ratio_small_image;
    public static final int relative_layout_play_subtitles_root = R.id.relative_layout_play_subtitles_root;
    public static final int relative_layout_play_top_control_hide_full = R.id.relative_layout_play_top_control_hide_full;
    public static final int relative_layout_play_top_control_hide_small = R.id.relative_layout_play_top_control_hide_small;
    public static final int relative_layout_prompt_black = R.id.relative_layout_prompt_black;
    public static final int relative_layout_prompt_container = R.id.relative_layout_prompt_container;
    public static final int relative_layout_prompt_guesture_container = R.id.relative_layout_prompt_guesture_container;
    public static final int relative_layout_shift_to = R.id.relative_layout_shift_to;
    public static final int relative_layout_skip_head_tail = R.id.relative_layout_skip_head_tail;
    public static final int relative_layout_small_middle_root = R.id.relative_layout_small_middle_root;
    public static final int relative_layout_top_control_root = R.id.relative_layout_top_control_root;
    public static final int relative_layout_top_full = R.id.relative_layout_top_full;
    public static final int relative_layout_top_small = R.id.relative_layout_top_small;
    /**
     * The three relativelayout_ ids, without an underscore after "relative", sort after all
     * relative_layout_ ones because 'l' is higher than '_'.
     */
    public static final int relativelayout_pull_down_to_refresh_hint = R.id.relativelayout_pull_down_to_refresh_hint;
    public static final int relativelayout_pull_to_refresh_loading_more = R.id.relativelayout_pull_to_refresh_loading_more;
    public static final int relativelayout_release_to_refresh_hint = R.id.relativelayout_release_to_refresh_hint;
    public static final int remove_ad_layout = R.id.remove_ad_layout;
    public static final int restart = R.id.restart;
    public static final int reveal = R.id.reveal;
    public static final int reverse = R.id.reverse;
    public static final int reward_thirty = R.id.reward_thirty;
    public static final int right = R.id.right;
    public static final int right_area = R.id.right_area;
    public static final int right_icon = R.id.right_icon;
    public static final int right_side = R.id.right_side;
    public static final int rightline = R.id.rightline;
    /**
     * Three ids share the save_ prefix. They come after rightline because 's' follows 'r', and
     * none of them relates by value to another.
     */
    public static final int save_image_matrix = R.id.save_image_matrix;
    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
    public static final int save_scale_type = R.id.save_scale_type;
    /**
     * Eight scroll ids differ only by case or underscores, among them scrollView, scroll_view and
     * scrollview. Each is a separate R.id entry, so using the wrong spelling reads a different int
     * or fails to compile.
     */
    public static final int screen = R.id.screen;
    public static final int screenCaptureView = R.id.screenCaptureView;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    public static final int scrollView = R.id.scrollView;
    public static final int scroll_bars_container = R.id.scroll_bars_container;
    public static final int scroll_indicator = R.id.scroll_indicator;
    public static final int scroll_view = R.id.scroll_view;
    public static final int scrollable = R.id.scrollable;
    public static final int scrollview = R.id.scrollview;
    /**
     * Ten ids share the search_ prefix. search_bar, search_button and search_badge differ after
     * "search_b", and each resolves independently.
     */
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_voice_btn = R.id.search_voice_btn;
    /**
     * second_progress, seek_bar, seek_bar_indicators and the three seek_bar_play_ ids are six ids.
     * cast_seek_bar, listed earlier, is another.
     */
    public static final int second_progress = R.id.second_progress;
    public static final int seek_bar = R.id.seek_bar;
    public static final int seek_bar_indicators = R.id.seek_bar_indicators;
    public static final int seek_bar_play_root = R.id.seek_bar_play_root;
    public static final int seek_bar_play_small_time_bar = R.id.seek_bar_play_small_time_bar;
    public static final int seek_bar_play_time_full = R.id.seek_bar_play_time_full;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int selected = R.id.selected;
    public static final int sep_line = R.id.sep_line;
    /**
     * Nine ids share the series_pvr_ prefix. series_pvr_list and series_pvr_pop_window_title are
     * separate from item_series_pvr_list_layout, which sorts under i.
     */
    public static final int series_pvr_item_content_layout = R.id.series_pvr_item_content_layout;
    public static final int series_pvr_item_divider = R.id.series_pvr_item_divider;
    public static final int series_pvr_item_poster = R.id.series_pvr_item_poster;
    public static final int series_pvr_item_program_info = R.id.series_pvr_item_program_info;
    public static final int series_pvr_item_program_name = R.id.series_pvr_item_program_name;
    public static final int series_pvr_item_series_info = R.id.series_pvr_item_series_info;
    public static final int series_pvr_list = R.id.series_pvr_list;
    public static final int series_pvr_pop_window_title = R.id.series_pvr_pop_window_title;
    public static final int series_pvr_title_divider = R.id.series_pvr_title_divider;
    public static final int setting_text = R.id.setting_text;
    public static final int share_app_name = R.id.share_app_name;
    public static final int share_icon_view = R.id.share_icon_view;
    public static final int share_title = R.id.share_title;
    /**
     * share_to_1 through share_to_4 are four ids whose one-digit suffixes keep text and numeric
     * order the same. Their ints are still not guaranteed to be consecutive.
     */
    public static final int share_to_1 = R.id.share_to_1;
    public static final int share_to_2 = R.id.share_to_2;
    public static final int share_to_3 = R.id.share_to_3;
    public static final int share_to_4 = R.id.share_to_4;
    public static final int shift_to_list = R.id.shift_to_list;
    public static final int shortcut = R.id.shortcut;
    public static final int show_error = R.id.show_error;
    public static final int show_error_background = R.id.show_error_background;
    public static final int skip_ad_view = R.id.skip_ad_view;
    public static final int smallLabel = R.id.smallLabel;
    public static final int small_poster_gallery = R.id.small_poster_gallery;
    public static final int small_poster_iamge = R.id.small_poster_iamge;
    public static final int small_poster_layout = R.id.small_poster_layout;
    public static final int snackbar_action = R.id.snackbar_action;
    public static final int snackbar_text = R.id.snackbar_text;
    /**
     * software, spacer and splash follow the snackbar ids in ASCII order. software is independent
     * of hardware.
     */
    public static final int software = R.id.software;
    public static final int spacer = R.id.spacer;
    public static final int splash = R.id.splash;
    public static final int split_action_bar = R.id.split_action_bar;
    /**
     * src_atop, src_in and src_over share a prefix and are three separate ids.
     */
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int standard = R.id.standard;
    /**
     * start, start_play_area, start_text and start_text_container are separate ids. start_text and
     * start_text_container match end_text and end_text_container.
     */
    public static final int start = R.id.start;
    public static final int start_play_area = R.id.start_play_area;
    public static final int start_text = R.id.start_text;
    public static final int start_text_container = R.id.start_text_container;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static final int status_text = R.id.status_text;
    public static final int stretch = R.id.stretch;
    /**
     * stub_pause_ad sorts after stretch because 'u' is higher than 'r'. It is unrelated by value
     * to the ad_ fields.
     */
    public static final int stub_pause_ad = R.id.stub_pause_ad;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int subtitle_view = R.id.subtitle_view;
    public static final int subtitles_list = R.id.subtitles_list;
    /**
     * Three ids share the surface_ prefix. surface_view_float is distinct from every float_ and
     * play_float_ field.
     */
    public static final int surface_mark = R.id.surface_mark;
    public static final int surface_play = R.id.surface_play;
    public static final int surface_view_float = R.id.surface_view_float;
    /**
     * tabMode and tab_host sort in this order because 'M' is lower than '_'. tabMode and listMode
     * are independent.
     */
    public static final int tabMode = R.id.tabMode;
    public static final int tab_host = R.id.tab_host;
    /**
     * Eight ids share the tag_ prefix, listed under their resource names. Each is a separate int
     * from every other field in the class.
     */
    public static final int tag_accessibility_actions = R.id.tag_accessibility_actions;
    public static final int tag_accessibility_clickable_spans = R.id.tag_accessibility_clickable_spans;
    public static final int tag_accessibility_heading = R.id.tag_accessibility_heading;
    public static final int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;
    public static final int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    /**
     * text, text2, textSpacerNoButtons, textSpacerNoTitle, textTitle and the textView_ fields sort
     * before text_ because '2' and the uppercase letters are lower than '_'. textView_day and
     * textView_day_new are two separate ids.
     */
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static final int textTitle = R.id.textTitle;
    public static final int textView_day = R.id.textView_day;
    public static final int textView_day_new = R.id.textView_day_new;
    public static final int textView_mouth_new = R.id.textView_mouth_new;
    public static final int textView_program_name = R.id.textView_program_name;
    public static final int textView_week = R.id.textView_week;
    public static final int textView_week_new = R.id.textView_week_new;
    /**
     * Seven ids share the text_ prefix, from text_bottom through text_top. They are separate from
     * the thirty-three text_view_play_ ids that follow.
     */
    public static final int text_bottom = R.id.text_bottom;
    public static final int text_input_password_toggle = R.id.text_input_password_toggle;
    public static final int text_left = R.id.text_left;
    public static final int text_list_view = R.id.text_list_view;
    public static final int text_right = R.id.text_right;
    public static final int text_skip_head_tail = R.id.text_skip_head_tail;
    public static final int text_top = R.id.text_top;
    /**
     * Thirty-three ids share the text_view_play_ prefix. Sets of near-identical names such as
     * watched_time_livetv, watched_time_small_vod and watched_time_vod are each their own R.id
     * entry.
     */
    public static final int text_view_play_all_chanel = R.id.text_view_play_all_chanel;
    public static final int text_view_play_all_line = R.id.text_view_play_all_line;
    public static final int text_view_play_area_note = R.id.text_view_play_area_note;
    public static final int text_view_play_audio_track_text = R.id.text_view_play_audio_track_text;
    public static final int text_view_play_bitrate = R.id.text_view_play_bitrate;
    public static final int text_view_play_bitrate_text = R.id.text_view_play_bitrate_text;
    public static final int text_view_play_chanel_name_text = R.id.text_view_play_chanel_name_text;
    public static final int text_view_play_end_time = R.id.text_view_play_end_time;
    /**
     * text_view_play_favorite_line, _root and _text are three ids. They are distinct from
     * list_view_play_chanel_list_favorite and image_view_play_show_farourite.
     */
    public static final int text_view_play_favorite_line = R.id.text_view_play_favorite_line;
    public static final int text_view_play_favorite_root = R.id.text_view_play_favorite_root;
    public static final int text_view_play_favorite_text = R.id.text_view_play_favorite_text;
    public static final int text_view_play_notice = R.id.text_view_play_notice;
    public static final int text_view_play_playback_speed_text = R.id.text_view_play_playback_speed_text;
    public static final int text_view_play_program = R.id.text_view_play_program;
    public static final int text_view_play_prompt_error = R.id.text_view_play_prompt_error;
    public static final int text_view_play_prompt_network = R.id.text_view_play_prompt_network;
    public static final int text_view_play_prompt_replay = R.id.text_view_play_prompt_replay;
    public static final int text_view_play_ratio_text = R.id.text_view_play_ratio_text;
    public static final int text_view_play_set_top_box = R.id.text_view_play_set_top_box;
    public static final int text_view_play_share_text = R.id.text_view_play_share_text;
    /**
     * text_view_play_small_end_time and text_view_play_end_time are separate ids, as are the
     * small_start_time_livetv and watched_time fields nearby.
     */
    public static final int text_view_play_small_end_time = R.id.text_view_play_small_end_time;
    public static final int text_view_play_small_start_time_livetv = R.id.text_view_play_small_start_time_livetv;
    public static final int text_view_play_subscribe_note = R.id.text_view_play_subscribe_note;
    public static final int text_view_play_subtitles_text = R.id.text_view_play_subtitles_text;
    public static final int text_view_play_text_show = R.id.text_view_play_text_show;
    public static final int text_view_play_time_show_program_name = R.id.text_view_play_time_show_program_name;
    public static final int text_view_play_title = R.id.text_view_play_title;
    public static final int text_view_play_title_small = R.id.text_view_play_title_small;
    public static final int text_view_play_trailer = R.id.text_view_play_trailer;
    public static final int text_view_play_unlock_title = R.id.text_view_play_unlock_title;
    public static final int text_view_play_watched_time_livetv = R.id.text_view_play_watched_time_livetv;
    public static final int text_view_play_watched_time_small_vod = R.id.text_view_play_watched_time_small_vod;
    public static final int text_view_play_watched_time_vod = R.id.text_view_play_watched_time_vod;
    /**
     * text_view_shift_to sorts after all text_view_play_ ids because 's' follows 'p'. It is
     * separate from relative_layout_shift_to and shift_to_list.
     */
    public static final int text_view_shift_to = R.id.text_view_shift_to;
    /**
     * Three ids share the textinput_ prefix. They are different from text_input_password_toggle,
     * which keeps an underscore inside "text_input".
     */
    public static final int textinput_counter = R.id.textinput_counter;
    public static final int textinput_error = R.id.textinput_error;
    public static final int textinput_helper_text = R.id.textinput_helper_text;
    /**
     * The textview_ ids, lowercase "view", sort after textinput_ and after every text_view_ id.
     * Three spellings (textView_, text_view_, textview_) stay distinct.
     */
    public static final int textview_forget_password = R.id.textview_forget_password;
    public static final int textview_loading = R.id.textview_loading;
    public static final int textview_pull_to_refresh_header_hint_text = R.id.textview_pull_to_refresh_header_hint_text;
    /**
     * time, timer_text_view, title and the title_ ids differ at the fourth character or later.
     * Each is its own R.id entry.
     */
    public static final int time = R.id.time;
    public static final int timer_text_view = R.id.timer_text_view;
    public static final int title = R.id.title;
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static final int title_tab_layout = R.id.title_tab_layout;
    public static final int title_template = R.id.title_template;
    public static final int title_view = R.id.title_view;
    public static final int toast_layout = R.id.toast_layout;
    public static final int toolbar = R.id.toolbar;
    public static final int tooltip = R.id.tooltip;
    public static final int tooltip_container = R.id.tooltip_container;
    /**
     * top, topPanel, top_pick_listView and topline sort in this order because 'P' < '_' < 'l'.
     * Each is a separate id.
     */
    public static final int top = R.id.top;
    public static final int topPanel = R.id.topPanel;
    public static final int top_pick_listView = R.id.top_pick_listView;
    public static final int topline = R.id.topline;
    public static final int touch_outside = R.id.touch_outside;
    /**
     * Five ids share the transition_ prefix. transition_scene_layoutid_cache keeps its resource
     * spelling.
     */
    public static final int transition_current_scene = R.id.transition_current_scene;
    public static final int transition_layout_save = R.id.transition_layout_save;
    public static final int transition_position = R.id.transition_position;
    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    public static final int transition_transform = R.id.transition_transform;
    public static final int tv_duration = R.id.tv_duration;
    /**
     * un_average_click and un_average_image match average_click and average_image near the top.
     * The pairs sort far apart only because of the "un_" prefix.
     */
    public static final int un_average_click = R.id.un_average_click;
    public static final int un_average_image = R.id.un_average_image;
    public static final int unchecked = R.id.unchecked;
    public static final int uniform = R.id.uniform;
    public static final int unlabeled = R.id.unlabeled;
    public static final int up = R.id.up;
    /**
     * view_offset_helper sorts before the view_play_ ids because 'o' precedes 'p'.
     * view_play_first_line, _second_line and _third_line are three separate ids.
     */
    public static final int view_offset_helper = R.id.view_offset_helper;
    public static final int view_play_bitrate_line = R.id.view_play_bitrate_line;
    public static final int view_play_first_line = R.id.view_play_first_line;
    public static final int view_play_second_line = R.id.view_play_second_line;
    public static final int view_play_third_line = R.id.view_play_third_line;
    /**
     * visible and the volume ids are independent. volume_down and volume_up are distinct from
     * progress_bar_play_volume and image_view_play_volume_icon.
     */
    public static final int visible = R.id.visible;
    public static final int volume_down = R.id.volume_down;
    public static final int volume_item_container = R.id.volume_item_container;
    public static final int volume_progress = R.id.volume_progress;
    public static final int volume_up = R.id.volume_up;
    /**
     * The last fields are vr_image_view, wide and wrap_content. Like every field above, each
     * copies its R.id value once and no code in this class changes it.
     */
    public static final int vr_image_view = R.id.vr_image_view;
    public static final int wide = R.id.wide;
    public static final int wrap_content = R.id.wrap_content;

}
