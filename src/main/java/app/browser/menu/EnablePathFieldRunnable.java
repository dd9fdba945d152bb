/*
 * Turns the owning PathPickerTouchListener's name field back on; that listener posts it 5 ms after
 * disabling the field during a drag.
 */
package app.browser.menu;

public class EnablePathFieldRunnable implements Runnable {
    
    final public PathPickerTouchListener owner;
    public EnablePathFieldRunnable(PathPickerTouchListener pathPickerTouchListener) {
        this.owner = pathPickerTouchListener;
    }
    @Override
    public void run() {
        this.owner.nameEdit.setEnabled(true);
    }
}
