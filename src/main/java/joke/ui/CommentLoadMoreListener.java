package joke.ui;

import com.lornelio.browser.joke.JokeDetailsActivity;

import app.joke.analytics.BrowserAnalytics;

public class CommentLoadMoreListener implements f.y.a.a.g.b_2 {

    public final JokeDetailsActivity activity;

    public CommentLoadMoreListener(JokeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(f.y.a.a.a.j_2 refreshLayout) {
        BrowserAnalytics.logEvent(activity, "loadingmore_comment_joke_up");
        JokeDetailsActivity.loadComments(activity);
    }
}
