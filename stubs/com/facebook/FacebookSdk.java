// Stand-in for the Facebook SDK (com.facebook.FacebookSdk): not on the classpath.
package com.facebook;

public final class FacebookSdk {
    public static boolean isDebugEnabled = false;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return false;
    }
}
