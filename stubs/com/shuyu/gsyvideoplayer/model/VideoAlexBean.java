// Stand-in for GSYVideoPlayer's fork (not served by the registry): statistics data of an online video.
package com.shuyu.gsyvideoplayer.model;

import java.io.Serializable;

public class VideoAlexBean implements Serializable {
    public String videoId;
    public String source;
    public String title;
}
