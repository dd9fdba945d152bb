package app.browser.core.task;

import android.os.Handler;
import android.os.Looper;

/** A handler on the main thread (base of the page helpers' handlers). */
public class BaseHandler extends Handler {

    public BaseHandler() {
        super(Looper.getMainLooper());
    }

    public BaseHandler(Looper looper) {
        super(looper);
    }
}
