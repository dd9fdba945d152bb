// Stand-in for GSYVideoPlayer (not served by the registry): a video of a play list.
package com.shuyu.gsyvideoplayer.model;

import java.io.Serializable;

public class GSYVideoModel implements Serializable {
    private String url;
    private String title;

    public GSYVideoModel(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
