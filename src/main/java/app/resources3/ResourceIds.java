/*
 * Supplies the integer ids through which the app's Java code reaches its packaged resources,
 * sorted by resource kind into nested classes of constants: strings, layouts, view ids, drawables,
 * dimensions, colors, styles, attributes, integers, arrays and one XML resource. Callers hand
 * these numbers to platform lookups such as getString, inflate, findViewById or getDrawable, which
 * resolve them against the resource table built into the app, so each number has to match that
 * table exactly. StyleableIds works with AttrIds: its int[] arrays list attribute ids, most of
 * them values AttrIds also names, and its int index constants give each attribute's position
 * inside its array. Every int field holds a literal and is a compile-time constant, so javac
 * copies the value into each class that reads it, and a changed number reaches a class only when
 * that class is compiled again.
 */
package app.resources3;

/**
 * Has no fields or methods of its own; every member is a nested static class, so a value is
 * written with two qualifiers, as in ResourceIds.StringIds.loading. The nested classes are
 * separate namespaces, which lets one simple name carry different numbers in different kinds, as
 * StringIds.loading and ViewIds.loading do.
 */
public final class ResourceIds {
    /**
     * Ids in this class go to Resources.getXml, which returns an XmlResourceParser over the
     * compiled XML; the parser holds on to its resources until close is called on it.
     */
    public final static class XmlIds {/*xml*/

        public final static int bcad_provider_paths=2131951616;
    }
    /**
     * Each int[] here lists attribute ids in ascending numeric order, and each int beside it is an
     * index into the array whose name it starts with. Code passes the array to
     * Context.obtainStyledAttributes, gets back a TypedArray laid out in the same order, reads a
     * slot with the index constant, and must call recycle on the TypedArray afterwards. The arrays
     * are shared static objects and final fixes only the reference, so their elements must be
     * treated as read-only; changing an element changes what every later lookup through that array
     * asks for.
     */
    public final static class StyleableIds {/*styleable*/

        /**
         * Trace of one lookup: AlphaView_av_tabText is 3, and AlphaView[3] is 2130968644, the
         * value AttrIds.av_tabText holds, so reading slot 3 of the TypedArray yields whatever a
         * layout set for that attribute. The seven entries are indexed 0 to 6 in the order they
         * are written.
         */
        public final static int[] AlphaView={2130968641,2130968642,2130968643,2130968644,2130968645,2130968646,2130968647};
        public final static int AlphaView_av_padding_top = 0;
        public final static int AlphaView_av_tabIconNormal = 1;
        public final static int AlphaView_av_tabIconSelected = 2;
        public final static int AlphaView_av_tabText = 3;
        public final static int AlphaView_av_tabTextSize = 4;
        public final static int AlphaView_av_textColorNormal = 5;
        public final static int AlphaView_av_textColorSelected = 6;
        /**
         * The array is sorted ascending, which obtainStyledAttributes requires, and the index
         * constants follow that sorted order. Adding an attribute whose id falls between
         * 2130968753 and 2130968830 would put it in slot 1, so followTextColor would become 2,
         * strokeColor 3 and strokeWidth 4; every index after an insertion point has to be
         * renumbered together with the array.
         */
        public final static int[] BorderTextView={2130968753,2130968830,2130969179,2130969180};
        /**
         * Index 0 selects 2130968753, the same number AttrIds.cornerRadius holds, so a TypedArray
         * built from this array returns the cornerRadius value at position 0.
         */
        public final static int BorderTextView_cornerRadius = 0;


        public final static int BorderTextView_followTextColor = 1;


        public final static int BorderTextView_strokeColor = 2;

        public final static int BorderTextView_strokeWidth = 3;

        /**
         * The first two entries have no named counterpart in AttrIds, and their index constants
         * carry an android_ prefix; sorting puts them ahead of 2130968629 because their values are
         * smaller. The index constants below are written in a different order from their slots, so
         * the numbers, not their place in the source, decide which slot each reads.
         */
        public final static int[] ColorStateListItem={16843173,16843551,2130968629};
        /**
         * alpha is 2 and reads the last slot, 2130968629, the value of AttrIds.alpha, while
         * android_alpha at 1 reads 16843551, a different attribute; using one index in place of
         * the other returns a different value or the supplied default.
         */
        public final static int ColorStateListItem_alpha = 2;
        public final static int ColorStateListItem_android_alpha = 1;
        public final static int ColorStateListItem_android_color = 0;
        /**
         * Thirty-two entries, so valid indices run from 0 to 31. The ids run from 2130969261 to
         * 2130969281 and then from 2130969283 to 2130969293, leaving out 2130969282, which AttrIds
         * names tl_indicator_width_equal_title, so that attribute cannot be read through this
         * array. Most of these ids also appear in SegmentTabLayout or SlidingTabLayout, but each
         * array gives them its own slots.
         */
        public final static int[] CommonTabLayout={2130969261,2130969262,2130969263,2130969264,2130969265,2130969266,2130969267,2130969268,2130969269,2130969270,2130969271,2130969272,2130969273,2130969274,2130969275,2130969276,2130969277,2130969278,2130969279,2130969280,2130969281,2130969283,2130969284,2130969285,2130969286,2130969287,2130969288,2130969289,2130969290,2130969291,2130969292,2130969293};
        public final static int CommonTabLayout_tl_divider_color = 0;
        public final static int CommonTabLayout_tl_divider_padding = 1;
        public final static int CommonTabLayout_tl_divider_width = 2;
        public final static int CommonTabLayout_tl_iconGravity = 3;
        public final static int CommonTabLayout_tl_iconHeight = 4;
        public final static int CommonTabLayout_tl_iconMargin = 5;
        public final static int CommonTabLayout_tl_iconVisible = 6;
        public final static int CommonTabLayout_tl_iconWidth = 7;
        public final static int CommonTabLayout_tl_indicator_anim_duration = 8;

        public final static int CommonTabLayout_tl_indicator_anim_enable = 9;

        public final static int CommonTabLayout_tl_indicator_bounce_enable = 10;

        public final static int CommonTabLayout_tl_indicator_color = 11;

        public final static int CommonTabLayout_tl_indicator_corner_radius = 12;

        public final static int CommonTabLayout_tl_indicator_gravity = 13;

        public final static int CommonTabLayout_tl_indicator_height = 14;

        public final static int CommonTabLayout_tl_indicator_margin_bottom = 15;

        public final static int CommonTabLayout_tl_indicator_margin_left = 16;

        public final static int CommonTabLayout_tl_indicator_margin_right = 17;

        public final static int CommonTabLayout_tl_indicator_margin_top = 18;

        public final static int CommonTabLayout_tl_indicator_style = 19;

        public final static int CommonTabLayout_tl_indicator_width = 20;

        /**
         * The step from index 20 to 21 crosses the absent 2130969282: slot 20 holds 2130969281 and
         * slot 21 holds 2130969283, the value of AttrIds.tl_tab_padding. Up to slot 20 an index
         * equals the attribute id minus 2130969261; from slot 21 on it is two less than that
         * difference, so no index here can be computed from an id by subtraction alone.
         */
        public final static int CommonTabLayout_tl_tab_padding = 21;

        public final static int CommonTabLayout_tl_tab_space_equal = 22;

        public final static int CommonTabLayout_tl_tab_width = 23;

        public final static int CommonTabLayout_tl_textAllCaps = 24;

        public final static int CommonTabLayout_tl_textBold = 25;

        public final static int CommonTabLayout_tl_textSelectColor = 26;

        public final static int CommonTabLayout_tl_textUnselectColor = 27;

        public final static int CommonTabLayout_tl_textsize = 28;

        public final static int CommonTabLayout_tl_underline_color = 29;

        public final static int CommonTabLayout_tl_underline_gravity = 30;

        public final static int CommonTabLayout_tl_underline_height = 31;

        /**
         * Two entries whose index constants, keylines 0 and statusBarBackground 1, follow the
         * ascending order of 2130968886 and 2130969177.
         */
        public final static int[] CoordinatorLayout={2130968886,2130969177};

