package cn.peldevo.verify;

public final class R {

    private R() {
    }

    public static final class anim {

        public static final int ct_account_rotate_anim_iv = 2130772007;
        public static final int fly_verify_fade_in = 2130772034;
        public static final int fly_verify_fade_out = 2130772035;
        public static final int fly_verify_translate_bottom_in = 2130772036;
        public static final int fly_verify_translate_bottom_out = 2130772037;
        public static final int fly_verify_translate_in = 2130772038;
        public static final int fly_verify_translate_left_out = 2130772039;
        public static final int fly_verify_translate_out = 2130772040;
        public static final int fly_verify_translate_right_in = 2130772041;
        public static final int fly_verify_zoom_in = 2130772042;
        public static final int fly_verify_zoom_out = 2130772043;
        public static final int umcsdk_anim_loading = 2130772061;

        private anim() {
        }
    }

    public static final class attr {

        public static final int vcombtn_bg = 2130970070;
        public static final int vcombtn_text = 2130970071;
        public static final int vcombtn_textColor = 2130970072;
        public static final int vcombtn_textSize = 2130970073;

        private attr() {
        }
    }

    public static final class color {

        public static final int fly_verify_background_transparent = 2131099860;
        public static final int fly_verify_common_bg = 2131099861;
        public static final int fly_verify_gui_text_color_common_gray_lighter = 2131099862;
        public static final int fly_verify_main_color = 2131099863;
        public static final int fly_verify_text_color_blue = 2131099864;
        public static final int fly_verify_text_color_common_black = 2131099865;
        public static final int fly_verify_text_color_common_gray = 2131099866;
        public static final int fly_verify_text_color_common_gray_light = 2131099867;
        public static final int fly_verify_text_color_common_red = 2131099868;
        public static final int fly_verify_text_color_common_white = 2131099869;

        private color() {
        }
    }

    public static final class dimen {

