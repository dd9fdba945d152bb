/*
 * Runs the clearing chosen on a ClearDataActivity in the background. Each checked option makes its
 * clearing calls here, then posts a message with code 4001 and an option index from 0 to 4 to the
 * activity's clear handler. Options are checked in a fixed order.
 */
package app.activity.listeners;

import android.webkit.CookieManager;

import com.lornelio.browser.activity.ClearDataActivity;

import app.async.DataCleaner;
import app.bookmarks.BookmarkManager;
import app.task.BackgroundTask;

public class ClearDataTask extends BackgroundTask<Void,Void,Void>{
    public final ClearDataActivity activity;

    public ClearDataTask(ClearDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        // An exception skips every later option. It is only printed, and the method still returns
        // null.
        try {
            if (ClearDataActivity.getCacheOption(activity).isChecked()) {
                BookmarkManager.clearHistory(activity);
                ClearDataActivity.getClearHandler(activity).sendMessage(ClearDataActivity.getClearHandler(activity).obtainMessage(4001, Integer.valueOf(0)));
            }
            if (ClearDataActivity.getCookieOption(activity).isChecked()) {
                // Nothing is cleared in this task for the cookie option; it only posts index 1.
                ClearDataActivity.getClearHandler(activity).sendMessage(ClearDataActivity.getClearHandler(activity).obtainMessage(4001, Integer.valueOf(1)));
            }
            if (ClearDataActivity.getPasswordOption(activity).isChecked()) {
                DataCleaner.clearPasswords(activity);
                ClearDataActivity.getClearHandler(activity).sendMessage(ClearDataActivity.getClearHandler(activity).obtainMessage(4001, Integer.valueOf(2)));
            }
            if (ClearDataActivity.getFormOption(activity).isChecked()) {
                // With a null callback, nothing is told when cookie removal finishes.
                CookieManager.getInstance().removeAllCookies(null);
                DataCleaner.clearFormData();
                ClearDataActivity.getClearHandler(activity).sendMessage(ClearDataActivity.getClearHandler(activity).obtainMessage(4001, Integer.valueOf(3)));
            }
            if (ClearDataActivity.getHistoryOption(activity).isChecked()) {
                DataCleaner.clearHistoryEntries();
                ClearDataActivity.getClearHandler(activity).sendMessage(ClearDataActivity.getClearHandler(activity).obtainMessage(4001, Integer.valueOf(4)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Left empty, so the handler messages are the only report of progress.
     */
    @Override
    public void onPostExecute(Void aVoid) {

    }
}
