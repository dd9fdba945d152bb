/*
 * Handler on the given looper that turns messages into calls on the activity. What 1001 goes to
 * invokeShowLoading, 1002 goes to invokeShowVerifyCode, and every other code is ignored.
 */
package app.uac.listeners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class LoginOrBindHandler extends Handler {
    public final LoginOrBindActivity activity;

    public LoginOrBindHandler(LoginOrBindActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int what = message.what;

        // 1001 carries a Boolean, 1002 carries a String
        if (what == 1001) {
            // The cast unboxes obj, so a 1001 message must carry a non-null Boolean, or a
            // NullPointerException or ClassCastException follows.
            LoginOrBindActivity.invokeShowLoading(activity, (boolean) message.obj);
            return;
        }
        if (what == 1002) {
            LoginOrBindActivity.invokeShowVerifyCode(activity, (String) message.obj);
        }
    }
}
