package app.joke.listener;

import com.lornelio.browser.joke.activity.CommentActivity;

import f.y.a.a.a.j_2;
import f.y.a.a.g.d_2;

public class CommentRefreshListener implements d_2 {
    
    public final CommentActivity activity;
    
    public CommentRefreshListener(CommentActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void a(j_2 refreshlayout) {
        CommentActivity.reloadFromStartFor(activity, false);
    
    }
}
