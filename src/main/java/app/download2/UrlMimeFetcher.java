package app.download2;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server (HEAD) for the type of a download that came without one, then queues the request.
 */
public class UrlMimeFetcher extends Thread {
    public final Context context;
    public final DownloadFileHelper.DownloadRequest request;
    public final String url;
    public final String cookie;
    public final String userAgent;

    public UrlMimeFetcher(Context context, DownloadFileHelper.DownloadRequest request, String url,
                          String cookie, String userAgent) {
        super("UrlMimeFetcher");
        this.context = context;
        this.request = request;
        this.url = url;
        this.cookie = cookie;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {
        String mimeType = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (!TextUtils.isEmpty(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (conn.getResponseCode() == 200) {
                String type = conn.getContentType();
                if (type != null) {
                    int semi = type.indexOf(';');
                    mimeType = (semi >= 0 ? type.substring(0, semi) : type).trim();
                }
                String disposition = conn.getHeaderField("Content-Disposition");
                if (!TextUtils.isEmpty(disposition) && request.destinationDir != null) {
                    String name = URLUtil.guessFileName(url, disposition, mimeType);
                    request.setDestination(request.destinationDir, name);
                    request.prepare();
                }
            }
        } catch (Exception e) {
            BrowserLogger.log("UrlMimeFetcher", "#run : " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (mimeType == null || "text/plain".equals(mimeType) || "application/octet-stream".equals(mimeType)) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            String guessed = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (guessed != null) {
                mimeType = guessed;
            }
        }
        request.setMimeType(mimeType);
        DownloadFileHelper.INSTANCE.execute(request);
    }
}
