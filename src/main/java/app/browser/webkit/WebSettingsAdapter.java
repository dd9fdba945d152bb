/*
 * Adapts the WebSettingsSetter interface onto one android WebSettings instance. Most methods pass
 * straight through, some run only above a given API level, and a few call methods missing from the
 * public API by reflection, where failures are either dropped or logged. Initial scale, overscroll
 * and scrollbar style need the owning WebView, so they fetch it from a private WebSettings field
 * by reflection. The constructor captures the starting user agent. getUserAgent and
 * getDefaultUserAgent return that captured string, while setUserAgent only changes the live
 * settings. Several interface methods are aliases that forward to other methods here.
 */
package app.browser.webkit;

import android.os.Build;
import android.webkit.WebSettings;

import app.base.lib.core.util.Logger;
import browser.settings.BrowserSettings;
import app.browser.core.MediaController;
import app.webview.WebSettingsSetter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WebSettingsAdapter implements WebSettingsSetter {
    // see android.webkit.WebSettings, android.webkit.WebSettings$LayoutAlgorithm
    
    public String userAgent = null;
    /**
     * Flag written by setUserAgentSet, and through it by setUserAgentChanged; writing it does not
     * alter the WebSettings object.
     */
    public boolean userAgentSet = false;
    /**
     * Set by setPageLoading; changing it does not touch the WebView settings.
     */
    public boolean pageLoading = false;
    /**
     * The wrapped instance that the forwarding methods act on; it is assigned once in the
     * constructor.
     */
    public WebSettings settings;

    public WebSettingsAdapter(WebSettings set) {
        settings = set;
        // Captured once, before any setter here can change it, so it keeps the WebView's starting
        // user agent.
        userAgent = settings.getUserAgentString();
    }
    // reads the hidden mWebView field of WebSettings via reflection
    private Object getWebViewFromSettings(){
        Object obj = null;
        try{
            // Looked up on WebSettings itself; if the field is not declared there, the lookup
            // throws and the catch returns null.
            Field localField = WebSettings.class.getDeclaredField("mWebView");
            // The field is private, so the access check must be disabled before get can read it.
            localField.setAccessible(true);
            obj = localField.get(this.settings);
        }
        catch(Exception e) {
            // A null result makes the instanceof checks in the callers fail, so those view-level
            // setters quietly do nothing.
            obj = null;
        }
       return obj;
    }
    @Override
    public String getUserAgent() {
        // If setUserAgent("X") is called later, this still returns the constructor's string,
        // because only the live settings change; the live value is read only when the captured one
        // is null.
        return userAgent == null ? settings.getUserAgentString() : userAgent;
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        settings.setAppCachePath(appCachePath);
    }

    @Override
    public String getDefaultTextEncoding() {
        return settings.getDefaultTextEncodingName();
    }

    @Override
    public void setDatabasePath(String databasePath) {
        settings.setDatabasePath(databasePath);
    }

    @Override
    public void setGeolocationDatabasePath(String databasePath) {
        settings.setGeolocationDatabasePath(databasePath);
    }

    // -1 = single column, 0 = normal, any other value = narrow columns
    @Override
    public void setLayoutMode(int mode) {
        WebSettings.LayoutAlgorithm layoutmod;
        if (mode == -1) {
            layoutmod = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        } else if (mode == 0) {
            layoutmod = WebSettings.LayoutAlgorithm.NORMAL;
        } else {
            layoutmod = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
        }
        settings.setLayoutAlgorithm(layoutmod);
    }

    @Override
    public void setAppCacheEnabled(boolean isAppCacheEnable) {
        settings.setAppCacheEnabled(isAppCacheEnable);
    }

    @Override
    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    @Override
    public void setMinimumLogicalFontSize(int size) {
        settings.setMinimumLogicalFontSize(size);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
        settings.setBlockNetworkImage(flag);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        BrowserSettings.ensureInitialized();
        try {
            Class clzs[] = new Class[1];
            clzs[0] = Boolean.TYPE;
            // getMethod finds only public methods; if this WebSettings lacks the method, the
            // exception is swallowed below and the flag stays as it was.
            Method setAllowFileAccessFromFileURLs = WebSettings.class.getMethod("setAllowFileAccessFromFileURLs", clzs);
            setAllowFileAccessFromFileURLs.invoke(settings, new Object[] {
                flag
            });
        } catch (Throwable tr) {
        }
    }

    @Override
    public void setNeedInitialFocus(boolean flag) {
        settings.setNeedInitialFocus(flag);
    }

    @Override
    public void setSupportMultipleWindows(boolean flag) {
        settings.setSupportMultipleWindows(flag);
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        settings.setLoadsImagesAutomatically(flag);
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        settings.setGeolocationEnabled(flag);
    }

    @Override
    public void setSaveFormData(boolean flag) {
        settings.setSaveFormData(flag);
    }

    @Override
    public void setNavDump(boolean flag) {
        try {
            // Unlike the other reflective setters, this one logs failures through Logger instead
            // of dropping them.
            Method localMethod = WebSettings.class.getMethod("setNavDump", new Class[] { Boolean.TYPE });
            localMethod.invoke(this.settings, new Object[] { Boolean.valueOf(flag) });
        } catch (Throwable t) {
            Logger.error("browserSetting", "invoke setNavDump", t);
        }
    }

    @Override
    public void setLoadWithOverviewMode(boolean flag) {
        settings.setLoadWithOverviewMode(flag);
    }

    @Override
    public void setDisplayZoomControls(boolean flag) {
        // Runs only on API 11 and above; on older levels the call is skipped silently.
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setDisplayZoomControls(flag);
        }
    }

    @Override
    public void setLightTouchEnabled(boolean flag) {
        settings.setLightTouchEnabled(flag);
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        settings.setDatabaseEnabled(flag);
    }

    @Override
    public void setAppCacheMaxSize(long size) {
        settings.setAppCacheMaxSize(size);
    }

    @Override
    public void setBuiltInZoomControls(boolean flag) {
        settings.setBuiltInZoomControls(flag);
    }
    
    @Override
    public void setDefaultFixedFontSize(int size){
    	settings.setDefaultFixedFontSize(size);
    }
    
    @Override
    public void setDoubleTapToastCount(int count)  {
        // Delegates to the static helper so the same reflective call can also be used on a
        // WebSettings that has no adapter.
        setDoubleTapToastCountReflective(settings, count);
    }
    public static void setDoubleTapToastCountReflective(WebSettings webSettings, int count)
    {
        try {
            // getDeclaredMethod with setAccessible can reach a non-public method that getMethod
            // would miss; any Throwable, including a missing method, is ignored.
            Method m = WebSettings.class.getDeclaredMethod("setDoubleTapToastCount", int.class);
            m.setAccessible(true);
            m.invoke(webSettings, count);
        }
        catch (Throwable throwable)
        {
        }
    }

    @Override
    public boolean isJavaScriptEnabled() {
        return settings.getJavaScriptEnabled();
    }

    @Override
    public void setMinimumFontSize(int size) {
        settings.setMinimumFontSize(size);
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        // API 11 guard; on older levels content access is left unchanged.
        if ( Build.VERSION.SDK_INT >= 11)
            settings.setAllowContentAccess(allow);
    }

    @Override
    public void setSupportZoom(boolean isSupportZoom) {
        settings.setSupportZoom(isSupportZoom);
    }

    @Override
    public void setDefaultZoom(WebSettings.ZoomDensity zoom) {
        settings.setDefaultZoom(zoom);
    }

    @Override
    public void setDefaultFontSize(int size) {
        settings.setDefaultFontSize(size);
    }

    @Override
    public void setDefaultTextEncodingName(String name) {
        settings.setDefaultTextEncodingName(name);
    }

    @Override
    public void setSavePassword(boolean isSavePassword) {
        settings.setSavePassword(isSavePassword);
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    @Override
    public void setEnableSmoothTransition(boolean isSet) {
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setEnableSmoothTransition(isSet);
        }
    }

    @Override
    public int getLayoutMode() {
        // NORMAL maps to 0 and NARROW_COLUMNS to 1, and SINGLE_COLUMN or any other algorithm maps
        // to -1. The round trip can lose the value: setLayoutMode(5) stores NARROW_COLUMNS, so
        // this then returns 1.
        WebSettings.LayoutAlgorithm layout = settings.getLayoutAlgorithm();

        if (layout == WebSettings.LayoutAlgorithm.NORMAL) {
            return 0;
        } else if (layout == WebSettings.LayoutAlgorithm.NARROW_COLUMNS) {
            return 1;
        }
        return -1;
    }

    @Override
    public void setUserAgentSet(boolean userAgentSet) {
        this.userAgentSet = userAgentSet;
    }

    @Override
    public boolean isCacheEnabled() {
        // Every mode except LOAD_NO_CACHE counts as enabled, so LOAD_CACHE_ONLY, for example,
        // gives true.
        return settings.getCacheMode() != WebSettings.LOAD_NO_CACHE;
    }

    @Override
    public void setMixedContentMode(int mode) {
        // Mixed-content mode exists only from API 21; below that the call is skipped.
        if (Build.VERSION.SDK_INT >= 21)
            settings.setMixedContentMode(mode);
    }

    @Override
    public void setDomStorageEnabled(boolean isSetDomStorageEnabled) {
        settings.setDomStorageEnabled(isSetDomStorageEnabled);
    }

    @Override
    public void setFontScale(int scale){
    	// The scale is applied by MediaController rather than by a direct WebSettings call.
    	MediaController.applyFontScale(settings, scale);
    }
    
	@Override
	public void setPluginState(WebSettings.PluginState state) {
		settings.setPluginState(state);
	}

	@Override
	public void setRenderPriority(WebSettings.RenderPriority priority) {
		settings.setRenderPriority(priority);
	}

	@Override
	public void setTextSize(WebSettings.TextSize value) {
		settings.setTextSize(value);
	}

	@Override
	public void setUserAgent(String ua) {
		// Changes only the live settings; the userAgent field keeps the constructor's value.
		settings.setUserAgentString(ua);		
	}
	
	@Override
	public void setAllowUniversalAccessFromFileURLs(boolean flag){
		 BrowserSettings.ensureInitialized();
	        try {
	            Class clzs[] = new Class[1];
	            clzs[0] = Boolean.TYPE;
	            Method setAllowUniversalAccessFromFileURLs = WebSettings.class.getMethod("setAllowUniversalAccessFromFileURLs", clzs);
	            setAllowUniversalAccessFromFileURLs.invoke(settings, new Object[] {
	                flag
	            });
	        } catch (Throwable tr) {
	        }
	}

	@Override
	public void setTextZoom(int value) {
		 // setTextZoom is called only from JELLY_BEAN on; earlier levels ignore the value.
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			 settings.setTextZoom(value);		
	}

	@Override
	public int getMinimumFontSize() {
		return settings.getMinimumFontSize();
	}

	@Override
	public void setAllowFileAccess(boolean allow) {
		settings.setAllowFileAccess(allow);
	}

	@Override
	public void setBlockNetworkLoads(boolean flag) {
		settings.setBlockNetworkLoads(flag);
	}

	@Override
	public boolean getBlockNetworkLoads() {
		return settings.getBlockNetworkLoads();
	}

	// the smallest font the user may pick; the font settings never go below it
	@Override
	public void setFontSizeLimit(int fontSize) {
		// Both limits get the same value, so 10 sets the minimum and the minimum logical font size
		// to 10.
		settings.setMinimumFontSize(fontSize);
		settings.setMinimumLogicalFontSize(fontSize);
	}

	@Override
	public void setInitialScale(int scaleInPercent) {
		// Reaches the WebView through the reflected field; if that yields null or a non-WebView,
		// the scale is not applied.
		Object webView = getWebViewFromSettings();
		if (webView instanceof android.webkit.WebView) {
			((android.webkit.WebView) webView).setInitialScale(scaleInPercent);
		}
	}

	@Override
	public void setInitialZoom(int scaleInPercent) {
		// Alias for setInitialScale, so it has the same reflection path and no-op on failure.
		setInitialScale(scaleInPercent);
	}

	@Override
	public void setOverScrollMode(int overScrollMode) {
		// Uses the same reflected WebView lookup as setInitialScale and is skipped when no WebView
		// is found.
		Object webView = getWebViewFromSettings();
		if (webView instanceof android.webkit.WebView) {
			((android.webkit.WebView) webView).setOverScrollMode(overScrollMode);
		}
	}

	@Override
	public void setScrollBarStyle(int style) {
		// Same lookup and skip rule as setOverScrollMode.
		Object webView = getWebViewFromSettings();
		if (webView instanceof android.webkit.WebView) {
			((android.webkit.WebView) webView).setScrollBarStyle(style);
		}
	}

	@Override
	public void setSpatialNavigationEnabled(boolean enabled) {
		try {
			// Public-method lookup only; a missing method or a failed call leaves the setting
			// unchanged without logging.
			Method m = WebSettings.class.getMethod("setSpatialNavigationEnabled", Boolean.TYPE);
			m.invoke(settings, enabled);
		} catch (Throwable t) {
		}
	}

	@Override
	public void setUseDoubleTree(boolean use) {
		try {
			// Same silent reflective pattern as setSpatialNavigationEnabled.
			Method m = WebSettings.class.getMethod("setUseDoubleTree", Boolean.TYPE);
			m.invoke(settings, use);
		} catch (Throwable t) {
		}
	}

	@Override
	public void setSmoothTransitionEnabled(boolean enable) {
		// Forwards to setEnableSmoothTransition, so the API 11 guard applies here too.
		setEnableSmoothTransition(enable);
	}

	// no-image mode: images are neither fetched nor shown
	@Override
	public void setNoImageMode(boolean noImage) {
		// The two flags are always set as opposites: true turns off automatic image loading and
		// blocks network images, and false turns loading back on and removes the block.
		settings.setLoadsImagesAutomatically(!noImage);
		settings.setBlockNetworkImage(noImage);
	}

	@Override
	public void setPageLoading(boolean loading) {
		pageLoading = loading;
	}

	@Override
	public void setNotSupported(boolean flag) {
		// Alias for setNavDump, so it uses that method's reflective call and its logging on
		// failure.
		setNavDump(flag);
	}

	@Override
	public void setDisabledFlag(boolean flag) {
		// Forwards straight to setLightTouchEnabled.
		setLightTouchEnabled(flag);
	}

	// 1 = fit the page to the screen (narrow columns), 0 = normal layout
	@Override
	public void setAutoFitMode(int mode) {
		// Only 1 selects narrow columns. Every other value, -1 included, becomes 0 and so NORMAL,
		// which means this path never chooses SINGLE_COLUMN.
		setLayoutMode(mode == 1 ? 1 : 0);
	}

	@Override
	public void setLoadPage(boolean flag) {
		// Maps onto overview mode, the same call setLoadWithOverviewMode makes.
		settings.setLoadWithOverviewMode(flag);
	}

	@Override
	public void setDefaultEnabled(boolean flag) {
		// Maps onto the wide-viewport setting, the same call setUseWideViewPort makes.
		settings.setUseWideViewPort(flag);
	}

	@Override
	public String getUserAgentString() {
		// Reads the live value, unlike getUserAgent, so after setUserAgentString("X") this returns
		// "X".
		return settings.getUserAgentString();
	}

	@Override
	public void setUserAgentString(String ua) {
		// Same effect as setUserAgent; the captured userAgent field is not updated.
		settings.setUserAgentString(ua);
	}

	// the user agent the WebView came with
	@Override
	public String getDefaultUserAgent() {
		// Returns the captured field as is, so unlike getUserAgent it does not fall back to the
		// live value when the field is null.
		return userAgent;
	}

	@Override
	public void setUserAgentChanged(boolean changed) {
		// Only updates the userAgentSet flag; the user agent string itself is not changed.
		setUserAgentSet(changed);
	}

	@Override
	public void setDefaultTextEncoding(String encoding) {
		// Same call as setDefaultTextEncodingName; getDefaultTextEncoding reads the value back
		// from the live settings.
		settings.setDefaultTextEncodingName(encoding);
	}
}
