/*
 * Reapplies the current theme to a NewUrlBar. It applies the ThemeManager theme, passes the
 * night-mode flag to setVerified and reloads the clear icon's image when that icon exists. It then
 * themes the bar again with the same flag.
 */
package app.browser.ui;

import android.widget.ImageView;

import com.lornelio.browser.R;
import com.lornelio.browser.view.NewUrlBar;

import app.async.DrawableLoader;
import app.browser.core.theme.ThemeManager;

public class NewUrlBarUpdateRunnable implements Runnable {
    public final NewUrlBar newUrlBar;

    public NewUrlBarUpdateRunnable(NewUrlBar newUrlBar) {
        this.newUrlBar = newUrlBar;
    }

    @Override
    public void run() {
        ThemeManager manager = ThemeManager.ThemeManager;
        manager.applyTheme(this.newUrlBar, false);
        NewUrlBar.setVerified(this.newUrlBar, manager.isNightMode());
        if (NewUrlBar.getClearIcon(this.newUrlBar) != null) {
            DrawableLoader helper = this.newUrlBar.getHelper();
            ImageView clearIcon = NewUrlBar.getClearIcon(this.newUrlBar);
            NewUrlBar.isVerified(this.newUrlBar);
            helper.loadImage(clearIcon, R.drawable.kf);
        }
        // Theming with the night-mode flag runs after the icon load, and bindListeners runs last,
        // so listeners are bound on the fully themed bar.
        NewUrlBar.applyThemeTo(this.newUrlBar, manager.isNightMode());
        NewUrlBar.bindListeners(this.newUrlBar);
    }
}
