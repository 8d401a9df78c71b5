package com.zxy.huanfu;

public final class R {
    public static final class attr {
        public static final int coordinatorLayoutStyle=0x7f040074;
        public static final int font=0x7f0400a2;
        public static final int fontProviderAuthority=0x7f0400a4;
        public static final int fontProviderCerts=0x7f0400a5;
        public static final int fontProviderFetchStrategy=0x7f0400a6;
        public static final int fontProviderFetchTimeout=0x7f0400a7;
        public static final int fontProviderPackage=0x7f0400a8;
        public static final int fontProviderQuery=0x7f0400a9;
        /**
         * 对字体的变换
         *  normal - 0
         *  italic - 1
         */
        public static final int fontStyle=0x7f0400aa;
        /**
         * 字体的重量
         */
        public static final int fontWeight=0x7f0400ab;
        public static final int keylines=0x7f0400d2;
        public static final int layout_anchor=0x7f0400d6;
        public static final int layout_anchorGravity=0x7f0400d7;
        public static final int layout_behavior=0x7f0400d8;
        public static final int layout_dodgeInsetEdges=0x7f0400db;
        public static final int layout_insetEdge=0x7f0400dc;
        public static final int layout_keyline=0x7f0400dd;
        public static final int statusBarBackground=0x7f040164;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f050000;
    }

    public static final class color {
        public static final int notification_action_color_filter=0x7f0600e1;
        public static final int notification_icon_bg_color=0x7f0600e2;
        public static final int notification_material_background_media_default_color=0x7f0600e3;
        public static final int primary_text_default_material_dark=0x7f0600f7;
        public static final int ripple_material_light=0x7f060104;
        public static final int secondary_text_default_material_dark=0x7f06010d;
        public static final int secondary_text_default_material_light=0x7f06010e;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070050;
        public static final int activity_vertical_margin=0x7f070051;
        public static final int compat_button_inset_horizontal_material=0x7f070074;
        public static final int compat_button_inset_vertical_material=0x7f070075;
        public static final int compat_button_padding_horizontal_material=0x7f070076;
        public static final int compat_button_padding_vertical_material=0x7f070077;
        public static final int compat_control_corner_material=0x7f070078;
        public static final int notification_action_icon_size=0x7f07010d;
        public static final int notification_action_text_size=0x7f07010e;
        public static final int notification_big_circle_margin=0x7f07010f;
        public static final int notification_content_margin_start=0x7f070110;
        public static final int notification_large_icon_height=0x7f070111;
        public static final int notification_large_icon_width=0x7f070112;
        public static final int notification_main_column_padding_top=0x7f070113;
        public static final int notification_media_narrow_margin=0x7f070114;
        public static final int notification_right_icon_size=0x7f070115;
        public static final int notification_right_side_padding_top=0x7f070116;
        public static final int notification_small_icon_background_padding=0x7f070117;
        public static final int notification_small_icon_size_as_large=0x7f070118;
        public static final int notification_subtext_size=0x7f070119;
        public static final int notification_top_pad=0x7f07011a;
        public static final int notification_top_pad_large_text=0x7f07011b;
    }

    public static final class drawable {
        public static final int ic_launcher=0x7f0802ca;
        public static final int notification_action_background=0x7f08047e;
        public static final int notification_bg=0x7f08047f;
        public static final int notification_bg_low=0x7f080480;
        public static final int notification_bg_low_normal=0x7f080481;
        public static final int notification_bg_low_pressed=0x7f080482;
        public static final int notification_bg_normal=0x7f080483;
        public static final int notification_bg_normal_pressed=0x7f080484;
        public static final int notification_icon_background=0x7f080485;
        public static final int notification_template_icon_bg=0x7f080486;
        public static final int notification_template_icon_low_bg=0x7f080487;
        public static final int notification_tile_bg=0x7f080488;
        public static final int notify_panel_notification_icon_bg=0x7f080489;
    }

