package app.browser.feature.joke;

import app.account.AccountHelper;

/** The name the joke screens import for {@link AccountHelper.LoginCallback}. */
public interface LoginCallback extends AccountHelper.LoginCallback {
}
