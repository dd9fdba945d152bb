/*
 * Runnable scheduled after a successful pick switch. It recycles the PageTracker state and then
 * starts the host's video playing from position 0.
 */
package player.listeners;

import com.service.player.video.video.SmartPickVideo;

import app.media.engine.PageTracker;

public class ResumeSmartPickTask implements Runnable {
    public final SmartPickPlayerListener host;

    public ResumeSmartPickTask(SmartPickPlayerListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        PageTracker.recycle();
        SmartPickVideo.playFrom(host.video, 0);
    }
}
