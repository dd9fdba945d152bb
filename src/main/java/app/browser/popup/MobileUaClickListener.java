/*
 * Second-option counterpart of DesktopUaClickListener. It checks optionB, unchecks optionA, stores
 * the R.string.zp value under browser_ua, shows optionB's tag as the preference summary and closes
 * the dialog.
 */
package app.browser.popup;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.lornelio.browser.R;
import com.lornelio.browser.settings.ListPreference;

import browser.settings.BrowserSettings;

public final class MobileUaClickListener implements View.OnClickListener {
    public final CheckedTextView optionA;
    public final CheckedTextView optionB;
    public final Context context;
    public final ListPreference preference;
    public final CustomDialog dialog;

    public MobileUaClickListener(CheckedTextView optionA, CheckedTextView optionB, Context context, ListPreference preference, CustomDialog dialog) {
        this.optionA = optionA;
        this.optionB = optionB;
        this.context = context;
        this.preference = preference;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        optionA.setChecked(false);
        optionB.setChecked(true);
        BrowserSettings.getInstance().setStringPref("browser_ua", context.getString(R.string.zp));
        // optionB must carry a non-null tag, or toString throws before the dialog is dismissed.
        preference.setSummary(optionB.getTag().toString());
        dialog.dismiss();
    }
}
