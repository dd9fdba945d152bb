package com.hs.feed.utils;

import app.events.AppGlobals;
import lib.stats.dot.event.AdDotEvent;
import lib.stats.dot.event.NewsDotEvent;
import lib.stats.dot.report.DotReporter;

public class EaReporter {

    public final static String TAG = "[bc_report][biz_dot][EaReporter]";
    public final static String TAG_BIZ_DOT = "[bc_report][biz_dot]";


    public boolean swtich = true;

    private boolean isClose() {
        return !swtich;
    }

    public void repAdIn(int num, String callId, String callName, String callType, String appVer, String qid) {
        if (isClose()) {
            return;
        }

        try {
            SLog.i(TAG, "repAdIn adNum:" + num + " isDsp: " + callId + " softname: " + callName
                    + " softtype: " + callType + " typeId: " + appVer + " qid: " + qid);
            DotReporter.context = AppGlobals.getAppContext();
            AdDotEvent adEvent = new AdDotEvent();
            adEvent.setQid(qid);
            adEvent.setUuid(DeviceUtils.getUniqueUUID(AppGlobals.getAppContext()));
            adEvent.setEventType("3");
            int adNum = num;
            adEvent.setAdNum(String.valueOf(adNum));
            adEvent.setIsDsp(callId);
            adEvent.setSoftName(callName);
            adEvent.setSoftType(callType);
            adEvent.setTypeId(appVer);
            DotReporter.reportAdEvent(adEvent);
        } catch (Throwable e) {
            SLog.e(TAG, "repAdIn error, ", e);
        }
    }

    public void repAdShow(String advTitle, String callId, String clickUrl, String callName, String callType, String appVer, String qid) {
        if (isClose()) {
            return;
        }

        try {
            SLog.i(TAG, "repAdShow title:" + advTitle + " isDsp: " + callId + " advurl： " + clickUrl + " softname: " + callName
                    + " softtype: " + callType + " typeId: " + appVer + " qid: " + qid);
            DotReporter.context = AppGlobals.getAppContext();
            AdDotEvent adEvent = new AdDotEvent();
            adEvent.setQid(qid);
            adEvent.setUuid(DeviceUtils.getUniqueUUID(AppGlobals.getAppContext()));
            adEvent.setEventType("2");
            adEvent.setSoftName(callName);
            adEvent.setSoftType(callType);
            adEvent.setTypeId(appVer);
            adEvent.setAdvUrl(clickUrl);
            int price = 1;
            adEvent.setPrice(String.valueOf(price));
            adEvent.setIsDsp(callId);
            DotReporter.reportAdEvent(adEvent);
        } catch (Throwable e) {
            SLog.e(TAG, "repAdShow error, ", e);
        }
    }

    public void repAdClick(String advTitle, String callId, String clickUrl, String callName, String callType, String appVer, String qid) {
        if (isClose()) {
            return;
        }

        try {
            SLog.i(TAG, "repAdClick title:" + advTitle + " isDsp: " + callId + " advurl： " + clickUrl + " softname: " + callName
                    + " softtype: " + callType + " typeId: " + appVer + " qid: " + qid);
            DotReporter.context = AppGlobals.getAppContext();
            AdDotEvent adEvent = new AdDotEvent();
            adEvent.setQid(qid);
            adEvent.setUuid(DeviceUtils.getUniqueUUID(AppGlobals.getAppContext()));
            adEvent.setEventType("1");
            adEvent.setSoftName(callName);
            adEvent.setSoftType(callType);
            adEvent.setTypeId(appVer);
            adEvent.setAdvUrl(clickUrl);
            adEvent.setIsDsp(callId);
            int price = 1;
            adEvent.setPrice(String.valueOf(price));
            DotReporter.reportAdEvent(adEvent);
        } catch (Throwable e) {
            SLog.e(TAG, "repAdClick error, ", e);
        }
    }

    public void repNewsIn(int articleNum, String qid) {
        if (isClose()) {
            return;
        }

        try {
            SLog.i(TAG, "repNewsIn newsNum:" + articleNum + " qid: " + qid);
            DotReporter.context = AppGlobals.getAppContext();
            NewsDotEvent newsEvent = new NewsDotEvent();
            newsEvent.setQid(qid);
            newsEvent.setUuid(DeviceUtils.getUniqueUUID(AppGlobals.getAppContext()));
            newsEvent.setEventType("3");
            newsEvent.setNewsNum(articleNum + "");
            DotReporter.reportNewsEvent(newsEvent);
        } catch (Throwable e) {
            SLog.e(TAG, "repNewsIn error, ", e);
        }
    }

    public void repNewsShow(String articleTitle, String clickUrl, String qid) {
        if (isClose()) {
            return;
        }

        try {
            SLog.i(TAG, "repNewsShow title:" + articleTitle + " url: " + clickUrl + " qid: " + qid);
            DotReporter.context = AppGlobals.getAppContext();
            NewsDotEvent newsEvent = new NewsDotEvent();
            newsEvent.setQid(qid);
            newsEvent.setUuid(DeviceUtils.getUniqueUUID(AppGlobals.getAppContext()));
            newsEvent.setEventType("2");
            newsEvent.setUrl(clickUrl);
            DotReporter.reportNewsEvent(newsEvent);
        } catch (Throwable e) {
            SLog.e(TAG, "repNewsShow error, ", e);
        }
    }

    public void repNewsClick(String articleTitle, String clickUrl, String qid) {
        if (isClose()) {
            return;
        }

        try {
            SLog.i(TAG, "repNewsClick title:" + articleTitle + " url: " + clickUrl + " qid: " + qid);
            DotReporter.context = AppGlobals.getAppContext();
            NewsDotEvent newsEvent = new NewsDotEvent();
            newsEvent.setQid(qid);
            newsEvent.setUuid(DeviceUtils.getUniqueUUID(AppGlobals.getAppContext()));
            newsEvent.setEventType("1");
            newsEvent.setUrl(clickUrl);
            DotReporter.reportNewsEvent(newsEvent);
        } catch (Throwable e) {
            SLog.e(TAG, "repNewsClick error, ", e);
        }
    }
}
