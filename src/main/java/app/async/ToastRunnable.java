/*
 * Carries a message, context and duration to the main looper and shows them through ToastManager's
 * static displayToast bridge, since the instance method is private.
 */
package app.async;

import android.content.Context;

public class ToastRunnable implements Runnable {
    public final ToastManager manager;
    public final String text;
    public final Context context;
    public final int duration;

    public ToastRunnable(ToastManager manager, Context context, String text, int duration) {
        this.manager = manager;
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        ToastManager.displayToast(manager, context, text, duration);
    }
}
