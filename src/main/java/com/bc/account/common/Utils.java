/*
 * Null-safe comparisons of a provider type string against the two ThirdParty values.
 */
package com.bc.account.common;

import android.text.TextUtils;

public class Utils {

  public static boolean isGoogle(@ThirdParty String type) {
    return TextUtils.equals(type, ThirdParty.GOOGLE);
  }

  public static boolean isFacebook(@ThirdParty String type) {
    return TextUtils.equals(type, ThirdParty.FACEBOOK);
  }
}
