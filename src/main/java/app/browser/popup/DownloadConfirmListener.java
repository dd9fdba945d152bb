/*
 * Dialog button handler that applies the exit choices held by an ExitConfirmListener, namely its
 * context and two check values, through DialogUtil.applyExitOptions, and hands over the clicked
 * dialog.
 */
package app.browser.popup;

import android.content.DialogInterface;

/**
 * 退出确认监听器
 *
 */
public class DownloadConfirmListener implements DialogInterface.OnClickListener {

    public final ExitConfirmListener state;

    public DownloadConfirmListener(ExitConfirmListener state) {
        this.state = state;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DialogUtil.applyExitOptions(state.context, state.firstCheck, state.secondCheck, dialogInterface);
    }
}
