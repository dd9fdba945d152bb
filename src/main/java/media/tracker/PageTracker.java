package media.tracker;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Whether the videos of the page play muted.
 */
public class PageTracker {
    private static final PageTracker INSTANCE = new PageTracker();

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void setMuted(boolean muted) {
        GSYVideoManager.instance().setNeedMute(muted);
    }

    public boolean isMuted() {
        return GSYVideoManager.instance().isNeedMute();
    }
}
