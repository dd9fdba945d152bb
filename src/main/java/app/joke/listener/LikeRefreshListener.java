package app.joke.listener;

import com.lornelio.browser.joke.activity.LikeActivity;

import f.y.a.a.a.j_2;
import f.y.a.a.g.d_2;

public class LikeRefreshListener implements d_2 {
    
    public final LikeActivity activity;
    
    public LikeRefreshListener(LikeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void a(j_2 refreshlayout) {
        LikeActivity.reloadFromStartFor(activity, false);
    
    }
}
