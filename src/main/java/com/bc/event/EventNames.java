/*
 * Maps numeric event codes to readable names for logging. It fills a shared SparseArray on first
 * use and falls back to a generated label for codes it does not know.
 */
package com.bc.event;

import android.text.TextUtils;
import android.util.SparseArray;

public final class EventNames {

    public static final SparseArray<String> EVENT_NAMES = new SparseArray<>();

    public static String getEventName(int evnetCode){
        // The table is filled lazily: an empty array means no lookup has happened yet, and every
        // later call finds it populated and skips the puts. Some keys are put out of numeric order
        // (40 before 34, 53 before 41), which does no harm because SparseArray keeps its keys
        // sorted.
        if(EVENT_NAMES.size() == 0){
            EVENT_NAMES.put(-1, "EVENT_VIEW_FAIL");
            EVENT_NAMES.put(0, "EVENT_VIEW_SUCCESS");
            EVENT_NAMES.put(1, "EVENT_CLICK");
            EVENT_NAMES.put(2, "EVENT_CLOSE");
            EVENT_NAMES.put(3, "EVENT_REQUEST_AD_SUCCESS");
            EVENT_NAMES.put(4, "EVENT_REQUEST_AD_FAIL");
            EVENT_NAMES.put(10, "EVENT_APP_START_DOWNLOAD");
            EVENT_NAMES.put(11, "EVENT_APP_DOWNLOAD_PROGRESS");
            EVENT_NAMES.put(12, "EVENT_APP_DOWNLOAD_COMPLETE");
            EVENT_NAMES.put(13, "EVENT_APP_DOWNLOAD_FAILED");
            EVENT_NAMES.put(14, "EVENT_APP_DOWNLOAD_CANCELED");
            EVENT_NAMES.put(15, "EVENT_APP_START_INSTALL");
            EVENT_NAMES.put(16, "EVENT_APP_INSTALL");
            EVENT_NAMES.put(17, "EVENT_APP_INSTALL_FAILED");
            EVENT_NAMES.put(18, "EVENT_APP_ACTIVE");
            EVENT_NAMES.put(19, "EVENT_APP_OPEN");
            EVENT_NAMES.put(28, "EVENT_APP_DEEPLINK_OPEN_SUCCESS");
            EVENT_NAMES.put(29, "EVENT_OPEN_DETAIL");
            EVENT_NAMES.put(32, "EVENT_WEBVIEW_DOWNLOAD");
            EVENT_NAMES.put(40, "EVENT_START_NEW_PAGE");
            EVENT_NAMES.put(34, "EVENT_WEBVIEW_STAY_ENOUGH");
            EVENT_NAMES.put(37, "EVENT_START_NEW_PAGE_DEEPLINK");
            EVENT_NAMES.put(53, "EVENT_REQUEST_FEED_FLOW");
            EVENT_NAMES.put(41, "EVENT_VIDEO_START");
            EVENT_NAMES.put(42, "EVENT_VIDEO_FIRST_QUARTITLE");
            EVENT_NAMES.put(43, "EVENT_VIDEO_MID_POINT");
            EVENT_NAMES.put(44, "EVENT_VIDEO_THIRD_QUARTITLE");
            EVENT_NAMES.put(45, "EVENT_VIDEO_END");
            EVENT_NAMES.put(46, "EVENT_VIDEO_MUTE");
            EVENT_NAMES.put(47, "EVENT_VIDEO_SKIP");
            EVENT_NAMES.put(48, "EVENT_VIDEO_CLOSE");
            EVENT_NAMES.put(49, "EVENT_VIDEO_RESUME");
            EVENT_NAMES.put(50, "EVENT_VIDEO_RESTART");
            EVENT_NAMES.put(51, "EVENT_VIDEO_READY");
            EVENT_NAMES.put(52, "EVENT_VIDEO_PAUSE");
        }
        // A code with no entry yields null, which TextUtils.isEmpty treats as empty. For example,
        // getEventName(5) returns "unknown_event 5", while getEventName(53) returns
        // "EVENT_REQUEST_FEED_FLOW".
        String name = EVENT_NAMES.get(evnetCode);
        return TextUtils.isEmpty(name) ? "unknown_event " + evnetCode : name;
    }
}