        public final static int CoordinatorLayout_keylines = 0;
        public final static int CoordinatorLayout_statusBarBackground = 1;
        /**
         * A separate array from CoordinatorLayout, so its indices restart at 0; layout_anchor is 1
         * here because the smaller id 16842931, read through android_layout_gravity, sorts first.
         * Code reading these attributes must pass this array, not CoordinatorLayout, to
         * obtainStyledAttributes, or the index constants point at the wrong slots.
         */
        public final static int[] CoordinatorLayout_Layout={16842931,2130968890,2130968891,2130968892,2130968936,2130968948,2130968949};
        public final static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public final static int CoordinatorLayout_Layout_layout_anchor = 1;
        public final static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public final static int CoordinatorLayout_Layout_layout_behavior = 3;
        public final static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public final static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public final static int CoordinatorLayout_Layout_layout_keyline = 6;
        /**
         * Six entries, 2130968833 through 2130968838, each equal to the AttrIds field with the
         * same suffix and indexed 0 to 5 in that order.
         */
        public final static int[] FontFamily={2130968833,2130968834,2130968835,2130968836,2130968837,2130968838};

        public final static int FontFamily_fontProviderAuthority = 0;
        public final static int FontFamily_fontProviderCerts = 1;
        public final static int FontFamily_fontProviderFetchStrategy = 2;
        public final static int FontFamily_fontProviderFetchTimeout = 3;
        public final static int FontFamily_fontProviderPackage = 4;
        public final static int FontFamily_fontProviderQuery = 5;
        /**
         * The ids 2130968831, 2130968839 and 2130968840 are not adjacent, yet the indices stay 0,
         * 1 and 2, because an index counts slots in the array rather than the distance between
         * ids.
         */
        public final static int[] FontFamilyFont={2130968831,2130968839,2130968840};
        public final static int FontFamilyFont_font = 0;
        public final static int FontFamilyFont_fontStyle = 1;
        public final static int FontFamilyFont_fontWeight = 2;
        /**
         * Four slots: defaultHeight 0, defaultWidth 1, errorImg 2 and loadingImg 3, matching the
         * AttrIds values 2130968762, 2130968764, 2130968803 and 2130968972 in that order.
         */
        public final static int[] HtmlTextView={2130968762,2130968764,2130968803,2130968972};
        public final static int HtmlTextView_defaultHeight = 0;
        public final static int HtmlTextView_defaultWidth = 1;
        public final static int HtmlTextView_errorImg = 2;
        public final static int HtmlTextView_loadingImg = 3;
        /**
         * Six consecutive ids, 2130969003 to 2130969008, so here slot and id stay in step:
         * MsgView_mv_strokeColor, index 4, reads 2130969007.
         */
        public final static int[] MsgView={2130969003,2130969004,2130969005,2130969006,2130969007,2130969008};
        public final static int MsgView_mv_backgroundColor = 0;
        public final static int MsgView_mv_cornerRadius = 1;
        public final static int MsgView_mv_isRadiusHalfHeight = 2;
        public final static int MsgView_mv_isWidthHeightEqual = 3;
        public final static int MsgView_mv_strokeColor = 4;
        public final static int MsgView_mv_strokeWidth = 5;
        /**
         * Eight slots sorted by id with gaps between them: dividerMarginRight at 3 is 2130968780,
         * dividerSize at 4 is 2130968782, and the last slot, useStaggerLayout at 7, is 2130969309.
         */
        public final static int[] PowerfulRecyclerView={2130968774,2130968775,2130968779,2130968780,2130968782,2130969012,2130969077,2130969309};

        public final static int PowerfulRecyclerView_dividerColor = 0;


        public final static int PowerfulRecyclerView_dividerDrawable = 1;

        public final static int PowerfulRecyclerView_dividerMarginLeft = 2;

        public final static int PowerfulRecyclerView_dividerMarginRight = 3;

        public final static int PowerfulRecyclerView_dividerSize = 4;

        public final static int PowerfulRecyclerView_numColumns = 5;

        public final static int PowerfulRecyclerView_rvOrientation = 6;

        public final static int PowerfulRecyclerView_useStaggerLayout = 7;
        /**
         * Two slots, pzHeader 0 reading 2130969060 and pzMain 1 reading 2130969061.
         */
        public final static int[] PullZoomLayout={2130969060,2130969061};
        public final static int PullZoomLayout_pzHeader = 0;
        public final static int PullZoomLayout_pzMain = 1;
        /**
         * Eleven slots. The two smallest ids, 16842948 and 16842993, sit at 0 and 1 and have no
         * AttrIds field; the remaining nine match AttrIds, from fastScrollEnabled at 2 to
         * stackFromEnd at 10.
         */
        public final static int[] RecyclerView={16842948,16842993,2130968821,2130968822,2130968823,2130968824,2130968825,2130968888,2130969074,2130969099,2130969172};
        /**
         * Written before android_orientation but reads slot 1, 16842993, while android_orientation
         * reads slot 0, 16842948; swapping these two lines changes nothing, whereas swapping their
         * values would swap the attributes read.
         */
        public final static int RecyclerView_android_descendantFocusability = 1;

        public final static int RecyclerView_android_orientation = 0;
        public final static int RecyclerView_fastScrollEnabled = 2;

        public final static int RecyclerView_fastScrollHorizontalThumbDrawable = 3;

        public final static int RecyclerView_fastScrollHorizontalTrackDrawable = 4;

        public final static int RecyclerView_fastScrollVerticalThumbDrawable = 5;

        public final static int RecyclerView_fastScrollVerticalTrackDrawable = 6;

        public final static int RecyclerView_layoutManager = 7;

        public final static int RecyclerView_reverseLayout = 8;

        public final static int RecyclerView_spanCount = 9;

        public final static int RecyclerView_stackFromEnd = 10;

