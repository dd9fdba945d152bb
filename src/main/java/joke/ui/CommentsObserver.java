/*
 * Consumes one page of joke comments. It appends them to the activity's adapter as comment type 2,
 * or marks the list as having no more data when the page is null or empty. It then ends the
 * load-more state, and may request a comment ad when enough items exist and the play-allowed flag
 * is still set. On error it ends loading as failed and lets the activity add a footer.
 */
package joke.ui;

import com.bc.datalayer.model.JokeCommentResponse;
import com.lornelio.browser.joke.JokeDetailsActivity;

import com.lornelio.browser.R;
import app.base.util.CollectionUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import util.ToastUtils;

public class CommentsObserver implements Observer<JokeCommentResponse> {

    public final JokeDetailsActivity activity;

    public CommentsObserver(JokeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JokeCommentResponse value) {
        if (value == null || CollectionUtils.isEmpty(value.result)) {
            // The empty-page toast appears only when the adapter already holds more than one item.
            if (JokeDetailsActivity.getAdapter(activity).getData().size() > 1) {
                ToastUtils.show(activity.getString(R.string.joke_no_content));
            }
            activity.refreshLayout.setNoMoreData(true);
        } else {
            for (JokeCommentResponse commentResponse : value.result) {
                // Tagging each item as type 2 keeps loaded comments distinct from the type 3 ad
                // placeholder.
                commentResponse.commentType = 2;
            }
            JokeDetailsActivity.getAdapter(activity).addData(value.result);

        }
        activity.refreshLayout.finishLoadMore(0);

        // Example: with comment ad position 5, the condition is size > 4, so an ad is requested
        // once 5 or more items are present. CommentAdListener clears the flag after inserting the
        // ad, so later pages skip this.
        if (JokeDetailsActivity.getAdapter(activity).getData().size() > JokeDetailsActivity.getCommentAdPosition(activity) - 1 && JokeDetailsActivity.isPlayAllowed(activity)) {
            JokeDetailsActivity.loadCommentAdFor(activity);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Ends the load-more state as failed when the layout exists; the activity's footer check
        // still runs.
        if (activity.refreshLayout != null) {
            activity.refreshLayout.finishLoadMore(false);
        }
        JokeDetailsActivity.addFooterIfEmpty(activity);
    }

    @Override
    public void onComplete() {
    }
}
