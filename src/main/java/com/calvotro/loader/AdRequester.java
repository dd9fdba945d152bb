package com.calvotro.loader;

/**
 * One ad request of the Clover SDK: set the request up, then {@link #request()} (or {@link #start()}).
 */
public class AdRequester {

    public interface AdRequesterListener {
        void onSuccess(String requestId, java.util.List<AdInfo> ads);

        void onFailed(String requestId, String message);
    }

    public final CloverApi api;
    public final AdRequestBean requestBean = new AdRequestBean();
    public String requestId;

    public AdRequester(CloverApi api) {
        this.api = api;
    }

    public AdRequestBean getRequestBean() {
        return requestBean;
    }

    public AdRequester setAdType(int adType) {
        requestBean.adType = adType;
        return this;
    }

    public AdRequester setRequestType(int requestType) {
        requestBean.requestType = requestType;
        return this;
    }

    public AdRequester setAdCount(int count) {
        requestBean.count = count;
        return this;
    }

    public AdRequester setOrientation(int orientation) {
        requestBean.orientation = orientation;
        return this;
    }

    public AdRequester setStartTime(long startTime) {
        requestBean.startTime = startTime;
        return this;
    }

    public AdRequester setRequestTime(long requestTime) {
        requestBean.requestTime = requestTime;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    /** Sends the request; the answer goes to the listener given to CloverApi.getAdRequester. */
    public String request() {
        requestId = api.requestAd(requestBean);
        return requestId;
    }

    public String start() {
        return request();
    }
}
