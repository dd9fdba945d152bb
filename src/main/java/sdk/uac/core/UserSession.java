package sdk.uac.core;

import android.content.Context;

import app.uac.core.UserPrefs;

/**
 * The current UAC session (token of the signed-in user).
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public String getToken(Context context) {
        return UserPrefs.getToken(context);
    }

    public boolean isLoggedIn(Context context) {
        return !android.text.TextUtils.isEmpty(getToken(context));
    }
}
