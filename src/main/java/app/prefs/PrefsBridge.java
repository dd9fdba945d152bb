/*
 * Implements PreferenceReader by passing each boolean, int and string lookup, with its default, to
 * the RemotePreferences singleton, so code reading through PreferenceReader gets those values.
 */
package app.prefs;

import f.o.b.r.settings.PreferenceReader;
import app.notification.service.remote.RemotePreferences;

public final class PrefsBridge implements PreferenceReader {
    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return RemotePreferences.RemotePreferencesHolder.INSTANCE.getBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return RemotePreferences.RemotePreferencesHolder.INSTANCE.getInt(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return RemotePreferences.RemotePreferencesHolder.INSTANCE.getString(key, defValue);
    }
}
