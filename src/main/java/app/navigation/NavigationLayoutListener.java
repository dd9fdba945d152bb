/*
 * On each global layout of the visible navigation view, this stores the search bar container's top
 * and height as the view's weather and feed offsets. It then has BehaviorUtils record tops for the
 * search bar and top sites containers.
 */
package app.navigation;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lornelio.browser.navigation.NavigationView;

import app.ui.behavior.BehaviorUtils;

public class NavigationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NavigationView navigationView;

    public NavigationLayoutListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override public void onGlobalLayout() {
        if (navigationView.getVisibility() != View.VISIBLE) {
            return;
        }
        int weatherOffset = NavigationView.getSearchBarContainer(navigationView).getTop();
        int feedOffset = NavigationView.getSearchBarContainer(navigationView).getHeight();
        // The update is skipped only when both offsets are unchanged and the search bar is
        // currently translated. An unchanged layout with zero translation is still recorded again.
        if (NavigationView.getWeatherOffset(navigationView) == weatherOffset
            && NavigationView.getFeedOffset(navigationView) == feedOffset
            && NavigationView.getSearchBarContainer(navigationView).getTranslationY() != 0) {
            return;
        }
        NavigationView.setWeatherOffset(navigationView, weatherOffset);
        NavigationView.setFeedOffset(navigationView, feedOffset);
        BehaviorUtils.recordTop(NavigationView.getSearchBarContainer(navigationView),
                NavigationView.getTopsiteContainer(navigationView));
    }

}
