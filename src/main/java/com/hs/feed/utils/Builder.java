/*
 * Chooses the feed's API base address from test-environment flags and reads debug switches from
 * Android system properties. Each environment flag is true if either a stored FeedConfig boolean
 * or a system property is set, and the setters write only the FeedConfig side. The two URL getters
 * check test mode first, then T1 before T2, and fall back to the plain staging host. The string
 * helpers support the property parsing, which turns any failure into the caller's default.
 */
package com.hs.feed.utils;

import app.events.FeedConfig;

import com.bc.datalayer.api.Urls;

import java.lang.reflect.Method;

public class Builder {
    /**
     * True for null or zero-length input, so a missing property and an empty one are treated
     * alike.
     */
    public static boolean empty(String value) {
        return value == null || value.length() <= 0;
    }

    /**
     * Two nulls count as equal, and exactly one null counts as unequal, so callers need no null
     * checks of their own.
     */
    public static boolean equalsIgnoreCase(String first, String second) {
        if (first == null && second == null) {
            return true;
        } else {
            return first != null && second != null ? first.equalsIgnoreCase(second) : false;
        }
    }

    /**
     * T1 wins over T2 when both are on, and the plain staging host is used only when test mode is
     * on and neither flag is set; each result is passed through Urls.redirect.
     */
    public static String[] getApiUrl() {
        if (isTestMode()) {
            if (isT1Env()) {
                return new String[]{Urls.redirect("http://t1.staging.example")};
            } else {
                return isT2Env() ? new String[]{Urls.redirect("http://t2.staging.example")} : new String[]{Urls.redirect("http://t.staging.example")};
            }
        } else {
            return new String[]{Urls.redirect("http://api.example")};
        }
    }

    /**
     * Follows the same branch order as getApiUrl and returns the same address for each flag
     * combination.
     */
    public static String[] getDotUrl() {
        if (isTestMode()) {
            if (isT1Env()) {
                return new String[]{Urls.redirect("http://t1.staging.example")};
            } else {
                return isT2Env() ? new String[]{Urls.redirect("http://t2.staging.example")} : new String[]{Urls.redirect("http://t.staging.example")};
            }
        } else {
            return new String[]{Urls.redirect("http://api.example")};
        }
    }

    public static boolean isAbroad() {
        return true;
    }

    public static boolean isLogEnabled() {
        return readPropertyAsBoolean("debug.bcfeed.log.enabled", false);
    }

    public static boolean isT1Env() {
        return FeedConfig.getBoolean("isT1Env", false) || readPropertyAsBoolean("debug.bcfeed.test.t1.enabled", false);
    }

    public static boolean isT2Env() {
        return FeedConfig.getBoolean("isT2Env", false) || readPropertyAsBoolean("debug.bcfeed.test.t2.enabled", false);
    }

    public static boolean isTEnv() {
        return FeedConfig.getBoolean("isTEnv", false) || readPropertyAsBoolean("debug.bcfeed.test.t.enabled", false);
    }

    public static boolean isTestMode() {
        return readPropertyAsBoolean("debug.bcfeed.test.enabled", false) || FeedConfig.getBoolean("isTest", false);
    }

    /**
     * Returns whatever SystemProperties.get gives for the key; any reflective or runtime failure
     * yields defaultValue instead.
     */
    public static String readProperty(String key, String defaultValue) {
        try {
            // SystemProperties is a hidden API, so it is reached through reflection
            Method getMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[]{String.class});
            getMethod.setAccessible(true);
            key = (String)getMethod.invoke((Object)null, new Object[]{key});
            return key;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Only the value "1" gives true; any other non-empty value, such as "true", gives false, while
     * an empty or unreadable property keeps the fallback.
     */
    public static boolean readPropertyAsBoolean(String key, boolean fallback) {
        try {
            key = readProperty(key, "");
            if (empty(key)) {
                return fallback;
            } else {
                fallback = equalsIgnoreCase(key, "1");
                return fallback;
            }
        } catch (Throwable e) {
            return fallback;
        }
    }

    public static void setT1Env(boolean enabled) {
        FeedConfig.putBoolean("isT1Env", enabled);
    }

    public static void setT2Env(boolean enabled) {
        FeedConfig.putBoolean("isT2Env", enabled);
    }

    public static void setTEnv(boolean enabled) {
        FeedConfig.putBoolean("isTEnv", enabled);
    }

    public static void setTestMode(boolean enabled) {
        FeedConfig.putBoolean("isTest", enabled);
    }
}
