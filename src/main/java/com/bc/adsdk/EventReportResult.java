package com.bc.adsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of reporting an event to its tracking url(s).
 */
public class EventReportResult {
    public String host;
    public boolean success;
    public String code;
    public String message;
    public String detail;
    public final List<EventReportResult> results = new ArrayList<>();

    public boolean isSuccess() {
        if (!results.isEmpty()) {
            for (EventReportResult r : results) {
                if (!r.isSuccess()) {
                    return false;
                }
            }
            return true;
        }
        return success;
    }

    public static class Builder2 {
        private final EventReportResult result = new EventReportResult();

        public Builder2 setHost(String host) {
            result.host = host;
            return this;
        }

        public Builder2 setSuccess(boolean success) {
            result.success = success;
            return this;
        }

        public Builder2 setCode(String code) {
            result.code = code;
            return this;
        }

        public Builder2 setMessage(String message) {
            result.message = message;
            return this;
        }

        public Builder2 setDetail(String detail) {
            result.detail = detail;
            return this;
        }

        public Builder2 add(EventReportResult child) {
            if (child != null) {
                result.results.add(child);
            }
            return this;
        }

        public EventReportResult build() {
            return result;
        }
    }
}
