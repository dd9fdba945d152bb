package com.calvotro.loader;

import java.util.List;

/**
 * Hands the result of an ad request to the requester's listener (once).
 */
public class AdListenerWrapper {
    public final AdRequester.AdRequesterListener listener;
    private boolean delivered;

    public AdListenerWrapper(AdRequester.AdRequesterListener listener) {
        this.listener = listener;
    }

    public synchronized void onSuccess(String requestId, List<AdInfo> ads) {
        if (delivered || listener == null) {
            return;
        }
        delivered = true;
        listener.onSuccess(requestId, ads);
    }

    public synchronized void onFailed(String requestId, String message) {
        if (delivered || listener == null) {
            return;
        }
        delivered = true;
        listener.onFailed(requestId, message);
    }
}
