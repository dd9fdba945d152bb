package app.uac;

import app.uac.sdk.AuthManager;

/**
 * Source of the third-party login hints: which of WeChat / QQ / Weibo can be offered (their app ids).
 */
public class HintSource {

    public interface Callback extends AuthManager.LoginCallback {
    }
}
