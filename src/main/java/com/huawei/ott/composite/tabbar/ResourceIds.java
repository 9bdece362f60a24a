/*
 * Holds a flat table of int constants under plain names, with no state and no behavior, so callers
 * only read the fields. Every value shares the upper bits 0x7f06 and only the lower 16 bits
 * change, rising strictly from the first field to the last, so no two names share a value. The
 * fields are declared in string order of their names. Every name that begins with an uppercase
 * letter comes before every lowercase one, and the values keep climbing through that order, with a
 * few steps larger than one.
 */
package com.huawei.ott.composite.tabbar;

/**
 * Declared final so it cannot be subclassed. Each field is a static final int set from a constant
 * expression, so the Java compiler copies the value into any code that reads it, and a changed
 * value only reaches that code after it is recompiled too.
 */
public final class ResourceIds {
	/**
	 * Each field is usually one above the one before, for instance C02 is 0x7f060002. Where a step
	 * is larger, the comments below point it out, since a value lying in such a gap has no name in
	 * this class.
	 */
	public static final int C01 = 0x7f060001;
	public static final int C02 = 0x7f060002;
	public static final int C03 = 0x7f060003;
	/**
	 * Here the value jumps by two: C03 is 0x7f060003 and C04 is 0x7f060005, so no field holds
	 * 0x7f060004. From this point on, the digits in a name no longer match the low bits of its
	 * value.
	 */
	public static final int C04 = 0x7f060005;
	public static final int C05 = 0x7f060006;
	public static final int C06 = 0x7f060007;
	public static final int C07 = 0x7f060008;
	public static final int C08 = 0x7f060009;
	public static final int C09 = 0x7f06000a;
	public static final int C10 = 0x7f06000b;
	/**
	 * Another step of two, from C10 at 0x7f06000b to C11 at 0x7f06000d, so 0x7f06000c has no name
	 * here.
	 */
	public static final int C11 = 0x7f06000d;
	public static final int C12 = 0x7f06000e;
	public static final int C13 = 0x7f06000f;
	public static final int C14 = 0x7f060010;
	public static final int C15 = 0x7f060011;
	public static final int C16 = 0x7f060012;
	public static final int C17 = 0x7f060013;
	public static final int C18 = 0x7f060014;
	public static final int C19 = 0x7f060015;
	public static final int C20 = 0x7f060016;
	/**
	 * C201 to C209 come after C20 and before C21 because the order is by string, not by number.
	 * "C20" is a prefix of "C201", and "C201" sorts before "C21" since '0' is below '1'. So C201
	 * at 0x7f060017 sits between C20 at 0x7f060016 and C21 at 0x7f060020.
	 */
	public static final int C201 = 0x7f060017;
	public static final int C202 = 0x7f060018;
	public static final int C203 = 0x7f060019;
	public static final int C204 = 0x7f06001a;
	public static final int C205 = 0x7f06001b;
	public static final int C206 = 0x7f06001c;
	public static final int C207 = 0x7f06001d;
	public static final int C208 = 0x7f06001e;
	public static final int C209 = 0x7f06001f;
	public static final int C21 = 0x7f060020;
	/**
	 * No C22 is declared, yet the values stay contiguous: C21 is 0x7f060020 and C23 is 0x7f060021,
	 * so a gap in the name numbering leaves no gap in the values.
	 */
	public static final int C23 = 0x7f060021;
	/**
	 * C23_1 lands between C23 and C24 because "C23" is its prefix and its third character '3' is
	 * below the '4' of "C24", which gives it 0x7f060022.
	 */
	public static final int C23_1 = 0x7f060022;
	public static final int C24 = 0x7f060023;
	public static final int C25 = 0x7f060024;
	public static final int C26 = 0x7f060025;
	public static final int C27 = 0x7f060026;
	public static final int C28 = 0x7f060027;
	public static final int C31 = 0x7f060028;
	public static final int C32 = 0x7f060029;
	public static final int C33 = 0x7f06002a;
	public static final int C34 = 0x7f06002b;
	public static final int C35 = 0x7f06002c;
	public static final int C36 = 0x7f06002d;
	public static final int C37 = 0x7f06002e;
	public static final int C38 = 0x7f06002f;
	public static final int C39 = 0x7f060030;
	public static final int C41 = 0x7f060031;
	public static final int C42 = 0x7f060032;
	public static final int C43 = 0x7f060033;
	public static final int C44 = 0x7f060034;
	public static final int C45 = 0x7f060035;
	public static final int C45_1 = 0x7f060036;
	public static final int C46 = 0x7f060037;
	public static final int C47 = 0x7f060038;
	public static final int C51 = 0x7f060039;
	public static final int C52 = 0x7f06003a;
	public static final int C53 = 0x7f06003b;
	public static final int C54 = 0x7f06003c;
	public static final int C55 = 0x7f06003d;
	public static final int C56 = 0x7f06003e;
	public static final int C57 = 0x7f06003f;
	public static final int C58 = 0x7f060040;
	public static final int C59 = 0x7f060041;
	public static final int C61 = 0x7f060042;
	public static final int C62 = 0x7f060043;
	public static final int C63 = 0x7f060044;
	public static final int C64 = 0x7f060045;
	public static final int C65 = 0x7f060046;
	public static final int C66 = 0x7f060047;
	public static final int C71 = 0x7f060048;
	public static final int C72 = 0x7f060049;
	public static final int C73 = 0x7f06004a;
	public static final int C74 = 0x7f06004b;
	public static final int C75 = 0x7f06004c;
	public static final int C76 = 0x7f06004d;
	public static final int C77 = 0x7f06004e;
	public static final int C78 = 0x7f06004f;
	public static final int C79 = 0x7f060050;
	/**
	 * The step from C79 at 0x7f060050 to C81 at 0x7f060052 skips 0x7f060051. After C88 at
	 * 0x7f060056, the value 0x7f060057 is skipped as well.
	 */
	public static final int C81 = 0x7f060052;
	public static final int C82 = 0x7f060053;
	public static final int C83 = 0x7f060054;
	public static final int C84 = 0x7f060055;
	public static final int C88 = 0x7f060056;
	/**
	 * Lowercase names start here, after every uppercase C name, because every uppercase ASCII
	 * letter sorts below every lowercase one; 'C' is 0x43 and 'a' is 0x61.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 0x7f060058;
	public static final int abc_background_cache_hint_selector_material_light = 0x7f060059;
	public static final int abc_btn_colored_borderless_text_material = 0x7f06005a;
	public static final int abc_btn_colored_text_material = 0x7f06005b;
	public static final int abc_color_highlight_material = 0x7f06005c;
	public static final int abc_hint_foreground_material_dark = 0x7f06005d;
	public static final int abc_hint_foreground_material_light = 0x7f06005e;
	public static final int abc_input_method_navigation_guard = 0x7f06005f;
	public static final int abc_primary_text_disable_only_material_dark = 0x7f060060;
	public static final int abc_primary_text_disable_only_material_light = 0x7f060061;
	public static final int abc_primary_text_material_dark = 0x7f060062;
	public static final int abc_primary_text_material_light = 0x7f060063;
	public static final int abc_search_url_text = 0x7f060064;
	public static final int abc_search_url_text_normal = 0x7f060065;
	public static final int abc_search_url_text_pressed = 0x7f060066;
	public static final int abc_search_url_text_selected = 0x7f060067;
	public static final int abc_secondary_text_material_dark = 0x7f060068;
	public static final int abc_secondary_text_material_light = 0x7f060069;
	public static final int abc_tint_btn_checkable = 0x7f06006a;
	public static final int abc_tint_default = 0x7f06006b;
	public static final int abc_tint_edittext = 0x7f06006c;
	public static final int abc_tint_seek_thumb = 0x7f06006d;
	public static final int abc_tint_spinner = 0x7f06006e;
	public static final int abc_tint_switch_track = 0x7f06006f;
	public static final int accent_material_dark = 0x7f060070;
	public static final int accent_material_light = 0x7f060071;
	/**
	 * The values skip from 0x7f060071 to 0x7f060075 here, so 0x7f060072 through 0x7f060074 have no
	 * name in this class.
	 */
	public static final int background_floating_material_dark = 0x7f060075;
	public static final int background_floating_material_light = 0x7f060076;
	public static final int background_material_dark = 0x7f060077;
	public static final int background_material_light = 0x7f060078;
	public static final int bright_foreground_disabled_material_dark = 0x7f060079;
	public static final int bright_foreground_disabled_material_light = 0x7f06007a;
	public static final int bright_foreground_inverse_material_dark = 0x7f06007b;
	public static final int bright_foreground_inverse_material_light = 0x7f06007c;
	public static final int bright_foreground_material_dark = 0x7f06007d;
	public static final int bright_foreground_material_light = 0x7f06007e;
	public static final int button_material_dark = 0x7f06007f;
	public static final int button_material_light = 0x7f060080;
	/**
	 * Java names are case sensitive, so the lowercase c keeps c70 among the lowercase names rather
	 * than with the uppercase C ones. It precedes cardview_* because '7' (0x37) is below 'a', and
	 * c70_alpha follows it as the longer string with the same prefix.
	 */
	public static final int c70 = 0x7f060081;
	public static final int c70_alpha = 0x7f060082;
	public static final int cardview_dark_background = 0x7f060083;
	public static final int cardview_light_background = 0x7f060084;
	public static final int cardview_shadow_end_color = 0x7f060085;
	public static final int cardview_shadow_start_color = 0x7f060086;
	/**
	 * This is the largest jump in the table. cardview_shadow_start_color is 0x7f060086 and this
	 * field is 0x7f0600aa, so the 35 values 0x7f060087 through 0x7f0600a9 have no name here.
	 */
	public static final int design_bottom_navigation_shadow_color = 0x7f0600aa;
	public static final int design_default_color_primary = 0x7f0600ab;
	public static final int design_default_color_primary_dark = 0x7f0600ac;
	public static final int design_error = 0x7f0600ad;
	public static final int design_fab_shadow_end_color = 0x7f0600ae;
	public static final int design_fab_shadow_mid_color = 0x7f0600af;
	public static final int design_fab_shadow_start_color = 0x7f0600b0;
	public static final int design_fab_stroke_end_inner_color = 0x7f0600b1;
	public static final int design_fab_stroke_end_outer_color = 0x7f0600b2;
	public static final int design_fab_stroke_top_inner_color = 0x7f0600b3;
	public static final int design_fab_stroke_top_outer_color = 0x7f0600b4;
	public static final int design_snackbar_background_color = 0x7f0600b5;
	public static final int design_tint_password_toggle = 0x7f0600b6;
	public static final int dim_foreground_disabled_material_dark = 0x7f0600b7;
	public static final int dim_foreground_disabled_material_light = 0x7f0600b8;
	public static final int dim_foreground_material_dark = 0x7f0600b9;
	public static final int dim_foreground_material_light = 0x7f0600ba;
	public static final int error_color_material_dark = 0x7f0600bb;
	public static final int error_color_material_light = 0x7f0600bc;
	/**
	 * 0x7f0600bd, between error_color_material_light and this field, has no name here.
	 */
	public static final int foreground_material_dark = 0x7f0600be;
	public static final int foreground_material_light = 0x7f0600bf;
	public static final int highlighted_text_material_dark = 0x7f0600c0;
	public static final int highlighted_text_material_light = 0x7f0600c1;
	public static final int ic_launcher_background = 0x7f0600c2;
	public static final int material_blue_grey_800 = 0x7f0600c3;
	public static final int material_blue_grey_900 = 0x7f0600c4;
	public static final int material_blue_grey_950 = 0x7f0600c5;
	public static final int material_deep_teal_200 = 0x7f0600c6;
	public static final int material_deep_teal_500 = 0x7f0600c7;
	public static final int material_grey_100 = 0x7f0600c8;
	public static final int material_grey_300 = 0x7f0600c9;
	/**
	 * material_grey_50 sits between _300 and _600 because names compare character by character:
	 * '5' is above '3' and below '6', so the length of the number does not decide the position.
	 */
	public static final int material_grey_50 = 0x7f0600ca;
	public static final int material_grey_600 = 0x7f0600cb;
	public static final int material_grey_800 = 0x7f0600cc;
	public static final int material_grey_850 = 0x7f0600cd;
	public static final int material_grey_900 = 0x7f0600ce;
	/**
	 * From material_grey_900 at 0x7f0600ce the values jump to 0x7f0600e0, so the 17 values
	 * 0x7f0600cf to 0x7f0600df are unnamed.
	 */
	public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0600e0;
	public static final int mtrl_bottom_nav_item_tint = 0x7f0600e1;
	public static final int mtrl_btn_bg_color_disabled = 0x7f0600e2;
	public static final int mtrl_btn_bg_color_selector = 0x7f0600e3;
	public static final int mtrl_btn_ripple_color = 0x7f0600e4;
	public static final int mtrl_btn_stroke_color_selector = 0x7f0600e5;
	public static final int mtrl_btn_text_btn_ripple_color = 0x7f0600e6;
	public static final int mtrl_btn_text_color_disabled = 0x7f0600e7;
	public static final int mtrl_btn_text_color_selector = 0x7f0600e8;
	public static final int mtrl_btn_transparent_bg_color = 0x7f0600e9;
	public static final int mtrl_chip_background_color = 0x7f0600ea;
	public static final int mtrl_chip_close_icon_tint = 0x7f0600eb;
	public static final int mtrl_chip_ripple_color = 0x7f0600ec;
	public static final int mtrl_chip_text_color = 0x7f0600ed;
	public static final int mtrl_fab_ripple_color = 0x7f0600ee;
	public static final int mtrl_scrim_color = 0x7f0600ef;
	public static final int mtrl_tabs_colored_ripple_color = 0x7f0600f0;
	public static final int mtrl_tabs_icon_color_selector = 0x7f0600f1;
	public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0600f2;
	public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0600f3;
	public static final int mtrl_tabs_ripple_color = 0x7f0600f4;
	public static final int mtrl_text_btn_text_color_selector = 0x7f0600f5;
	public static final int mtrl_textinput_default_box_stroke_color = 0x7f0600f6;
	public static final int mtrl_textinput_disabled_color = 0x7f0600f7;
	public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0600f8;
	public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0600f9;
	public static final int notification_action_color_filter = 0x7f0600fa;
	public static final int notification_icon_bg_color = 0x7f0600fb;
	/**
	 * 0x7f0600fc, between notification_icon_bg_color and this field, has no name here.
	 */
	public static final int primary_dark_material_dark = 0x7f0600fd;
	public static final int primary_dark_material_light = 0x7f0600fe;
	public static final int primary_material_dark = 0x7f0600ff;
	public static final int primary_material_light = 0x7f060100;
	public static final int primary_text_default_material_dark = 0x7f060101;
	public static final int primary_text_default_material_light = 0x7f060102;
	public static final int primary_text_disabled_material_dark = 0x7f060103;
	public static final int primary_text_disabled_material_light = 0x7f060104;
	public static final int ripple_material_dark = 0x7f060105;
	public static final int ripple_material_light = 0x7f060106;
	public static final int secondary_text_default_material_dark = 0x7f060107;
	public static final int secondary_text_default_material_light = 0x7f060108;
	public static final int secondary_text_disabled_material_dark = 0x7f060109;
	public static final int secondary_text_disabled_material_light = 0x7f06010a;
	public static final int switch_thumb_disabled_material_dark = 0x7f06010b;
	public static final int switch_thumb_disabled_material_light = 0x7f06010c;
	public static final int switch_thumb_material_dark = 0x7f06010d;
	public static final int switch_thumb_material_light = 0x7f06010e;
	public static final int switch_thumb_normal_material_dark = 0x7f06010f;
	public static final int switch_thumb_normal_material_light = 0x7f060110;
	public static final int tooltip_background_dark = 0x7f060111;
	public static final int tooltip_background_light = 0x7f060112;
	/**
	 * The wl_ names close the table because 'w' is the highest first letter used. Their 20 values
	 * run without gaps from 0x7f060113 to 0x7f060126.
	 */
	public static final int wl_C1 = 0x7f060113;
	/**
	 * wl_C10 to wl_C19 all come before wl_C2 because "wl_C1" is a prefix of each of them and '1'
	 * sorts below '2'. So the number in the name is no guide to the value: wl_C2 is 0x7f06011e
	 * while wl_C10 is 0x7f060114.
	 */
	public static final int wl_C10 = 0x7f060114;
	public static final int wl_C11 = 0x7f060115;
	public static final int wl_C12 = 0x7f060116;
	public static final int wl_C13 = 0x7f060117;
	public static final int wl_C14 = 0x7f060118;
	public static final int wl_C15 = 0x7f060119;
	public static final int wl_C16 = 0x7f06011a;
	public static final int wl_C17 = 0x7f06011b;
	public static final int wl_C18 = 0x7f06011c;
	public static final int wl_C19 = 0x7f06011d;
	public static final int wl_C2 = 0x7f06011e;
	/**
	 * wl_C20 follows wl_C2 as the longer string with the same prefix, and wl_C3 to wl_C9 then
	 * follow in plain order up to 0x7f060126.
	 */
	public static final int wl_C20 = 0x7f06011f;
	public static final int wl_C3 = 0x7f060120;
	public static final int wl_C4 = 0x7f060121;
	public static final int wl_C5 = 0x7f060122;
	public static final int wl_C6 = 0x7f060123;
	public static final int wl_C7 = 0x7f060124;
	public static final int wl_C8 = 0x7f060125;
	public static final int wl_C9 = 0x7f060126;
}
