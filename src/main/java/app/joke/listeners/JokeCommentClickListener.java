/*
 * Opens the details screen when a joke's comment button is clicked. It passes the joke, the row's
 * current video playback position, the adapter's auto-play flag, entry code 2 and the row's
 * adapter position. It then logs a click_joke_comment analytics event.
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
 * 评论
 */
public class JokeCommentClickListener implements View.OnClickListener {

    public final JokeAdapter adapter;
    public final BaseViewHolder holder;
    public final JokeListResponse response;

    public JokeCommentClickListener(JokeAdapter adapter, BaseViewHolder holder, JokeListResponse response) {
        this.adapter = adapter;
        this.holder = holder;
        this.response = response;
    }

    @Override
    public void onClick(View v) {
        MyStandardVideoPlayer commentVideoPlayer = (MyStandardVideoPlayer) holder.getView(R.id.video_player);
        long positioncc = 0;
        // Rows without a video_player view pass position 0.
        if (commentVideoPlayer != null) positioncc = commentVideoPlayer.getCurrentPositionWhenPlaying();
        // Entry code 2 marks this entry, while the content click uses 1 and the more-comments
        // click uses 3.
        JokeDetailsActivity.launch(JokeAdapter.getCommentContext(adapter), response, positioncc, JokeAdapter.isAutoPlay(adapter), 2, holder.getAdapterPosition());
        AnalyticsTracker.logEvent(JokeAdapter.getCommentAnalyticsContext(adapter), "click_joke_comment");
    }
}
