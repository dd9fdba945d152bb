package com.lornelio.browser.download;

/**
 * Ends a download attempt with the given final status.
 */
public class StopRequestException extends Exception {
    public final int mFinalStatus;

    public StopRequestException(int finalStatus, String message) {
        super(message);
        this.mFinalStatus = finalStatus;
    }

    public StopRequestException(int finalStatus, String message, Throwable cause) {
        super(message, cause);
        this.mFinalStatus = finalStatus;
    }

    public int getFinalStatus() {
        return mFinalStatus;
    }
}
