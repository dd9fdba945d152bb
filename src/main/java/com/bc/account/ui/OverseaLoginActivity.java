package com.bc.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.account.AccountManager;
import com.bc.account.ThirdPartySignInManager;
import com.bc.account.common.ThirdParty;
import com.bc.account.datalayer.DataManagerImpl;
import com.bc.account.datalayer.model.DeviceInfo;
import com.bc.account.datalayer.model.LoginReq;
import com.bc.account.datalayer.model.LoginResp;
import com.bc.account.datalayer.model.UserInfo;
import com.bc.account.datalayer.prefs.AccountPreferenceHelper;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.bc.account.listener.SimpleSignInCallbackImp;
import com.bc.account.util.AccountLog;
import com.evtatec.uac.ui.LoginOrBindActivity;
import com.lornelio.browser.R;

import app.uac.core.UserPrefs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Overseas sign-in screen: Google, Facebook or the passport's phone sign-in, then the account server login with the
 * provider's token.
 */
public class OverseaLoginActivity extends FragmentActivity {
    public static final String TAG = "OverseaLoginActivity";

    /** the passport's phone + SMS code sign-in (LoginOrBindActivity) */
    private static final int RC_PHONE = 7101;
    public static final String TYPE_PHONE = "phone";

    private String mType;

    public static void start(Context context) {
        Intent intent = new Intent(context, OverseaLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText(R.string.account_sign_in_title);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        Button google = new Button(this);
        google.setText(R.string.account_sign_in_google);
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(ThirdParty.GOOGLE);
            }
        });
        root.addView(google);

        Button facebook = new Button(this);
        facebook.setText(R.string.account_sign_in_facebook);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(ThirdParty.FACEBOOK);
            }
        });
        root.addView(facebook);

        Button phone = new Button(this);
        phone.setText(R.string.account_sign_in_phone);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(OverseaLoginActivity.this, LoginOrBindActivity.class), RC_PHONE);
            }
        });
        root.addView(phone);
        setContentView(root);

        ThirdPartySignInManager.getInstance().registerCallback(this, new SimpleSignInCallbackImp() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                loginWithServer(userInfo);
            }

            @Override
            public void onError(String message) {
                AccountLog.debug(TAG, "sign-in error: " + message);
                Toast.makeText(OverseaLoginActivity.this, R.string.account_sign_in_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void signIn(String type) {
        mType = type;
        ThirdPartySignInManager.getInstance().startSignIn(this, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_PHONE) {
            if (resultCode == RESULT_OK) {
                // signed in at the passport: the account server takes its session as a third party's
                mType = TYPE_PHONE;
                loginWithServer(new UserInfo(UserPrefs.getUid(this), UserPrefs.getNickName(this), UserPrefs.getPhone(this),
                        UserPrefs.getHeadUrl(this), "", "", "", "", "", 0, 0, "", UserPrefs.getToken(this)));
            }
        } else if (mType != null) {
            ThirdPartySignInManager.getInstance().onActivityResult(requestCode, resultCode, data, mType);
        }
    }

    private void loginWithServer(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        final String type = mType;
        DataManagerImpl.getInstance().thirdPartyLogin(new LoginReq(type, userInfo, new DeviceInfo()))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Observer<LoginResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LoginResp loginResp) {
                        if (loginResp.isSuccessful() && loginResp.data != null) {
                            AccountPreferenceHelper.setLoginData(loginResp.data);
                            AccountPreferenceHelper.setAccountId(userInfo.userUid);
                            AccountPreferenceHelper.setName(userInfo.userNickName);
                            AccountPreferenceHelper.setPhotoUrl(userInfo.userHeadUrl);
                            AccountPreferenceHelper.setLoginType(type);
                            AccountPreferenceHelper.setPhone(userInfo.userPhone);
                            AccountPreferenceHelper.setGoogleappid(userInfo.googleAppId);
                            AccountPreferenceHelper.setFbappid(userInfo.fbAppId);
                            AccountManager.getInstance().onLogin();
                            AccountManager.getInstance().accountInfo(AccountPreferenceHelper.getAccountInfo());
                            finish();
                        } else {
                            AccountLog.debug(TAG, "login failed: " + loginResp.code);
                            Toast.makeText(OverseaLoginActivity.this, R.string.account_sign_in_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AccountLog.debug(TAG, "login error: " + e);
                        Toast.makeText(OverseaLoginActivity.this, R.string.account_sign_in_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
