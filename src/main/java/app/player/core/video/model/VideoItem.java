package app.player.core.video.model;

/**
 * One choice of the switch-video dialog (shown by its name).
 */
public class VideoItem {
    public String url;
    public String name;

    public VideoItem(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
