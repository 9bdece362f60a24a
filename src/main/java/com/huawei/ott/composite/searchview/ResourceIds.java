/*
 * Holds a flat table of named int constants with no methods, which other code reads by name. Most
 * are compile-time constants, but five are blank finals set in the static block at the end, so
 * those five are runtime values. Every value is unique, and values rise in declaration order with
 * gaps. Names are sorted as text, which is why C20 is followed by C201, C209 by C21, and
 * material_grey_300 by material_grey_50.
 */
package com.huawei.ott.composite.searchview;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a default public
 * one, but the class has no instance state, so all use goes through the static fields.
 */
public final class ResourceIds {

  /**
   * A constant with its value in the declaration is a compile-time constant. Java copies the value
   * into every class that reads it, so changing a value here does not reach those classes until
   * they are recompiled. Reading such a constant does not trigger initialization of ResourceIds,
   * and it may serve as a switch case label or an annotation value.
   */
  public static final int C01 = 2131099649;
  public static final int C02 = 2131099650;
  public static final int C03 = 2131099651;
  /**
   * The sequence skips one value between C03 and C04, and likewise between C10 and C11, between
   * C79 and C81, and between C88 and the first abc_ entry. A neighbouring constant therefore
   * cannot be found by adding one to another.
   */
  public static final int C04 = 2131099653;
  public static final int C05 = 2131099654;
  public static final int C06 = 2131099655;
  public static final int C07 = 2131099656;
  public static final int C08 = 2131099657;
  public static final int C09 = 2131099658;
  public static final int C10 = 2131099659;
  public static final int C11 = 2131099661;
  public static final int C12 = 2131099662;
  public static final int C13 = 2131099663;
  public static final int C14 = 2131099664;
  public static final int C15 = 2131099665;
  public static final int C16 = 2131099666;
  public static final int C17 = 2131099667;
  public static final int C18 = 2131099668;
  public static final int C19 = 2131099669;
  public static final int C20 = 2131099670;
  /**
   * Text ordering puts C201 to C209 between C20 and C21, and their values follow that order, e.g.
   * C20 plus one is C201, and C209 plus one is C21, not the numeric order the names suggest.
   */
  public static final int C201 = 2131099671;
  public static final int C202 = 2131099672;
  public static final int C203 = 2131099673;
  public static final int C204 = 2131099674;
  /**
   * Blank final assigned only in the static block, so it is not a compile-time constant. Other
   * classes read it at run time, which first initializes ResourceIds, and it cannot be a switch
   * case label. Its value still sits in sequence between C204 and C206.
   */
  public static final int C205;
  public static final int C206 = 2131099676;
  public static final int C207 = 2131099677;
  public static final int C208 = 2131099678;
  public static final int C209 = 2131099679;
  public static final int C21 = 2131099680;
  public static final int C23 = 2131099681;
  /**
   * A suffixed name sorts right after its base name and takes the next value, as C23_1 does after
   * C23 and C45_1 after C45.
   */
  public static final int C23_1 = 2131099682;
  public static final int C24 = 2131099683;
  public static final int C25 = 2131099684;
  public static final int C26 = 2131099685;
  public static final int C27 = 2131099686;
  public static final int C28 = 2131099687;
  public static final int C31 = 2131099688;
  public static final int C32 = 2131099689;
  public static final int C33 = 2131099690;
  public static final int C34 = 2131099691;
  public static final int C35 = 2131099692;
  public static final int C36 = 2131099693;
  public static final int C37 = 2131099694;
  public static final int C38 = 2131099695;
  public static final int C39 = 2131099696;
  public static final int C41 = 2131099697;
  public static final int C42 = 2131099698;
  public static final int C43 = 2131099699;
  public static final int C44 = 2131099700;
  public static final int C45 = 2131099701;
  public static final int C45_1 = 2131099702;
  public static final int C46 = 2131099703;
  public static final int C47 = 2131099704;
  public static final int C51 = 2131099705;
  public static final int C52 = 2131099706;
  public static final int C53 = 2131099707;
  public static final int C54 = 2131099708;
  public static final int C55 = 2131099709;
  public static final int C56 = 2131099710;
  public static final int C57 = 2131099711;
  public static final int C58 = 2131099712;
  public static final int C59 = 2131099713;
  public static final int C61 = 2131099714;
  public static final int C62 = 2131099715;
  public static final int C63 = 2131099716;
  public static final int C64 = 2131099717;
  public static final int C65 = 2131099718;
  public static final int C66 = 2131099719;
  public static final int C71 = 2131099720;
  public static final int C72 = 2131099721;
  public static final int C73 = 2131099722;
  public static final int C74 = 2131099723;
  public static final int C75 = 2131099724;
  public static final int C76 = 2131099725;
  public static final int C77 = 2131099726;
  public static final int C78 = 2131099727;
  public static final int C79 = 2131099728;
  public static final int C81 = 2131099730;
  public static final int C82 = 2131099731;
  public static final int C83 = 2131099732;
  public static final int C84 = 2131099733;
  public static final int C88 = 2131099734;
  /**
   * Lowercase names start here because text ordering places every uppercase letter before every
   * lowercase one. The values continue the same rising run after a gap of one.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131099736;
  public static final int abc_background_cache_hint_selector_material_light = 2131099737;
  public static final int abc_btn_colored_borderless_text_material = 2131099738;
  public static final int abc_btn_colored_text_material = 2131099739;
  public static final int abc_color_highlight_material = 2131099740;
  public static final int abc_hint_foreground_material_dark = 2131099741;
  public static final int abc_hint_foreground_material_light = 2131099742;
  public static final int abc_input_method_navigation_guard = 2131099743;
  public static final int abc_primary_text_disable_only_material_dark = 2131099744;
  public static final int abc_primary_text_disable_only_material_light = 2131099745;
  public static final int abc_primary_text_material_dark = 2131099746;
  public static final int abc_primary_text_material_light = 2131099747;
  public static final int abc_search_url_text = 2131099748;
  public static final int abc_search_url_text_normal = 2131099749;
  public static final int abc_search_url_text_pressed = 2131099750;
  public static final int abc_search_url_text_selected = 2131099751;
  public static final int abc_secondary_text_material_dark = 2131099752;
  public static final int abc_secondary_text_material_light = 2131099753;
  public static final int abc_tint_btn_checkable = 2131099754;
  public static final int abc_tint_default = 2131099755;
  public static final int abc_tint_edittext = 2131099756;
  public static final int abc_tint_seek_thumb = 2131099757;
  public static final int abc_tint_spinner = 2131099758;
  public static final int abc_tint_switch_track = 2131099759;
  public static final int accent_material_dark = 2131099760;
  public static final int accent_material_light = 2131099761;
  /**
   * The values jump by more than one here. Larger jumps also follow cardview_shadow_start_color,
   * error_color_material_light, material_grey_900 and notification_icon_bg_color, so values are
   * unique but not contiguous.
   */
  public static final int background_floating_material_dark = 2131099765;
  public static final int background_floating_material_light = 2131099766;
  public static final int background_material_dark = 2131099767;
  public static final int background_material_light = 2131099768;
  public static final int bright_foreground_disabled_material_dark = 2131099769;
  public static final int bright_foreground_disabled_material_light = 2131099770;
  public static final int bright_foreground_inverse_material_dark = 2131099771;
  public static final int bright_foreground_inverse_material_light = 2131099772;
  public static final int bright_foreground_material_dark = 2131099773;
  public static final int bright_foreground_material_light = 2131099774;
  public static final int button_material_dark = 2131099775;
  public static final int button_material_light = 2131099776;
  public static final int c70 = 2131099777;
  public static final int c70_alpha = 2131099778;
  public static final int cardview_dark_background = 2131099779;
  public static final int cardview_light_background = 2131099780;
  public static final int cardview_shadow_end_color = 2131099781;
  public static final int cardview_shadow_start_color = 2131099782;
  public static final int design_bottom_navigation_shadow_color = 2131099818;
  public static final int design_default_color_primary = 2131099819;
  public static final int design_default_color_primary_dark = 2131099820;
  public static final int design_error = 2131099821;
  public static final int design_fab_shadow_end_color = 2131099822;
  public static final int design_fab_shadow_mid_color = 2131099823;
  public static final int design_fab_shadow_start_color = 2131099824;
  public static final int design_fab_stroke_end_inner_color = 2131099825;
  public static final int design_fab_stroke_end_outer_color = 2131099826;
  public static final int design_fab_stroke_top_inner_color = 2131099827;
  public static final int design_fab_stroke_top_outer_color = 2131099828;
  public static final int design_snackbar_background_color = 2131099829;
  public static final int design_tint_password_toggle = 2131099830;
  public static final int dim_foreground_disabled_material_dark = 2131099831;
  public static final int dim_foreground_disabled_material_light = 2131099832;
  public static final int dim_foreground_material_dark = 2131099833;
  public static final int dim_foreground_material_light = 2131099834;
  public static final int error_color_material_dark = 2131099835;
  public static final int error_color_material_light = 2131099836;
  public static final int foreground_material_dark = 2131099838;
  public static final int foreground_material_light = 2131099839;
  public static final int highlighted_text_material_dark = 2131099840;
  public static final int highlighted_text_material_light = 2131099841;
  public static final int ic_launcher_background = 2131099842;
  public static final int material_blue_grey_800 = 2131099843;
  public static final int material_blue_grey_900 = 2131099844;
  public static final int material_blue_grey_950 = 2131099845;
  public static final int material_deep_teal_200 = 2131099846;
  public static final int material_deep_teal_500 = 2131099847;
  public static final int material_grey_100 = 2131099848;
  public static final int material_grey_300 = 2131099849;
  /**
   * Comes after material_grey_300 because names compare digit by digit as text, and its value
   * keeps the declaration order.
   */
  public static final int material_grey_50 = 2131099850;
  public static final int material_grey_600 = 2131099851;
  public static final int material_grey_800 = 2131099852;
  public static final int material_grey_850 = 2131099853;
  public static final int material_grey_900 = 2131099854;
  public static final int mtrl_bottom_nav_colored_item_tint = 2131099872;
  public static final int mtrl_bottom_nav_item_tint = 2131099873;
  public static final int mtrl_btn_bg_color_disabled = 2131099874;
  public static final int mtrl_btn_bg_color_selector = 2131099875;
  public static final int mtrl_btn_ripple_color = 2131099876;
  public static final int mtrl_btn_stroke_color_selector = 2131099877;
  public static final int mtrl_btn_text_btn_ripple_color = 2131099878;
  public static final int mtrl_btn_text_color_disabled = 2131099879;
  public static final int mtrl_btn_text_color_selector = 2131099880;
  public static final int mtrl_btn_transparent_bg_color = 2131099881;
  public static final int mtrl_chip_background_color = 2131099882;
  public static final int mtrl_chip_close_icon_tint = 2131099883;
  public static final int mtrl_chip_ripple_color = 2131099884;
  public static final int mtrl_chip_text_color = 2131099885;
  public static final int mtrl_fab_ripple_color = 2131099886;
  public static final int mtrl_scrim_color = 2131099887;
  public static final int mtrl_tabs_colored_ripple_color = 2131099888;
  public static final int mtrl_tabs_icon_color_selector = 2131099889;
  public static final int mtrl_tabs_icon_color_selector_colored = 2131099890;
  public static final int mtrl_tabs_legacy_text_color_selector = 2131099891;
  public static final int mtrl_tabs_ripple_color = 2131099892;
  public static final int mtrl_text_btn_text_color_selector = 2131099893;
  public static final int mtrl_textinput_default_box_stroke_color = 2131099894;
  public static final int mtrl_textinput_disabled_color = 2131099895;
  public static final int mtrl_textinput_filled_box_default_background_color = 2131099896;
  public static final int mtrl_textinput_hovered_box_stroke_color = 2131099897;
  public static final int notification_action_color_filter = 2131099898;
  public static final int notification_icon_bg_color = 2131099899;
  public static final int primary_dark_material_dark = 2131099901;
  public static final int primary_dark_material_light = 2131099902;
  public static final int primary_material_dark = 2131099903;
  public static final int primary_material_light = 2131099904;
  public static final int primary_text_default_material_dark = 2131099905;
  public static final int primary_text_default_material_light = 2131099906;
  public static final int primary_text_disabled_material_dark = 2131099907;
  public static final int primary_text_disabled_material_light = 2131099908;
  public static final int ripple_material_dark = 2131099909;
  public static final int ripple_material_light = 2131099910;
  public static final int secondary_text_default_material_dark = 2131099911;
  public static final int secondary_text_default_material_light = 2131099912;
  public static final int secondary_text_disabled_material_dark = 2131099913;
  public static final int secondary_text_disabled_material_light = 2131099914;
  public static final int switch_thumb_disabled_material_dark = 2131099915;
  public static final int switch_thumb_disabled_material_light = 2131099916;
  public static final int switch_thumb_material_dark = 2131099917;
  public static final int switch_thumb_material_light = 2131099918;
  public static final int switch_thumb_normal_material_dark = 2131099919;
  public static final int switch_thumb_normal_material_light = 2131099920;
  public static final int tooltip_background_dark = 2131099921;
  public static final int tooltip_background_light = 2131099922;
  /**
   * The first of four blank finals in this group, with wl_C2, wl_C4 and wl_C5, all assigned in the
   * static block. By value wl_C1 follows tooltip_background_light, and each of the four takes the
   * slot that text ordering gives its name.
   */
  public static final int wl_C1;
  public static final int wl_C10 = 2131099924;
  public static final int wl_C11 = 2131099925;
  public static final int wl_C12 = 2131099926;
  public static final int wl_C13 = 2131099927;
  public static final int wl_C14 = 2131099928;
  public static final int wl_C15 = 2131099929;
  public static final int wl_C16 = 2131099930;
  public static final int wl_C17 = 2131099931;
  public static final int wl_C18 = 2131099932;
  public static final int wl_C19 = 2131099933;
  public static final int wl_C2;
  public static final int wl_C20 = 2131099935;
  public static final int wl_C3 = 2131099936;
  public static final int wl_C4;
  public static final int wl_C5;
  public static final int wl_C6 = 2131099939;
  public static final int wl_C7 = 2131099940;
  public static final int wl_C8 = 2131099941;
  public static final int wl_C9 = 2131099942;

  static {
    // Runs once when the class is initialized, in the order written. Every blank final above must
    // get exactly one assignment here, or the class does not compile. The values match the rising
    // sequence: C205 fills the slot between C204 and C206, and wl_C2 lands between wl_C19 and
    // wl_C20. Until this block finishes, these five fields read as zero from code running during
    // initialization.
    C205 = 2131099675;
    wl_C1 = 2131099923;
    wl_C2 = 2131099934;
    wl_C4 = 2131099937;
    wl_C5 = 2131099938;
  }
}
