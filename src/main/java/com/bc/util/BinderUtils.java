/*
 * Reads and writes IBinder values in a Bundle by key; reading from a null Bundle returns null
 * instead of failing.
 */
package com.bc.util;

import android.os.Bundle;
import android.os.IBinder;

public class BinderUtils {
    public static IBinder getBinder(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }

        return bundle.getBinder(key);
    }

    public static void putBinder(Bundle bundle, String key, IBinder value) {
        bundle.putBinder(key, value);
    }

}
