// Stand-in for the QQ connect SDK's entry (com.tencent.tauth.Tencent, not available): QQ is not installed and
// nobody signs in, so a login reports an error to its listener at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    public static final int ERROR_NOT_INSTALLED = -6;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
        return ERROR_NOT_INSTALLED;
    }

    /** hands a QQ login's activity result to the listener; none is ever pending */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
