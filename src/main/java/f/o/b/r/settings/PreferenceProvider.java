/*
 * Static holder that forwards each typed lookup to one shared PreferenceReader. setReader must be
 * called before any getter, or the getter throws NullPointerException.
 */
package f.o.b.r.settings;

public class PreferenceProvider {
  public static PreferenceReader reader;

  public static void setReader(PreferenceReader reader) {
    PreferenceProvider.reader = reader;
  }

  public static int getInt(String key, int defValue) {
    return reader.getInt(key, defValue);
  }

  public static boolean getBoolean(String key, boolean defValue) {
    return reader.getBoolean(key, defValue);
  }

  public static String getString(String key, String defValue) {
    return reader.getString(key, defValue);
  }
}
