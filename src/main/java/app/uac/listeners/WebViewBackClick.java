/*
 * Click listener that closes the held WebViewActivity by calling finish, whichever view was
 * clicked.
 */
package app.uac.listeners;

import android.view.View;

import com.evtatec.uac.ui.WebViewActivity;

public class WebViewBackClick implements View.OnClickListener {
    public final WebViewActivity activity;

    public WebViewBackClick(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
