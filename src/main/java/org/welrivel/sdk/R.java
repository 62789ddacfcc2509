package org.welrivel.sdk;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int filters_action = 0x7f030000;
        public static final int filters_type = 0x7f030001;
        public static final int replace_type = 0x7f030002;

        private array() {
        }
    }

    public static final class attr {
        public static final int camera_id = 0x7f04007e;
        public static final int show_fps = 0x7f040304;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 0x7f060026;
        public static final int blue = 0x7f060027;
        public static final int grey = 0x7f06007f;

        private color() {
        }
    }

    public static final class drawable {
        public static final int icon = 0x7f0800d1;

        private drawable() {
        }
    }

    public static final class id {
        public static final int any = 0x7f09005e;
        public static final int back = 0x7f090072;
        public static final int front = 0x7f0900f1;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f120026;

        public static final int auto_answer = 0x7f12002f;
        public static final int cancel = 0x7f120034;
        public static final int cant_call = 0x7f120035;
        public static final int cant_write_file = 0x7f120036;
        public static final int codec_name_amr_nb_be = 0x7f120040;
        public static final int codec_name_amr_nb_oa = 0x7f120041;
        public static final int codec_name_amr_wb_be = 0x7f120042;
        public static final int codec_name_amr_wb_oa = 0x7f120043;
        public static final int codec_name_bv16 = 0x7f120044;
        public static final int codec_name_bv32 = 0x7f120045;
        public static final int codec_name_evrc = 0x7f120046;
        public static final int codec_name_g729ab = 0x7f120047;
        public static final int codec_name_gsm = 0x7f120048;
        public static final int codec_name_h261 = 0x7f120049;
        public static final int codec_name_h263 = 0x7f12004a;
        public static final int codec_name_h263_p = 0x7f12004b;
        public static final int codec_name_h263_pp = 0x7f12004c;
        public static final int codec_name_h264_bp10 = 0x7f12004d;
        public static final int codec_name_h264_bp20 = 0x7f12004e;
        public static final int codec_name_h264_bp30 = 0x7f12004f;
        public static final int codec_name_ilbc = 0x7f120050;
        public static final int codec_name_mp4v_es = 0x7f120051;
        public static final int codec_name_pcma = 0x7f120052;
        public static final int codec_name_pcmu = 0x7f120053;
        public static final int codec_name_speex_nb = 0x7f120054;
        public static final int codec_name_speex_uwb = 0x7f120055;
        public static final int codec_name_speex_wb = 0x7f120056;
        public static final int codec_name_theora = 0x7f120057;
        public static final int connection_not_valid = 0x7f12006b;
        public static final int contains = 0x7f12006d;
        public static final int custom_regexp = 0x7f12006e;
        public static final int direct_call = 0x7f120074;
        public static final int dtmf0 = 0x7f12007a;
        public static final int dtmf1 = 0x7f12007b;

        public static final int dtmf10 = 0x7f12007c;
        public static final int dtmf11 = 0x7f12007d;
        public static final int dtmf2 = 0x7f12007e;
        public static final int dtmf3 = 0x7f12007f;
        public static final int dtmf4 = 0x7f120080;
        public static final int dtmf5 = 0x7f120081;
        public static final int dtmf6 = 0x7f120082;
        public static final int dtmf7 = 0x7f120083;
        public static final int dtmf8 = 0x7f120084;
        public static final int dtmf9 = 0x7f120085;
        public static final int ends_with = 0x7f120092;
        public static final int has_exactly_n_digits = 0x7f1200a9;
        public static final int has_more_than_n_digits = 0x7f1200aa;
        public static final int invalid_sip_uri = 0x7f1200b5;
        public static final int is_exactly = 0x7f1200b7;
        public static final int not_configured_multiple_calls = 0x7f12010d;
        public static final int ok = 0x7f120110;
        public static final int optional_sip_code = 0x7f120114;
        public static final int permdesc_configureSip = 0x7f12011c;
        public static final int permdesc_useSip = 0x7f12011d;

        public static final int permlab_configureSip = 0x7f12011e;
        public static final int permlab_useSip = 0x7f12011f;
        public static final int prefix_by = 0x7f120123;
        public static final int replace_all_by = 0x7f120130;
        public static final int replace_match_by = 0x7f120131;
        public static final int rewrite = 0x7f120133;
        public static final int screen_home_login = 0x7f120139;
        public static final int screen_home_password = 0x7f12013a;
        public static final int screen_home_server = 0x7f12013b;
        public static final int screen_settings_codecs = 0x7f12013c;
        public static final int screen_settings_enter_user_agent = 0x7f12013d;
        public static final int screen_settings_proxy = 0x7f12013e;
        public static final int screen_settings_stun = 0x7f12013f;
        public static final int screen_settings_stun_enabling = 0x7f120140;
        public static final int screen_settings_stun_port = 0x7f120141;
        public static final int screen_settings_user_agent = 0x7f120142;
        public static final int screen_settings_video_quality = 0x7f120143;
        public static final int starts_with = 0x7f12014e;
        public static final int stop_processing = 0x7f120151;
        public static final int suffix_with = 0x7f120156;
        public static final int use_pstn = 0x7f12015f;
        public static final int voip_sip_url = 0x7f120167;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] CameraBridgeViewBase = {0x7f04007e,
                0x7f040304};
        public static final int CameraBridgeViewBase_camera_id = 0;
        public static final int CameraBridgeViewBase_show_fps = 1;

        private styleable() {
        }
    }
}
