/*
 * Reaches into a WebView's private internals through reflection to rewrap text on pinch zoom and
 * to intercept internal handler messages. Static fields hold reflected classes, fields and methods
 * filled in by the resolve methods, while the static initializer resolves only WebView's class and
 * its provider field. Each instance captures one WebView's provider, zoom manager and AwContents
 * chain. injectScaleListener swaps the zoom manager's gesture listener for ScaleListenerWrapper,
 * which records the starting scale and focus and sets reflowPending when a pinch ends.
 * ZoomMessageHandler consumes that flag on the reflow message and posts ReflowRunnable, so
 * alignLeftBlockEdge scrolls the text block's left edge to the screen's left.
 */
package app.webview.zoom;

import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.ScaleGestureDetector;
import android.webkit.WebSettings;

import com.lornelio.browser.i.wv.WebView;

import app.async.ExceptionHandler;
import app.async.ReflectUtil;
import app.base.lib.core.util.Logger;
import app.core.ReflectionSupport;

import browser.settings.BrowserSettings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewPrivateWrapHelper {
    public static final String TAG = "WebViewPrivateWrapHelper";
    public static final boolean DEBUG = false;

    /**
     * Message what values tested by ZoomMessageHandler and TransportHandler; each wrapper acts on
     * its id only after the wrapped handler has processed the message.
     */
    public static final int REFLOW_MSG_ID = 105;
    public static final int TRANSPORT_MSG_ID = 100;

    /**
     * Packed ARGB color set on highlightPaint before that paint replaces the provider's touch
     * highlight paint.
     */
    public static final int HIGHLIGHT_COLOR = 0x6633b5e5;
    /**
     * Reflected members are static, so one resolution is shared by every helper instance; a member
     * left null is either checked first, as touchHighlightPaintField is, or fails inside a try
     * block that only logs or prints the error.
     */
    public static Class zoomManagerClass;
    public static Class scaleDetectorClass;
    public static Class drawDataClass;

    public static Field providerField;
    public static Field zoomManagerField;
    public static Field scaleDetectorField;
    public static Field listenerField;
    public static Field minZoomScaleField;
    public static Field maxZoomScaleField;
    public static Field textWrapScaleField;
    public static Field zoomCenterXField;
    public static Field zoomCenterYField;
    public static Method setZoomScaleMethod;


    public static Method getBlockLeftEdgeMethod;
    public static Method nativeGetBlockLeftEdgeMethod;
    // The flag whether WebViewClassic's ScaleDetector instance has been
    // replaced with ScaleListenerWrapper instance.
    public boolean scaleListenerInjected = false;

    // The left block edge set during scaling.
    public int lastLeftBlockEdge = -1;
    /**
     * Scale and focus point in content coordinates captured by onScaleBegin; computeLeftBlockEdge
     * falls back to them when the lookup at the current scale finds nothing.
     */
    public float initialScale = 0.0f;
    public int initScrollX = 0;
    public int initScrollY = 0;

    // The reflow pending flag.
    public boolean reflowPending = false;

    public boolean reflowAfterScale = false;
    /**
     * Boxed so that null means not read yet; the getters read the zoom manager's min and max once,
     * and nothing here clears them, so later changes to those fields are not seen.
     */
    public Float cachedMinScale = null;
    public Float cachedMaxScale = null;

    /**
     * Set on the first injectScaleListener call whether or not the swap succeeds, so the swap is
     * attempted at most once per helper.
     */
    public boolean zoomInjected = false;

    public static Method viewToContentXMethod;
    public static Method viewToContentYMethod;

    public static final int ZOOM_MSG_ID = 129;


    /**
     * Returned by computeLeftBlockEdge when reflection throws; callers treat it like the negative
     * not-found result, since they test for values above -1.
     */
    public static final int NO_VALUE = -1;

    public static Field touchHighlightPaintField;
    /**
     * One Paint reused on every draw; its color is reset and it is written into the provider each
     * time.
     */
    public Paint highlightPaint = new Paint();

    public WebView webView;
    public static Class webViewProviderClass;
    public static Class webViewClass;
    public static Field contentsClientAdapterField;
    public static Field awContentsField;
    public static Field contentViewCoreField;
    public static Field renderCoordinatesField;

    public static Class adapterClientClass;
    public static Class adapterClass;
    public static Class awContentsClass;
    public static Class contentViewCoreClass;
    public static Class renderCoordinatesClass;

    public static Method getContentWidthCssMethod;
    public static Method getContentHeightCssMethod;
    public static Method fromLocalCssToPixMethod;
    public static Field contentSizeField;
    public static Field previewZoomOnlyField;
    public Object adapterRef;
    public Object scaleDetectorHolder;

    public static Field uiThreadHandlerField;
    public static Method removeJsInterfaceMethod;

    public static Field privateHandlerField;
    public static Field deferredPopupUrlField;
    public static Field eventHubField;
    public static Field handlerField;
    public static Field webViewCoreField;
    public static Field browserFrameField;

    /**
     * Per-WebView objects read by the constructor: provider is the WebView's mProvider and the
     * others are reached from it, so a failure early in the constructor leaves the later ones
     * null.
     */
    public Object provider;
    public Object contentsClientAdapter;
    public Object awContents;
    public Object contentViewCore;
    public Object renderCoordinates;
    public Object deferredPopupFlag;
    public Object zoomManager;

    public static Field allowPanAndScaleField;
    public static Method setNewZoomScaleMethod;
    public static Method pinScrollToMethod;
    public static Field pinchToZoomAnimatingField;


    /**
     * Captures this WebView's provider and, through it, the contents client adapter and
     * AwContents. The first helper also resolves the AwContents field chain from the provider's
     * runtime class. Any failure is logged and leaves the remaining fields null, so instance
     * methods relying on them end up in their own catch blocks.
     */
    public WebViewPrivateWrapHelper(WebView webView) {
        this.webView = webView;
        try {
            provider = providerField.get(this.webView);

            // adapterClass acts as the flag saying that the members set by resolveAwContentsFields
            // have already been resolved.
            if (adapterClass == null) {
                resolveAwContentsFields(provider);
            }

            contentsClientAdapter = contentsClientAdapterField.get(provider);
            awContents = awContentsField.get(provider);
            // Fills contentViewCore, renderCoordinates and deferredPopupFlag from AwContents, then
            // notifies the WebView that drawing can start.
            bindAwContents(awContents);

            // zoomManagerField is set only by resolveZoomManagerField, so zoomManager stays null
            // unless that method ran before this helper was built.
            if (zoomManagerField != null) {
                zoomManager = zoomManagerField.get(provider);
            }

        } catch (Exception e) {
            Logger.logError(TAG, "exception : " + "WebViewPrivateWrapHelper");
        }
    }

    /**
     * Records the field's declared type as zoomManagerClass; resolveZoomScaleMethods and
     * resolveZoomClassMembers both need the field or that class, so this must run before them.
     */
    public static void resolveZoomManagerField() throws NoSuchFieldException {
        zoomManagerField = ReflectUtil.resolveField(zoomManagerField, webViewProviderClass, "mZoomManager");
        zoomManagerClass = ReflectUtil.resolveFieldType(zoomManagerClass, zoomManagerField);
    }

    /**
     * Needs zoomManagerField already resolved, or getType throws; also picks up the provider's
     * touch highlight paint field used by applyHighlightPaint.
     */
    public static void resolveZoomScaleMethods() throws NoSuchMethodException, NoSuchFieldException {
        setZoomScaleMethod = ReflectUtil.resolveMethod(setZoomScaleMethod, zoomManagerField.getType(), "setZoomScale",
                float.class, boolean.class, boolean.class);
        pinchToZoomAnimatingField = ReflectUtil.resolveField(pinchToZoomAnimatingField, zoomManagerClass, "mPinchToZoomAnimating");
        getReadingLevelScaleMethod = ReflectUtil.resolveMethod(getReadingLevelScaleMethod, zoomManagerClass, "getReadingLevelScale");
        touchHighlightPaintField = ReflectUtil.resolveField(touchHighlightPaintField, webViewProviderClass,
                "mTouchHightlightPaint");
    }

    /**
     * Order matters inside: the detector field's type is needed to find mListener, and the core
     * field's type is needed to find mEventHub and mBrowserFrame, whose own types then give
     * mHandler and removeJavascriptInterface. The zoom-center fields are looked up on the static
     * zoomManagerClass, not on the parameter.
     */
    public static void resolveZoomClassMembers(Class zoomManagerClass) throws NoSuchFieldException, NoSuchMethodException {
        textWrapScaleField = ReflectUtil.resolveField(textWrapScaleField, zoomManagerClass, "mTextWrapScale");
        minZoomScaleField = ReflectUtil.resolveField(minZoomScaleField, zoomManagerClass, "mMinZoomScale");
        maxZoomScaleField = ReflectUtil.resolveField(maxZoomScaleField, zoomManagerClass, "mMaxZoomScale");

        scaleDetectorField = ReflectUtil.resolveField(scaleDetectorField, zoomManagerClass, "mScaleDetector");
        scaleDetectorClass = ReflectUtil.resolveFieldType(scaleDetectorClass, scaleDetectorField);
        listenerField = ReflectUtil.resolveField(listenerField, scaleDetectorClass, "mListener");
        allowPanAndScaleField = ReflectUtil.resolveField(allowPanAndScaleField, zoomManagerClass, "mAllowPanAndScale");
        privateHandlerField = ReflectUtil.resolveField(privateHandlerField, webViewProviderClass, "mPrivateHandler");
        // Zoom center to align block
        zoomCenterXField = ReflectUtil.resolveField(zoomCenterXField, WebViewPrivateWrapHelper.zoomManagerClass, "mZoomCenterX");
        zoomCenterYField = ReflectUtil.resolveField(zoomCenterYField, WebViewPrivateWrapHelper.zoomManagerClass, "mZoomCenterY");
        viewToContentXMethod = ReflectUtil.resolveMethod(viewToContentXMethod, webViewProviderClass, "viewToContentX", int.class);
        viewToContentYMethod = ReflectUtil.resolveMethod(viewToContentYMethod, webViewProviderClass, "viewToContentY", int.class);

        pinScrollToMethod = ReflectUtil.resolveMethod(pinScrollToMethod, webViewProviderClass, "pinScrollTo",
                int.class, int.class, boolean.class, int.class);

        webViewCoreField = ReflectUtil.resolveField(webViewCoreField, webViewProviderClass, "mWebViewCore");

        eventHubField = ReflectUtil.resolveField(eventHubField, webViewCoreField.getType(), "mEventHub");
        handlerField = ReflectUtil.resolveField(handlerField, eventHubField.getType(), "mHandler");
        browserFrameField = ReflectUtil.resolveField(browserFrameField, webViewCoreField.getType(), "mBrowserFrame");

        removeJsInterfaceMethod = ReflectUtil.resolveMethod(removeJsInterfaceMethod, browserFrameField.getType(), "removeJavascriptInterface", String.class);
    }

    /**
     * The (content x, content y, scale) signature matches the calls in computeLeftBlockEdge and
     * onScaleBegin, which read a negative result as no block found.
     */
    public static void resolveBlockLeftEdgeMethod() throws NoSuchMethodException {
        getBlockLeftEdgeMethod = ReflectUtil.resolveMethod(getBlockLeftEdgeMethod, webViewProviderClass, "getBlockLeftEdge",
                int.class, int.class, float.class);
    }

    public static void resolveNativeBlockLeftEdge() throws NoSuchMethodException {
        nativeGetBlockLeftEdgeMethod = ReflectUtil.resolveMethod(nativeGetBlockLeftEdgeMethod, webViewClass, "nativeGetBlockLeftEdge",
                int.class, int.class, float.class);
    }

    /**
     * Points contentSizeField at DrawData's mWidthHeight; resolveContentSizeField writes the same
     * static with mContentSize, so whichever runs last decides which field ZoomMessageHandler
     * reads as a Point.
     */
    public static void resolveWidthHeightField() throws ClassNotFoundException, NoSuchFieldException {
        drawDataClass = ReflectUtil.resolveClass(drawDataClass, "android.webkit.WebViewCore$DrawData");
        contentSizeField = ReflectUtil.resolveField(contentSizeField, drawDataClass, "mWidthHeight");
    }

    public static void resolveContentSizeField() throws ClassNotFoundException, NoSuchFieldException {
        drawDataClass = ReflectUtil.resolveClass(drawDataClass, "android.webkit.WebViewCore$DrawData");
        contentSizeField = ReflectUtil.resolveField(contentSizeField, drawDataClass, "mContentSize");
    }

    /**
     * Run from the static initializer; every constructor reads providerField first.
     */
    public static void resolveProviderField() throws NoSuchFieldException, ClassNotFoundException,
            NoSuchMethodException, InvocationTargetException, IllegalAccessException, PackageManager.NameNotFoundException
    {
            webViewClass = ReflectUtil.resolveClass(webViewClass, "android.webkit.WebView");
            providerField = ReflectUtil.resolveField(providerField, webViewClass, "mProvider");
    }

    public static Class<?> getZoomManagerClass() {
        return zoomManagerClass;
    }

    public static Class<?> getWebViewProviderClass() {
        return webViewProviderClass;
    }

    public static Method getViewToContentYMethod() {
        return viewToContentYMethod;
    }

    public static Method getViewToContentXMethod() {
        return viewToContentXMethod;
    }

    public static Method getRemoveJsInterfaceMethod() {
        return removeJsInterfaceMethod;
    }

    public static Field getBrowserFrameField() {
        return browserFrameField;
    }

    public static Field getWebViewCoreField() {
        return webViewCoreField;
    }

    public static Field getAllowPanField() {
        return allowPanAndScaleField;
    }

    public static Field getContentSizeField() {
        return contentSizeField;
    }

    public static Field getPreviewZoomField() {
        return previewZoomOnlyField;
    }

    public static Field getPinchAnimatingField() {
        return pinchToZoomAnimatingField;
    }

    /**
     * Always false, so onScaleBegin always takes the branch that clears pan-and-scale and records
     * the starting focus.
     */
    public static boolean isLegacyDevice() {
        return false;
    }

    /**
     * Always true, so onScaleEnd always checks the pinch-to-zoom animating flag.
     */
    public static boolean isSdkNewerThanJellyBean() {
        return true;
    }

    /**
     * Walks provider to mContentsClientAdapter to mUiThreadHandler, and provider to mAwContents to
     * mContentViewCore to mRenderCoordinates, taking each next class from the previous field's
     * declared type. It then resolves the CSS conversion methods and AwContents' popup-pending
     * flag. adapterClass is assigned first, so if a later lookup throws, the constructor's null
     * check will not retry the resolution.
     */
    public static void resolveAwContentsFields(Object provider) throws ClassNotFoundException, NoSuchFieldException, NoSuchMethodException {
        adapterClass = provider.getClass();

        contentsClientAdapterField = ReflectUtil.resolveField(contentsClientAdapterField,
                adapterClass, "mContentsClientAdapter");
        adapterClientClass = ReflectUtil.resolveFieldType(
                adapterClientClass, contentsClientAdapterField);
        uiThreadHandlerField = ReflectUtil.resolveField(uiThreadHandlerField, adapterClientClass,
                "mUiThreadHandler");

        awContentsField = ReflectUtil.resolveField(awContentsField, adapterClass, "mAwContents");
        awContentsClass = ReflectUtil.resolveFieldType(awContentsClass, awContentsField);

        contentViewCoreField = ReflectUtil.resolveField(contentViewCoreField, awContentsClass, "mContentViewCore");
        contentViewCoreClass = ReflectUtil.resolveFieldType(contentViewCoreClass, contentViewCoreField);

        renderCoordinatesField = ReflectUtil.resolveField(renderCoordinatesField, contentViewCoreClass,
                "mRenderCoordinates");
        renderCoordinatesClass = ReflectUtil.resolveFieldType(renderCoordinatesClass, renderCoordinatesField);

        getContentWidthCssMethod = ReflectUtil.resolveMethod(getContentWidthCssMethod,
                renderCoordinatesClass, "getContentWidthCss");
        getContentHeightCssMethod = ReflectUtil.resolveMethod(getContentHeightCssMethod,
                renderCoordinatesClass, "getContentHeightCss");
        fromLocalCssToPixMethod = ReflectUtil.resolveMethod(fromLocalCssToPixMethod,
                renderCoordinatesClass, "fromLocalCssToPix", float.class);

        deferredPopupUrlField = ReflectUtil.resolveField(deferredPopupUrlField, awContentsClass,
                "mDeferredShouldOverrideUrlLoadingIsPendingForPopup");

    }

    public static boolean isModernWebView() {
        return true;
    }

    public static boolean supportsScaleCallback() {
        return true;
    }

    public static boolean supportsZoomCallback() {
        return true;
    }

    public static boolean isLegacyWebView() {
        return false;
    }

    static {
        // A failure here is only logged and leaves providerField null; each constructor then
        // throws on its first read and keeps every instance field null.
        try {
            resolveProviderField();
        } catch (Exception e) {
            Logger.logError(TAG, "exception : init " + e);
        }
    }

    public static void resolveNewZoomMethods() throws NoSuchMethodException, NoSuchFieldException {
        setNewZoomScaleMethod = ReflectUtil.resolveMethod(setNewZoomScaleMethod, webViewClass, "setNewZoomScale", float.class, boolean.class, boolean.class);
        previewZoomOnlyField = ReflectUtil.resolveField(previewZoomOnlyField, webViewClass, "mPreviewZoomOnly");
    }


    /**
     * Reads mMaxZoomScale from the zoom manager on the first call only; if the read throws, the
     * cache stays null and the next call retries.
     */
    private float getCachedMaxScale() throws IllegalArgumentException, IllegalAccessException {
        if (cachedMaxScale == null) {
            cachedMaxScale = maxZoomScaleField.getFloat(this.zoomManager);
        }

        return cachedMaxScale;
    }

    private float getCachedMinScale() throws IllegalArgumentException, IllegalAccessException {
        if (cachedMinScale == null) {
            cachedMinScale = minZoomScaleField.getFloat(this.zoomManager);
        }

        return cachedMinScale;
    }

    /**
     * Sets the wrap scale to the cached minimum, then makes the current scale the initial scale
     * and reloads. setInitialScale takes a percentage, so a scale of 1.5 becomes 150. The reload
     * runs even if the wrap-scale update failed.
     */
    public void restoreOriginalScale() {
        try {
            setTextWrapScale(getCachedMinScale());
        } catch (Exception e) {
            Logger.logError(TAG, "exception : " + "restoreOriginalScale");

        }
        webView.setInitialScale((int) (webView.getScale() * 100));
        webView.reload();
    }

    /**
     * Rewraps text at the current scale by setting the wrap scale and calling setZoomScale with
     * that scale. Without force, it acts only when zoom is supported and no wrapper is injected,
     * and then sets reflowPending for ZoomMessageHandler to consume. Returns at once when auto-fit
     * is off.
     */
    public void reflowText(boolean force) {
        if (!isZoomEnabledInSettings()) {
            return;
        }

        if (force || (isScaleSupported() && (!this.scaleListenerInjected))) {
            WebSettings settings = this.webView.getSettings();
            try {
                // Wide viewport is switched off around the zoom call only when no wrapper is
                // injected; the finally block switches it back on even if reflection throws.
                if (!this.scaleListenerInjected) {
                    settings.setUseWideViewPort(false);
                }

                setTextWrapScale(webView.getScale());
                setZoomScaleMethod.invoke(zoomManager, webView.getScale(), true, true);

            } catch (Exception e) {
                Logger.logError(TAG, "exception : " + "invokeReflowTextWrap");

            } finally {
                if (!this.scaleListenerInjected) {
                    settings.setUseWideViewPort(true);
                }
            }

            if (!force) {
                this.reflowPending = true;
            }
        }
    }

    /**
     * Makes the field accessible, then writes true into AwContents' popup-pending flag; any
     * failure, including a null field or a null awContents, is logged as a warning instead of
     * thrown.
     */
    public void setPopupUrlPending() {
        ReflectionSupport.prepare();
        try {
            deferredPopupUrlField.setAccessible(true);
            deferredPopupUrlField.set(awContents, true);
        } catch (final IllegalAccessException e) {
            Logger.warn(TAG, "shouldOverrideUrlLoading " + e.toString());

        } catch (Exception e) {
            Logger.warn(TAG, "shouldOverrideUrlLoading " + e.toString());
        }
    }


    /**
     * Replaces the adapter's UI-thread handler with a TransportHandler wrapping the old one, so
     * every message still reaches the original handler first. Nothing checks for an existing
     * wrapper, so a second call wraps the wrapper.
     */
    public void injectHandlers() {
        try {
            ReflectionSupport.prepare();
            uiThreadHandlerField.set(contentsClientAdapter, new TransportHandler((Handler) uiThreadHandlerField.get(contentsClientAdapter)));
        } catch (Exception e) {
            Logger.logError(TAG, "exception : " + "injectHandlers");

        }
    }

    /**
     * Swaps the zoom manager's scale-detector listener for a ScaleListenerWrapper when zoom,
     * built-in controls and auto-fit are all on. scaleListenerInjected ends true only when the
     * swap happens. A null detector, a listener that is null, is not a gesture listener or is
     * already a wrapper, or any exception leaves it false.
     */
    public void injectScaleListener() {
        if (zoomInjected) {
            return;
        }

        zoomInjected = true;
        WebSettings settings = webView.getSettings();

        if (settings.supportZoom() && settings.getBuiltInZoomControls() && isZoomEnabledInSettings()) {
            try {
                Object zoomManager = this.zoomManager;
                Object scaleDetector = scaleDetectorField.get(zoomManager);

                if (scaleDetector != null) {
                    Object listener = listenerField.get(scaleDetector);

                    if (listener != null && listener instanceof ScaleGestureDetector.OnScaleGestureListener) {
                        if (!(listener instanceof ScaleListenerWrapper)) {
                            listenerField.set(scaleDetector, new ScaleListenerWrapper((ScaleGestureDetector.OnScaleGestureListener) listener));
                            scaleListenerInjected = true;
                            return;
                        }
                    }
                }

            } catch (Exception e) {
                Logger.logError(TAG, "exception : " + "injectScaleChangedListener");

            }

            this.scaleListenerInjected = false;

        } else {
            this.scaleListenerInjected = false;
        }

        return;
    }

    /**
     * Reads the auto-fit setting, returning false while BrowserSettings has no instance.
     */
    public boolean isZoomEnabledInSettings() {
        if (BrowserSettings.getInstance() == null) {
            return false;
        }

        return (BrowserSettings.getInstance().isAutoFitScreen());
    }

    /**
     * Writes mTextWrapScale directly on the zoom manager; Field.set unboxes the float into the
     * field's primitive type.
     */
    private void setTextWrapScale(float scale) throws IllegalArgumentException, IllegalAccessException {
        textWrapScaleField.set(this.zoomManager, scale);
    }

    /**
     * True only when the WebView and its settings exist, zoom and built-in controls are on, and
     * the cached min and max scales differ; a min and max of 1.0 and 1.0 gives false. Reflection
     * errors are logged and count as false.
     */
    public boolean isScaleSupported() {
        if (this.webView == null) {
            return false;
        }

        WebSettings settings = this.webView.getSettings();

        if (settings == null) {
            return false;
        }

        if (settings.supportZoom() && settings.getBuiltInZoomControls()) {
            try {
                float cachedMinScale = getCachedMinScale();
                return (Float.compare(getCachedMaxScale(), cachedMinScale) != 0);
            } catch (Exception e) {
                Logger.logError(TAG, "exception : " + "isSupportZoom");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Skipped when the paint field was not resolved; otherwise recolors the shared paint and
     * stores it in the provider.
     */
    private void applyHighlightPaint() {
        if (touchHighlightPaintField != null) {
            try {
                highlightPaint.setColor(HIGHLIGHT_COLOR);
                touchHighlightPaintField.set(provider, highlightPaint);
            } catch (Exception e) {
                Logger.logError(TAG, "exception : " + "setTouchHightlightPaint");
            }
        }
    }

    /**
     * Turns the view-relative focus into content coordinates by adding the scroll offset first; a
     * focus x of 100 with scrollX 300 passes 400 to viewToContentX. It then asks the provider for
     * the left edge of the block at that point and current scale. A negative result means not
     * found, and a reflection error gives NO_VALUE.
     */
    private int computeLeftBlockEdge(float focusedX, float focusedY) {
        // Map the focus point to content coordinates first.
        try {
            int cx = (Integer) viewToContentXMethod.invoke(provider, (int) focusedX + webView.getScrollX());
            int cy = (Integer) viewToContentYMethod.invoke(provider, (int) focusedY + webView.getScrollY());
            float scale = webView.getScale();
            int leftBlockEdge = (Integer) (getBlockLeftEdgeMethod.invoke(provider, cx, cy, scale));
            ExceptionHandler.log(this.getClass(), "leftBlockEdge with current scale" + leftBlockEdge);

            if (leftBlockEdge < 0) {
                // Not found in the current scale: retry with the focus
                // position and scale recorded when scaling began.
                if (initialScale > 0.0f && initialScale < scale) {
                    // initialScale stays 0 until onScaleBegin records it, so the retry needs a
                    // recorded gesture and a current scale above it, such as 1.0 at the start and
                    // 2.0 now.
                    leftBlockEdge = (Integer) (getBlockLeftEdgeMethod.invoke(provider, this.initScrollX, this.initScrollY, this.initialScale));
                    ExceptionHandler.log(this.getClass(), "leftBlockEdge with init scale" + leftBlockEdge);
                }
            }

            return leftBlockEdge;

        } catch (Exception e) {
            Logger.logError(TAG, "exception : " + "getBlockLeftEdge");
        }

        return NO_VALUE;
    }

    /**
     * Try to align left block edge to left side of screen in order
     * to facilitate reading by scrolling horizontally only.
     */
    void alignLeftBlockEdge() {
        try {
            // The zoom manager's current zoom center serves as the focus point for the lookup.
            int leftBlockEdge = this.computeLeftBlockEdge(
                    zoomCenterXField.getFloat(this.zoomManager),
                    zoomCenterYField.getFloat(this.zoomManager));

            // A found edge is inset by 5 and clamped at 0 before it replaces the stored edge, so 3
            // becomes 0 and 120 becomes 115. A failed lookup falls back to the stored edge, and
            // the method returns only when no edge is stored.
            if (leftBlockEdge > -1) {
                // Scroll to a little left edge of the text block.
                leftBlockEdge = leftBlockEdge < 5 ? 0 : leftBlockEdge - 5;
                if (leftBlockEdge != this.lastLeftBlockEdge) {
                    lastLeftBlockEdge = leftBlockEdge;
                }
            } else if (lastLeftBlockEdge <= -1) {
                ExceptionHandler.log(this.getClass(), "Could not found the left block edge in scale:" +
                        this.webView.getScale());
                return;
            }

            /* Align left edge of screen and the left block edge
             * in the new scale.
             */
            int newScrollX = (int) (lastLeftBlockEdge * webView.getScale());
            int scrollY = webView.getScrollY();
            ExceptionHandler.log(this.getClass(), "leftBlockEdge" + leftBlockEdge + ", mLastLeftBlockEdge" + lastLeftBlockEdge);
                // newScrollX multiplies the stored edge by the current scale, so an edge of 115 at
                // scale 2.0 scrolls to 230. The current vertical scroll is passed through
                // unchanged.
                pinScrollToMethod.invoke(provider, newScrollX, scrollY, true, 0);

        } catch (Exception e) {
            Logger.logError(TAG, "exception : " + "alignLeftBlockEdge");
        }
    }

    /**
     * A wrapper class which wraps the ScaleGestureDetector.OnScaleGestureListener which is
     * used by WebViewClassic to deal with zoom operation.
     */
    class ScaleListenerWrapper implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * The original listener; each callback forwards to it after the wrapper's own work and
         * returns its result unchanged.
         */
        public ScaleGestureDetector.OnScaleGestureListener delegate;

        public ScaleListenerWrapper(ScaleGestureDetector.OnScaleGestureListener listener)
                throws IllegalArgumentException, IllegalAccessException {
            this.delegate = listener;
        }

        public boolean onScale(ScaleGestureDetector detector) {
            return delegate.onScale(detector);
        }


        /**
         * Before forwarding, clears the zoom manager's pan-and-scale flag and records the starting
         * scale and the focus in content coordinates. If the wrapper is installed and no edge is
         * stored yet, it looks up the block edge at that point and stores it with the same inset
         * of 5. Errors are logged, and the delegate is still called.
         */
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (isScaleSupported() && isZoomEnabledInSettings()) {
                try {
                    Object zoomManager = getZoomManager();

                    if (!isLegacyDevice()) {
                        if (allowPanAndScaleField.getBoolean(zoomManager)) {
                            allowPanAndScaleField.setBoolean(zoomManager, false);
                        }

                        initialScale = webView.getScale();
                        initScrollX = (Integer) viewToContentXMethod.invoke(
                            getProvider(), (int) detector.getFocusX() + webView.getScrollX());
                        initScrollY = (Integer) viewToContentYMethod.invoke(
                            getProvider(), (int) detector.getFocusY() + webView.getScrollY());
                    }


                    if (scaleListenerInjected) {
                        if (lastLeftBlockEdge <= -1) {
                            int leftBlockEdge = (Integer) findBlockLeftEdgeMethod().invoke(getProvider(),
                                    initScrollX, initScrollY, initialScale);

                            if (leftBlockEdge > -1) {
                                leftBlockEdge = leftBlockEdge < 5 ? 0 : leftBlockEdge - 5;
                                lastLeftBlockEdge = leftBlockEdge;
                            }

                            ExceptionHandler.log(this.getClass(), "leftBlockEdge in onScaleBegin: " + leftBlockEdge);
                        }
                    }
                } catch ( Exception e ) {
                    Logger.logError(TAG, "exception : " + "onScaleBegin");
                }
            }


            return delegate.onScaleBegin(detector);
        }

        /**
         * While the pinch-zoom animation flag is set, syncs the wrap scale to the current scale.
         * reflowPending is set even if that step threw, so the next reflow message can align the
         * block. The delegate is always called last.
         */
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (isScaleSupported() && isZoomEnabledInSettings()) {
                try {
                    if (isSdkNewerThanJellyBean()) {
                        if (pinchToZoomAnimatingField.getBoolean(zoomManager)) {
                            setTextWrapScale(webView.getScale());
                            // Should not call alignLeftBlock here since it changes scale.
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, "exception : " + "onScaleEnd");
                }

                reflowPending = true;
            }

            delegate.onScaleEnd(detector);
        }
    }

    public static Method getReadingLevelScaleMethod;

    /**
     * Reapplies the highlight paint on each draw; the canvas is not touched.
     */
    public void onDraw(final Canvas c) {
        applyHighlightPaint();
    }

    /**
     * Built on the target's looper and passes each message straight to the target's handleMessage.
     */
    private class ForwardingHandler extends Handler {
        public Handler target;

        public ForwardingHandler(Handler target) {
            super(target.getLooper());
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }

    private Object getZoomManager() throws IllegalAccessException {
        return this.zoomManager;
    }

    private Object getProvider() {
        return provider;
    }

    private Method findBlockLeftEdgeMethod() {
        return getBlockLeftEdgeMethod;
    }

    /**
     * Handler's no-arg constructor binds it to the looper of the thread that creates it. The
     * wrapped handler processes each message first, and anything it throws, Errors included, is
     * printed and swallowed. On TRANSPORT_MSG_ID, the WebView handed over in the WebViewTransport
     * has its helper rebound to its AwContents.
     */
    private class TransportHandler extends Handler {
        public Handler wrapped;

        public TransportHandler(Handler wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                wrapped.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            if (msg.what == TRANSPORT_MSG_ID) {
                try {
                    WebView proxyWebView = (WebView) ((android.webkit.WebView.WebViewTransport) msg.obj).getWebView();

                    if (proxyWebView != null) {
                        WebViewPrivateWrapHelper helper = proxyWebView.getWebViewPrivateWrapHelper();
                        // Refreshes contentViewCore, renderCoordinates and the popup flag on the
                        // new WebView's helper after the wrapped handler has handled the
                        // transport.
                        helper.bindAwContents(helper.awContents);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads ContentViewCore from AwContents and RenderCoordinates from that, snapshots the
     * popup-pending flag, then calls notifyStartDrawing. A failure part way leaves the fields
     * assigned before it updated and skips the notification.
     */
    private void bindAwContents(Object awContents) throws IllegalAccessException {
        try {
            this.contentViewCore = contentViewCoreField.get(awContents);
            this.renderCoordinates = renderCoordinatesField.get(this.contentViewCore);
            this.deferredPopupFlag = deferredPopupUrlField.get(awContents);
            webView.notifyStartDrawing();

        } catch (Exception e) {
            Logger.warn(TAG, "setNewAwContents " + e.toString());
        }
    }

    /**
     * Bound to the creating thread's looper. After the wrapped handler runs, on REFLOW_MSG_ID it
     * marks the picture finished, reads the content size from the message's draw data, and
     * consumes reflowPending, posting a ReflowRunnable only when the scale listener is injected.
     */
    class ZoomMessageHandler extends Handler {
        public Handler wrapped;
        // Enclosing helper, used by ReflowRunnable.
        final WebViewPrivateWrapHelper outer = WebViewPrivateWrapHelper.this;

        public ZoomMessageHandler(Handler wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                wrapped.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            if (msg.what == REFLOW_MSG_ID) {
                if (!webView.isPictureFinished()) {
                    webView.markPictureFinished();
                }

                Object drawData = msg.obj;

                try {
                    Point size = (Point) contentSizeField.get(drawData);

                    // Compares the view height with the content height in view pixels; content
                    // 2000 tall at scale 0.5 needs 1000.
                    if (webView.getHeight() < size.y * webView.getScale()) {
                        webView.noOp();
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The flag is cleared on every reflow message even when nothing is posted, so one
                // pending reflow leads to at most one alignment.
                if (reflowPending) {
                    if (scaleListenerInjected) {
                        // Posting runs alignLeftBlockEdge on this handler's thread after the
                        // current message has finished.
                        post(new ReflowRunnable(this));
                    }
                    reflowPending = false;
                }
            }
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }



    public static class ZoomState {
        public int lastIndex = -1;
    }


}
