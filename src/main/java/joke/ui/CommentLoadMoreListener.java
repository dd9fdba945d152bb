/*
 * Load-more handler for the joke comment list. It logs an analytics event, then asks the activity
 * to load the next comments.
 */
package joke.ui;

import com.lornelio.browser.joke.JokeDetailsActivity;

import app.resources4.AnalyticsTracker;

public class CommentLoadMoreListener implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {

    public final JokeDetailsActivity activity;

    public CommentLoadMoreListener(JokeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        AnalyticsTracker.logEvent(activity, "loadingmore_comment_joke_up");
        JokeDetailsActivity.loadComments(activity);
    }
}
