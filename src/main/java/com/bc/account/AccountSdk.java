/*
 * Holds the host Application for the account library. In init it starts third-party sign-in, then
 * copies the app id and the Google client id from the manifest meta-data into Urls. init must run
 * before getApplicationContext, since mApplication stays null until then.
 */
package com.bc.account;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bc.account.datalayer.api.Urls;
import com.bc.account.exception.AccountException;
import com.bc.account.util.AccountLog;

public class AccountSdk {
    public static final String TAG = "AccountSdk";

    public AccountSdk() {}
    private static class SingletonHolder {
        public static AccountSdk INSTANCE = new AccountSdk();
    }
    public static AccountSdk getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Application mApplication;

    public Application getApplication() {
        return mApplication;
    }

    public Context getApplicationContext() {
        return mApplication.getApplicationContext();
    }

    /**
     *  <meta-data
     *             android:name="com.bc.account.ApplicationId"
     *             android:value="YOUR_APPLICATION_ID"/>
     *         <meta-data
     *             android:name="com.google.clientId"
     *             android:value="YOUR_GOOGLE_CLIENT_ID"/>
     */
    public void init(Application application) throws Exception {

        if(application == null){
            throw new  AccountException("Application can not be null");
        }
        mApplication = application;
        ThirdPartySignInManager.getInstance().initSDK(mApplication);

        // A missing package surfaces as PackageManager.NameNotFoundException through init's throws
        // clause. A key absent from the meta-data leaves the matching Urls field unchanged.
        PackageManager pm = getApplicationContext().getPackageManager();
        ApplicationInfo appInfo = pm.getApplicationInfo(getApplication().getPackageName(), PackageManager.GET_META_DATA);
        Bundle bundle = appInfo.metaData;
        if (bundle.containsKey("com.bc.account.ApplicationId")) {
            // Read with getInt, so the meta-data value must be numeric: android:value="1001"
            // becomes the string "1001", while a non-integer value reads as 0.
            Urls.APPID = String.valueOf(bundle.getInt("com.bc.account.ApplicationId"));
        }
        if (bundle.containsKey("com.google.clientId")) {
            Urls.GOOGLE_CLIENT_ID = bundle.getString("com.google.clientId");
        }
    }

    /**
     * Sets AccountLog's shared debug flag, which applies to every later log call.
     */
    public void setDebug(boolean debugMode){
        AccountLog.debug = debugMode;
    }
}
