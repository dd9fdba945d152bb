/*
 * Declares a settings surface for a web view: mostly void setters for zoom, fonts, caching,
 * storage, file access, user agent and layout, plus a few getters for reading values back. Several
 * parameters use android.webkit.WebSettings enum types, so every implementation depends on that
 * platform class. The int constants at the end come in groups starting at 0, with MODE_UNSET and
 * LEVEL_UNSET set to -1.
 */
package app.webview;

import android.webkit.WebSettings;

public interface WebSettingsSetter {
    String getUserAgent();

    void setTextZoom(int textZoom);

    void setAppCacheMaxSize(long appCacheMaxSize );


    void setPluginState(WebSettings.PluginState pluginState);

    void setRenderPriority(WebSettings.RenderPriority renderPriority);

    void setTextSize(WebSettings.TextSize textSize);

    void setDefaultZoom(WebSettings.ZoomDensity zoomDensity);

    /**
     * The user agent has two accessor pairs, getUserAgent/setUserAgent and
     * getUserAgentString/setUserAgentString, plus getDefaultUserAgent; these declarations alone do
     * not say whether the pairs share one value.
     */
    void setUserAgent(String userAgent);

    void setSaveFormData(boolean save);

    int getMinimumFontSize();

    void setMinimumFontSize(int minm);

    void setDatabasePath( String databasePath );

    void setJavaScriptCanOpenWindowsAutomatically(boolean b);

    String getDefaultTextEncoding();


    void setCacheMode(int mode);

    void setDefaultTextEncodingName( String defaultTextEncoding );

    void setSupportMultipleWindows(boolean support);

    void setMixedContentMode(int lever);

    void setGeolocationDatabasePath( String geolocationDatabasePath );

    void setDomStorageEnabled(boolean flag);

    boolean isCacheEnabled();

    void setDefaultFontSize(int defaultFontSize);

    void setAppCachePath(String appCachePath);

    void setJavaScriptEnabled(boolean flag);

    void setDefaultFixedFontSize(int defaultFixedFontSize);

    void setAllowFileAccess(boolean allow);

    void setInitialScale(int scaleInPercent);

    void setLoadWithOverviewMode(boolean viewMode);

    void setFontSizeLimit(int fontSize);

    void setUseWideViewPort(boolean use);

    void setOverScrollMode(int overScrollMode);

    void setBuiltInZoomControls(boolean enabled);

    void setScrollBarStyle(int style);

    void setDisplayZoomControls(boolean enabled);

    boolean isJavaScriptEnabled();

    void setAllowContentAccess(boolean enabled);

    void setAllowFileAccessFromFileURLs(boolean flag);

    void setAllowUniversalAccessFromFileURLs(boolean flag);

    void setBlockNetworkImage( boolean flag );

    void setDatabaseEnabled(boolean flag);

    void setGeolocationEnabled(final boolean flag);

    void setBlockNetworkLoads(boolean flag);

    void setSupportZoom(boolean support);

    void setSavePassword(boolean save);

    void setNeedInitialFocus(boolean allowed);

    void setLightTouchEnabled(boolean enabled);

    void setUseDoubleTree(boolean use);

    void setSpatialNavigationEnabled(boolean enabled);

    /**
     * setEnableSmoothTransition and setSmoothTransitionEnabled, like setDefaultTextEncodingName
     * and setDefaultTextEncoding, are separate declarations, so an implementation must supply each
     * one.
     */
    void setEnableSmoothTransition(boolean enable);

    void setSmoothTransitionEnabled(boolean enable);

    void setLoadsImagesAutomatically(boolean flag);

    void setNoImageMode(boolean noImage);

    boolean getBlockNetworkLoads();

    void setPageLoading(boolean loading);

    void setMinimumLogicalFontSize(int size);

    void setAppCacheEnabled(boolean flag);

    void setNavDump(boolean flag);

    void setNotSupported(boolean flag);

    void setDisabledFlag(boolean flag);

    void setLayoutMode(int mode);

    int getLayoutMode();

    void setAutoFitMode(int mode);

    void setLoadPage(boolean flag);

    void setDefaultEnabled(boolean flag);

    String getUserAgentString();

    void setUserAgentString(String userAgent);

    String getDefaultUserAgent();

    void setUserAgentSet(boolean userAgentSet);

    void setUserAgentChanged(boolean changed);

    void setInitialZoom(int scaleInPercent);

    void setDoubleTapToastCount(int count);

    void setFontScale(int scale);

    void setDefaultTextEncoding(String encoding);

    /**
     * -1 lies outside every group's 0-based range, so an unset mode or level cannot be confused
     * with a chosen one.
     */
    int MODE_UNSET = -1;
    int MODE_0 = 0;
    int MODE_1 = 1;
    int MODE_2 = 2;
    int STYLE_0 = 0;
    int STYLE_1 = 1;
    int STYLE_2 = 2;
    int KIND_0 = 0;
    int KIND_1 = 1;
    int LEVEL_UNSET = -1;
    int LEVEL_0 = 0;
    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;

}
