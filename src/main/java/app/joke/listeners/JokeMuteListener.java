/*
 * Flips the adapter-wide silent-play flag when a video's mute button is clicked, so every row
 * bound to that adapter shares the setting. It updates PageTracker's global mute state unless the
 * player is full screen. It then swaps the button background between the mute and volume drawables
 * and tells the adapter the setting changed.
 */
package app.joke.listeners;

import android.view.View;

import com.lornelio.browser.joke.adapter.JokeAdapter;
import com.service.player.video.video.MyStandardVideoPlayer;

import com.lornelio.browser.R;
import media.tracker.PageTracker;

/**
 * 静音播放video监听器
 */
public class JokeMuteListener implements View.OnClickListener {

    public final JokeAdapter adapter;
    public final MyStandardVideoPlayer player;

    public JokeMuteListener(JokeAdapter adapter, MyStandardVideoPlayer player) {
        this.adapter = adapter;
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        boolean silence = adapter.silencePlayVideo;
        silence = !silence;
        adapter.silencePlayVideo = silence;
        // In full screen the tracker is left alone; JokeShareHandler applies the flag again once
        // full screen is exited.
        if (!player.isIfCurrentIsFullscreen()) {
            PageTracker.getInstance().setMuted(adapter.silencePlayVideo);
        }
        if (adapter.silencePlayVideo) {
            player.getMuteButton().setBackground(player.getResources().getDrawable(R.drawable.mute));
        } else {
            player.getMuteButton().setBackground(player.getResources().getDrawable(R.drawable.volume));
        }
        JokeAdapter.notifyMuteChanged(adapter);
    }

}
