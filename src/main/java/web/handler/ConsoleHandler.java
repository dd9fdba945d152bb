/*
 * Interprets console messages from pages in a browser tab as commands. A page-loaded marker clears
 * the tab's loading state, and when tracing is enabled it also passes page details to the
 * callback. A transition message reports whether its payload is OK, and a close-page message is
 * forwarded under its own code. The class also holds a static application context for those
 * callbacks and a lazily created session id.
 */
package web.handler;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lornelio.browser.R;
import com.lornelio.browser.model.WebPageInfo;

import app.async.DownloadCallback;
import app.browser.ui.WebViewTab;
import app.webview.IWebView;
import browser.settings.BrowserSettings;
import app.base.lib.core.util.Logger;

import java.util.Random;

/**
 * 处理WebChromeClient的onConsoleMessage的逻辑
 */

public class ConsoleHandler {

	public static final String TAG = "WebConsoleHandler";

	public static final String ADS_PREFIX = "ads:";

	/**随机生成的session id**/
	public static String sessionId;

	/**页面加载完成**/
	public static final String DOM_LOADED_MSG = "$dom_loaded:597adab68f30dfaa16590";

	public static final String PROVIDE_DATA_PREFIX = "$providedata#webapp:";

	/**转换模式**/
	public static final String TRANSITION_PREFIX = "$TransitionMode#transition:";

	public static final String SCHEME_URL_PREFIX = "$web_app#scheme_url:";

	public static final String CLOSE_PAGE_MSG = "$close_current_page:true";

	/**
	 * Set through setContext and passed as the first argument in the page-loaded callback.
	 */
	public static Context appContext;

	public static void setContext(Context mcontext){
		appContext = mcontext;
	}

	/**
	 * Generated once and cached in the static field, so every later call returns the same value.
	 * For example, a 17-digit random value gets two zeros appended, giving 19 characters.
	 */
	public static String getRandomId() {
		if (sessionId == null) {
			Random rand = new Random();
			sessionId = String.valueOf(Math.abs(rand.nextLong()));
			// 不足19位时在末尾补0
			while(sessionId.length() < 19){
				sessionId += "0";
			}
		}
		return sessionId;
	}

	/**
	 * 供 WebChromeClient的onConsoleMessage的方法调用
	 */
	public static void onConsoleMessage(WebViewTab tab, DownloadCallback callback,
                                        String message, int lineNumber, String sourceID){
		// Null or empty messages are dropped before logging.
		if(TextUtils.isEmpty(message)){
			return;
		}

		Logger.debug(TAG, "message = " + message + "-->line num = " + lineNumber + "-->sourceID = " + sourceID);
		
		// Only the page-loaded branch needs a tab; the transition and close branches run
		// regardless of tab.
		if(tab != null && message.startsWith(DOM_LOADED_MSG)){

            IWebView mWebView = tab.getOrCreatePage(1);

			if (null == mWebView){return;}

            // Page info is read from the WebView tag under the tag_page_info key, so the IWebView
            // must also be a WebView.
            WebPageInfo webPageInfo = (WebPageInfo)((WebView)mWebView).getTag(R.integer.tag_page_info);
            // Loading is cleared in the page settings even when no page info is attached.
            mWebView.getSettingsQ().setPageLoading(false);

            if(webPageInfo != null){
                webPageInfo.isLoading = false;
                webPageInfo.historyUpdated = true;

                if(callback != null){
                    try {
                        // Page details reach the callback only when tracing is enabled, and a null
                        // title is sent as an empty string. Any exception from the callback is
                        // caught and logged.
                        if (BrowserSettings.getInstance().isEnableTracing()) {
                            callback.onMessage(65732611, new Object[]{
                                    appContext, mWebView.getOriginalUrl(), mWebView.getUrl(), webPageInfo.title != null ? webPageInfo.title : "", null, null, null, false
                            });
                        }
                    }catch (Exception e){
						e.printStackTrace();
						Logger.error(TAG, "onConsoleMessage dom_loaded callback error details:" + e.getMessage());
					}
                }
            }
		}else if(message.startsWith(TRANSITION_PREFIX)){
			// The text after the prefix must equal OK exactly (case-sensitive) to report true;
			// anything else, including an empty payload, reports false.
			if(message.substring(TRANSITION_PREFIX.length()).equals("OK")) {
				callback.onMessage(65732626, true);
			}else{
				callback.onMessage(65732626, false);
			}
		}else if(message.equals(CLOSE_PAGE_MSG)){
			// The close message must match exactly, not merely as a prefix.
			callback.onMessage(65732627);
		}
	}

}