        /**
         * Twenty-four slots drawn from the same tl_ ids as CommonTabLayout and SlidingTabLayout
         * plus three of its own at the start, 2130969258 to 2130969260. Because those three sort
         * first, shared attributes sit further along here: tl_divider_color is slot 3 in this
         * array but slot 0 in the other two, so an index constant from one tab layout array must
         * never be used with another.
         */
        public final static int[] SegmentTabLayout={2130969258,2130969259,2130969260,2130969261,2130969262,2130969263,2130969269,2130969270,2130969271,2130969272,2130969273,2130969275,2130969276,2130969277,2130969278,2130969279,2130969283,2130969284,2130969285,2130969286,2130969287,2130969288,2130969289,2130969290};
        /**
         * Slot 0 holds 2130969258, the value of AttrIds.tl_bar_color; no other array in this class
         * lists that id.
         */
        public final static int SegmentTabLayout_tl_bar_color = 0;
        public final static int SegmentTabLayout_tl_bar_stroke_color = 1;
        public final static int SegmentTabLayout_tl_bar_stroke_width = 2;
        public final static int SegmentTabLayout_tl_divider_color = 3;
        public final static int SegmentTabLayout_tl_divider_padding = 4;
        public final static int SegmentTabLayout_tl_divider_width = 5;
        public final static int SegmentTabLayout_tl_indicator_anim_duration = 6;
        public final static int SegmentTabLayout_tl_indicator_anim_enable = 7;
        public final static int SegmentTabLayout_tl_indicator_bounce_enable = 8;
        public final static int SegmentTabLayout_tl_indicator_color = 9;
        public final static int SegmentTabLayout_tl_indicator_corner_radius = 10;
        /**
         * Traced: slots 6 to 10 hold 2130969269 to 2130969273, 2130969274 is absent, so slot 11 is
         * 2130969275, the value of AttrIds.tl_indicator_height. The array also lacks 2130969280
         * and 2130969281, so tl_indicator_style and tl_indicator_width cannot be read through it
         * either.
         */
        public final static int SegmentTabLayout_tl_indicator_height = 11;
        public final static int SegmentTabLayout_tl_indicator_margin_bottom = 12;
        public final static int SegmentTabLayout_tl_indicator_margin_left = 13;
        public final static int SegmentTabLayout_tl_indicator_margin_right = 14;
        public final static int SegmentTabLayout_tl_indicator_margin_top = 15;
        /**
         * After slot 15, which holds 2130969279, the ids jump to 2130969283, so tl_tab_padding is
         * 16 here, against 21 in CommonTabLayout and 14 in SlidingTabLayout.
         */
        public final static int SegmentTabLayout_tl_tab_padding = 16;
        public final static int SegmentTabLayout_tl_tab_space_equal = 17;
        public final static int SegmentTabLayout_tl_tab_width = 18;
        public final static int SegmentTabLayout_tl_textAllCaps = 19;
        public final static int SegmentTabLayout_tl_textBold = 20;
        public final static int SegmentTabLayout_tl_textSelectColor = 21;
        public final static int SegmentTabLayout_tl_textUnselectColor = 22;
        public final static int SegmentTabLayout_tl_textsize = 23;
        /**
         * Twenty-five slots: the three ids 2130969261 to 2130969263, then every id from 2130969272
         * to 2130969293. It is the only array here that includes 2130969282, and it leaves out the
         * ids 2130969264 to 2130969271 that CommonTabLayout lists.
         */
        public final static int[] SlidingTabLayout={2130969261,2130969262,2130969263,2130969272,2130969273,2130969274,2130969275,2130969276,2130969277,2130969278,2130969279,2130969280,2130969281,2130969282,2130969283,2130969284,2130969285,2130969286,2130969287,2130969288,2130969289,2130969290,2130969291,2130969292,2130969293};
        public final static int SlidingTabLayout_tl_divider_color = 0;
        public final static int SlidingTabLayout_tl_divider_padding = 1;
        public final static int SlidingTabLayout_tl_divider_width = 2;
        public final static int SlidingTabLayout_tl_indicator_color = 3;
        public final static int SlidingTabLayout_tl_indicator_corner_radius = 4;
        public final static int SlidingTabLayout_tl_indicator_gravity = 5;
        public final static int SlidingTabLayout_tl_indicator_height = 6;
        public final static int SlidingTabLayout_tl_indicator_margin_bottom = 7;
        public final static int SlidingTabLayout_tl_indicator_margin_left = 8;
        public final static int SlidingTabLayout_tl_indicator_margin_right = 9;
        public final static int SlidingTabLayout_tl_indicator_margin_top = 10;
        public final static int SlidingTabLayout_tl_indicator_style = 11;
        public final static int SlidingTabLayout_tl_indicator_width = 12;
        /**
         * Slot 13 holds 2130969282, the value AttrIds names tl_indicator_width_equal_title; slot
         * 12 is 2130969281 and slot 14, tl_tab_padding, is 2130969283.
         */
        public final static int SlidingTabLayout_tl_indicator_width_equal_title = 13;
        public final static int SlidingTabLayout_tl_tab_padding = 14;
        public final static int SlidingTabLayout_tl_tab_space_equal = 15;
        public final static int SlidingTabLayout_tl_tab_width = 16;
        public final static int SlidingTabLayout_tl_textAllCaps = 17;
        public final static int SlidingTabLayout_tl_textBold = 18;
        public final static int SlidingTabLayout_tl_textSelectColor = 19;
        public final static int SlidingTabLayout_tl_textUnselectColor = 20;
        public final static int SlidingTabLayout_tl_textsize = 21;
        public final static int SlidingTabLayout_tl_underline_color = 22;
        public final static int SlidingTabLayout_tl_underline_gravity = 23;
        public final static int SlidingTabLayout_tl_underline_height = 24;
        /**
         * Four consecutive ids, 2130969242 to 2130969245, at slots 0 to 3, matching
         * AttrIds.tipBackgroundColor through AttrIds.tipTextSize in order.
         */
        public final static int[] TipView={2130969242,2130969243,2130969244,2130969245};
        public final static int TipView_tipBackgroundColor = 0;
        public final static int TipView_tipText = 1;
        public final static int TipView_tipTextColor = 2;
        public final static int TipView_tipTextSize = 3;
        /**
         * Eight consecutive ids, 2130968656 to 2130968663, in the same order as the bcad_ fields
         * of AttrIds, so bcad_ProgressButton_bcad_textCoverColor at 6 reads 2130968662.
         */
        public final static int[] bcad_ProgressButton={2130968656,2130968657,2130968658,2130968659,2130968660,2130968661,2130968662,2130968663};
        public final static int bcad_ProgressButton_bcad_completeColor = 0;
        public final static int bcad_ProgressButton_bcad_downloadedColor = 1;
        public final static int bcad_ProgressButton_bcad_normalColor = 2;
        public final static int bcad_ProgressButton_bcad_pbRadius = 3;
        public final static int bcad_ProgressButton_bcad_retryColor = 4;
        public final static int bcad_ProgressButton_bcad_textColor = 5;
        public final static int bcad_ProgressButton_bcad_textCoverColor = 6;
        public final static int bcad_ProgressButton_bcad_unDownloadColor = 7;
    }
    /**
     * Style ids are passed where the platform takes a style resource, for example as the
     * defStyleRes argument of obtainStyledAttributes, to setTheme, or to a text view's
     * setTextAppearance. Styles can inherit from one another in the resource table, so a value
     * read through one of these ids may come from a parent style rather than the one named.
     */
    public final static class StyleIds {/*style*/

        public final static int ActivityDialogStyle_Default=2131820549;
        /**
         * When an id from this class is applied with Activity.setTheme, the call has to come
         * before setContentView; views inflated earlier keep the theme they were built with.
         * Whether a given style works as a theme is fixed by its resource definition, not by its
         * name.
         */
        public final static int AppThemeDay=2131820565;
        public final static int AppThemeNight=2131820566;
        public final static int FeedAppTheme=2131820747;
        public final static int StyleProgressBarMini=2131820798;
        public final static int TextAppearance_Compat_Notification=2131820860;
        public final static int TextAppearance_Compat_Notification_Info=2131820861;
        public final static int TextAppearance_Compat_Notification_Info_Media=2131820862;
        public final static int TextAppearance_Compat_Notification_Line2=2131820863;
        public final static int TextAppearance_Compat_Notification_Line2_Media=2131820864;
        public final static int TextAppearance_Compat_Notification_Media=2131820865;
        public final static int TextAppearance_Compat_Notification_Time=2131820866;
        public final static int TextAppearance_Compat_Notification_Time_Media=2131820867;
        public final static int TextAppearance_Compat_Notification_Title=2131820868;
        public final static int TextAppearance_Compat_Notification_Title_Media=2131820869;
        public final static int Widget_Compat_NotificationActionContainer=2131821000;
        public final static int Widget_Compat_NotificationActionText=2131821001;
        public final static int bcad_NewsItemCommonBtn=2131821018;
        public final static int bcad_Theme_DeviceDefault_Light=2131821019;
        public final static int bcad_Theme_FloatActivity=2131821020;
        public final static int bcad_TitleTextStyle=2131821021;
        public final static int news_text_style=2131821061;
        public final static int news_title=2131821062;
        public final static int text_popup_not_interest=2131821121;
        public final static int text_popup_not_interest_more=2131821122;
    }
    /**
     * Ids here go to Context.getString, Resources.getString or any API that takes a string
     * resource, such as TextView.setText(int); a number with no entry in the table makes those
     * calls throw Resources.NotFoundException. getString(id, args) applies String.format
     * substitution, so the arguments must match the placeholders in the stored text. Declaration
     * order here is not numeric, as file_exist at 2131755660 after world at 2131756472 shows, and
     * nothing depends on it.
     */
    public final static class StringIds {/*string*/

