// Stand-in for com.blankj.utilcode.util.PermissionUtils (AndroidUtilCode 1.2x; only the androidx-based 1.30.7 is served):
// the callback type that the code implements.
package com.blankj.utilcode.util;

public final class PermissionUtils {

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private PermissionUtils() {
    }
}
