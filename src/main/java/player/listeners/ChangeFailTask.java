/*
 * Runnable posted when a pick switch fails. It resets the pick state on the host's video and shows
 * a long "change Fail" toast using that video's context.
 */
package player.listeners;

import android.widget.Toast;

import com.service.player.video.video.SmartPickVideo;

public class ChangeFailTask implements Runnable {

    public final SmartPickPlayerListener host;

    public ChangeFailTask(SmartPickPlayerListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        SmartPickVideo.resetPick(host.video);
        Toast.makeText(SmartPickVideo.getContext(host.video), "change Fail", Toast.LENGTH_LONG).show();
    }
}
