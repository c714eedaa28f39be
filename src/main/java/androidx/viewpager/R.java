package androidx.viewpager;

public final class R {
    private R() {}

    public static final class attr {
        public static final int alpha = 2130968626;
        public static final int font = 2130969109;
        public static final int fontProviderAuthority = 2130969111;
        public static final int fontProviderCerts = 2130969112;
        public static final int fontProviderFetchStrategy = 2130969114;
        public static final int fontProviderFetchTimeout = 2130969115;
        public static final int fontProviderPackage = 2130969116;
        public static final int fontProviderQuery = 2130969117;
        public static final int fontStyle = 2130969119;
        public static final int fontVariationSettings = 2130969120;
        public static final int fontWeight = 2130969121;
        public static final int ttcIndex = 2130969932;

        private attr() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100420;
        public static final int notification_icon_bg_color = 2131100421;
        public static final int ripple_material_light = 2131100432;
        public static final int secondary_text_default_material_light = 2131100434;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165316;
        public static final int compat_button_inset_vertical_material = 2131165317;
        public static final int compat_button_padding_horizontal_material = 2131165318;
        public static final int compat_button_padding_vertical_material = 2131165319;
        public static final int compat_control_corner_material = 2131165320;
        public static final int compat_notification_large_icon_max_height = 2131165321;
        public static final int compat_notification_large_icon_max_width = 2131165322;
        public static final int notification_action_icon_size = 2131166072;
        public static final int notification_action_text_size = 2131166073;
        public static final int notification_big_circle_margin = 2131166074;
        public static final int notification_content_margin_start = 2131166075;
        public static final int notification_large_icon_height = 2131166076;
        public static final int notification_large_icon_width = 2131166077;
        public static final int notification_main_column_padding_top = 2131166078;
        public static final int notification_media_narrow_margin = 2131166079;
        public static final int notification_right_icon_size = 2131166080;
        public static final int notification_right_side_padding_top = 2131166081;
        public static final int notification_small_icon_background_padding = 2131166082;
        public static final int notification_small_icon_size_as_large = 2131166083;
        public static final int notification_subtext_size = 2131166084;
        public static final int notification_top_pad = 2131166085;
        public static final int notification_top_pad_large_text = 2131166086;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231128;
        public static final int notification_bg = 2131231129;
        public static final int notification_bg_low = 2131231130;
        public static final int notification_bg_low_normal = 2131231131;
        public static final int notification_bg_low_pressed = 2131231132;
        public static final int notification_bg_normal = 2131231133;
        public static final int notification_bg_normal_pressed = 2131231134;
        public static final int notification_icon_background = 2131231135;
        public static final int notification_template_icon_bg = 2131231137;
        public static final int notification_template_icon_low_bg = 2131231138;
        public static final int notification_tile_bg = 2131231139;
        public static final int notify_panel_notification_icon_bg = 2131231140;

        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 2131296316;
        public static final int action_divider = 2131296318;
        public static final int action_image = 2131296319;
        public static final int action_text = 2131296325;
        public static final int actions = 2131296326;
        public static final int async = 2131296346;
        public static final int blocking = 2131296369;
        public static final int chronometer = 2131296483;
        public static final int forever = 2131296638;
        public static final int icon = 2131296666;
        public static final int icon_group = 2131296667;
        public static final int info = 2131296725;
        public static final int italic = 2131296730;
        public static final int line1 = 2131296809;
        public static final int line3 = 2131296810;
        public static final int normal = 2131296930;
        public static final int notification_background = 2131296933;
        public static final int notification_main_column = 2131296934;
        public static final int notification_main_column_container = 2131296935;
        public static final int right_icon = 2131297018;
        public static final int right_side = 2131297019;
        public static final int tag_transition_group = 2131297124;
        public static final int tag_unhandled_key_event_manager = 2131297125;
        public static final int tag_unhandled_key_listeners = 2131297126;
        public static final int text = 2131297128;
        public static final int text2 = 2131297130;
        public static final int time = 2131297265;
        public static final int title = 2131297267;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361866;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131493064;
        public static final int notification_action_tombstone = 2131493065;
        public static final int notification_template_custom_big = 2131493072;
        public static final int notification_template_icon_group = 2131493073;
        public static final int notification_template_part_chronometer = 2131493077;
        public static final int notification_template_part_time = 2131493078;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131821202;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886629;
        public static final int TextAppearance_Compat_Notification_Info = 2131886630;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886632;
        public static final int TextAppearance_Compat_Notification_Time = 2131886635;
        public static final int TextAppearance_Compat_Notification_Title = 2131886637;
        public static final int Widget_Compat_NotificationActionContainer = 2131887009;
        public static final int Widget_Compat_NotificationActionText = 2131887010;

        private style() {}
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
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
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968626, 2130969238};
        public static final int[] FontFamily = {2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969109, 2130969119, 2130969120, 2130969121, 2130969932};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {}
    }
}
