/*
 * Runs a hit test on the controller's current page and branches on the result type. Type 5 fires a
 * tab-listener event, and type 0 calls WebViewTab.requestHrefOf for the view. A null result or any
 * other type does nothing.
 */
package app.browser.ui;

import app.webview.HitTestResult;
import app.webview.IWebView;

public class HitTestTask implements Runnable
{
    public final TouchGestureListener tabHolder;

    public HitTestTask(TouchGestureListener tabHolder) {
        this.tabHolder = tabHolder;
    }

    @Override
    public void run()
    {
        // Returns when the tab has no current page; peekCurrentPage is then called again for the
        // view.
        if(WebViewTab.peekCurrentPage(tabHolder.controller) == null) return;
        IWebView webView = (IWebView) WebViewTab.peekCurrentPage(tabHolder.controller).getView();
        HitTestResult hitTestResult = webView.getHitTestResultQ();

        if (hitTestResult != null && hitTestResult.getType() == 5)
        {
            if(WebViewTab.getTabListenerOf(tabHolder.controller)!=null)
                WebViewTab.getTabListenerOf(tabHolder.controller).invoke(67305473);
        }
        else
        {
            if(hitTestResult!=null && hitTestResult.getType()==0)
            {
                WebViewTab.requestHrefOf(tabHolder.controller,webView,0);
            }
        }
    }
}
