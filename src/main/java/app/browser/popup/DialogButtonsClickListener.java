/*
 * Routes clicks from a CustomDialog's three button views to the dialog's positive, negative or
 * neutral DialogInterface listener. Each call passes the matching DialogInterface.BUTTON_
 * constant, the same button codes the framework's own dialogs use.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.view.View;

import com.lornelio.browser.R;

/**
 * 自定义对话框按钮点击监听器
 *
 */
public class DialogButtonsClickListener implements View.OnClickListener {

    public final CustomDialog dialog;

    public DialogButtonsClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The ids are tested one by one. A view matching none of them is ignored, and a button
        // with no listener does nothing, not even dismiss.
        if (v.getId() == R.id.et) {
            if (dialog.getPositiveListener() != null)
                dialog.getPositiveListener().onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }

        if (v.getId() == R.id.eu) {
            if (dialog.getNegativeListener() != null)
                dialog.getNegativeListener().onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }

        if (v.getId() == R.id.ev) {
            if (dialog.getNeutralListener() != null)
                dialog.getNeutralListener().onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
