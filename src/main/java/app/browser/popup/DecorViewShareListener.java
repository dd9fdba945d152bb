/*
 * Click handler that hides the soft keyboard for the dialog's window and then dismisses the
 * dialog.
 */
package app.browser.popup;

import android.view.View;

import app.core.base.util.KeyboardUtils;

public class DecorViewShareListener implements View.OnClickListener {

    public final CustomDialog dialog;

    public DecorViewShareListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // The keyboard is hidden before dismiss, while the dialog's decor view is still attached.
        KeyboardUtils.hideSoftInput(v.getContext(), dialog.getWindow().getDecorView());
        dialog.dismiss();
    }
}
