package com.bms.utils;

import java.io.Serializable;

/**
 * 新闻频道
 */
public class Channel implements Serializable {
    public static final long serialVersionUID = 1L;

    /** 频道管理页的条目类型 */
    public int itemType;
    public String title;
    public String channelCode;

    public Channel() {
    }

    public Channel(int itemType, String title, String channelCode) {
        this.itemType = itemType;
        this.title = title;
        this.channelCode = channelCode;
    }
}
