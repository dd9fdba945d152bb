/*
 * Splash callbacks whose show event supplies a size string and a handle that accepts a container.
 */
package com.bc.loader.listener;

import android.view.ViewGroup;

public interface SpecificSplashViewListener extends SplashListener {
    /**
     * 广告展现
     * @param handle
     * @param adSize
     */
    void onAdShow(AdShowHandle handle, String adSize);
    interface AdShowHandle {
        void setContainer(ViewGroup group);
    }
}
