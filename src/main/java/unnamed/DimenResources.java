/*
 * Gives fixed int identifiers to 102 names, one public static final field each, so other code can
 * refer to an entry by name rather than by raw number. There are no methods, no shared mutable
 * state and no call order; every value is a compile-time constant. Together the values fill the
 * run 2131165184 to 2131165285 with no gap and no number used twice. The names are sorted
 * alphabetically, so list order and numeric order differ.
 */
package unnamed;

/**
 * The class is final and holds only primitive constants, so javac copies each value into every
 * class that reads it; changing a number here without recompiling those readers leaves them
 * holding the old value.
 */
public final class DimenResources
{
  /**
   * 2131165201 is 17 above the base 2131165184, so the first field listed is the eighteenth number
   * of the run; a field's offset from the base, not its place in the list, fixes its number.
   */
  public static final int abc_action_bar_content_inset_material = 2131165201;
  /**
   * Neighbouring lines need not hold neighbouring numbers: this one is 2131165190, 11 below the
   * line above, while the next line is 2131165191.
   */
  public static final int abc_action_bar_default_height_material = 2131165190;
  public static final int abc_action_bar_default_padding_material = 2131165191;
  public static final int abc_action_bar_icon_vertical_padding_material = 2131165209;
  public static final int abc_action_bar_navigation_padding_start_material = 2131165202;
  public static final int abc_action_bar_overflow_padding_end_material = 2131165203;
  public static final int abc_action_bar_overflow_padding_start_material = 2131165210;
  public static final int abc_action_bar_progress_bar_size = 2131165192;
  public static final int abc_action_bar_stacked_max_height = 2131165211;
  public static final int abc_action_bar_stacked_tab_max_width = 2131165212;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165213;
  public static final int abc_action_bar_subtitle_top_margin_material = 2131165214;
  public static final int abc_action_button_min_height_material = 2131165215;
  public static final int abc_action_button_min_width_material = 2131165216;
  public static final int abc_action_button_min_width_overflow_material = 2131165217;
  /**
   * Lowest value in the class, offset 0 from 2131165184. Nothing here enforces uniqueness, so
   * before adding or editing a field, check its number against the 102 already taken.
   */
  public static final int abc_alert_dialog_button_bar_height = 2131165184;
  public static final int abc_button_inset_horizontal_material = 2131165218;
  public static final int abc_button_inset_vertical_material = 2131165219;
  public static final int abc_button_padding_horizontal_material = 2131165220;
  public static final int abc_button_padding_vertical_material = 2131165221;
  /**
   * Offset 11, 2131165195. The numbers 2131165193 to 2131165200 are spread over this field,
   * abc_search_view_text_min_width, the two toolbar text sizes and the four dialog_fixed fields
   * rather than kept together.
   */
  public static final int abc_config_prefDialogWidth = 2131165195;
  public static final int abc_control_corner_material = 2131165222;
  public static final int abc_control_inset_material = 2131165223;
  public static final int abc_control_padding_material = 2131165224;
  public static final int abc_dialog_list_padding_vertical_material = 2131165225;
  public static final int abc_dialog_min_width_major = 2131165226;
  public static final int abc_dialog_min_width_minor = 2131165227;
  public static final int abc_dialog_padding_material = 2131165228;
  public static final int abc_dialog_padding_top_material = 2131165229;
  public static final int abc_disabled_alpha_material_dark = 2131165230;
  public static final int abc_disabled_alpha_material_light = 2131165231;
  public static final int abc_dropdownitem_icon_width = 2131165232;
  public static final int abc_dropdownitem_text_padding_left = 2131165233;
  public static final int abc_dropdownitem_text_padding_right = 2131165234;
  public static final int abc_edit_text_inset_bottom_material = 2131165235;
  public static final int abc_edit_text_inset_horizontal_material = 2131165236;
  public static final int abc_edit_text_inset_top_material = 2131165237;
  public static final int abc_floating_window_z = 2131165238;
  public static final int abc_list_item_padding_horizontal_material = 2131165239;
  public static final int abc_panel_menu_list_width = 2131165240;
  public static final int abc_search_view_preferred_width = 2131165241;
  public static final int abc_search_view_text_min_width = 2131165196;
  public static final int abc_switch_padding = 2131165204;
  /**
   * From here through abc_text_size_title_material, list order and numeric order run together from
   * 2131165242 up to 2131165256. The two toolbar entries are the exception, holding 2131165193 and
   * 2131165194.
   */
  public static final int abc_text_size_body_1_material = 2131165242;
  public static final int abc_text_size_body_2_material = 2131165243;
  public static final int abc_text_size_button_material = 2131165244;
  public static final int abc_text_size_caption_material = 2131165245;
  public static final int abc_text_size_display_1_material = 2131165246;
  public static final int abc_text_size_display_2_material = 2131165247;
  public static final int abc_text_size_display_3_material = 2131165248;
  public static final int abc_text_size_display_4_material = 2131165249;
  public static final int abc_text_size_headline_material = 2131165250;
  public static final int abc_text_size_large_material = 2131165251;
  public static final int abc_text_size_medium_material = 2131165252;
  public static final int abc_text_size_menu_material = 2131165253;
  public static final int abc_text_size_small_material = 2131165254;
  public static final int abc_text_size_subhead_material = 2131165255;
  public static final int abc_text_size_subtitle_material_toolbar = 2131165193;
  public static final int abc_text_size_title_material = 2131165256;
  public static final int abc_text_size_title_material_toolbar = 2131165194;
  public static final int activity_horizontal_margin = 2131165205;
  public static final int activity_vertical_margin = 2131165206;
  /**
   * The 19 fields sharing this prefix take the unbroken block 2131165257 to 2131165275, one number
   * higher per line.
   */
  public static final int com_facebook_likeboxcountview_border_radius = 2131165257;
  public static final int com_facebook_likeboxcountview_border_width = 2131165258;
  public static final int com_facebook_likeboxcountview_caret_height = 2131165259;
  public static final int com_facebook_likeboxcountview_caret_width = 2131165260;
  public static final int com_facebook_likeboxcountview_text_padding = 2131165261;
  public static final int com_facebook_likeboxcountview_text_size = 2131165262;
  public static final int com_facebook_likeview_edge_padding = 2131165263;
  public static final int com_facebook_likeview_internal_padding = 2131165264;
  public static final int com_facebook_likeview_text_size = 2131165265;
  public static final int com_facebook_profilepictureview_preset_size_large = 2131165266;
  public static final int com_facebook_profilepictureview_preset_size_normal = 2131165267;
  public static final int com_facebook_profilepictureview_preset_size_small = 2131165268;
  public static final int com_facebook_share_button_compound_drawable_padding = 2131165269;
  public static final int com_facebook_share_button_padding_bottom = 2131165270;
  public static final int com_facebook_share_button_padding_left = 2131165271;
  public static final int com_facebook_share_button_padding_right = 2131165272;
  public static final int com_facebook_share_button_padding_top = 2131165273;
  public static final int com_facebook_share_button_text_size = 2131165274;
  public static final int com_facebook_tooltip_horizontal_padding = 2131165275;
  public static final int dialog_fixed_height_major = 2131165197;
  public static final int dialog_fixed_height_minor = 2131165198;
  public static final int dialog_fixed_width_major = 2131165199;
  public static final int dialog_fixed_width_minor = 2131165200;
  public static final int disabled_alpha_material_dark = 2131165276;
  public static final int disabled_alpha_material_light = 2131165277;
  public static final int home_item_text_size = 2131165278;
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165279;
  public static final int notification_large_icon_height = 2131165280;
  public static final int notification_large_icon_width = 2131165281;
  public static final int notification_subtext_size = 2131165282;
  /**
   * This pair holds offsets 1 and 2, 2131165185 and 2131165186. Offsets 3 to 5 sit a few lines
   * below on textSizeHigh, textSizeMedium and textSizeSmall.
   */
  public static final int progress_bar_height = 2131165185;
  public static final int progress_bar_width = 2131165186;
  public static final int song_artist_text_size = 2131165283;
  public static final int song_time_text_size = 2131165284;
  /**
   * Highest value, offset 101. With 102 fields over 102 consecutive numbers, each number in the
   * range is used exactly once and no free number remains inside the run.
   */
  public static final int song_title_text_size = 2131165285;
  public static final int textSizeHigh = 2131165187;
  public static final int textSizeMedium = 2131165188;
  public static final int textSizeSmall = 2131165189;
  public static final int text_large = 2131165207;
  /**
   * Last field, offset 24. text_large and text_medium hold 2131165207 and 2131165208, directly
   * after the two activity margins at 2131165205 and 2131165206.
   */
  public static final int text_medium = 2131165208;
}
