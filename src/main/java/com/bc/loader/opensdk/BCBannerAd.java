/*
 * Banner ad contract: a builder collects listener, position id, container, activity, size and
 * timeout, then build returns an ad whose create starts it.
 */
package com.bc.loader.opensdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.bc.loader.listener.BannerAdListener;

public interface BCBannerAd {

    void create();

    interface Builder {

        void setListener(BannerAdListener listener);

        void setPosId(String posId);

        void setContainer(ViewGroup container);

        void setActivity(Activity activity);

        void setAdSize(int width, int height);

        void setTimeout(long timeout);

        BCBannerAd build();

    }
}
