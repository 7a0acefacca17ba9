package com.pridevel.sdk;

/** @noinspection ALL*/
public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int jallaren_anim_loading = 2130772010;
    }

    public static final class attr {
        private attr() {
        }

        public static final int delSrc = 2130903270;
        public static final int dotColor = 2130903282;
    }

    public static final class color {
        private color() {
        }

        public static final int jallaren_black = 2131034212;
        public static final int jallaren_blue_1 = 2131034213;
        public static final int jallaren_blue_d = 2131034214;
        public static final int jallaren_blue_s = 2131034215;
        public static final int jallaren_gold_light = 2131034216;
        public static final int jallaren_gray = 2131034217;
        public static final int jallaren_gray_229 = 2131034218;
        public static final int jallaren_gray_245 = 2131034219;
        public static final int jallaren_gray_light = 2131034220;
        public static final int jallaren_green = 2131034221;
        public static final int jallaren_orange = 2131034222;
        public static final int jallaren_other = 2131034223;
        public static final int jallaren_red = 2131034224;
        public static final int jallaren_translucent = 2131034225;
        public static final int jallaren_transparent = 2131034226;
        public static final int jallaren_white = 2131034227;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int jallaren_text_size_cn_10 = 2131099769;
        public static final int jallaren_text_size_cn_11 = 2131099770;
        public static final int jallaren_text_size_cn_12 = 2131099771;
        public static final int jallaren_text_size_cn_13 = 2131099772;
        public static final int jallaren_text_size_cn_14 = 2131099773;
        public static final int jallaren_text_size_cn_15 = 2131099774;
        public static final int jallaren_text_size_cn_16 = 2131099775;
        public static final int jallaren_text_size_cn_18 = 2131099776;
        public static final int jallaren_text_size_cn_20 = 2131099777;
        public static final int jallaren_text_size_cn_25 = 2131099778;
        public static final int jallaren_text_size_cn_27 = 2131099779;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int jallaren_agreed = 2131165408;
        public static final int jallaren_arrow = 2131165409;
        public static final int jallaren_bg_black_corner_all = 2131165410;
        public static final int jallaren_bg_blue_corner_all = 2131165411;
        public static final int jallaren_bg_blue_corner_all_5 = 2131165412;
        public static final int jallaren_bg_edit = 2131165413;
        public static final int jallaren_bg_gray_corner_all_5 = 2131165414;
        public static final int jallaren_bg_green_corner_all = 2131165415;
        public static final int jallaren_bg_green_corner_all_10 = 2131165416;
        public static final int jallaren_bg_red_corner_all = 2131165417;
        public static final int jallaren_bg_title_blue_corner_up = 2131165418;
        public static final int jallaren_bg_white_corner_all = 2131165419;
        public static final int jallaren_bluestack_btn = 2131165420;
        public static final int jallaren_bt_back = 2131165421;
        public static final int jallaren_bt_close = 2131165422;
        public static final int jallaren_change_pwd_bg = 2131165423;
        public static final int jallaren_common_bg = 2131165424;
        public static final int jallaren_corner_down_1 = 2131165425;
        public static final int jallaren_corner_top_1 = 2131165426;
        public static final int jallaren_delete = 2131165427;
        public static final int jallaren_disagreed = 2131165428;
        public static final int jallaren_edittext_delete = 2131165429;
        public static final int jallaren_eye_close = 2131165430;
        public static final int jallaren_eye_open = 2131165431;
        public static final int jallaren_face_close = 2131165432;
        public static final int jallaren_fb_btn = 2131165433;
        public static final int jallaren_float_hide_area = 2131165434;
        public static final int jallaren_float_normal = 2131165435;
        public static final int jallaren_float_unbind = 2131165436;
        public static final int jallaren_google_btn = 2131165437;
        public static final int jallaren_googleplay = 2131165438;
        public static final int jallaren_huawei_btn = 2131165439;
        public static final int jallaren_line_1 = 2131165440;
        public static final int jallaren_line_2 = 2131165441;
        public static final int jallaren_loading = 2131165442;
        public static final int jallaren_login_btn = 2131165443;
        public static final int jallaren_login_btn_hover = 2131165444;
        public static final int jallaren_login_click = 2131165445;
        public static final int jallaren_logo = 2131165446;
        public static final int jallaren_logo_email = 2131165447;
        public static final int jallaren_logo_phone = 2131165448;
        public static final int jallaren_logo_pwd = 2131165449;
        public static final int jallaren_logo_user = 2131165450;
        public static final int jallaren_logo_verify = 2131165451;
        public static final int jallaren_naver_btn = 2131165452;
        public static final int jallaren_order_choise_close = 2131165453;
        public static final int jallaren_ordertype_bg_blue = 2131165454;
        public static final int jallaren_ordertype_bg_gray = 2131165455;
        public static final int jallaren_overcharge = 2131165456;
        public static final int jallaren_pic_refresh = 2131165457;
        public static final int jallaren_privacy_checkbox = 2131165458;
        public static final int jallaren_privacy_checkbox_check = 2131165459;
        public static final int jallaren_privacy_checkbox_uncheck = 2131165460;
        public static final int jallaren_quicklogin_btn = 2131165461;
        public static final int jallaren_radio_button_checked = 2131165462;
        public static final int jallaren_radio_button_unchecked = 2131165463;
        public static final int jallaren_radiobutton = 2131165464;
        public static final int jallaren_radiobutton_check = 2131165465;
        public static final int jallaren_radiobutton_uncheck = 2131165466;
        public static final int jallaren_register_btn = 2131165467;
        public static final int jallaren_register_btn_hover = 2131165468;
        public static final int jallaren_register_click = 2131165469;
        public static final int jallaren_register_otherpay_btn = 2131165470;
        public static final int jallaren_register_submit = 2131165471;
        public static final int jallaren_register_submit_hover = 2131165472;
        public static final int jallaren_shape_corner_down = 2131165473;
        public static final int jallaren_shape_corner_down_left = 2131165474;
        public static final int jallaren_shape_corner_down_left_gray = 2131165475;
        public static final int jallaren_shape_corner_down_right = 2131165476;
        public static final int jallaren_shape_corner_down_right_white = 2131165477;
        public static final int jallaren_shape_corner_up_gold = 2131165478;
        public static final int jallaren_submit_click = 2131165479;
        public static final int jallaren_tiktok_btn = 2131165480;
        public static final int jallaren_webview_title = 2131165481;
    }

    public static final class id {
        private id() {
        }

        public static final int default_login_account_bg = 2131296623;
        public static final int default_login_arrow = 2131296624;
        public static final int default_login_bt_login = 2131296625;
        public static final int default_login_bt_register = 2131296626;
        public static final int default_login_et_account = 2131296627;
        public static final int default_login_et_pwd = 2131296628;
        public static final int default_login_eye = 2131296629;
        public static final int default_login_line_left = 2131296630;
        public static final int default_login_line_right = 2131296631;
        public static final int default_login_list_delete_user = 2131296632;
        public static final int default_login_list_lasttime = 2131296633;
        public static final int default_login_list_user_name = 2131296634;
        public static final int default_login_logo_pwd = 2131296635;
        public static final int default_login_logo_pwd_line = 2131296636;
        public static final int default_login_logo_user = 2131296637;
        public static final int default_login_logo_user_line = 2131296638;
        public static final int default_login_pwd_bg = 2131296639;
        public static final int default_login_recyclerview = 2131296640;
        public static final int default_login_tv_change_pwd = 2131296641;
        public static final int default_login_tv_other_login = 2131296642;
        public static final int default_login_userlist = 2131296643;
        public static final int default_login_view_bg = 2131296644;
        public static final int default_login_view_blue_title = 2131296645;
        public static final int default_login_view_logo = 2131296646;
        public static final int default_login_view_title = 2131296647;
        public static final int gelei_login_line_left = 2131296680;
        public static final int gelei_login_line_right = 2131296681;
        public static final int gelei_login_recyclerview = 2131296682;
        public static final int gelei_login_tv_other_login = 2131296683;
        public static final int gelei_login_view_bg = 2131296684;
        public static final int gelei_login_view_logo = 2131296685;
        public static final int huanyu_default_login_tv_title = 2131296697;
        public static final int jallaren_auto_login_account = 2131296698;
        public static final int jallaren_auto_login_iv_loading = 2131296699;
        public static final int jallaren_auto_login_rl = 2131296700;
        public static final int jallaren_auto_login_rl1 = 2131296701;
        public static final int jallaren_auto_login_switch = 2131296702;
        public static final int jallaren_auto_login_tv = 2131296703;
        public static final int jallaren_change_pwd_bg = 2131296704;
        public static final int jallaren_change_pwd_bt_back = 2131296705;
        public static final int jallaren_change_pwd_bt_close = 2131296706;
        public static final int jallaren_change_pwd_bt_submit = 2131296707;
        public static final int jallaren_change_pwd_code_bg = 2131296708;
        public static final int jallaren_change_pwd_code_logo = 2131296709;
        public static final int jallaren_change_pwd_et_code = 2131296710;
        public static final int jallaren_change_pwd_et_newpwd1 = 2131296711;
        public static final int jallaren_change_pwd_et_newpwd2 = 2131296712;
        public static final int jallaren_change_pwd_et_user = 2131296713;
        public static final int jallaren_change_pwd_newpwd1_bg = 2131296714;
        public static final int jallaren_change_pwd_newpwd1_logo = 2131296715;
        public static final int jallaren_change_pwd_newpwd2_bg = 2131296716;
        public static final int jallaren_change_pwd_newpwd2_logo = 2131296717;
        public static final int jallaren_change_pwd_title = 2131296718;
        public static final int jallaren_change_pwd_tv_send_code = 2131296719;
        public static final int jallaren_change_pwd_user_bg = 2131296720;
        public static final int jallaren_change_pwd_user_logo = 2131296721;
        public static final int jallaren_email_register_agree_text = 2131296722;
        public static final int jallaren_email_register_checkbox = 2131296723;
        public static final int jallaren_email_register_cl = 2131296724;
        public static final int jallaren_email_register_tv_send_code = 2131296725;
        public static final int jallaren_email_register_view_back = 2131296726;
        public static final int jallaren_email_register_view_bg = 2131296727;
        public static final int jallaren_email_register_view_blue_title = 2131296728;
        public static final int jallaren_email_register_view_bt_register = 2131296729;
        public static final int jallaren_email_register_view_close = 2131296730;
        public static final int jallaren_email_register_view_code_bg = 2131296731;
        public static final int jallaren_email_register_view_code_logo = 2131296732;
        public static final int jallaren_email_register_view_et_code = 2131296733;
        public static final int jallaren_email_register_view_et_piccode = 2131296734;
        public static final int jallaren_email_register_view_et_pwd1 = 2131296735;
        public static final int jallaren_email_register_view_et_pwd2 = 2131296736;
        public static final int jallaren_email_register_view_et_user = 2131296737;
        public static final int jallaren_email_register_view_piccode_input_bg = 2131296738;
        public static final int jallaren_email_register_view_piccode_iv = 2131296739;
        public static final int jallaren_email_register_view_pwd1_bg = 2131296740;
        public static final int jallaren_email_register_view_pwd1_logo = 2131296741;
        public static final int jallaren_email_register_view_pwd2_bg = 2131296742;
        public static final int jallaren_email_register_view_pwd2_logo = 2131296743;
        public static final int jallaren_email_register_view_refresh_iv = 2131296744;
        public static final int jallaren_email_register_view_rl_piccode = 2131296745;
        public static final int jallaren_email_register_view_title = 2131296746;
        public static final int jallaren_email_register_view_user_bg = 2131296747;
        public static final int jallaren_email_register_view_user_logo = 2131296748;
        public static final int jallaren_face_close = 2131296749;
        public static final int jallaren_face_dialog = 2131296750;
        public static final int jallaren_face_pic = 2131296751;
        public static final int jallaren_face_rl = 2131296752;
        public static final int jallaren_floatButton = 2131296753;
        public static final int jallaren_googelplay = 2131296754;
        public static final int jallaren_ispay_bt_close = 2131296755;
        public static final int jallaren_ispay_google_bt_close = 2131296756;
        public static final int jallaren_ispay_google_title = 2131296757;
        public static final int jallaren_ispay_title = 2131296758;
        public static final int jallaren_iswebpay_dialog = 2131296759;
        public static final int jallaren_iswebpay_google_dialog = 2131296760;
        public static final int jallaren_iswebpay_google_rl = 2131296761;
        public static final int jallaren_iswebpay_rl = 2131296762;
        public static final int jallaren_korea_privacy_agree = 2131296763;
        public static final int jallaren_korea_privacy_all_agree = 2131296764;
        public static final int jallaren_korea_privacy_checkbox_1 = 2131296765;
        public static final int jallaren_korea_privacy_checkbox_2 = 2131296766;
        public static final int jallaren_korea_privacy_checkbox_3 = 2131296767;
        public static final int jallaren_korea_privacy_checkbox_4 = 2131296768;
        public static final int jallaren_korea_privacy_dialog = 2131296769;
        public static final int jallaren_korea_privacy_rl = 2131296770;
        public static final int jallaren_korea_privacy_rl_1 = 2131296771;
        public static final int jallaren_korea_privacy_rl_2 = 2131296772;
        public static final int jallaren_korea_privacy_rl_3 = 2131296773;
        public static final int jallaren_korea_privacy_rl_4 = 2131296774;
        public static final int jallaren_korea_privacy_rl_5 = 2131296775;
        public static final int jallaren_korea_privacy_tip1_1 = 2131296776;
        public static final int jallaren_korea_privacy_tip1_2 = 2131296777;
        public static final int jallaren_korea_privacy_tip1_3 = 2131296778;
        public static final int jallaren_korea_privacy_tip2_1 = 2131296779;
        public static final int jallaren_korea_privacy_tip2_2 = 2131296780;
        public static final int jallaren_korea_privacy_tip2_3 = 2131296781;
        public static final int jallaren_korea_privacy_tip3_1 = 2131296782;
        public static final int jallaren_korea_privacy_tip3_2 = 2131296783;
        public static final int jallaren_korea_privacy_tip4_1 = 2131296784;
        public static final int jallaren_korea_privacy_tip4_2 = 2131296785;
        public static final int jallaren_korea_privacy_title = 2131296786;
        public static final int jallaren_loading_iv = 2131296787;
        public static final int jallaren_loading_msg_tv = 2131296788;
        public static final int jallaren_login_toast_welcome = 2131296789;
        public static final int jallaren_login_type_item = 2131296790;
        public static final int jallaren_login_type_item_tv = 2131296791;
        public static final int jallaren_login_type_view = 2131296792;
        public static final int jallaren_normal_register_agree_text = 2131296793;
        public static final int jallaren_normal_register_checkbox = 2131296794;
        public static final int jallaren_normal_register_cl = 2131296795;
        public static final int jallaren_normal_register_view_back = 2131296796;
        public static final int jallaren_normal_register_view_bg = 2131296797;
        public static final int jallaren_normal_register_view_blue_title = 2131296798;
        public static final int jallaren_normal_register_view_bt_register = 2131296799;
        public static final int jallaren_normal_register_view_close = 2131296800;
        public static final int jallaren_normal_register_view_et_piccode = 2131296801;
        public static final int jallaren_normal_register_view_et_pwd1 = 2131296802;
        public static final int jallaren_normal_register_view_et_pwd2 = 2131296803;
        public static final int jallaren_normal_register_view_et_user = 2131296804;
        public static final int jallaren_normal_register_view_piccode_input_bg = 2131296805;
        public static final int jallaren_normal_register_view_piccode_iv = 2131296806;
        public static final int jallaren_normal_register_view_pwd1_bg = 2131296807;
        public static final int jallaren_normal_register_view_pwd1_logo = 2131296808;
        public static final int jallaren_normal_register_view_pwd2_bg = 2131296809;
        public static final int jallaren_normal_register_view_pwd2_logo = 2131296810;
        public static final int jallaren_normal_register_view_refresh_iv = 2131296811;
        public static final int jallaren_normal_register_view_rl_piccode = 2131296812;
        public static final int jallaren_normal_register_view_title = 2131296813;
        public static final int jallaren_normal_register_view_user_bg = 2131296814;
        public static final int jallaren_normal_register_view_user_logo = 2131296815;
        public static final int jallaren_notice_landscape_rl = 2131296816;
        public static final int jallaren_notice_landscape_webview = 2131296817;
        public static final int jallaren_notice_portrait_rl = 2131296818;
        public static final int jallaren_notice_portrait_webview = 2131296819;
        public static final int jallaren_otherpay = 2131296820;
        public static final int jallaren_otherpay_google = 2131296821;
        public static final int jallaren_pay_google_title = 2131296822;
        public static final int jallaren_pay_rl = 2131296823;
        public static final int jallaren_pay_rl_title = 2131296824;
        public static final int jallaren_pay_webview = 2131296825;
        public static final int jallaren_ratio = 2131296826;
        public static final int jallaren_ratio_google = 2131296827;
        public static final int jallaren_refund_line = 2131296828;
        public static final int jallaren_refund_order_info_tv = 2131296829;
        public static final int jallaren_refund_orderlist = 2131296830;
        public static final int jallaren_refund_rl = 2131296831;
        public static final int jallaren_refund_rl1 = 2131296832;
        public static final int jallaren_refund_service = 2131296833;
        public static final int jallaren_refund_tips_tv = 2131296834;
        public static final int jallaren_usercenter_rl = 2131296835;
        public static final int jallaren_usercenter_webview = 2131296836;
        public static final int jallaren_vfive_notice_checkbox = 2131296837;
        public static final int jallaren_vfive_notice_close = 2131296838;
        public static final int jallaren_vfive_notice_dialog = 2131296839;
        public static final int jallaren_vfive_notice_pic = 2131296840;
        public static final int jallaren_vfive_notice_rl = 2131296841;
        public static final int jallaren_vfive_notice_v2_checkbox = 2131296842;
        public static final int jallaren_vfive_notice_v2_checkbox_tv = 2131296843;
        public static final int jallaren_vfive_notice_v2_landscape_rl = 2131296844;
        public static final int jallaren_vfive_notice_v2_webview = 2131296845;
        public static final int jallaren_web_xieyi_dialog_bt_close = 2131296846;
        public static final int jallaren_web_xieyi_dialog_rl = 2131296847;
        public static final int jallaren_web_xieyi_dialog_title = 2131296848;
        public static final int jallaren_web_xieyi_dialog_title_rl = 2131296849;
        public static final int jallaren_web_xieyi_dialog_webview = 2131296850;
        public static final int jallaren_yuenan_smrz_content_rl = 2131296851;
        public static final int jallaren_yuenan_smrz_rl = 2131296852;
        public static final int jallaren_yuenan_smrz_rl_birthday = 2131296853;
        public static final int jallaren_yuenan_smrz_rl_birthday_bt_birthday = 2131296854;
        public static final int jallaren_yuenan_smrz_rl_birthday_et_birthday = 2131296855;
        public static final int jallaren_yuenan_smrz_rl_birthday_logo = 2131296856;
        public static final int jallaren_yuenan_smrz_rl_code = 2131296857;
        public static final int jallaren_yuenan_smrz_rl_code_bt_getcode = 2131296858;
        public static final int jallaren_yuenan_smrz_rl_code_et_code = 2131296859;
        public static final int jallaren_yuenan_smrz_rl_code_logo = 2131296860;
        public static final int jallaren_yuenan_smrz_rl_confirm = 2131296861;
        public static final int jallaren_yuenan_smrz_rl_email = 2131296862;
        public static final int jallaren_yuenan_smrz_rl_email_et_email = 2131296863;
        public static final int jallaren_yuenan_smrz_rl_email_logo = 2131296864;
        public static final int jallaren_yuenan_smrz_rl_phone = 2131296865;
        public static final int jallaren_yuenan_smrz_rl_phone_et_phone = 2131296866;
        public static final int jallaren_yuenan_smrz_rl_phone_logo = 2131296867;
        public static final int jallaren_yuenan_smrz_rl_user = 2131296868;
        public static final int jallaren_yuenan_smrz_rl_user_et_account = 2131296869;
        public static final int jallaren_yuenan_smrz_rl_user_logo = 2131296870;
        public static final int jallaren_yuenan_smrz_rl_user_rb_female = 2131296871;
        public static final int jallaren_yuenan_smrz_rl_user_rb_male = 2131296872;
        public static final int jallaren_yuenan_smrz_rl_user_rb_secrecy = 2131296873;
        public static final int jallaren_yuenan_smrz_rl_user_rg_sex = 2131296874;
        public static final int vip_info_webview = 2131297072;
    }

    public static final class layout {
        private layout() {
        }

        public static final int jallaren_account_info = 2131493009;
        public static final int jallaren_auto_login_view = 2131493010;
        public static final int jallaren_change_pwd_dialog = 2131493011;
        public static final int jallaren_default_login_view = 2131493012;
        public static final int jallaren_email_register_dialog = 2131493013;
        public static final int jallaren_face_view = 2131493014;
        public static final int jallaren_float_dialog = 2131493015;
        public static final int jallaren_gelei_login_view = 2131493016;
        public static final int jallaren_iswebpay_google_view = 2131493017;
        public static final int jallaren_iswebpay_view = 2131493018;
        public static final int jallaren_korea_privacy_view = 2131493019;
        public static final int jallaren_loading_dialog = 2131493020;
        public static final int jallaren_login_toast = 2131493021;
        public static final int jallaren_login_type_item = 2131493022;
        public static final int jallaren_normal_register_dialog = 2131493023;
        public static final int jallaren_notice_landscape = 2131493024;
        public static final int jallaren_notice_portrait = 2131493025;
        public static final int jallaren_pay_view = 2131493026;
        public static final int jallaren_refund = 2131493027;
        public static final int jallaren_refund_order_info = 2131493028;
        public static final int jallaren_usercenter = 2131493029;
        public static final int jallaren_vfive_notice_v2 = 2131493030;
        public static final int jallaren_vfive_notice_view = 2131493031;
        public static final int jallaren_vip_info_dialog = 2131493032;
        public static final int jallaren_web_xieyi_dialog = 2131493033;
        public static final int jallaren_yuenan_smrz_view = 2131493034;
    }

    public static final class string {
        private string() {
        }

        public static final int jallaren_account = 2131755226;
        public static final int jallaren_auto_login_account = 2131755227;
        public static final int jallaren_auto_login_countdown = 2131755228;
        public static final int jallaren_auto_login_msg = 2131755229;
        public static final int jallaren_auto_login_switchuser = 2131755230;
        public static final int jallaren_bluestack_bind = 2131755231;
        public static final int jallaren_change_pwd = 2131755232;
        public static final int jallaren_change_pwd_submit = 2131755233;
        public static final int jallaren_change_pwd_success = 2131755234;
        public static final int jallaren_change_pwd_tips = 2131755235;
        public static final int jallaren_close = 2131755236;
        public static final int jallaren_code_email_tips = 2131755237;
        public static final int jallaren_confirm = 2131755238;
        public static final int jallaren_enter_code = 2131755239;
        public static final int jallaren_enter_ecode = 2131755240;
        public static final int jallaren_enter_email = 2131755241;
        public static final int jallaren_enter_name = 2131755242;
        public static final int jallaren_enter_new_pwd = 2131755243;
        public static final int jallaren_enter_new_pwd_again = 2131755244;
        public static final int jallaren_enter_pwd = 2131755245;
        public static final int jallaren_enter_pwd_again = 2131755246;
        public static final int jallaren_enter_username = 2131755247;
        public static final int jallaren_enter_userpwd = 2131755248;
        public static final int jallaren_error_net = 2131755249;
        public static final int jallaren_fb_bind = 2131755250;
        public static final int jallaren_find_pwd = 2131755251;
        public static final int jallaren_gelei_login_method = 2131755252;
        public static final int jallaren_google_bind = 2131755253;
        public static final int jallaren_huawei_bind = 2131755254;
        public static final int jallaren_ispay_othertype = 2131755255;
        public static final int jallaren_ispay_overcharge = 2131755256;
        public static final int jallaren_ispay_type = 2131755257;
        public static final int jallaren_korea_privacy_agree = 2131755258;
        public static final int jallaren_korea_privacy_allagree = 2131755259;
        public static final int jallaren_korea_privacy_choose = 2131755260;
        public static final int jallaren_korea_privacy_detail = 2131755261;
        public static final int jallaren_korea_privacy_must = 2131755262;
        public static final int jallaren_korea_privacy_tip1 = 2131755263;
        public static final int jallaren_korea_privacy_tip2 = 2131755264;
        public static final int jallaren_korea_privacy_tip3 = 2131755265;
        public static final int jallaren_korea_privacy_tip4 = 2131755266;
        public static final int jallaren_korea_privacy_title = 2131755267;
        public static final int jallaren_korea_privacy_toast1 = 2131755268;
        public static final int jallaren_korea_privacy_toast2 = 2131755269;
        public static final int jallaren_korea_privacy_toast3 = 2131755270;
        public static final int jallaren_korea_privacy_toast4 = 2131755271;
        public static final int jallaren_korea_privacy_toast5 = 2131755272;
        public static final int jallaren_language_desc = 2131755273;
        public static final int jallaren_language_type = 2131755274;
        public static final int jallaren_loading_applelogin = 2131755275;
        public static final int jallaren_loading_changepwd = 2131755276;
        public static final int jallaren_loading_createorder = 2131755277;
        public static final int jallaren_loading_fblogin = 2131755278;
        public static final int jallaren_loading_getcode = 2131755279;
        public static final int jallaren_loading_getemailcode = 2131755280;
        public static final int jallaren_loading_getrandom = 2131755281;
        public static final int jallaren_loading_gettoken = 2131755282;
        public static final int jallaren_loading_getuserinfo = 2131755283;
        public static final int jallaren_loading_googlelogin = 2131755284;
        public static final int jallaren_loading_huaweilogin = 2131755285;
        public static final int jallaren_loading_naverlogin = 2131755286;
        public static final int jallaren_loading_register = 2131755287;
        public static final int jallaren_loading_verifyorder = 2131755288;
        public static final int jallaren_loading_web = 2131755289;
        public static final int jallaren_login = 2131755290;
        public static final int jallaren_login_toast_welcome = 2131755291;
        public static final int jallaren_loginfailed_toast = 2131755292;
        public static final int jallaren_move_to_hide = 2131755293;
        public static final int jallaren_naver_bind = 2131755294;
        public static final int jallaren_new_password_diff = 2131755295;
        public static final int jallaren_no_account = 2131755296;
        public static final int jallaren_no_code = 2131755297;
        public static final int jallaren_no_email = 2131755298;
        public static final int jallaren_no_more_today = 2131755299;
        public static final int jallaren_no_password = 2131755300;
        public static final int jallaren_not_support = 2131755301;
        public static final int jallaren_ordercenter = 2131755302;
        public static final int jallaren_other_login = 2131755303;
        public static final int jallaren_password = 2131755304;
        public static final int jallaren_password_diff = 2131755305;
        public static final int jallaren_password_length_too_short = 2131755306;
        public static final int jallaren_pay_cancel = 2131755307;
        public static final int jallaren_pay_fail = 2131755308;
        public static final int jallaren_pay_type = 2131755309;
        public static final int jallaren_pay_warning_1 = 2131755310;
        public static final int jallaren_photo_allow = 2131755311;
        public static final int jallaren_photo_refuse = 2131755312;
        public static final int jallaren_photo_tips = 2131755313;
        public static final int jallaren_pic_save_success = 2131755314;
        public static final int jallaren_policy_disagreed_tips = 2131755315;
        public static final int jallaren_policy_title = 2131755316;
        public static final int jallaren_privacy_policy = 2131755317;
        public static final int jallaren_product_name = 2131755318;
        public static final int jallaren_product_price = 2131755319;
        public static final int jallaren_quick_login = 2131755320;
        public static final int jallaren_refund_list_title = 2131755321;
        public static final int jallaren_refund_service = 2131755322;
        public static final int jallaren_refund_tips = 2131755323;
        public static final int jallaren_refund_title = 2131755324;
        public static final int jallaren_register = 2131755325;
        public static final int jallaren_register_account = 2131755326;
        public static final int jallaren_register_account_confirm = 2131755327;
        public static final int jallaren_register_account_title = 2131755328;
        public static final int jallaren_sdk_version = 2131755329;
        public static final int jallaren_second_count = 2131755330;
        public static final int jallaren_send_code = 2131755331;
        public static final int jallaren_storage_tips = 2131755332;
        public static final int jallaren_storage_title = 2131755333;
        public static final int jallaren_switch_account = 2131755334;
        public static final int jallaren_third_bind = 2131755335;
        public static final int jallaren_tiktok_bind = 2131755336;
        public static final int jallaren_user_agreement = 2131755337;
        public static final int jallaren_user_bluestack = 2131755338;
        public static final int jallaren_user_huawei = 2131755339;
        public static final int jallaren_user_naver = 2131755340;
        public static final int jallaren_user_tiktok = 2131755341;
        public static final int jallaren_user_tourist = 2131755342;
        public static final int jallaren_usercenter = 2131755343;
        public static final int jallaren_userlist_name = 2131755344;
        public static final int jallaren_userlist_time = 2131755345;
        public static final int jallaren_username_have_wrong_element = 2131755346;
        public static final int jallaren_username_length_too_short = 2131755347;
        public static final int jallaren_visitor_login_toast = 2131755348;
        public static final int jallaren_yuenan_smrz_birthday_hint = 2131755349;
        public static final int jallaren_yuenan_smrz_code_hint = 2131755350;
        public static final int jallaren_yuenan_smrz_female = 2131755351;
        public static final int jallaren_yuenan_smrz_male = 2131755352;
        public static final int jallaren_yuenan_smrz_phone_hint = 2131755353;
        public static final int jallaren_yuenan_smrz_secrecy = 2131755354;
        public static final int jallaren_yuenan_smrz_tips = 2131755355;
        public static final int jallaren_yuenan_smrz_title = 2131755356;
    }

    public static final class style {
        private style() {
        }

        public static final int JallaRen_Activity_Dialog = 2131820710;
        public static final int JallaRen_Float_Dialog = 2131820711;
        public static final int JallaRen_Float_Dialog_FullScreen = 2131820712;
        public static final int JallaRen_Loading_Dialog = 2131820713;
        public static final int NoTitleBlackTheme = 2131820730;
        public static final int NoTitleTranslucentTheme = 2131820731;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] DottedLine = {2130903282};
        public static final int DottedLine_dotColor = 0;
        public static final int[] ETWithDelete = {2130903270};
        public static final int ETWithDelete_delSrc = 0;
    }
}
