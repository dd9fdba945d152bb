/*
 * Reports the outcome of an account operation: an exception, a failure message, or success.
 */
package com.bc.account.listener;

public interface AccountCallback {
    void onError(Throwable throwable);

    void onFailed(String message);

    void onSuccessful();
}
