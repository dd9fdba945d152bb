/*
 * Runnable, posted to the UI thread by WebViewUrlClient, that calls onChangePhoneSuccessOf for the
 * client's activity.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.WebViewActivity;

public class WebViewFinishRunnable implements Runnable {
    public final WebViewUrlClient owner;

    public WebViewFinishRunnable(WebViewUrlClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WebViewActivity.onChangePhoneSuccessOf(owner.activity);
    }
}
