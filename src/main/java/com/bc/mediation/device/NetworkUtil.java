/*
 * Reports whether a network is connected; a null context, a missing active network, or an
 * exception during the lookup all give false.
 */
package com.bc.mediation.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        // A null manager or a failing lookup lands in the catch and leaves info null, so the
        // method returns false.
        try {
            info = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }
}
