package app.uac.sdk;

import android.text.TextUtils;

import app.uac.core.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the UAC app id and tells the login screen which third-party logins it can offer.
 */
public class AuthManager {

    /** Told which third-party logins are available (their app ids; empty = not offered). */
    public interface LoginCallback {
        void onHintChanged(String wxAppId, String qqAppId, String wbAppId);
    }

    private static final AuthManager INSTANCE = new AuthManager();

    private String appId = "";
    private final List<LoginCallback> loginCallbacks = new ArrayList<>();

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = TextUtils.isEmpty(appId) ? "" : appId;
    }

    public void addLoginCallback(LoginCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (loginCallbacks) {
            if (!loginCallbacks.contains(callback)) {
                loginCallbacks.add(callback);
            }
        }
        callback.onHintChanged(AppConstants.wxAppId, AppConstants.qqAppId, AppConstants.wbAppId);
    }

    public void removeLoginCallback(LoginCallback callback) {
        synchronized (loginCallbacks) {
            loginCallbacks.remove(callback);
        }
    }
}
