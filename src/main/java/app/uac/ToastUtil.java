package app.uac;

import android.content.Context;
import android.widget.Toast;

import com.lornelio.browser.R;

import app.uac.sdk.ImageLoader;

/**
 * Toasts of the UAC screens and registration of profile listeners on the UAC client.
 */
public class ToastUtil {

    /** Tells the user that a phone number has to be bound first. */
    public static void show(Context context) {
        Toast.makeText(context, R.string.uac_tips_error_need_set_phone, Toast.LENGTH_SHORT).show();
    }

    public static void addListener(Context context, ImageLoader.UserMsgListener listener) {
        ImageLoader.getInstance(context).addUserMsgListener(listener);
    }

    public static void removeListener(Context context, ImageLoader.UserMsgListener listener) {
        ImageLoader.getInstance(context).removeUserMsgListener(listener);
    }
}
