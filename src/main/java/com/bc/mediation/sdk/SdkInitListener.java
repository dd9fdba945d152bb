/*
 * Callback for SDK initialization results; onError receives the string error code, which BcAds
 * always delivers on the main thread.
 */
package com.bc.mediation.sdk;

public interface SdkInitListener {
    void onSuccess();

    void onError(String error);
}
