/*
 * Lets callers override only the sign-in events they need; every handler does nothing except
 * onLogout.
 */
package com.bc.account.listener;

import com.bc.account.datalayer.model.UserInfo;
import com.bc.account.datalayer.prefs.AccountPreferenceHelper;

public class SimpleSignInCallbackImp implements SignInCallback {
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String errorCode) {
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
    }

    @Override
    public void onLogout() {
        // Wipes every stored account value, so an override that skips super keeps them.
        AccountPreferenceHelper.clearAccountInfo();
    }
}
