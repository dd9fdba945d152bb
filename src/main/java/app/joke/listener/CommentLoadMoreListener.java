/*
 * Load-more handler for the comment screen. It calls CommentActivity.refreshDataFor with true, the
 * same flag value that makes CommentObserver append rather than replace.
 */
package app.joke.listener;

import com.lornelio.browser.joke.activity.CommentActivity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class CommentLoadMoreListener implements OnLoadMoreListener {
    
    public final CommentActivity activity;
    
    public CommentLoadMoreListener(CommentActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        CommentActivity.refreshDataFor(activity, true);
    }
}
