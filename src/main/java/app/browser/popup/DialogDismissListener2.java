/*
 * Dialog button handler that dismisses the dialog delivering the click, whichever button index was
 * pressed, using the DialogInterface given to the callback.
 */
package app.browser.popup;

import android.content.DialogInterface;

/**
 * 自定义对话框按钮关闭监听器
 *
 */
public class DialogDismissListener2 implements DialogInterface.OnClickListener {

    public final CustomDialog dialog;

    public DialogDismissListener2(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
