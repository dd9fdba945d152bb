/*
 * Forwards scroll-state changes on the comment list to the activity's player helper. It passes
 * along the first and last visible item positions, read from the activity's layout manager.
 */
package app.joke.listener;

import android.support.v7.widget.RecyclerView;

import com.lornelio.browser.joke.activity.CommentActivity;

public class CommentScrollListener extends RecyclerView.OnScrollListener{
    
    public final CommentActivity activity;
    
    public CommentScrollListener(CommentActivity activity){
        this.activity = activity;
    }
    
    /**
     * Hold the range from the most recent forwarded state change; they keep old values while
     * isRefreshing is false.
     */
    public int firstVisiblePosition, lastVisiblePosition;
    
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Nothing is forwarded unless CommentActivity.isRefreshing reports true.
        if(!CommentActivity.isRefreshing(activity)){
            return;
        }
        firstVisiblePosition = CommentActivity.getLayoutManager(activity).findFirstVisibleItemPosition();
        lastVisiblePosition = CommentActivity.getLayoutManager(activity).findLastVisibleItemPosition();
        activity.playerHelper.onScrollStateChanged(recyclerView, newState, firstVisiblePosition, lastVisiblePosition);
    }
    
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    
    }
}
