package app.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

/**
 * Client-side hooks for page progress, JS dialogs, storage quota, file choosers, windows and
 * fullscreen video. Each takes IWebView rather than the platform WebView.
 */
public interface ChromeClientCallbacks {
    void onWebViewAttached(IWebView view);

    /**
     * 通知客户WebView加载进度更新
     * @param view
     * @param progress
     */
    void onProgressChanged(IWebView view, int progress);

    /**
     * 通知客户记录页面的Title
     * @param view
     * @param title
     */
    void onReceivedTitle(IWebView view, String title) ;

    /**
     * 通知客户记录页面的图标
     * @param view
     * @param icon
     */
    void onReceivedIcon(IWebView view, Bitmap icon);


    void onReceivedTouchIconUrl(IWebView view, String url, boolean precomposed);
    /**
     * 通知主控单元打开针对Uri文件的输入框
     * @param uploadFile 要打开的文件的回调
     */
    void openFileChooser(ValueCallback<Uri> uploadFile, String mimeType);


    /**
     * Implementations answer through quotaUpdater.updateQuota with the quota to grant, in bytes.
     */
    void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,  WebStorage.QuotaUpdater quotaUpdater);


    void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater);

    void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback);

    void onGeolocationPermissionsHidePrompt();

    /**
     * Returning true lets a long-running script be interrupted.
     */
    boolean onJsTimeout();
    /**
     * 处理ALERT的JS窗口
     * @param url 页面路径
     * @param message 页面提示文本
     * @param result 页面接受信息的回调
     * @return 提示是否处理
     */
    boolean onJsAlert(IWebView view, String url, String message, JsResult result);

    void onGetVisitedHistory(ValueCallback<String[]> callback);


    /**
     * 处理CONFIRM的JS窗口
     * @param url 提示窗口的URL
     * @param message 网页提示
     * @param result 输入回调
     * @return 是否处理了该提示
     */
    boolean onJsConfirm(IWebView view, String url, String message,final JsResult result);


    /**
     * 处理PROMPT的JS窗口
     * @param url 提示窗口的URL
     * @param message 网页提示
     * @param defaultValue 文本框输入的默认值
     * @param result 输入回调
     * @return 是否处理了该提示
     */
    boolean onJsPrompt(IWebView view, String url, String message, String defaultValue, final JsPromptResult result);

    /**
     * Returning false leaves the beforeunload prompt to the WebView. Returning true means the
     * implementation must finish result itself.
     */
    boolean onJsBeforeUnload(IWebView view, String url, String message, final JsResult result);

    /**
     * DefaultChromeClient routes the ConsoleMessage form into this one, so a subclass overriding
     * only this form still sees every message.
     */
    @Deprecated
    void onConsoleMessage(String message, int lineNumber, String sourceID);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    /**
     * 判断网页是否申请创建新的窗口，如果onCreateWindow(Message)返回真，
     * 新窗口将会出现在主线中，通过onCloseWindow(IWebView)会被销毁
     * @param view 被用于转移的WebView
     * @param isDialog 如果窗口模式是对话框，则为真，否则为假
     * @param isUserGesture 如果是用户直接点击连接引起的新窗口则为真，其他情况为假
     * @param resultMsg 当新窗口可以使用时被传递
     * @return 如果客户端创建了一个新的窗口，则为真，否则，为假
     */
    boolean onCreateWindow(IWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onCloseWindow(IWebView window);

    /**
     * Returning true takes ownership of filePathCallback. It must then receive exactly one value,
     * with null meaning cancelled.
     */
    boolean onShowFileChooser(ValueCallback < Uri[] > filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    Bitmap getDefaultVideoPoster();

    boolean isFullscreenSupported();

    View getVideoLoadingView();

    void onReleaseResources();

    void onWebViewDestroyed(IWebView view);

    /**
     * callback is how the WebView is told that the custom view has been dismissed.
     */
    void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);


    void onHideCustomView();

    void onExitFullscreen();


    /**
     * 在DOM拥有WebView焦点时，通知让WebView获取fous.这个方法被调用时不是在正常获取焦点事件发生时才会被调用。
     * @param view  需要获得焦点的WebView
     */
    void onRequestFocus(IWebView view);
}