        public final static int ad=2131755174;
        public final static int all=2131755193;
        public final static int as_title_party=2131755202;
        public final static int astrology=2131755203;
        public final static int baby=2131755207;
        public final static int bcad_ad_flag_text=2131755223;
        public final static int bcad_app_active=2131755224;
        public final static int bcad_app_active_billion=2131755225;
        public final static int bcad_app_active_million=2131755226;
        public final static int bcad_app_active_pkg_size=2131755227;
        public final static int bcad_button_cancel=2131755228;
        public final static int bcad_button_continue=2131755229;
        public final static int bcad_cancel=2131755230;
        public final static int bcad_deeplink_hint_text=2131755231;
        public final static int bcad_developer=2131755232;
        public final static int bcad_dialog_mobile_prompt_content=2131755233;
        public final static int bcad_dialog_mobile_prompt_content_no_pkg_size=2131755234;
        public final static int bcad_dialog_mobile_prompt_title=2131755235;
        public final static int bcad_download_hint_text=2131755236;
        public final static int bcad_download_status_complete=2131755237;
        public final static int bcad_download_status_downloading=2131755238;
        public final static int bcad_download_status_start=2131755239;
        public final static int bcad_downloading_long=2131755240;
        public final static int bcad_downloading_short=2131755241;
        public final static int bcad_hint_text=2131755242;
        public final static int bcad_install=2131755243;
        public final static int bcad_installing=2131755244;
        public final static int bcad_mini_program_hint_text=2131755245;
        public final static int bcad_notify_dwl_completed=2131755246;
        public final static int bcad_notify_installed=2131755247;
        public final static int bcad_open=2131755248;
        public final static int bcad_pack_up=2131755249;
        public final static int bcad_paused=2131755250;
        public final static int bcad_pending=2131755251;
        public final static int bcad_re_try=2131755252;
        public final static int bcad_reward_video_close=2131755253;
        public final static int bcad_reward_video_continue=2131755254;
        public final static int bcad_reward_video_deeplink_text=2131755255;
        public final static int bcad_reward_video_download_text=2131755256;
        public final static int bcad_reward_video_mini_program_text=2131755257;
        public final static int bcad_reward_video_normal_text=2131755258;
        public final static int bcad_reward_video_skip_tip=2131755259;
        public final static int bcad_skip_ad_text=2131755260;
        public final static int bcad_skip_ad_text2=2131755261;
        public final static int bcad_summary=2131755262;
        public final static int bcad_tips_error_bad_net=2131755263;
        public final static int bcad_tips_error_bad_request=2131755264;
        public final static int bcad_tips_reload=2131755265;
        public final static int bcad_toast_network_exception=2131755266;
        public final static int bcad_unfold_more=2131755267;
        public final static int blackauthor=2131755274;
        public final static int brvah_load_failed=2131755283;
        public final static int brvah_loading=2131755284;
        public final static int car=2131755303;
        public final static int career=2131755304;
        public final static int channel_manager=2131755314;
        public final static int click_retry=2131755370;
        public final static int content_duplicate=2131755443;
        public final static int content_error=2131755444;
        public final static int content_spam=2131755446;
        public final static int edu=2131755596;
        public final static int fashion=2131755621;
        public final static int feed_back=2131755640;
        public final static int feed_save=2131755650;
        public final static int feed_select=2131755651;
        public final static int feed_sexy=2131755652;
        public final static int feedback_content_spam=2131755654;
        public final static int game=2131755689;
        public final static int guonei=2131755722;
        public final static int history=2131755732;
        public final static int house=2131755739;
        public final static int loading=2131755793;
        public final static int local=2131755796;
        public final static int military=2131755845;
        public final static int not_instrest=2131755911;
        public final static int regimen=2131756090;
        public final static int select_reason=2131756148;
        public final static int shield_relevant_content=2131756223;
        public final static int society=2131756241;
        public final static int sports=2131756243;
        public final static int status_bar_notification_info_overflow=2131756283;
        public final static int title_party=2131756321;
        public final static int to_top=2131756326;
        public final static int travel=2131756334;
        public final static int world=2131756472;
        /**
         * Written as public static final rather than public final static; Java accepts modifiers
         * in any order, so these fields behave exactly like the ones above.
         */
        public static final int file_exist = 2131755660;
        public static final int finance=2131755667;
        public static final int health=2131755726;
        public static final int hot = 2131755735;
        public static final int dislike_tip = 2131755518;
        public static final int cornucopia =2131755466;
        public static final int entertainment = 2131755601;
        public static final int xiaohua=2131756477;
        public static final int write_storage_permission_deny=2131756473;
        public static final int file_path = 2131755663;
        public static final int start_download = 2131756269;
        public static final int img_unit = 2131755742;
        public static final int rec_tips =2131756076 ;
        public static final int last_refresh = 2131755788;
        public static final int no_news_now =2131755907;
        public static final int feed_click_add_channel = 2131755641;
        public static final int feed_complete = 2131755642;
        public static final int feed_download_success = 2131755643;
        public static final int feed_downloading = 2131755644;
        public static final int feed_edit = 2131755645;
        public static final int feed_hour_ago = 2131755646;
        public static final int feed_minitue_ago = 2131755647;
        public static final int feed_moment = 2131755648;
        public static final int feed_my_channel = 2131755649;
        public static final int feed_yeasterday = 2131755653;
        public static final int tech = 2131756314;
        public static final int tag_movie = 2131756311;
        /**
         * These three are written in descending order of value, 2131756088, 2131756087 and
         * 2131756086; lookups go by value, so their order in the source is free to change.
         */
        public final static int refresh_release_text=2131756088;
        public final static int refresh_pull_down_text=2131756087;
        public final static int refresh_ing_text=2131756086;
        public final static int share_to =2131756218;



        public final static int net_get_data_error=2131755866;
        public final static int net_unavailable_detail =2131755891;
    }
    /**
     * Ids here go to LayoutInflater.inflate or Activity.setContentView. With inflate(id, parent,
     * false) the parent supplies layout parameters without attaching the new view; passing true
     * attaches it and returns the parent instead of the inflated root.
     */
    public final static class LayoutIds {/*layout*/

        /**
         * The bcad_ layouts form one unbroken run, 2131492914 to 2131492929, and the feed_ layouts
         * another, 2131493014 to 2131493040; consecutive values are not a contract, so each layout
         * is inflated through its own constant.
         */
        public final static int bcad_activity_details_web_view=2131492914;
        public final static int bcad_activity_web_view=2131492915;
        public final static int bcad_ad_flag_view=2131492916;
        public final static int bcad_banner_layout=2131492917;
        public final static int bcad_frg_app_details_main=2131492918;
        public final static int bcad_layout_alert_dialog_activity=2131492919;
        public final static int bcad_layout_reward_video_layout=2131492920;
        public final static int bcad_layout_splash_view_image=2131492921;
        public final static int bcad_layout_splash_view_video=2131492922;
        public final static int bcad_reward_video_bottom_layout=2131492923;
        public final static int bcad_reward_video_completion_layout=2131492924;
        public final static int bcad_reward_video_skip_layout=2131492925;
        public final static int bcad_skip_view=2131492926;
        public final static int bcad_splash_hint_view=2131492927;
        public final static int bcad_title_bar=2131492928;
        public final static int bcad_webview_layout_area_error=2131492929;
        public final static int feed_activity_feed=2131493014;
        public final static int feed_activity_feed_white=2131493015;
        public final static int feed_activity_image_view_pager=2131493016;
        public final static int feed_activity_web_view=2131493017;
        public final static int feed_fragment_big_image=2131493018;
        public final static int feed_fragment_channel=2131493019;
        public final static int feed_fragment_home=2131493020;
        public final static int feed_fragment_home_wrapper=2131493021;
        public final static int feed_fragment_news_list=2131493022;
        public final static int feed_include_news_ad_bottom=2131493023;
        public final static int feed_include_news_bottom=2131493024;
        public final static int feed_include_news_title=2131493025;
        public final static int feed_item_ad_news=2131493026;
        public final static int feed_item_center_ad_news=2131493027;
        public final static int feed_item_center_pic_news=2131493028;
        public final static int feed_item_channel=2131493029;
        public final static int feed_item_channel_title=2131493030;
        public final static int feed_item_click_refresh=2131493031;
        public final static int feed_item_native_ad=2131493032;
        public final static int feed_item_pic_video_news=2131493033;
        public final static int feed_item_text_ad=2131493034;
        public final static int feed_item_text_news=2131493035;
        public final static int feed_item_three_ad=2131493036;
        public final static int feed_item_three_pics_news=2131493037;
        public final static int feed_layout_dislike=2131493038;
        public final static int feed_layout_dislike_more=2131493039;
        public final static int feed_page_web_view=2131493040;
        public final static int gift_detail_applet_view =2131493052;
        public final static int github_base_empty=2131493053;
        public final static int github_base_state=2131493054;
        public final static int github_brvah_quick_view_load_more=2131493055;
        public final static int github_page_loading=2131493056;
        public final static int github_page_net_error=2131493057;
        public final static int github_view_normal_refresh_footer=2131493058;
        public final static int github_view_refresh_header_normal=2131493059;
        /**
         * layout_native_ad2 and layout_native_ad3 are 2131493111 and 2131493112, while layout_tab
         * and layout_tab_con, written after mediation_big_picture_abroad, are 2131493113 and
         * 2131493114; declaration order in this class does not follow value order and nothing
         * reads it.
         */
        public final static int layout_native_ad2 = 2131493111;
        public final static int layout_native_ad3 = 2131493112;
        public final static int mediation_big_picture=2131493119;
        public final static int mediation_big_picture_abroad = 2131493120;
        public final static int layout_tab=2131493113;
        public final static int layout_tab_con=2131493114;
        public final static int mediation_small_picture=2131493121;
        public final static int mediation_three_picture=2131493122;
        public final static int red_rain_view=2131493205;
        public final static int time_reward_applet_view =2131493252;
        public final static int notification_action=2131493139;
        public final static int notification_action_tombstone=2131493140;
        public final static int notification_media_action=2131493147;
        public final static int notification_media_cancel_action=2131493148;
        public final static int notification_template_big_media=2131493150;
        public final static int notification_template_big_media_custom=2131493151;
        public final static int notification_template_big_media_narrow=2131493152;
        public final static int notification_template_big_media_narrow_custom=2131493153;
        public final static int notification_template_custom_big=2131493154;
        public final static int notification_template_icon_group=2131493155;
        public final static int notification_template_lines_media=2131493156;
        public final static int notification_template_media=2131493157;
        public final static int notification_template_media_custom=2131493158;
        public final static int notification_template_part_chronometer=2131493159;
        public final static int notification_template_part_time=2131493160;
    }
    /**
     * Ids here go to Resources.getInteger, which returns the stored int; an id that is missing or
     * that names a resource of another type makes it throw Resources.NotFoundException.
     */
    public final static class IntegerIds {/*integer*/

