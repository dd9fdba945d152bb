/*
 * Millisecond interval checks, plus a daily clock-window test built on android.text.format.Time in
 * the default time zone.
 */
package app.async;

import android.text.format.Time;

public class TimeUtils {
	/**
	 * 3 × 60 × 60 × 1000 and 24 × 60 × 60 × 1000 milliseconds.
	 */
	public static final long THREE_HOURS_MILLIS = 10800000L;
	public static final long ONE_DAY_MILLIS = 86400000L;

	/**
	 * The comparison is strict and order-sensitive: with time1 = 0 and time2 = 86400000, the
	 * one-day check is false, and one millisecond later it is true; a time2 earlier than time1
	 * always gives false.
	 */
	public static boolean isDiffOver(long time1, long time2, long timeDiff) {
		if (time2 - time1 > timeDiff)
			return true;
		return false;
	}

	public static boolean isDiffOverOneDay(long time1, long time2) {
		return isDiffOver(time1, time2, ONE_DAY_MILLIS);
	}

	public static boolean isDiffOverThreeHours(long time1, long time2) {
		return isDiffOver(time1, time2, THREE_HOURS_MILLIS);
	}

	/**
	 * Start and end take today's date and the current second; when start is not before end, the
	 * window is treated as crossing midnight.
	 */
	public static boolean isNowInWindow(int startHour, int startMin, int endHour, int endMin) {
		boolean beyondYesterday = false;
		long currentTimeMillis = System.currentTimeMillis();
		Time tempTime = new Time();
		tempTime.set(currentTimeMillis);

		Time startTime = new Time();
		startTime.set(currentTimeMillis);
		startTime.hour = startHour;
		startTime.minute = startMin;

		Time endTime = new Time();
		endTime.set(currentTimeMillis);
		endTime.hour = endHour;
		endTime.minute = endMin;

		if (startTime.before(endTime)) {
			if (tempTime.before(startTime)) {
				return false;
			}
			if (tempTime.after(endTime)) {
				return false;
			}
			return true;
		} else {
			// For 22:00–06:00: at 05:00, now lies between yesterday 22:00 and today 06:00; at
			// 23:30, it is past today's 22:00 (tomorrOW, rebuilt as yesterday plus a day); at
			// 12:00, neither holds.
			Time yestodayStart = new Time();
			yestodayStart.set(startTime.toMillis(true) - ONE_DAY_MILLIS);
			if (!tempTime.before(yestodayStart) && !tempTime.after(endTime)) {
				beyondYesterday = true;
			}
			//跨天了
			Time tomorrOW = new Time();
			tomorrOW.set(yestodayStart.toMillis(true) + ONE_DAY_MILLIS);
			if (!tempTime.before(tomorrOW)) {
				return true;
			}else {
				return beyondYesterday;
			}

		}
	}
}
