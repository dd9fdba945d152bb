/*
 * Handles JavaScript prompt dialogs from web pages. For a non-empty message, it stores the main
 * browser activity, or the application context when there is none, in a shared static field and
 * logs the message. The method returns false for every input, and the helpers encode URLs and
 * release a stored activity.
 */
package web.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JsPromptResult;

import com.lornelio.browser.BCBrowserActivity;

import app.async.DownloadCallback;
import app.browser.ui.WebViewTab;
import app.resources4.AppComponents;
import app.webview.IWebView;
import app.base.lib.core.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PromptHandler {

	public static final String TAG = "WebPromptHandler";

	public static Context context;

    public static final String CHECK_VIDEO_CRACK = "checkVideoCanCrack";
    public static final String PLAY_ON = "playon";
    public static final String PLAY_PAUSE = "playpause";
    public static final String OK = "ok";

	public static boolean onJsPrompt(DownloadCallback callback, WebViewTab tab, IWebView view, String url,
                                     String message, String defaultValue, JsPromptResult result){
        if (!TextUtils.isEmpty(message)){
            BCBrowserActivity mainActivity = AppComponents.mainActivity;
            if (mainActivity != null){
                context = mainActivity;
            } else {
                context = AppComponents.appContext;
            }

            Logger.info(TAG, "onJsPrompt  message =" + message);
        }
        return false;
    }

	/**
	 * Encodes with UTF-8 form encoding, so spaces become "+". It returns an empty string for null
	 * or empty input, or if encoding throws.
	 */
	public static String urlEncode(String url){
		String encodeResult = "";
		
		if(!TextUtils.isEmpty(url)){
			try {
				encodeResult = URLEncoder.encode(url, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return encodeResult;
	}

    /**
     * Only an Activity is cleared, so the static field stops referencing it after this call; an
     * application context stays stored.
     */
    public static void clearContext(){
        if (context != null && context instanceof Activity){
            context = null;
        }
    }

}
