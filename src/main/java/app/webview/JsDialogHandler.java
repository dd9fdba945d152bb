/*
 * Turns alert, confirm and prompt messages from DefaultChromeClient into CustomDialog windows on
 * this handler's thread. Each message carries the JsResult in msg.obj and the page text and URL in
 * its data bundle. The what-code picks the layout and listener classes, and those listeners are
 * where the result gets confirmed or cancelled. Alert and confirm titles come from the client's
 * getTitleFromUrl, so they show scheme and host rather than the full URL.
 */
package app.webview;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.browser.popup.CustomDialog;

import app.base.lib.core.util.Logger;

public class JsDialogHandler extends Handler {
    public final DefaultChromeClient client;
    public JsDialogHandler(DefaultChromeClient client) {
        this.client = client;
    }
    @Override
    public void handleMessage(Message msg) {
        // Without a context no dialog can be built, so the message is dropped before any listener
        // is attached.
        if (DefaultChromeClient.getContext(client) == null)
            return;
        String message = msg.getData().getString("message");
        Logger.log("DefaultWebChromeClient", "onJsAlert:" + message);
        String url = msg.getData().getString("url");
        switch (msg.what) {
            case DefaultChromeClient.MSG_JS_ALERT: {
                // The cast relies on the sender putting a JsResult in obj; prompt messages must
                // carry a JsPromptResult instead.
                JsResult postResult = (JsResult) msg.obj;
                CustomDialog dlg = new CustomDialog(DefaultChromeClient.getContext(client));
                dlg.setTitle(client.getTitleFromUrl(url));
                dlg.setMessage(message);
                dlg.setPositiveButton(R.string.y4, new JsAlertPositiveListener(JsDialogHandler.this, postResult));
                dlg.setOnCancelListener(new JsAlertCancelListener(JsDialogHandler.this, postResult));
                dlg.show();
                break;
            }
            case DefaultChromeClient.MSG_JS_PROMPT: {
                JsPromptResult postResult = (JsPromptResult) msg.obj;
                CustomDialog dlg = new CustomDialog(DefaultChromeClient.getContext(client));
                // The prompt uses an inflated custom view: the message goes into the editable
                // field and the URL into the text view, each only when non-empty.
                View view = dlg.getLayoutInflater().inflate(R.layout.fq, null);
                dlg.setCustomContent(view);
                dlg.setTitle(DefaultChromeClient.getContext(client).getResources().getString(R.string.a8s));
                EditText edt = (EditText) view.findViewById(R.id.rd);
                TextView edt2 = (TextView) view.findViewById(R.id.re);

                if (!TextUtils.isEmpty(message))
                    edt.setText(message);
                if (!TextUtils.isEmpty(url))
                    edt2.setText(url);
                dlg.setNegativeButtonRes(R.string.h6, new JsPromptNegativeListener(JsDialogHandler.this, postResult));
                dlg.setPositiveButton(R.string.y4, new JsPromptPositiveListener(JsDialogHandler.this, edt, postResult));
                dlg.setOnCancelListener(new JsPromptCancelListener(JsDialogHandler.this, postResult));
                dlg.show();
                break;
            }
            case DefaultChromeClient.MSG_JS_CONFIRM: {
                JsResult postResult = (JsResult) msg.obj;
                CustomDialog dlg = new CustomDialog(DefaultChromeClient.getContext(client));
                dlg.setTitle(client.getTitleFromUrl(url));
                dlg.setMessage(message);
                dlg.setNegativeButtonRes(R.string.h6, new JsConfirmNegativeListener(JsDialogHandler.this, postResult));
                dlg.setPositiveButton(R.string.y4, new JsConfirmPositiveListener(JsDialogHandler.this, postResult));
                dlg.setOnCancelListener(new JsConfirmCancelListener(JsDialogHandler.this, postResult));
                dlg.show();
                break;
            }
        }
        // Codes other than the three fall through the switch and are passed on to the base
        // Handler.
        super.handleMessage(msg);
    }
}
