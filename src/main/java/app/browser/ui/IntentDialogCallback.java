package app.browser.ui;

import android.content.Context;
import android.content.Intent;

import app.browser.popup.ChoiceDialog;

/** Asks before a page link opens another app: starts the intent only when the user agrees. */
public class IntentDialogCallback implements ChoiceDialog.ChoiceCallback {
    public final WebViewTab tab;
    public final Intent intent;

    public IntentDialogCallback(WebViewTab tab, Intent intent) {
        this.tab = tab;
        this.intent = intent;
    }

    @Override
    public void onPositive() {
        Context context = WebViewTab.getContextOf(tab);
        if (context != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }

    @Override
    public void onNegative() {
        dismiss();
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    private void dismiss() {
        ChoiceDialog dialog = WebViewTab.getIntentDialog(tab);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
