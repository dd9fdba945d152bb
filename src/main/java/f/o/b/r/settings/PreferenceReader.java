/*
 * Reads boolean, int and string values by key, each call supplying a default.
 */
package f.o.b.r.settings;

public interface PreferenceReader {

  boolean getBoolean(String key, boolean defValue);

  int getInt(String key, int defValue);

  String getString(String key, String defValue);

}
