package com.calvotro.loader;

/**
 * What an ad request asks for: placement (source), ad type, request type, count, orientation and position.
 */
public class AdRequestBean {
    public String source;
    public String placement;
    public int adType;
    public int requestType;
    public int count = 1;
    public int position;
    public int orientation;
    public long startTime;
    public long requestTime;
    public AdListenerWrapper listener;

    public void setSource(String source) {
        this.source = source;
    }

    public String getPosId() {
        return source;
    }

    public String getPlacement() {
        return placement != null ? placement : source;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setListener(AdListenerWrapper listener) {
        this.listener = listener;
    }

    public AdListenerWrapper getListener() {
        return listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "AdRequestBean{source=" + source + ", adType=" + adType + ", requestType=" + requestType
                + ", count=" + count + "}";
    }
}
