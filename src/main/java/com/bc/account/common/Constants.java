/*
 * Holds the request code used to start Google sign-in.
 */
package com.bc.account.common;

public class Constants {

  public static final int RC_SIGN_IN = 0x100;
}
