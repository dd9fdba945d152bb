// Stand-in for the Weibo SDK's sign-in listener (com.sina.weibo.sdk.auth.WbAuthListener, not available).
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
