/*
 * Dialog button listener that saves three check-box states into BrowserSettings and then dismisses
 * the dialog. The first box sets fast page, the second the voice switch and the third touch page
 * turning, following the order of the constructor arguments.
 */
package app.browser.popup;

import android.content.DialogInterface;
import android.widget.CheckBox;

import browser.settings.BrowserSettings;

public final class SettingsSaveListener implements DialogInterface.OnClickListener {
    public final CheckBox firstBox;
    public final CheckBox secondBox;
    public final CheckBox thirdBox;
    public final CustomDialog dialog;

    public SettingsSaveListener(CheckBox first, CheckBox second, CheckBox third, CustomDialog dialog) {
        firstBox = first;
        secondBox = second;
        thirdBox = third;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialog, int which) {
    	// The boxes are read at press time, so toggles made while the dialog was open are saved.
    	// The which argument is ignored.
    	boolean webImage = firstBox.isChecked();
    	boolean btnVoice = secondBox.isChecked();
    	boolean clickPageTurning = thirdBox.isChecked();
    	
    	BrowserSettings.getInstance().setFastPage(webImage);
    	BrowserSettings.getInstance().setVoiceSwitch(btnVoice);
    	BrowserSettings.getInstance().setTouchPageTurning(clickPageTurning);
        this.dialog.dismiss();
    }

}
