/*
 * Login callback that holds a pending comment. On success it re-enables the send button and sends
 * the held text. On either outcome it unregisters itself, so a later login does not resend the
 * comment.
 */
package joke.ui;

import com.lornelio.browser.joke.JokeDetailsActivity;

import app.account.AccountHelper;

public class CommentLoginCallback implements AccountHelper.LoginCallback {

    public final JokeDetailsActivity activity;
    /**
     * The comment text captured when login was requested; it is sent unchanged after success.
     */
    public final String argument;

    public CommentLoginCallback(JokeDetailsActivity activity, String argument) {
        this.activity = activity;
        this.argument = argument;
    }

    @Override
    public void onLoginSucceeded() {
        activity.sendButton.setClickable(true);
        JokeDetailsActivity.sendComment(activity, argument);
        AccountHelper.getInstance(activity).removeLoginCallback(this);
    }

    @Override
    public void onLoginFailed() {
        activity.sendButton.setClickable(true);
        AccountHelper.getInstance(activity).removeLoginCallback(this);
    }

}
