/*
 * Defines the browser's abstraction over a web view: navigation and history, state saving,
 * capture, find, text selection, JavaScript calls and lifecycle, with page events going to a
 * WebViewEvents listener and a ChromeClientCallbacks client. The nested WebViewHelper holds static
 * code shared by implementations. It measures scroll edges through reflective View calls, walks
 * back/forward history with canGoBackOrForward, draws a view into ARGB_4444 bitmaps and builds
 * base64 data URIs. It also injects night mode, day mode and geolocation scripts by passing
 * javascript: URLs to loadUrl. ViewConfig is a mutable holder of per-view settings and touch-time
 * scroll state.
 */
package app.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;

import app.resources4.AppComponents;
import app.async.FileUtils;
import app.async.LocationManager2;
import app.async.UrlUtils;
import app.browser.encoding.Base64Encoder;
import app.base.lib.core.util.Logger;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

public abstract interface IWebView {
    /**
     * View types passed to WebViewFactory.createWebView; only TYPE_ACTIVE produces a view there,
     * any other value yields null.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ACTIVE = 1;
    public static final String TEL_SCHEME = "tel:";
    /**
     * GEO_SCHEME already carries the 0,0 position and the q= key, so a search string is appended
     * directly after it.
     */
    public static final String GEO_SCHEME = "geo:0,0?q=";
    public static final String MAILTO_SCHEME = "mailto:";

    public abstract View getView();

    public abstract void reload();

    public abstract void stopLoading();

    public abstract boolean canGoBack();

    public abstract void goBack();

    public abstract boolean canGoForward();

    public abstract void goForward();

    public abstract void freeMemory();

    /**
     * Steps are signed, negative going back and positive forward; the WebViewHelper history walks
     * start at step 0 and stop at the first step this rejects.
     */
    public abstract boolean canGoBackOrForward(int paramInt);

    public abstract void goBackOrForward(int paramInt);

    public abstract void loadData(String paramString1, String paramString2,
                                  String paramString3);

    public abstract void loadDataWithBaseURL(String paramString1,
                                             String paramString2, String paramString3, String paramString4,
                                             String paramString5);

    public abstract void loadUrl(String paramString);

    public abstract void loadUrl(String paramString,
                                 Map<String, String> paramMap);

    public abstract void destroy();

    public abstract PageList restoreState2(Bundle paramBundle);

    public abstract boolean restoreStateFrom(Bundle paramBundle, File paramFile);

    public abstract PageList copyBackForwardList2();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void pauseTimers();

    public abstract void resumeTimers();

    public abstract void setPaused(boolean paramBoolean);

    public abstract boolean isForeground();

    public abstract void setStartDrawingListener(StartDrawingListener paramStartDrawingListener);

    public abstract boolean isDestroyed();

    public abstract void addJavascriptInterface(Object paramObject,
                                                final String paramString);

    public abstract void release();

    public abstract void requestFocusNodeHref(Message paramMessage);

    public abstract int getScrollX();

    public abstract int getScrollY();

    public abstract float getScale();

    public abstract WebSettingsSetter getSettingsQ();

    public abstract String getTitle();

    public abstract String getOriginalUrl();

    public abstract String getUrl();

    public abstract int getProgress();

    public abstract int getContentHeight();

    public abstract Bitmap getFavicon();

    public abstract int findAll(String paramString);

    public abstract void findNext(boolean paramBoolean);

    public abstract HitTestResult getHitTestResultQ();

    public abstract void setDownloadListener(DownloadListener paramDownloadListener);

    public abstract void setOnWebViewTouchListener(View.OnTouchListener paramOnTouchListener);

    public abstract void setWebChromeClient(ChromeClientCallbacks paramChromeClientCallbacks);

    public abstract void setWebViewClient(WebViewEvents paramWebViewClientCallbacks);

    public abstract Bitmap captureBitmap(int paramInt1, int paramInt2,
                                         int paramInt3, int paramInt4);

