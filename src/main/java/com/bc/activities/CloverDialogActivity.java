package com.bc.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.bc.aidl.IAlertDialogInterface;
import com.bc.util.BinderUtils;
import com.bc.util.LogUtils;

/**
 * Shows a prompt of the ad SDK (e.g. "download on mobile data?") from any context: title, message and buttons
 * come from the IAlertDialogInterface binder of the intent ("binder_listener"), which also hears the choice.
 */
public class CloverDialogActivity extends Activity {
    public static final String TAG = "CloverDialogActivity";

    private IAlertDialogInterface dialogInterface;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        IBinder binder = extras == null ? null : BinderUtils.getBinder(extras, "binder_listener");
        dialogInterface = IAlertDialogInterface.Stub.asInterface(binder);
        if (dialogInterface == null) {
            finish();
            return;
        }
        try {
            new AlertDialog.Builder(this)
                    .setTitle(dialogInterface.getTitle())
                    .setMessage(dialogInterface.getMessage())
                    .setPositiveButton(dialogInterface.getOkBtnText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            answer(true);
                        }
                    })
                    .setNegativeButton(dialogInterface.getCancelBtnText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            answer(false);
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!answered) {
                                answer(false);
                            }
                            finish();
                        }
                    })
                    .show();
        } catch (RemoteException e) {
            LogUtils.logError(TAG, "show dialog " + e);
            finish();
        }
    }

    private void answer(boolean ok) {
        answered = true;
        try {
            if (ok) {
                dialogInterface.onClickOk();
            } else {
                dialogInterface.onClickCancel();
            }
        } catch (RemoteException e) {
            LogUtils.logError(TAG, "answer " + e);
        }
    }
}