    public static final class id {
        public static final int action0=0x7f090021;
        public static final int action_container=0x7f090029;
        public static final int action_divider=0x7f09002b;
        public static final int action_image=0x7f09002c;
        public static final int action_text=0x7f090033;
        public static final int actions=0x7f090034;
        public static final int async=0x7f090073;
        public static final int blocking=0x7f09008f;
        public static final int bottom=0x7f090092;
        public static final int cancel_action=0x7f0900ba;
        public static final int chronometer=0x7f0900de;
        public static final int end=0x7f0901bb;
        public static final int end_padder=0x7f0901bc;
        public static final int forever=0x7f090209;
        public static final int icon=0x7f0902ae;
        public static final int icon_group=0x7f0902b0;
        public static final int info=0x7f0902c3;
        public static final int italic=0x7f0902d6;
        public static final int left=0x7f090338;
        public static final int line1=0x7f09033e;
        public static final int line3=0x7f09033f;
        public static final int media_actions=0x7f0903c0;
        public static final int none=0x7f090443;
        public static final int normal=0x7f090444;
        public static final int notification_background=0x7f09044d;
        public static final int notification_main_column=0x7f09044e;
        public static final int notification_main_column_container=0x7f09044f;
        public static final int right=0x7f09052d;
        public static final int right_icon=0x7f090533;
        public static final int right_side=0x7f090535;
        public static final int start=0x7f0905cf;
        public static final int status_bar_latest_event_content=0x7f0905d2;
        public static final int tag_transition_group=0x7f090611;
        public static final int text=0x7f09061b;
        public static final int text2=0x7f09061c;
        public static final int time=0x7f090625;
        public static final int title=0x7f09062b;
        public static final int top=0x7f09063d;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha=0x7f0a0004;
        public static final int status_bar_notification_info_maxnum=0x7f0a000e;
    }

    public static final class layout {
        public static final int activity_main=0x7f0b002b;
        public static final int notification_action=0x7f0b01b0;
        public static final int notification_action_tombstone=0x7f0b01b1;
        public static final int notification_media_action=0x7f0b01b2;
        public static final int notification_media_cancel_action=0x7f0b01b3;
        public static final int notification_template_big_media=0x7f0b01b4;
        public static final int notification_template_big_media_custom=0x7f0b01b5;
        public static final int notification_template_big_media_narrow=0x7f0b01b6;
        public static final int notification_template_big_media_narrow_custom=0x7f0b01b7;
        public static final int notification_template_custom_big=0x7f0b01b8;
        public static final int notification_template_icon_group=0x7f0b01b9;
        public static final int notification_template_lines_media=0x7f0b01ba;
        public static final int notification_template_media=0x7f0b01bb;
        public static final int notification_template_media_custom=0x7f0b01bc;
        public static final int notification_template_part_chronometer=0x7f0b01bd;
        public static final int notification_template_part_time=0x7f0b01be;
    }

    public static final class string {
        public static final int action_settings=0x7f0f0049;
        public static final int app_name=0x7f0f0068;
        public static final int hello_world=0x7f0f0485;
        public static final int status_bar_notification_info_overflow=0x7f0f0914;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f100008;
        public static final int AppTheme=0x7f100009;
        public static final int TextAppearance_Compat_Notification=0x7f1000fc;
        public static final int TextAppearance_Compat_Notification_Info=0x7f1000fd;
        public static final int TextAppearance_Compat_Notification_Info_Media=0x7f1000fe;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f1000ff;
        public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f100100;
        public static final int TextAppearance_Compat_Notification_Media=0x7f100101;
        public static final int TextAppearance_Compat_Notification_Time=0x7f100102;
        public static final int TextAppearance_Compat_Notification_Time_Media=0x7f100103;
        public static final int TextAppearance_Compat_Notification_Title=0x7f100104;
        public static final int TextAppearance_Compat_Notification_Title_Media=0x7f100105;
        public static final int Widget_Compat_NotificationActionContainer=0x7f10017b;
        public static final int Widget_Compat_NotificationActionText=0x7f10017c;
        public static final int Widget_Support_CoordinatorLayout=0x7f100189;
    }

