/*
 * Single shared entry point that runs Google and Facebook sign-in and turns each provider's result
 * into a UserInfo handed to one registered SignInCallback. initSDK must run first: it fetches both
 * helper singletons and registers the Facebook result callback, and the other methods use those
 * helpers without checking for null. startSignIn launches a provider flow, and the hosting
 * activity then passes its result to onActivityResult. For Google that method builds the UserInfo
 * at once; for Facebook it hands the intent to the helper, whose callback later runs a Graph "me"
 * request and builds the UserInfo there. The latest UserInfo is cached in mUserInfo and returned
 * by getUserMsgNative.
 */
package com.bc.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bc.account.common.Constants;
import com.bc.account.common.IThirdPartySignInManager;
import com.bc.account.common.ThirdParty;
import com.bc.account.common.Utils;
import com.bc.account.datalayer.api.Urls;
import com.bc.account.datalayer.model.UserInfo;
import com.bc.account.facebook.FacebookSignInHelper;
import com.bc.account.google.GoogleSignInHelper;
import com.bc.account.listener.SignInCallback;
import com.bc.account.ui.OverseaLoginActivity;
import com.bc.account.ui.OverseaProfileActivity;
import com.bc.account.util.AccountLog;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartySignInManager implements IThirdPartySignInManager {
  public static final String TAG = "ThirdPartySignInManager";
  /**
   * Account from the most recent OK Google result; each new result overwrites it.
   */
  public GoogleSignInAccount mGoogleSignInAccount;
  /**
   * Last user built by either provider; null until a sign-in completes, and startSignOut does not
   * clear it.
   */
  public UserInfo mUserInfo;

  /**
   * Only one listener is kept, so registerCallback replaces any earlier one and only the latest
   * registrant hears results.
   */
  public SignInCallback mCallback;

  /**
   * Both helpers are set only in initSDK.
   */
  public GoogleSignInHelper mGoogleSignInHelper;
  public FacebookSignInHelper mFacebookSignInHelper;

  private ThirdPartySignInManager() {}

  /**
   * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class initialisation
   * is thread-safe.
   */
  private static class SingletonHolder {
    public static final ThirdPartySignInManager INSTANCE = new ThirdPartySignInManager();
  }

  public static ThirdPartySignInManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Returns the cached user without contacting any provider; the context is not used.
   */
  @Nullable
  @Override
  public UserInfo getUserMsgNative(Context context) throws Throwable {
    return mUserInfo;
  }

  /**
   * Facebook login outcomes reach mCallback only through mFacebookCallback, which is registered
   * here.
   */
  @Override
  public void initSDK(Context context) {
    mGoogleSignInHelper = GoogleSignInHelper.getInstance();
    mFacebookSignInHelper = FacebookSignInHelper.SingletonHolder.INSTANCE;
    mFacebookSignInHelper.registeCallback(mFacebookCallback);
  }

  /**
   * Google counts as signed in when the helper finds an existing account, and Facebook defers to
   * its helper; any other type, including null, returns false.
   */
  @Override
  public boolean isLogin(Context context, @ThirdParty String type) {
    if (Utils.isGoogle(type)) {
      return mGoogleSignInHelper.checkIfAlreadySignIn(context) != null;
    }
    if (Utils.isFacebook(type)) {
      return mFacebookSignInHelper.isLogin();
    }
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data, String type) {
    // Any result code other than RESULT_OK is reported as a cancel for both providers, and the
    // Facebook helper never sees those intents.
    if (resultCode == Activity.RESULT_OK) {
      if (Utils.isGoogle(type)) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

        // handleSignInResult turns the task parsed from the returned intent into the account.
        mGoogleSignInAccount = mGoogleSignInHelper.handleSignInResult(task);
        AccountLog.debug(TAG, "GoogleSignInAccount: " + mGoogleSignInAccount.zac());

        // The photo URL becomes an empty string when absent, Urls.GOOGLE_CLIENT_ID is passed
        // alongside, and the ID token is the last argument.
        mUserInfo = new UserInfo(mGoogleSignInAccount.getId(),
                                 mGoogleSignInAccount.getDisplayName(),
                                 "",
                                 mGoogleSignInAccount.getPhotoUrl() != null
                                         ? mGoogleSignInAccount.getPhotoUrl().toString()
                                         : "",
                                 "",
                                 "",
                                 "",
                                 "",
                                 Urls.GOOGLE_CLIENT_ID,
                                 0,
                                 0,
                                 mGoogleSignInAccount.getEmail(),
                                 mGoogleSignInAccount.getIdToken());
        mCallback.onSuccess(mUserInfo);

      } else if (Utils.isFacebook(type)) {
        // Forwarded so the helper can dispatch to mFacebookCallback, where the user is built
        // later, after the Graph request returns.
        mFacebookSignInHelper.onActivityResult(requestCode, resultCode, data);
      }
    } else {
      mCallback.onCancel();
    }
  }

  @Override
  public void registerCallback(Context context, SignInCallback callback) {
    this.mCallback = callback;
  }

  @Override
  public void release(Context context) {
    // Undoes the callback registration made in initSDK.
    mFacebookSignInHelper.unregisterCallback();
  }

  @Override
  public void showLoginUi(Context context) {
    OverseaLoginActivity.start(context);
  }

  @Override
  public void showUserProfile(Context context) {
    OverseaProfileActivity.start(context);
  }

  @Override
  public void startSignIn(FragmentActivity activity, @ThirdParty String type) {
    if (Utils.isGoogle(type)) {
      // Constants.RC_SIGN_IN is the request code the Google flow is started with.
      mGoogleSignInHelper.signIn(activity, Constants.RC_SIGN_IN);
    } else if (Utils.isFacebook(type)) {
      AccountLog.debug(TAG, "startSignIn: " + type);
      // Asks for the public_profile and email permissions, matching the name and email fields read
      // from the Graph response.
      mFacebookSignInHelper.signIn(activity, Arrays.asList("public_profile", "email"));
    }
  }

  @Override
  public void startSignOut(Context context, @ThirdParty String type) {
    AccountLog.debug(TAG, "startSignOut: " + type);

    // Google sign-out is asynchronous, so onLogout fires from the completion listener whether or
    // not the task succeeded; Facebook sign-out is followed by onLogout inline.
    if (Utils.isGoogle(type)) {
      mGoogleSignInHelper.signOut(new OnCompleteListener<Void>() {
        @Override
        public void onComplete(@NonNull Task<Void> task) {
          if (mCallback != null) {
            mCallback.onLogout();
          }
        }
      });
    } else if (Utils.isFacebook(type)) {
      mFacebookSignInHelper.signOut();
      if (mCallback != null) {
        mCallback.onLogout();
      }
    }
  }

  /**
   * On success it issues a Graph "me" request and finishes the sign-in only when that request
   * returns; with no callback registered, a success does nothing, not even the request.
   */
  public FacebookCallback<LoginResult> mFacebookCallback = new FacebookCallback<LoginResult>() {
    @Override
    public void onSuccess(final LoginResult loginResult) {
      AccountLog.debug(TAG, "onSuccess: ");
      if (mCallback != null) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                                         new GraphRequest.GraphJSONObjectCallback() {
                                                           @Override
                                                           public void
                                                           onCompleted(JSONObject object,
                                                                       GraphResponse response) {
                                                             AccountLog.debug(TAG, "Facebook MeRequest:");

                                                             try {
                                                               // Each field defaults to an empty string when
                                                               // missing, and the picture URL is nested as
                                                               // picture.data.url, so each level is checked before
                                                               // it is read.
                                                               String name = object.has("name")
                                                                       ? object.getString("name")
                                                                       : "";
                                                               String icon = "";
                                                               if (object.has("picture")) {
                                                                 JSONObject picture
                                                                         = object.getJSONObject("picture");
                                                                 if (picture.has("data")) {
                                                                   JSONObject data
                                                                           = picture.getJSONObject("data");
                                                                   if (data.has("url")) {
                                                                     icon = data.getString("url");
                                                                   }
                                                                 }
                                                               }
                                                               String email
                                                                       = object.has("email")
                                                                       ? object.getString("email")
                                                                       : "";
                                                               // The access token supplies the user ID, the
                                                               // application ID and the token string.
                                                               mUserInfo = new UserInfo(loginResult.getAccessToken().getUserId(),
                                               name, "", icon, "",
                                               "", "",
                                                                               loginResult.getAccessToken().getApplicationId(),
                                                                               "",
                                                                               0,
                                                                               0, email,
                                                                               loginResult.getAccessToken().getToken());
                                                             } catch (JSONException e) {
                                                               e.printStackTrace();
                                                             }
                                                             AccountLog.debug(TAG, "userInfo: "
                                                               + mUserInfo);

                                                             mCallback.onSuccess(mUserInfo);
                                                           }
                                                         });
        Bundle parameters = new Bundle();
        // Requests a large picture along with the fields read above; link is requested but not
        // read here.
        parameters.putString("fields", "id,name,email,link,picture.type(large)");
        request.setParameters(parameters);
        // Runs without blocking the caller, and onCompleted above delivers the result later.
        request.executeAsync();
      }
    }

    // Cancel and error are only relayed to mCallback when one is registered.
    @Override
    public void onCancel() {
      AccountLog.debug(TAG, "onCancel: ");
      if (mCallback != null) {
        mCallback.onCancel();
      }
    }

    @Override
    public void onError(FacebookException error) {
      AccountLog.debug(TAG, "onError: " + error);
      if (mCallback != null) {
        mCallback.onError(error.getMessage());
      }
    }
  };

}
