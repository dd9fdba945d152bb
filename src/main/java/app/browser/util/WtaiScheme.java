/*
 * Holds string constants for wtai URL prefixes: one shared base and three specific prefixes.
 */
package app.browser.util;

public class WtaiScheme
{
  public static final String WTAI_AP = "wtai://wp/ap;";
  public static final String WTAI_MC = "wtai://wp/mc;";
  public static final String WTAI_PREFIX = "wtai://wp/";
  public static final String WTAI_SD = "wtai://wp/sd;";
}
