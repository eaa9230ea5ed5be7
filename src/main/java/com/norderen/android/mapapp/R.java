package com.norderen.android.mapapp;

public final class R {

    public static final class anim {
        public static int in_animation = 2130771997;
        public static int out_animation = 2130772017;

        private anim() {
        }
    }

    public static final class color {
        public static int Black = 2131099648;
        public static int Blue = 2131099649;
        public static int Gray = 2131099650;
        public static int LightGreen = 2131099651;
        public static int LightGrey = 2131099652;
        public static int Magenta = 2131099653;
        public static int Red = 2131099654;
        public static int Transparent = 2131099655;
        public static int White = 2131099656;
        public static int black = 2131099691;
        public static int black_alpha_60 = 2131099692;
        public static int colorAccent = 2131099707;
        public static int colorAccentLight = 2131099708;
        public static int cursor_color = 2131099720;
        public static int gps_color = 2131099767;
        public static int group_gps_color = 2131099768;
        public static int holo_blue_light_semi_transparent = 2131099771;
        public static int map_app_brown = 2131100207;
        public static int map_print_color = 2131100208;
        public static int map_tile_limit_color = 2131100209;
        public static int mark_as_bought_color = 2131100210;
        public static int mark_for_buying_color = 2131100211;
        public static int measure_color = 2131100376;
        public static int path_color = 2131100434;
        public static int path_end_color = 2131100435;
        public static int path_start_color = 2131100436;
        public static int purple_200 = 2131100463;
        public static int purple_500 = 2131100464;
        public static int purple_700 = 2131100465;
        public static int scale_ruler_color = 2131100811;
        public static int teal_200 = 2131100822;
        public static int teal_700 = 2131100823;
        public static int toolbar_color = 2131100824;
        public static int waypoint_color = 2131100827;
        public static int white = 2131100828;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_main_margin = 2131165266;
        public static int activity_vertical_margin = 2131165267;
        public static int dialog_content_padding_horizontal = 2131165329;
        public static int dialog_content_padding_vertical = 2131165330;
        public static int fab_margin = 2131165333;
        public static int nav_header_height = 2131165971;
        public static int nav_header_vertical_spacing = 2131165972;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int accept_license_icon = 2131230840;
        public static int background = 2131230843;
        public static int background_account_name = 2131230844;
        public static int country_icon = 2131230874;
        public static int dnk = 2131230880;
        public static int download_icon = 2131230881;
        public static int esp = 2131230882;
        public static int fin = 2131230883;
        public static int ic_action_discard = 2131230888;
        public static int ic_action_download = 2131230889;
        public static int ic_action_edit = 2131230890;
        public static int ic_action_import_export = 2131230891;
        public static int ic_action_map = 2131230892;
        public static int ic_action_save = 2131230893;
        public static int ic_action_search = 2131230894;
        public static int ic_add_location = 2131230895;
        public static int ic_delete = 2131230906;
        public static int ic_feedback = 2131230907;
        public static int ic_flag = 2131230908;
        public static int ic_group = 2131230909;
        public static int ic_info = 2131230910;
        public static int ic_launcher_background = 2131230912;
        public static int ic_launcher_foreground = 2131230913;
        public static int ic_mapapp_icon_round = 2131230917;
        public static int ic_menu_camera = 2131230918;
        public static int ic_menu_gallery = 2131230919;
        public static int ic_menu_slideshow = 2131230920;
        public static int ic_my_location = 2131230925;
        public static int ic_pause = 2131230929;
        public static int ic_person = 2131230930;
        public static int ic_play_arrow = 2131230931;
        public static int ic_search = 2131230932;
        public static int ic_settings = 2131230934;
        public static int ic_share = 2131230935;
        public static int ic_shopping_cart = 2131230936;
        public static int ic_stop = 2131230937;
        public static int ic_warning = 2131230938;
        public static int info_pane_bg = 2131230941;
        public static int length = 2131230942;
        public static int line_gradient = 2131230943;
        public static int line_gradient_horizontal = 2131230944;
        public static int mapapp_icon = 2131230956;
        public static int mapapp_icon_notification = 2131230957;
        public static int nor = 2131231006;
        public static int select_account_icon = 2131231028;
        public static int side_nav_bar = 2131231029;
        public static int splash = 2131231030;
        public static int swe = 2131231031;
        public static int translucent_toolbar = 2131231035;

