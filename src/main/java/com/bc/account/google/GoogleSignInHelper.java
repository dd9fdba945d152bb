/*
 * Wraps Google Sign-In around one client configured for the default sign-in plus email and
 * profile, built from AccountSdk's application context when the singleton is first requested.
 * signIn launches the Google sign-in activity with the caller's request code, and
 * handleSignInResult turns a sign-in Task into the account, or null when it fails with an
 * ApiException. Both signOut variants rebuild the client if it is null before signing out, then
 * report completion to the given listener, one of them tied to an activity's lifecycle.
 */
package com.bc.account.google;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bc.account.AccountSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInHelper {
    public static final String TAG = "oversea-GoogleSignInHelper";
    public GoogleSignInClient mGoogleSignInClient;

    /**
     * Holder idiom: INSTANCE, and with it the client, is created only when getInstance first loads
     * this class, so AccountSdk must be initialized by then.
     */
    private static class SingletonHolder {
        public static GoogleSignInHelper INSTANCE = new GoogleSignInHelper();

        public SingletonHolder() {
        }
    }

    public GoogleSignInHelper() {
        createGoogleSignInClient();
    }

    private void createGoogleSignInClient() {
        if (this.mGoogleSignInClient == null) {
            this.mGoogleSignInClient = GoogleSignIn.getClient(AccountSdk.getInstance().getApplicationContext(), new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile().build());
        }
    }

    public static GoogleSignInHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public GoogleSignInAccount checkIfAlreadySignIn(Context context) {
        // Returns the last account signed in on this device, or null when there is none.
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    public GoogleSignInAccount handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            return task.getResult(ApiException.class);
        } catch (ApiException e) {
            // The failure message is built but not used.
            new StringBuilder().append("signInResult:failed code=").append(e.getStatusCode()).toString();
            return null;
        }
    }

    /**
     * Disconnects the app from the account; the listener is tied to the activity's lifecycle.
     */
    public void revokeAccess(FragmentActivity activity, OnCompleteListener<Void> onCompleteListener) {
        this.mGoogleSignInClient.revokeAccess().addOnCompleteListener(activity, onCompleteListener);
    }

    public void signIn(FragmentActivity activity, int requestCode) {
        activity.startActivityForResult(this.mGoogleSignInClient.getSignInIntent(), requestCode);
    }

    public void signOut(FragmentActivity activity, OnCompleteListener<Void> onCompleteListener) {
        if (this.mGoogleSignInClient == null) {
            createGoogleSignInClient();
        }
        this.mGoogleSignInClient.signOut().addOnCompleteListener(activity, onCompleteListener);
    }

    public void signOut(OnCompleteListener<Void> onCompleteListener) {
        if (this.mGoogleSignInClient == null) {
            createGoogleSignInClient();
        }
        this.mGoogleSignInClient.signOut().addOnCompleteListener(onCompleteListener);
    }
}
