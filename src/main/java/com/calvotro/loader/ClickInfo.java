package com.calvotro.loader;

/**
 * Touch points of a click on an ad (down and up, in view or raw screen coordinates).
 */
public class ClickInfo {
    public int downX = -999;
    public int downY = -999;
    public int upX = -999;
    public int upY = -999;

    public int getDownX() {
        return downX;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public int getDownY() {
        return downY;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public int getUpX() {
        return upX;
    }

    public void setUpX(int upX) {
        this.upX = upX;
    }

    public int getUpY() {
        return upY;
    }

    public void setUpY(int upY) {
        this.upY = upY;
    }
}
