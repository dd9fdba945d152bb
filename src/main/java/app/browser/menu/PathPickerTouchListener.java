/*
 * Tells a tap on the download path field from a horizontal drag by comparing the x positions of
 * ACTION_DOWN and ACTION_UP, both stored on the DownloadController. A tap opens
 * DownloadPathSelectorActivity with the DownloadParam and closes the dialog. A drag briefly
 * disables the name field, and EnablePathFieldRunnable turns it back on.
 */
package app.browser.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lornelio.browser.download.ui.DownloadParam;
import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

import app.core.base.util.KeyboardUtils;
import app.resources4.AppComponents;

public class PathPickerTouchListener implements View.OnTouchListener {
    public final DownloadController dialog;
    public final EditText nameEdit;
    public final EditText pathEdit;
    public final DownloadParam param;
    
    
    public PathPickerTouchListener(DownloadController owner, EditText nameEdit, EditText pathEdit, DownloadParam param) {
        this.dialog = owner;
        this.nameEdit = nameEdit;
        this.pathEdit = pathEdit;
        this.param = param;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event first enables the name field, which undoes any disable left over from an
        // earlier drag.
        this.nameEdit.setEnabled(true);
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {// up
                // Example: down at x=100 and up at x=103 give a diff of 3, which counts as a tap;
                // up at x=112 gives 12 and falls through to the drag handling.
                DownloadController.setDownloadType(this.dialog,(int) event.getX());
                int diff = DownloadController.getDownloadType(dialog) - DownloadController.getNotifyId(dialog);
                if (diff > -5 && diff < 5) {
                    KeyboardUtils.hideKeyboard(this.pathEdit.getContext(), (View) this.pathEdit);
                    // The typed path is copied into the parameter so the selector activity
                    // receives it with the intent.
                    this.param.savePath = this.pathEdit.getText().toString();
                    Intent intent = new Intent(AppComponents.mainActivity, DownloadPathSelectorActivity.class);
                    intent.putExtra("changeDir", true);
                    intent.putExtra("downloadParam", this.param);
                    if (DownloadController.getDialog(this.dialog) != null) {
                        boolean needStartMainActivity = false;
                        // The host context is tried first. If it is not an Activity or the launch
                        // throws, the main activity, when present, starts the selector instead
                        // with the same request code 1.
                        try {
                            ((Activity) DownloadController.getDialog(this.dialog).getHostContext()).startActivityForResult(intent, 1);
                        } catch (Exception e) {
                            needStartMainActivity = true;
                        }
                        if (needStartMainActivity && AppComponents.mainActivity != null) {
                                AppComponents.mainActivity.startActivityForResult(intent,
                                        1);
                        }
                        DownloadController.getDialog(this.dialog).dismiss();
                    }
                    return true;
                }
                // For a drag, the name field is disabled and re-enabled 5 ms later, and the event
                // is consumed.
                this.nameEdit.setEnabled(false);
                this.nameEdit.postDelayed(new EnablePathFieldRunnable(this), 5);
                return true;
            }
        } else {
            // down
            DownloadController.setNotifyId(this.dialog, (int) event.getX());
        }
        // ACTION_DOWN and the other actions return false, so the view keeps its normal handling.
        return false;
    }

}
