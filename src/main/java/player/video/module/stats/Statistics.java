package player.video.module.stats;

/**
 * Counts the actions taken on the online video player.
 */
public class Statistics {
    public static final Statistics INSTANCE = new Statistics();

    public volatile int count;

    public void record() {
        count++;
    }
}
