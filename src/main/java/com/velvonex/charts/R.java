package com.velvonex.charts;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130968877;
        public static final int fontProviderAuthority = 2130968879;
        public static final int fontProviderCerts = 2130968880;
        public static final int fontProviderFetchStrategy = 2130968881;
        public static final int fontProviderFetchTimeout = 2130968882;
        public static final int fontProviderPackage = 2130968883;
        public static final int fontProviderQuery = 2130968884;
        public static final int fontStyle = 2130968885;
        public static final int fontWeight = 2130968887;
        public static final int hdBarCanBeClick = 2130968909;
        public static final int hdBarHeight = 2130968910;
        public static final int hdBarRadius = 2130968911;
        public static final int hdBarTitleColor = 2130968912;
        public static final int hdBarTitleMarginTop = 2130968913;
        public static final int hdBarTitleSelectedColor = 2130968914;
        public static final int hdBarTitleTxtSize = 2130968915;
        public static final int hdBarWidth = 2130968916;
        public static final int hdEmptyColor = 2130968917;
        public static final int hdMaxValue = 2130968918;
        public static final int hdPinBackgroundColor = 2130968919;
        public static final int hdPinDrawable = 2130968920;
        public static final int hdPinMarginBottom = 2130968921;
        public static final int hdPinMarginEnd = 2130968922;
        public static final int hdPinMarginStart = 2130968923;
        public static final int hdPinMarginTop = 2130968924;
        public static final int hdPinPaddingBottom = 2130968925;
        public static final int hdPinPaddingEnd = 2130968926;
        public static final int hdPinPaddingStart = 2130968927;
        public static final int hdPinPaddingTop = 2130968928;
        public static final int hdPinTextColor = 2130968929;
        public static final int hdPinTxtSize = 2130968930;
        public static final int hdProgressClickColor = 2130968931;
        public static final int hdProgressColor = 2130968932;
        public static final int hdProgressDisableColor = 2130968933;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int bar_title_color = 2131099678;
        public static final int bar_title_txt_selected_color = 2131099679;
        public static final int empty = 2131099741;
        public static final int notification_action_color_filter = 2131099873;
        public static final int notification_icon_bg_color = 2131099874;
        public static final int notification_material_background_media_default_color = 2131099875;
        public static final int pin_background = 2131099877;
        public static final int pin_text = 2131099878;
        public static final int primary_text_default_material_dark = 2131099901;
        public static final int progress = 2131099920;
        public static final int progress_click = 2131099921;
        public static final int progress_disable = 2131099922;
        public static final int ripple_material_light = 2131100269;
        public static final int secondary_text_default_material_dark = 2131100271;
        public static final int secondary_text_default_material_light = 2131100272;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165266;
        public static final int compat_button_inset_vertical_material = 2131165267;
        public static final int compat_button_padding_horizontal_material = 2131165268;
        public static final int compat_button_padding_vertical_material = 2131165269;
        public static final int compat_control_corner_material = 2131165270;
        public static final int notification_action_icon_size = 2131165451;
        public static final int notification_action_text_size = 2131165452;
        public static final int notification_big_circle_margin = 2131165453;
        public static final int notification_content_margin_start = 2131165454;
        public static final int notification_large_icon_height = 2131165455;
        public static final int notification_large_icon_width = 2131165456;
        public static final int notification_main_column_padding_top = 2131165457;
        public static final int notification_media_narrow_margin = 2131165458;
        public static final int notification_right_icon_size = 2131165459;
        public static final int notification_right_side_padding_top = 2131165460;
        public static final int notification_small_icon_background_padding = 2131165461;
        public static final int notification_small_icon_size_as_large = 2131165462;
        public static final int notification_subtext_size = 2131165463;
        public static final int notification_top_pad = 2131165464;
        public static final int notification_top_pad_large_text = 2131165465;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230958;
        public static final int notification_bg = 2131230959;
        public static final int notification_bg_low = 2131230960;
        public static final int notification_bg_low_normal = 2131230961;
        public static final int notification_bg_low_pressed = 2131230962;
        public static final int notification_bg_normal = 2131230963;
        public static final int notification_bg_normal_pressed = 2131230964;
        public static final int notification_icon_background = 2131230965;
        public static final int notification_template_icon_bg = 2131230966;
        public static final int notification_template_icon_low_bg = 2131230967;
        public static final int notification_tile_bg = 2131230968;
        public static final int notify_panel_notification_icon_bg = 2131230969;
        public static final int pin_shape = 2131230972;
        public static final int progress_bar_shape = 2131230976;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131361847;
        public static final int action_container = 2131361855;
        public static final int action_divider = 2131361857;
        public static final int action_image = 2131361858;
        public static final int action_text = 2131361864;
        public static final int actions = 2131361865;
        public static final int async = 2131361897;
        public static final int blocking = 2131361936;
        public static final int cancel_action = 2131361951;
        public static final int chronometer = 2131361972;
        public static final int end_padder = 2131362044;
        public static final int forever = 2131362068;
        public static final int icon = 2131362094;
        public static final int icon_group = 2131362097;
        public static final int info = 2131362105;
        public static final int italic = 2131362107;
        public static final int line1 = 2131362132;
        public static final int line3 = 2131362134;
        public static final int media_actions = 2131362222;
        public static final int normal = 2131362254;
        public static final int notification_background = 2131362255;
        public static final int notification_main_column = 2131362256;
        public static final int notification_main_column_container = 2131362257;
        public static final int right_icon = 2131362362;
        public static final int right_side = 2131362363;
        public static final int status_bar_latest_event_content = 2131362479;
        public static final int tag_transition_group = 2131362497;
        public static final int text = 2131362512;
        public static final int text2 = 2131362513;
        public static final int time = 2131362539;
        public static final int title = 2131362543;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427335;
        public static final int status_bar_notification_info_maxnum = 2131427370;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558537;
        public static final int notification_action_tombstone = 2131558538;
        public static final int notification_media_action = 2131558539;
        public static final int notification_media_cancel_action = 2131558540;
        public static final int notification_template_big_media = 2131558541;
        public static final int notification_template_big_media_custom = 2131558542;
        public static final int notification_template_big_media_narrow = 2131558543;
        public static final int notification_template_big_media_narrow_custom = 2131558544;
        public static final int notification_template_custom_big = 2131558545;
        public static final int notification_template_icon_group = 2131558546;
        public static final int notification_template_lines_media = 2131558547;
        public static final int notification_template_media = 2131558548;
        public static final int notification_template_media_custom = 2131558549;
        public static final int notification_template_part_chronometer = 2131558550;
        public static final int notification_template_part_time = 2131558551;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886126;
        public static final int status_bar_notification_info_overflow = 2131886566;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131951997;
        public static final int TextAppearance_Compat_Notification_Info = 2131951998;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131951999;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952000;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131952001;
        public static final int TextAppearance_Compat_Notification_Media = 2131952002;
        public static final int TextAppearance_Compat_Notification_Time = 2131952003;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131952004;
        public static final int TextAppearance_Compat_Notification_Title = 2131952005;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131952006;
        public static final int Widget_Compat_NotificationActionContainer = 2131952176;
        public static final int Widget_Compat_NotificationActionText = 2131952177;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ChartProgressBar_hdBarCanBeClick = 0;
        public static final int ChartProgressBar_hdBarHeight = 1;
        public static final int ChartProgressBar_hdBarRadius = 2;
        public static final int ChartProgressBar_hdBarTitleColor = 3;
        public static final int ChartProgressBar_hdBarTitleMarginTop = 4;
        public static final int ChartProgressBar_hdBarTitleSelectedColor = 5;
        public static final int ChartProgressBar_hdBarTitleTxtSize = 6;
        public static final int ChartProgressBar_hdBarWidth = 7;
        public static final int ChartProgressBar_hdEmptyColor = 8;
        public static final int ChartProgressBar_hdMaxValue = 9;
        public static final int ChartProgressBar_hdPinBackgroundColor = 10;
        public static final int ChartProgressBar_hdPinDrawable = 11;
        public static final int ChartProgressBar_hdPinMarginBottom = 12;
        public static final int ChartProgressBar_hdPinMarginEnd = 13;
        public static final int ChartProgressBar_hdPinMarginStart = 14;
        public static final int ChartProgressBar_hdPinMarginTop = 15;
        public static final int ChartProgressBar_hdPinPaddingBottom = 16;
        public static final int ChartProgressBar_hdPinPaddingEnd = 17;
        public static final int ChartProgressBar_hdPinPaddingStart = 18;
        public static final int ChartProgressBar_hdPinPaddingTop = 19;
        public static final int ChartProgressBar_hdPinTextColor = 20;
        public static final int ChartProgressBar_hdPinTxtSize = 21;
        public static final int ChartProgressBar_hdProgressClickColor = 22;
        public static final int ChartProgressBar_hdProgressColor = 23;
        public static final int ChartProgressBar_hdProgressDisableColor = 24;
        public static final int[] ChartProgressBar = {2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933};
        public static final int[] FontFamily = {2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968877, 2130968885, 2130968886, 2130968887, 2130969323};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {
        }
    }
}
