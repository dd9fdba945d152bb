/*
 * Opens the details screen when a joke's content is clicked. It passes the row's current video
 * playback position, the adapter's auto-play flag, entry code 1 and the row's adapter position. It
 * then logs a click_joke_content analytics event.
 */
package app.joke.listeners;

import android.view.View;

import com.bc.datalayer.model.JokeListResponse;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelio.browser.joke.JokeDetailsActivity;
import com.lornelio.browser.joke.adapter.JokeAdapter;
import com.service.player.video.video.MyStandardVideoPlayer;

import app.resources4.AnalyticsTracker;
import com.lornelio.browser.R;

/**
 * 点击内容，打开详情页
 */
public class JokeDetailsClickListener implements View.OnClickListener {
    
    public final JokeAdapter adapter;
    public final BaseViewHolder holder;
    public final JokeListResponse response;
    
    public JokeDetailsClickListener(JokeAdapter adapter, BaseViewHolder holder, JokeListResponse response) {
        this.adapter = adapter;
        this.holder = holder;
        this.response = response;
    }
    
    @Override
    public void onClick(View v) {
        MyStandardVideoPlayer videoPlayer = (MyStandardVideoPlayer) holder.getView(R.id.video_player);
        // A null player, in rows without a video, gives position 0.
        long position = videoPlayer != null ? videoPlayer.getCurrentPositionWhenPlaying() : 0;
        JokeDetailsActivity.launch(JokeAdapter.getContext(adapter), response, position, JokeAdapter.isAutoPlay(adapter), 1, holder.getAdapterPosition());
        AnalyticsTracker.logEvent(JokeAdapter.getAnalyticsContext(adapter), "click_joke_content");
    }
}
