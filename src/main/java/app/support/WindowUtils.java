/*
 * Turns a window's fullscreen flag on or off, and holds a shared NumberFormat limited to two
 * fraction digits.
 */
package app.support;

import android.view.Window;
import android.view.WindowManager;

import java.text.NumberFormat;

public class WindowUtils {
	public static final String TAG = "Utils";
	public static final boolean DEBUG = false;

	/**
	 * Uses the default locale, so 1.2345 formats as 1.23 with that locale's decimal separator.
	 */
	public static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();
	static {
		NUMBER_FORMAT.setMaximumFractionDigits(2);
	}

	public static void setFullScreen(Window window,
			boolean fullScreen) {
		int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		if (fullScreen) {
			// Passing the same value as both flags and mask sets only FLAG_FULLSCREEN and leaves
			// the window's other flags as they were.
			window.setFlags(flags, flags);
		} else {
			window.clearFlags(flags);
		}
	}


}