        public final static int cancel_button_image_alpha=2131427334;
        public final static int status_bar_notification_info_maxnum=2131427367;
    }
    /**
     * Ids here name views inside inflated layouts and are passed to findViewById, which searches
     * the view and its descendants and returns null when none carries the id. The search is by
     * number alone, so two layouts can reuse one id, and when a hierarchy holds more than one
     * match the first found in traversal order is returned.
     */
    public final static class ViewIds {/*id*/

        /**
         * BLOCK through VERTICAL are plain ids like the rest of this class; their upper-case names
         * do not make them Java enum values, and each is just the int written beside it.
         */
        public final static int BLOCK=2131361794;
        public final static int BOTH=2131361795;
        public final static int BOTTOM=2131361796;
        /**
         * The BaseQuickAdapter_ and item_touch_helper_ ids, like every id here, qualify as keys
         * for View.setTag(int, Object), which rejects keys that are not application resource ids
         * with IllegalArgumentException; keyed tags on one view are kept apart by these distinct
         * numbers.
         */
        public final static int BaseQuickAdapter_dragging_support=2131361798;
        public final static int BaseQuickAdapter_swiping_support=2131361799;
        public final static int BaseQuickAdapter_viewholder_support=2131361800;
        public final static int HORIZONTAL=2131361807;
        public final static int LEFT=2131361809;
        public final static int NONE=2131361812;
        public final static int NORMAL=2131361813;
        public final static int RIGHT=2131361815;
        public final static int SELECT=2131361816;
        public final static int TOP=2131361820;
        public final static int TRIANGLE=2131361821;
        public final static int VERTICAL=2131361823;
        public final static int action0=2131361827;
        public final static int action_container=2131361835;
        public final static int action_divider=2131361837;
        public final static int action_image=2131361838;
        public final static int action_text=2131361844;
        public final static int actions=2131361845;
        public final static int ad_btn=2131361849;
        public final static int ad_container=2131361850;
        public final static int ad_icon=2131361852;
        public final static int ad_media=2131361853;
        /**
         * ad_media, ad_media2 and ad_media3 hold consecutive values, 2131361853 to 2131361855, but
         * each is an independent id, so code should name each constant rather than derive one from
         * another.
         */
        public final static int ad_media2=2131361854;
        public final static int ad_media3=2131361855;
        public final static int ad_privacy=2131361857;
        public final static int ad_source=2131361859;
        public final static int ad_tag=2131361860;
        public final static int ad_text=2131361861;
        public final static int ad_title=2131361863;
        public final static int app_active=2131361883;
        public final static int async=2131361886;
        public final static int bcad_btn_back=2131361904;
        public final static int bcad_btn_close=2131361905;
        public final static int bcad_developer_title=2131361906;
        public final static int bcad_error_view=2131361907;
        public final static int bcad_id_progress_bar=2131361908;
        public final static int bcad_reward_layout=2131361909;
        public final static int bcad_rv_bottom_btn=2131361910;
        public final static int bcad_rv_bottom_icon=2131361911;
        public final static int bcad_rv_bottom_layout=2131361912;
        public final static int bcad_rv_bottom_text=2131361913;
        public final static int bcad_rv_bottom_text_layout=2131361914;
        public final static int bcad_rv_bottom_title=2131361915;
        public final static int bcad_rv_btn=2131361916;
        public final static int bcad_rv_completion_layout=2131361917;
        public final static int bcad_rv_icon=2131361918;
        public final static int bcad_rv_text=2131361919;
        public final static int bcad_rv_title=2131361920;
        public final static int bcad_skip_close=2131361921;
        public final static int bcad_skip_continue=2131361922;
        public final static int bcad_skip_layout=2131361923;
        public final static int bcad_skip_text=2131361924;
        public final static int bcad_tag_progress_button_download_state=2131361925;
        public final static int bcad_title_text_view=2131361926;
        public final static int bcad_top_bar=2131361927;
        public final static int bcad_web_view=2131361928;
        public final static int blocking=2131361943;
        public final static int bottom=2131361945;
        public final static int button=2131361995;
        public final static int cancel_action=2131362005;
        public final static int cancel_text=2131362007;
        public final static int chronometer=2131362029;
        /**
         * ViewIds.click_retry is 2131362046 while StringIds.click_retry is 2131755370; the class
         * qualifier decides which number a call receives, and handing the view id to getString
         * does not find the string.
         */
        public final static int click_retry=2131362046;
        public final static int details_app_download_progress=2131362107;
        public final static int details_app_icon=2131362108;
        public final static int details_app_name=2131362109;
        public final static int details_app_one_word=2131362110;
        public final static int divider=2131362131;
        public final static int empty_view=2131362195;
        public final static int end=2131362196;
        public final static int end_padder=2131362197;
        public final static int feed_title_layout_id=2131362232;
        public final static int feed_title_line =2131362233;
        public final static int feed_title_status_bar_height=2131362234;
        public final static int fl_bottom =2131362250;
        public final static int fl_content =2131362251;
        public final static int forever=2131362288;
        public final static int fragmentContainer=2131362289;
        public final static int gift_count=2131362298;
        public final static int gift_icon=2131362299;
        public final static int gift_num=2131362300;
        public final static int goback_img=2131362302;
        public final static int hint_text=2131362315;
        public final static int horizontal_ll =2131362325;
        public final static int icon=2131362331;
        public final static int icon_group=2131362334;
        public final static int id_ad_flag_img=2131362337;
        public final static int id_ad_flag_text=2131362338;
        public final static int id_close_btn=2131362339;
        public final static int id_landing_img=2131362340;
        public final static int id_landing_layout=2131362341;
        public final static int id_mute_btn=2131362342;
        public final static int id_skip_text=2131362343;
        public final static int id_splash_image=2131362344;
        public final static int id_video_layout=2131362347;
        public final static int id_video_player=2131362348;
        public final static int id_video_progress=2131362349;
        public final static int image_unfold_fold=2131362365;
        public final static int imgIcon=2131362368;
        public final static int img_net_img=2131362381;
        public final static int info=2131362388;
        public final static int italic=2131362396;
        public final static int item_touch_helper_previous_elevation=2131362406;
        public final static int ivDelete =2131362407;
        public final static int iv_back =2131362411;
        public final static int iv_img =2131362430;
        public final static int iv_img1 =2131362431;
        public final static int iv_img2 =2131362432;
        public final static int iv_img3 =2131362433;
        public final static int iv_normal_refresh_footer_chrysanthemum=2131362440;
        public final static int iv_normal_refresh_header_arrow=2131362441;
        public final static int iv_normal_refresh_header_chrysanthemum=2131362442;
        public final static int iv_operation =2131362444;
        public final static int iv_play =2131362446;
        public final static int iv_share =2131362450;
        public final static int layout_splash_hint=2131362479;
        public final static int left=2131362483;
        public final static int line1=2131362488;
        public final static int line3=2131362490;
        public final static int ll_duration=2131362524;
        public final static int ll_media=2131362527;
        public final static int load_more_load_end_view =2131362552;
        public final static int load_more_load_fail_view =2131362553;
        public final static int load_more_loading_view =2131362554;
        /**
         * The same split applies here: ViewIds.loading is 2131362555 and StringIds.loading is
         * 2131755793, so a findViewById lookup needs this one and a text lookup needs the other.
         */
        public final static int loading=2131362555;
        public final static int loading_text=2131362558;
        public final static int main_picture=2131362575;
        public final static int media_actions=2131362580;
        public final static int message_text=2131362610;
        public final static int message_tile=2131362611;
        public final static int newsListView=2131362631;
        public final static int none=2131362646;
        public final static int normal=2131362647;
        public final static int notification_background=2131362649;
        public final static int notification_main_column=2131362650;
        public final static int notification_main_column_container=2131362651;
        public final static int ok_text=2131362654;
        public final static int pb_loading=2131362692;
        public final static int progressBar=2131362723;
        public final static int pv_pic=2131362743;
        public final static int reasonLayout =2131362745;
        public final static int recyclerView=2131362757;
        public final static int refresh_layout =2131362761;
        public final static int retry_view=2131362766;
        public final static int right=2131362768;
        public final static int right_icon=2131362769;
        public final static int right_side=2131362770;
        public final static int rlItemView=2131362771;
        public final static int rv_news=2131362799;
        public final static int scroll_view_app_details=2131362820;
        public final static int slidingTab=2131362882;
        public final static int small_banner_layout=2131362886;
        public final static int start=2131362916;
        public final static int state_view=2131362917;
        public final static int status_bar_latest_event_content=2131362918;
        public final static int stub_applet =2131362921;
        public final static int stub_red_rain_view=2131362922;
        public final static int stub_time_reward_applet_view=2131362923;
        public final static int tab_channel_layout=2131362947;

