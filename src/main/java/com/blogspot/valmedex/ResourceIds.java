/*
 * Holds Android resource ids as plain int constants, in nested classes for view ids, strings and
 * layouts, which RemoteAdDialog passes to the inflater, findViewById and Toast.
 */
package com.blogspot.valmedex;

public final class ResourceIds {

    /**
     * Each value is passed to findViewById on the inflated dialog view and has to equal the id the
     * view carries there; otherwise the lookup returns null and the dialog field stays null.
     */
    public static final class IdResources {
        public static final int action0 = 2131427477;
        public static final int action_bar = 2131427430;
        public static final int action_bar_activity_content = 2131427328;
        public static final int action_bar_container = 2131427429;
        public static final int action_bar_root = 2131427425;
        public static final int action_bar_spinner = 2131427329;
        public static final int action_bar_subtitle = 2131427396;
        public static final int action_bar_title = 2131427395;
        public static final int action_container = 2131427474;
        public static final int action_context_bar = 2131427431;
        public static final int action_divider = 2131427481;
        public static final int action_image = 2131427475;
        public static final int action_menu_divider = 2131427330;
        public static final int action_menu_presenter = 2131427331;
        public static final int action_mode_bar = 2131427427;
        public static final int action_mode_bar_stub = 2131427426;
        public static final int action_mode_close_button = 2131427397;
        public static final int action_settings = 2131427497;
        public static final int action_text = 2131427476;
        public static final int actions = 2131427490;
        public static final int activity_chooser_view_content = 2131427398;
        public static final int add = 2131427354;
        public static final int alertTitle = 2131427418;
        public static final int always = 2131427382;
        public static final int beginning = 2131427378;
        public static final int bottom = 2131427363;
        public static final int buttonPanel = 2131427405;
        public static final int cancel_action = 2131427478;
        public static final int checkbox = 2131427421;
        public static final int chronometer = 2131427486;
        public static final int collapseActionView = 2131427383;
        public static final int contentPanel = 2131427408;
        public static final int custom = 2131427415;
        public static final int customPanel = 2131427414;
        public static final int decor_content_parent = 2131427428;
        public static final int default_activity_button = 2131427401;
        public static final int disableHome = 2131427342;
        public static final int edit_query = 2131427432;
        public static final int end = 2131427367;
        public static final int end_padder = 2131427495;
        public static final int expand_activities_button = 2131427399;
        public static final int expanded_menu = 2131427420;
        public static final int home = 2131427332;
        public static final int homeAsUp = 2131427343;
        public static final int icon = 2131427403;
        public static final int icon_group = 2131427491;
        public static final int ifRoom = 2131427384;
        public static final int image = 2131427400;
        public static final int info = 2131427487;
        public static final int line1 = 2131427492;
        public static final int line3 = 2131427494;
        public static final int listMode = 2131427339;
        public static final int list_item = 2131427402;
        public static final int media_actions = 2131427480;
        public static final int middle = 2131427379;
        public static final int multiply = 2131427355;
        public static final int never = 2131427385;
        public static final int none = 2131427344;
        public static final int normal = 2131427340;
        public static final int notification_background = 2131427489;
        public static final int notification_main_column = 2131427483;
        public static final int notification_main_column_container = 2131427482;
        public static final int parentPanel = 2131427407;
        public static final int progress_circular = 2131427334;
        public static final int progress_horizontal = 2131427335;
        public static final int radio = 2131427423;
        public static final int remote_ad_dialog_upper = 2131427464;
        public static final int right_icon = 2131427488;
        public static final int right_side = 2131427484;
        public static final int screen = 2131427356;
        public static final int scrollIndicatorDown = 2131427413;
        public static final int scrollIndicatorUp = 2131427409;
        public static final int scrollView = 2131427410;
        public static final int search_badge = 2131427434;
        public static final int search_bar = 2131427433;
        public static final int search_button = 2131427435;
        public static final int search_close_btn = 2131427440;
        public static final int search_edit_frame = 2131427436;
        public static final int search_go_btn = 2131427442;
        public static final int search_mag_icon = 2131427437;
        public static final int search_plate = 2131427438;
        public static final int search_src_text = 2131427439;
        public static final int search_voice_btn = 2131427443;
        public static final int select_dialog_listview = 2131427444;
        public static final int shortcut = 2131427422;
        public static final int showCustom = 2131427345;
        public static final int showHome = 2131427346;
        public static final int showTitle = 2131427347;
        public static final int spacer = 2131427406;
        public static final int split_action_bar = 2131427336;
        public static final int src_atop = 2131427357;
        public static final int src_in = 2131427358;
        public static final int src_over = 2131427359;
        public static final int status_bar_latest_event_content = 2131427479;
        public static final int submenuarrow = 2131427424;
        public static final int submit_area = 2131427441;
        public static final int tabMode = 2131427341;
        public static final int text = 2131427473;
        public static final int text2 = 2131427493;
        public static final int textSpacerNoButtons = 2131427412;
        public static final int textSpacerNoTitle = 2131427411;
        public static final int time = 2131427485;
        public static final int title = 2131427404;
        public static final int titleDividerNoCustom = 2131427419;
        public static final int title_template = 2131427417;
        public static final int top = 2131427372;
        public static final int topPanel = 2131427416;
        public static final int up = 2131427337;
        public static final int useLogo = 2131427348;
        public static final int withText = 2131427386;
        public static final int wrap_content = 2131427360;
        /**
         * Progress wheel over the ad image. bindAd hides it only when Glide reports the image
         * ready, so it stays visible after a failed load.
         */
        public static final int remote_ad_dialog_image_loading = 2131427467;
        /**
         * Target of the Glide load of the ad's image URL.
         */
        public static final int remote_ad_dialog_image = 2131427466;
        /**
         * Receives the ad title in bindAd.
         */
        public static final int remote_ad_dialog_title = 2131427465;
        /**
         * Root of the ad content, cast to LinearLayout. It starts INVISIBLE and becomes visible
         * only after an ad passes tryShow and is bound.
         */
        public static final int remote_ad_dialog = 2131427463;
        /**
         * ImageView that carries the endless rotation whose start and repeats poll for loaded ads;
         * clearAnimation on it ends the polling.
         */
        public static final int remote_ad_loading_circle = 2131427462;
        /**
         * Clicking it resets the ad's start counter to 1 and closes the dialog.
         */
        public static final int remote_ad_dialog_button_no = 2131427469;
        /**
         * Clicking it opens the market link for the ad's market id, stores showAfterStarts + 1 as
         * the counter, and closes the dialog.
         */
        public static final int remote_ad_dialog_button_yes = 2131427468;
    }

