/*
 * Clamps an EditText's selection so neither end lies past the last '.' in its text, keeping the
 * cursor inside the base name. PathFieldTouchListener posts it after a later tap, so it runs once
 * the field has handled that touch.
 */
package app.browser.menu;

import android.widget.EditText;

public class DeferredNameSelectionRunnable implements Runnable {
    
    
    public final EditText editText;
    public final PathFieldTouchListener owner;
    public DeferredNameSelectionRunnable(PathFieldTouchListener pathFieldTouchListener, EditText editText) {
        this.owner = pathFieldTouchListener;
        this.editText = editText;
    }
    
    @Override
    public void run() {
        int editLength = -1;
        if (this.editText.getText() != null) {
            editLength = editText.getText().toString().lastIndexOf('.');
        }
        // Example: in "song.mp3" the dot is at 4, so a tap that left the selection at (6,6)
        // becomes (4,4). With no dot the index stays -1 and the selection is untouched.
        if (editLength >= 0) {
            int start = this.editText.getSelectionStart();
            int end = this.editText.getSelectionEnd();
            if (start > editLength) {
                start = editLength;
            }
            if (end > editLength) {
                end = editLength;
            }
            this.editText.setSelection(start, end);
        }
    }
}
