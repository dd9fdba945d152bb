/*
 * Wraps the platform WebView so browser code works through its own listener interfaces and adds
 * behaviour the stock widget lacks. Two adapters turn WebViewClient and WebChromeClient callbacks
 * into WebViewEvents and ChromeClientCallbacks calls, and a third wraps picture callbacks. Java
 * objects are exposed to pages by injecting a generated javascript: script whose functions send
 * calls through prompt(). Hidden WebView members are found once by reflection in the static block
 * and later used for text selection. Touch, scroll and focus handling feed shared state: the
 * static scrolled, touchY and touchOffset fields, plus the per-view canScrollDown and multiTouch
 * flags, which release() resets.
 */
package com.lornelio.browser.i.wv;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebViewClient;

import com.amap.api.location.AMapLocation;
import com.lornelio.browser.R;
import com.lornelio.browser.view.BrowserView;

import app.base.lib.core.util.Logger;
import app.resources4.AppComponents;
import app.main.browser.config.ReflectionConfig;
import app.async.LocationListener2;
import app.async.LocationManager2;
import browser.settings.BrowserSettings;
import app.browser.core.theme.ThemeManager;
import app.webview.ChromeClientCallbacks;
import app.main.browser.webview.HitTestData;
import app.webview.IWebView;
import app.webview.PageList;
import app.webview.WebSettingsSetter;
import app.webview.WebViewEvents;
import app.browser.webkit.BackForwardListAdapter;
import app.browser.webkit.DeferredViewTask;
import app.browser.webkit.WebSettingsAdapter;
import app.webview.zoom.WebViewPrivateWrapHelper;
import app.main.browser.widget.TouchHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint({"WrongCall", "Override"})
public class WebView extends android.webkit.WebView implements IWebView,
        LocationListener2 {
    public static String TAG = "WebView";
    public static String NPE_TAG = "WebView_NPE";

    // Receives message 103 from onScrollChanged whenever the page is scrolled to or above the top;
    // null means no message is sent.
    public Handler tobBarHandler = null;
    public IWebView.StartDrawingListener startDrawingListener = null;
    public boolean transitionMode = false;
    public boolean paused = false;
    // Recomputed on each scroll: true while the latest scroll moved toward the top, and forced
    // false once the bottom of the content is visible.
    public boolean canScrollDown = true;
    // Cleared by release(); onTouchEvent uses it to hand multi-pointer gestures straight to the
    // platform, and isSecure reports it.
    public boolean multiTouch = false;
    // Set at the start of destroy() and never cleared in this class; isLoading reports false once
    // it is set.
    public boolean destroyed = false;
    // Guards markPictureFinished so the drawing-finished callback fires on the first call and is
    // skipped afterwards.
    public boolean pictureFinished = false;
    public MotionEvent lastEvent;
    // Created lazily on the first touch event, since it needs the context and this view; release()
    // cancels its gesture.
    public TouchHelper touchHelper;
    // Sees every touch event in dispatchTouchEvent before the platform does; its return value does
    // not change the dispatch result.
    public OnTouchListener touchListener;
    // Set by stopLoading and cleared by onPageStarted, so it tells whether the current load was
    // stopped by hand.
    public boolean loadStopped;

    // These constants build the JSON envelope in appendJsInterface: each argument is named arg0,
    // arg1 and so on, and the obj, func and args keys carry the interface name, the method name
    // and the argument array.
    public static final String ARG_PREFIX = "arg";
    public static final String OBJ_KEY = "obj";
    public static final String FUNC_KEY = "func";
    public static final String ARGS_KEY = "args";
    // Marks the text of every prompt() sent by the injected bridge, so that bridge calls can be
    // told apart from ordinary page prompts.
    public static final String PROMPT_PREFIX = "MyApp:";
    // Cached result of buildJavascriptInterfaceScript; it is set back to null whenever the
    // interface map changes, which makes refreshJsInterfaces rebuild it.
    public String jsInterfaceScript = null;
    // Maps a JavaScript global name to the Java object it exposes; adding under an existing name
    // replaces the old object.
    public final HashMap<String, Object> jsInterfaces = new HashMap<String, Object>();
    // Chains to the two-argument constructor with no attributes, so both paths get the same setup.
    public WebView(Context context) {
        this(context, null);
    }

    @Override
    public void setTouchEnabled(boolean isTouch) {

    }


    // Inner rather than static so that page callbacks can reach this view's settings and private
    // helper through WebView.this.
    class WebViewClientAdapter extends WebViewClient {
        public WebViewEvents listener = null;
        public WebViewClientAdapter(WebViewEvents l) {
            listener = l;
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            listener.doUpdateVisitedHistory((WebView) view, url, isReload);
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view,
                                       Message dontResend, Message resend) {
            listener.onFormResubmit((WebView) view, dontResend, resend);
        }

        @Override
        public void onLoadResource(android.webkit.WebView webview, String url) {
            listener.onLoadResource(url);
        }

        @Override
        public void onPageFinished(final android.webkit.WebView webview,
                                   final String url) {
            // The listener hears about the finished page before the image-loading setting is
            // reapplied.
            listener.onPageFinished((WebView) webview, url);
            // about:blank finishes as a page too; returning early keeps the image setting
            // unchanged for it.
            if (TextUtils.equals("about:blank", url)) {
                return;
            }
            // Reads the settings field directly, which getSettingsQ fills the first time it is
            // called; the current shouldLoadImagesNow() answer is applied again after each real
            // page load.
            WebView.getSettingsOf(WebView.this).setLoadsImagesAutomatically(
                    BrowserSettings.getInstance().shouldLoadImagesNow());
        }

        @Override
        public void onPageStarted(android.webkit.WebView webview, String url, Bitmap favicon) {
            // In night mode the background is set before any page content draws, so the page does
            // not start out with the light default colour.
            if (ThemeManager.instance.isNightMode()) {
                webview.setBackgroundColor(getResources().getColor(R.color.m0));
            }
            // Clears the flag that stopLoading sets, so isLoadStopped describes only the load that
            // has just begun.
            loadStopped = false;
            if (listener != null) {
                listener.onPageStarted((WebView) webview, url, favicon);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view,
                                    int errorCode, String description, String failingUrl) {
            if (listener != null) {
                listener.onReceivedError((WebView) view, errorCode, description,
                        failingUrl);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, HttpAuthHandler handler,
                                              String host, String realm) {
            if (listener != null) {
                listener.onReceivedHttpAuthRequest((WebView) view, handler,
                        host, realm);
            }
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView webview, SslErrorHandler handler, SslError error) {
            if (listener != null) {
                listener.onReceivedSslError((WebView) webview, handler, error);
            }
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            WebViewPrivateWrapHelper.isModernWebView();
        }

        @Override
        public void onTooManyRedirects(android.webkit.WebView view,
                                       Message cancelMsg, Message continueMsg) {
            if (listener != null) {
                listener.onTooManyRedirects((WebView) view, cancelMsg, continueMsg);
            }
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view,
                                        KeyEvent event) {
            if (listener != null) {
                listener.onUnhandledKeyEvent((WebView) view, event);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                          WebResourceRequest request) {
            if (listener != null) {
                return listener.shouldInterceptRequest((WebView) view, request);
            }
            // Without a listener the platform default decides how the request is loaded.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            // Returning false lets the platform handle the key when no listener decides.
            if (listener != null) {
                return listener.shouldHandleKeyEvent((WebView) view, event);
            }
            return false;
        }

        /**
         * Before the listener decides on a navigation, a software layer (getLayerType() equal to
         * LAYER_TYPE_SOFTWARE, value 1) is dropped so the next page renders without it; exceptions
         * from the layer change are only printed.
         */
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView webview, String url) {
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (webview.getLayerType() == 1) {
                        webview.setLayerType(android.view.View.LAYER_TYPE_NONE, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            boolean result = false;
            if (listener != null) {
                result = listener.shouldOverrideUrlLoading((WebView) webview, url);
            }
            // The helper is marked for a pending popup URL on every navigation callback, whatever
            // the listener returned.
            if (privateHelperOf(WebView.this) != null) {
                privateHelperOf(WebView.this).setPopupUrlPending();
            }
            return result;
        }
    }

    // Forwards each chrome callback to ChromeClientCallbacks without a null check;
    // setWebChromeClient only builds it for a non-null listener.
    static class WebChromeClientAdapter extends WebChromeClient {
        public ChromeClientCallbacks listener;

        public WebChromeClientAdapter(ChromeClientCallbacks listener) {
            this.listener = listener;
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return listener.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return listener.getVideoLoadingView();
        }

        @Override
        public void getVisitedHistory(final ValueCallback<String[]> callback) {
            listener.onGetVisitedHistory(callback);
        }

        @Override
        public void onCloseWindow(android.webkit.WebView window) {
            listener.onCloseWindow((WebView) window);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return listener.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean dialog,
                                      boolean userGesture, Message resultMsg) {
            return listener.onCreateWindow((WebView) view, dialog, userGesture, resultMsg);
        }

        @Override
        public void onExceededDatabaseQuota(final String url,
                                            final String databaseIdentifier,
                                            final long currentQuota,
                                            final long estimatedSize,
                                            final long totalUsedQuota,
                                            final WebStorage.QuotaUpdater quotaUpdater) {
            listener.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota,
                    estimatedSize, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            listener.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            listener.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onHideCustomView() {
            listener.onHideCustomView();
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
            return listener.onJsAlert((WebView) view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message,
                                        JsResult result) {
            return listener.onJsBeforeUnload((WebView) view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult result) {
            return listener.onJsConfirm((WebView) view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            return listener.onJsPrompt((WebView) view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsTimeout() {
            return listener.onJsTimeout();
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            listener.onProgressChanged((WebView) view, newProgress);
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                                             WebStorage.QuotaUpdater quotaUpdater) {
            listener.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            listener.onReceivedIcon((WebView) view, icon);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            listener.onReceivedTitle((WebView) view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
            listener.onReceivedTouchIconUrl((WebView) view, url, precomposed);
        }

        @Override
        public void onRequestFocus(android.webkit.WebView view) {
            listener.onRequestFocus((WebView) view);
        }

        /**
         * The two-argument form adds the orientation the browser manager currently requests and
         * then goes through the three-argument overload, so both arrive at the listener the same
         * way.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            onShowCustomView(view, AppComponents.getBrowserManager().getRequestedOrientation(),
                    callback);
        }



        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return listener.onShowFileChooser(filePathCallback, fileChooserParams);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber,
                                     String sourceID) {
            listener.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation,
                                     CustomViewCallback callback) {
            listener.onShowCustomView(view, requestedOrientation, callback);
        }

        /**
         * Every file-chooser path ends here and calls listener.openFileChooser with the callback
         * and an accept type.
         */
        public void openFileChooserWithType(ValueCallback<Uri> uploadMsg, String acceptType) {
            listener.openFileChooser(uploadMsg, acceptType);
        }

        public void openFileChooserDefault(ValueCallback<Uri> uploadMsg) {
            openFileChooserWithType(uploadMsg, "*/*");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserDefault(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserWithType(uploadMsg, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            openFileChooserWithCapture(uploadMsg, acceptType, capture);
        }

        /**
         * Only the callback and the accept type are passed on to openFileChooserWithType.
         */
        public void openFileChooserWithCapture(ValueCallback<Uri> uploadMsg, String acceptType,
                                               String capture) {
            openFileChooserWithType(uploadMsg, acceptType);
        }
    }

    // Returns the field as it stands and does not create it; it stays null until getSettingsQ has
    // run.
    public static WebSettingsSetter getSettingsOf(WebView webview) {
        return webview.settings;
    }

    public static WebViewPrivateWrapHelper privateHelperOf(WebView webview) {
        return webview.privateHelper;
    }

    public static boolean isDestroyedOf(WebView webview) {
        return webview.destroyed;
    }

    // Reports the static flag that all instances share: set by any scroll and cleared by the next
    // ACTION_DOWN.
    public static boolean isScrolled() {
        return scrolled;
    }

    // Created lazily by getSettingsQ, which wraps the platform settings in a WebSettingsAdapter.
    public WebSettingsSetter settings;
    // Built together with this view and used for drawing, scale, reflow and popup tracking;
    // onDraw, dispatchTouchEvent, resetSelectionState and finishTextSelection all call it.
    public WebViewPrivateWrapHelper privateHelper = new WebViewPrivateWrapHelper(
            this);
    // These reflective handles to hidden WebView members are shared by all instances; each stays
    // null when its lookup fails, and callers check for null or catch failures.
    public static Field selectingTextField;
    public static Field extendSelectionField;
    public static Method selectionDoneMethod;
    public static Method copySelectionMethod;
    public static Method nativeGetSelectionMethod;
    public static Method emulateShiftHeldMethod;
    public static Method selectTextMethod;
    // Latest vertical scroll offset t from onScrollChanged; getCurrentvertical exposes it.
    public int currentVertical = 0;

    static {
        // All lookups share one try block, so the first missing member stops the rest: if
        // copySelection is absent, nativeGetSelection, emulateShiftHeld and selectText also stay
        // null.
        try {
            selectingTextField = android.webkit.WebView.class
                    .getDeclaredField("mSelectingText");
            selectingTextField.setAccessible(true);
            selectionDoneMethod = android.webkit.WebView.class
                    .getDeclaredMethod("selectionDone");
            selectionDoneMethod.setAccessible(true);
            copySelectionMethod = android.webkit.WebView.class
                    .getDeclaredMethod("copySelection");
            copySelectionMethod.setAccessible(true);

            nativeGetSelectionMethod = android.webkit.WebView.class
                    .getDeclaredMethod("nativeGetSelection");

            emulateShiftHeldMethod = android.webkit.WebView.class
                    .getDeclaredMethod("emulateShiftHeld");
            // Only nativeGetSelection is made accessible here, after the emulateShiftHeld lookup.
            nativeGetSelectionMethod.setAccessible(true);
            ReflectionConfig.ensureInitialized();
            // selectText is looked up with getMethod, which finds public members only, after
            // ReflectionConfig has been initialized.
            selectTextMethod = android.webkit.WebView.class
                    .getMethod("selectText");
        } catch (NoSuchMethodException e) {
            Logger.e("NoSuchMethod", "Didn't find this method --" + e.getMessage());
        } catch (NoSuchFieldException e) {
            Logger.e("NoSuchField", "Didn't find this field --" + e.getMessage());
        }
    }

    @Override
    public View getView() {
        return this;
    }

    // Setup order: accessibility hook, then the removal of named JavaScript interfaces, then this
    // view is registered as a global focus listener (destroy removes it), and on API 21 and above
    // third-party cookies are accepted for this view.
    @TargetApi(21)
    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableAccessibility();
        removeUnsafeJavascriptInterfaces();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Any failure to set the cookie policy is ignored, so construction still finishes.
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
            } catch (Exception e) {
            }
        }
    }

    // Static, so a scroll in any instance sets it; onScrollChanged sets it and ACTION_DOWN in
    // onTouchEvent clears it.
    public static boolean scrolled = false;

    // Location updates are registered only while the view is attached; the call in
    // onDetachedFromWindow must stay paired with this one, or the manager keeps a reference to a
    // detached view.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocationManager2.getInstance().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocationManager2.getInstance().unregister(this);
    }

    // The helper draws after the page content, on the same canvas, so its output appears on top.
    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        privateHelper.onDraw(c);
    }

    // While text is being selected, BACK ends the selection through release() and is consumed;
    // MENU also ends the selection but is still passed on to the platform.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isSelectingText()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                release();
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_MENU) {
                release();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    // A redraw is requested before each measure pass.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Besides the platform work, a scroll marks the shared scrolled flag, drops a software layer,
    // records the offset, notifies the top-bar handler near the top and recomputes canScrollDown.
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrolled = true;
        try {
            if (Build.VERSION.SDK_INT >= 11 && getLayerType() == View.LAYER_TYPE_SOFTWARE) {
                setLayerType(View.LAYER_TYPE_NONE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.currentVertical = t;
        // Any offset at or above the top (t <= 0), including overscroll, triggers the top-bar
        // message.
        if (this.currentVertical <= 0 && this.tobBarHandler != null) {
            sendTobBarMessage();
        }
        // Example: oldt 500 and t 480 gives 500 - 480 = 20 > 0, so canScrollDown is true;
        // scrolling from 480 to 500 gives -20 and false.
        this.canScrollDown = ((oldt - this.currentVertical > 0) ? true : false);
        try {
            // Reached the bottom of the page
            if (((int) (getContentHeight() * getScale())) == getHeight() + getScrollY()) {

                // Example: content height 1000 at scale 2.0 gives 2000; with view height 800 and
                // scrollY 1200 the sum is also 2000, so scrolling down is reported as impossible.
                // An exact match is needed; a difference of one pixel skips this.
                this.canScrollDown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendTobBarMessage() {
        if (this.tobBarHandler != null) {
            // Pending copies of message 103 are removed first, so a burst of scroll events leaves
            // at most one of them queued.
            this.tobBarHandler
                    .removeMessages(103);
            this.tobBarHandler.sendEmptyMessage(103);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        if (false && ow == w && h > oh) {
            release();
        }
        // Exceptions from the platform resize are swallowed so that a layout pass does not crash.
        try {
            super.onSizeChanged(w, h, ow, oh);
        } catch (Exception e) {
        }
    }

    // Static touch state shared by all instances: touchY is the Y value that events are rewritten
    // to, and touchOffset is how far the finger has moved while in fullscreen.
    public static float touchOffset;
    public static float touchY;

    // Vertical movement is remapped so the page does not scroll under the finger in fullscreen;
    // any Exception or Error ends with true, so the event is still counted as consumed.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (touchHelper == null) {
                touchHelper = new TouchHelper(getContext(), this);
            }
            // With more than one pointer in multi-touch mode, selection and helper gestures are
            // ended and the platform handles the gesture unchanged.
            if (multiTouch && ev.getPointerCount() > 1) {
                release();
                return super.onTouchEvent(ev);
            }
            // A gesture the helper claims never reaches the platform.
            if (touchHelper != null && touchHelper.handleTouchEvent(ev)) {
                return true;
            }
            // A new gesture sets the anchor at the finger and clears the offset and the scrolled
            // flag.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                WebView.touchY = ev.getY();
                WebView.touchOffset = 0;
                WebView.scrolled = false;
            } else {
                // Example: down at y=300; in fullscreen a move to 350 gives offset 50 and the
                // event is delivered at 300. Once fullscreen has ended, a move to 420 gives touchY
                // 370, so the page moves by the finger motion minus the 50 that was absorbed.
                if (BrowserView.fullscreen) {
                    WebView.touchOffset = ev.getY() - WebView.touchY;
                } else {
                    WebView.touchY = ev.getY() - WebView.touchOffset;
                }
                ev.setLocation(ev.getX(), WebView.touchY);
            }
            return super.onTouchEvent(ev);
        } catch (Exception e) {
        } catch (Error e) {
        }
        return true;
    }

    // getMethods() also returns these public methods inherited from Object; they are left out of
    // the generated JavaScript object.
    public static final String[] OBJECT_METHODS = {
            "getClass",
            "hashCode",
            "notify",
            "notifyAll",
            "equals",
            "toString",
            "wait"
    };

    // Exact, case-sensitive match against OBJECT_METHODS.
    private boolean isReservedMethodName(final String name) {
        for (final String objName : OBJECT_METHODS)
            if (objName.equals(name))
                return true;
        return false;
    }

    // Emits a JS object whose methods forward their calls to the native side through prompt()
    private void appendJsInterface(String jsin, Object intf, StringBuilder toPut) {
        // An empty name, a null object or a null builder adds nothing.
        if (TextUtils.isEmpty(jsin) || intf == null || toPut == null) {
            return;
        }
        final Class<?> interfaceClass = intf.getClass();
        // If the page already defines window.<name>, the if branch is empty and the existing
        // object is left as it is.
        toPut.append("if(typeof(window.");
        toPut.append(jsin);
        toPut.append(")!='undefined'){");
        toPut.append("}else {");
        toPut.append("    window.").append(jsin).append("={");
        // Every public method, inherited ones included, becomes a JavaScript function. Overloads
        // share one name, so they give duplicate keys in the object literal, and in JavaScript the
        // last one wins.
        final Method[] methods = interfaceClass.getMethods();
        for (final Method method : methods) {
            final String name = method.getName();
            if (isReservedMethodName(name)) {
                continue;
            }
            toPut.append("        ").append(name).append(":function(");
            // Builds the parameter list arg0..argN-1 with no comma after the last one: two
            // parameters give "arg0,arg1", and none gives an empty list.
            final int argCount = method.getParameterTypes().length;
            if (argCount > 0) {
                final int argLast = argCount - 1;
                for (int i = 0; i < argLast; i++) {
                    toPut.append(ARG_PREFIX).append(i).append(",");
                }
                toPut.append(ARG_PREFIX).append(argLast);
            }
            toPut.append(") {");

            // Non-void methods return the prompt() result, the string the page's prompt handler
            // supplies; void methods ignore it.
            if (method.getReturnType() != Void.TYPE) {
                toPut.append("            return ").append("prompt('").append(PROMPT_PREFIX)
                        .append("'+");
            } else {
                toPut.append("            prompt('").append(PROMPT_PREFIX).append("'+");
            }

            // Example for interface "calc" with method add(int, int):
            // prompt('MyApp:'+JSON.stringify({obj:'calc',func:'add',args:[arg0,arg1]})). Such
            // prompt calls reach the chrome client's onJsPrompt.
            toPut.append("JSON.stringify({")
                    .append(OBJ_KEY).append(":'").append(jsin)
                    .append("',").append(FUNC_KEY).append(":'").append(name).append("',")
                    .append(ARGS_KEY).append(":[");

            if (argCount > 0) {
                int i = 0;
                for (; i < argCount - 1; i++) {
                    toPut.append(ARG_PREFIX).append(i).append(",");
                }
                toPut.append(ARG_PREFIX).append(i);
            }

            // Each function entry ends with a comma, so a trailing comma comes before the closing
            // brace.
            toPut.append("]})").append(");");

            toPut.append("        }, ");
        }
        toPut.append("    };");
        toPut.append("}");
    }

    // True from API 17 (JELLY_BEAN_MR1) on; it decides whether removeJsInterface also calls the
    // platform removal and whether the constructor's removals run.
    public boolean usesSafeJsBridge() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    // An empty map also clears the cache, so loadJsInterfaceScript injects nothing afterwards.
    @SuppressWarnings("deprecation")
    private String buildJavascriptInterfaceScript() {
        if (jsInterfaces.size() == 0) {
            jsInterfaceScript = null;
            return null;
        }
        final Iterator<Map.Entry<String, Object>> iteratior = jsInterfaces
                .entrySet().iterator();
        final StringBuilder toPut = new StringBuilder();
        // The output is one javascript: URL holding a function that runs at once; its body has one
        // defining block per interface, in HashMap order.
        toPut.append("javascript:(function JsAddJavascriptInterface_(){");

        // An exception partway through is printed and the wrapper is still closed, so the script
        // may hold only some of the interfaces.
        try {
            while (iteratior.hasNext()) {
                final Map.Entry<String, Object> intf = iteratior.next();
                appendJsInterface(intf.getKey(), intf.getValue(), toPut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toPut.append("})()");
        return toPut.toString();
    }

    // Injects the cached script with loadUrl; an empty or null cache does nothing and failures are
    // ignored.
    private void loadJsInterfaceScript() {
        try {
            if (!TextUtils.isEmpty(jsInterfaceScript)) {
                loadUrl(jsInterfaceScript);
            }
        } catch (Exception e) {
        }
    }

    public void noOp() {
    }

    // Runs three helper steps in this order: the scale listener, a text reflow with true, and the
    // handlers.
    public void resetSelectionState() {
        privateHelper.injectScaleListener();
        privateHelper.reflowText(true);
        privateHelper.injectHandlers();
    }

    // Reuses the cached script when there is one; otherwise it builds the script, caches it and
    // injects it. Call it again after each page load for the objects to appear on the new page.
    public void refreshJsInterfaces() {
        if (!TextUtils.isEmpty(jsInterfaceScript)) {
            loadJsInterfaceScript();
        } else {
            jsInterfaceScript = buildJavascriptInterfaceScript();
            loadJsInterfaceScript();
        }
    }

    private void removeUnsafeJavascriptInterfaces() {
        // Runs only on API 11 to 16, where the platform removal call exists but usesSafeJsBridge
        // is false.
        if (supportsJsInterfaceRemoval() && !usesSafeJsBridge()) {
            // Each name has its own try, so a failure on one does not skip the others;
            // invokeMethod already catches Exceptions, so these catches mostly see Errors.
            try {
                invokeMethod("removeJavascriptInterface", "searchBoxJavaBridge_");
            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception except) {
                except.printStackTrace();
            }

            try {
                invokeMethod("removeJavascriptInterface", "accessibility");
            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception except) {
                except.printStackTrace();
            }

            try {
                invokeMethod("removeJavascriptInterface", "accessibilityTraversal");
            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception except) {
                except.printStackTrace();
            }
        }
    }

    // True from API 11 (HONEYCOMB) on.
    public boolean supportsJsInterfaceRemoval() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    // Its only effect is a debug log line.
    private void disableAccessibility() {
        Logger.d(NPE_TAG, "#disableAccessibility");
    }

    private void initAccessibility() {
    }

    // A scroll axis counts as scrollable when its visible extent differs from its range; a
    // non-scrollable axis reports both of its edges as reached.
    @Override
    public IWebView.ViewConfig getViewConfig() {
        ViewConfig config = new ViewConfig();

        int view_scrollbar_width = 0;
        int view_scrollbar_height = 0;
        int scrollbar_style = getScrollBarStyle();
        // Scrollbar thickness is subtracted only for non-overlay styles; overlay scrollbars take
        // no layout space.
        if ((scrollbar_style != View.SCROLLBARS_OUTSIDE_OVERLAY)
                && (scrollbar_style != View.SCROLLBARS_INSIDE_OVERLAY)) {
            view_scrollbar_width = getVerticalScrollbarWidth();
            view_scrollbar_height = getHorizontalScrollbarHeight();
        }
        int view_scrw = 0;
        int view_scrh = 0;
        view_scrw = computeHorizontalScrollExtent();
        view_scrh = computeVerticalScrollExtent();
        int view_scrwrl = 0;
        int view_scrhrl = 0;
        view_scrwrl = computeHorizontalScrollRange();
        view_scrhrl = computeVerticalScrollRange();

        int view_scrx = 0;
        int view_scry = 0;
        if (view_scrw != view_scrwrl) {
            config.canScrollHorizontally = true;
            view_scrx = computeHorizontalScrollOffset();
            config.atLeftEdge = (view_scrx <= 0);
            // Example: offset 1600, extent 800, scrollbar 0 and range 2400 gives 1600 + 800 >=
            // 2400, so the right edge is reached.
            config.atRightEdge = (view_scrx + view_scrw - view_scrollbar_width >= view_scrwrl);
        } else {
            config.canScrollHorizontally = false;
            config.atLeftEdge = true;
            config.atRightEdge = true;
        }
        if (view_scrh != view_scrhrl) {
            config.canScrollVertically = true;
            view_scry = computeVerticalScrollOffset();
            config.atTopEdge = (view_scry <= 0);
            // Same test vertically: with offset 1590, extent 800, scrollbar 10 and range 2400,
            // 1590 + 800 - 10 = 2380 < 2400, so the bottom is not reached.
            config.atBottomEdge = (view_scry + view_scrh - view_scrollbar_height >= view_scrhrl);
        } else {
            config.canScrollVertically = false;
            config.atTopEdge = true;
            config.atBottomEdge = true;
        }
        // A back swipe is allowed only at the left edge and a forward swipe only at the right
        // edge, so horizontal page scrolling takes priority.
        config.backSwipeAllowed = config.atLeftEdge;
        config.forwardSwipeAllowed = config.atRightEdge;

        return config;
    }

    // True from API 19 (KITKAT) on, where evaluateJavascript exists.
    public boolean hasEvaluateJavascript() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    // Finds a declared method on the platform class that takes one String, makes it accessible and
    // calls it on this view; failures are printed and logged, never thrown.
    private void invokeMethod(String name, String param) {
        Method method;
        try {
            method = android.webkit.WebView.class.getDeclaredMethod(name,
                    String.class);
            method.setAccessible(true);
            method.invoke(this, param);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "Webview.invokeMethod have errormethod=" + name + "&param=" + param, e);
        }
    }

    // The first call notifies the start-drawing listener that drawing is done; later calls return
    // early while the flag stays set.
    public void markPictureFinished() {
        if (pictureFinished) {
            return;
        } else {
            pictureFinished = true;
            if (startDrawingListener != null) {
                startDrawingListener.onDrawingFinished(this);
            }
        }
    }

    // The object is not passed to the platform bridge: it is stored in the map, the cached script
    // is dropped, and a new script with every registered interface is built and injected right
    // away.
    @Override
    public void addJavascriptInterface(Object obj, String interfaceName) {
        try {
            if (TextUtils.isEmpty(interfaceName)) {
                return;
            }
            if (jsInterfaces != null && interfaceName != null) {
                jsInterfaces.put(interfaceName, obj);
                jsInterfaceScript = null;
                refreshJsInterfaces();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log(TAG, "Webview.addJavascriptInterface have error", e);
        }
    }

    // The map entry is removed and the script rebuilt; an object the page already holds stays in
    // its window until the page reloads. From API 17 on, the platform removal is also called by
    // reflection.
    public void removeJsInterface(String interfaceName) {
        if (usesSafeJsBridge()) {
            invokeMethod("removeJavascriptInterface", interfaceName);
        }
        jsInterfaces.remove(interfaceName);
        jsInterfaceScript = null;
        refreshJsInterfaces();
    }

    // Acts on the given view rather than this one, using the public platform call, which exists
    // from API 17 on.
    public void removeJsInterfaceOn(WebView webview, String interfaceName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webview.removeJavascriptInterface(interfaceName);
        }

    }

    // Null when copying fails or the platform returns nothing; otherwise the list is wrapped as a
    // PageList.
    @Override
    public PageList copyBackForwardList2() {
        WebBackForwardList bfl = null;
        try {
            bfl = this.copyBackForwardList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bfl != null ? new BackForwardListAdapter(bfl) : null;
    }

    // destroyed is set first so that state checks during teardown already see it; the platform
    // destroy sits in finally so it runs even if detaching throws.
    @Override
    public void destroy() {
        try {
            this.destroyed = true;
            getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
            ViewGroup vp = (ViewGroup) getParent();
            if (vp != null) {
                // removeAllViews on the parent detaches every child of that parent, not only this
                // view.
                vp.removeAllViews();
            }
            removeAllViews();
        } catch (Throwable e) {
        } finally {
            try {
                super.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // The listener's exceptions and errors are printed and swallowed, so dispatch still
            // continues.
            if (touchListener != null) {
                touchListener.onTouch(this, ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int index = ev.getPointerCount();
            if (index > 1) {
                // The raw action is compared, so the match happens only when the first pointer
                // (ACTION_POINTER_UP) or the second pointer (ACTION_POINTER_2_UP) lifts while
                // several pointers are down; text is then reflowed with false.
                if (ev.getAction() == MotionEvent.ACTION_POINTER_UP
                        || ev.getAction() == MotionEvent.ACTION_POINTER_2_UP) {
                    privateHelper.reflowText(false);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isLoadStopped() {
        return loadStopped;
    }

    // Below API 19, or if the modern call fails, the script is run with loadUrl and resultCallback
    // is never called.
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        try {
            if (hasEvaluateJavascript()) {
                try {
                    super.evaluateJavascript(script, resultCallback);
                } catch (Exception e) {
                    super.loadUrl(script);
                } catch (Error e) {
                    super.loadUrl(script);
                }
            } else {
                super.loadUrl(script);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public boolean getTransitionMode() {
        if (this.transitionMode) {
            return true;
        }
        return false;
    }

    @Override
    public void setNightMode(boolean isNight) {
        IWebView.WebViewHelper.applyNightMode(this, isNight);
        postInvalidate();
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

    // Wraps the interface listener in PictureListenerAdapter; the argument type picks the
    // platform's setPictureListener overload, not this method.
    @Override
    public void setPictureListener(IWebView.PictureListener listener) {
        setPictureListener(new PictureListenerAdapter(listener));
    }

    @Override
    public void setOnWebViewTouchListener(OnTouchListener l) {
        touchListener = l;
    }

    // Forwards each new picture to the interface listener, casting the sending view to this class.
    static class PictureListenerAdapter implements android.webkit.WebView.PictureListener {
        public IWebView.PictureListener listener;

        public PictureListenerAdapter(IWebView.PictureListener listener) {
            this.listener = listener;
        }

        @Override
        public void onNewPicture(android.webkit.WebView webview, Picture picture) {
            listener.onPictureCaptured((WebView) webview, picture);
        }
    }

    // Null when the platform saves no back/forward list; otherwise it is wrapped as a PageList.
    // restoreState2 works the same way.
    @Override
    public PageList saveState2(Bundle bundle) {
        WebBackForwardList bfl = null;
        bfl = this.saveState(bundle);
        return bfl == null ? null : new BackForwardListAdapter(bfl);
    }

    @Override
    public PageList restoreState2(Bundle bundle) {
        WebBackForwardList bfl = null;
        bfl = this.restoreState(bundle);
        return bfl == null ? null : new BackForwardListAdapter(bfl);
    }

    /**
     * @param startDrawingListener the startDrawingListener to set
     */
    @Override
    public void setStartDrawingListener(
            IWebView.StartDrawingListener startDrawingListener) {
        this.startDrawingListener = startDrawingListener;
    }

    public boolean isPictureFinished() {
        return pictureFinished;
    }

    // Called by LocationManager2 while this view is registered; the update goes to WebViewHelper.
    @Override
    public void onLocationChanged(final AMapLocation location) {
        WebViewHelper.postLocationUpdate(this, location);
    }

    // DeferredViewTask runs later on this view's message queue.
    @Override
    public void postDeferredTask() {
        post(new DeferredViewTask(this));
    }

    @Override
    public Bitmap getSnapshot(int x, int y, int width, int height) {
        return WebViewHelper.getSnapshot(this, x, y, width, height);
    }

    @Override
    public boolean saveStateTo(Bundle outStatue, File outFile) {
        return false;
    }

    @Override
    public boolean restoreStateFrom(Bundle outStatue, File outFile) {
        return false;
    }

    @Override
    public String getTabSessionId() {
        return null;
    }

    /**
     * @return the tobBarHandler
     */
    @Override
    public Handler getTobBarHandler() {
        return tobBarHandler;
    }

    /**
     * @param tobBarHandler the tobBarHandler to set
     */
    @Override
    public void setTobBarHandler(Handler tobBarHandler) {
        this.tobBarHandler = tobBarHandler;
    }

    /**
     * @return the currentVertical
     */
    @Override
    public int getCurrentvertical() {
        return currentVertical;
    }

    /**
     * @param transitionMode the transitionMode to set
     */
    @Override
    public void setTransitionMode(boolean transitionMode) {
        this.transitionMode = transitionMode;
    }

    @Override
    public int getType() {
        return 1;
    }


    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * @return the canScrollDown
     */
    @Override
    public boolean canScrollDown() {
        return canScrollDown;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    // An empty or missing back/forward list gives index 0; getHistorySize likewise gives 0.
    @Override
    public int getHistoryCurrentIndex() {
        WebBackForwardList bfl = copyBackForwardList();
        int index = 0;
        index = null == bfl ? 0 : bfl.getCurrentIndex();
        return index;
    }

    @Override
    public int getHistorySize() {
        WebBackForwardList bfl = copyBackForwardList();
        int size = 0;
        size = null == bfl ? 0 : bfl.getSize();
        return size;
    }

    // A missing hit-test result becomes UNKNOWN_TYPE with no extra, so callers never get null.
    @Override
    public HitTestData getHitTestResultQ() {
        HitTestData hres = null;
        android.webkit.WebView.HitTestResult hrres = getHitTestResult();
        hres = null == hrres ? new HitTestData(
                HitTestResult.UNKNOWN_TYPE, null)
                : new HitTestData(hrres.getType(), hrres.getExtra());
        return hres;
    }

    // Null when the hidden nativeGetSelection method was not found or the call fails.
    @Override
    public String getSelectionQ() {
        String result = null;
        try {
            if (null != nativeGetSelectionMethod) {
                result = (String) nativeGetSelectionMethod.invoke(this);
            }
        } catch (Throwable e) {
            Logger.log("WebView", "getSelectionQ invoke fail", e);
        }
        return result;
    }

    // The adapter is made once and then reused; getSettingsOf reads this same field.
    @Override
    public WebSettingsSetter getSettingsQ() {
        if (settings == null) {
            settings = new WebSettingsAdapter(getSettings());
        }
        return settings;
    }

    // False when the hidden method is missing or the call fails, including when a null result
    // cannot be unboxed.
    @Override
    public boolean copySelectionQ() {
        boolean copied = false;
        try {
            if (null != copySelectionMethod) {
                copied = (Boolean) copySelectionMethod.invoke(this);
            }
        } catch (Throwable e) {
        }
        return copied;
    }

    // Reads the hidden mSelectingText flag; a missing field or any failure gives false.
    @Override
    public boolean isSelectingText() {
        try {
            return selectingTextField.getBoolean(this);
        } catch (Throwable e) {
            return false;
        }
    }

    public WebViewPrivateWrapHelper getWebViewPrivateWrapHelper() {
        return privateHelper;
    }

    // Writes only when extendSelectionField is non-null; access failures are printed.
    public void setExtendSelectionValue(boolean extendSelection) {
        try {
            if (extendSelectionField != null) {
                extendSelectionField.setBoolean(this, extendSelection);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setEmbeddedTitleBarQ(View view) {
        try {
            // getMethod signals a missing method by throwing, so that case ends in the catch and
            // is logged.
            Method m = getClass().getMethod("setEmbeddedTitleBar",
                    new Class[]{View.class});
            if (m == null) {
                Logger.log("Webview",
                        "Can not set title bar, no such method setEmbeddedTitleBar");
                return;
            }
            m.invoke(this, new Object[]{view});
        } catch (Exception e) {
            Logger.log(TAG, "setEmbeddedTitleBarQ have error", e);
        }
    }

    // The flag is set after the platform stop; onPageStarted clears it on the next load.
    @Override
    public void stopLoading() {
        super.stopLoading();
        loadStopped = true;
    }

    // A null listener clears the platform chrome client; otherwise the listener is wrapped.
    // setWebViewClient below does the same with WebViewEvents.
    @Override
    public void setWebChromeClient(ChromeClientCallbacks listener) {
        super.setWebChromeClient(listener == null ? null : new WebChromeClientAdapter(listener));
    }

    @Override
    public void setWebViewClient(WebViewEvents listener) {
        super.setWebViewClient(listener == null ? null
                : new WebViewClientAdapter(listener));
    }

    public void finishTextSelection() {
        privateHelper.restoreOriginalScale();
    }

    public void notifyStartDrawing() {
        if (startDrawingListener != null) {
            startDrawingListener.onDrawingStarted(this);
        }
    }

    // Makes sure reflection setup has run, then calls the hidden selectText if it was found; any
    // failure is ignored.
    @Override
    public void selectTextQ() {
        ReflectionConfig.ensureInitialized();

        {
            try {
                if (null != selectTextMethod)
                    selectTextMethod.invoke(this);
            } catch (Throwable ex) {

            }
        }
    }

    // Ends multi-touch mode, cancels the touch helper's gesture and calls the hidden
    // selectionDone; any Throwable is logged and not passed on.
    @Override
    public void release() {
        try {
            multiTouch = false;
            if (touchHelper != null) {
                touchHelper.cancel();
            }
            if (null != selectionDoneMethod) {
                selectionDoneMethod.invoke(this);
            }
        } catch (Throwable e) {
            Logger.log(TAG, "selectionDoneQ have error", e);
        }
    }

    @Override
    public void postDeferredUpdate() {
        WebViewHelper.postDeferredUpdate(this);
    }

    public boolean foreground = true;

    @Override
    public Bitmap captureBitmap(int width, int height, int top, int mode) {
        return WebViewHelper.captureScaledBitmap(this, width, height, top, mode);
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    // False once destroyed; otherwise true while progress is below 100.
    @Override
    public boolean isLoading() {
        return !destroyed && getProgress() < 100;
    }

    @Override
    public boolean isPageVisible() {
        return isShown();
    }

    @Override
    public boolean isSecure() {
        // "busy": the page holds the touch for itself (its text selection), so swipes and pull-to-refresh leave it alone
        return multiTouch;
    }

    // Any Throwable from the platform call, such as a missing method, gives false.
    @Override
    public boolean isPrivateBrowsing() {
        try {
            return isPrivateBrowsingEnabled();
        } catch (Throwable e) {
            return false;
        }
    }

    // Removes only this view from its parent, unlike destroy, which clears every child of the
    // parent.
    @Override
    public void onDetachWebView() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    // Reloads the current page through the platform reload.
    @Override
    public void refresh() {
        reload();
    }
}
