/*
 * Runnable posted by ProgressWebViewClient after a page finishes; it makes that client's web view
 * visible.
 */
package app.browser.popup;

import android.view.View;

public class ShowViewRunnable implements Runnable {
    
    public final ProgressWebViewClient owner;
    
    public ShowViewRunnable(ProgressWebViewClient appBrowserViewClient) {
        owner = appBrowserViewClient;
    }
    
    @Override
    public void run() {
        owner.webView.setVisibility(View.VISIBLE);
    }
    
}
