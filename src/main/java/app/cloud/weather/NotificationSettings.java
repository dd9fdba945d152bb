/*
 * Exposes the private "notificationsetting" SharedPreferences file through the
 * SharedPreferenceManager binder stub, so another process can read and write typed values by key.
 * Each getter reads straight from the preferences object and returns defValue when the key is
 * absent. Each setter opens a fresh editor, puts one value and passes the editor to
 * PrefsUtils.apply. Values keep the type they were written with, so reading a key with a different
 * typed getter makes SharedPreferences throw ClassCastException.
 */
package app.cloud.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import app.async.PrefsUtils;
import app.permanentservice.aidl.SharedPreferenceManager;

/**
 * 通知配置存储
 *
 */
public class NotificationSettings extends SharedPreferenceManager.Stub {

    public SharedPreferences preferences;


    public NotificationSettings(Context context) {
        // MODE_PRIVATE limits the file to this app. Android hands back one shared
        // SharedPreferences object per file name, so every instance built from the same app sees
        // the same values.
        preferences = context.getSharedPreferences("notificationsetting", Context.MODE_PRIVATE);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) throws RemoteException {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) throws RemoteException {
        return preferences.getFloat(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) throws RemoteException {
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) throws RemoteException {
        return preferences.getLong(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) throws RemoteException {
        return preferences.getString(key, defValue);
    }

    @Override
    public void setBoolean(String key, boolean value) throws RemoteException {
        // Each setter is its own edit, so two successive calls are not written as one atomic
        // change.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        PrefsUtils.apply(editor);
    }

    @Override
    public void setFloat(String key, float value) throws RemoteException {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        PrefsUtils.apply(editor);
    }

    @Override
    public void setInt(String key, int value) throws RemoteException {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        PrefsUtils.apply(editor);
    }

    @Override
    public void setLong(String key, long value) throws RemoteException {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        PrefsUtils.apply(editor);
    }

    @Override
    public void setString(String key, String value) throws RemoteException {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        PrefsUtils.apply(editor);
    }
}
