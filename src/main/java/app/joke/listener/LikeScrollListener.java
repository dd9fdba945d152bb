/*
 * Forwards scroll-state changes on the like list to the activity's player helper, along with the
 * first and last visible positions taken from the activity's layout manager.
 */
package app.joke.listener;

import android.support.v7.widget.RecyclerView;

import com.lornelio.browser.joke.activity.LikeActivity;

public class LikeScrollListener extends RecyclerView.OnScrollListener{
    
    public final LikeActivity activity;
    
    public LikeScrollListener(LikeActivity activity){
        this.activity = activity;
    }
    
    /**
     * Keep the range from the last forwarded change; they are not refreshed while isRefreshing is
     * false.
     */
    public int firstVisiblePosition, lastVisiblePosition;
    
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The state change is ignored unless LikeActivity.isRefreshing returns true.
        if(!LikeActivity.isRefreshing(activity)){
            return;
        }
        firstVisiblePosition = LikeActivity.getLayoutManager(activity).findFirstVisibleItemPosition();
        lastVisiblePosition = LikeActivity.getLayoutManager(activity).findLastVisibleItemPosition();
        activity.playerHelper.onScrollStateChanged(recyclerView, newState, firstVisiblePosition, lastVisiblePosition);
    }
    
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    
    }
}
