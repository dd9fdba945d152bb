/*
 * Whenever the dialog this is attached to is dismissed, for any reason, the search engine
 * preference summary is reloaded from SearchUrls.getSummary.
 */
package app.activity.listeners;

import android.content.DialogInterface;

import com.lornelio.browser.activity.MainSettingActivity;

import app.async.SearchUrls;

public class MainSettingDismissListener implements DialogInterface.OnDismissListener{
    public final MainSettingActivity activity;

    public MainSettingDismissListener(MainSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MainSettingActivity.getSearchEnginePreference(activity).setSummary(SearchUrls.getSummary());
    }
}
