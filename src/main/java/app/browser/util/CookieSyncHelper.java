/*
 * Returns the shared CookieSyncManager. When getInstance throws, it first creates the manager with
 * the application context and turns on cookie acceptance, swallowing any error from that setup.
 */
package app.browser.util;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lornelio.browser.component.BrowserApplicationContext;

public class CookieSyncHelper
{
  public static CookieSyncManager getCookieSyncManager()
  {
    try
    {
      CookieSyncManager.getInstance();
    }
    catch (Exception localException)
    {
      // The manager has not been created yet.
      try
      {
        CookieSyncManager.createInstance(BrowserApplicationContext.context);
        CookieManager.getInstance().setAcceptCookie(true);
      }
      catch (Exception localException1)
      {
      }
    }
    return CookieSyncManager.getInstance();
  }
}
