// Stand-in for GSYVideoPlayer's GSYVideoManager.instance()/changeManager, as the fork's code calls it (not served by the registry).
package app.media.engine;

/**
 * The media player the page currently plays with (GSYVideoManager's instance()/changeManager role).
 */
public class PageTracker {
    private static PlayerManager current = new PlayerManager();

    public static PlayerManager getPlayerManager() {
        return current;
    }

    /** The given player becomes the page's player. */
    public static void bindPlayer(PlayerManager manager) {
        if (manager != null) {
            current = manager;
        }
    }

    /** Drops the page's player and starts with a fresh one. */
    public static void recycle() {
        current.releaseMediaPlayer();
        current = new PlayerManager();
    }
}
