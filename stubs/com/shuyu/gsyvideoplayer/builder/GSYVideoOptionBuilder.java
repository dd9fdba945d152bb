// Stand-in for GSYVideoPlayer (not served by the registry): options applied to a player.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoOptionBuilder {
    private String url;
    private String title;
    private boolean cache;

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String title) {
        this.title = title;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cache) {
        this.cache = cache;
        return this;
    }

    public void build(GSYBaseVideoPlayer player) {
        if (url != null) {
            player.setUp(url, cache, title);
        }
    }
}
