/*
 * Login callback for liking. After a successful login it sends "1" when the joke is already marked
 * liked and "2" otherwise; a failed login does nothing.
 */
package joke.ui;

import com.lornelio.browser.joke.JokeDetailsActivity;

import app.account.AccountHelper;

public class LikeLoginCallback implements AccountHelper.LoginCallback {

    public final JokeDetailsActivity activity;

    public LikeLoginCallback(JokeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSucceeded() {
        JokeDetailsActivity.sendLike(activity, JokeDetailsActivity.getJoke(activity).hasLiked ? "1" : "2");
    }

    @Override
    public void onLoginFailed() {

    }

}
