/*
 * Click handler that finishes the comment screen it was created with.
 */
package app.joke.listener;

import android.view.View;

import com.lornelio.browser.joke.activity.CommentActivity;

public class CommentCloseListener implements View.OnClickListener{
    
    public final CommentActivity activity;
    
    public CommentCloseListener(CommentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
    
}
