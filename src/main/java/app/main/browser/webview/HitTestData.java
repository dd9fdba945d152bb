package app.main.browser.webview;

import app.webview.HitTestResult;

/** The hit-test result that com.lornelio.browser.i.wv.WebView builds from the platform's one. */
public class HitTestData extends HitTestResult {

    public HitTestData(int type, String extra) {
        super(type, extra);
    }
}
