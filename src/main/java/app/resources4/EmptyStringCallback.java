/*
 * Option listener that ignores the chosen option; the activity it holds is never read by this
 * class.
 */
package app.resources4;

import com.lornelio.browser.BCBrowserActivity;

import app.browser.ui.DisplayModeDialog;

/**
 * 空实现的选项回调
 */
public class EmptyStringCallback implements DisplayModeDialog.OptionListener {
    public final BCBrowserActivity activity;

    public EmptyStringCallback(BCBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(String str) {
    }
}
