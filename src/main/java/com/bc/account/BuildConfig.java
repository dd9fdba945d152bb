package com.bc.account;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bc.account";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oversea";
  public static final int VERSION_CODE = 1046;
  public static final String VERSION_NAME = "1.0.0";
  // Field from product flavor: oversea
  public static final boolean IS_OVERSEA = true;
}
