/*
 * Lazily created singleton that shows short and long messages through one shared, reusable Toast
 * whose text colour follows night mode. init must run first to create that Toast and save its
 * default gravity and offsets; until then, each show falls back to a one-off Toast.makeText. Calls
 * from other threads are posted to the main looper as ToastRunnable objects, which reach the
 * private display method through the static displayToast bridge. After setPosition, a shown toast
 * is flagged as pending, and the next getInstance call restores the saved default position.
 */
package app.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelio.browser.R;

import app.resources4.Destroyable;
import app.resources4.DestroyableRegistry;
import browser.settings.BrowserSettings;
import app.base.lib.core.util.Logger;

public class ToastManager implements Destroyable {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager.
     */
    public static volatile ToastManager instance;

    /**
     * Shared across instances; created only by init and cleared only by onDestroy.
     */
    public static Toast toast;
    /**
     * positionChanged is raised by setPosition, and pendingPositionApply is raised once a toast
     * has been shown with that position.
     */
    public static boolean pendingPositionApply;
    public static boolean positionChanged;
    /**
     * Default placement captured in init and reapplied by applyPosition.
     */
    public static int gravity;
    public static int xOffset;
    public static int yOffset;

    /**
     * Each new manager registers itself with DestroyableRegistry, which can later call its
     * onDestroy.
     */
    public ToastManager() {
        DestroyableRegistry.getInstance().register(this);
    }

    public void init(Context activity) {
        // Only a call made while no Toast exists builds one, from the application context;
        // failures are swallowed and leave toast null.
        if (null == toast) {
            try {
                Context ctx = activity.getApplicationContext();
                toast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
                toast.setDuration(Toast.LENGTH_SHORT);
                LayoutInflater inflater = (LayoutInflater) ctx
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                gravity = toast.getGravity();
                xOffset = toast.getXOffset();
                yOffset = toast.getYOffset();
            } catch (Exception e) {
            }
        }
    }

    public void showToast() {
        if (null != toast) {
            toast.show();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing both statics means the next getInstance builds a new manager, and init must run
        // again before the themed Toast is available.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        instance = null;
    }

    public static final ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        // restore the default position once a repositioned toast has been shown
        if (positionChanged && pendingPositionApply) {
            applyPosition();
            positionChanged = false;
            pendingPositionApply = false;
        }
        return instance;
    }

    public static void applyPosition() {
        if (null != toast) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        Logger.log("test", "reset");
    }

    /**
     * Colours the message TextView from the night-mode setting and returns the shared Toast, or
     * null when init has not created it.
     */
    private Toast applyTheme(Context context) {
        if (null != toast) {
            TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
            boolean isNightMode = BrowserSettings.getInstance().isNightMode();
            tv.setTextColor(context.getResources().getColor(
                    isNightMode ? R.color.rz : R.color.ry));
        }
        return toast;
    }

    public final void showShort(Context aContext, String format) {
        postShow(aContext, format, Toast.LENGTH_SHORT);
    }

    public final void showShortResId(Context aContext, int resId) {
        String format = aContext.getString(resId);
        showShort(aContext, format);
    }

    private final void postShow(final Context aContext, final String format,
                                final int duration) {

        // Toasts are shown on the main thread: the toast is displayed directly when already on
        // that thread, and otherwise posted to the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            displayToast(aContext, format, duration);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ToastRunnable(this, aContext, format, duration));
        }
    }

    public static void displayToast(ToastManager toastManager, android.content.Context context, String format, int duration) {
        toastManager.displayToast(context, format, duration);
    }

    private final void displayToast(Context aContext, String format, int duration) {

        try {
            Context applicationContext = aContext.getApplicationContext();
            // A null Toast throws on setText and falls into the catch, which shows a one-off Toast
            // with the same text and duration.
            Toast t = applyTheme(applicationContext);
                t.setText(format);
                t.setDuration(duration);
            t.show();


        } catch (Exception e) {
            if (null != aContext && null != aContext.getApplicationContext()) {
                Toast.makeText(aContext.getApplicationContext(), format,
                        duration).show();
            }
        }
        // This is set after showing, so the next getInstance restores the default position for
        // later toasts.
        if (positionChanged) {
            pendingPositionApply = true;
        }
    }

    /**
     * Has no effect before init; the flag is raised only when the Toast exists.
     */
    public final void setPosition(int gravity, int xOffset, int yOffset) {
        if (null != toast) {
            toast.setGravity(gravity, xOffset, yOffset);
            positionChanged = true;
        }
    }

    public void setDuration(int value) {
        if (null != toast) {
            toast.setDuration(value);
        }
    }

    public final void showLong(Context aContext, String format) {
        postShow(aContext, format, Toast.LENGTH_LONG);
    }

    public final void showLongResId(Context aContext, int resId) {
        String format = aContext.getString(resId);
        showLong(aContext, format);
    }
}
