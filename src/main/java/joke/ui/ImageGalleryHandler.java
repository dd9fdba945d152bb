/*
 * Handler for the image gallery, bound to the looper of the thread that creates it. Message 1001
 * starts playback on the current page's video player, and all other message codes are ignored.
 */
package joke.ui;

import android.os.Handler;
import android.os.Message;

import com.lornelio.browser.joke.ImageGalleryActivity;
import com.service.player.video.video.MyStandardVideoPlayer;

import com.lornelio.browser.R;

public class ImageGalleryHandler extends Handler {

    public final ImageGalleryActivity activity;

    public ImageGalleryHandler(ImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1001:
                if (ImageGalleryActivity.getAdapter(activity)!=null){
                    // Nothing happens when the adapter is absent or the current page has no
                    // video_player view.
                    MyStandardVideoPlayer standardGSYVideoPlayer = (MyStandardVideoPlayer) ImageGalleryActivity.getAdapter(activity).getCurrentView().findViewById(R.id.video_player);
                    if (standardGSYVideoPlayer!=null){
                        standardGSYVideoPlayer.startPlayLogic();
                    }
                }

                break;
        }
    }

}
