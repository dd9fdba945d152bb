/*
 * Click handler that finishes the like screen it was created with.
 */
package app.joke.listener;

import android.view.View;

import com.lornelio.browser.joke.activity.LikeActivity;

public class LikeCloseListener implements View.OnClickListener{
    
    public final LikeActivity activity;
    
    public LikeCloseListener(LikeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
    
}
