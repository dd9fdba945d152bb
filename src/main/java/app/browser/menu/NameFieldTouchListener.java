/*
 * Makes the first tap on the file-name field highlight only the name before its extension, and
 * keeps later taps from moving the cursor into the extension. The nameSelected flag switches
 * between the two modes and is only ever set to true in this class.
 */
package app.browser.menu;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.core.base.util.KeyboardUtils;

public class NameFieldTouchListener implements View.OnTouchListener {
    
    
    public NameFieldTouchListener(DownloadController owner, EditText editText) {
        this.dialog = owner;
        this.editText = editText;
        this.handler = new Handler();
        this.nameSelected = false;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // First touch: on ACTION_UP (1) it focuses the field, shows the keyboard and pre-selects
        // the base name. It returns true for every event, so the EditText never places its own
        // cursor over that selection.
        if (!this.nameSelected) {
            if (event.getAction() == 1) {
                this.editText.clearFocus();
                this.editText.requestFocus();
                KeyboardUtils.showKeyboard(view.getContext(), this.editText);
                int editLength = -1;
                if (this.editText.getText() != null) {
                    editLength = editText.getText().toString().lastIndexOf('.');
                }
                // Example: "report.pdf" has its dot at 6, so 0..6 selects "report"; "readme" (-1)
                // and ".bashrc" (0) get the whole text selected.
                if (editLength > 0) {
                    this.editText.setSelection(0, editLength);
                } else {
                    this.editText.selectAll();
                }
                this.nameSelected = true;
            }
            return true;
        } else {
            // From then on, events pass through to the EditText. On ACTION_UP a
            // SelectBaseNameRunnable is queued, so it runs after the view has moved the cursor and
            // pulls the cursor back before the extension.
            if (event.getAction() == 1) {
                this.handler.post(new SelectBaseNameRunnable(this));
            }
            return false;
        }
    }
    public final DownloadController dialog;
    public boolean nameSelected;
    public final EditText editText;
    public Handler handler;
}
