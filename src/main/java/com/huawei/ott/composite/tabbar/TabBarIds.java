/*
 * Re-exports R.id view ids as constants under the same names, so code in this package can refer to
 * them through one class; TabBarAdapter, for example, uses imageview_menubar_icon and
 * textview_menubar_name from here to find a tab row's icon and label. Each field is a static final
 * int copied from R.id when the class initialises. The class is final and has only these fields.
 */
package com.huawei.ott.composite.tabbar;

import nl.tmobiletv.vinson.R;

public final class TabBarIds {
	/**
	 * Each constant takes its value from R.id at class initialisation and keeps the resource's own
	 * name.
	 */
	public static final int ItemMenuViewTag=R.id.ItemMenuViewTag;
	public static final int TAGPOSTER1_FRAME=R.id.TAGPOSTER1_FRAME;
	public static final int TAGPOSTER1_ICON=R.id.TAGPOSTER1_ICON;
	public static final int TAGPOSTER1_NAME= R.id.TAGPOSTER1_NAME;
	public static final int TAGPOSTER3_ICON= R.id.TAGPOSTER3_ICON;
	public static final int TAGPOSTER3_INTRODUCE= R.id.TAGPOSTER3_INTRODUCE;
	public static final int TAGPOSTER3_NAME= R.id.TAGPOSTER3_NAME;
	public static final int accessibility_action_clickable_span= R.id.accessibility_action_clickable_span;
	/**
	 * The 32 custom-action ids run from _0 to _31 and are listed in string order, so _10 through
	 * _19 sit between _1 and _2.
	 */
	public static final int accessibility_custom_action_0= R.id.accessibility_custom_action_0;
	public static final int accessibility_custom_action_1= R.id.accessibility_custom_action_1;
	public static final int accessibility_custom_action_10= R.id.accessibility_custom_action_10;
	public static final int accessibility_custom_action_11= R.id.accessibility_custom_action_11;
	public static final int accessibility_custom_action_12= R.id.accessibility_custom_action_12;
	public static final int accessibility_custom_action_13= R.id.accessibility_custom_action_13;
	public static final int accessibility_custom_action_14= R.id.accessibility_custom_action_14;
	public static final int accessibility_custom_action_15= R.id.accessibility_custom_action_15;
	public static final int accessibility_custom_action_16= R.id.accessibility_custom_action_16;
	public static final int accessibility_custom_action_17= R.id.accessibility_custom_action_17;
	public static final int accessibility_custom_action_18= R.id.accessibility_custom_action_18;
	public static final int accessibility_custom_action_19= R.id.accessibility_custom_action_19;
	public static final int accessibility_custom_action_2= R.id.accessibility_custom_action_2;
	public static final int accessibility_custom_action_20= R.id.accessibility_custom_action_20;
	public static final int accessibility_custom_action_21= R.id.accessibility_custom_action_21;
	public static final int accessibility_custom_action_22= R.id.accessibility_custom_action_22;
	public static final int accessibility_custom_action_23= R.id.accessibility_custom_action_23;
	public static final int accessibility_custom_action_24= R.id.accessibility_custom_action_24;
	public static final int accessibility_custom_action_25= R.id.accessibility_custom_action_25;
	public static final int accessibility_custom_action_26= R.id.accessibility_custom_action_26;
	public static final int accessibility_custom_action_27= R.id.accessibility_custom_action_27;
	public static final int accessibility_custom_action_28= R.id.accessibility_custom_action_28;
	public static final int accessibility_custom_action_29= R.id.accessibility_custom_action_29;
	public static final int accessibility_custom_action_3= R.id.accessibility_custom_action_3;
	public static final int accessibility_custom_action_30= R.id.accessibility_custom_action_30;
	public static final int accessibility_custom_action_31= R.id.accessibility_custom_action_31;
	public static final int accessibility_custom_action_4= R.id.accessibility_custom_action_4;
	public static final int accessibility_custom_action_5= R.id.accessibility_custom_action_5;
	public static final int accessibility_custom_action_6= R.id.accessibility_custom_action_6;
	public static final int accessibility_custom_action_7= R.id.accessibility_custom_action_7;
	public static final int accessibility_custom_action_8= R.id.accessibility_custom_action_8;
	public static final int accessibility_custom_action_9= R.id.accessibility_custom_action_9;
	/**
	 * The action_-prefixed ids that follow are copied in the same way as the rest, with no values
	 * of their own.
	 */
	public static final int action_bar= R.id.action_bar;
	public static final int action_bar_activity_content= R.id.action_bar_activity_content;
	public static final int action_bar_container= R.id.action_bar_container;
	public static final int action_bar_root= R.id.action_bar_root;
	public static final int action_bar_spinner= R.id.action_bar_spinner;
	public static final int action_bar_subtitle= R.id.action_bar_subtitle;
	public static final int action_bar_title= R.id.action_bar_title;
	public static final int action_container= R.id.action_container;
	public static final int action_context_bar= R.id.action_context_bar;
	public static final int action_divider= R.id.action_divider;
	public static final int action_image= R.id.action_image;
	public static final int action_menu_divider= R.id.action_menu_divider;
	public static final int action_menu_presenter= R.id.action_menu_presenter;
	public static final int action_mode_bar= R.id.action_mode_bar;
	public static final int action_mode_bar_stub= R.id.action_mode_bar_stub;
	public static final int action_mode_close_button= R.id.action_mode_close_button;
	public static final int action_text= R.id.action_text;
	public static final int actions= R.id.actions;
	public static final int activity_chooser_view_content= R.id.activity_chooser_view_content;
	public static final int add= R.id.add;
	/**
	 * Five ids share the ads_banner_ prefix.
	 */
	public static final int ads_banner_creator= R.id.ads_banner_creator;
	public static final int ads_banner_episode= R.id.ads_banner_episode;
	public static final int ads_banner_image= R.id.ads_banner_image;
	public static final int ads_banner_name= R.id.ads_banner_name;
	public static final int ads_banner_stars= R.id.ads_banner_stars;
	public static final int alertTitle= R.id.alertTitle;
	public static final int async= R.id.async;
	public static final int auto= R.id.auto;
	public static final int automatic= R.id.automatic;
	public static final int between_btn_line= R.id.between_btn_line;
	public static final int blocking= R.id.blocking;
	public static final int both= R.id.both;
	public static final int bottom= R.id.bottom;
	public static final int bottom_item_layout= R.id.bottom_item_layout;
	public static final int bottom_line= R.id.bottom_line;
	public static final int bottom_line_ch= R.id.bottom_line_ch;
	public static final int bottom_line_new= R.id.bottom_line_new;
	public static final int bottom_line_of_tab = R.id.bottom_line_of_tab;
	public static final int bottomline= R.id.bottomline;
	public static final int btn_skip= R.id.btn_skip;
	public static final int buttonPanel= R.id.buttonPanel;
	public static final int cancel_button= R.id.cancel_button;
	public static final int category_icon= R.id.category_icon;
	public static final int category_name= R.id.category_name;
	public static final int center= R.id.center;
	public static final int checkbox= R.id.checkbox;
	public static final int checked= R.id.checked;
	public static final int choice= R.id.choice;
	public static final int chronometer= R.id.chronometer;
	public static final int container= R.id.container;
	public static final int content= R.id.content;
	public static final int contentPanel= R.id.contentPanel;
	public static final int coordinator= R.id.coordinator;
	public static final int custom= R.id.custom;
	public static final int customPanel= R.id.customPanel;
	public static final int decor_content_parent= R.id.decor_content_parent;
	public static final int default_activity_button= R.id.default_activity_button;
	public static final int design_bottom_sheet= R.id.design_bottom_sheet;
	public static final int design_menu_item_action_area= R.id.design_menu_item_action_area;
	public static final int design_menu_item_action_area_stub= R.id.design_menu_item_action_area_stub;
	public static final int design_menu_item_text= R.id.design_menu_item_text;
	public static final int design_navigation_view= R.id.design_navigation_view;
	public static final int dialog_bottom_layout = R.id.dialog_bottom_layout;
	public static final int dialog_bottom_linearlayout = R.id.dialog_bottom_linearlayout;
	public static final int dialog_button= R.id.dialog_button;
	public static final int dialog_button_layout= R.id.dialog_button_layout;
	public static final int dialog_content= R.id.dialog_content;
	public static final int dialog_layout= R.id.dialog_layout;
	public static final int dismiss= R.id.dismiss;
	public static final int divider_line= R.id.divider_line;
	public static final int edit_query= R.id.edit_query;
	public static final int edit_text= R.id.edit_text;
	public static final int end= R.id.end;
	public static final int everyone_listView = R.id.everyone_listView;
	public static final int expand_activities_button= R.id.expand_activities_button;
	public static final int expanded_menu= R.id.expanded_menu;
	public static final int extra_info_layout= R.id.extra_info_layout;
	public static final int fill= R.id.fill;
	public static final int filled= R.id.filled;
	public static final int fixed= R.id.fixed;
	public static final int forever= R.id.forever;
	public static final int ghost_view= R.id.ghost_view;
	/**
	 * Copied like every other id here.
	 */
	public static final int glide_custom_view_target_tag= R.id.glide_custom_view_target_tag;
	public static final int gridview_main_bottom = R.id.gridview_main_bottom;
	public static final int group_divider= R.id.group_divider;
	public static final int guide_dots = R.id.guide_dots;
	public static final int guide_enter = R.id.guide_enter;
	public static final int guide_layout = R.id.guide_layout;
	public static final int guide_view_pager = R.id.guide_view_pager;
	public static final int hardware= R.id.hardware;
	public static final int home= R.id.home;
	public static final int hor_relative_layout = R.id.hor_relative_layout;
	public static final int hot_tv_listView = R.id.hot_tv_listView;
	public static final int icon= R.id.icon;
	public static final int icon_group= R.id.icon_group;
	public static final int image= R.id.image;
	public static final int imageView_record= R.id.imageView_record;
	public static final int imageView_reminder= R.id.imageView_reminder;
	public static final int image_ch= R.id.image_ch;
	public static final int image_view_lock= R.id.image_view_lock;
	public static final int imageview_left= R.id.imageview_left;
	public static final int imageview_left_shadow = R.id.imageview_left_shadow;
	/**
	 * TabBarAdapter.getView passes this id to findViewById to get each row's icon view, cast to
	 * ImageViewExt.
	 */
	public static final int imageview_menubar_icon  = R.id.imageview_menubar_icon;
	/**
	 * The pull_to_refresh ids that follow are copied one for one, like all the others.
	 */
	public static final int imageview_pull_to_refresh_header_hint_arrow= R.id.imageview_pull_to_refresh_header_hint_arrow;
	public static final int imageview_pull_to_refresh_header_logo= R.id.imageview_pull_to_refresh_header_logo;
	public static final int imageview_right= R.id.imageview_right;
	public static final int imageview_right_shadow = R.id.imageview_right_shadow;
	public static final int info= R.id.info;
	public static final int italic= R.id.italic;
	public static final int item_name= R.id.item_name;
	public static final int item_touch_helper_previous_elevation= R.id.item_touch_helper_previous_elevation;
	public static final int items_layout= R.id.items_layout;
	public static final int iv_animation= R.id.iv_animation;
	public static final int iv_show= R.id.iv_show;
	public static final int labeled= R.id.labeled;
	public static final int largeLabel= R.id.largeLabel;
	public static final int layout_action= R.id.layout_action;
	public static final int layout_container= R.id.layout_container;
	public static final int layout_copyright= R.id.layout_copyright;
	public static final int layout_for_pull_to_refresh= R.id.layout_for_pull_to_refresh;
	public static final int layout_for_refreshing= R.id.layout_for_refreshing;
	public static final int layout_for_release_to_refresh= R.id.layout_for_release_to_refresh;
	public static final int layout_progress_dialog= R.id.layout_progress_dialog;
	public static final int layout_stateBar= R.id.layout_stateBar;
	public static final int left= R.id.left;
	public static final int line1= R.id.line1;
	public static final int line3= R.id.line3;
	public static final int linear_day_new= R.id.linear_day_new;
	public static final int listMode= R.id.listMode;
	public static final int list_item= R.id.list_item;
	public static final int lottie_layer_name= R.id.lottie_layer_name;
	public static final int masked= R.id.masked;
	public static final int message= R.id.message;
	public static final int mini= R.id.mini;
	public static final int mtrl_child_content_container= R.id.mtrl_child_content_container;
	public static final int mtrl_internal_children_alpha_tag= R.id.mtrl_internal_children_alpha_tag;
	public static final int multiply= R.id.multiply;
	public static final int navigation_header_container= R.id.navigation_header_container;
	public static final int negativeButton= R.id.negativeButton;
	public static final int no_data_layout= R.id.no_data_layout;
	public static final int no_data_text_img= R.id.no_data_text_img;
	public static final int nomal_guide = R.id.nomal_guide;
	public static final int none= R.id.none;
	public static final int normal= R.id.normal;
	public static final int notification_background= R.id.notification_background;
	public static final int notification_main_column= R.id.notification_main_column;
	public static final int notification_main_column_container= R.id.notification_main_column_container;
	public static final int off= R.id.off;
	public static final int ok_button= R.id.ok_button;
	public static final int on= R.id.on;
	public static final int outline= R.id.outline;
	public static final int parallax= R.id.parallax;
	public static final int parentPanel= R.id.parentPanel;
	public static final int parent_matrix= R.id.parent_matrix;
	public static final int password_layout= R.id.password_layout;
	public static final int pb_loading= R.id.pb_loading;
	public static final int pin= R.id.pin;
	public static final int point_gridview = R.id.point_gridview;
	public static final int point_layout = R.id.point_layout;
	public static final int positiveButton= R.id.positiveButton;
	public static final int poster_gallery= R.id.poster_gallery;
	public static final int poster_selected_image = R.id.poster_selected_image;
	public static final int progress= R.id.progress;
	public static final int progress_circular= R.id.progress_circular;
	public static final int progress_horizontal= R.id.progress_horizontal;
	public static final int progressbar_pull_to_refresh_header_loading= R.id.progressbar_pull_to_refresh_header_loading;
	public static final int progressbar_pull_to_refresh_loading= R.id.progressbar_pull_to_refresh_loading;
	public static final int progressbar_release_to_refresh_loading= R.id.progressbar_release_to_refresh_loading;
	public static final int pull_to_load_footer_content= R.id.pull_to_load_footer_content;
	public static final int pull_to_load_footer_hint_textview= R.id.pull_to_load_footer_hint_textview;
	public static final int pull_to_load_footer_progressbar= R.id.pull_to_load_footer_progressbar;
	public static final int radio= R.id.radio;
	public static final int relativelayout_pull_down_to_refresh_hint= R.id.relativelayout_pull_down_to_refresh_hint;
	public static final int relativelayout_pull_to_refresh_loading_more= R.id.relativelayout_pull_to_refresh_loading_more;
	public static final int relativelayout_release_to_refresh_hint= R.id.relativelayout_release_to_refresh_hint;
	public static final int restart= R.id.restart;
	public static final int reveal= R.id.reveal;
	public static final int reverse= R.id.reverse;
	public static final int right= R.id.right;
	public static final int right_icon= R.id.right_icon;
	public static final int right_side= R.id.right_side;
	public static final int rightline= R.id.rightline;
	public static final int save_image_matrix= R.id.save_image_matrix;
	public static final int save_non_transition_alpha= R.id.save_non_transition_alpha;
	public static final int save_scale_type= R.id.save_scale_type;
	public static final int screen= R.id.screen;
	public static final int scrollIndicatorDown= R.id.scrollIndicatorDown;
	public static final int scrollIndicatorUp= R.id.scrollIndicatorUp;
	public static final int scrollView= R.id.scrollView;
	public static final int scroll_bars_container= R.id.scroll_bars_container;
	public static final int scroll_indicator= R.id.scroll_indicator;
	public static final int scrollable= R.id.scrollable;
	public static final int scrollview= R.id.scrollview;
	public static final int search_badge= R.id.search_badge;
	public static final int search_bar= R.id.search_bar;
	public static final int search_button= R.id.search_button;
	public static final int search_close_btn= R.id.search_close_btn;
	public static final int search_edit_frame= R.id.search_edit_frame;
	public static final int search_go_btn= R.id.search_go_btn;
	public static final int search_mag_icon= R.id.search_mag_icon;
	public static final int search_plate= R.id.search_plate;
	public static final int search_src_text= R.id.search_src_text;
	public static final int search_voice_btn= R.id.search_voice_btn;
	public static final int second_progress= R.id.second_progress;
	public static final int select_dialog_listview= R.id.select_dialog_listview;
	public static final int selected= R.id.selected;
	public static final int sep_line = R.id.sep_line;
	public static final int shortcut= R.id.shortcut;
	public static final int smallLabel= R.id.smallLabel;
	public static final int small_poster_gallery= R.id.small_poster_gallery;
	public static final int small_poster_iamge = R.id.small_poster_iamge;
	public static final int small_poster_layout= R.id.small_poster_layout;
	public static final int snackbar_action= R.id.snackbar_action;
	public static final int snackbar_text= R.id.snackbar_text;
	public static final int software= R.id.software;
	public static final int spacer= R.id.spacer;
	public static final int splash = R.id.splash;
	public static final int split_action_bar= R.id.split_action_bar;
	public static final int src_atop= R.id.src_atop;
	public static final int src_in= R.id.src_in;
	public static final int src_over= R.id.src_over;
	public static final int start= R.id.start;
	public static final int stretch= R.id.stretch;
	public static final int submenuarrow= R.id.submenuarrow;
	public static final int submit_area= R.id.submit_area;
	public static final int tabMode= R.id.tabMode;
	public static final int tag_accessibility_actions= R.id.tag_accessibility_actions;
	public static final int tag_accessibility_clickable_spans= R.id.tag_accessibility_clickable_spans;
	public static final int tag_accessibility_heading= R.id.tag_accessibility_heading;
	public static final int tag_accessibility_pane_title= R.id.tag_accessibility_pane_title;
	public static final int tag_screen_reader_focusable= R.id.tag_screen_reader_focusable;
	public static final int tag_transition_group= R.id.tag_transition_group;
	public static final int tag_unhandled_key_event_manager= R.id.tag_unhandled_key_event_manager;
	public static final int tag_unhandled_key_listeners= R.id.tag_unhandled_key_listeners;
	public static final int text= R.id.text;
	public static final int text2= R.id.text2;
	public static final int textSpacerNoButtons= R.id.textSpacerNoButtons;
	public static final int textSpacerNoTitle= R.id.textSpacerNoTitle;
	public static final int textView_day= R.id.textView_day;
	public static final int textView_day_new= R.id.textView_day_new;
	public static final int textView_mouth_new= R.id.textView_mouth_new;
	public static final int textView_program_name = R.id.textView_program_name;
	public static final int textView_week = R.id.textView_week;
	public static final int textView_week_new = R.id.textView_week_new;
	public static final int text_input_password_toggle= R.id.text_input_password_toggle;
	public static final int textinput_counter= R.id.textinput_counter;
	public static final int textinput_error = R.id.textinput_error;
	public static final int textinput_helper_text = R.id.textinput_helper_text;
	public static final int textview_forget_password= R.id.textview_forget_password;
	public static final int textview_loading= R.id.textview_loading;
	/**
	 * TabBarAdapter.getView passes this id to findViewById to get each row's label, cast to
	 * TextViewExt.
	 */
	public static final int textview_menubar_name  = R.id.textview_menubar_name;
	public static final int textview_pull_to_refresh_header_hint_text= R.id.textview_pull_to_refresh_header_hint_text;
	public static final int time= R.id.time;
	public static final int title= R.id.title;
	public static final int titleDividerNoCustom= R.id.titleDividerNoCustom;
	public static final int title_template= R.id.title_template;
	public static final int toast_layout = R.id.toast_layout;
	public static final int top= R.id.top;
	public static final int topPanel= R.id.topPanel;
	public static final int top_pick_listView = R.id.top_pick_listView;
	public static final int touch_outside= R.id.touch_outside;
	public static final int transition_current_scene= R.id.transition_current_scene;
	public static final int transition_layout_save= R.id.transition_layout_save;
	public static final int transition_position= R.id.transition_position;
	public static final int transition_scene_layoutid_cache= R.id.transition_scene_layoutid_cache;
	public static final int transition_transform= R.id.transition_transform;
	public static final int tv_duration= R.id.tv_duration;
	public static final int unchecked= R.id.unchecked;
	public static final int uniform= R.id.uniform;
	public static final int unlabeled= R.id.unlabeled;
	public static final int up= R.id.up;
	public static final int view_offset_helper= R.id.view_offset_helper;
	public static final int visible= R.id.visible;
	/**
	 * The last constant; the class declares only these static fields and no methods.
	 */
	public static final int wrap_content= R.id.wrap_content;
}
