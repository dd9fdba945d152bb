package app.resources;

/**
 * 标识符存放类
 */
public final class ResourceIds {

    /**
     * R.style标识符
     */
    public static final class StyleIds{

        public static final int TextAppearance_Compat_Notification = 2131820860;

        public static final int TextAppearance_Compat_Notification_Info = 2131820861;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131820863;

        public static final int TextAppearance_Compat_Notification_Time = 2131820866;

        public static final int TextAppearance_Compat_Notification_Title = 2131820868;

        public static final int Widget_Compat_NotificationActionContainer = 2131821000;

        public static final int Widget_Compat_NotificationActionText = 2131821001;
    }

    /**
     * R.string标识符
     */
    public static final class StringIds{

        public static final int status_bar_notification_info_overflow = 2131756283;
    }

    /**
     * R.layout标识符
     */
    public static final class LayoutIds{

        public static final int notification_action = 2131493139;

        public static final int notification_action_tombstone = 2131493140;

        public static final int notification_template_custom_big = 2131493154;

        public static final int notification_template_icon_group = 2131493155;

        public static final int notification_template_part_chronometer = 2131493159;

        public static final int notification_template_part_time = 2131493160;
    }
    /**
     * R.attr标识符
     */
    public static final class AttrIds{

        public static final int alpha = 2130968629;

        public static final int font = 2130968831;

        public static final int fontProviderAuthority = 2130968833;

        public static final int fontProviderCerts = 2130968834;

        public static final int fontProviderFetchStrategy = 2130968835;

        public static final int fontProviderFetchTimeout = 2130968836;

        public static final int fontProviderPackage = 2130968837;

        public static final int fontProviderQuery = 2130968838;

        public static final int fontStyle = 2130968839;

        public static final int fontWeight = 2130968840;
    }
    /**
     * R.styleable标识符
     */
    public static final class StyleableIds{

        public static final int ColorStateListItem_alpha = 2;

        public static final int ColorStateListItem_android_alpha = 1;

        public static final int ColorStateListItem_android_color = 0;

        public static final int FontFamilyFont_font = 0;

        public static final int FontFamilyFont_fontStyle = 1;

        public static final int FontFamilyFont_fontWeight = 2;

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] ColorStateListItem = { 16843173, 16843551, 2130968629 };

        public static final int[] FontFamily = { 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838 };

        public static final int[] FontFamilyFont = { 2130968831, 2130968839, 2130968840 };
    }
    /**
     * R.dimen标识符
     */
    public static final class DimenIds{

        public static final int compat_button_inset_horizontal_material = 2131165337;

        public static final int compat_button_inset_vertical_material = 2131165338;

        public static final int compat_button_padding_horizontal_material = 2131165339;

        public static final int compat_button_padding_vertical_material = 2131165340;

        public static final int compat_control_corner_material = 2131165341;

        public static final int notification_action_icon_size = 2131165532;

        public static final int notification_action_text_size = 2131165533;

        public static final int notification_big_circle_margin = 2131165535;

        public static final int notification_content_margin_start = 2131165537;

        public static final int notification_large_icon_height = 2131165539;

        public static final int notification_large_icon_width = 2131165540;

        public static final int notification_main_column_padding_top = 2131165541;

        public static final int notification_media_narrow_margin = 2131165544;

        public static final int notification_right_icon_size = 2131165551;

        public static final int notification_right_side_padding_top = 2131165552;

        public static final int notification_small_icon_background_padding = 2131165555;

        public static final int notification_small_icon_size_as_large = 2131165556;

        public static final int notification_subtext_size = 2131165557;

        public static final int notification_top_pad = 2131165559;

        public static final int notification_top_pad_large_text = 2131165560;
    }
    /**
     * R.drawable标识符
     */
    public static final class DrawableIds{

        public static final int notification_action_background = 2131231669;

        public static final int notification_bg = 2131231670;

        public static final int notification_bg_low = 2131231671;

        public static final int notification_bg_low_normal = 2131231672;

        public static final int notification_bg_low_pressed = 2131231673;

        public static final int notification_bg_normal = 2131231674;

        public static final int notification_bg_normal_pressed = 2131231675;

        public static final int notification_icon_background = 2131231678;

        public static final int notification_template_icon_bg = 2131231682;

        public static final int notification_template_icon_low_bg = 2131231683;

        public static final int notification_tile_bg = 2131231684;

        public static final int notify_panel_notification_icon_bg = 2131231688;
    }

    /**
     * R.id标识符
     */
    public static final class ViewIds{

        public static final int action_container = 2131361835;

        public static final int action_divider = 2131361837;

        public static final int action_image = 2131361838;

        public static final int action_text = 2131361844;

        public static final int actions = 2131361845;

        public static final int async = 2131361886;

        public static final int blocking = 2131361943;

        public static final int chronometer = 2131362029;

        public static final int forever = 2131362288;

        public static final int icon = 2131362331;

        public static final int icon_group = 2131362334;

        public static final int info = 2131362388;

        public static final int italic = 2131362396;

        public static final int line1 = 2131362488;

        public static final int line3 = 2131362490;

        public static final int normal = 2131362647;

        public static final int notification_background = 2131362649;

        public static final int notification_main_column = 2131362650;

        public static final int notification_main_column_container = 2131362651;

        public static final int right_icon = 2131362769;

        public static final int right_side = 2131362770;

        public static final int text = 2131362964;

        public static final int text2 = 2131362966;

        public static final int time = 2131362987;

        public static final int title = 2131362998;
    }
    /**
     * R.integer标识符
     */
    public static final class IntegerIds{

        public static final int status_bar_notification_info_maxnum = 2131427367;
    }
    /**
     * R.color标识符
     */
    public static final class ColorIds{

        public static final int notification_action_color_filter = 2131100123;

        public static final int notification_icon_bg_color = 2131100128;

        public static final int ripple_material_light = 2131100197;

        public static final int secondary_text_default_material_light = 2131100242;
    }
}
