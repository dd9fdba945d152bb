/*
 * Static date helpers for day arithmetic on epoch milliseconds and for formatting instants as
 * strings. Everything uses the device's default time zone, except formatNowCompact, which shifts
 * the clock to UTC first.
 */
package app.account;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelper extends DateUtils {
    public static final long ONE_DAY_MILLIS = 24 * 3600 * 1000;


    public static long daysBetween(long startDate, long endDate) {
        // Both ends are snapped to local midnight first, so two times on the same day give 0. The
        // result is positive when startDate falls on the later day.
        return (startOfDay(startDate) - startOfDay(endDate)) / ONE_DAY_MILLIS;
    }

    public static long startOfDay(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Zeroes hours, minutes and seconds but keeps the date; milliseconds are cleared
        // separately because this set call leaves them unchanged.
        cal.set(year, month, day, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static String formatTimestamp(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss.SSS");
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    public static String today() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return sdf.format(date);
    }

    public static String formatDate(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    public static String formatNowCompact() {
        Calendar now = Calendar.getInstance(Locale.getDefault());
        int timeZoneOffset = now.get(Calendar.ZONE_OFFSET);
        int dstOffset = now.get(Calendar.DST_OFFSET);
        // Subtracting the zone and daylight offsets turns the local wall clock into UTC before
        // formatting.
        now.add(Calendar.MILLISECOND, -(timeZoneOffset + dstOffset));
        String strResult = DateFormat.format("yyyyMMddkkmm", now).toString();
        // Drops the last minute digit, so the 12-character result becomes 11 and minutes keep only
        // their tens digit.
        return strResult.substring(0, strResult.length() - 1);
    }
}