    /**
     * String ids passed to Toast.makeText, which resolves them through the context's resources.
     */
    public static final class StringResources {
        public static final int abc_action_bar_home_description = 2131034112;
        public static final int abc_action_bar_home_description_format = 2131034113;
        public static final int abc_action_bar_home_subtitle_description_format = 2131034114;
        public static final int abc_action_bar_up_description = 2131034115;
        public static final int abc_action_menu_overflow_description = 2131034116;
        public static final int abc_action_mode_done = 2131034117;
        public static final int abc_activity_chooser_view_see_all = 2131034118;
        public static final int abc_activitychooserview_choose_application = 2131034119;
        public static final int abc_capital_off = 2131034120;
        public static final int abc_capital_on = 2131034121;
        public static final int abc_search_hint = 2131034122;
        public static final int abc_searchview_description_clear = 2131034123;
        public static final int abc_searchview_description_query = 2131034124;
        public static final int abc_searchview_description_search = 2131034125;
        public static final int abc_searchview_description_submit = 2131034126;
        public static final int abc_searchview_description_voice = 2131034127;
        public static final int abc_shareactionprovider_share_with = 2131034128;
        public static final int abc_shareactionprovider_share_with_application = 2131034129;
        public static final int abc_toolbar_collapse_description = 2131034130;
        public static final int search_menu_title = 2131034156;
        public static final int status_bar_notification_info_overflow = 2131034157;
        public static final int abc_font_family_body_1_material = 2131034165;
        public static final int abc_font_family_body_2_material = 2131034166;
        public static final int abc_font_family_button_material = 2131034167;
        public static final int abc_font_family_caption_material = 2131034168;
        public static final int abc_font_family_display_1_material = 2131034169;
        public static final int abc_font_family_display_2_material = 2131034170;
        public static final int abc_font_family_display_3_material = 2131034171;
        public static final int abc_font_family_display_4_material = 2131034172;
        public static final int abc_font_family_headline_material = 2131034173;
        public static final int abc_font_family_menu_material = 2131034174;
        public static final int abc_font_family_subhead_material = 2131034175;
        public static final int abc_font_family_title_material = 2131034176;
        public static final int action_settings = 2131034177;
        public static final int app_name = 2131034178;
        public static final int hello_world = 2131034189;
        public static final int default_progressbar = 2131034187;
        /**
         * Text of the long toast openMarket shows when no app can open the market link.
         */
        public static final int couldnt_launch_market = 2131034186;

    }

