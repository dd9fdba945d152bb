package app.browser.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lornelio.browser.download.ui.DownloadParam;

import app.browser.menu.DownloadController;

/**
 * The tab's own message loop: load timeouts, the end of the page flip animation, the focused-node
 * answers of requestFocusNodeHref, the re-creation of the preloaded page and downloads.
 */
public class TabHandler extends Handler {
    public final WebViewTab tab;

    public TabHandler(WebViewTab tab, Looper looper) {
        super(looper);
        this.tab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        Context context = WebViewTab.getContextOf(tab);
        if (context == null) {
            return;
        }
        switch (msg.what) {
            case WebViewTab.MSG_TIMEOUT:
                // the new page did not start drawing in time: show it anyway
                WebViewTab.onLoadTimeoutOf(tab);
                break;
            case WebViewTab.MSG_ZOOM:
                WebViewTab.removeStaleViewsOf(tab);
                break;
            case WebViewTab.MSG_RESET_FOCUS:
                // answers to requestFocusNodeHref that come later than this are stale
                WebViewTab.setFocusPending(tab, true);
                break;
            case WebViewTab.MSG_RELEASE_CACHED_PAGE:
                WebViewTab.ensurePreloadPageOf(tab);
                break;
            case WebViewTab.MSG_DOWNLOAD_START:
                if (msg.obj instanceof DownloadParam && context instanceof Activity
                        && WebViewTab.getTabListener(tab) != null) {
                    DownloadParam param = (DownloadParam) msg.obj;
                    DownloadController.INSTANCE.onDownloadStart((Activity) context, WebViewTab.getTabListener(tab),
                            param.url, param.userAgent, param.contentDisposition, param.mimetype,
                            tab.privateMode, param.contentLength, false);
                }
                break;
            case WebViewTab.MSG_FOCUS_NODE_HREF:
                if (!WebViewTab.isFocusPending(tab)) {
                    String src = msg.getData().getString("src");
                    if (!TextUtils.isEmpty(src) && WebViewTab.getTabListener(tab) != null) {
                        WebViewTab.getTabListener(tab).invoke(67305473);
                    }
                }
                break;
            default:
                break;
        }
    }
}
