/*
 * Copies a compound button's new checked state into another checkbox, the global browser settings
 * and one tab's pluginSupportNoMind flag, so all three hold the same value.
 */
package app.browser.popup;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.browser.ui.WebViewTab;
import browser.settings.BrowserSettings;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBox;
    public final WebViewTab tab;

    public CheckedChangeListener(CheckBox checkBox, WebViewTab tab) {
        this.checkBox = checkBox;
        this.tab = tab;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enable) {
        checkBox.setChecked(enable);
        BrowserSettings.getInstance().setPluginSupportNoMind(enable);
        // The tab copy is written last, after the global setting has been saved with the same
        // value.
        tab.pluginSupportNoMind = enable;
    }
}
