package app.joke.listener;

import com.lornelio.browser.joke.activity.VideoPlayBaseActivity;

import f.z.a.a.e.d_2;

public class VideoPlayLogger extends d_2 {
    
    public final VideoPlayBaseActivity activity;
    
    public VideoPlayLogger(VideoPlayBaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void s(String methodName, Object... params) {
    }
}
