/*
 * Grid layout manager that reports it can scroll in neither direction, so a RecyclerView using it
 * never scrolls its own content.
 */
package app.navigation;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.lornelio.browser.navigation.NavigationView;

public class NonScrollGridLayoutManager extends GridLayoutManager {

    public final NavigationView navigationView;

    public NonScrollGridLayoutManager(NavigationView navigationView, Context context, int spanCount) {
        super(context, spanCount);
        this.navigationView = navigationView;
    }

    @Override public boolean canScrollVertically() {
        return false;
    }

    @Override public boolean canScrollHorizontally() {
        return false;
    }

}
