/*
 * Global layout listener that, while the navigation view is visible, stores the top sites
 * container's top and height as the view's top-site and search-bar offsets. It then asks
 * BehaviorUtils to recompute offsets for that container.
 */
package app.navigation;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lornelio.browser.navigation.NavigationView;

import app.ui.behavior.BehaviorUtils;

public class NavigationScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NavigationView navigationView;

    public NavigationScrollListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override public void onGlobalLayout() {
        if (navigationView.getVisibility() != View.VISIBLE) {
            return;
        }
        int offset = NavigationView.getTopsiteContainer(navigationView).getTop();
        int height = NavigationView.getTopsiteContainer(navigationView).getHeight();
        // Returns early only when both stored offsets match and the container is translated.
        // Otherwise BehaviorUtils.recordBottom runs before the new offsets are stored and
        // computeOffset runs after them.
        if (NavigationView.getTopsiteOffset(navigationView) == offset
            && NavigationView.getSearchBarOffset(navigationView) == height
            && NavigationView.getTopsiteContainer(navigationView).getTranslationY() != 0) {
            return;
        }
        BehaviorUtils.recordBottom(NavigationView.getTopsiteContainer(navigationView));
        NavigationView.setTopsiteOffset(navigationView, offset);
        NavigationView.setSearchBarOffset(navigationView, height);
        BehaviorUtils.computeOffset(NavigationView.getTopsiteContainer(navigationView));
    }

}