    public abstract Picture capturePicture();

    public abstract void clearSslPreferences();

    public abstract PageList saveState2(Bundle paramBundle);

    public abstract boolean saveStateTo(Bundle paramBundle, File paramFile);

    public abstract void setNetworkAvailable(boolean paramBoolean);

    public abstract void setPictureListener(PictureListener paramPictureListener);

    public abstract boolean zoomIn();

    public abstract boolean zoomOut();

    public abstract void clearCache(boolean paramBoolean);

    public abstract void clearHistory();

    public abstract void clearFormData();

    public abstract void clearMatches();

    public abstract void clearView();

    public abstract int getCurrentvertical();

    public abstract void setVerticalScrollbarOverlay(boolean paramBoolean);

    public abstract int getHistorySize();

    public abstract int getHistoryCurrentIndex();

    public abstract Context getContext();

    public abstract void setHorizontalScrollbarOverlay(boolean paramBoolean);

    public abstract void savePassword(String paramString1,
                                      String paramString2, String paramString3);

    public abstract void setHttpAuthUsernamePassword(String paramString1,
                                                     String paramString2, String paramString3, String paramString4);

    public abstract String[] getHttpAuthUsernamePassword(String paramString1,
                                                         String paramString2);

    public abstract boolean pageDown(boolean paramBoolean);

    public abstract boolean pageUp(boolean paramBoolean);

    public abstract int getType();

    public abstract SslCertificate getCertificate();

    public abstract boolean getTransitionMode();

    public abstract void setTransitionMode(boolean paramBoolean);

    public abstract ViewConfig getViewConfig();

    public abstract void setCertificate(SslCertificate paramSslCertificate);

    public abstract void setInitialScale(int paramInt);

    public abstract void evaluateJavascript(String script,
                                            ValueCallback<String> resultCallback);

    public abstract void postUrl(String paramString, byte[] paramArrayOfByte);

    public abstract void setMapTrackballToArrowKeys(
            boolean paramBoolean);

    public abstract boolean isPageVisible();

    public abstract void onDetachWebView();

    public abstract String getTabSessionId();

    public abstract void setNightMode(boolean paramBoolean);

    public abstract void setTobBarHandler(Handler paramHandler);

    public abstract Handler getTobBarHandler();

    public abstract String getSelectionQ();

    public abstract void saveWebArchive(String paramString,
                                        boolean paramBoolean, ValueCallback<String> paramValueCallback);

    public abstract void setEmbeddedTitleBarQ(View paramView);

    public abstract void setForeground(boolean paramBoolean);

    public abstract boolean isLoading();

    public abstract boolean isSecure();

    public abstract boolean isPrivateBrowsing();

    public abstract void setTouchEnabled(boolean touchEnabled);

    public abstract boolean isPaused();

    public abstract void refresh();

    public abstract boolean isLoadStopped();

    public abstract boolean canScrollDown();

    public abstract Bitmap getSnapshot(int x, int y, int width, int height);

    public abstract boolean copySelectionQ();

    public abstract boolean isSelectingText();

    public abstract void selectTextQ();

    public abstract void postDeferredTask();

    public abstract void postDeferredUpdate();

    /**
     * Stateless apart from nightModeScript, which is loaded once when the class initializes and
     * can later be replaced through setNightModeScript.
     */
    public static class WebViewHelper {
        public static final String TAG = "IWebView.Common";

        // Scroll edge flags reported by getScrollEdges; NO_HORIZONTAL_SCROLL
        // and NO_VERTICAL_SCROLL in the requested mode also select which
        // axes are checked.
        public static final int EDGE_LEFT = 1;
        public static final int EDGE_RIGHT = 2;
        public static final int EDGE_TOP = 4;
        public static final int EDGE_BOTTOM = 8;
        public static final int NO_HORIZONTAL_SCROLL = 16;
        public static final int NO_VERTICAL_SCROLL = 32;
        // Scale modes for captureScaledBitmap: MODE_ONE uses the width
        // scale on both axes, MODE_TWO the height scale, MODE_THREE scales
        // each axis separately.
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 1 << 1;
        /**
         * MODE_THREE equals MODE_ONE | MODE_TWO (3), so after masking with 3 it matches neither
         * switch case in captureScaledBitmap and both scales stay independent.
         */
        public static final int MODE_THREE = 1 << 1 | 1;

