/*
 * Sends event-report URLs with HTTP GET and turns each outcome into an EventReportResult. A URL
 * that fails is retried once, and the results for all URLs are collected into one combined result.
 */
package com.bc.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bc.adsdk.EventReportResult;

import java.util.List;

public class ReportUtils {

    private static final String TAG = "ReportUtils";

    /**
     * The result starts with the URL's host and success set to false. A 2xx response sets success
     * to true, and a non-2xx response copies its message and code. A thrown exception sets code
     * "-1", and a null response leaves only the host and false.
     */
    public static EventReportResult reportEvent(Context context, String url) {
        EventReportResult.Builder2 builder = new EventReportResult.Builder2();
        builder.setHost(Uri.parse(url).getHost());
        builder.setSuccess(false);
        try {
            ResponseInfo response = HttpUtils.httpGet(context, url);
            if (null != response) {
                if (response.isSuccess()) {
                    LogUtils.logWarning(TAG, url + " event report requestTrackUrl succeed");
                    builder.setSuccess(true);
                } else {
                    LogUtils.logWarning(TAG, "Event report requestTrackUrl failed");
                    builder.setMessage(response.getMessage()).setCode(String.valueOf(response.getCode()));
                }
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "report event failed " + e.toString());
            builder.setCode("-1").setMessage("no net").setDetail(e.toString());
            e.printStackTrace();
        }

        return builder.build();
    }

    /**
     * A null list returns null rather than an empty result. Empty URLs are skipped, and each
     * remaining URL gets at most two attempts; only the last attempt's result is added.
     */
    public static EventReportResult reportEvents(Context context, List<String> urls) {
        if (null == urls) {
            return null;
        }

        EventReportResult.Builder2 builder = new EventReportResult.Builder2();
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            EventReportResult result = reportEvent(context, url);
            if (!result.isSuccess()) {
                result = reportEvent(context, url);
            }
            builder.add(result);
        }
        return builder.build();
    }
}