        public final static int tab_divider=2131362949;
        /**
         * tv_prompt, 2131363124, sits between tab_divider and text though its value is larger than
         * both; its placement has no effect on any lookup.
         */
        public final static int tv_prompt=2131363124;
        public final static int text=2131362964;
        public final static int text2=2131362966;
        public final static int text_developer_content=2131362973;
        public final static int text_error_reason=2131362974;

        public final static int text_summary_content=2131362978;
        public final static int text_unfold_fold=2131362979;
        public final static int time=2131362987;

        public final static int tip_view=2131362994;
        public final static int title=2131362998;
        public final static int title_layout =2131363002;
        public final static int title_status_bar_height=2131363006;
        public final static int top=2131363015;
        public final static int top_app_name=2131363017;
        public final static int tvChannel=2131363039;
        public final static int tvChannel_layout=2131363040;
        public final static int tvEdit=2131363042;
        public final static int tvTitle=2131363044;
        public final static int tv_author=2131363056;
        public final static int tv_bottom_right=2131363058;
        public final static int tv_comment_num = 2131363075;
        public final static int tv_indicator =2131363090;
        public final static int tv_load_end =2131363097;
        public final static int tv_more4 =2131363099;
        public final static int tv_normal_refresh=2131363104;
        public final static int tv_normal_refresh_footer_status=2131363105;
        public final static int tv_normal_refresh_header_status=2131363106;
        /**
         * tv_reason1 to tv_reason5 hold consecutive values, 2131363129 to 2131363133; each must
         * still be looked up through its own constant, since the numbering belongs to the current
         * table only.
         */
        public final static int tv_reason1 =2131363129;
        public final static int tv_reason2 =2131363130;
        public final static int tv_reason3 =2131363131;
        public final static int tv_reason4 =2131363132;
        public final static int tv_reason5 =2131363133;
        public final static int tv_remove =2131363135;
        public final static int tv_remove_img=2131363136;
        public final static int tv_save=2131363137;
        public final static int tv_tab_title=2131363154;
        public final static int tv_tag=2131363155;
        public final static int tv_time=2131363159;
        public final static int tv_title=2131363160;
        public final static int txtReason =2131363178;
        public final static int txtTitle =2131363179;
        public final static int unfold_fold_summary =2131363195;
        public final static int vp_content=2131363268;
        public final static int vp_pics =2131363270;
        public final static int wv_content =2131363304;

    }
    /**
     * Ids here go to Resources.getDrawable or ContextCompat.getDrawable, which can return a new
     * Drawable on each call; drawables loaded from the same id share constant state, so mutate
     * must be called before changing one if the others should keep their look.
     */
    public final static class DrawableIds {/*drawable*/

        public final static int bcad_back=2131230862;
        public final static int bcad_bg_round_gray=2131230863;
        public final static int bcad_bg_skip_gray=2131230864;
        public final static int bcad_cf_ic_arrows_more=2131230865;
        public final static int bcad_cf_ic_arrows_packup=2131230866;
        public final static int bcad_close=2131230867;
        public final static int bcad_common_btn_click = 2131230868;
        public final static int bcad_common_btn_shape=2131230869;
        public final static int bcad_dialog_background=2131230870;
        public final static int bcad_ic_entry=2131230871;
        public final static int bcad_ic_qs_mute_mode=2131230872;
        public final static int bcad_ic_qs_ring_mode=2131230873;
        public final static int bcad_logo=2131230874;
        public final static int bcad_notification_ic_download=2131230875;
        public final static int bcad_skip=2131230877;
        public final static int bcad_webview_icon_bad_net=2131230878;
        public final static int bcad_webview_icon_request_failed=2131230879;
        /**
         * The twelve bga_refresh_loading ids run from 2131230904 to 2131230915 without a gap, but
         * each is set on its own; code that lists them should name each constant rather than add
         * offsets to the first.
         */
        public final static int bga_refresh_loading01=2131230904;
        public final static int bga_refresh_loading02=2131230905;
        public final static int bga_refresh_loading03=2131230906;
        public final static int bga_refresh_loading04=2131230907;
        public final static int bga_refresh_loading05=2131230908;
        public final static int bga_refresh_loading06=2131230909;
        public final static int bga_refresh_loading07=2131230910;
        public final static int bga_refresh_loading08=2131230911;
        public final static int bga_refresh_loading09=2131230912;
        public final static int bga_refresh_loading10=2131230913;
        public final static int bga_refresh_loading11=2131230914;
        public final static int bga_refresh_loading12=2131230915;
        public final static int bms_common_selector_bg = 2131230916;
        public final static int bms_common_selector_night_bg = 2131230917;
        public final static int bms_img_net_error=2131230918;
        public final static int bms_img_net_error_night=2131230919;
        public final static int feed_add_channel=2131231192;
        public final static int feed_add_channels_close=2131231193;
        public final static int feed_add_channels_close_press=2131231194;
        public final static int feed_add_channels_close_small=2131231195;
        public final static int feed_add_channels_close_small_night=2131231196;
        public final static int feed_back_normal=2131231197;
        public final static int feed_back_pressed=2131231198;

        public final static int feed_bg_channel_shape=2131231199;
        public final static int feed_bg_channel_shape_selected = 2131231200;
        public final static int feed_bg_channel_shape_selected2 = 2131231201;
        public final static int feed_category_edit_close=2131231202;
        /**
         * feed_close_icon_dislike_night, 2131231204, is written before feed_close_icon_dislike,
         * 2131231203; lookups go by value, so the swapped order has no effect.
         */
        public final static int feed_close_icon_dislike_night=2131231204;
        public final static int feed_close_icon_dislike=2131231203;
        public final static int feed_con_icon=2131231205;
        public final static int feed_dislike_more_icon=2131231206;

