/*
 * Item listener for the pick list. It hides the pick view first and then switches the video to the
 * tapped item, passing the row position as the item index.
 */
package player.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.service.player.video.video.SmartPickVideo;

public class SmartPickItemClickListener implements AdapterView.OnItemClickListener {

    public final SmartPickVideo video;

    public SmartPickItemClickListener(SmartPickVideo video) {
        this.video = video;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SmartPickVideo.getPickView(video).setVisibility(View.GONE);
        SmartPickVideo.switchItem(video, position);
    }
}
