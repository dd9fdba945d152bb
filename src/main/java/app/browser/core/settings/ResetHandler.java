package app.browser.core.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lornelio.browser.settings.ResetDefaultPreference;

/** Tells the reset preference's listener, on the main thread, whether the user confirmed the reset. */
public class ResetHandler extends Handler {
    public static final int MSG_RESET = 1;
    public static final int MSG_CANCEL = 0;

    public final ResetDefaultPreference preference;

    public ResetHandler(ResetDefaultPreference preference) {
        super(Looper.getMainLooper());
        this.preference = preference;
    }

    @Override
    public void handleMessage(Message msg) {
        ResetDefaultPreference.ResetListener listener = ResetDefaultPreference.resetListenerOf(preference);
        if (listener != null) {
            listener.onReset(msg.what == MSG_RESET, msg.what);
        }
    }
}