        public final static int feed_fkxx_icon=2131231207;
        public final static int feed_fx_icon=2131231208;
        public final static int feed_gift_icon=2131231209;
        public final static int feed_ic_ad_lefttop=2131231210;
        public final static int feed_ic_default=2131231211;
        public final static int feed_icon_picture_group=2131231212;
        public final static int feed_icon_video_play = 2131231213;
        public final static int feed_pbnr_icon=2131231214;
        public final static int feed_play_normal=2131231215;
        public final static int feed_play_pressed=2131231216;
        public final static int feed_selector_back=2131231217;

        public final static int feed_selector_play_video=2131231218;
        public final static int feed_shape_ad_blue = 2131231219;
        public final static int feed_shape_ad_go=2131231220;
        public final static int feed_shape_ad_go2=2131231221;
        public final static int feed_shape_ad_go_default=2131231222;
        public final static int feed_shape_dislike_bg = 2131231223;
        public final static int feed_shape_progressbar_bg=2131231224;

        public final static int feed_shape_progressbar_mini=2131231225;
        public final static int feed_shape_rectangle_show_image=2131231226;
        public final static int feed_shape_rectangle_translucent=2131231227;

        public final static int feed_shape_stroke_blue=2131231228;
        public final static int feed_tab_loading=2131231229;
        public final static int github_bga_refresh_loding=2131231259;
        public final static int github_selector_bg=2131231260;
        public final static int notification_action_background=2131231669;
        public final static int notification_bg=2131231670;
        public final static int notification_bg_low=2131231671;
        public final static int notification_bg_low_normal=2131231672;
        public final static int notification_bg_low_pressed=2131231673;
        public final static int notification_bg_normal=2131231674;

        public final static int notification_bg_normal_pressed=2131231675;
        public final static int notification_icon_background=2131231678;
        public final static int notification_template_icon_bg=2131231682;

        public final static int notification_template_icon_low_bg=2131231683;
        public final static int notification_tile_bg=2131231684;
        public final static int notify_panel_notification_icon_bg=2131231688;
        public final static int refresh_head_arrow=2131231812;

    }
    /**
     * Ids here go to Resources.getDimension, getDimensionPixelSize or getDimensionPixelOffset,
     * which all return pixels scaled by the current display metrics; getDimensionPixelSize rounds
     * and gives at least 1 for a non-zero size, while getDimensionPixelOffset truncates.
     */
    public final static class DimenIds {/*dimen*/

        public final static int bcad_app_details_screenshot_max_height =2131165267;
        public final static int bcad_app_details_screenshot_padding =2131165268;
        public final static int bcad_app_details_screenshot_width =2131165269;
        public final static int bcad_category_type_height=2131165270;
        public final static int bcad_detail_app_icon_size=2131165271;
        public final static int bcad_details_content_margin_top=2131165272;
        public final static int bcad_details_margin_bottom=2131165273;
        public final static int bcad_details_margin_title=2131165274;
        public final static int bcad_details_progress_margin_left_right=2131165275;
        public final static int bcad_details_progress_margin_top_bottom =2131165276;
        public final static int bcad_details_recycle_margin_bottom=2131165277;
        public final static int bcad_details_recycle_margin_top=2131165278;
        public final static int bcad_details_sub_title_margin_top=2131165279;
        public final static int bcad_details_summary_text_size=2131165280;
        public final static int bcad_details_text_text_gap =2131165281;
        public final static int bcad_dividing_height=2131165282;
        public final static int bcad_layout_bottom_height=2131165283;
        public final static int bcad_layout_margin=2131165284;
        public final static int bcad_layout_top_height=2131165285;
        public final static int bcad_recycler_v_icon_margin_left =2131165286;
        public final static int bcad_summary_arrow_margin_right=2131165287;
        public final static int bcad_text_app_name=2131165288;
        public final static int bcad_text_category_type=2131165289;
        public final static int bcad_text_search=2131165290;
        public final static int bcad_title_icon_padding_left_right=2131165291;
        public final static int bcad_webview_error_left_right_padding=2131165292;
        public final static int bcad_webview_error_txt_size=2131165293;
        public final static int compat_button_inset_horizontal_material=2131165337;
        public final static int compat_button_inset_vertical_material =2131165338;
        public final static int compat_button_padding_horizontal_material=2131165339;
        public final static int compat_button_padding_vertical_material=2131165340;
        public final static int compat_control_corner_material =2131165341;
        /**
         * The number in a name such as dp_4 or dp_40 is part of the identifier only; the size
         * returned comes from the resource definition, converted to pixels for the device by the
         * lookup.
         */
        public final static int dp_4 = 2131165399;
        public final static int dp_40 = 2131165400;
        public final static int fastscroll_default_thickness=2131165405;
        public final static int fastscroll_margin=2131165406;
        public final static int fastscroll_minimum_range=2131165407;
        public final static int item_touch_helper_max_drag_scroll_per_frame=2131165461;
        public final static int item_touch_helper_swipe_escape_max_velocity=2131165462;
        public final static int item_touch_helper_swipe_escape_velocity=2131165463;
        public final static int notification_action_icon_size=2131165532;
        public final static int notification_action_text_size=2131165533;
        public final static int notification_big_circle_margin=2131165535;
        public final static int notification_content_margin_start = 2131165537;
        public final static int notification_large_icon_height=2131165539;
        public final static int notification_large_icon_width =2131165540;
        public final static int notification_main_column_padding_top=2131165541;
        public final static int notification_media_narrow_margin=2131165544;
        public final static int notification_right_icon_size=2131165551;
        public final static int notification_right_side_padding_top =2131165552;
        public final static int notification_small_icon_background_padding=2131165555;
        public final static int notification_small_icon_size_as_large =2131165556;
        public final static int notification_subtext_size=2131165557;
        public final static int notification_top_pad=2131165559;
        public final static int notification_top_pad_large_text =2131165560;
        /**
         * Like dp_4, the name sp_14 fixes nothing; sizes read through getDimension come back in
         * pixels, so passing the result to TextView.setTextSize(float), which takes scaled pixels,
         * would scale it a second time, while setTextSize(TypedValue.COMPLEX_UNIT_PX, size) keeps
         * it as read.
         */
        public final static int sp_14 =2131165652;
        public final static int webview_title_height=2131165751;
    }
    /**
     * Ids here go to Resources.getColor or ContextCompat.getColor, which return a packed ARGB int,
     * or to getColorStateList when the resource is a selector; for a selector getColor returns
     * only its default color.
     */
    public final static class ColorIds {/*color*/

        public final static int bcad_dialog_translucent_background=2131099694;
        public final static int bcad_dividing=2131099695;
        public final static int bcad_progress_downloaded=2131099696;
        public final static int bcad_progress_text_black=2131099697;
        public final static int bcad_progress_text_blue=2131099698;
        public final static int bcad_progress_text_white=2131099699;
        public final static int bcad_progress_un_download=2131099700;
        public final static int colorAccent=2131099735;
        public final static int colorPrimaryDark=2131099739;
        /**
         * The hex digits in names such as color_000000 are part of the identifier; the field holds
         * only an id, and the ARGB value a lookup returns comes from the resource definition, so
         * no compiler check ties a name to its color.
         */
        public final static int color_000000=2131099741;
        public final static int color_222222=2131099743;
        public final static int color_3091D8=2131099746;
        public final static int color_5a000000=2131099749;
        public final static int color_666666=2131099750;
        public final static int color_7f000000=2131099751;
        public final static int color_999999=2131099752;
        public final static int color_BDBDBD=2131099754;
        public final static int color_F96B6B=2131099755;
        public final static int color_de1d0c=2131099756;
        public final static int color_e8e8e8=2131099757;
        public final static int color_ff000000=2131099759;
        public final static int color_ff08080A=2131099760;
        public final static int color_ff14151A=2131099761;
        public final static int color_ff1C1F23=2131099762;
        public final static int color_ff202127=2131099763;
        public final static int color_ff292B36=2131099764;
        public final static int color_ff303437=2131099765;
        public final static int color_ff304A6B=2131099766;
        public final static int color_ff363A42=2131099767;
        public final static int color_ff363C46=2131099768;
        public final static int color_ff3697ff=2131099769;
        public final static int color_ff57616A=2131099770;
        public final static int color_ff6D6D6D=2131099771;
        public final static int color_ffeeeeee=2131099772;
        public final static int color_fff7f7f7=2131099773;
        public final static int color_fff7f8fa=2131099774;
        public final static int color_ffffffff=2131099775;
        public final static int notification_action_color_filter=2131100123;
        public final static int notification_icon_bg_color=2131100128;
        public final static int notification_material_background_media_default_color=2131100134;
        public final static int primary_text_default_material_dark=2131100153;
        public final static int ripple_material_light=2131100197;
        public final static int secondary_text_default_material_dark=2131100241;
        public final static int secondary_text_default_material_light=2131100242;
        /**
         * selector_grey and selector_grey_night are two separate ids; nothing in this class
         * chooses between them, so the choice of variant is made by whatever code reads them.
         */
        public final static int selector_grey=2131100246;
        public final static int selector_grey_night=2131100247;
        public final static int translucent=2131100343;
        public final static int white=2131100398;
    }
    /**
     * Ids here are single attributes. Most of them reappear inside StyleableIds arrays, where the
     * index constants give their slot; a lone attribute can also be resolved against the current
     * theme with Theme.resolveAttribute(id, TypedValue, true), which returns false when the theme
     * does not set it.
     */
    public final static class AttrIds {/*attr*/

