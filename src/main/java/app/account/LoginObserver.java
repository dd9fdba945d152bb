/*
 * Handles the single response of the login request that AccountHelper starts, and holds the
 * identity values that were sent. On errno 0 it stores the same photo+name+uid string that
 * bindAccount compares against, sets BIND, and tells every LoginCallback that the login succeeded.
 * On a non-zero errno or a stream error, BIND becomes false and USER_INFO is left unchanged, so a
 * later bind check that finds a different identity sends the request again.
 */
package app.account;

import android.content.Intent;

import com.bc.datalayer.model.CommonResponse;

import com.blankj.utilcode.util.SPUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Iterator;

public class LoginObserver implements Observer<CommonResponse> {
    final AccountHelper owner;
    final String photoUrl;
    final String displayName;
    final String uid;

    public LoginObserver(AccountHelper owner, String photoUrl, String displayName, String uid) {
        this.owner = owner;
        this.photoUrl = photoUrl;
        this.displayName = displayName;
        this.uid = uid;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(CommonResponse response) {
        int i;
        if (response.errno == 0) {
            // These keys match USER_INFO_KEY and BIND_KEY in AccountHelper, which reads and clears
            // the same entries.
            SPUtils.getInstance().put("USER_INFO", this.photoUrl + this.displayName + this.uid);
            SPUtils.getInstance().put("BIND", true);
            // The bookmark intent is broadcast only if the helper's flag shows an SDK login
            // callback has already arrived.
            if (AccountHelper.hasLoggedInFlag(owner)) {
                AccountHelper.getAppContext(owner).sendBroadcast(new Intent("com.lornelio.browser.bookmark"));
            }

            // Locks the helper's list so that adding or removing callbacks from other threads
            // cannot change it while this loop runs.
            synchronized (AccountHelper.getLoginCallbacks(owner)) {
                for (i = 0; i < AccountHelper.getLoginCallbacks(owner).size(); ++i) {
                    AccountHelper.LoginCallback callback = AccountHelper.getLoginCallbacks(owner).get(i);
                    if (callback != null) {
                        callback.onLoginSucceeded();
                    }
                }
            }
        } else {
            SPUtils.getInstance().put("BIND", false);
            i = 0;

            for (; i < AccountHelper.getLoginCallbacks(owner).size(); ++i) {
                AccountHelper.LoginCallback callback = AccountHelper.getLoginCallbacks(owner).get(i);
                if (callback != null) {
                    callback.onLoginFailed();
                }
            }
        }

    }

    @Override
    public void onError(Throwable throwable) {
        SPUtils.getInstance().put("BIND", false);
        // Any transport or parsing failure is treated the same as a rejected login.
        Iterator<AccountHelper.LoginCallback> iterator = AccountHelper.getLoginCallbacks(owner).iterator();

        while (iterator.hasNext()) {
            AccountHelper.LoginCallback callback = iterator.next();
            if (callback != null) {
                callback.onLoginFailed();
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
