/*
 * Runnable that hides the given video's pick view with GONE, so the view stops taking layout
 * space.
 */
package player.listeners;

import android.view.View;

import com.service.player.video.video.SmartPickVideo;

public class HidePickViewTask implements Runnable {

    public final SmartPickVideo video;

    public HidePickViewTask(SmartPickVideo video) {
        this.video = video;
    }

    @Override
    public void run() {
        SmartPickVideo.getPickView(video).setVisibility(View.GONE);
    }
}
