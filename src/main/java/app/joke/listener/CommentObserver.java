/*
 * Applies one page of comments from an RxJava stream to CommentActivity's adapter and refresh
 * layout. The loadMore flag, fixed per request, chooses between appending results and stopping the
 * load-more state, or replacing the list and stopping the refresh. An empty or missing page shows
 * the empty view when nothing is listed yet; otherwise it marks that there is no more data.
 * onError and onComplete both clear the loading flag, because RxJava ends a stream with exactly
 * one of them.
 */
package app.joke.listener;

import android.widget.Toast;

import com.bc.datalayer.model.JokeCommentResponse;
import com.lornelio.browser.joke.activity.CommentActivity;

import app.base.util.CollectionUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.lornelio.browser.R;

public class CommentObserver implements Observer<JokeCommentResponse> {
    
    public final CommentActivity activity;
    public final boolean loadMore;
    
    public CommentObserver(CommentActivity activity, boolean loadMore){
        this.activity = activity;
        this.loadMore =loadMore;
    }
    
    @Override
    public void onSubscribe(Disposable d) {
    
    }
    
    @Override
    public void onNext(JokeCommentResponse response) {
        // A null response and an empty result list take the same path, and nextPage is not called.
        if (response == null || CollectionUtils.isEmpty(response.result)) {
            if (CommentActivity.getAdapter(activity).getData().size() == 0) {
                CommentActivity.showEmptyView(activity);
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.joke_no_content, Toast.LENGTH_SHORT).show();
                CommentActivity.getRefreshLayout(activity).setNoMoreData(true);
            }
            if (CommentActivity.getRefreshLayout(activity) != null){
                if(loadMore){
                    // finishLoadMore(0) ends the load-more state with no delay.
                    CommentActivity.getRefreshLayout(activity).finishLoadMore(0);
                }else{
                    CommentActivity.getRefreshLayout(activity).finishRefresh();
                }
            }
            return;
        }
        // The page counter advances only after a non-empty page arrives, and before the data is
        // added.
        CommentActivity.nextPage(activity);
        if(loadMore){
            CommentActivity.getAdapter(activity).addData(response.result);
        }else{
            CommentActivity.getAdapter(activity).replaceData(response.result);
        }
        if (CommentActivity.getRefreshLayout(activity) != null){
            if(loadMore)
            CommentActivity.getRefreshLayout(activity).finishLoadMore(0);
            else{
                CommentActivity.getRefreshLayout(activity).finishRefresh();
            }
        }
    }
    
    @Override
    public void onError(Throwable e) {
        // On failure, the spinner ends in a failed state and existing items stay listed. The empty
        // view appears only when the adapter holds nothing.
        CommentActivity.setLoading(activity, false);
        if (CommentActivity.getRefreshLayout(activity) != null){
            if(loadMore){
                CommentActivity.getRefreshLayout(activity).finishLoadMore(false);
            }else{
                CommentActivity.getRefreshLayout(activity).finishRefresh(false);
            }
        }
        Toast.makeText(activity.getApplicationContext(), R.string.refresh_failed, Toast.LENGTH_SHORT).show();
        if (CommentActivity.getAdapter(activity).getData().size() == 0) {
            CommentActivity.showEmptyView(activity);
        }
    }
    
    @Override
    public void onComplete() {
        CommentActivity.setLoading(activity, false);
        // Load-more is enabled only when the list has items, so an empty screen offers only
        // pull-to-refresh.
        if (CommentActivity.getAdapter(activity).getData().size() == 0) {
            CommentActivity.getRefreshLayout(activity).setEnableLoadMore(false);
        } else {
            CommentActivity.getRefreshLayout(activity).setEnableLoadMore(true);
        }
    }
}
