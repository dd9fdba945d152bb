// Stand-in for the Facebook SDK (com.facebook.internal.CallbackManagerImpl): hands activity results to the
// registered login callback; with no Facebook login available every result is a cancel.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class CallbackManagerImpl implements CallbackManager {
    private FacebookCallback<?> callback;

    public void registerCallback(FacebookCallback<?> callback) {
        this.callback = callback;
    }

    public void unregisterCallback() {
        this.callback = null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback != null) {
            callback.onCancel();
            return true;
        }
        return false;
    }
}
