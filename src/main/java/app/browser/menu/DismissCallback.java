/*
 * Single-method listener; implementers receive onDismiss2 when a dismissal is reported.
 */
package app.browser.menu;

public interface DismissCallback {
    
    public void onDismiss2();

}
