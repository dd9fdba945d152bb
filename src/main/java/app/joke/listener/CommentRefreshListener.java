/*
 * Pull-to-refresh handler for the comment screen. It calls CommentActivity.reloadFromStartFor with
 * false, the value that makes CommentObserver replace the list rather than append to it.
 */
package app.joke.listener;

import com.lornelio.browser.joke.activity.CommentActivity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CommentRefreshListener implements OnRefreshListener {
    
    public final CommentActivity activity;
    
    public CommentRefreshListener(CommentActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        CommentActivity.reloadFromStartFor(activity, false);
    
    }
}
