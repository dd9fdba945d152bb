package app.joke.listener;

import com.lornelio.browser.joke.activity.CommentActivity;

import f.y.a.a.a.j_2;
import f.y.a.a.g.b_2;

public class CommentLoadMoreListener implements b_2 {
    
    public final CommentActivity activity;
    
    public CommentLoadMoreListener(CommentActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void b(j_2 refreshlayout) {
        CommentActivity.refreshDataFor(activity, true);
    }
}