        /**
         * ARGB_4444 stores each pixel in 2 bytes, half of ARGB_8888, at the cost of colour depth;
         * both capture helpers use it.
         */
        public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;

        /**
         * Run through loadUrl to switch a page back to day mode. It removes the element with id
         * browser_night_mode_style and returns early if a day_mode_style element exists. Otherwise
         * it appends a style giving the body a white background, to head, or to body when the page
         * has no head.
         */
        public static final String DAY_MODE_SCRIPT = "javascript:(function(){var e=document.getElementById(\"browser_night_mode_style\");e&&document.getElementsByTagName(\"head\")[0].removeChild(e);if(document.getElementById(\"day_mode_style\")){return}var customDayStyle=document.createElement(\"style\");customDayStyle.type=\"text/css\";var dayCss=\"html body{background-color:#FFFFFF}\";customDayStyle.appendChild(document.createTextNode(dayCss));document.getElementsByTagName(\"head\").length!=0?document.getElementsByTagName(\"head\")[0].appendChild(customDayStyle):document.getElementsByTagName(\"body\")[0].appendChild(customDayStyle)})();";

        public static final String NIGHT_MODE_SCRIPT_NAME = "night_mode.js";

        /**
         * Read from the app's files directory first, so a copy there takes precedence over the one
         * bundled in assets; this initializer runs before the static block below, which depends on
         * its value.
         */
        public static String nightModeScript = FileUtils.readFileToString(AppComponents.appContext.getFilesDir() + "/" + NIGHT_MODE_SCRIPT_NAME);

        static {
            // Missing or empty file content falls back to the asset with the same name.
            if (TextUtils.isEmpty(nightModeScript)) {
                nightModeScript = FileUtils.readAssetToString(AppComponents.appContext, NIGHT_MODE_SCRIPT_NAME);
            }

            // The prefix makes loadUrl execute the text as script instead of navigating; text that
            // already starts with it is left unchanged, so the prefix never doubles.
            if (!nightModeScript.startsWith("javascript:")) {
                nightModeScript = new StringBuilder("javascript:").append(nightModeScript).toString();
            }
        }

        /**
         * Makes the body background transparent and colours p elements white; the colour step uses
         * $(...).css, so it only works on pages that define $, such as ones loading jQuery.
         */
        public static final String TRANSPARENT_BACKGROUND_SCRIPT = "javascript:(function (){document.body.style.backgroundColor=\"transparent\";$(\"p\").css(\"color\",\"#ffffff\")})()";

        /**
         * Replaces getCurrentPosition and watchPosition with a function that only stores the
         * page's success and failure callbacks on window, so a later HACK_LOCATION_SUCCESS_CALL or
         * HACK_LOCATION_FAILED script can answer them.
         */
        public static final String HACK_LOCATION_INIT_SCRIPT = "javascript:"
                + "window.navigator.geolocation.getCurrentPosition"
                + "=window.navigator.geolocation.watchPosition="
                + "function getPosition(success,failed,option){"
                + "window.hackLocationSuccess=success;"
                + "window.hackLocationFailed=failed;" + "}";

        /**
         * Same replacement, but the function also answers at once with a known fix; the three %f
         * slots take latitude, longitude and accuracy, which String.format writes with six
         * decimals.
         */
        public static final String HACK_LOCATION_SUCCESS_SCRIPT = "javascript:"
                + "window.navigator.geolocation.getCurrentPosition"
                + "=window.navigator.geolocation.watchPosition="
                + "function getPosition(success,failed,option){"
                + "window.hackLocationSuccess=success;"
                + "window.hackLocationFailed=failed;"
                + "success({coords:{latitude:%f,longitude:%f,accuracy:%f}})"
                + "}";