    public static final class styleable {
        /** Attributes that can be used with a CoordinatorLayout.
         */
        public static final int[] CoordinatorLayout={0x7f0400d2, 0x7f040164};
        /**
         * <p>This symbol is the offset of where the {@link #CoordinatorLayout}
         * array's {@link #CoordinatorLayout_keylines} attribute's
         * value can be found in the {@link #CoordinatorLayout} array.
         */
        public static final int CoordinatorLayout_keylines=0;
        /**
         * <p>This symbol is the offset of where the {@link #CoordinatorLayout}
         * array's {@link #CoordinatorLayout_statusBarBackground} attribute's
         * value can be found in the {@link #CoordinatorLayout} array.
         */
        public static final int CoordinatorLayout_statusBarBackground=1;
        /** Layout Attributes for an CoordinatorLayout
         */
        public static final int[] CoordinatorLayout_Layout={
            0x010100b3, 0x7f0400d6, 0x7f0400d7, 0x7f0400d8,
            0x7f0400db, 0x7f0400dc, 0x7f0400dd
        };
        /**
         * <p>This symbol is the offset of where the {@link android.R.attr#layout_gravity}
         * attribute's value can be found in the {@link #CoordinatorLayout_Layout}
         * array.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity=0;
        /**
         * <p>This symbol is the offset of where the {@link #CoordinatorLayout_Layout}
         * array's {@link #CoordinatorLayout_Layout_layout_anchor} attribute's
         * value can be found in the {@link #CoordinatorLayout_Layout} array.
         */
        public static final int CoordinatorLayout_Layout_layout_anchor=1;
        /**
         * <p>This symbol is the offset of where the {@link #CoordinatorLayout_Layout}
         * array's {@link #CoordinatorLayout_Layout_layout_anchorGravity} attribute's
         * value can be found in the {@link #CoordinatorLayout_Layout} array.
         */
        public static final int CoordinatorLayout_Layout_layout_anchorGravity=2;
        /**
         * <p>This symbol is the offset of where the {@link #CoordinatorLayout_Layout}
         * array's {@link #CoordinatorLayout_Layout_layout_behavior} attribute's
         * value can be found in the {@link #CoordinatorLayout_Layout} array.
         */
        public static final int CoordinatorLayout_Layout_layout_behavior=3;
        /**
         * <p>This symbol is the offset of where the {@link #CoordinatorLayout_Layout}
         * array's {@link #CoordinatorLayout_Layout_layout_dodgeInsetEdges} attribute's
         * value can be found in the {@link #CoordinatorLayout_Layout} array.
         */
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges=4;
        /**
         * <p>This symbol is the offset of where the {@link #CoordinatorLayout_Layout}
         * array's {@link #CoordinatorLayout_Layout_layout_insetEdge} attribute's
         * value can be found in the {@link #CoordinatorLayout_Layout} array.
         */
        public static final int CoordinatorLayout_Layout_layout_insetEdge=5;
        /**
         * <p>This symbol is the offset of where the {@link #CoordinatorLayout_Layout}
         * array's {@link #CoordinatorLayout_Layout_layout_keyline} attribute's
         * value can be found in the {@link #CoordinatorLayout_Layout} array.
         */
        public static final int CoordinatorLayout_Layout_layout_keyline=6;
        public static final int[] FontFamily={
            0x7f0400a4, 0x7f0400a5, 0x7f0400a6, 0x7f0400a7,
            0x7f0400a8, 0x7f0400a9
        };
        /**
         * <p>This symbol is the offset of where the {@link #FontFamily}
         * array's {@link #FontFamily_fontProviderAuthority} attribute's
         * value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderAuthority=0;
        /**
         * <p>This symbol is the offset of where the {@link #FontFamily}
         * array's {@link #FontFamily_fontProviderCerts} attribute's
         * value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderCerts=1;
        /**
         * <p>This symbol is the offset of where the {@link #FontFamily}
         * array's {@link #FontFamily_fontProviderFetchStrategy} attribute's
         * value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderFetchStrategy=2;
        /**
         * <p>This symbol is the offset of where the {@link #FontFamily}
         * array's {@link #FontFamily_fontProviderFetchTimeout} attribute's
         * value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderFetchTimeout=3;
        /**
         * <p>This symbol is the offset of where the {@link #FontFamily}
         * array's {@link #FontFamily_fontProviderPackage} attribute's
         * value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderPackage=4;
        /**
         * <p>This symbol is the offset of where the {@link #FontFamily}
         * array's {@link #FontFamily_fontProviderQuery} attribute's
         * value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderQuery=5;
        /** Attributes that can be used with a FontFamilyFont.
         */
        public static final int[] FontFamilyFont={
            0x01010532, 0x01010533, 0x0101053f, 0x7f0400a2,
            0x7f0400aa, 0x7f0400ab
        };
        /**
         * <p>This symbol is the offset of where the {@link android.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_android_font=0;
        /**
         * <p>This symbol is the offset of where the {@link android.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_android_fontWeight=1;
        /**
         * <p>This symbol is the offset of where the {@link android.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_android_fontStyle=2;
        /**
         * <p>This symbol is the offset of where the {@link #FontFamilyFont}
         * array's {@link #FontFamilyFont_font} attribute's
         * value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_font=3;
        /**
         * <p>This symbol is the offset of where the {@link #FontFamilyFont}
         * array's {@link #FontFamilyFont_fontStyle} attribute's
         * value can be found in the {@link #FontFamilyFont} array.
         *  normal - 0
         *  italic - 1
         */
        public static final int FontFamilyFont_fontStyle=4;
        /**
         * <p>This symbol is the offset of where the {@link #FontFamilyFont}
         * array's {@link #FontFamilyFont_fontWeight} attribute's
         * value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_fontWeight=5;
    }
}
