/*
 * Wraps the Facebook SDK login flow behind one lazily created instance that owns a single
 * CallbackManager. Callers register a FacebookCallback, start login with the requested read
 * permissions, and the host activity must pass its onActivityResult data through here so the
 * manager can deliver the outcome to the registered callback. unregisterCallback detaches the
 * manager from LoginManager, and isLogin reports whether the SDK's current access token is active.
 */
package com.bc.account.facebook;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collection;

public class FacebookSignInHelper {
    public static class SingletonHolder {
        public static FacebookSignInHelper INSTANCE = new FacebookSignInHelper();
    }

    public CallbackManager mCallbackManager = new CallbackManagerImpl();

    private FacebookSignInHelper() {
        // Clears the SDK's debug flag once, when the singleton is built.
        FacebookSdk.isDebugEnabled = false;
    }

    public static FacebookSignInHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isLogin() {
        return AccessToken.isCurrentAccessTokenActive();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void registeCallback(FacebookCallback<LoginResult> facebookCallback) {
        LoginManager.getInstance().registerCallback(this.mCallbackManager, facebookCallback);
    }

    public void signIn(FragmentActivity activity, Collection<String> collection) {
        LoginManager.getInstance().logInWithReadPermissions(activity, collection);
    }

    public void signOut() {
        LoginManager.getInstance().logOut();
    }

    public void unregisterCallback() {
        LoginManager.getInstance().unregisterCallback(this.mCallbackManager);
    }
}