        /**
         * Answers a request captured by one of the replacement scripts; it needs one of them to
         * have run and the page to have called the geolocation API first, otherwise
         * hackLocationSuccess is undefined in the page.
         */
        public static final String HACK_LOCATION_SUCCESS_CALL = "javascript:"
                + "hackLocationSuccess({coords:{latitude:%f,longitude:%f,accuracy:%f}})";

        /**
         * Both failure scripts pass an object shaped like a PositionError: the named constants
         * plus code, 1 here and 0 in HACK_LOCATION_FAILED_CODE0.
         */
        public static final String HACK_LOCATION_FAILED_CODE1 = "javascript:"
                + "hackLocationFailed({"
                + "TIMEOUT:0,POSITION_UNAVAILABLE:1,PERMISSION_DENIED:2,UNKNOWN_ERROR:3,"
                + "code:1" + "});";

        public static final String HACK_LOCATION_FAILED_CODE0 = "javascript:hackLocationFailed({TIMEOUT:0,POSITION_UNAVAILABLE:1,PERMISSION_DENIED:2,UNKNOWN_ERROR:3,code:0});";

        public static final String VIDEO_AD_BLOCK_SCRIPT = "video_ad_block.js";

        /**
         * Reads the asset on every call; the result is not cached.
         */
        public static String getVideoAdBlockScript() {
            return FileUtils.readAssetToString(AppComponents.appContext, VIDEO_AD_BLOCK_SCRIPT);
        }

        /**
         * Replaces the script applyNightMode injects, applying the same javascript: prefixing as
         * the static initializer.
         */
        public static void setNightModeScript(String script) {
            nightModeScript = script;
            if (!nightModeScript.startsWith("javascript:")) {
                nightModeScript = new StringBuilder("javascript:").append(nightModeScript).toString();
            }
        }

        /**
         * Acts only for URLs that UrlUtils.isLocationHackUrl accepts. With a known location it
         * injects the answering version, so a page asking after injection gets the fix at once;
         * without one it injects the capturing version and the page's callbacks wait. Locale.US
         * keeps the decimal separator a period, since a comma locale would write 31,200000 and
         * break the JavaScript object literal.
         */
        public static void updateGeolocationHack(WebView webview, String url,
                                                 boolean reload) {
            if (UrlUtils.isLocationHackUrl(url)) {
                final AMapLocation location = LocationManager2.getInstance()
                        .getLocation();
                String hackLocationScript = (location != null) ? String.format(Locale.US,
                        HACK_LOCATION_SUCCESS_SCRIPT, location.getLatitude(),
                        location.getLongitude(), location.getAccuracy())
                        : HACK_LOCATION_INIT_SCRIPT;
                webview.loadUrl(hackLocationScript);
                if (reload) {
                    LocationManager2.getInstance().stopLocation();
                }
            }
        }

