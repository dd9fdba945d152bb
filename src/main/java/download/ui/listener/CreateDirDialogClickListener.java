/*
 * Opens the "create folder" dialog for the download path selector. The first click builds a
 * CustomDialog and stores it on the activity; later clicks reuse that dialog. Each click clears
 * the name field, focuses it and shows the keyboard. It also restyles the field for the current
 * theme and attaches new cancel and confirm listeners bound to that field. Confirming hands off to
 * CreateDirectoryListener, and cancelling hands off to DismissDialogListener.
 */
package download.ui.listener;

import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.lornelio.browser.R;
import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

import app.browser.popup.CustomDialog;
import app.browser.core.theme.ThemeManager;

/**
 * “创建文件夹”按钮事件监听器。初始化“创建新文件夹”弹出对话框，
 * 规范样式，并设置用户确定创建文件夹后执行的操作。
 */
public class CreateDirDialogClickListener implements View.OnClickListener
{
    public final DownloadPathSelectorActivity activity;

    public CreateDirDialogClickListener(DownloadPathSelectorActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        View nameView = null;
        // The dialog is built and inflated only once. Later clicks find the content again by
        // R.id.create_dir_content, so the root of dialog_create_dir must carry that id or nameView
        // is null.
        if (DownloadPathSelectorActivity.getDialog(activity) == null)
        {
            DownloadPathSelectorActivity.setDialog(activity,
                    new CustomDialog(DownloadPathSelectorActivity.getContext(activity)));
            nameView = DownloadPathSelectorActivity.getDialog(activity).getLayoutInflater()
                    .inflate(R.layout.dialog_create_dir, null);
            DownloadPathSelectorActivity.getDialog(activity).setCustomContent(nameView);
        }
        else
        {
            nameView = DownloadPathSelectorActivity.getDialog(activity)
                    .findViewById(R.id.create_dir_content);
        }
        final EditText fn = (EditText) nameView
                .findViewById(R.id.dir_name_edit);
        // Clearing the text stops a name typed in an earlier, cancelled dialog from showing up
        // again.
        fn.setText("");
        fn.requestFocus();
        fn.setFocusable(true);

        // Posting delays the keyboard request until the view has been laid out and can take input
        // focus.
        nameView.post(new ShowKeyboardRunnable(this, fn));

        int nightMode;
        if (ThemeManager.isNightMode())
        {
            nightMode = R.drawable.edit_bg_night;
        }
        else
        {
            nightMode = R.drawable.edit_bg;
        }
        // Converts 10dp to pixels for the side padding. For example, at a display density of 2.0
        // this gives 20px, and at 3.0 it gives 30px.
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                DownloadPathSelectorActivity.getContext(activity).getResources()
                        .getDisplayMetrics());
        // The padding is set after the background, since setting a background drawable can replace
        // padding set earlier.
        activity.getHelper().setBackgroundRes(fn, nightMode);
        fn.setPadding((int) px, 0, (int) px, 0);
        DownloadPathSelectorActivity.getDialog(activity).setTitle(activity.getString(R.string.create_dir_title));
        // Both buttons get new listeners on every click, so they always refer to the EditText
        // found during this call.
        DownloadPathSelectorActivity.getDialog(activity).setNegativeButtonRes(R.string.cancel,
                new DismissDialogListener(this));
        DownloadPathSelectorActivity.getDialog(activity).setPositiveButton(R.string.confirm,
                new CreateDirectoryListener(this, fn));
        // The string is the tag passed to showOnce for this dialog.
        DownloadPathSelectorActivity.getDialog(activity).showOnce("create_directory");
    }
}
