/*
 * Persists the signed-in account in a private SharedPreferences file, one string per key, and
 * rebuilds it as AccountInfo and LoginResp.Data objects. Every getter and setter opens the file
 * through getPrefs, so AccountSdk must already hold its application before any call. Login state
 * comes from the stored values: a non-empty token means logged in, and the stored expiry, read as
 * epoch milliseconds, decides whether the session has expired. Writes use apply, so each setter
 * commits asynchronously on its own, while reads in the same process see the new value at once.
 */
package com.bc.account.datalayer.prefs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.text.TextUtils;

import com.bc.account.AccountSdk;
import com.bc.account.datalayer.model.AccountInfo;
import com.bc.account.datalayer.model.LoginResp;

import app.base.lib.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AccountPreferenceHelper {
    public static final String TAG = "ThirdPartyAccountPrefer";
    public static final String PREF_NAME = "account_info";
    public static final String KEY_UID = "key_uid";
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_EXPIREIN = "key_expirein";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_PHOTO_URL = "key_photo_url";
    public static final String KEY_ACCOUNT_ID = "key_account_id";
    public static final String KEY_PHONE = "key_phone";
    public static final String KEY_LOGIN_TYPE = "key_login_type";
    public static final String KEY_GOOGLEAPPID = "key_google_id";
    public static final String KEY_FBAPPID = "key_fb_app_id";

    /**
     * Holds a strong reference to each registered listener, because SharedPreferences keeps
     * registered listeners only weakly; removePreferenceChangeListener drops the entry again.
     */
    public static List<OnSharedPreferenceChangeListener> mListeners = new ArrayList<>();

    public static SharedPreferences getPrefs() {
        return AccountSdk.getInstance().getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void addPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        getPrefs().registerOnSharedPreferenceChangeListener(listener);
        mListeners.add(listener);
    }

    /**
     * Overwrites all ten keys with empty strings instead of removing them, so afterwards the
     * getters return "" rather than null, isLogin is false and isExpired is true. Each setter
     * applies separately, so listeners may see up to ten individual change events.
     */
    public static void clearAccountInfo() {
        Logger.log(TAG, "clearAccountInfo");
        setUid("");
        setToken("");
        setExpirein("");
        setAccountId("");
        setName("");
        setPhotoUrl("");
        setPhone("");
        setLoginType("");
        setGoogleappid("");
        setFbappid("");
    }

    @Nullable
    public static String getAccountId() {
        return getPrefs().getString(KEY_ACCOUNT_ID, null);
    }

    /**
     * Reads seven account fields plus the three login fields, but setAccountInfo writes back only
     * account ID, name, photo URL and phone, so login data, login type and app IDs must be stored
     * through their own setters.
     */
    public static AccountInfo getAccountInfo() {
        AccountInfo info = new AccountInfo();
        info.setLoginData(getLoginData());
        info.accountId = getAccountId();
        info.displayName = getName();
        info.photoUrl = getPhotoUrl();
        info.phone = getPhone();
        info.loginType = getLoginType();
        info.googleAppId = getGoogleAppId();
        info.fbAppId = getFBAppId();
        return info;
    }

    @Nullable
    public static String getExpirein() {
        return getPrefs().getString(KEY_EXPIREIN, null);
    }

    public static String getFBAppId() {
        return getPrefs().getString(KEY_FBAPPID, null);
    }

    public static String getGoogleAppId() {
        return getPrefs().getString(KEY_GOOGLEAPPID, null);
    }

    public static LoginResp.Data getLoginData() {
        LoginResp.Data data = new LoginResp.Data();
        data.uid = getUid();
        data.token = getToken();
        data.expirein = getExpirein();
        return data;
    }

    public static String getLoginType() {
        return getPrefs().getString(KEY_LOGIN_TYPE, null);
    }

    @Nullable
    public static String getName() {
        return getPrefs().getString(KEY_NAME, null);
    }

    @Nullable
    public static String getPhone() {
        return getPrefs().getString(KEY_PHONE, null);
    }

    @Nullable
    public static String getPhotoUrl() {
        return getPrefs().getString(KEY_PHOTO_URL, null);
    }

    @Nullable
    public static String getToken() {
        return getPrefs().getString(KEY_TOKEN, null);
    }

    @Nullable
    public static String getUid() {
        // Unlike the other getters, a missing uid reads as an empty string, not null.
        return getPrefs().getString(KEY_UID, "");
    }

    /**
     * The expiry is read as epoch milliseconds and counts as expired once the current time reaches
     * it: with "1000" stored and a clock of 2000, 2000 < 1000 is false, and false == false gives
     * true. Missing, empty or unparsable values also count as expired.
     */
    public static boolean isExpired() {
        String expiration = getExpirein();
        if (!TextUtils.isEmpty(expiration)) {
            try {
                return System.currentTimeMillis() < Long.parseLong(expiration) == false;
            } catch (NumberFormatException e) {
                Logger.logError(TAG, "isExpired: ", e);
                return true;
            }
        }
        return true;
    }

    /**
     * Only the token decides login; uid and expiry are not checked, so a stored but expired token
     * still reports true.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Unregisters only listeners added through addPreferenceChangeListener; any other listener is
     * ignored.
     */
    public static void removePreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        if (mListeners.contains(listener)) {
            getPrefs().unregisterOnSharedPreferenceChangeListener(listener);
            mListeners.remove(listener);
        }
    }

    public static void setAccountId(@NonNull String accountId) {
        getPrefs().edit().putString(KEY_ACCOUNT_ID, accountId).apply();
    }

    public static void setAccountInfo(AccountInfo accountInfo) {
        setAccountId(accountInfo.accountId);
        setName(accountInfo.displayName);
        setPhotoUrl(accountInfo.photoUrl);
        setPhone(accountInfo.phone);
    }

    public static void setExpirein(@NonNull String expirein) {
        getPrefs().edit().putString(KEY_EXPIREIN, expirein).apply();
    }

    public static void setFbappid(String appId) {
        getPrefs().edit().putString(KEY_FBAPPID, appId).apply();
    }

    public static void setGoogleappid(String appId) {
        getPrefs().edit().putString(KEY_GOOGLEAPPID, appId).apply();
    }

    /**
     * Stores the three login response fields as given, so expirein must be an epoch-millisecond
     * string for isExpired to read it.
     */
    public static void setLoginData(LoginResp.Data data) {
        setUid(data.uid);
        setToken(data.token);
        setExpirein(data.expirein);
    }

    public static void setLoginType(String loginType) {
        getPrefs().edit().putString(KEY_LOGIN_TYPE, loginType).apply();
    }

    public static void setName(@NonNull String name) {
        getPrefs().edit().putString(KEY_NAME, name).apply();
    }

    public static void setPhone(@NonNull String phone) {
        getPrefs().edit().putString(KEY_PHONE, phone).apply();
    }

    public static void setPhotoUrl(@NonNull String photoUrl) {
        getPrefs().edit().putString(KEY_PHOTO_URL, photoUrl).apply();
    }

    public static void setToken(@NonNull String token) {
        getPrefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public static void setUid(@NonNull String uid) {
        getPrefs().edit().putString(KEY_UID, uid).apply();
    }
}
