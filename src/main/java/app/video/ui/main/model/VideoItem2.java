package app.video.ui.main.model;

import java.io.Serializable;

/**
 * A video of an in-list video list.
 */
public class VideoItem2 implements Serializable {
    public String url;
    public String title;
    public String coverUrl;

    public VideoItem2(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
