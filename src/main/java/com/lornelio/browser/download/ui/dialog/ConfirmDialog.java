package com.lornelio.browser.download.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.lornelio.browser.R;

import app.browser.popup.CustomDialog;

/**
 * "You are on mobile data: go on?" with yes / no.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onChoice(boolean confirmed);
    }

    public final Context context;
    public final ConfirmListener listener;

    public ConfirmDialog(Context context, ConfirmListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(R.string.mx);
        dialog.setMessage(R.string.mobile_download_confirm);
        dialog.setPositiveButton(R.string.y4, new ChoiceListener(true));
        dialog.setNegativeButtonRes(R.string.h6, new ChoiceListener(false));
        dialog.show();
    }

    private class ChoiceListener implements DialogInterface.OnClickListener {
        private final boolean confirmed;

        ChoiceListener(boolean confirmed) {
            this.confirmed = confirmed;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (listener != null) {
                listener.onChoice(confirmed);
            }
        }
    }
}
