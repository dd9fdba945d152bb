package app.download2.state;

/**
 * States of a download as the list reports them (android.app.DownloadManager codes).
 */
public class DownloadStateUtil {
    public static final int PENDING = 1;
    public static final int RUNNING = 2;
    public static final int PAUSED = 4;
    public static final int SUCCESSFUL = 8;
    public static final int FAILED = 16;

    public static boolean isFinished(int state) {
        return state == SUCCESSFUL || state == FAILED;
    }

    public static boolean isSuccessful(int state) {
        return state == SUCCESSFUL;
    }
}
