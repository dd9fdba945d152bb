/*
 * Turns three hint strings into show flags for the activity's third-party buttons, one flag per
 * string in the same order.
 */
package app.uac.listeners;

import android.text.TextUtils;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class LoginOrBindHintRunnable implements Runnable {
    public final LoginOrBindHintCallback owner;
    public final String first;
    public final String second;
    public final String third;

    public LoginOrBindHintRunnable(LoginOrBindHintCallback owner, String first, String second, String third) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        // Each flag is true only for a non-empty string, so ("a", "", null) gives true, false,
        // false.
        LoginOrBindActivity.invokeSetThirdPartyButtons(
                owner.activity,
                !TextUtils.isEmpty(first),
                !TextUtils.isEmpty(second),
                !TextUtils.isEmpty(third)
        );
    }
}
