/*
 * Checks the directory picked in the download path selector before the screen closes. A path on
 * external storage that isInExternalPathFor rejects opens the fix-path dialog instead of closing.
 * Otherwise a directory that cannot be written shows a toast and the screen stays open. A writable
 * directory closes the screen. In change-directory mode it is saved as the default download
 * directory and the download parameters go back to the caller. In other modes the path goes back
 * under the "dir" extra.
 */
package download.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lornelio.browser.R;
import com.lornelio.browser.download.SDCardUtils;
import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

import browser.settings.BrowserSettings;
import app.async.ToastManager;

import java.io.File;

/**
 * 在选择目录关闭前检测其有效性，无效时提示用户。
 */
public class ConfirmDirSelectionListener implements View.OnClickListener
{

    public final DownloadPathSelectorActivity activity;

    public ConfirmDirSelectionListener(DownloadPathSelectorActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        final int currentversion = Build.VERSION.SDK_INT;
        if (SDCardUtils.isExternalStoragePath(DownloadPathSelectorActivity.getPathState(activity).path)
                && !DownloadPathSelectorActivity.isInExternalPathFor(activity,
                        DownloadPathSelectorActivity.getPathState(activity).path))
        {
            // The dialog gets the storage root that contains the chosen path, not the chosen path
            // itself.
            String powerPath = SDCardUtils.getStorageRootPath(
                    DownloadPathSelectorActivity.getPathState(activity).path);
            DownloadPathSelectorActivity.showFixPathDialogFor(activity, powerPath);
        }
        else
        {
            // The write check runs only on this branch, so the external-storage case above never
            // reaches it.
            if (!new File(DownloadPathSelectorActivity.getPathState(activity).path).canWrite())
            {
                ToastManager
                        .getInstance()
                        .showShortResId(
                                DownloadPathSelectorActivity.getContext(activity),
                                R.string.dir_not_writable);
                return;
            }
            Intent intent = new Intent();
            // In change-directory mode the caller gets "downloadParam" and no "dir", so it must
            // read the new location from the settings.
            if (DownloadPathSelectorActivity.isChangeDir(activity))
            {
                // 重置下载的默认保存路径
                BrowserSettings.getInstance().setDefaultDownloadDir(
                        DownloadPathSelectorActivity.getPathState(activity).path);
                if (DownloadPathSelectorActivity.getDownloadParam(activity) != null)
                {
                    intent.putExtra("downloadParam", DownloadPathSelectorActivity.getDownloadParam(activity));
                }
            }
            else
            {
                intent.putExtra("dir", DownloadPathSelectorActivity.getPathState(activity).path);
            }
            // Both modes use RESULT_CANCELED, so the caller tells them apart by which extra the
            // intent holds, not by the result code.
            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();
        }
    }
}