        private drawable() {
        }
    }

    public static final class id {
        public static int aboutText = 2131296270;
        public static int acceptLicenseFragment1 = 2131296273;
        public static int action_about = 2131296310;
        public static int action_buy_print = 2131296318;
        public static int action_change_country = 2131296319;
        public static int action_checkout_maps = 2131296320;
        public static int action_connect_group = 2131296321;
        public static int action_create_group = 2131296324;
        public static int action_delete_path = 2131296325;
        public static int action_delete_waypoint = 2131296326;
        public static int action_feedback = 2131296328;
        public static int action_goto = 2131296329;
        public static int action_groups = 2131296330;
        public static int action_measure = 2131296332;
        public static int action_save_measurement = 2131296338;
        public static int action_search = 2131296339;
        public static int action_settings = 2131296340;
        public static int action_share_path = 2131296341;
        public static int action_share_waypoint = 2131296342;
        public static int animatingLinearLayout = 2131296358;
        public static int btn_delete_group = 2131296381;
        public static int btn_edit_alias = 2131296382;
        public static int btn_navigate_forward = 2131296383;
        public static int btn_set_print = 2131296384;
        public static int buttonAcceptLicense = 2131296385;
        public static int buttonChooseAccount = 2131296386;
        public static int buttonSelectCountryOk = 2131296388;
        public static int coordinator_layout = 2131296420;
        public static int drawView = 2131296458;
        public static int drawer_layout = 2131296459;
        public static int editTextAlias = 2131296466;
        public static int fabAddLocation = 2131296479;
        public static int fabContainer = 2131296480;
        public static int fabMyLocation = 2131296481;
        public static int fabPlay = 2131296482;
        public static int fabPlayPause = 2131296483;
        public static int fabStop = 2131296484;
        public static int fragment_container = 2131296504;
        public static int group_name = 2131296514;
        public static int group_password = 2131296515;
        public static int hint_checkbox = 2131296521;
        public static int hint_message = 2131296522;
        public static int hint_text = 2131296523;
        public static int iconCountryFlag = 2131296531;
        public static int iconDownloaded = 2131296532;
        public static int imageExchangePositions = 2131296540;
        public static int imageView1 = 2131296541;
        public static int infoPaneFragment = 2131296546;
        public static int labelCountryListRow = 2131296554;
        public static int lat_label = 2131296556;
        public static int layoutSplashInfo = 2131296558;
        public static int layout_navigation = 2131296559;
        public static int license_agree_checkbox = 2131296563;
        public static int license_message = 2131296564;
        public static int linearLayoutContainer = 2131296569;
        public static int linearLayoutCountryHeader = 2131296570;
        public static int linearLayoutLogInfo = 2131296571;
        public static int listViewCountries = 2131296573;
        public static int listViewGroups = 2131296574;
        public static int listViewProducts = 2131296575;
        public static int long_label = 2131296578;
        public static int nav_view = 2131296642;
        public static int news_message = 2131296653;
        public static int pager = 2131296685;
        public static int print_orientation = 2131296722;
        public static int print_orientation_landscape = 2131296723;
        public static int print_orientation_portrait = 2131296724;
        public static int print_orientation_scale = 2131296725;
        public static int print_orientation_title = 2131296726;
        public static int print_scale = 2131296727;
        public static int print_scale_large = 2131296728;
        public static int print_scale_small = 2131296729;
        public static int print_settings = 2131296730;
        public static int profile_image = 2131296731;
        public static int progressBar = 2131296732;
        public static int progressBar2 = 2131296733;
        public static int progressInclude = 2131296734;
        public static int progressLayout = 2131296735;
        public static int progressText = 2131296736;
        public static int radioButtonCountryRow = 2131296740;
        public static int textViewAlias = 2131296846;
        public static int textViewCoordinates = 2131296847;
        public static int textViewDetailedInfo = 2131296848;
        public static int textViewDisplayName = 2131296849;
        public static int textViewEmail = 2131296850;
        public static int textViewGroupHeader = 2131296851;
        public static int textViewGroupInfo = 2131296852;
        public static int textViewGroupSubHeader = 2131296853;
        public static int textViewHeader = 2131296854;
        public static int textViewHowTo = 2131296855;
        public static int textViewInfoText = 2131296856;
        public static int textViewMapSource = 2131296857;
        public static int textViewMeasuredDistance = 2131296858;
        public static int textViewNoGroups = 2131296859;
        public static int textViewNoProducts = 2131296860;
        public static int textViewPageNumber = 2131296861;
        public static int textViewPathLogged = 2131296862;
        public static int textViewPathSpeed = 2131296863;
        public static int textViewPathTime = 2131296864;
        public static int textViewPrice = 2131296865;
        public static int textViewProductHeader = 2131296866;
        public static int textViewProductInfo = 2131296867;
        public static int textViewProgress = 2131296868;
        public static int textViewSelectedAccount = 2131296869;
        public static int textViewTitle = 2131296870;
        public static int toolbar = 2131296886;
        public static int toolbar_include = 2131296887;
        public static int txt_edit_title = 2131296902;
        public static int view = 2131296910;
        public static int viewLine = 2131296911;
        public static int waypoint_lat = 2131296921;
        public static int waypoint_long = 2131296922;
        public static int waypoint_name = 2131296923;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about = 2131492892;
        public static int activity_group = 2131492893;
        public static int activity_license_agreement = 2131492894;
        public static int activity_main = 2131492895;
        public static int activity_news = 2131492896;
        public static int activity_preferences = 2131492897;
        public static int activity_products = 2131492898;
        public static int activity_purchase_print = 2131492899;
        public static int activity_purchase_process = 2131492900;
        public static int activity_select_account = 2131492901;
        public static int activity_select_country = 2131492902;
        public static int activity_splash_screen = 2131492903;
        public static int activity_wizard = 2131492904;
        public static int country_row_layout = 2131492905;
        public static int edit_cab_title_view = 2131492922;
        public static int fragment_info_pane = 2131492925;
        public static int fragment_info_pane_2 = 2131492926;
        public static int fragment_license_agreement = 2131492927;
        public static int fragment_select_account = 2131492928;
        public static int fragment_select_country = 2131492929;
        public static int group_row = 2131492930;
        public static int loading_view = 2131492934;
        public static int nav_header_main = 2131492986;
        public static int product_row = 2131493017;
        public static int toolbar = 2131493023;
        public static int view_connect_group = 2131493024;
        public static int view_create_group = 2131493025;
        public static int view_edit_alias = 2131493026;
        public static int view_goto = 2131493027;
        public static int view_show_hint = 2131493028;
        public static int view_waypoint = 2131493029;

