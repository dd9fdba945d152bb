package app.download2;

/**
 * Holder under which the download code also reaches its logger and known file types.
 */
public class FileUtils {

    public static class BrowserLogger extends app.download2.BrowserLogger {
    }

    public static class KnownMimeTypes extends app.download2.KnownMimeTypes {
    }
}
