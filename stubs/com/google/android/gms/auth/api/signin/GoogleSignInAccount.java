// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInAccount): sign-in is not rebuilt,
// so no account is ever produced; the getters exist for the callers.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private String id;
    private String displayName;
    private String email;
    private String idToken;
    private Uri photoUrl;

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /** Serialized form of the account (JSON in the real library). */
    public String zac() {
        return "{\"id\":\"" + id + "\",\"email\":\"" + email + "\"}";
    }
}