        private layout() {
        }
    }

    public static final class menu {
        public static int activity_main_drawer = 2131623936;
        public static int buy_action_menu = 2131623937;
        public static int main = 2131623938;
        public static int measure_action_menu = 2131623939;
        public static int menu_group = 2131623940;
        public static int path_action_menu = 2131623941;
        public static int purchase_process = 2131623942;
        public static int select_print_action_menu = 2131623943;
        public static int waypoint_action_menu = 2131623944;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int about_text = 2131820544;
        public static int license_text_denmark = 2131820547;
        public static int license_text_finland = 2131820548;
        public static int license_text_norway = 2131820549;
        public static int license_text_spain = 2131820550;
        public static int license_text_sweden = 2131820551;
        public static int news_text = 2131820552;
        public static int print_text_html = 2131820554;

        private raw() {
        }
    }

    public static final class string {
        public static int AuthError = 2131886080;
        public static int MapOverviewProcessingHeader = 2131886081;
        public static int OverviewMapDownloadError = 2131886082;
        public static int OverviewMapExtractError = 2131886083;
        public static int PreparingPurchaseHeader = 2131886084;
        public static int ProcessDownloading = 2131886085;
        public static int ProcessExtracting = 2131886086;
        public static int ProcessRestoreDownloadsHeader = 2131886087;
        public static int ProcessingHeader = 2131886088;
        public static int PurchaseProcessDownloading = 2131886089;
        public static int PurchaseProcessExtracting = 2131886090;
        public static int accept_license_title = 2131886118;
        public static int account = 2131886119;
        public static int action_about = 2131886120;
        public static int action_buy = 2131886121;
        public static int action_buy_print = 2131886122;
        public static int action_change_country = 2131886123;
        public static int action_delete_path = 2131886124;
        public static int action_delete_waypoint = 2131886125;
        public static int action_download_maps = 2131886126;
        public static int action_feedback = 2131886127;
        public static int action_goto = 2131886128;
        public static int action_group_create = 2131886129;
        public static int action_group_join = 2131886130;
        public static int action_groups = 2131886131;
        public static int action_measure = 2131886132;
        public static int action_measured_path_save_error = 2131886133;
        public static int action_measured_path_saved = 2131886134;
        public static int action_print_checkout = 2131886135;
        public static int action_reset = 2131886136;
        public static int action_save_measurement = 2131886137;
        public static int action_search = 2131886138;
        public static int action_settings = 2131886139;
        public static int action_share_path = 2131886140;
        public static int action_share_waypoint = 2131886141;
        public static int action_sync_wearable = 2131886142;
        public static int ad_alt1 = 2131886143;
        public static int ad_alt2 = 2131886144;
        public static int ad_alt3 = 2131886145;
        public static int ad_alt4 = 2131886146;
        public static int app_name = 2131886150;
        public static int app_name_short = 2131886151;
        public static int authenticate_again = 2131886153;
        public static int authentication_failed_header = 2131886154;
        public static int authentication_failed_message = 2131886155;
        public static int authentication_success_message = 2131886156;
        public static int backup_hint = 2131886157;
        public static int backup_info = 2131886158;
        public static int cancel = 2131886172;
        public static int checkout_accept_terms = 2131886176;
        public static int checkout_complete_button = 2131886177;
        public static int checkout_create_order_error = 2131886178;
        public static int checkout_get_product_error = 2131886179;
        public static int checkout_header = 2131886180;
        public static int checkout_must_accept_terms = 2131886181;
        public static int checkout_product_info = 2131886182;
        public static int checkout_product_total_info = 2131886183;
        public static int checkout_start_button = 2131886184;
        public static int choose_country_download_info = 2131886185;
        public static int choose_country_title = 2131886186;
        public static int client_info_edit_group_alias_hint = 2131886188;
        public static int client_info_edit_group_alias_title = 2131886189;
        public static int client_info_group_alias_description = 2131886190;
        public static int client_info_group_alias_updated = 2131886191;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886192;
        public static int com_google_firebase_crashlytics_version_control_info = 2131886193;
        public static int confirmation_no = 2131886213;
        public static int confirmation_text = 2131886214;
        public static int confirmation_yes = 2131886215;
        public static int connect_text = 2131886216;
        public static int coordinate_format_hint = 2131886217;
        public static int coordinate_system = 2131886218;
        public static int country_denmark = 2131886220;
        public static int country_finland = 2131886221;
        public static int country_norway = 2131886222;
        public static int country_spain = 2131886223;
        public static int country_sweden = 2131886224;
        public static int create_group_dialog_title = 2131886225;
        public static int create_text = 2131886226;
        public static int default_notification_channel_id = 2131886228;
        public static int default_web_client_id = 2131886229;
        public static int delete_path_hint = 2131886230;
        public static int delete_waypoint_hint = 2131886231;
        public static int done = 2131886233;
        public static int dont_show_hint = 2131886234;
        public static int download = 2131886235;
        public static int error = 2131886236;
        public static int feedback_debug_email_title = 2131886244;
        public static int feedback_email_title = 2131886245;
        public static int file_access_disabled = 2131886246;
        public static int file_access_disabled_header = 2131886247;
        public static int file_permission_dialog_negative_button = 2131886248;
        public static int firebase_database_url = 2131886256;
        public static int gcm_defaultSenderId = 2131886257;
        public static int get_started_text = 2131886261;
        public static int get_started_title = 2131886262;
        public static int google_api_key = 2131886263;
        public static int google_app_id = 2131886264;
        public static int google_crash_reporting_api_key = 2131886265;
        public static int google_storage_bucket = 2131886266;
        public static int gps_info = 2131886267;
        public static int gpx_file_imported = 2131886268;
        public static int group_alias = 2131886269;
        public static int group_create_error = 2131886270;
        public static int group_creating_group = 2131886271;
        public static int group_delete_group_error = 2131886272;
        public static int group_delete_hint = 2131886273;
        public static int group_deleting_group = 2131886274;
        public static int group_join_error = 2131886275;
        public static int group_joining_group = 2131886276;
        public static int group_leave_group_error = 2131886277;
        public static int group_leaving_group = 2131886278;
        public static int group_load_groups_failed = 2131886279;
        public static int group_loading_groups = 2131886280;
        public static int group_name_string = 2131886281;
        public static int group_name_validation_error = 2131886282;
        public static int group_no_groups = 2131886283;
        public static int group_password_hint = 2131886284;
        public static int group_password_string = 2131886285;
        public static int group_pin_validation_error = 2131886286;
        public static int group_progress_dialog_title = 2131886287;
        public static int group_row_sub_header_owner = 2131886288;
        public static int group_row_sub_header_participant = 2131886289;
        public static int group_start_sending = 2131886290;
        public static int group_track_group = 2131886291;
        public static int group_update_alias_error = 2131886292;
        public static int group_usage_hint = 2131886293;
        public static int hint_header = 2131886295;
        public static int info_pane_altitude = 2131886297;
        public static int info_pane_dist = 2131886298;
        public static int info_pane_speed = 2131886299;
        public static int info_pane_time = 2131886300;
        public static int join_group_dialog_title = 2131886302;
        public static int lat_string = 2131886303;
        public static int license_agree_string = 2131886304;
        public static int location_updates_disabled = 2131886305;
        public static int location_updates_disabled_header = 2131886306;
        public static int location_updates_disabled_negative_button = 2131886307;
        public static int location_updates_disabled_positive_button = 2131886308;
        public static int log_in_again_title = 2131886309;
        public static int log_out = 2131886310;
        public static int log_out_dialog_message = 2131886311;
        public static int log_out_summary = 2131886312;
        public static int long_string = 2131886313;
        public static int map_to_download = 2131886330;
        public static int mapappapiurl = 2131886331;
        public static int maps_to_download = 2131886332;
        public static int mark_hint = 2131886333;
        public static int mark_not_downloaded_maps = 2131886334;
        public static int measure_hint = 2131886357;
        public static int menu_gallery = 2131886358;
        public static int menu_home = 2131886359;
        public static int menu_slideshow = 2131886360;
        public static int name_hint = 2131886423;
        public static int name_string = 2131886424;
        public static int nav_header_desc = 2131886427;
        public static int nav_header_subtitle = 2131886428;
        public static int nav_header_title = 2131886429;
        public static int navigation_drawer_close = 2131886430;
        public static int navigation_drawer_open = 2131886431;
        public static int next = 2131886432;
        public static int no_gps_hint = 2131886433;
        public static int no_thanks_text = 2131886434;
        public static int notification_default_channel_description = 2131886436;
        public static int notification_logging = 2131886437;
        public static int notification_logging_description = 2131886438;
        public static int notification_stop_logging = 2131886439;
        public static int ok = 2131886440;
        public static int permission_dialog_negative_button = 2131886446;
        public static int permission_dialog_positive_button = 2131886447;
        public static int places_api_key = 2131886448;
        public static int preference_allow_rotation = 2131886457;
        public static int preference_backup = 2131886458;
        public static int preference_backup_summary = 2131886459;
        public static int preference_email = 2131886461;
        public static int preference_email_logs = 2131886462;
        public static int preference_email_logs_description = 2131886463;
        public static int preference_follow_compass = 2131886464;
        public static int preference_follow_position = 2131886465;
        public static int preference_keep_gps = 2131886466;
        public static int preference_load_backup = 2131886467;
        public static int preference_map_credits = 2131886468;
        public static int preference_show_compass = 2131886469;
        public static int preference_show_crosshair = 2131886470;
        public static int preference_show_grid = 2131886471;
        public static int preference_show_measured_paths = 2131886472;
        public static int preference_show_paths = 2131886473;
        public static int preference_show_position = 2131886474;
        public static int preference_show_waypoints = 2131886475;
        public static int preference_title_account = 2131886476;
        public static int preference_title_general = 2131886477;
        public static int preference_title_show_on_map = 2131886478;
        public static int preference_version = 2131886479;
        public static int print_btn_text = 2131886480;
        public static int print_could_not_get_prices = 2131886481;
        public static int print_extra_information = 2131886482;
        public static int print_information = 2131886483;
        public static int print_orientation_a1_landscape = 2131886484;
        public static int print_orientation_a1_portrait = 2131886485;
        public static int print_orientation_title = 2131886486;
        public static int print_price_information = 2131886487;
        public static int print_scale_large = 2131886488;
        public static int print_scale_small = 2131886489;
        public static int print_scale_title = 2131886490;
        public static int print_terms = 2131886491;
        public static int product_purchase_complete = 2131886492;
        public static int products_100_maps = 2131886493;
        public static int products_10_maps = 2131886494;
        public static int products_1_maps = 2131886495;
        public static int products_5_maps = 2131886496;
        public static int products_info = 2131886497;
        public static int products_load_products_failed = 2131886498;
        public static int products_loading_products = 2131886499;
        public static int products_no_products = 2131886500;
        public static int products_verifying_purchase = 2131886501;
        public static int project_id = 2131886502;
        public static int purchase_cancel_hint = 2131886503;
        public static int purchase_error_hint = 2131886504;
        public static int purchase_free_text = 2131886505;
        public static int purchase_process_initiate_purchase_failed = 2131886506;
        public static int purchase_process_purchase_exists = 2131886507;
        public static int purchase_process_purchase_exists_header = 2131886508;
        public static int purchase_selected = 2131886509;
        public static int purchase_selected_single = 2131886510;
        public static int purchase_success_hint = 2131886511;
        public static int rate_header = 2131886512;
        public static int rate_hint = 2131886513;
        public static int rate_not_possible_hint = 2131886514;
        public static int reset_wearable_header = 2131886515;
        public static int reset_wearable_hint = 2131886516;
        public static int reset_wearable_not_found_summary = 2131886517;
        public static int reset_wearable_summary = 2131886518;
        public static int save_text = 2131886519;
        public static int search_hint = 2131886520;
        public static int splash_btn_select_account = 2131886527;
        public static int splash_map_source_dnk = 2131886528;
        public static int splash_map_source_esp = 2131886529;
        public static int splash_map_source_fin = 2131886530;
        public static int splash_map_source_nor = 2131886531;
        public static int splash_map_source_swe = 2131886532;
        public static int support_email_address = 2131886535;
        public static int title_activity_group = 2131886536;
        public static int title_activity_main2 = 2131886537;
        public static int title_activity_products = 2131886538;
        public static int title_activity_purchase_print = 2131886539;
        public static int title_activity_select_account = 2131886540;
        public static int unhandled_exception_dialog_text = 2131886541;
        public static int unhandled_exception_dialog_title = 2131886542;
        public static int unhandled_exception_email_note = 2131886543;
        public static int unhandled_exception_email_title = 2131886544;
        public static int unhandled_exception_send_email = 2131886545;
        public static int updated_map_to_download_message = 2131886546;
        public static int updated_map_to_download_title = 2131886547;
        public static int updated_maps_to_download = 2131886548;
        public static int waypoint_dialog_title = 2131886551;
        public static int wizard_connect_account_failed_message = 2131886552;
        public static int wizard_connect_account_message = 2131886553;
        public static int wizard_select_account_error_message = 2131886554;
        public static int wizard_select_account_generic_error_message = 2131886555;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131951627;
        public static int AppTheme_AppBarOverlay = 2131951628;
        public static int AppTheme_PopupOverlay = 2131951629;
        public static int MapAppButtonStyle = 2131951917;
        public static int ShapeAppearance_CircularImage = 2131952005;
        public static int Theme_MapApp_Splash = 2131952217;
        public static int Widget_MapApp_DialogContent = 2131952498;
        public static int Widget_MapApp_FAB = 2131952499;
        public static int Your_ActionMode = 2131952798;

        private style() {
        }
    }

    public static final class xml {
        public static int preferences = 2132082688;
        public static int provider_paths = 2132082689;
        public static int searchable = 2132082690;

        private xml() {
        }
    }

    private R() {
    }
}