        public static final int fly_verify_agreement_align_bottom_dialog_offset_y = 2131165362;
        public static final int fly_verify_agreement_align_bottom_land_dialog_offset_x = 2131165363;
        public static final int fly_verify_agreement_align_bottom_land_dialog_offset_y = 2131165364;
        public static final int fly_verify_agreement_dialog_offset_y = 2131165365;
        public static final int fly_verify_agreement_land_dialog_offset_y = 2131165366;
        public static final int fly_verify_agreement_land_offset_y = 2131165367;
        public static final int fly_verify_agreement_offset_y = 2131165368;
        public static final int fly_verify_common_btn_height = 2131165369;
        public static final int fly_verify_common_edge_margin = 2131165370;
        public static final int fly_verify_common_et_padding_top_bottom = 2131165371;
        public static final int fly_verify_common_margin_left = 2131165372;
        public static final int fly_verify_common_padding_left_right = 2131165373;
        public static final int fly_verify_dialog_height = 2131165374;
        public static final int fly_verify_dialog_offset_x = 2131165375;
        public static final int fly_verify_dialog_offset_y = 2131165376;
        public static final int fly_verify_dialog_width = 2131165377;
        public static final int fly_verify_height_title_bar = 2131165378;
        public static final int fly_verify_land_dialog_height = 2131165379;
        public static final int fly_verify_login_btn_align_bottom_dialog_offset_y = 2131165380;
        public static final int fly_verify_login_btn_align_bottom_land_dialog_offset_y = 2131165381;
        public static final int fly_verify_login_btn_dialog_offset_y = 2131165382;
        public static final int fly_verify_login_btn_dialog_width = 2131165383;
        public static final int fly_verify_login_btn_height = 2131165384;
        public static final int fly_verify_login_btn_land_dialog_offset_y = 2131165385;
        public static final int fly_verify_login_btn_land_offset_y = 2131165386;
        public static final int fly_verify_login_btn_land_width = 2131165387;
        public static final int fly_verify_login_btn_offset_y = 2131165388;
        public static final int fly_verify_logo_align_bottom_dialog_offset_y = 2131165389;
        public static final int fly_verify_logo_align_bottom_land_dialog_offset_y = 2131165390;
        public static final int fly_verify_logo_dialog_offset_x = 2131165391;
        public static final int fly_verify_logo_dialog_offset_y = 2131165392;
        public static final int fly_verify_logo_height = 2131165393;
        public static final int fly_verify_logo_land_dialog_offset_x = 2131165394;
        public static final int fly_verify_logo_land_dialog_offset_y = 2131165395;
        public static final int fly_verify_logo_land_offset_y = 2131165396;
        public static final int fly_verify_logo_offset_y = 2131165397;
        public static final int fly_verify_logo_width = 2131165398;
        public static final int fly_verify_number_align_bottom_field_dialog_offset_y = 2131165399;
        public static final int fly_verify_number_align_bottom_field_land_dialog_offset_y = 2131165400;
        public static final int fly_verify_number_field_dialog_offset_x = 2131165401;
        public static final int fly_verify_number_field_dialog_offset_y = 2131165402;
        public static final int fly_verify_number_field_land_offset_y = 2131165403;
        public static final int fly_verify_number_field_offset_y = 2131165404;
        public static final int fly_verify_number_land_field_dialog_offset_x = 2131165405;
        public static final int fly_verify_number_land_field_dialog_offset_y = 2131165406;
        public static final int fly_verify_slogan_align_bottom_land_dialog_offset_x = 2131165407;
        public static final int fly_verify_slogan_align_bottom_land_dialog_offset_y = 2131165408;
        public static final int fly_verify_slogan_dialog_offset_bottom_y = 2131165409;
        public static final int fly_verify_slogan_land_offset_bottom_y = 2131165410;
        public static final int fly_verify_switch_acc_align_bottom_dialog_offset_y = 2131165411;
        public static final int fly_verify_switch_acc_align_bottom_land_dialog_offset_y = 2131165412;
        public static final int fly_verify_switch_acc_dialog_offset_x = 2131165413;
        public static final int fly_verify_switch_acc_dialog_offset_y = 2131165414;
        public static final int fly_verify_switch_acc_land_dialog_offset_x = 2131165415;
        public static final int fly_verify_switch_acc_land_dialog_offset_y = 2131165416;
        public static final int fly_verify_switch_acc_land_offset_y = 2131165417;
        public static final int fly_verify_switch_acc_offset_y = 2131165418;
        public static final int fly_verify_text_size_l = 2131165419;
        public static final int fly_verify_text_size_m = 2131165420;
        public static final int fly_verify_text_size_s = 2131165421;
        public static final int fly_verify_text_size_xl = 2131165422;
        public static final int fly_verify_text_size_xs = 2131165423;
        public static final int umcsdk_btn_height = 2131166120;
        public static final int umcsdk_capaids_margin = 2131166121;
        public static final int umcsdk_dimen_eight = 2131166122;
        public static final int umcsdk_dimen_fifteen = 2131166123;
        public static final int umcsdk_dimen_ten = 2131166124;
        public static final int umcsdk_dimen_twenty = 2131166125;
        public static final int umcsdk_font_eighteen = 2131166126;
        public static final int umcsdk_font_eleven = 2131166127;
        public static final int umcsdk_font_fourteen = 2131166128;
        public static final int umcsdk_font_seventeen = 2131166129;
        public static final int umcsdk_font_sixteen = 2131166130;
        public static final int umcsdk_font_ten = 2131166131;
        public static final int umcsdk_font_thirteen = 2131166132;
        public static final int umcsdk_font_twenteen = 2131166133;
        public static final int umcsdk_loginbtn_left = 2131166134;
        public static final int umcsdk_loginbtn_margin = 2131166135;
        public static final int umcsdk_min_width = 2131166136;
        public static final int umcsdk_mobilelogo_margin = 2131166137;
        public static final int umcsdk_padding_account = 2131166138;
        public static final int umcsdk_padding_container = 2131166139;
        public static final int umcsdk_server_checkbox_size = 2131166140;
        public static final int umcsdk_server_clause_margin = 2131166141;
        public static final int umcsdk_smscode_login_margin = 2131166142;
        public static final int umcsdk_smscode_margin = 2131166143;
        public static final int umcsdk_title_height = 2131166144;
        public static final int umcsdk_version_margin = 2131166145;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int bg = 2131230959;
        public static final int ct_account_brand_logo = 2131231038;
        public static final int customized_checkbox_selector = 2131231041;
        public static final int customized_toggle_button_checked = 2131231042;
        public static final int customized_toggle_button_uncheck = 2131231043;
        public static final int dialog_loading = 2131231053;
        public static final int fly_verify_background = 2131231097;
        public static final int fly_verify_common_progress_dialog_bg = 2131231098;
        public static final int fly_verify_dialog_background = 2131231099;
        public static final int fly_verify_ic_popup_dialog_close = 2131231100;
        public static final int fly_verify_oauth_cursor = 2131231101;
        public static final int fly_verify_page_one_key_login_close = 2131231102;
        public static final int fly_verify_page_one_key_login_logo = 2131231103;
        public static final int fly_verify_popup_dialog_bg = 2131231104;
        public static final int fly_verify_shape_rectangle = 2131231105;
        public static final int umcsdk_check_image = 2131232559;
        public static final int umcsdk_dialog_loading = 2131232560;
        public static final int umcsdk_exception_bg = 2131232561;
        public static final int umcsdk_exception_icon = 2131232562;
        public static final int umcsdk_get_smscode_btn_bg = 2131232563;
        public static final int umcsdk_load_complete_w = 2131232564;
        public static final int umcsdk_load_dot_white = 2131232565;
        public static final int umcsdk_loading = 2131232566;
        public static final int umcsdk_login_btn_bg = 2131232567;
        public static final int umcsdk_login_btn_normal = 2131232568;
        public static final int umcsdk_login_btn_press = 2131232569;
        public static final int umcsdk_login_btn_unable = 2131232570;
        public static final int umcsdk_mobile_logo = 2131232571;
        public static final int umcsdk_return_bg = 2131232572;
        public static final int umcsdk_shape_input = 2131232573;
        public static final int umcsdk_sms_normal = 2131232574;
        public static final int umcsdk_sms_press = 2131232575;
        public static final int umcsdk_sms_unable = 2131232576;
        public static final int umcsdk_toast_bg = 2131232577;
        public static final int umcsdk_uncheck_image = 2131232578;

