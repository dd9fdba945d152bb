/*
 * Runnable that applies the current theme to a navigation view through ThemeManager, then
 * registers the view with the shared DestroyableRegistry.
 */
package app.navigation;

import app.resources4.DestroyableRegistry;
import app.browser.core.theme.ThemeManager;

import com.lornelio.browser.navigation.NavigationView;

public class NavigationRefreshTask implements Runnable {

    public final NavigationView navigationView;

    public NavigationRefreshTask(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override public void run() {
        ThemeManager.instance.applyTheme(navigationView, false);
        DestroyableRegistry.getInstance().register(navigationView);
    }

}
