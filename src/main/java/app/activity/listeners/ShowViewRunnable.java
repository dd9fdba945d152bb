package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.activity.WebviewFontActivity;

/**
 * Helper for the {@code WebviewFontClient} to reveal the WebView after a delay.
 */
public class ShowViewRunnable implements Runnable {

    private final WebviewFontClient owner;

    public ShowViewRunnable(WebviewFontClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs from onPageFinished after the 120 ms delay set by WebviewFontClient.
        WebviewFontActivity.getWebView(owner.activity).setVisibility(View.VISIBLE);
    }

}
