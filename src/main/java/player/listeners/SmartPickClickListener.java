/*
 * Click listener that opens the pick view only when picking is enabled and no pick is already in
 * progress, so taps during a switch are ignored.
 */
package player.listeners;

import android.view.View;

import com.service.player.video.video.SmartPickVideo;

public class SmartPickClickListener implements View.OnClickListener {

    public final SmartPickVideo video;

    public SmartPickClickListener(SmartPickVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        if (SmartPickVideo.isEnabled(video) && !SmartPickVideo.isPicking(video)) {
            SmartPickVideo.showPickView(video);
        }
    }
}
