/*
 * Turns a browser download event into either an external-app launch, a media choice dialog or a
 * queued file download, and also opens finished files. onDownloadStart picks between these paths;
 * storage-ready requests go through showDownloadConfirm and doDownload to the startDownload
 * overloads. Every startDownload overload funnels into one of two long variants, which check
 * storage, escape the URL, reserve space, set the destination, headers and flags, then hand the
 * request to a background thread. The shared singleton keeps one reusable confirm dialog in the
 * dialog field, which clearDialog and dismissDialog manage, plus a download type and notify id
 * that dialog listeners read and write through the static accessors.
 */
package app.browser.menu;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;
import com.lornelio.browser.download.DownloadNotification;
import com.lornelio.browser.download.FileExtensionType;
import com.lornelio.browser.download.ui.DownloadParam;

import app.resources4.AppComponents;
import app.async.DownloadCallback;
import app.async.PrefsUtils;
import app.async.ToastManager;
import app.async.UrlUtils;
import app.download2.DownloadFileHelper;
import app.download2.DownloadFileHelper.DownloadRequest;
import app.download2.DownloadHeaderProvider;
import app.browser.download.DownloadRecorder;
import app.download2.DownloadUrl;
import app.download2.UrlMimeFetcher;
import app.download2.BrowserLogger;
import app.download2.KnownMimeTypes;
import app.browser.encoding.Base64Encoder;
import app.filebrowser.ImageUtils;
import app.browser.util.BrowserUtils;
import app.browser.popup.CustomDialog;
import browser.settings.BrowserSettings;
import app.browser.core.theme.ThemeManager;
import app.base.lib.core.util.Logger;

import java.io.File;
import java.net.URLDecoder;

/**
 * One process-wide instance is created eagerly in INSTANCE; callers reach it through getInstance,
 * so the dialog and the other fields are shared by every caller.
 */
public class DownloadController {
    /**
     * Returned by getIntent.
     */
    public Intent intent = null;
    // http(s) URL on a raw IPv4 host whose path starts with /youku/
    public String YOUKU_URL_PATTERN = "^htt(?:p|ps)://(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)/youku/.*";
    /**
     * Reusable confirm dialog built by showDownloadConfirm; it stays set after dismissDialog and
     * is dropped only by clearDialog or when its host context no longer matches.
     */
    public CustomDialog dialog = null;
    /**
     * Cleared each time showDownloadConfirm fills the dialog.
     */
    public boolean hasPendingDialog = false;
    public int downloadType;
    public int notifyId;
    public static DownloadController INSTANCE = new DownloadController();
    public static final String TAG = "DownloadController";
    /**
     * Gates the extra step logs in the 16-argument startDownload.
     */
    public static final boolean DEBUG = true;

    // accessors used by the dialog listeners
    public static CustomDialog getDialog(DownloadController controller) {
        return controller.dialog;
    }

    public static int getDownloadType(DownloadController controller) {
        return controller.downloadType;
    }

    public static void setDownloadType(DownloadController controller, int downloadType) {
        controller.downloadType = downloadType;
    }

    public static int getNotifyId(DownloadController controller) {
        return controller.notifyId;
    }

    public static void setNotifyId(DownloadController controller, int notifyId) {
        controller.notifyId = notifyId;
    }

    public static DownloadController getInstance() {
        return INSTANCE;
    }

    /**
     * Percent-escapes '[', ']' and '|', which are codes 91, 93 and 124, using lowercase hex from
     * Integer.toHexString; for example "a[1]|b" becomes "a%5b1%5d%7cb".
     */
    private String escapeBrackets(String url) {
        char[] arr = url.toCharArray();
        // A first pass looks for any of the three characters so that URLs without them are
        // returned as the same object with no builder allocated.
        boolean flag = false;

        for (char c : arr) {
            if(c == 91 || c == 93 || c == 124) {
                flag = true;
                break;
            }
        }

        if(!flag) {
            return url;
        } else {
            StringBuilder sb = new StringBuilder();

            for (char c : arr) {
                if(c != 91 && c != 93 && c != 124) {
                    sb.append(c);
                } else {
                    sb.append('%');
                    sb.append(Integer.toHexString(c));
                }
            }

            return sb.toString();
        }
    }

