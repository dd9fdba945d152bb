/*
 * Clears the activity's dialog-showing flag when the dialog closes, whether the user cancels or
 * confirms, so both outcomes leave the same state.
 */
package app.resources4;

import com.lornelio.browser.BCBrowserActivity;

import app.browser.popup.DialogUtil;

/**
 * 对话框关闭回调
 * 
 * 关闭后重置对话框显示状态
 */
public class DialogDismissCallback implements DialogUtil.DialogCallback {
    public final BCBrowserActivity activity;

    public DialogDismissCallback(BCBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
        BCBrowserActivity.setDialogShowing(this.activity, false);
    }

    @Override
    public void onConfirm() {
        BCBrowserActivity.setDialogShowing(this.activity, false);
    }
}
