/*
 * Contract for the sign-in manager: a caller initialises the SDK, registers one callback, starts
 * sign-in with a provider type string, passes the activity result back with the same type, and
 * later signs out or releases. Type parameters carry ThirdParty's string values.
 */
package com.bc.account.common;

import android.support.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.bc.account.datalayer.model.UserInfo;
import com.bc.account.listener.SignInCallback;

public interface IThirdPartySignInManager {

  @Nullable
  UserInfo getUserMsgNative(Context mContext) throws Throwable;

  void initSDK(Context mContext);

  boolean isLogin(Context mContext, @ThirdParty String type);

  void onActivityResult(int requestCode, int resultCode, Intent data, @ThirdParty String type);

  void registerCallback(Context mContext, SignInCallback listener);

  void release(Context mContext);

  void showLoginUi(Context mContext);

  void showUserProfile(Context mContext);

  void startSignIn(FragmentActivity activity, @ThirdParty String type);

  void startSignOut(Context mContext, @ThirdParty String type);
}
