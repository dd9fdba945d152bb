/*
 * When run, shows a short toast for R.string.a25 through ToastManager, using the application
 * context of the stored context.
 */
package app.async;

import android.content.Context;

import com.lornelio.browser.R;

public final class ShowToastRunnable implements Runnable {
  public final Context appContext;

  public ShowToastRunnable(Context context) {
    this.appContext = context;
  }

  @Override
  public void run() {
    ToastManager mgr = ToastManager.getInstance();
    mgr.showShortResId(this.appContext.getApplicationContext(), R.string.a25);
  }
}
