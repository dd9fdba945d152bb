package app.download;

/**
 * A background download (ad files, reward videos, feed apps) run by DownloadThread. Status codes as in AOSP:
 * 190 pending, 192 running, 193 paused, 195 waiting for network, 200 done, 4xx/5xx and 49x failed.
 */
public class DownloadInfo {
    public String id;
    public String url;
    /** where the file goes */
    public String filePath;
    /** same as filePath (older name) */
    public String path;
    /** the file while it is written, when it differs from the final name */
    public String tempPath;
    public String md5;
    /** key of the callback registered for this download */
    public String tag;
    public String extra;
    public String name;
    public boolean autoInstall;
    public boolean wifiOnly;
    public boolean requiresNetwork = true;
    public int status = 190;
    public int errorCode;
    public String errorMessage;
    public String message;
    public String reason;
    public String detail;
    public int progress;
    public int speed;
    public long totalBytes;
    public long currentBytes;
    public int retryCount;

    public DownloadInfo() {
    }

    public DownloadInfo(String id, String url, String filePath) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.path = filePath;
        this.tempPath = filePath;
    }

    public static boolean isFinalStatus(int status) {
        return isSuccess(status) || (status >= 400 && status < 600);
    }

    public static boolean isHttpError(int status) {
        return status >= 400 && status < 600;
    }

    public static boolean isSuccess(int status) {
        return status >= 200 && status < 300;
    }

    public static boolean isSuccessCode(int code) {
        return isSuccess(code);
    }

    @Override
    public String toString() {
        return "DownloadInfo{id=" + id + ", url=" + url + ", filePath=" + filePath + ", status=" + status
                + ", bytes=" + currentBytes + "/" + totalBytes + ", progress=" + progress + ", retry=" + retryCount + "}";
    }
}