        private drawable() {
        }
    }

    public static final class id {

        public static final int common_dialog_bottom_ll = 2131296709;
        public static final int common_dialog_cancel_tv = 2131296710;
        public static final int common_dialog_close_iv = 2131296711;
        public static final int common_dialog_confirm_tv = 2131296712;
        public static final int common_dialog_message_tv = 2131296713;
        public static final int common_dialog_title_tv = 2131296714;
        public static final int common_dialog_top_rl = 2131296715;
        public static final int common_dialog_vertical_line = 2131296716;
        public static final int ct_account_app_logo = 2131296758;
        public static final int ct_account_brand_view = 2131296759;
        public static final int ct_account_desensphone = 2131296760;
        public static final int ct_account_login_btn = 2131296761;
        public static final int ct_account_login_loading = 2131296762;
        public static final int ct_account_login_text = 2131296763;
        public static final int ct_account_nav_goback = 2131296764;
        public static final int ct_account_other_login_way = 2131296765;
        public static final int ct_auth_privacy_checkbox = 2131296766;
        public static final int ct_auth_privacy_text = 2131296767;
        public static final int fake_status_bar_view = 2131296935;
        public static final int fly_verify_alert_dialog_allow = 2131296974;
        public static final int fly_verify_alert_dialog_cancel = 2131296975;
        public static final int fly_verify_alert_dialog_text = 2131296976;
        public static final int fly_verify_alert_dialog_title = 2131296977;
        public static final int fly_verify_divider = 2131296978;
        public static final int fly_verify_divider1 = 2131296979;
        public static final int fly_verify_page_agreement_wv = 2131296980;
        public static final int fly_verify_page_login_agreement_container = 2131296981;
        public static final int fly_verify_page_login_customer_container = 2131296982;
        public static final int fly_verify_page_login_login_btn = 2131296983;
        public static final int fly_verify_page_login_slogan = 2131296984;
        public static final int fly_verify_page_login_use_this_number = 2131296985;
        public static final int fly_verify_page_one_key_login_checkbox = 2131296986;
        public static final int fly_verify_page_one_key_login_logo_iv = 2131296987;
        public static final int fly_verify_page_one_key_login_main_container = 2131296988;
        public static final int fly_verify_page_one_key_login_other_tv = 2131296989;
        public static final int fly_verify_page_one_key_login_phone = 2131296990;
        public static final int fly_verify_page_one_key_login_phone_ll = 2131296991;
        public static final int fly_verify_page_progressBar = 2131296992;
        public static final int fly_verify_title_bar_center = 2131296993;
        public static final int fly_verify_title_bar_container = 2131296994;
        public static final int fly_verify_title_bar_left = 2131296995;
        public static final int fly_verify_title_bar_right = 2131296996;
        public static final int progress_bar = 2131298501;
        public static final int title_bar_layout = 2131299184;

