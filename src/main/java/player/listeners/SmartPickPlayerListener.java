/*
 * Handles events from the media player that SmartPickVideo uses while switching to another item,
 * and carries the switch through to its end. onPrepared starts the new player and seeks it to the
 * old playback position. onSeekComplete hands the page over to the new player and releases the old
 * one, while onError rolls the state back and reports failure. Only these three callbacks act; the
 * rest are empty.
 */
package player.listeners;

import android.os.Handler;

import com.service.player.video.video.SmartPickVideo;

import app.media.engine.PageTracker;
import app.media.engine.PlayerManager;
import app.media.engine.listener.PlayerEventListener;

public class SmartPickPlayerListener implements PlayerEventListener {

    public final SmartPickVideo video;

    public SmartPickPlayerListener(SmartPickVideo video) {
        this.video = video;
    }

    @Override
    public void onVideofromBackground(int position) {

    }

    @Override
    public void onSeekComplete() {
        if (SmartPickVideo.getMediaPlayer(video) != null) {
            // The manager is read before bindPlayer so that its listeners can be copied onto the
            // new player and it can be released afterwards.
            PlayerManager player = PageTracker.getPlayerManager();
            PageTracker.bindPlayer(SmartPickVideo.getMediaPlayer(video));
            SmartPickVideo.getMediaPlayer(video).setLastListener(player.lastListener());
            SmartPickVideo.getMediaPlayer(video).setListener(player.listener());
            SmartPickVideo.getMediaPlayer(video).setDisplay(SmartPickVideo.getDisplayView(video));
            SmartPickVideo.restoreDisplay(video);
            SmartPickVideo.resetPick(video);
            player.releaseMediaPlayer();
            // In state 5, playback restarts through ResumeSmartPickTask after a 500 ms delay, on a
            // Handler tied to the current thread's looper.
            if (SmartPickVideo.getState(video) == 5) {
                new Handler().postDelayed(new ResumeSmartPickTask(this), 500);
            }
        }
    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onBackFullscreen() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume(boolean isPictureInPictureMode, int newConfig) {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoResume(boolean seek) {

    }

    @Override
    public void onError(int what, int extra) {
        // The previous state is restored before the switch player is released. video.post then
        // runs ChangeFailTask on the view's UI thread.
        SmartPickVideo.restoreState(video, SmartPickVideo.getPreviousState(video));
        if (SmartPickVideo.getMediaPlayer(video) != null) {
            SmartPickVideo.getMediaPlayer(video).releaseMediaPlayer();
        }
        video.post(new ChangeFailTask(this));
    }

    @Override
    public void onVideoSizeChanged() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onPrepared() {
        if (SmartPickVideo.getMediaPlayer(video) != null) {
            SmartPickVideo.getMediaPlayer(video).start();
            // Seeking to the old video's current position lets the new source continue from where
            // the old one was playing.
            SmartPickVideo.getMediaPlayer(video).seekTo(video.getCurrentPositionWhenPlaying());
        }
    }

    @Override
    public void onInfo(int what, int extra) {
    }

}
