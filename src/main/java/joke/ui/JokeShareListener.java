/*
 * Share callback for a joke's video player. It builds share text from the joke and passes it to
 * the share helper, together with the joke id and the first video's thumbnail.
 */
package joke.ui;

import android.text.TextUtils;

import com.bc.datalayer.model.JokeListResponse;
import com.lornelio.browser.joke.JokeDetailsActivity;

import app.joke.util.ShareUtils;
import player.video.callback.VideoPlayerListenerBase;
import com.lornelio.browser.R;

public class JokeShareListener extends VideoPlayerListenerBase {

    public final JokeDetailsActivity activity;
    public final JokeListResponse response;

    public JokeShareListener(JokeDetailsActivity activity, JokeListResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onShare(int shareType) {
        // Null or empty content falls back to the share_no_content string.
        String content = TextUtils.isEmpty(response.content) ? activity.getResources().getString(R.string.share_no_content) : response.content;
        String desc = activity.getResources().getString(R.string.share_desc);
        // Reads index 0 of videoInfoList, so the joke needs at least one video entry.
        ShareUtils.shareJoke(activity, shareType, content, desc, String.valueOf(response.id), response.videoInfoList.get(0).thumbnailUrl);
    }
}
