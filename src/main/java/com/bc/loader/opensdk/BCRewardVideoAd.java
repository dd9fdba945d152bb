/*
 * Reward video contract: load, cache and load state checks, and show. Its builder returns the
 * concrete RewardVideoAdImpl rather than this interface.
 */
package com.bc.loader.opensdk;

import com.bc.loader.listener.RewardVideoListener;
import com.bc.loader.reward.RewardVideoAdImpl;

public interface BCRewardVideoAd {

    void setListener(RewardVideoListener listener);
    boolean isRewardVideoCached();
    boolean isRewardVideoLoaded();
    void loadAd();
    void showAd();

    public interface Builder {
        void setListener(RewardVideoListener listener);
        void setPosId(String posId);
        void setOrientation(int orientation);
        void setTimeout(long timeout);
        void setMute(boolean mute);
        RewardVideoAdImpl build();
    }
}
