/*
 * Full-screen dialog that shows a page in the app's WebView, with a single OK text button. Callers
 * call loadUrl after construction. OK releases the WebView and then dismisses the dialog, and
 * outside touches do not close it.
 */
package app.browser.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.i.wv.WebView;

public class WebViewDialog extends Dialog implements View.OnClickListener {

    public TextView confirmView;
    public WebView webView;
    public String url;

    public Context context;

    public WebViewDialog(Context context) {
        // This constructor uses a fixed style; the two-argument form lets callers supply their own
        // theme.
        super(context, R.style.mh);
        this.context = context;
        initViews();
    }

    public WebViewDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.i7);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // -1 for both sizes is MATCH_PARENT, so the window fills the screen's width and height.
        window.setLayout(-1, -1);
        confirmView = (TextView) findViewById(com.bc.datalayer.R.id.ok_text);
        webView = (WebView) findViewById(R.id.acu);
        confirmView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void loadUrl(String str) {
        webView.loadUrl(str);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.bc.datalayer.R.id.ok_text) {
            this.webView.release();
            dismiss();
        }
    }
}
