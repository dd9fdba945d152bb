/*
 * Shows a short toast with the given context and message when run. Any throwable from creating or
 * showing the toast is swallowed, so a toast failure does not propagate to the thread running this
 * task.
 */
package app.uac.listeners;

import android.content.Context;
import android.widget.Toast;

import com.evtatec.uac.ui.BaseActivity;

public class ToastRunnable implements Runnable {
    public final BaseActivity activity;
    public final Context context;
    public final String message;
    public ToastRunnable(BaseActivity activity, Context context, String message) {
        this.activity = activity;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Throwable ignored) {}
    }
}
