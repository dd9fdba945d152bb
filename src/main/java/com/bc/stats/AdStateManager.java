package com.bc.stats;

/**
 * State of the ad views shown now: whether a splash ad is active, a banner ad filled and a native load
 * finished.
 */
public class AdStateManager {
    private static final AdStateManager INSTANCE = new AdStateManager();

    public volatile boolean active;
    public volatile boolean flag;
    public volatile boolean loading;

    public static AdStateManager getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
