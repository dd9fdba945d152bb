/*
 * Opens the main settings screen through ActivityUtil when the confirm dialog is accepted;
 * cancelling does nothing, and the stored activity is not used.
 */
package app.resources4;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.activity.MainSettingActivity;

import app.account.ConfirmDialog;
import app.activity.ActivityUtil;

/**
 * 设置打开回调
 * 
 * 对话框确认后打开设置界面
 */
public class SettingsOpenCallback implements ConfirmDialog.DialogListener {
    public final BCBrowserActivity activity;

    public SettingsOpenCallback(BCBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onConfirm() {
        ActivityUtil.start(MainSettingActivity.class);
    }
}
