/*
 * Opens the details screen when a joke's more-comments button is clicked. It passes the joke, the
 * row's current video playback position, the adapter's auto-play flag, entry code 3 and the row's
 * adapter position. It then logs a click_joke_morecomment analytics event.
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
 * 更多评论
 */
public class JokeMoreCommentClickListener implements View.OnClickListener {
    
    public final JokeAdapter adapter;
    public final BaseViewHolder holder;
    public final JokeListResponse response;

    public JokeMoreCommentClickListener(JokeAdapter adapter, BaseViewHolder holder, JokeListResponse response) {
        this.adapter = adapter;
        this.holder = holder;
        this.response = response;
    }
    
    @Override
    public void onClick(View v) {
        MyStandardVideoPlayer moreCommentVideoPlayer = (MyStandardVideoPlayer) holder.getView(R.id.video_player);
        // A null player, in rows without a video, gives position 0.
        long positionmc = moreCommentVideoPlayer != null ? moreCommentVideoPlayer.getCurrentPositionWhenPlaying() : 0;
        JokeDetailsActivity.launch(JokeAdapter.getMoreCommentContext(adapter), response, positionmc, JokeAdapter.isAutoPlay(adapter), 3, holder.getAdapterPosition());
        AnalyticsTracker.logEvent(JokeAdapter.getMoreCommentAnalyticsContext(adapter), "click_joke_morecomment");
    }
}
