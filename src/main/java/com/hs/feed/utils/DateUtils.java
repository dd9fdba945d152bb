/*
 * Provides date helpers for the feed: parsing and printing "yyyy-MM-dd HH:mm:ss" strings,
 * comparing two dates by calendar year or day of year, turning a timestamp into a relative "time
 * ago" label from string resources, and formatting a number of seconds as a clock string. Each
 * formatter is created per call, and Calendar uses the default time zone. Parse and format
 * failures are printed and return null.
 */
package com.hs.feed.utils;

import android.content.Context;
import android.text.format.DateFormat;

import feedsdk.core.res.R;
import app.text.TextBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Durations are in milliseconds, so one day is 24 × 3,600,000.
     */
    public static final long ONE_DAY_MILLIONS = 86400000;
    public static final long ONE_HOUR_MILLIONS = 3600000;
    public static final long ONE_MINUTE_MILLIONS = 60000;
    public static final long THREE_DAY_MILLIONS = 259200000;

    /**
     * Calendar field 6 is DAY_OF_YEAR, so the year is ignored; 1 January compared with 31 December
     * of the previous non-leap year gives 1 − 365 = −364.
     */
    public static int calculateDayStatus(Date date, Date otherDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfYear = calendar.get(6);
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTime(otherDate);
        return dayOfYear - otherCalendar.get(6);
    }

    public static Date getDate(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The elapsed time is measured from now. Up to one minute, including future times that give a
     * negative gap, shows the "moment" label. Under an hour it shows whole minutes, under a day
     * whole hours, and under three days whole days; anything older shows yyyy-MM-dd. For example,
     * 5,400,000 ms gives 5,400,000 / 3,600,000 = 1 followed by the hour label.
     */
    public static String getShortTime(Context context, long millis) {
        Date date = new Date(millis);
        long time = new Date().getTime() - date.getTime();
        return time <= 60000 ? context.getString(R.string.feed_moment) : time < ONE_HOUR_MILLIONS ? (time / 60000) + context.getString(R.string.feed_minitue_ago) : time < 86400000 ? (time / ONE_HOUR_MILLIONS) + context.getString(R.string.feed_hour_ago) : time < THREE_DAY_MILLIONS ? (time / 86400000) + context.getString(R.string.feed_yeasterday) : DateFormat.format("yyyy-MM-dd", date).toString();
    }

    public static boolean isSameYear(Date date, Date otherDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar field 1 is YEAR.
        int year = calendar.get(1);
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTime(otherDate);
        return year == otherCalendar.get(1);
    }

    /**
     * For example, 125 gives "02:05", and 3725 gives 62 minutes, then 1 hour and 2 minutes, with
     * 3725 − 3600 − 120 = 5 seconds, so "01:02:05". Zero or negative input gives "00:00", and
     * 360,000 seconds or more is clamped to "99:59:59".
     */
    public static String secToTime(int seconds) {
        int minutes = seconds / 60;
        if (seconds <= 0) {
            return "00:00";
        }
        if (minutes < 60) {
            return unitFormat(minutes) + ":" + unitFormat(seconds % 60);
        }
        int hours = minutes / 60;
        if (hours > 99) {
            return "99:59:59";
        }
        minutes %= 60;
        return unitFormat(hours) + ":" + unitFormat(minutes) + ":" + unitFormat((seconds - (hours * 3600)) - (minutes * 60));
    }

    public static String toDateStr(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pads 0 to 9 with a leading zero; values of 10 or more and negative values are printed as
     * they are.
     */
    public static String unitFormat(int value) {
        return (value < 0 || value >= 10) ? TextBuilder.concat("", value) : TextBuilder.concat("0", value);
    }
}
