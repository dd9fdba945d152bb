/*
 * Applies one page of liked jokes from an RxJava stream to LikeActivity's adapter and refresh
 * layout. loadMore decides per request whether results are appended and load-more is finished, or
 * the list is replaced and the refresh is finished. An empty or missing page shows the empty view
 * if nothing is listed yet; otherwise it flags no more data. Both terminal callbacks clear the
 * loading flag, since RxJava delivers only one of them.
 */
package app.joke.listener;

import android.widget.Toast;

import com.bc.datalayer.model.JokeListResponse;
import com.lornelio.browser.joke.activity.LikeActivity;

import app.base.util.CollectionUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.lornelio.browser.R;

public class LikeObserver implements Observer<JokeListResponse> {
    
    public final LikeActivity activity;
    public final boolean loadMore;
    
    public LikeObserver(LikeActivity activity, boolean loadMore){
        this.activity = activity;
        this.loadMore =loadMore;
    }
    
    @Override
    public void onSubscribe(Disposable d) {
    
    }
    
    @Override
    public void onNext(JokeListResponse response) {
        // A null response and an empty result take the same path, and the page is not advanced.
        if (response == null || CollectionUtils.isEmpty(response.result)) {
            if (LikeActivity.getAdapter(activity).getData().size() == 0) {
                LikeActivity.showEmptyView(activity);
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.joke_no_content, Toast.LENGTH_SHORT).show();
                LikeActivity.getRefreshLayout(activity).setNoMoreData(true);
            }
            if (LikeActivity.getRefreshLayout(activity) != null){
                if(loadMore){
                    // A delay of 0 stops the load-more indicator at once.
                    LikeActivity.getRefreshLayout(activity).finishLoadMore(0);
                }else{
                    LikeActivity.getRefreshLayout(activity).finishRefresh();
                }
            }
            return;
        }
        // The page moves forward only once a non-empty page has arrived.
        LikeActivity.nextPage(activity);
        if(loadMore){
            LikeActivity.getAdapter(activity).addData(response.result);
        }else{
            LikeActivity.getAdapter(activity).replaceData(response.result);
        }
        if (LikeActivity.getRefreshLayout(activity) != null){
            if(loadMore)
                LikeActivity.getRefreshLayout(activity).finishLoadMore(0);
            else{
                LikeActivity.getRefreshLayout(activity).finishRefresh();
            }
        }
    }
    
    @Override
    public void onError(Throwable e) {
        // The failure path keeps the items already listed and shows the empty view only when the
        // adapter is empty.
        LikeActivity.setLoading(activity, false);
        if (LikeActivity.getRefreshLayout(activity) != null){
            if(loadMore){
                LikeActivity.getRefreshLayout(activity).finishLoadMore(false);
            }else{
                LikeActivity.getRefreshLayout(activity).finishRefresh(false);
            }
        }
        Toast.makeText(activity.getApplicationContext(), R.string.refresh_failed, Toast.LENGTH_SHORT).show();
        if (LikeActivity.getAdapter(activity).getData().size() == 0) {
            LikeActivity.showEmptyView(activity);
        }
    }
    
    @Override
    public void onComplete() {
        LikeActivity.setLoading(activity, false);
        // Load-more stays off while the list is empty and turns on as soon as it holds items.
        if (LikeActivity.getAdapter(activity).getData().size() == 0) {
            LikeActivity.getRefreshLayout(activity).setEnableLoadMore(false);
        } else {
            LikeActivity.getRefreshLayout(activity).setEnableLoadMore(true);
        }
    }
}
