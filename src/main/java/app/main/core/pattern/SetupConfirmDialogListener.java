package app.main.core.pattern;

import com.lornelio.browser.pattern.PatternActivity;

import app.account.ConfirmDialog;

/**
 * Confirmation shown once the new pattern is saved: closes the lock screen with RESULT_OK.
 */
public class SetupConfirmDialogListener implements ConfirmDialog.DialogListener {

    public final PatternActivity activity;

    public SetupConfirmDialogListener(PatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PatternActivity.triggerFinishOk(activity);
    }

    @Override
    public void cancel() {
        PatternActivity.triggerFinishOk(activity);
    }
}
