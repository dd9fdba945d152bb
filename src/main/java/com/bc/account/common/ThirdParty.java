/*
 * Source-only marker for provider type strings; it lists the two accepted values.
 */
package com.bc.account.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ThirdParty {
  public static final String FACEBOOK = "fb";
  public static final String GOOGLE = "google";
}
