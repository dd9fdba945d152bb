/*
 * Dialog button handler that runs the manager's click handling for its stored event code, with
 * false as the last argument, and then tracks event 10139 for the same ad.
 */
package com.bc.adcache;

import android.content.DialogInterface;

import com.calvotro.loader.AdInfo;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final int eventCode;
    public final AdCacheManager manager;
    public final AdInfo adInfo;

    public CancelClickListener(AdCacheManager manager, int eventCode, AdInfo adInfo) {
        this.manager = manager;
        this.eventCode = eventCode;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.manager.handleAdClick(this.eventCode, this.adInfo, false);
        AdCacheManager.trackAdEventCode(manager, this.adInfo, 10139);
    }
}
