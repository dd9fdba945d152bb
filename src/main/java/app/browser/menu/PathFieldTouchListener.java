/*
 * Applies the same first-tap and later-tap handling as the name-field listener, with two
 * differences. The field is looked up in the controller's dialog on every touch. The first-tap
 * flag is the controller's shared hasPendingDialog, so any code that sets it also switches this
 * listener to pass-through mode. Later taps queue a DeferredNameSelectionRunnable.
 */
package app.browser.menu;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lornelio.browser.R;

import app.core.base.util.KeyboardUtils;

public class PathFieldTouchListener implements View.OnTouchListener {
    public final DownloadController dialog;
    public Handler handler;
    
    public PathFieldTouchListener(DownloadController dialog) {
        this.dialog = dialog;
        this.handler = new Handler();
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Without a dialog there is no field to look up, so the touch is left to the view.
        if (DownloadController.getDialog(this.dialog) == null) {
            return false;
        }
        EditText editText = (EditText) DownloadController.getDialog(this.dialog).findViewById(
                R.id.iy);
        if (!this.dialog.hasPendingDialog) {
            if (event.getAction() == 1) {
                editText.clearFocus();
                editText.requestFocus();
                KeyboardUtils.showKeyboard(view.getContext(), editText);

                int editLength = -1;
                if (editText.getText() != null) {
                    editLength = editText.getText().toString().lastIndexOf('.');
                }
                if (editLength > 0) {
                    editText.setSelection(0, editLength);
                } else {
                    editText.selectAll();
                }
                this.dialog.hasPendingDialog = true;
            }
            // Consuming every event until the first ACTION_UP keeps the EditText from moving the
            // cursor over the pre-selection.
            return true;
        } else {
            if (event.getAction() == 1) {
                this.handler.post(new DeferredNameSelectionRunnable(this, editText));
            }
            return false;
        }
    }
}
