/*
 * Plain data holder for one news or ad report. It carries request, item, channel and ad
 * identifiers plus four report-state flags, and has a toString for logging.
 */
package com.hs.feed.model.entity;

/**
 * 新闻上报对象
 */
public class NewsReport {

    public NewsReport() {

    }

    /**
     * The flag parameters map to fields by position: validReport to isValid, notValidReport to
     * isShow, click to isClick, and gValidReport to isNewsShowCallback.
     */
    public NewsReport(String reqId, String itemId, String channelCode, String bid, String adId, String appId, String appKey, boolean validReport, boolean notValidReport, boolean click, boolean gValidReport) {
        this.bid = bid;
        this.adId = adId;
        this.appId = appId;
        this.appKey = appKey;
        this.reqId = reqId;
        this.itemId = itemId;
        this.channelCode = channelCode;
        this.isValid = validReport;
        this.isShow = notValidReport;
        this.isClick = click;
        this.isNewsShowCallback = gValidReport;
    }

    public String reqId;
    public String itemId;
    public String bid;
    public String adId;
    public String appId;
    public String appKey;
    public String channelCode;
    public boolean isValid = false;
    public boolean isShow = false;
    public boolean isClick = false;
    public boolean isNewsShowCallback = false;

    @Override
    public String toString() {
        // The labels follow the constructor's parameter naming rather than the field names; for
        // example, isShow prints as is_notvalidreport and isNewsShowCallback as is_g_validreport.
        return "BCNewsReport{" +
                "req_id='" + reqId + '\'' +
                ", item_id='" + itemId + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", bid='" + bid + '\'' +
                ", adid='" + adId + '\'' +
                ", appkey='" + appKey + '\'' +
                ", appId='" + appId + '\'' +
                ", is_validreport=" + isValid +
                ", is_notvalidreport=" + isShow +
                ", is_click=" + isClick +
                ", is_g_validreport=" + isNewsShowCallback +
                '}';
    }
}
