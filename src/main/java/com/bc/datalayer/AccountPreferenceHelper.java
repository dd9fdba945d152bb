/*
 * Keeps the signed-in account's id, token, name and photo URL in the private "account_info"
 * SharedPreferences file, reached through the Application held by DataLayerEnv, so
 * DataLayerEnv.init must have run first or getPrefs dereferences a null Application. Each setter
 * writes one key with apply(), which updates memory at once and disk later. getAccoutInfo and
 * setAccountInfo copy all four fields between the preferences and a LoginResp.AccountInfo, and
 * isLogin derives login state from the token alone.
 */
package com.bc.datalayer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bc.datalayer.model.LoginResp;

import java.util.ArrayList;
import java.util.List;

public class AccountPreferenceHelper {
    public static final String KEY_CREATE_TIME = "key_create_time";
    public static final String KEY_GOOGLE_ID = "key_google_id";
    public static final String KEY_ID = "key_id";
    public static final String KEY_IS_GUEST = "key_is_guest";
    public static final String KEY_LAST_LOGIN_TIME = "key_last_login_time";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_PHOTO_URL = "key_photo_url";
    public static final String KEY_STATUS = "key_status";
    public static final String KEY_TOKEN = "key_token";
    public static final String PREF_NAME = "account_info";

    /**
     * Holds a strong reference to each registered listener, since SharedPreferences keeps its
     * listeners only weakly and they could otherwise be garbage-collected; a listener added twice
     * appears twice here.
     */
    public static List<SharedPreferences.OnSharedPreferenceChangeListener> mListeners = new ArrayList<>();

    public static void addPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPrefs().registerOnSharedPreferenceChangeListener(listener);
        mListeners.add(listener);
    }

    /**
     * Writes empty strings as four separate edits rather than removing keys, so afterwards getName
     * returns "" instead of null and isLogin returns false.
     */
    public static void clearAccountInfo() {
        setId("");
        setToken("");
        setName("");
        setPhotoUrl("");
    }

    public static LoginResp.AccountInfo getAccoutInfo() {
        LoginResp.AccountInfo accoutInfo = new LoginResp.AccountInfo();
        accoutInfo.id = getId();
        accoutInfo.token = getToken();
        accoutInfo.name = getName();
        accoutInfo.photoUrl = getPhotoUrl();
        return accoutInfo;
    }

    @Nullable
    public static String getId() {
        // Unlike the other getters, this one returns "" rather than null when nothing is stored.
        return getPrefs().getString(KEY_ID, "");
    }

    @Nullable
    public static String getName() {
        return getPrefs().getString(KEY_NAME, null);
    }

    @Nullable
    public static String getPhotoUrl() {
        return getPrefs().getString(KEY_PHOTO_URL, null);
    }

    public static SharedPreferences getPrefs() {
        return DataLayerEnv.getApplication().getSharedPreferences(PREF_NAME, 0);
    }

    @Nullable
    public static String getToken() {
        return getPrefs().getString(KEY_TOKEN, null);
    }

    public static boolean isLogin() {
        // A token that was never stored (null) and a token cleared to "" both count as logged out.
        return !TextUtils.isEmpty(getToken());
    }

    public static void removePreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // A listener not added through addPreferenceChangeListener is ignored; if a listener was
        // added twice, each call removes one of its entries.
        if (mListeners.contains(listener)) {
            getPrefs().unregisterOnSharedPreferenceChangeListener(listener);
            mListeners.remove(listener);
        }
    }

    public static void setAccountInfo(LoginResp.AccountInfo accontInfo) {
        setId(accontInfo.id);
        setToken(accontInfo.token);
        setName(accontInfo.name);
        setPhotoUrl(accontInfo.photoUrl);
    }

    public static void setId(@NonNull String id) {
        getPrefs().edit().putString(KEY_ID, id).apply();
    }

    public static void setName(@NonNull String name) {
        getPrefs().edit().putString(KEY_NAME, name).apply();
    }

    public static void setPhotoUrl(@NonNull String photoUrl) {
        getPrefs().edit().putString(KEY_PHOTO_URL, photoUrl).apply();
    }

    public static void setToken(@NonNull String token) {
        getPrefs().edit().putString(KEY_TOKEN, token).apply();
    }
}
