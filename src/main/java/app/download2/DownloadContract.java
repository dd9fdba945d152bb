package app.download2;

import android.net.Uri;

/**
 * Names of the download provider (authority, uris, columns) and the status codes of its rows
 * (the AOSP DownloadProvider codes: 1xx running, 2xx done, 4xx/5xx failed).
 */
public class DownloadContract {

    public static final String AUTHORITY = "com.lornelio.browser.provider.download";

    public static class Downloads {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");
        public static final Uri ALL_DOWNLOADS_URI = Uri.parse("content://" + AUTHORITY + "/all_downloads");

        public static final String TABLE = "downloads";
        public static final String _ID = "_id";
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_MIME_TYPE = "mimetype";
        public static final String COLUMN_DATA = "_data";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_CONTROL = "control";
        public static final String COLUMN_VISIBILITY = "visibility";
        public static final String COLUMN_DELETED = "deleted";
        public static final String COLUMN_TOTAL_BYTES = "total_bytes";
        public static final String COLUMN_CURRENT_BYTES = "current_bytes";
        public static final String COLUMN_SPEED = "download_speed";
        public static final String COLUMN_LAST_MODIFICATION = "lastmod";
        public static final String COLUMN_FAILED_CONNECTIONS = "numfailed";
        public static final String COLUMN_ETAG = "etag";
        public static final String COLUMN_THREAD_ID = "download_thread_id";
        public static final String COLUMN_PARENT_ID = "download_parent_id";
        public static final String COLUMN_SEEK_BYTES = "seek_bytes";
        public static final String COLUMN_PRIORITY = "priority";
        public static final String COLUMN_RETRY_COUNT = "retry_count";
        public static final String COLUMN_NOTIFICATION_EXTRAS = "notificationextras";
        public static final String COLUMN_HEADERS = "headers";
        public static final String COLUMN_USER_AGENT = "useragent";
        public static final String COLUMN_REFERER = "referer";
        public static final String COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI = "is_visible_in_downloads_ui";
        public static final String COLUMN_ALLOWED_NETWORK_TYPES = "allowed_network_types";
        public static final String COLUMN_NETWORK_TYPE = "network_type";
        public static final String COLUMN_CUSTOM_TAG = "custom_tag";
        public static final String COLUMN_NOTIFICATION_PACKAGE = "notificationpackage";
        public static final String COLUMN_START_TIME = "start_time";

        public static final int CONTROL_RUN = 0;
        public static final int CONTROL_PAUSED = 1;

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_PENDING_PAUSED = 191;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_WAITING_TO_RETRY = 194;
        public static final int STATUS_WAITING_FOR_NETWORK = 195;
        public static final int STATUS_QUEUED_FOR_WIFI = 196;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_BAD_REQUEST = 400;
        public static final int STATUS_CANCELED = 490;
        public static final int STATUS_UNKNOWN_ERROR = 491;
        public static final int STATUS_FILE_ERROR = 492;
        public static final int STATUS_UNHANDLED_REDIRECT = 493;
        public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
        public static final int STATUS_HTTP_DATA_ERROR = 495;
        public static final int STATUS_TOO_MANY_REDIRECTS = 497;
        public static final int STATUS_INSUFFICIENT_SPACE_ERROR = 498;
        public static final int STATUS_FILE_MISSING = 499;

        public static boolean isStatusCompleted(int status) {
            return (status >= 200 && status < 300) || (status >= 400 && status < 600);
        }

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isPausedStatus(int status) {
            return status >= STATUS_PAUSED_BY_APP && status <= STATUS_QUEUED_FOR_WIFI;
        }

        public static boolean isErrorStatus(int status) {
            return status >= 400 && status < 600;
        }

        public static boolean isPendingStatus(int status) {
            return status == STATUS_PENDING || status == STATUS_RUNNING || status == STATUS_WAITING_TO_RETRY;
        }

        /** The android.app.DownloadManager status shown by the download list. */
        public static int toListStatus(int status, int control) {
            if (isStatusSuccess(status)) {
                return 8;
            }
            if (isErrorStatus(status)) {
                return 16;
            }
            if (control == CONTROL_PAUSED || isPausedStatus(status)) {
                return 4;
            }
            if (status == STATUS_RUNNING) {
                return 2;
            }
            return 1;
        }

        /** SQL form of {@link #toListStatus(int, int)}. */
        public static final String LIST_STATUS_SQL = "(CASE WHEN status >= 200 AND status < 300 THEN 8"
                + " WHEN status >= 400 THEN 16"
                + " WHEN control = 1 OR (status >= 193 AND status <= 196) THEN 4"
                + " WHEN status = 192 THEN 2 ELSE 1 END)";

        /** SQL form of the android.app.DownloadManager pause reason. */
        public static final String LIST_REASON_SQL = "(CASE status WHEN 194 THEN 1 WHEN 195 THEN 2"
                + " WHEN 196 THEN 3 ELSE 4 END)";
    }
}
