/*
 * Load-more handler for the like screen. It calls LikeActivity.refreshDataFor with true, the value
 * that makes LikeObserver append a page.
 */
package app.joke.listener;

import com.lornelio.browser.joke.activity.LikeActivity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class LikeLoadMoreListener implements OnLoadMoreListener {
    
    public final LikeActivity activity;
    
    public LikeLoadMoreListener(LikeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        LikeActivity.refreshDataFor(activity, true);
    }
}
