package app.joke.listener;

import com.lornelio.browser.joke.activity.LikeActivity;

import f.y.a.a.a.j_2;
import f.y.a.a.g.b_2;

public class LikeLoadMoreListener implements b_2 {
    
    public final LikeActivity activity;
    
    public LikeLoadMoreListener(LikeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void b(j_2 refreshlayout) {
        LikeActivity.refreshDataFor(activity, true);
    }
}
