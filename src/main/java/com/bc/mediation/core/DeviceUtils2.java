package com.bc.mediation.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;

/**
 * Device facts needed by the mediation core.
 */
public class DeviceUtils2 {
    /** A file of this name on the external storage switches the SDK logs on. */
    public static final String DEBUG_FILE = "bc_mediation_debug";

    /** Whether this device asks for the SDK logs. */
    public static boolean collect() {
        try {
            return new File(Environment.getExternalStorageDirectory(), DEBUG_FILE).exists();
        } catch (Throwable t) {
            return false;
        }
    }

    public static String readAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Throwable t) {
            return "";
        }
    }
}