    /**
     * Layout ids for LayoutInflater.inflate.
     */
    public static final class LayoutResources {
        public static final int abc_action_bar_title_item = 2130903040;
        public static final int abc_action_bar_up_container = 2130903041;
        public static final int abc_action_bar_view_list_nav_layout = 2130903042;
        public static final int abc_action_menu_item_layout = 2130903043;
        public static final int abc_action_menu_layout = 2130903044;
        public static final int abc_action_mode_bar = 2130903045;
        public static final int abc_action_mode_close_item_material = 2130903046;
        public static final int abc_activity_chooser_view = 2130903047;
        public static final int abc_activity_chooser_view_list_item = 2130903048;
        public static final int abc_alert_dialog_button_bar_material = 2130903049;
        public static final int abc_alert_dialog_material = 2130903050;
        public static final int abc_alert_dialog_title_material = 2130903051;
        public static final int abc_dialog_title_material = 2130903052;
        public static final int abc_expanded_menu_layout = 2130903053;
        public static final int abc_list_menu_item_checkbox = 2130903054;
        public static final int abc_list_menu_item_icon = 2130903055;
        public static final int abc_list_menu_item_layout = 2130903056;
        public static final int abc_list_menu_item_radio = 2130903057;
        public static final int abc_popup_menu_header_item_layout = 2130903058;
        public static final int abc_popup_menu_item_layout = 2130903059;
        public static final int abc_screen_content_include = 2130903060;
        public static final int abc_screen_simple = 2130903061;
        public static final int abc_screen_simple_overlay_action_mode = 2130903062;
        public static final int abc_screen_toolbar = 2130903063;
        public static final int abc_search_dropdown_item_icons_2line = 2130903064;
        public static final int abc_search_view = 2130903065;
        public static final int abc_select_dialog_material = 2130903066;
        public static final int activity_main=2130903069;
        public static final int notification_action = 2130903087;
        public static final int notification_action_tombstone = 2130903088;
        public static final int notification_media_action = 2130903089;
        public static final int notification_media_cancel_action = 2130903090;
        public static final int notification_template_big_media = 2130903091;
        public static final int notification_template_big_media_custom = 2130903092;
        public static final int notification_template_big_media_narrow = 2130903093;
        public static final int notification_template_big_media_narrow_custom = 2130903094;
        public static final int notification_template_custom_big = 2130903095;
        public static final int notification_template_icon_group = 2130903096;
        public static final int notification_template_lines_media = 2130903097;
        public static final int notification_template_media = 2130903098;
        public static final int notification_template_media_custom = 2130903099;
        public static final int notification_template_part_chronometer = 2130903100;
        public static final int notification_template_part_time = 2130903101;
        public static final int select_dialog_item_material = 2130903102;
        public static final int select_dialog_multichoice_material = 2130903103;
        public static final int select_dialog_singlechoice_material = 2130903104;
        public static final int support_simple_spinner_dropdown_item = 2130903105;
        /**
         * Inflated by RemoteAdDialog.onCreateView without attaching to the parent. It must contain
         * each remote_ad_dialog view and the loading circle with the types the dialog casts to:
         * LinearLayout, TextView, ImageView and ProgressWheel. A wrong type makes the cast throw
         * ClassCastException.
         */
        public static final int dialog_ad = 2130903083;
    }
}
