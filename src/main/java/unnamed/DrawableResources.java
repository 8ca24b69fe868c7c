/*
 * Gives fixed int identifiers to 236 names, one public static final field per name, so code
 * elsewhere can use a name instead of a raw number. There are no methods, no mutable state and no
 * required call order; each value is a compile-time constant. The numbers fill 2130837504 to
 * 2130837739 with no gap and no repeat. Down the list they rise by one per field, except for a
 * single field that takes the top of the range. None of them falls inside the run used by
 * DimenResources, which starts 327445 above the highest value here.
 */
package unnamed;

/**
 * Every read of one of these primitive constants is replaced by its number when the reading class
 * is compiled. An edited value therefore reaches other classes only after they are rebuilt as
 * well. Each number is written out rather than derived from line position, so reordering lines
 * changes no value.
 */
public final class DrawableResources
{
  /**
   * Index 0 and the base of the run. For every field above notification_template_icon_bg, the
   * value is 2130837504 plus the field's zero-based position in the list. For example, the fifth
   * field, ab_transparent_app_style_test, is 2130837504 + 4 = 2130837508. All values are positive
   * and below Integer.MAX_VALUE (2147483647); the top one, 2130837739, leaves a margin of
   * 16645908.
   */
  public static final int ab_bottom_solid_app_style_test = 2130837504;
  public static final int ab_solid_app_style_test = 2130837505;
  public static final int ab_stacked_solid_app_style_test = 2130837506;
  public static final int ab_texture_tile_app_style_test = 2130837507;
  public static final int ab_transparent_app_style_test = 2130837508;
  /**
   * The abc_ block runs from index 5 to index 63, that is 2130837509 to 2130837567: 59 fields, one
   * number per line, with no gaps.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2130837509;
  public static final int abc_btn_borderless_material = 2130837510;
  public static final int abc_btn_check_material = 2130837511;
  public static final int abc_btn_check_to_on_mtrl_000 = 2130837512;
  public static final int abc_btn_check_to_on_mtrl_015 = 2130837513;
  public static final int abc_btn_default_mtrl_shape = 2130837514;
  public static final int abc_btn_radio_material = 2130837515;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2130837516;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2130837517;
  public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837518;
  public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837519;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837520;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837521;
  public static final int abc_cab_background_internal_bg = 2130837522;
  public static final int abc_cab_background_top_material = 2130837523;
  public static final int abc_cab_background_top_mtrl_alpha = 2130837524;
  public static final int abc_dialog_material_background_dark = 2130837525;
  public static final int abc_dialog_material_background_light = 2130837526;
  public static final int abc_edit_text_material = 2130837527;
  public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837528;
  public static final int abc_ic_clear_mtrl_alpha = 2130837529;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837530;
  public static final int abc_ic_go_search_api_mtrl_alpha = 2130837531;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837532;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2130837533;
  public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837534;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837535;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837536;
  public static final int abc_ic_menu_share_mtrl_alpha = 2130837537;
  public static final int abc_ic_search_api_mtrl_alpha = 2130837538;
  public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837539;
  public static final int abc_item_background_holo_dark = 2130837540;
  public static final int abc_item_background_holo_light = 2130837541;
  public static final int abc_list_divider_mtrl_alpha = 2130837542;
  public static final int abc_list_focused_holo = 2130837543;
  public static final int abc_list_longpressed_holo = 2130837544;
  public static final int abc_list_pressed_holo_dark = 2130837545;
  public static final int abc_list_pressed_holo_light = 2130837546;
  public static final int abc_list_selector_background_transition_holo_dark = 2130837547;
  public static final int abc_list_selector_background_transition_holo_light = 2130837548;
  public static final int abc_list_selector_disabled_holo_dark = 2130837549;
  public static final int abc_list_selector_disabled_holo_light = 2130837550;
  public static final int abc_list_selector_holo_dark = 2130837551;
  public static final int abc_list_selector_holo_light = 2130837552;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837553;
  public static final int abc_popup_background_mtrl_mult = 2130837554;
  public static final int abc_ratingbar_full_material = 2130837555;
  public static final int abc_spinner_mtrl_am_alpha = 2130837556;
  public static final int abc_spinner_textfield_background_material = 2130837557;
  public static final int abc_switch_thumb_material = 2130837558;
  public static final int abc_switch_track_mtrl_alpha = 2130837559;
  public static final int abc_tab_indicator_material = 2130837560;
  public static final int abc_tab_indicator_mtrl_alpha = 2130837561;
  public static final int abc_text_cursor_mtrl_alpha = 2130837562;
  public static final int abc_textfield_activated_mtrl_alpha = 2130837563;
  public static final int abc_textfield_default_mtrl_alpha = 2130837564;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2130837565;
  public static final int abc_textfield_search_default_mtrl_alpha = 2130837566;
  public static final int abc_textfield_search_material = 2130837567;
  /**
   * After the abc_ block the numbering simply continues: back_btn is index 64, so 2130837504 + 64
   * = 2130837568.
   */
  public static final int back_btn = 2130837568;
  public static final int background = 2130837569;
  public static final int bottombar = 2130837570;
  public static final int btn_cab_done_app_style_test = 2130837571;
  public static final int btn_cab_done_default_app_style_test = 2130837572;
  public static final int btn_cab_done_focused_app_style_test = 2130837573;
  public static final int btn_cab_done_pressed_app_style_test = 2130837574;
  public static final int button_more_app = 2130837575;
  public static final int cab_background_bottom_app_style_test = 2130837576;
  public static final int cab_background_top_app_style_test = 2130837577;
  public static final int cancel_icon = 2130837578;
  public static final int clear = 2130837579;
  /**
   * The 18 fields starting here share one prefix and hold 2130837580 to 2130837597 in list order.
   */
  public static final int com_facebook_button_background = 2130837580;
  public static final int com_facebook_button_icon = 2130837581;
  public static final int com_facebook_button_like_background = 2130837582;
  public static final int com_facebook_button_like_icon_selected = 2130837583;
  public static final int com_facebook_button_login_silver_background = 2130837584;
  public static final int com_facebook_button_send_background = 2130837585;
  public static final int com_facebook_button_send_icon = 2130837586;
  public static final int com_facebook_close = 2130837587;
  public static final int com_facebook_profile_picture_blank_portrait = 2130837588;
  public static final int com_facebook_profile_picture_blank_square = 2130837589;
  public static final int com_facebook_tooltip_black_background = 2130837590;
  public static final int com_facebook_tooltip_black_bottomnub = 2130837591;
  public static final int com_facebook_tooltip_black_topnub = 2130837592;
  public static final int com_facebook_tooltip_black_xout = 2130837593;
  public static final int com_facebook_tooltip_blue_background = 2130837594;
  public static final int com_facebook_tooltip_blue_bottomnub = 2130837595;
  public static final int com_facebook_tooltip_blue_topnub = 2130837596;
  public static final int com_facebook_tooltip_blue_xout = 2130837597;
  /**
   * From here to common_signin_btn_text_pressed_light, 26 fields take 2130837598 to 2130837623
   * (598 + 25 = 623), still one per line.
   */
  public static final int common_full_open_on_phone = 2130837598;
  public static final int common_ic_googleplayservices = 2130837599;
  public static final int common_signin_btn_icon_dark = 2130837600;
  public static final int common_signin_btn_icon_disabled_dark = 2130837601;
  public static final int common_signin_btn_icon_disabled_focus_dark = 2130837602;
  public static final int common_signin_btn_icon_disabled_focus_light = 2130837603;
  public static final int common_signin_btn_icon_disabled_light = 2130837604;
  public static final int common_signin_btn_icon_focus_dark = 2130837605;
  public static final int common_signin_btn_icon_focus_light = 2130837606;
  public static final int common_signin_btn_icon_light = 2130837607;
  public static final int common_signin_btn_icon_normal_dark = 2130837608;
  public static final int common_signin_btn_icon_normal_light = 2130837609;
  public static final int common_signin_btn_icon_pressed_dark = 2130837610;
  public static final int common_signin_btn_icon_pressed_light = 2130837611;
  public static final int common_signin_btn_text_dark = 2130837612;
  public static final int common_signin_btn_text_disabled_dark = 2130837613;
  public static final int common_signin_btn_text_disabled_focus_dark = 2130837614;
  public static final int common_signin_btn_text_disabled_focus_light = 2130837615;
  public static final int common_signin_btn_text_disabled_light = 2130837616;
  public static final int common_signin_btn_text_focus_dark = 2130837617;
  public static final int common_signin_btn_text_focus_light = 2130837618;
  public static final int common_signin_btn_text_light = 2130837619;
  public static final int common_signin_btn_text_normal_dark = 2130837620;
  public static final int common_signin_btn_text_normal_light = 2130837621;
  public static final int common_signin_btn_text_pressed_dark = 2130837622;
  public static final int common_signin_btn_text_pressed_light = 2130837623;
  public static final int currupt_file = 2130837624;
  public static final int custom_border = 2130837625;
  public static final int dialog_bg = 2130837626;
  public static final int download_list = 2130837627;
  public static final int download_player = 2130837628;
  public static final int download_progress = 2130837629;
  public static final int facebook1 = 2130837630;
  public static final int fav = 2130837631;
  public static final int fav_sel = 2130837632;
  public static final int folder = 2130837633;
  public static final int folder_blue_hover = 2130837634;
  public static final int good_smiley = 2130837635;
  public static final int home = 2130837636;
  public static final int home_blue_hover = 2130837637;
  public static final int home_item_selector = 2130837638;
  /**
   * ic_launcher is index 135, so 2130837504 + 135 = 2130837639. The same sum holds for every field
   * up to next at index 160.
   */
  public static final int ic_launcher = 2130837639;
  public static final int ic_menu_share = 2130837640;
  public static final int ic_plusone_medium_off_client = 2130837641;
  public static final int ic_plusone_small_off_client = 2130837642;
  public static final int ic_plusone_standard_off_client = 2130837643;
  public static final int ic_plusone_tall_off_client = 2130837644;
  public static final int icn_dm_app_icon = 2130837645;
  public static final int icn_minimize = 2130837646;
  public static final int icon_brabelor = 2130837647;
  public static final int list_focused_app_style_test = 2130837648;
  public static final int list_pressed_app_style_test = 2130837649;
  public static final int list_selector = 2130837650;
  public static final int medium_smiley = 2130837651;
  public static final int menu_btn1 = 2130837652;
  public static final int menu_dropdown_panel_app_style_test = 2130837653;
  public static final int menu_icon = 2130837654;
  public static final int messenger_bubble_large_blue = 2130837655;
  public static final int messenger_bubble_large_white = 2130837656;
  public static final int messenger_bubble_small_blue = 2130837657;
  public static final int messenger_bubble_small_white = 2130837658;
  public static final int messenger_button_blue_bg_round = 2130837659;
  public static final int messenger_button_blue_bg_selector = 2130837660;
  public static final int messenger_button_send_round_shadow = 2130837661;
  public static final int messenger_button_white_bg_round = 2130837662;
  public static final int messenger_button_white_bg_selector = 2130837663;
  /**
   * Last field of the first unbroken stretch: index 160 gives 2130837504 + 160 = 2130837664.
   */
  public static final int next = 2130837664;
  /**
   * Takes 2130837739, the highest number in the class, out of step with its position. Index 161
   * would give 2130837665, which the next field holds instead, so this value is 74 above what its
   * position predicts.
   */
  public static final int notification_template_icon_bg = 2130837739;
  /**
   * From here to the end, the value is 2130837504 plus the zero-based index minus one; the minus
   * one accounts for the field above, which sits outside the sequence. Here, index 162 gives
   * 2130837504 + 161 = 2130837665.
   */
  public static final int pagination_arrow_left = 2130837665;
  public static final int pagination_arrow_right = 2130837666;
  public static final int pause_all = 2130837667;
  public static final int pause_icon = 2130837668;
  public static final int pause_list_ic = 2130837669;
  public static final int pause_player = 2130837670;
  public static final int play_list_ic = 2130837671;
  public static final int play_player = 2130837672;
  public static final int playbottombar = 2130837673;
  public static final int poor_smiley = 2130837674;
  public static final int powered_by_google_dark = 2130837675;
  public static final int powered_by_google_light = 2130837676;
  public static final int prev = 2130837677;
  public static final int progress_bg_app_style_test = 2130837678;
  public static final int progress_horizontal_app_style_test = 2130837679;
  public static final int progress_primary_app_style_test = 2130837680;
  public static final int progress_secondary_app_style_test = 2130837681;
  public static final int push_rectangle_shape_bg = 2130837682;
  public static final int push_rectangle_shape_bgpressed = 2130837683;
  public static final int push_rectangle_shape_foreground = 2130837684;
  public static final int radio_btn_normal = 2130837685;
  public static final int radio_btn_selected = 2130837686;
  public static final int rating_custom_bar = 2130837687;
  public static final int register = 2130837688;
  /**
   * repeat, repeat_1 and repeat_off take 2130837689 to 2130837691. No two fields in the class
   * share a number, so each name maps to exactly one value and each value back to one name.
   */
  public static final int repeat = 2130837689;
  public static final int repeat_1 = 2130837690;
  public static final int repeat_off = 2130837691;
  public static final int resume_icon = 2130837692;
  public static final int selectable_background_app_style_test = 2130837693;
  public static final int selector = 2130837694;
  public static final int selector_radiobtn = 2130837695;
  public static final int setting_blue_hover = 2130837696;
  public static final int settings = 2130837697;
  public static final int shadow = 2130837698;
  public static final int song_progress = 2130837699;
  public static final int songs_bg = 2130837700;
  /**
   * The four songs_bg_ variants follow the plain songs_bg at 2130837700, taking 2130837701 to
   * 2130837704. Each is a separate identifier, not computed from the first.
   */
  public static final int songs_bg_hdpi = 2130837701;
  public static final int songs_bg_mdpi = 2130837702;
  public static final int songs_bg_xhdpi = 2130837703;
  public static final int songs_bg_xxhdpi = 2130837704;
  public static final int spinner_ab_default_app_style_test = 2130837705;
  public static final int spinner_ab_disabled_app_style_test = 2130837706;
  public static final int spinner_ab_focused_app_style_test = 2130837707;
  public static final int spinner_ab_pressed_app_style_test = 2130837708;
  public static final int spinner_background_ab_app_style_test = 2130837709;
  /**
   * splash is index 207, so 2130837504 + 207 - 1 = 2130837710. Its four variants take the next
   * four numbers, up to 2130837714.
   */
  public static final int splash = 2130837710;
  public static final int splash_hdpi = 2130837711;
  public static final int splash_mdpi = 2130837712;
  public static final int splash_xhdpi = 2130837713;
  public static final int splash_xxhdpi = 2130837714;
  /**
   * The five star fields take 2130837715 to 2130837719 (index 212 to 216, minus one each), in the
   * same order as they are listed.
   */
  public static final int star = 2130837715;
  public static final int star_blank = 2130837716;
  public static final int star_blank_img = 2130837717;
  public static final int star_filled = 2130837718;
  public static final int star_not_full = 2130837719;
  public static final int stats = 2130837720;
  public static final int stats_blue_hover = 2130837721;
  public static final int stop = 2130837722;
  public static final int tab_indicator_ab_app_style_test = 2130837723;
  public static final int tab_selected_app_style_test = 2130837724;
  public static final int tab_selected_focused_app_style_test = 2130837725;
  public static final int tab_selected_pressed_app_style_test = 2130837726;
  public static final int tab_unselected_app_style_test = 2130837727;
  public static final int tab_unselected_focused_app_style_test = 2130837728;
  public static final int tab_unselected_pressed_app_style_test = 2130837729;
  public static final int thumb = 2130837730;
  public static final int times_logo = 2130837731;
  public static final int top_logo = 2130837732;
  public static final int topbar = 2130837733;
  /**
   * Sits after topbar although its name sorts earlier. Its number, 2130837734, still follows
   * topbar's 2130837733, so numbers here track list position, not alphabetical order.
   */
  public static final int brabelor_logo = 2130837734;
  public static final int winjitlogo_hdpi = 2130837735;
  public static final int winjitlogo_mdpi = 2130837736;
  public static final int winjitlogo_xhdpi = 2130837737;
  /**
   * Last field, index 235: 2130837504 + 235 - 1 = 2130837738. Together with the 2130837739 above,
   * the class uses every number from 2130837504 to 2130837739, 236 in all, leaving none free
   * inside that range.
   */
  public static final int winjitlogo_xxhdpi = 2130837738;
}
