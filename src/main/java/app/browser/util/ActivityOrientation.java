/*
 * Forwards a requested screen orientation constant straight to the given activity through
 * setRequestedOrientation.
 */
package app.browser.util;

import android.app.Activity;

public class ActivityOrientation
{
  public static void setOrientation(Activity paramActivity, int paramInt)
  {
    paramActivity.setRequestedOrientation(paramInt);
  }

  // Currently does nothing.
  public static void applyOrientation(Activity paramActivity)
  {
  }

  // Currently does nothing.
  public static void restoreOrientation(Activity paramActivity)
  {
  }
}