        /**
         * Calls a no-argument int method by reflection, reaching protected ones such as View's
         * computeScroll methods. getDeclaredMethod finds only methods declared on targetClz
         * itself, not inherited ones. Any failure, such as a missing method, a target that is not
         * a targetClz instance or an exception inside the call, returns 0.
         */
        public static final int invokeIntMethod(Class<?> targetClz,
                                                Object target, String methodName) {
            try {
                Method method = targetClz.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return (Integer) method.invoke(target);
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * The three post helpers queue a runnable on the view's message queue, so it runs later on
         * the UI thread instead of inside the caller.
         */
        public static void postLocationUpdate(WebView webview,
                                              AMapLocation location) {
            webview.post(new LocationSuccessRunnable(webview, location));
        }

        public static void postDeferredUpdate(WebView webview) {
            webview.post(new LocationTimeoutRunnable(webview));
        }

        public static void runAfterLayout(WebView webview) {
            webview.post(new LocationFailedRunnable(webview));
        }

        /**
         * An axis is checked only if its NO_*_SCROLL bit is in mode. Left and top are reported
         * whenever their axis is checked, but right and bottom also need their EDGE bit in mode.
         * Example: mode 40 (NO_VERTICAL_SCROLL | EDGE_BOTTOM), extent 1000, range 3000, offset
         * 2000 and a zero bar size give 3000 >= 3000, so the result is 8. If every reflective call
         * fails, all return 0, extent equals range, and the axis is reported as not scrollable.
         */
        public static int getScrollEdges(IWebView webview, int mode) {
            int edges = 0;
            if ((mode & NO_HORIZONTAL_SCROLL) != 0) {
                int extent = invokeIntMethod(View.class, webview,
                        "computeHorizontalScrollExtent");
                int range = invokeIntMethod(View.class, webview,
                        "computeHorizontalScrollRange");
                if (extent == range) {
                    edges |= NO_HORIZONTAL_SCROLL;
                } else {
                    int offset = invokeIntMethod(View.class, webview,
                            "computeHorizontalScrollOffset");
                    if (offset <= 0) {
                        edges |= EDGE_LEFT;
                    }
                    // The size of the scrollbar lying across that end is added, so a view scrolled
                    // to within that size of the end counts as being at the edge.
                    if ((mode & EDGE_RIGHT) != 0
                            && offset + extent
                            + webview.getView()
                            .getVerticalScrollbarWidth() >= range) {
                        edges |= EDGE_RIGHT;
                    }
                }
            }
            if ((mode & NO_VERTICAL_SCROLL) != 0) {
                int extent = invokeIntMethod(View.class, webview,
                        "computeVerticalScrollExtent");
                int range = invokeIntMethod(View.class, webview,
                        "computeVerticalScrollRange");
                if (extent == range) {
                    edges |= NO_VERTICAL_SCROLL;
                } else {
                    int offset = invokeIntMethod(View.class, webview,
                            "computeVerticalScrollOffset");
                    if (offset == 0) {
                        edges |= EDGE_TOP;
                    }
                    if ((mode & EDGE_BOTTOM) != 0
                            && offset + extent
                            + invokeIntMethod(View.class, webview,
                            "getHorizontalScrollbarHeight") >= range) {
                        edges |= EDGE_BOTTOM;
                    }
                }
            }
            return edges;
        }

        /**
         * Counts forward steps until canGoBackOrForward fails, then backward steps the same way,
         * and joins the two runs. Example: two pages back and one forward give count 2 and n -3,
         * so 2 - (-3) - 1 = 4, the number of entries including the current one. If step 0 is
         * rejected, the result is 0.
         */
        public static int getHistoryOffset(IWebView webview) {
            int count = 0;
            for (count = 0; webview.canGoBackOrForward(count); count++)
                ;
            int n = 0;
            for (n = 0; webview.canGoBackOrForward(n); n--)
                ;
            return count != 0 ? count - n - 1 : 0;
        }

        /**
         * Null or empty input yields about:blank instead of an empty data URI. Otherwise the UTF-8
         * bytes are base64 encoded with flags 0 after a text/html utf-8 header; for example, "<p>"
         * becomes data:text/html;charset=utf-8;base64,PHA+.
         */
        public static String toDataUri(String value) {
            if (value == null || value.length() == 0) {
                return "about:blank";
            }
            byte[] bytes;
            try {
                bytes = value.getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                // Should never happen
                return "about:blank";
            }
            return (new StringBuilder("data:text/html;charset=utf-8;base64,")
                    .append(Base64Encoder.encode(bytes, 0)))
                    .toString();
        }

        /**
         * Returns the first multiple of step, counting from 0, that canGoBackOrForward rejects:
         * with step 1 and one page forward it returns 2, and with step -1 and two pages back it
         * returns -3.
         */
        public static int findHistoryStep(IWebView webview, int step) {
            int n = 0;
            for (n = 0; webview.canGoBackOrForward(n); n += step)
                ;
            return n;
        }

        /**
         * Finds the first rejected backward step and turns it into the number of available back
         * steps: two pages back end the loop at -3, giving -1 - (-3) = 2.
         */
        public static int findHistoryBackLimit(IWebView webview) {
            int n = 0;
            for (n = 0; webview.canGoBackOrForward(n); n--)
                ;
            return (-1 - n);
        }

        /**
         * Returns null until the view has a non-zero size. Together, the translate and the scale
         * about (0, top) map view row y to bitmap row s2 * (y - top), so the rows above top fall
         * outside the bitmap. Example: a 1080 by 1920 view captured into 270 by 480 with top 120
         * gives s1 0.25 and s2 480 / 1800 ≈ 0.267. MODE_ONE uses 0.25 on both axes, keeping
         * proportions, but then draws only 450 of the 480 rows.
         */
        public static Bitmap captureScaledBitmap(View webview, int width,
                                                 int height, int top, int mode) {
            Bitmap bitmap = null;
            if (webview.getWidth() > 0 && webview.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
                Canvas canvas = new Canvas(bitmap);
                canvas.translate(0, -top);
                float s1 = ((float) width) / webview.getWidth();
                float s2 = ((float) height) / (webview.getHeight() - top);
                // Only the low two bits of mode count; 0 and MODE_THREE leave s1 and s2 as
                // computed.
                switch (mode & 3) {
                    case MODE_ONE:
                        s2 = s1;
                        break;
                    case MODE_TWO:
                        s1 = s2;
                        break;
                }
                canvas.scale(s1, s2, 0, top);
                webview.draw(canvas);
            }
            return bitmap;
        }

        // draws the part of the page at (x, y) of the given size into a bitmap
        public static Bitmap getSnapshot(View webview, int x, int y, int width, int height) {
            // Zero or negative sizes return null before Bitmap.createBitmap, which throws for
            // them.
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
            Canvas canvas = new Canvas(bitmap);
            // Shifting by -x, -y puts view point (x, y) at the bitmap's origin; a 100 by 50
            // snapshot at (20, 300) draws view pixels 20 to 119 across and 300 to 349 down.
            canvas.translate(-x, -y);
            webview.draw(canvas);
            return bitmap;
        }

        /**
         * True isLand injects nightModeScript, false injects DAY_MODE_SCRIPT, both through
         * loadUrl. Exceptions and Errors are logged rather than rethrown, so a failing view does
         * not break the caller; a null view does nothing.
         */
        public static void applyNightMode(IWebView webview, boolean isLand) {
            if (webview != null) {
                try {
                    webview.loadUrl(isLand
                            ? nightModeScript
                            : DAY_MODE_SCRIPT);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                } catch (Error e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        }
    }

    public static interface StartDrawingListener {
        public abstract void onDrawingStarted(IWebView iWebview);

        public abstract void onDrawingFinished(IWebView iWebview);
    }

    public static interface PictureListener {
        public abstract void onPictureCaptured(IWebView iWebview,
                                               Picture newPicture);
    }

    public static class ViewConfig {
        /**
         * Defaults turn JavaScript, DOM storage, zoom and cache on and image loading and
         * fullscreen off; no field is validated or synchronized.
         */
        public boolean loadImagesEnabled = false;
        public boolean javaScriptEnabled = true;
        public boolean domStorageEnabled = true;
        public boolean fullscreenEnabled = false;
        public boolean zoomEnabled = true;
        public boolean cacheEnabled = true;
        // scroll state of the page when a touch starts; decides whether a horizontal swipe flips pages
        public boolean canScrollHorizontally;
        public boolean canScrollVertically;
        public boolean atLeftEdge;
        public boolean atRightEdge;
        public boolean atTopEdge;
        public boolean atBottomEdge;
        public boolean swipeBlocked;
        public boolean forwardSwipeAllowed;
        public boolean backSwipeAllowed;
    }
}
