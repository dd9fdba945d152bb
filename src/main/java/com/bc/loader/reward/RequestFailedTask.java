/*
 * Posted to the main-thread handler after a failed request, it tells the ad's listener, if one is
 * set, with code 1007 and the requester's message.
 */
package com.bc.loader.reward;

public class RequestFailedTask implements Runnable {
    final String message;
    final AdRequestCallback callback;

    public RequestFailedTask(AdRequestCallback callback, final String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        RewardVideoAdImpl adImpl = callback.adImpl;
        if (adImpl.listener != null) {
            adImpl.listener.onAdFailed(1007, message);
        }
    }
}
