package app.browser.popup;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.browser.ui.WebViewTab;
import browser.settings.BrowserSettings;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBox;
    public final WebViewTab settings;

    public CheckedChangeListener(CheckBox checkBox, WebViewTab settings) {
        this.checkBox = checkBox;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean enable) {
        checkBox.setChecked(enable);
        BrowserSettings.getInstance().setPluginSupportNoMind(enable);
        settings.zoomEnabled = enable;
    }
}
