package com.lornelio.browser.feedback;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers of the feedback API.
 */
public class FeedbackHeaderHelper {

    private FeedbackHeaderHelper() {
    }

    public static Map<String, String> getUpdateApiHeaderHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return headers;
    }
}
