/*
 * When the dialog action callback fires, the text size preference summary is recomputed from the
 * activity so it shows the current setting.
 */
package app.activity.listeners;

import com.lornelio.browser.activity.MainSettingActivity;

import app.browser.popup.DialogUtil;

public class MainSettingSummaryListener implements DialogUtil.ActionCallback{
    public final MainSettingActivity activity;

    public MainSettingSummaryListener(MainSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        MainSettingActivity.getTextSizePreference(activity).setSummary(MainSettingActivity.getTextSizeSummary(activity));
    }
}
