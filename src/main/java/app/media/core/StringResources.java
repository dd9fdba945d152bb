package app.media.core;

import com.lornelio.browser.R;

/**
 * Texts of the video player.
 */
public class StringResources {
    public static class StringEntries {
        public static final int video_tips_already_first = R.string.video_tips_already_first;
    }
}
