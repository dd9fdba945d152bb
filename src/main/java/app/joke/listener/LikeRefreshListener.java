/*
 * Pull-to-refresh handler for the like screen. It calls LikeActivity.reloadFromStartFor with
 * false, the value under which LikeObserver replaces the list.
 */
package app.joke.listener;

import com.lornelio.browser.joke.activity.LikeActivity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class LikeRefreshListener implements OnRefreshListener {
    
    public final LikeActivity activity;
    
    public LikeRefreshListener(LikeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        LikeActivity.reloadFromStartFor(activity, false);
    
    }
}