        /**
         * 2130968629 is the id ColorStateListItem lists at slot 2, distinct from the attribute
         * read through its android_alpha slot.
         */
        public final static int alpha=2130968629;
        public final static int av_padding_top=2130968641;
        public final static int av_tabIconNormal=2130968642;
        public final static int av_tabIconSelected=2130968643;
        public final static int av_tabText=2130968644;
        public final static int av_tabTextSize=2130968645;
        public final static int av_textColorNormal=2130968646;
        public final static int av_textColorSelected=2130968647;
        public final static int bcad_completeColor=2130968656;
        public final static int bcad_downloadedColor=2130968657;
        public final static int bcad_normalColor=2130968658;
        public final static int bcad_pbRadius=2130968659;
        public final static int bcad_retryColor=2130968660;
        public final static int bcad_textColor=2130968661;
        public final static int bcad_textCoverColor=2130968662;
        public final static int bcad_unDownloadColor=2130968663;
        public final static int channel_del_img=2130968692;
        public final static int channel_divider=2130968693;
        public final static int channel_edit=2130968694;
        public final static int channel_stroke=2130968695;
        public final static int channel_text_bg=2130968696;
        public final static int channel_text_my_bg=2130968697;
        public final static int cornerRadius=2130968753;
        public final static int defaultHeight=2130968762;
        public final static int defaultWidth=2130968764;
        public final static int dividerColor=2130968774;
        public final static int dividerDrawable=2130968775;
        public final static int dividerMarginLeft=2130968779;
        public final static int dividerMarginRight=2130968780;
        public final static int dividerSize=2130968782;
        public final static int errorImg=2130968803;
        public final static int fastScrollEnabled=2130968821;
        public final static int fastScrollHorizontalThumbDrawable=2130968822;
        public final static int fastScrollHorizontalTrackDrawable=2130968823;
        public final static int fastScrollVerticalThumbDrawable=2130968824;
        public final static int fastScrollVerticalTrackDrawable=2130968825;
        public final static int followTextColor=2130968830;
        public final static int font=2130968831;
        public final static int fontProviderAuthority=2130968833;
        public final static int fontProviderCerts=2130968834;
        public final static int fontProviderFetchStrategy=2130968835;
        public final static int fontProviderFetchTimeout=2130968836;
        public final static int fontProviderPackage=2130968837;
        public final static int fontProviderQuery=2130968838;
        public final static int fontStyle=2130968839;
        public final static int fontWeight=2130968840;
        public final static int item_title=2130968882;
        public final static int keylines=2130968886;
        public final static int layoutManager=2130968888;
        public final static int layout_anchor=2130968890;
        public final static int layout_anchorGravity=2130968891;
        public final static int layout_behavior=2130968892;
        public final static int layout_dodgeInsetEdges=2130968936;
        public final static int layout_insetEdge=2130968948;
        public final static int layout_keyline=2130968949;
        public final static int loadingImg=2130968972;
        public final static int mv_backgroundColor=2130969003;
        public final static int mv_cornerRadius=2130969004;
        public final static int mv_isRadiusHalfHeight=2130969005;
        public final static int mv_isWidthHeightEqual=2130969006;
        public final static int mv_strokeColor=2130969007;
        public final static int mv_strokeWidth=2130969008;
        public final static int numColumns=2130969012;
        public final static int pzHeader=2130969060;
        public final static int pzMain=2130969061;
        public final static int reverseLayout=2130969074;
        public final static int rvOrientation=2130969077;
        public final static int spanCount=2130969099;
        public final static int stackFromEnd=2130969172;
        public final static int statusBarBackground=2130969177;
        public final static int strokeColor=2130969179;
        public final static int strokeWidth=2130969180;
        public final static int sub_item_first=2130969182;
        public final static int sub_tem_second=2130969183;
        public final static int text_confirm=2130969228;
        public final static int text_content=2130969229;
        public final static int text_title=2130969230;
        public final static int tipBackgroundColor=2130969242;
        public final static int tipText=2130969243;
        public final static int tipTextColor=2130969244;
        public final static int tipTextSize=2130969245;
        public final static int tl_bar_color=2130969258;
        public final static int tl_bar_stroke_color=2130969259;
        public final static int tl_bar_stroke_width=2130969260;
        /**
         * tl_divider_color, 2130969261, is listed by three arrays at different slots: 0 in
         * CommonTabLayout, 3 in SegmentTabLayout and 0 in SlidingTabLayout.
         */
        public final static int tl_divider_color=2130969261;
        public final static int tl_divider_padding=2130969262;
        public final static int tl_divider_width=2130969263;
        public final static int tl_iconGravity=2130969264;
        public final static int tl_iconHeight=2130969265;
        public final static int tl_iconMargin=2130969266;
        public final static int tl_iconVisible=2130969267;
        public final static int tl_iconWidth=2130969268;
        public final static int tl_indicator_anim_duration=2130969269;
        public final static int tl_indicator_anim_enable=2130969270;
        public final static int tl_indicator_bounce_enable=2130969271;
        public final static int tl_indicator_color=2130969272;
        public final static int tl_indicator_corner_radius=2130969273;
        public final static int tl_indicator_gravity=2130969274;
        public final static int tl_indicator_height=2130969275;
        public final static int tl_indicator_margin_bottom=2130969276;
        public final static int tl_indicator_margin_left=2130969277;
        public final static int tl_indicator_margin_right=2130969278;
        public final static int tl_indicator_margin_top=2130969279;
        public final static int tl_indicator_style=2130969280;
        public final static int tl_indicator_width=2130969281;
        /**
         * 2130969282 appears in SlidingTabLayout alone, at slot 13; neither CommonTabLayout nor
         * SegmentTabLayout lists it.
         */
        public final static int tl_indicator_width_equal_title=2130969282;
        public final static int tl_tab_padding=2130969283;
        public final static int tl_tab_space_equal=2130969284;
        public final static int tl_tab_width=2130969285;
        public final static int tl_textAllCaps=2130969286;
        public final static int tl_textBold=2130969287;
        public final static int tl_textSelectColor=2130969288;
        public final static int tl_textUnselectColor=2130969289;
        public final static int tl_textsize=2130969290;
        public final static int tl_underline_color=2130969291;
        public final static int tl_underline_gravity=2130969292;
        public final static int tl_underline_height=2130969293;

        /**
         * useStaggerLayout, 2130969309, is the last slot, index 7, of PowerfulRecyclerView.
         */
        public final static int useStaggerLayout=2130969309;
        public final static int view_bg=2130969311;
        public final static int view_divider=2130969312;
        public final static int web_load_progress=2130969314;
    }
    /**
     * Array resource ids go to Resources.getStringArray, getIntArray or obtainTypedArray depending
     * on how the array is declared; a TypedArray obtained this way must be recycled after use.
     */
    public final static class ArrayIds {/*array*/

        public final static int dislike_reason=2130903044;
    }

}
