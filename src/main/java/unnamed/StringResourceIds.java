/*
 * Holds 122 int constants whose values fill 0x7f060000 through 0x7f060079 with each value used
 * exactly once. Names appear in character-code order, uppercase before lowercase, and values rise
 * along that order in two interleaved runs: 0x7f060000 to 0x7f06003d and 0x7f06003e to 0x7f060079.
 * Because each is a static final int set from a literal, Java copies the value into every class
 * that reads it when that class is compiled, so a change here reaches such a class only once it is
 * recompiled.
 */
package unnamed;

public final class StringResourceIds {
    /**
     * Starts the second run at 0x7f06003e, one above wallet_buy_button_place_holder at 0x7f06003d,
     * which ends the first run.
     */
    public static final int Admob_Id_interstitial=0x7f06003e;
    public static final int ApplicationProductCode=0x7f06003f;
    /**
     * The uppercase names take 0x7f06003e to 0x7f060041 in order;
     * abc_action_bar_home_description_format then continues the second run at 0x7f060042.
     */
    public static final int Download_Manager=0x7f060040;
    /**
     * Defines resource id of JSON file in assets of application
     */
    public static final int Json_name_in_assets=0x7f060041;
    /**
     * Holds the lowest value, 0x7f060000; the first run resumes two lines down at 0x7f060001,
     * after two second-run names, so runs can only be traced by value, not by line.
     */
    public static final int abc_action_bar_home_description=0x7f060000;
    public static final int abc_action_bar_home_description_format=0x7f060042;
    public static final int abc_action_bar_home_subtitle_description_format=0x7f060043;
    public static final int abc_action_bar_up_description=0x7f060001;
    public static final int abc_action_menu_overflow_description=0x7f060002;
    public static final int abc_action_mode_done=0x7f060003;
    public static final int abc_activity_chooser_view_see_all=0x7f060004;
    public static final int abc_activitychooserview_choose_application=0x7f060005;
    /**
     * Belongs to the second run, 0x7f060044, while the abc_searchview_ names around it carry on
     * the first run from 0x7f060006 to 0x7f06000a.
     */
    public static final int abc_search_hint=0x7f060044;
    public static final int abc_searchview_description_clear=0x7f060006;
    public static final int abc_searchview_description_query=0x7f060007;
    public static final int abc_searchview_description_search=0x7f060008;
    public static final int abc_searchview_description_submit=0x7f060009;
    public static final int abc_searchview_description_voice=0x7f06000a;
    public static final int abc_shareactionprovider_share_with=0x7f06000b;
    public static final int abc_shareactionprovider_share_with_application=0x7f06000c;
    /**
     * 0x7f060045 here is followed by about_us_content at 0x7f060046, and from there the second run
     * goes unbroken through client_name at 0x7f060052.
     */
    public static final int abc_toolbar_collapse_description=0x7f060045;
    /**
     * Defines string used in about us
     */
    public static final int about_us_content=0x7f060046;
    public static final int accept=0x7f060047;
    /**
     * Defines resource id of ACTION_SETTINGS
     */
    public static final int action_settings=0x7f060048;
    /**
     * Defines resource id for admob banner ad unit id
     */
    public static final int admob_banner_ad_unit_id=0x7f060049;
    /**
     * Defines resource id for admob inistrial ad unit id
     */
    public static final int admob_inistrial_ad_unit_id=0x7f06004a;
    public static final int all_songs=0x7f06004b;
    public static final int already_registered=0x7f06004c;
    public static final int app_name=0x7f06004d;
    /**
     * Defines resource id of artist
     */
    public static final int artist=0x7f06004e;
    public static final int bitlyurl=0x7f06004f;
    /**
     * Defines resource id of brandname
     */
    public static final int brandname=0x7f060050;
    /**
     * Defines resource id of client Url
     */
    public static final int client_Url=0x7f060051;
    /**
     * Follows client_Url at 0x7f060051 because uppercase 'U' sorts before 'n', so it gets the next
     * value, 0x7f060052.
     */
    public static final int client_name=0x7f060052;
    /**
     * The 16 com_facebook_ names take 0x7f06000d to 0x7f06001c, picking up the first run right
     * after abc_shareactionprovider_share_with_application at 0x7f06000c.
     */
    public static final int com_facebook_image_download_unknown_error=0x7f06000d;
    public static final int com_facebook_internet_permission_error_message=0x7f06000e;
    public static final int com_facebook_internet_permission_error_title=0x7f06000f;
    public static final int com_facebook_like_button_liked=0x7f060010;
    public static final int com_facebook_like_button_not_liked=0x7f060011;
    public static final int com_facebook_loading=0x7f060012;
    public static final int com_facebook_loginview_cancel_action=0x7f060013;
    public static final int com_facebook_loginview_log_in_button=0x7f060014;
    public static final int com_facebook_loginview_log_in_button_long=0x7f060015;
    public static final int com_facebook_loginview_log_out_action=0x7f060016;
    public static final int com_facebook_loginview_log_out_button=0x7f060017;
    public static final int com_facebook_loginview_logged_in_as=0x7f060018;
    public static final int com_facebook_loginview_logged_in_using_facebook=0x7f060019;
    public static final int com_facebook_send_button_text=0x7f06001a;
    public static final int com_facebook_share_button_text=0x7f06001b;
    public static final int com_facebook_tooltip_default=0x7f06001c;
    /**
     * The common_android_wear_ and common_google_play_services_ names continue the first run with
     * consecutive values from 0x7f06001d to 0x7f060037.
     */
    public static final int common_android_wear_notification_needs_update_text=0x7f06001d;
    public static final int common_android_wear_update_text=0x7f06001e;
    public static final int common_android_wear_update_title=0x7f06001f;
    public static final int common_google_play_services_enable_button=0x7f060020;
    public static final int common_google_play_services_enable_text=0x7f060021;
    public static final int common_google_play_services_enable_title=0x7f060022;
    public static final int common_google_play_services_error_notification_requested_by_msg=0x7f060023;
    public static final int common_google_play_services_install_button=0x7f060024;
    public static final int common_google_play_services_install_text_phone=0x7f060025;
    public static final int common_google_play_services_install_text_tablet=0x7f060026;
    public static final int common_google_play_services_install_title=0x7f060027;
    public static final int common_google_play_services_invalid_account_text=0x7f060028;
    public static final int common_google_play_services_invalid_account_title=0x7f060029;
    public static final int common_google_play_services_needs_enabling_title=0x7f06002a;
    public static final int common_google_play_services_network_error_text=0x7f06002b;
    public static final int common_google_play_services_network_error_title=0x7f06002c;
    public static final int common_google_play_services_notification_needs_installation_title=0x7f06002d;
    public static final int common_google_play_services_notification_needs_update_title=0x7f06002e;
    public static final int common_google_play_services_notification_ticker=0x7f06002f;
    public static final int common_google_play_services_sign_in_failed_text=0x7f060030;
    public static final int common_google_play_services_sign_in_failed_title=0x7f060031;
    public static final int common_google_play_services_unknown_issue=0x7f060032;
    public static final int common_google_play_services_unsupported_text=0x7f060033;
    public static final int common_google_play_services_unsupported_title=0x7f060034;
    public static final int common_google_play_services_update_button=0x7f060035;
    public static final int common_google_play_services_update_text=0x7f060036;
    public static final int common_google_play_services_update_title=0x7f060037;
    public static final int common_open_on_phone=0x7f060038;
    public static final int common_signin_button_text=0x7f060039;
    public static final int common_signin_button_text_long=0x7f06003a;
    /**
     * 0x7f06003b closes this block; the first run has two more values, messenger_send_button_text
     * at 0x7f06003c and wallet_buy_button_place_holder at 0x7f06003d, both placed later by name.
     */
    public static final int commono_google_play_services_api_unavailable_text=0x7f06003b;
    /**
     * The second run resumes here at 0x7f060053, one above client_name at 0x7f060052.
     */
    public static final int create_calendar_message=0x7f060053;
    public static final int create_calendar_title=0x7f060054;
    public static final int data_not_available=0x7f060055;
    public static final int decline=0x7f060056;
    /**
     * Defines resource id of Facebook Id
     */
    public static final int facebookId=0x7f060057;
    /**
     * Defines resource id of Favourite list
     */
    public static final int favourites=0x7f060058;
    /**
     * Google analytics ID
     */
    public static final int ga_trackingId = 0x7f060059;
    /**
     * The gcm_ names take 0x7f06005a to 0x7f06005f in name order, directly after ga_trackingId at
     * 0x7f060059.
     */
    public static final int gcm_deleted=0x7f06005a;
    public static final int gcm_error=0x7f06005b;
    /**
     * Defines resource id for GCM message
     */
    public static final int gcm_message=0x7f06005c;
    public static final int gcm_recoverable_error=0x7f06005d;
    public static final int gcm_registered=0x7f06005e;
    public static final int gcm_unregistered=0x7f06005f;
    public static final int google_analytics=0x7f060060;
    public static final int hello=0x7f060061;
    public static final int hello_world=0x7f060062;
    /**
     * A first-run value, 0x7f06003c, between hello_world at 0x7f060062 and network_error_message
     * at 0x7f060063, which follow each other in the second run.
     */
    public static final int messenger_send_button_text=0x7f06003c;
    public static final int network_error_message=0x7f060063;
    /**
     * options_clear, options_exit, options_register and options_unregister take 0x7f060064 to
     * 0x7f060067 in name order.
     */
    public static final int options_clear=0x7f060064;
    public static final int options_exit=0x7f060065;
    public static final int options_register=0x7f060066;
    public static final int options_unregister=0x7f060067;
    /**
     * Defines package name
     */
    public static final int package_name = 0x7f060068;
    public static final int percent=0x7f060069;
    /**
     * Defines product code
     */
    public static final int product_code = 0x7f06006a;
    /**
     * The six server_ names take 0x7f06006b to 0x7f060070 in name order.
     */
    public static final int server_error_message=0x7f06006b;
    public static final int server_register_error=0x7f06006c;
    public static final int server_registered=0x7f06006d;
    public static final int server_registering=0x7f06006e;
    public static final int server_unregister_error=0x7f06006f;
    public static final int server_unregistered=0x7f060070;
    public static final int sharing_google_play_link=0x7f060071;
    public static final int status_bar_notification_info_overflow=0x7f060072;
    public static final int store_picture_message=0x7f060073;
    public static final int store_picture_title=0x7f060074;
    /**
     * strVerXMLURL sorts before str_json_url because 'V' has a lower character code than '_', so
     * it gets the lower value, 0x7f060075 against 0x7f060076.
     */
    public static final int strVerXMLURL=0x7f060075;
    /**
     * Defines resource id of JSON file URl
     */
    public static final int str_json_url=0x7f060076;
    /**
     * 0x7f060077 and title's 0x7f060078 are consecutive because time_ sorts before title, 'm'
     * coming before 't'.
     */
    public static final int time_zero=0x7f060077;
    public static final int title=0x7f060078;
    /**
     * Placed by name near the end, yet it holds 0x7f06003d, the top of the first run;
     * web_link_client, below it, holds the top value of all, 0x7f060079, which is 121 above the
     * lowest, so the two runs cover 122 values.
     */
    public static final int wallet_buy_button_place_holder=0x7f06003d;
    /**
     * Defines resource id of client web site link
     */
    public static final int web_link_client=0x7f060079;
}
