/*
 * Points PreferenceProvider's static reader at a new PrefsBridge, and each later call replaces it.
 */
package app.prefs;

import f.o.b.r.settings.PreferenceProvider;

public class PrefsInstaller {
  public static void installPrefsProvider() {
    PreferenceProvider.reader = new PrefsBridge();
  }
}
