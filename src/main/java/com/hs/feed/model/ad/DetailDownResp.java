package com.hs.feed.model.ad;

import java.util.List;

/**
 * 详情页里下载类广告的信息（由网页通过 JS 传入）
 */
public class DetailDownResp {
    public String itemId;
    public String reqId;
    public String expIds;
    public String bid;
    public String callerId;
    public String articleId;
    public String requestId;
    public String adId;
    public String adSource;
    public String adTitle;
    public String packageName;
    public String downFileName;
    public String downSize;
    public String downUrl;
    public List<ExposureRecord> trackEvents;
}
