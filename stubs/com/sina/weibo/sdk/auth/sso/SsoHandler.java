// Stand-in for the Weibo SDK's sign-in handler (com.sina.weibo.sdk.auth.sso.SsoHandler, not available): Weibo is
// not installed and nobody signs in, so authorize reports a failure to its listener at once.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("not_installed", "Weibo is not installed"));
    }

    /** hands a Weibo sign-in's activity result on; none is ever pending */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
