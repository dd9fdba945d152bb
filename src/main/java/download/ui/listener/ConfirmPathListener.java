/*
 * Checks the directory picked in the path selector, then either saves it as the default download
 * directory or returns it to the caller. Two cases keep the screen open with a "not writable"
 * toast. One is a path equal to the external SD card when more than one card is present. The other
 * is any directory that File.canWrite rejects.
 */
package download.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lornelio.browser.R;
import com.lornelio.browser.download.ui.PathSelectorActivity;

import app.filebrowser.ImageUtils;
import browser.settings.BrowserSettings;
import app.async.ToastManager;

import java.io.File;

/**
 * 选择目录关闭前检测其有效性，无效则提示用户。
 */
public class ConfirmPathListener implements View.OnClickListener
{

    public final PathSelectorActivity activity;
    /**
     * When true, the chosen path is written to the settings and no data is returned; when false,
     * the path is returned under "dir" and the settings are left alone.
     */
    public final boolean setAsDefault;

    public ConfirmPathListener(PathSelectorActivity activity, boolean setAsDefault)
    {
        super();
        this.activity = activity;
        this.setAsDefault = setAsDefault;
    }

    /**
     * The SD-card test needs all three conditions. With a single card, or no external card path
     * found, only the canWrite check below applies.
     */
    @Override
    public void onClick(View v)
    {
        // 此情况下不能修改
        if (!TextUtils.isEmpty(ImageUtils.findExternalSdCardPath())
                && ImageUtils.getSdCardCount() > 1
                && ImageUtils.findExternalSdCardPath().equals(
                        PathSelectorActivity.getPathInfo(activity).getPath()))
        {
            ToastManager.getInstance().showShortResId(
                    activity,
                    R.string.dir_not_writable);
            return;
        }
        // This runs after the SD-card test, so a path must pass both checks before it is accepted.
        if (!new File(PathSelectorActivity.getPathInfo(activity).getPath()).canWrite())
        {
            ToastManager.getInstance().showShortResId(activity,
                    R.string.dir_not_writable);
            return;
        }
        // The intent stays null in set-as-default mode, so setResult then carries no data at all.
        Intent intent = null;
        if (setAsDefault)
        {
            BrowserSettings.getInstance().setDefaultDownloadDir(
                    PathSelectorActivity.getPathInfo(activity).getPath());
        }
        else
        {
            intent = new Intent();
            intent.putExtra("dir", PathSelectorActivity.getPathInfo(activity).getPath());
        }
        // The result code is RESULT_CANCELED in both modes, so a caller must look at the data
        // rather than the code.
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
