/*
 * Dialog button handler that stops DownloadService and then runs the same exit-options step as
 * DownloadConfirmListener. It reads the context and both check values from a shared
 * ExitConfirmListener.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.content.Intent;

import com.lornelio.browser.download.DownloadService;

public class DownloadStopListener implements DialogInterface.OnClickListener {

    public final ExitConfirmListener state;

    public DownloadStopListener(ExitConfirmListener state) {
        this.state = state;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        state.context.stopService(new Intent(state.context, DownloadService.class));
        DialogUtil.applyExitOptions(state.context, state.firstCheck, state.secondCheck, dialogInterface);
    }
}
