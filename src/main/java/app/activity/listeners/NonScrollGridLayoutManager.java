package app.activity.listeners;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.lornelio.browser.activity.BottomMenuActivity;

/**
 * GridLayoutManager used by {@link BottomMenuActivity}.
 * The grid layout should not scroll vertically or horizontally,
 * so both scroll methods are overridden to return {@code false}.
 */
public class NonScrollGridLayoutManager extends GridLayoutManager {

    private final BottomMenuActivity activity;

    /**
     * spanCount goes to GridLayoutManager unchanged. With both directions disabled, items beyond
     * the visible area cannot be reached by scrolling.
     */
    public NonScrollGridLayoutManager(BottomMenuActivity activity, Context context, int spanCount) {
        super(context, spanCount);
        this.activity = activity;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
