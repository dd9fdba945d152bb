/*
 * Dialog button handler that only tracks event 10133 for its ad and starts no click handling.
 */
package com.bc.adcache;

import android.content.DialogInterface;

import com.calvotro.loader.AdInfo;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final AdInfo adInfo;
    public final AdCacheManager manager;

    public ConfirmClickListener(AdCacheManager manager, AdInfo adInfo) {
        this.manager = manager;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdCacheManager.trackAdEventCode(manager, this.adInfo, 10133);
    }
}