        private id() {
        }
    }

    public static final class layout {

        public static final int fly_verify_common_alert_dialog = 2131493047;
        public static final int fly_verify_common_progress_dialog = 2131493048;
        public static final int fly_verify_container = 2131493049;
        public static final int fly_verify_page_agreement = 2131493050;
        public static final int fly_verify_page_one_key_login = 2131493051;
        public static final int fly_verify_page_one_key_login_ctcc = 2131493052;
        public static final int fly_verify_popup_dialog = 2131493053;
        public static final int fly_verify_title_bar = 2131493054;

        private layout() {
        }
    }

    public static final class string {

        public static final int app_name = 2131820599;
        public static final int ct_account_auth_custom_privacy_text = 2131820676;
        public static final int ct_account_auth_privacy_text = 2131820677;
        public static final int ct_account_brand_text = 2131820678;
        public static final int fly_verify_error_log_authpage_timeout = 2131820825;
        public static final int fly_verify_error_log_init_appkey_null = 2131820826;
        public static final int fly_verify_error_log_init_no_privacy = 2131820827;
        public static final int fly_verify_error_log_init_server_failed = 2131820828;
        public static final int fly_verify_error_log_init_timeout = 2131820829;
        public static final int fly_verify_error_log_init_unexpected_error = 2131820830;
        public static final int fly_verify_error_log_no_error = 2131820831;
        public static final int fly_verify_error_log_no_net = 2131820832;
        public static final int fly_verify_error_log_preverify_timeout = 2131820833;
        public static final int fly_verify_error_log_verify_timeout = 2131820834;
        public static final int fly_verify_error_msg_4119301 = 2131820835;
        public static final int fly_verify_error_msg_4119302 = 2131820836;
        public static final int fly_verify_error_msg_4119303 = 2131820837;
        public static final int fly_verify_error_msg_4119310 = 2131820838;
        public static final int fly_verify_error_msg_4119311 = 2131820839;
        public static final int fly_verify_error_msg_4119330 = 2131820840;
        public static final int fly_verify_error_msg_4119331 = 2131820841;
        public static final int fly_verify_error_msg_4119520 = 2131820842;
        public static final int fly_verify_error_msg_4119521 = 2131820843;
        public static final int fly_verify_error_msg_5119104 = 2131820844;
        public static final int fly_verify_error_msg_5119105 = 2131820845;
        public static final int fly_verify_error_msg_5119303 = 2131820846;
        public static final int fly_verify_error_msg_5119310 = 2131820847;
        public static final int fly_verify_error_msg_6119000 = 2131820848;
        public static final int fly_verify_error_msg_6119001 = 2131820849;
        public static final int fly_verify_error_msg_6119002 = 2131820850;
        public static final int fly_verify_error_msg_6119003 = 2131820851;
        public static final int fly_verify_error_msg_6119004 = 2131820852;
        public static final int fly_verify_error_msg_6119005 = 2131820853;
        public static final int fly_verify_error_msg_6119095 = 2131820854;
        public static final int fly_verify_error_msg_6119096 = 2131820855;
        public static final int fly_verify_error_msg_6119097 = 2131820856;
        public static final int fly_verify_error_msg_6119098 = 2131820857;
        public static final int fly_verify_error_msg_6119099 = 2131820858;
        public static final int fly_verify_error_msg_6119401 = 2131820859;
        public static final int fly_verify_error_msg_6119402 = 2131820860;
        public static final int fly_verify_error_msg_6119403 = 2131820861;
        public static final int fly_verify_error_msg_6119404 = 2131820862;
        public static final int fly_verify_error_msg_6119405 = 2131820863;
        public static final int fly_verify_op_cm = 2131820864;
        public static final int fly_verify_op_ct = 2131820865;
        public static final int fly_verify_op_cu = 2131820866;
        public static final int fly_verify_page_agreement_title = 2131820867;
        public static final int fly_verify_page_agreement_title_cmcc = 2131820868;
        public static final int fly_verify_page_agreement_title_ctcc = 2131820869;
        public static final int fly_verify_page_agreement_title_cucc = 2131820870;
        public static final int fly_verify_page_one_key_login_agreement_customize_1 = 2131820871;
        public static final int fly_verify_page_one_key_login_agreement_customize_2 = 2131820872;
        public static final int fly_verify_page_one_key_login_agreement_customize_3 = 2131820873;
        public static final int fly_verify_page_one_key_login_agreement_ssl_error = 2131820874;
        public static final int fly_verify_page_one_key_login_agreement_tv = 2131820875;
        public static final int fly_verify_page_one_key_login_agreement_tv_cmcc = 2131820876;
        public static final int fly_verify_page_one_key_login_call_finish_method = 2131820877;
        public static final int fly_verify_page_one_key_login_click_return_button = 2131820878;
        public static final int fly_verify_page_one_key_login_cmcc_get_token_err = 2131820879;
        public static final int fly_verify_page_one_key_login_cmcc_pre_err = 2131820880;
        public static final int fly_verify_page_one_key_login_cmcc_pull_up_page_err = 2131820881;
        public static final int fly_verify_page_one_key_login_ctcc_get_token_err = 2131820882;
        public static final int fly_verify_page_one_key_login_ctcc_pre_err = 2131820883;
        public static final int fly_verify_page_one_key_login_ctcc_pull_up_page_err = 2131820884;
        public static final int fly_verify_page_one_key_login_cucc_get_token_err = 2131820885;
        public static final int fly_verify_page_one_key_login_cucc_pre_err = 2131820886;
        public static final int fly_verify_page_one_key_login_cucc_pull_up_page_err = 2131820887;
        public static final int fly_verify_page_one_key_login_cucc_version_name = 2131820888;
        public static final int fly_verify_page_one_key_login_cus_privacy_pre_1 = 2131820889;
        public static final int fly_verify_page_one_key_login_cus_privacy_pre_2 = 2131820890;
        public static final int fly_verify_page_one_key_login_cus_privacy_pre_3 = 2131820891;
        public static final int fly_verify_page_one_key_login_data_parser_exception = 2131820892;
        public static final int fly_verify_page_one_key_login_description_logo = 2131820893;
        public static final int fly_verify_page_one_key_login_get_token_err = 2131820894;
        public static final int fly_verify_page_one_key_login_hint_service_applier = 2131820895;
        public static final int fly_verify_page_one_key_login_hint_service_applier_cmcc = 2131820896;
        public static final int fly_verify_page_one_key_login_init_timeout = 2131820897;
        public static final int fly_verify_page_one_key_login_login = 2131820898;
        public static final int fly_verify_page_one_key_login_network_exception = 2131820899;
        public static final int fly_verify_page_one_key_login_network_unexist = 2131820900;
        public static final int fly_verify_page_one_key_login_oauthpage_cannot_be_repeatedly_pulled_up = 2131820901;
        public static final int fly_verify_page_one_key_login_oauthpage_close = 2131820902;
        public static final int fly_verify_page_one_key_login_oauthpage_opened = 2131820903;
        public static final int fly_verify_page_one_key_login_oauthpage_opening = 2131820904;
        public static final int fly_verify_page_one_key_login_other_login = 2131820905;
        public static final int fly_verify_page_one_key_login_other_way_login = 2131820906;
        public static final int fly_verify_page_one_key_login_pre_err = 2131820907;
        public static final int fly_verify_page_one_key_login_preverify_timeout = 2131820908;
        public static final int fly_verify_page_one_key_login_privacy = 2131820909;
        public static final int fly_verify_page_one_key_login_privacy_error = 2131820910;
        public static final int fly_verify_page_one_key_login_privacy_part1 = 2131820911;
        public static final int fly_verify_page_one_key_login_privacy_part2 = 2131820912;
        public static final int fly_verify_page_one_key_login_pull_up_page_err = 2131820913;
        public static final int fly_verify_page_one_key_login_pull_up_page_timeout = 2131820914;
        public static final int fly_verify_page_one_key_login_request_error = 2131820915;
        public static final int fly_verify_page_one_key_login_switch_exception = 2131820916;
        public static final int fly_verify_page_one_key_login_switch_failed = 2131820917;
        public static final int fly_verify_page_one_key_login_switch_mobile_network_failed = 2131820918;
        public static final int fly_verify_page_one_key_login_switch_timeout = 2131820919;
        public static final int fly_verify_page_one_key_login_title = 2131820920;
        public static final int fly_verify_page_one_key_login_toast_agreement = 2131820921;
        public static final int fly_verify_page_one_key_login_toast_err_agreement = 2131820922;
        public static final int fly_verify_page_one_key_login_verify_ca_root_certificate_failed = 2131820923;
        public static final int fly_verify_page_one_key_login_verify_login_failed = 2131820924;
        public static final int fly_verify_page_one_key_login_verify_timeout = 2131820925;
        public static final int fly_verify_service_and_privacy = 2131820926;
        public static final int fly_verify_text_popup_dialog_confirm = 2131820927;
        public static final int fly_verify_title_bar_description_left = 2131820928;
        public static final int fly_verify_title_bar_description_right = 2131820929;
        public static final int service_name = 2131821752;
        public static final int umcsdk_account_login = 2131822441;
        public static final int umcsdk_account_name = 2131822442;
        public static final int umcsdk_auto_login = 2131822443;
        public static final int umcsdk_auto_login_ing = 2131822444;
        public static final int umcsdk_capability = 2131822445;
        public static final int umcsdk_capaids_text = 2131822446;
        public static final int umcsdk_cmcc_wap = 2131822448;
        public static final int umcsdk_cmcc_wifi = 2131822449;
        public static final int umcsdk_get = 2131822450;
        public static final int umcsdk_get_sms_code = 2131822451;
        public static final int umcsdk_getphonenumber_timeout = 2131822452;
        public static final int umcsdk_getsmscode_failure = 2131822453;
        public static final int umcsdk_hint_passwd = 2131822454;
        public static final int umcsdk_hint_username = 2131822455;
        public static final int umcsdk_local_mobile = 2131822456;
        public static final int umcsdk_login = 2131822457;
        public static final int umcsdk_login_account_info_expire = 2131822458;
        public static final int umcsdk_login_failure = 2131822459;
        public static final int umcsdk_login_ing = 2131822460;
        public static final int umcsdk_login_limit = 2131822461;
        public static final int umcsdk_login_other_number = 2131822462;
        public static final int umcsdk_login_owner_number = 2131822463;
        public static final int umcsdk_login_success = 2131822464;
        public static final int umcsdk_network_error = 2131822465;
        public static final int umcsdk_oauth_version_name = 2131822466;
        public static final int umcsdk_openapi_error = 2131822467;
        public static final int umcsdk_other_wap = 2131822468;
        public static final int umcsdk_other_wifi = 2131822469;
        public static final int umcsdk_permission = 2131822470;
        public static final int umcsdk_permission_no = 2131822471;
        public static final int umcsdk_permission_ok = 2131822472;
        public static final int umcsdk_permission_tips = 2131822473;
        public static final int umcsdk_phonenumber_failure = 2131822474;
        public static final int umcsdk_pref_about = 2131822475;
        public static final int umcsdk_pref_item1 = 2131822476;
        public static final int umcsdk_pref_item2 = 2131822477;
        public static final int umcsdk_pref_value1 = 2131822478;
        public static final int umcsdk_pref_value2 = 2131822479;
        public static final int umcsdk_sms_login = 2131822480;
        public static final int umcsdk_smscode_error = 2131822481;
        public static final int umcsdk_smscode_wait_time = 2131822482;
        public static final int umcsdk_smslogin_failure = 2131822483;
        public static final int umcsdk_sure = 2131822484;
        public static final int umcsdk_switch_account = 2131822485;
        public static final int umcsdk_verify_identity = 2131822486;
        public static final int umcsdk_version_name = 2131822487;

        private string() {
        }
    }

    public static final class style {

        public static final int CtAuthDialog = 2131886371;
        public static final int Dialog_Common = 2131886386;

        private style() {
        }
    }

    public static final class styleable {

        public static final int[] VerifyCommonButton = {
                0x7f0405d6, 0x7f0405d7, 0x7f0405d8, 0x7f0405d9 };
        public static final int VerifyCommonButton_vcombtn_bg = 0;
        public static final int VerifyCommonButton_vcombtn_text = 1;
        public static final int VerifyCommonButton_vcombtn_textColor = 2;
        public static final int VerifyCommonButton_vcombtn_textSize = 3;

        private styleable() {
        }
    }
}
