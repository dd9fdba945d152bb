/*
 * Receives sign-in outcomes: cancellation, an error message, logout, or success with the user's
 * info.
 */
package com.bc.account.listener;

import com.bc.account.datalayer.model.UserInfo;

public interface SignInCallback {
    void onCancel();

    void onError(String message);

    void onLogout();

    void onSuccess(UserInfo userInfo);
}