    /**
     * Entry point for a download event: the file name guessed from the URL and headers gives an
     * extension, and isSupportedType decides between the media-dialog path and the plain download
     * path.
     */
    public void onDownloadStart(Activity activity, DownloadCallback downloadCallback, String urlStr, String userAgent, String contentDisposition, String mimetype, boolean privacy, long contentLength, boolean isPaused) {
        BrowserLogger.log(this, "#onDownloadStart : url = " + urlStr);
        String fileName = this.guessFileName(urlStr, contentDisposition, mimetype);
        String fileType = BrowserUtils.getFileExtension(fileName);
        // The extension, not the mimetype argument, is what isSupportedType compares against the
        // known type lists.
        if(this.isSupportedType(urlStr, fileType)) {
            // URLs on a raw IPv4 host matching the pattern field skip the dialog and the callback
            // entirely; the boolean result of openWithExternalApp is ignored.
            if(!TextUtils.isEmpty(urlStr) && urlStr.matches(this.YOUKU_URL_PATTERN)) {
                this.openWithExternalApp(activity, urlStr, contentDisposition, mimetype);
                return;
            }

            // Null, audio and video types are kept; any other type is replaced by the one
            // MimeTypeMap maps from the extension, which can itself be null.
            if(mimetype == null || mimetype.startsWith("audio/") || mimetype.startsWith("video/")) {
                this.showMediaDialog(activity, downloadCallback, urlStr, userAgent, contentDisposition, mimetype, privacy, contentLength);
            } else {
                mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType);
                this.showMediaDialog(activity, downloadCallback, urlStr, userAgent, contentDisposition, mimetype, privacy, contentLength);
            }

            // Reports the result code to the callback after the dialog has been shown, before the
            // user picks either button.
            downloadCallback.handleResult(67305475);
        } else {
            this.onDownloadStartNoStream(activity, downloadCallback, urlStr, userAgent, contentDisposition, mimetype, privacy, contentLength, isPaused);
        }

    }

    /**
     * Plain download path: fixes up the guessed name, checks external storage, and either shows an
     * error dialog or hands a DownloadParam to showDownloadConfirm.
     */
    public void onDownloadStartNoStream(Activity activity, DownloadCallback downloadCallback, String urlStr, String userAgent, String contentDisposition, String mimetype, boolean privacy, long contentLength, boolean isPaused) {
        BrowserLogger.log(this, "#onDownloadStartNoStream : ");
        String fileName = this.guessFileName(urlStr, contentDisposition, mimetype);

        try {
            // A name that still looks percent-encoded is decoded as UTF-8 and then cut to its last
            // path segment; a decoding exception is printed and the undecoded name is kept.
            if(isUrlEncoded(fileName)) {
                fileName = this.fileNameOnly(URLDecoder.decode(fileName, "UTF-8"), urlStr, contentDisposition, mimetype);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String downloadPathState = Environment.getExternalStorageState();
        // Any state other than "mounted" blocks the download; "shared" gets its own message and
        // title, and all other states share a second pair.
        if(!downloadPathState.equals("mounted")) {
            String errorMessage;
            int errorTitle;
            if(downloadPathState.equals("shared")) {
                errorMessage = activity.getString(R.string.o6);
                errorTitle = R.string.o7;
            } else {
                errorMessage = activity.getString(R.string.nx);
                errorTitle = R.string.ny;
            }

            CustomDialog confirmDialog = new CustomDialog(activity);
            confirmDialog.setTitle(errorTitle);
            confirmDialog.setMessage(errorMessage);
            confirmDialog.setPositiveButton(R.string.y4);
            // showOnce is keyed by a tag, so repeated errors reuse the "download_error" key.
            confirmDialog.showOnce("download_error");
        } else {
            // isPaused is passed as showDownloadConfirm's isOfflineDownload flag, so true shows
            // the editable confirm dialog and false starts the download at once.
            this.showDownloadConfirm(activity, new DownloadParam(urlStr, userAgent, contentDisposition, mimetype, contentLength, fileName), isPaused);
        }

    }

    public Intent getIntent() {
        return this.intent;
    }

    /**
     * Returns false for any URL containing the listed host fragment; otherwise the second argument
     * must equal an entry of either KnownMimeTypes list. The second argument must be non-null once
     * the URL check passes, since equals is called on it.
     */
    public boolean isSupportedType(String url, String mimetype) {
        if(url.contains("yunpan.")) {
            return false;
        } else {
            for (String s : KnownMimeTypes.mimeTypes) {
                if(mimetype.equals(s)) {
                    return true;
                }
            }

            for (String s : KnownMimeTypes.otherMimeTypes) {
                if(mimetype.equals(s)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Media choice dialog: the positive button hands the URL to ActionClickListener and the
     * negative button to DownloadClickListener, which also gets the callback, user agent, privacy
     * flag and length.
     */
    private void showMediaDialog(Activity activity, DownloadCallback downloadCallback, String urlStr, String userAgent, String contentDisposition, String mimetype, boolean privacy, long contentLength) {
        CustomDialog mediaDialog = new CustomDialog(activity);
        mediaDialog.setTitle(R.string.mt);
        mediaDialog.setPositiveButton(R.string.ms, new ActionClickListener(this, activity, urlStr, contentDisposition, mimetype));
        mediaDialog.setNegativeButtonRes(R.string.mr, new DownloadClickListener(this, activity, downloadCallback, urlStr, userAgent, contentDisposition, mimetype, privacy, contentLength));
        mediaDialog.showOnce("media_download_dialog");
    }

    /**
     * Treats a string as encoded when it has a '%' and every '%' is followed by two hex digits, or
     * when it has no '%' but contains '+'; null and empty give false.
     */
    public static boolean isUrlEncoded(String str) {
        if(TextUtils.isEmpty(str)) {
            return false;
        } else {
            boolean hasEncoded = str.indexOf(37) != -1;
            if(!hasEncoded) {
                // Without '%', a '+' alone counts as encoded, so "a+b" gives true and "ab" gives
                // false.
                return str.indexOf(43) != -1;
            } else {
                int i = 0;

                while(i < str.length()) {
                    if(str.charAt(i) == 37) {
                        // every run of '%' escapes must carry two hex digits each
                        do {
                            // An escape needs two characters after the '%'; "a%2" and "100%" give
                            // false, while "a%2Fb" and "%41" give true.
                            if(i + 2 >= str.length()) {
                                return false;
                            }

                            int value1 = hexCharToInt(str.charAt(i + 1));
                            int value2 = hexCharToInt(str.charAt(i + 2));
                            if(value1 == -1 || value2 == -1) {
                                return false;
                            }

                            // Skips the whole three-character escape, and the do-while keeps
                            // consuming back-to-back escapes such as "%41%42" before the outer
                            // scan resumes.
                            i += 3;
                        } while(i < str.length() && str.charAt(i) == 37);
                        continue;
                    }
                    ++i;
                }

                return true;
            }
        }
    }

    /**
     * Builds a VIEW intent for the URL and type and starts it only when the best resolved activity
     * is a component other than the calling activity, so the browser never relaunches itself for
     * its own download.
     */
    public boolean openWithExternalApp(Activity activity, String url, String contentDisposition, String mimetype) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(url), mimetype);
        intent.addFlags(268435456);
        ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, 65536);
        if(resolveInfo != null) {
            ComponentName componentName = activity.getComponentName();
            // Either a different package or a different class name is enough to count as another
            // component.
            if(!componentName.getPackageName().equals(resolveInfo.activityInfo.packageName) || !componentName.getClassName().equals(resolveInfo.activityInfo.name)) {
                try {
                    activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    Logger.error(TAG, "activity not found for " + mimetype + " over " + Uri.parse(url).getScheme(), e);
                    return false;
                }
            }
        }

        return false;
    }

    public void dismissDialog() {
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

    }

    /**
     * Picks a file name in this order: a Base64 encoded word in Content-Disposition, then a
     * "filename" query parameter, then the filename= value in the header, falling back to
     * UrlUtils.guessFileName whenever a step yields nothing usable or anything throws.
     */
    public String guessFileName(String url, String contentDisposition, String mimeType) {
        if(!TextUtils.isEmpty(contentDisposition) && (contentDisposition.contains("?UTF-8?B?") || contentDisposition.contains("?UTF8?B?"))) {
            // Base64 encoded word: the payload is the second to last '?' separated part
            String[] parts = contentDisposition.split("\\?");
            // For a value like "=?UTF-8?B?<payload>?=" the split on '?' ends with the payload and
            // then "=", so the payload is the part before the last.
            String encoded = parts[parts.length - 2];
            byte[] baseValue = Base64Encoder.decode(encoded, 0);
            return this.fileNameOnly(new String(baseValue), url, contentDisposition, mimeType);
        } else {
            try {
                if(TextUtils.isEmpty(contentDisposition)) {
                    // With no header at all, the query parameter is not consulted and the
                    // URL-based guess is used directly.
                    return UrlUtils.guessFileName(url, contentDisposition, mimeType);
                } else {
                    Uri uri = Uri.parse(url);
                    String queryFileName = uri.getQueryParameter("filename");
                    if(!TextUtils.isEmpty(queryFileName)) {
                        String decodedName = URLDecoder.decode(queryFileName, "UTF-8");
                        // A query name ending in '/' is rejected; otherwise only the text after
                        // its last '/' is returned, so "dir/a.zip" yields "a.zip".
                        if(!decodedName.endsWith("/") && decodedName.lastIndexOf(47) + 1 >= 0) {
                            return decodedName.substring(decodedName.lastIndexOf(47) + 1);
                        } else {
                            return UrlUtils.guessFileName(url, contentDisposition, mimeType);
                        }
                    } else {
                        // The whole header is URL-decoded first, so escaped quotes and separators
                        // become real characters before the filename= search.
                        String origin = URLDecoder.decode(contentDisposition, "UTF-8");
                        int index = origin.indexOf("filename=");
                        // At least two characters must follow "filename="; a shorter value falls
                        // back to the URL-based guess.
                        if(index != -1 && index + "filename=".length() + 1 < origin.length()) {
                            // A closing double quote at the very end is dropped and a leading one
                            // is stripped next, so the header value "attachment;
                            // filename=\"a.pdf\"" yields "a.pdf".
                            int endIndex = origin.charAt(origin.length() - 1) == 34 ? origin.length() - 1 : origin.length();

                            String filename = origin.substring(index + "filename=".length(), endIndex);
                            if (filename.length() > 1 && filename.charAt(0) == 34) {
                                filename = filename.substring(1);
                            }

                            // A ';' left in the value means more parameters follow filename=, and
                            // then the URL-based guess is used instead.
                            if (filename.split(";").length > 1) {
                                return UrlUtils.guessFileName(url, contentDisposition, mimeType);
                            } else {
                                String appName = BrowserUtils.guessFileName(url);
                                // The header name wins when it has a '.', or when the name taken
                                // from the URL is non-empty and has no '.'; otherwise the URL name
                                // is used if non-empty, else UrlUtils.
                                if (!TextUtils.isEmpty(filename) && (filename.lastIndexOf(46) >= 0 || !TextUtils.isEmpty(appName) && appName.lastIndexOf(46) < 0)) {
                                    return this.fileNameOnly(filename, url, contentDisposition, mimeType);
                                } else {
                                    return !TextUtils.isEmpty(appName) ? appName : UrlUtils.guessFileName(url, contentDisposition, mimeType);
                                }
                            }
                        } else {
                            return UrlUtils.guessFileName(url, contentDisposition, mimeType);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return UrlUtils.guessFileName(url, contentDisposition, mimeType);
            }
        }
    }

    /**
     * Keeps only the text after the last '/', so "../x/y.txt" becomes "y.txt"; null, empty, "." or
     * ".." results fall back to UrlUtils.guessFileName.
     */
    private String fileNameOnly(String name, String url, String contentDisposition, String mimeType) {
        String base = name == null ? null : name.substring(name.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(base) || base.equals(".") || base.equals("..")) {
            return UrlUtils.guessFileName(url, contentDisposition, mimeType);
        }
        return base;
    }

    /**
     * Uses the file name as the title, notification visibility 1, no directory, cookie or
     * description, and reaches the 16-argument variant through the 15-argument one with download
     * list visibility 1.
     */
    public void startDownload(Context context, String fileName, String url, String userAgent, String mimetype, boolean private_browsing, long contentSize, int networkType) {
        this.startDownload(context, fileName, fileName, (String)null, url, userAgent, mimetype, private_browsing, (String)null, 1, contentSize, (String)null, (String)null, false, networkType);
    }

    /**
     * Leaves the user agent and mimetype null and the size at -1, so the request always goes
     * through UrlMimeFetcher; network type is fixed at -1 while allowed network types and the
     * custom tag are passed through.
     */
    public void startDownload(Context context, String url, String fileName, String title, String description, int allowedNetworkTypes, String customTag) {
        this.startDownload(context, fileName, title, description, url, (String)null, (String)null, false, (String)null, 1, -1L, (String)null, (String)null, false, 1, -1, allowedNetworkTypes, customTag);
    }

    /**
     * The argument order differs from the other overloads: notification extras come second and the
     * description comes before the title.
     */
    public void startDownload(Context context, String notificationExtras, String url, String fileName, String description, String title, String mimetype, int notificationVisibility, int networkType) {
        this.startDownload(context, fileName, title, description, url, (String)null, mimetype, false, notificationExtras, notificationVisibility, -1L, networkType);
    }

    public void startDownload(Context context, String fileName, String title, String description, String url, String userAgent, String mimetype, boolean private_browsing, String notificationExtras, int notificationVisibility, int networkType) {
        this.startDownload(context, fileName, title, description, url, userAgent, mimetype, private_browsing, notificationExtras, notificationVisibility, -1L, networkType);
    }

    public void startDownload(Context context, String fileName, String title, String description, String url, String userAgent, String mimetype, boolean private_browsing, String notificationExtras, int notificationVisibility, long contentSize, int networkType) {
        this.startDownload(context, fileName, title, description, url, userAgent, mimetype, private_browsing, notificationExtras, notificationVisibility, contentSize, (String)null, (String)null, false, networkType);
    }

    /**
     * Fills in download list visibility 1, so error toasts from showErrorToast are shown for these
     * callers.
     */
    public void startDownload(Context context, String fileName, String title, String description, String url, String userAgent, String mimetype, boolean private_browsing, String notificationExtras, int notificationVisibility, long contentSize, String dir, String cookie, boolean isPause, int networkType) {
        this.startDownload(context, fileName, title, description, url, userAgent, mimetype, private_browsing, notificationExtras, notificationVisibility, contentSize, dir, cookie, isPause, 1, networkType);
    }

    /**
     * A download list visibility of 0 suppresses the error toast, so such downloads fail with only
     * a log line or no message.
     */
    private void showErrorToast(Context context, int downloadListVisibility, int resId, String mimetype) {
        if (downloadListVisibility == 0) {
            return;
        }
        ToastManager.getInstance().showShortResId(context, resId);
    }

    /**
     * Same sequence as the 16-argument variant, and it also stores the allowed network types and
     * custom tag on the request and enqueues through RequestEnqueueThread.
     */
    public void startDownload(Context context, String fileName, String title, String description, String url, String userAgent, String mimetype, boolean private_browsing, String notificationExtras, int notificationVisibility, long contentSize, String dir, String cookie, boolean isPause, int downloadListVisibility, int networkType, int allowedNetworkTypes, String customTag) {
        if (notificationVisibility == 0 || notificationVisibility == 1) {
            DownloadNotification.getInstance(context).showStartNotification(AppComponents.appContext, fileName);
        }
        // The storage check is skipped only for private browsing with the mimetype "plugin"; every
        // other call needs mounted external storage.
        if (!private_browsing || TextUtils.isEmpty(mimetype) || !mimetype.equals("plugin")) {
            if (!Environment.getExternalStorageState().equals("mounted")) {
                this.showErrorToast(context, downloadListVisibility, R.string.nx, mimetype);
                return;
            }
        }
        DownloadUrl u;
        try {
            // Parsing and bracket escaping happen before the Uri is built, so any exception from
            // DownloadUrl aborts the download with only a warning and no toast.
            u = new DownloadUrl(url);
            String escapedUrl = this.escapeBrackets(u.getUrl());
            u.setUrl(escapedUrl);
        } catch (Exception ex) {
            Logger.warn(TAG, "Exception trying to parse url:" + url);
            return;
        }
        String urlStr = u.toString();
        Uri uri = Uri.parse(urlStr);
        DownloadRequest request;
        try {
            request = new DownloadRequest(uri);
        } catch (IllegalArgumentException e) {
            this.showErrorToast(context, downloadListVisibility, R.string.h9, mimetype);
            return;
        }
        request.setMimeType(mimetype);
        // Sizes of zero or below, including the -1 the overloads pass, leave the total size unset.
        if (contentSize > 0) {
            request.setTotalSize(contentSize);
        }
        if (TextUtils.isEmpty(dir)) {
            dir = BrowserSettings.getInstance().getDefaultDownloadDir();
        }
        try {
            // Space is reserved in the target directory before the destination is set; an
            // exception here is treated as lack of space and aborts with a toast.
            DownloadHeaderProvider.getInstance(context).reserveSpace(new File(dir), contentSize, 4);
        } catch (Exception e) {
            this.showErrorToast(context, downloadListVisibility, R.string.n6, mimetype);
            Logger.warn(TAG, " download no enough space.");
            return;
        }
        try {
            // setDestination can throw, for example on a directory it rejects; the download then
            // stops before prepare is called.
            request.setDestination(dir, fileName);
        } catch (Exception e) {
            this.showErrorToast(context, downloadListVisibility, R.string.nm, mimetype);
            Logger.warn(TAG, e.getMessage());
            return;
        }
        request.prepare();
        request.setTitle(title);
        if (TextUtils.isEmpty(description)) {
            request.setDescription(u.getFileName());
        } else {
            request.setDescription(description);
        }
        String currentCookie;
        // Only a null cookie triggers a lookup in the WebView CookieManager, after
        // CookieSyncManager.createInstance; a caller-supplied value, even an empty one, is sent
        // unchanged.
        if (cookie == null) {
            currentCookie = "";
            try {
                CookieSyncManager.createInstance(context);
                currentCookie = CookieManager.getInstance().getCookie(url);
            } catch (Exception e) {
                // download goes on without cookies
            }
        } else {
            currentCookie = cookie;
        }
        request.addHeader("cookie", currentCookie);
        request.addHeader("User-Agent", userAgent);

        setRefererHeader(url, request);

        request.setNotificationVisibility(notificationVisibility);
        request.setDownloadListVisibility(downloadListVisibility);
        request.setNetworkType(networkType);
        request.setNotificationExtras(notificationExtras);
        request.setInsertAsPaused(isPause);
        request.setAllowedNetworkTypes(allowedNetworkTypes);
        request.setCustomTag(customTag);
        // Without a mimetype, UrlMimeFetcher runs on its own thread to learn the type before
        // handing the request on, and an empty URL string stops here with nothing enqueued.
        if (mimetype == null) {
            if (TextUtils.isEmpty(urlStr)) {
                return;
            }
            UrlMimeFetcher fetcher = new UrlMimeFetcher(context, request, urlStr, cookie, userAgent);
            fetcher.start();
        } else {
            DownloadFileHelper helper = DownloadFileHelper.INSTANCE;
            RequestEnqueueThread enqueueThread = new RequestEnqueueThread(this, "Browser download", helper, request);
            enqueueThread.start();
        }
        // Runs right after the thread is started, without waiting for it, and only for
        // notification visibility 1.
        if (notificationVisibility == 1) {
            DownloadNotification.status = DownloadNotification.Status.reset;
        }
    }

    /**
     * Main download path for most overloads: shows the start notification, validates storage and
     * URL, builds the DownloadRequest with destination, headers and flags, then starts either a
     * mime fetch or AsyncLoadThread.
     */
    public void startDownload(Context context, String fileName, String title, String description, String url, String userAgent, String mimetype, boolean private_browsing, String notificationExtras, int notificationVisibility, long contentSize, String dir, String cookie, boolean isPause, int downloadListVisibility, int networkType) {
        // The cookie value is masked as "***" in the log; a null cookie is logged as null.
        BrowserLogger.log(this, "#requestDownload : url = " + url + " , filename = " + fileName + " , title = " + title
                + " , description = " + description + " , userAgent = " + userAgent + " , mimetype = " + mimetype
                + " , privateBrowsing = " + private_browsing + " , notificationExtras = " + notificationExtras
                + " , notificationVisibility = " + notificationVisibility + " , contentLength = " + contentSize
                + " , absluteFileDir = " + dir + " , cookies = " + (cookie == null ? null : "***")
                + " , insertAsPaused = " + isPause + " , downloadListVisibility = " + downloadListVisibility
                + " , networkType = " + networkType);
        // The start notification is shown for visibility 0 or 1 before any of the checks below, so
        // it appears even when a later check aborts.
        if (notificationVisibility == 0 || notificationVisibility == 1) {
            DownloadNotification.getInstance(context).showStartNotification(AppComponents.appContext, fileName);
            if (DEBUG) {
                BrowserLogger.log(this, "#requestDownload : showStartNotification - " + fileName);
            }
        }
        if (!private_browsing || TextUtils.isEmpty(mimetype) || !mimetype.equals("plugin")) {
            if (!Environment.getExternalStorageState().equals("mounted")) {
                this.showErrorToast(context, downloadListVisibility, R.string.nx, mimetype);
                return;
            }
        }
        DownloadUrl u;
        try {
            u = new DownloadUrl(url);
            String escapedUrl = this.escapeBrackets(u.getUrl());
            u.setUrl(escapedUrl);
        } catch (Exception ex) {
            Logger.warn(TAG, "Exception trying to parse url:" + url);
            return;
        }
        String urlStr = u.toString();
        Uri uri = Uri.parse(urlStr);
        DownloadRequest request;
        try {
            request = new DownloadRequest(uri);
        } catch (IllegalArgumentException e) {
            this.showErrorToast(context, downloadListVisibility, R.string.h9, mimetype);
            return;
        }
        request.setMimeType(mimetype);
        if (contentSize > 0) {
            request.setTotalSize(contentSize);
        }
        if (TextUtils.isEmpty(dir)) {
            dir = BrowserSettings.getInstance().getDefaultDownloadDir();
        }
        try {
            DownloadHeaderProvider.getInstance(context).reserveSpace(new File(dir), contentSize, 4);
        } catch (Exception e) {
            this.showErrorToast(context, downloadListVisibility, R.string.n6, mimetype);
            Logger.warn(TAG, " download no enough space.");
            return;
        }
        try {
            request.setDestination(dir, fileName);
        } catch (Exception e) {
            this.showErrorToast(context, downloadListVisibility, R.string.nm, mimetype);
            Logger.warn(TAG, e.getMessage());
            return;
        }
        // prepare runs only after a destination was set without error, and title, description and
        // headers are added after it.
        request.prepare();
        request.setTitle(title);
        // An empty description falls back to the file name parsed from the escaped URL.
        if (TextUtils.isEmpty(description)) {
            request.setDescription(u.getFileName());
        } else {
            request.setDescription(description);
        }
        String currentCookie = cookie;
        if (cookie == null) {
            currentCookie = "";
            try {
                CookieSyncManager.createInstance(context);
                currentCookie = CookieManager.getInstance().getCookie(url);
            } catch (Exception e) {
                // download goes on without cookies
            }
        }
        request.addHeader("cookie", currentCookie);
        request.addHeader("User-Agent", userAgent);

        setRefererHeader(url, request);

        request.setNotificationVisibility(notificationVisibility);
        request.setDownloadListVisibility(downloadListVisibility);
        request.setNetworkType(networkType);
        request.setNotificationExtras(notificationExtras);
        request.setInsertAsPaused(isPause);
        // This variant sets neither allowed network types nor a custom tag on the request.
        if (mimetype == null) {
            if (TextUtils.isEmpty(urlStr)) {
                return;
            }
            if (DEBUG) {
                BrowserLogger.log(this, "#requestDownload : FetchUrlMimeType#start");
            }
            UrlMimeFetcher fetcher = new UrlMimeFetcher(context, request, urlStr, cookie, userAgent);
            fetcher.start();
        } else {
            if (DEBUG) {
                BrowserLogger.log(this, "#requestDownload : DownloadManager#enqueue");
            }
            DownloadFileHelper helper = DownloadFileHelper.INSTANCE;
            AsyncLoadThread asyncLoader = new AsyncLoadThread(this, "Browser download", helper, request);
            asyncLoader.start();
        }
        if (notificationVisibility == 1) {
            DownloadNotification.status = DownloadNotification.Status.reset;
        }
    }

    /**
     * Adds a fixed Referer only for URLs ImageUtils sees as jpg, jpeg, png, bmp or gif images; the
     * host substring groups are tested in order, so the first matching group sets the value and
     * other image hosts get no Referer.
     */
    private void setRefererHeader(String url, DownloadRequest request) {
        if(ImageUtils.isImageUrl(url, new String[]{"jpg", "jpeg", "png", "bmp", "gif"})) {
            if(!url.contains("baidu.com") && !url.contains("bdstatic.com")) {
                if(!url.contains("m.tianya") && !url.contains("laibafile")) {
                    if(url.contains("so.qhimg.com")) {
                        request.addHeader("Referer", "http://image.so.com");
                    }
                } else {
                    request.addHeader("Referer", "http://m.tianya.cn");
                }
            } else {
                request.addHeader("Referer", "http://wap.baidu.com");
            }
        }

    }

    /**
     * Does nothing for a null context, an empty mimetype or "application/octet-stream", not even a
     * toast; a missing or empty path shows a toast instead.
     */
    public void openDownloadedFile(Context context, String path, String mimetype) {
        if(context == null) {
            return;
        }

        if(!TextUtils.isEmpty(mimetype) && !mimetype.equalsIgnoreCase("application/octet-stream")) {
            if(!TextUtils.isEmpty(path) && (new File(path)).exists()) {
                Uri uri = Uri.parse(path);
                String scheme = uri.getScheme();
                // A bare filesystem path has no scheme, so it is rebuilt as a file Uri; paths that
                // already carry a scheme keep their parsed Uri.
                if(scheme == null) {
                    uri = Uri.fromFile(new File(path));
                }

                // The type is forced to the Android package archive type when the APK constant's
                // name ends with the given mimetype or the lowercased path ends with the APK
                // extension.
                if(FileExtensionType.APPLICATION_APK_MIMETYPE.getName().endsWith(mimetype) || path.toLowerCase().endsWith(FileExtensionType.APK.getName())) {
                    mimetype = "application/vnd.android.package-archive";
                }

                this.startViewIntent(context, uri, path, mimetype);
            } else {
                ToastManager.getInstance().showShortResId(context, R.string.nn);
            }

        }
    }

    /**
     * Records the path and type with DownloadRecorder before the launch, so the record is written
     * even when no activity handles the type, which is only logged.
     */
    public void startViewIntent(Context context, Uri uri, String path, String mimetype) {
        Intent intent = new Intent("android.intent.action.VIEW");
        DownloadRecorder.record(context, path, mimetype);
        intent.setDataAndType(uri, mimetype);
        intent.setFlags(268435456);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("DownloadManager", "no activity for " + mimetype, e);
        }

    }

    /**
     * Applies the same parse-and-escape step as startDownload and returns the input unchanged when
     * DownloadUrl throws.
     */
    public String encodeUrl(String urlStr) {
        DownloadUrl u;

        try {
            u = new DownloadUrl(urlStr);
            String escapedUrl = this.escapeBrackets(u.getUrl());
            u.setUrl(escapedUrl);
        } catch (Exception ex) {
            Logger.warn(TAG, "Exception trying to parse url:" + urlStr);
            return urlStr;
        }

        String encodeUrl = u.toString();
        return encodeUrl;
    }

    /**
     * Maps '0'-'9' to 0-9 and 'a'-'f' or 'A'-'F' to 10-15, anything else to -1; for example 'B'
     * gives 66 - 65 + 10 = 11.
     */
    public static int hexCharToInt(char c) {
        return ('0' <= c && c <= 57?c - 48:('a' <= c && c <= 102?c - 97 + 10:('A' <= c && c <= 70?c - 65 + 10:-1)));
    }

    /**
     * The flag lives under "has_unread_download" in the "download_pref" preferences and defaults
     * to false.
     */
    public boolean hasUnreadDownload(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("download_pref", 0);
        return prefs.getBoolean("has_unread_download", false);
    }

    public void setHasUnreadDownload(Context context, boolean hasUnread) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("download_pref", 0);
        // PrefsUtils.commitEditor writes the change made by putBoolean.
        PrefsUtils.commitEditor(prefs.edit().putBoolean("has_unread_download", hasUnread));
    }

    /**
     * Uses the user-entered name as both file name and title, falling back to the name in param
     * when it is empty, and passes network type -1.
     */
    public void doDownload(Context context, DownloadParam param, String userFileName, String saveDirPath, boolean isOfflineDownload) {
        BrowserLogger.log(this, "#doDownload : ");

        String url = param.url;
        String userAgent = param.userAgent;
        String mimetype = param.mimetype;
        long totalSize = param.contentLength;
        String fileName = param.fileName;
        if (TextUtils.isEmpty(userFileName)) {
            userFileName = fileName;
        }
        // Private browsing is off and the cookie is null here, so the storage check always applies
        // and cookies come from the CookieManager.
        this.startDownload(context, userFileName, userFileName, (String)null, url, userAgent, mimetype, false, (String)null, 1, totalSize, saveDirPath, (String)null, false, -1);

        // After an offline download is queued, the main activity is asked to go back if it can.
        if (isOfflineDownload) {
            AppComponents.mainActivity.goBackIfPossible();
        }
    }

    /**
     * Same as the previous doDownload except that the caller's network type reaches startDownload.
     */
    public void doDownload(Context context, DownloadParam param, String userFileName, String saveDirPath, boolean isOfflineDownload, int networkType) {
        BrowserLogger.log(this, "#doDownload : ");

        String url = param.url;
        String userAgent = param.userAgent;
        String mimetype = param.mimetype;
        long totalSize = param.contentLength;
        String fileName = param.fileName;
        if (TextUtils.isEmpty(userFileName)) {
            userFileName = fileName;
        }
        this.startDownload(context, userFileName, userFileName, (String)null, url, userAgent, mimetype, false, (String)null, 1, totalSize, saveDirPath, (String)null, false, networkType);

        if (isOfflineDownload) {
            AppComponents.mainActivity.goBackIfPossible();
        }
    }

    /**
     * Builds a one-off rename dialog with the default download directory shown; the confirm button
     * hands the edited name, path view and offline flag to RenameClickListener. Nothing happens
     * when no main activity is registered.
     */
    public void showChangeDownloadDirDialog(final DownloadParam param, final boolean isOfflineDownload) {
        BrowserLogger.log(this, "#changeDownloadDir : param = " + param + " , isOfflineDownload = " + isOfflineDownload);

        final BCBrowserActivity activity = AppComponents.mainActivity;
        if (activity == null) {
            return;
        }

        CustomDialog imagePreviewDialog = new CustomDialog(activity);
        View accountView = imagePreviewDialog.getLayoutInflater().inflate(R.layout.b4, null);
        imagePreviewDialog.setCustomContent(accountView);
        View view = accountView.findViewById(butterknife.R.id.line1);
        view.setVisibility(View.GONE);
        accountView.requestFocus();
        final EditText downloadNameEditText = (EditText) accountView.findViewById(R.id.iy);
        boolean isNightMode = ThemeManager.ThemeManager.isNightMode();
        // Converts 10dp to pixels so the horizontal padding matches on every screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, AppComponents.appContext.getResources().getDisplayMetrics());
        downloadNameEditText.setBackgroundResource(isNightMode ?
                R.drawable.sv : R.drawable.su);
        downloadNameEditText.setPadding(padding, 0, padding, 0);
        downloadNameEditText.setText(param.fileName);
        downloadNameEditText.setOnTouchListener(new NameFieldTouchListener(this, downloadNameEditText));

        final View line3 = accountView.findViewById(butterknife.R.id.line3);
        final View line4 = accountView.findViewById(R.id.s7);
        final TextView pathText = (TextView) accountView.findViewById(R.id.iz);
        final TextView downloadType = (TextView) accountView.findViewById(R.id.lb);
        final TextView downloadSize = (TextView) accountView.findViewById(R.id.j0);

        imagePreviewDialog.setTitle(R.string.kx);
        line3.setVisibility(View.VISIBLE);
        line4.setVisibility(View.GONE);
        pathText.setText(BrowserSettings.getInstance().getDefaultDownloadDir());
        // The path view is stored as its own tag.
        pathText.setTag(pathText);
        imagePreviewDialog.setNegativeButton(R.string.h6);
        imagePreviewDialog.setPositiveButton(R.string.y4, new RenameClickListener(this, downloadNameEditText, isOfflineDownload, pathText, param));
        imagePreviewDialog.showOnce("downloadconfirm");
    }

    /**
     * Always opens the rename dialog with the offline flag set, so confirming it also makes the
     * main activity go back.
     */
    public void offlineDownload(DownloadParam param) {
        BrowserLogger.log(this, "#offlineDownload : param = " + param);
        showChangeDownloadDirDialog(param, true);
    }

    /**
     * Without the offline flag, downloads at once to the default directory, marks an unread
     * download and shows a toast; with it, fills the shared dialog so the user can edit name and
     * path first.
     */
    public void showDownloadConfirm(Activity activity, final DownloadParam param, final boolean isOfflineDownload) {
        if (!isOfflineDownload) {
            // If write permission is missing, the request is made with code 300 and the method
            // returns without downloading, so the caller must call again after the grant.
            if (ContextCompat.checkSelfPermission(AppComponents.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
                return;
            }
            doDownload(AppComponents.appContext, param, param.fileName, BrowserSettings.getInstance().getDefaultDownloadDir(), false);
            setHasUnreadDownload(AppComponents.appContext, true);
            Toast.makeText(activity, activity.getString(R.string.aac), Toast.LENGTH_SHORT).show();
            return;
        }
        BrowserLogger.log(this, "#showRichDownloadConfirm :");

        // a dialog hosted by another activity cannot be reused
        if (dialog != null && dialog.getHostContext() != AppComponents.mainActivity &&
                dialog.getHostContext() != activity) {
            dialog.dismiss();
            dialog = null;
        }

        View accountView = null;
        // A new dialog inflates its own content; a reused one looks its content up by id, so the
        // layout inflated here must contain the view with id nk.
        if (dialog == null) {
            dialog = new CustomDialog(AppComponents.mainActivity);
            accountView = dialog.getLayoutInflater().inflate(R.layout.b5, null);
            dialog.setCustomContent(accountView);
            View v = accountView.findViewById(butterknife.R.id.line1);
            v.setVisibility(View.GONE);
        } else {
            accountView = dialog.findViewById(R.id.nk);
        }


        accountView.requestFocus();

        final EditText downloadNameEditText = (EditText) accountView.findViewById(R.id.iy);
        downloadNameEditText.setText(param.fileName);
        hasPendingDialog = false;
        downloadNameEditText.setOnTouchListener(new PathFieldTouchListener(this));
        final EditText downloadPathEditText = (EditText) accountView.findViewById(R.id.jc);
        downloadPathEditText.setText(BrowserSettings.getInstance().getDefaultDownloadDir());
        downloadPathEditText.setLongClickable(false);
        downloadPathEditText.setOnTouchListener(new PathPickerTouchListener(this, downloadPathEditText, downloadNameEditText, param));

        final View line4 = accountView.findViewById(R.id.s7);
        final TextView downloadSize = (TextView) accountView.findViewById(R.id.j0);
        downloadSize.setVisibility(View.VISIBLE);
        line4.setVisibility(View.VISIBLE);
        // Unknown sizes of zero or below show a placeholder string instead of a formatted size.
        long totalSize = param.contentLength;
        String sizeStr = "";
        if (totalSize > 0) {
            sizeStr = Formatter.formatFileSize(AppComponents.appContext, totalSize);
        } else {
            sizeStr = AppComponents.appContext.getResources().getString(R.string.aa6);
        }

        downloadSize.setText(activity.getString(R.string.a6k) + ":" + sizeStr);

        // Both branches set the same title.
        if (NetUtils.isMobileNetwork(activity)) {
            String title = activity.getString(R.string.oh);
            ThemeManager.ThemeManager.isNightMode();
            dialog.setTitle(title);
        } else {
            String title = activity.getString(R.string.oh);
            dialog.setTitle(title);
        }
        dialog.setCloseButtonVisibility(View.VISIBLE);
        // The negative button is the one that starts the download, through
        // StartDownloadClickListener with the name field, while the positive button only
        // dismisses.
        dialog.setNegativeButtonRes(R.string.om, new StartDownloadClickListener(this, activity, param, downloadNameEditText));

        boolean isNightMode = ThemeManager.ThemeManager.isNightMode();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
        int res = isNightMode ? R.drawable.sv : R.drawable.su;

        downloadNameEditText.setBackgroundResource(res);
        downloadNameEditText.setPadding(padding, 0, padding, 0);
        downloadPathEditText.setBackgroundResource(res);
        downloadPathEditText.setPadding(padding, 0, padding, 0);

        dialog.setPositiveButton(R.string.gw, new DismissClickListener(this));
        dialog.setTitleDividerVisible(false);
        // showOnce with the same "downloadconfirm" tag as the rename dialog.
        dialog.showOnce("downloadconfirm");
    }

    /**
     * Only drops the reference, so the next showDownloadConfirm builds a new dialog; it does not
     * dismiss the old one.
     */
    public void clearDialog() {
        dialog = null;
    }
}
