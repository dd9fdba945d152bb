/*
 * Keeps one shared helper that links the account SDK's callbacks to a server login and to the
 * app's own listeners. When account data arrives through accountInfo, a(...) or syncUserInfo,
 * bindAccount compares the photo URL, name and uid with the string cached under USER_INFO. If the
 * cache is empty or differs, it starts a signed login request, and LoginObserver then writes the
 * cache and the BIND flag and notifies loginCallbacks. Both logout paths clear BIND and USER_INFO,
 * broadcast a bookmark-removal intent and tell accountListeners. The loggedIn flag is set by
 * onLogin and b(), and LoginObserver reads it through a static accessor.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bc.account.AccountManager;
import com.bc.account.datalayer.model.AccountInfo;
import com.bc.account.datalayer.model.UserInfo;
import com.bc.datalayer.DataManagerImpl;
import com.bc.account.datalayer.schedulers.SchedulerProvider;

import app.browser.base.util.SignUtils;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;

public class AccountHelper implements f.i.a.i_2.d_2, AccountManager.Callback {
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    private static final String USER_INFO_KEY = "USER_INFO";
    private static final String BIND_KEY = "BIND";
    private Context appContext;
    private ArrayList<AccountListener> accountListeners;
    private ArrayList<LoginCallback> loginCallbacks;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built helper to
     * another thread.
     */
    private static volatile AccountHelper instance = null;
    /**
     * Tracks only the SDK login callbacks. It is separate from AccountManager.isLogin(), which
     * isLoggedIn reports, and LoginObserver uses it to decide whether to broadcast the bookmark
     * intent.
     */
    private boolean loggedIn = false;

    public AccountHelper(Context context) {
        this.appContext = context.getApplicationContext();
        this.accountListeners = new ArrayList<AccountListener>();
        this.loginCallbacks = new ArrayList<LoginCallback>();
    }

    public static boolean hasLoggedInFlag(AccountHelper helper) {
        return helper.loggedIn;
    }

    public static Context getAppContext(AccountHelper helper) {
        return helper.appContext;
    }

    /**
     * Returns the live list rather than a copy, so LoginObserver can lock on the same object that
     * addLoginCallback and removeLoginCallback synchronize on.
     */
    public static ArrayList<LoginCallback> getLoginCallbacks(AccountHelper helper) {
        return helper.loginCallbacks;
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument and return the existing helper.
     */
    public static AccountHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void accountInfo(AccountInfo info) {
        // Listeners are told straight after the request is started, without waiting for the server
        // reply that LoginObserver handles later, so the UserInfo they get comes from
        // AccountManager alone.
        bindAccount(info.getPhotoUrl(), info.getDisplayName(), info.getUid(), info.getToken());
        for (AccountListener listener : accountListeners) {
            if (listener != null) {
                listener.onUserInfo(getUserInfo());
            }
        }
    }

    private void loginWithServer(final String photoUrl, final String displayName, final String uid, String token) {
        // The signature covers the uid, the millisecond timestamp and the salt concatenated with
        // no separators; for example uid 42 and time 1000 give "421000" followed by the salt.
        String timest = String.valueOf(System.currentTimeMillis());
        // Request signature over uid, timestamp and the shared salt
        String src = uid + timest + SIGN_SALT;
        String sign = SignUtils.sign(src);
        // The request runs on the io scheduler and the result is delivered on the ui scheduler, so
        // LoginObserver's callbacks touch the listeners on the UI side.
        DataManagerImpl.SingletonHolder.INSTANCE.userLogin(uid, timest, sign, token, "1").subscribeOn(SchedulerProvider.getInstance().io()).observeOn(SchedulerProvider.getInstance().ui()).subscribe(new LoginObserver(this, photoUrl, displayName, uid));
    }

    /**
     * Returns null whenever the SDK reports no login. Otherwise it fills only uid, name, phone,
     * photo and token and leaves the remaining fields as empty strings or zero.
     */
    public UserInfo getUserInfo() {
        if (AccountManager.isLogin()) {
            AccountInfo accountInfo = AccountManager.getAccountInfo();
            return new UserInfo(String.valueOf(accountInfo.getUid()), accountInfo.getDisplayName(), accountInfo.getPhone(), accountInfo.getPhotoUrl(), "", "", "", "", "", 0, 0, "", accountInfo.getToken());
        } else {
            return null;
        }
    }

    public String getToken() {
        UserInfo info = getUserInfo();
        return info != null ? info.token : null;
    }

    /**
     * Same flow as accountInfo. Fields d, b and a of the argument are passed as photo URL, name
     * and uid, and the result of f.i.a.d_2.b().a(appContext) is passed as the token.
     */
    @Override
    public void a(f.i.a.c.c_2 userMsgData) {
        bindAccount(userMsgData.d, userMsgData.b, userMsgData.a, f.i.a.d_2.b().a(this.appContext));

        for (AccountListener listener : accountListeners) {
            if (listener != null) {
                listener.onUserInfo(getUserInfo());
            }
        }

    }

    public void bindAccount(String photoUrl, String displayName, String uid, String token) {
        // Builds the same photoUrl+displayName+uid string that LoginObserver stores on success;
        // for example "p", "n", "7" give "pn7", and a null part is appended as "null". The token
        // is not part of it, so a token change alone starts no request.
        StringBuilder sb = new StringBuilder().append(photoUrl).append(displayName).append(uid);
        String userMsg = SPUtils.getInstance().getString("USER_INFO");
        // A login is sent only when nothing is cached or the identity differs, so repeated calls
        // for the same account send nothing.
        if (TextUtils.isEmpty(userMsg)) {
            loginWithServer(photoUrl, displayName, uid, token);
        } else if (!TextUtils.equals(userMsg, sb.toString())) {
            loginWithServer(photoUrl, displayName, uid, token);
        }

    }

    public boolean isBound() {
        // A missing key reads as false, so BIND is false until a successful login writes it.
        return SPUtils.getInstance().getBoolean("BIND");
    }

    /**
     * Logout path: clears the binding and cached identity, so the next bindAccount always logs in
     * again, then broadcasts bookmark removal and notifies every non-null listener.
     */
    @Override
    public void a() {
        SPUtils.getInstance().put(BIND_KEY,false);
        SPUtils.getInstance().remove(USER_INFO_KEY);
        loggedIn = false;
        appContext.sendBroadcast(new Intent("com.lornelio.browser.bookmark.remove"));
        for (AccountListener listener : accountListeners) {
            if (listener != null) {
                listener.onLogout();
            }
        }
    }

    @Override
    public void b() {
        loggedIn = true;
    }

    /**
     * Duplicates are allowed, so a callback added twice is notified twice, and each remove drops
     * one occurrence.
     */
    public void addLoginCallback(LoginCallback loginCallback) {
        synchronized (loginCallbacks) {
            loginCallbacks.add(loginCallback);
        }
    }

    public void addAccountListener(AccountListener accountListener) {
        synchronized (accountListeners) {
            accountListeners.add(accountListener);
        }
    }

    public void removeLoginCallback(LoginCallback loginCallback) {
        synchronized (loginCallbacks) {
            loginCallbacks.remove(loginCallback);
        }
    }

    public void removeAccountListener(AccountListener accountListener) {
        synchronized (accountListeners) {
            accountListeners.remove(accountListener);
        }
    }

    public boolean isLoggedIn() {
        return AccountManager.isLogin();
    }

    /**
     * Empties both lists and drops the shared instance, so the next getInstance builds a fresh
     * helper.
     */
    public void reset() {
        if (null != accountListeners) {
            accountListeners.clear();
        }
        if (null != loginCallbacks) {
            loginCallbacks.clear();
        }
        instance = null;
    }

    /**
     * Does nothing when logged out; otherwise it re-runs the bind check with the account's current
     * values.
     */
    public void syncUserInfo() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            bindAccount(userInfo.userHeadUrl, userInfo.userNickName, userInfo.userUid, userInfo.token);
        }
    }

    public void showAccountUi() {
        // The helper registers itself before showing any UI so that the SDK's login and logout
        // results come back to this object.
        AccountManager.getInstance().registerCallback(this);
        if (AccountManager.isLogin()) {
            AccountManager.showUserProfile(this.appContext);
        } else {
            AccountManager.showLoginUi(this.appContext);
        }
    }

    public void openPersonalCenter() {
        AccountManager.getInstance().registerCallback(this);
        if (AccountManager.isLogin()) {
            appContext.sendBroadcast(new Intent("com.lornelio.browser.personal.center.oversea"));
        } else {
            AccountManager.showLoginUi(this.appContext);
        }

    }

    @Override
    public void onLogin() {
        loggedIn = true;
    }

    /**
     * Same cleanup as a(), but it clears the loggedIn flag before touching stored state.
     */
    @Override
    public void onLogoutInUserProfile() {
        loggedIn = false;
        SPUtils.getInstance().put(BIND_KEY,false);
        SPUtils.getInstance().remove(USER_INFO_KEY);
        appContext.sendBroadcast(new Intent("com.lornelio.browser.bookmark.remove"));

        for (AccountListener listener : accountListeners) {
            if (listener != null) {
                listener.onLogout();
            }
        }

    }

    /**
     * Receivers of profile data after a bind check and of logout notices.
     */
    public interface AccountListener {
        void onUserInfo(UserInfo userInfo);

        void onLogout();
    }

    /**
     * Receivers of the server login outcome, which are called from LoginObserver.
     */
    public interface LoginCallback {
        void onLoginFailed();

        void onLoginSucceeded();
    }
}
