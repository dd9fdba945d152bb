package com.hs.feed.model.entity;

import java.io.Serializable;

/**
 * 新闻封面图
 */
public class ImageInfo implements Serializable {
    public static final long serialVersionUID = 1L;

    public String url;
    public String md5;
    public int width;
    public int height;
    public int type;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return url;
    }

    /** 图片校验值（md5） */
    public String getFormat() {
        return md5;
    }
}
