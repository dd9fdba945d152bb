/*
 * Data holder for one slide gesture. It carries the down, up and last move coordinates, both
 * relative to the view and in raw screen terms, plus page position fields. CustomViewPager fills
 * the touch fields and hands the object to the report helper, and toString lists every field for
 * logging.
 */
package com.hs.feed.ui;

/**
 * @description: 包含触摸点的PV事件
 */
public class PvEvent {
    public float downX;
    public float downY;

    public float upX;
    public float upY;

    /**
     * Raw values are screen coordinates from getRawX/getRawY. The fields above are relative to the
     * view.
     */
    public float rawdownX;
    public float rawdownY;
    public float rawupX;
    public float rawupY;
    public float lastMoveX;
    public float lastMoveY;

    /**
     * CustomViewPager does not set these three fields, so they stay 0 in the events it builds.
     */
    public int postion;
    public float positionOffset;
    public int positionOffsetPixels;

    @Override
    public String toString() {
        return "PvEvent{" +
                "downX=" + downX +
                ", downY=" + downY +
                ", upX=" + upX +
                ", upY=" + upY +
                ", rawdownX=" + rawdownX +
                ", rawdownY=" + rawdownY +
                ", rawupX=" + rawupX +
                ", rawupY=" + rawupY +
                ", lastMoveX=" + lastMoveX +
                ", lastMoveY=" + lastMoveY +
                ", postion=" + postion +
                ", positionOffset=" + positionOffset +
                ", positionOffsetPixels=" + positionOffsetPixels +
                '}';
    }
}
