// Stand-in for GSYVideoPlayer's fork (not served by the registry): one resolution of an online video.
package com.shuyu.gsyvideoplayer.model;

import java.io.Serializable;

public class ResolutionsDataBean implements Serializable {
    private String resolution;
    private String url;

    public ResolutionsDataBean(String resolution, String url) {
        this.resolution = resolution;
        this.url = url;
    }

    public String getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return resolution;
    }
}
