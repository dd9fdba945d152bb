package com.bc.aidl;

/**
 * Texts and button callbacks of a prompt shown by CloverDialogActivity.
 */
interface IAlertDialogInterface {
    String getCancelBtnText();

    String getMessage();

    String getOkBtnText();

    String getTitle();

    void onClickCancel();

    void onClickOk();
}
