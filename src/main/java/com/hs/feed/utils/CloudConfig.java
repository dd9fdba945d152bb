/*
 * Holds process-wide static display and feature switches for the feed list and detail pages. They
 * are filled either from values saved in FeedConfig through loadLocalCloudConfig or from values
 * the caller supplies through updateCloudConfig, and both paths log the result. Title spacing,
 * size and colour pass through check methods that reject out-of-range or unparsable input, so a
 * rejected value leaves the previous setting in place. The other fields are assigned directly
 * without checks.
 */
package com.hs.feed.utils;

import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;

import android.graphics.Color;

import feed.sdk.base.common.util.StringUtils;
import app.text.TextBuilder;
import app.events.FeedConfig;

public class CloudConfig {
    /**
     * These defaults are the fallbacks used when FeedConfig has no saved qjd values.
     */
    public static int DEFAULT_QJD_FREQUENCY = 2;
    public static int DEFAULT_QJD_INS_POS = 5;
    public static int ERROR_COLOR = -1;
    public static int ERROR_LINE_SPACING = -1;
    public static int ERROR_TITLE_SIZE = -1;
    public static boolean check_in_tip = false;

    public static boolean cornucopia_switch = false;
    public static boolean detail_gold_num_switch = false;
    public static boolean detail_pendant_switch = false;
    public static boolean hong_bao_yu = false;
    public static boolean list_red_pkg_switch = false;
    public static boolean qjd_switch = false;

    /**
     * Starts at -1, the same value as ERROR_LINE_SPACING, and changes only through
     * checkTextLineSpacing.
     */
    @IntRange(from = 0L, to = 25L)
    public static int listTitleLineSpacing = -1;
    /**
     * Starts at -1, the same value as ERROR_COLOR, and changes only when checkTextColor parses a
     * colour successfully.
     */
    @ColorInt
    public static int listTitleColor = -1;
    /**
     * Starts at -1, the same value as ERROR_TITLE_SIZE, and changes only through checkTextSize.
     */
    @IntRange(from = 10L, to = 30L)
    public static int listTitleSize = -1;
    public static int qjd_frequency = 2;
    public static int qjd_ins_pos = 5;

    /**
     * An empty string is skipped, and a string Color.parseColor rejects raises an exception that
     * is caught and printed, so the old colour stays; "#FF0000", for example, parses and is
     * stored.
     */
    public static void checkTextColor(String str) {
        try {
            if (!StringUtils.isEmpty(str)) {
                listTitleColor = Color.parseColor(str);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Accepts 0 to 25 inclusive; a value of 30, for example, is ignored and the current spacing is
     * kept.
     */
    public static void checkTextLineSpacing(int spacing) {
        if (spacing >= 0 && spacing <= 25) {
            listTitleLineSpacing = spacing;
        }
    }

    /**
     * Accepts 10 to 30 inclusive; 8 or 31 leave the size unchanged.
     */
    public static void checkTextSize(int size) {
        if (size >= 10 && size <= 30) {
            listTitleSize = size;
        }
    }

    public static void loadLocalCloudConfig() {
        // The default of 0 is in range, so a missing key sets the spacing to 0.
        checkTextLineSpacing(FeedConfig.getInt("title_line_spacing", 0));
        // The default of 0 is below 10, so a missing key leaves the size as it was.
        checkTextSize(FeedConfig.getInt("title_size", 0));
        // The empty default is skipped by checkTextColor, so no colour is stored when none was
        // saved.
        checkTextColor(FeedConfig.getString("title_color", ""));
        qjd_frequency = FeedConfig.getInt("qjd_frequency", DEFAULT_QJD_FREQUENCY);
        qjd_ins_pos = FeedConfig.getInt("qjd_ins_pos", DEFAULT_QJD_INS_POS);
        qjd_switch = FeedConfig.getBoolean("cornucopia_switch", true);
        cornucopia_switch = FeedConfig.getBoolean("cornucopia_switch", false);
        list_red_pkg_switch = FeedConfig.getBoolean("cc_list_red_pkg_switch", true);
        detail_pendant_switch = FeedConfig.getBoolean("cc_detail_pendant_switch", true);
        detail_gold_num_switch = FeedConfig.getBoolean("cc_detail_gold_num_switch", true);
        hong_bao_yu = FeedConfig.getBoolean("cc_hong_bao_yu_switch", true);
        check_in_tip = FeedConfig.getBoolean("cc_check_in_tip_switch", true);
        SLog.i("loadLocalCloudConfig updateCloudConfig", TextBuilder.startWith(" qjd_frequency:").append(qjd_frequency).append(" qjd_ins_pos:").append(qjd_ins_pos).append(" qjd_switch:").append(qjd_switch).append(" cornucopia_switch:").append(cornucopia_switch).append(" list_red_pkg_switch:").append(list_red_pkg_switch).append(" detail_pendant_switch:").append(detail_pendant_switch).append(" detail_gold_num_switch:").append(detail_gold_num_switch).append(" hong_bao_yu:").append(hong_bao_yu).append(" check_in_tip:").append(check_in_tip).toString());
    }

    /**
     * The parameters shadow the static fields, which is why they are assigned through the class
     * name. This method only updates memory and logs; nothing here writes the values back to
     * FeedConfig.
     */
    public static void updateCloudConfig(int lineSpacing, String titleColor, int titleSize, int qjd_frequency, int qjd_ins_pos, boolean qjd_switch, boolean cornucopia_switch, boolean list_red_pkg_switch, boolean detail_pendant_switch, boolean detail_gold_num_switch, boolean hong_bao_yu, boolean check_in_tip) {
        // Title values go through the same range and parse checks as the local load, so bad input
        // keeps the previous setting.
        checkTextLineSpacing(lineSpacing);
        checkTextColor(titleColor);
        checkTextSize(titleSize);
        CloudConfig.qjd_frequency = qjd_frequency;
        CloudConfig.qjd_ins_pos = qjd_ins_pos;
        CloudConfig.qjd_switch = qjd_switch;
        CloudConfig.cornucopia_switch = cornucopia_switch;
        CloudConfig.list_red_pkg_switch = list_red_pkg_switch;
        CloudConfig.detail_pendant_switch = detail_pendant_switch;
        CloudConfig.detail_gold_num_switch = detail_gold_num_switch;
        CloudConfig.hong_bao_yu = hong_bao_yu;
        CloudConfig.check_in_tip = check_in_tip;
        SLog.i("CloudConfig updateCloudConfig", TextBuilder.startWithPairs(" qjd_frequency:", qjd_frequency, " qjd_ins_pos:", qjd_ins_pos, " qjd_switch:").append(qjd_switch).append(" cornucopia_switch:").append(cornucopia_switch).append(" list_red_pkg_switch:").append(list_red_pkg_switch).append(" detail_pendant_switch:").append(detail_pendant_switch).append(" detail_gold_num_switch:").append(detail_gold_num_switch).append(" hong_bao_yu:").append(hong_bao_yu).append(" check_in_tip:").append(check_in_tip).toString());
    }
}
