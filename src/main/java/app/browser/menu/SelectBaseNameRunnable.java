/*
 * Runs after a later tap on the name field. It moves both selection ends of the owner's EditText
 * back to the last '.' when they lie past it. With no dot, or with a selection already before the
 * dot, the selection stays as it is.
 */
package app.browser.menu;

public class SelectBaseNameRunnable implements Runnable {
    public final NameFieldTouchListener owner;

    public SelectBaseNameRunnable(NameFieldTouchListener owner) {
        this.owner = owner;
    }

    public void run() {
        int lastIndexOf = -1;
        if (owner.editText.getText() != null) {
            lastIndexOf = owner.editText.getText().toString().lastIndexOf('.');
        }
        if (lastIndexOf >= 0) {
            int start = owner.editText.getSelectionStart();
            int end = owner.editText.getSelectionEnd();
            if (start > lastIndexOf) {
                start = lastIndexOf;
            }
            if (end > lastIndexOf) {
                end = lastIndexOf;
            }
            owner.editText.setSelection(start, end);
        }
    }
}
