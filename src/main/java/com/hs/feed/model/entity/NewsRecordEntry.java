package com.hs.feed.model.entity;

/**
 * 一次刷新得到的新闻列表（按频道和序号保存在本地数据库，用于离线展示和回看历史）
 */
public class NewsRecordEntry {

    public long id;
    public String category;
    public int index;
    public String recordData;
    public long time;

    public NewsRecordEntry() {
    }

    public NewsRecordEntry(String category, int index, String recordData, long time) {
        this.category = category;
        this.index = index;
        this.recordData = recordData;
        this.time = time;
    }

    public int getIndex() {
        return index;
    }

    public String getCategory() {
        return category;
    }

    /** 新闻列表的 JSON 字符串 */
    public String getRecordData() {
        return recordData;
    }

    public String getNewsList() {
        return recordData;
    }

    public long getTime() {
        return time;
    }
}
