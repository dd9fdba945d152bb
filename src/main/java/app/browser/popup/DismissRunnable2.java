/*
 * Runnable that dismisses the given CustomPopupWindow2 when it runs.
 */
package app.browser.popup;

public class DismissRunnable2 implements Runnable {
    
    public final CustomPopupWindow2 popup;

	public DismissRunnable2(CustomPopupWindow2 popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		this.popup.dismiss();
	}

}
