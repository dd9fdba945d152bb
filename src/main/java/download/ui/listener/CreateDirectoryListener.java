/*
 * Handles the confirm button of the "create folder" dialog. It checks the typed name in order:
 * empty, illegal characters, blank after trimming, and longer than 128 characters. It then makes
 * the new folder under the selector's current path, unless a directory with the same name,
 * ignoring case, already exists. On success the selector navigates into the new folder. The dialog
 * is stored on the activity, and this listener only closes it in some cases.
 */
package download.ui.listener;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.lornelio.browser.R;
import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;

import app.resources4.AppComponents;
import app.filebrowser.FileUtils;
import app.async.ToastManager;

import java.io.File;

/**
 * “创建文件夹”弹出对话框中 事件监听器。
 *
 * <p>处理用户输入的目录名，创建目录，然后更新当前页面路径。
 */
public class CreateDirectoryListener implements DialogInterface.OnClickListener
{
    /**
     * Gives access to the selector activity, which holds the current path and the shared dialog.
     */
    public final CreateDirDialogClickListener owner;
    public final EditText nameEdit;

    public CreateDirectoryListener(CreateDirDialogClickListener owner, EditText fn)
    {
        this.owner = owner;
        this.nameEdit = fn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        // The empty check uses the raw text. A name of only spaces passes here and is caught after
        // the trim below.
        if (nameEdit.getText().length() < 1)
        {
            ToastManager.getInstance().showShort(
                    DownloadPathSelectorActivity.getContext(owner.activity),
                    owner.activity.getString(R.string.dir_name_empty));
        }
        else
        {
            String fn = nameEdit.getText().toString();
            // Illegal characters are checked on the untrimmed text. This branch shows a toast but
            // does not call dismiss itself.
            if (FileUtils.hasIllegalChars(fn))
            {
                ToastManager.getInstance().showShort(
                        DownloadPathSelectorActivity.getContext(owner.activity),
                        owner.activity.getString(R.string.dir_name_illegal));
                return;
            }
            fn = fn.trim();
            // A name of only whitespace, such as "   ", ends up here. Unlike the other failures,
            // this case dismisses the dialog.
            if (TextUtils.isEmpty(fn))
            {
                ToastManager.getInstance().showShort(
                        DownloadPathSelectorActivity.getContext(owner.activity),
                        owner.activity.getString(R.string.dir_name_blank));
                if (DownloadPathSelectorActivity.getDialog(owner.activity) != null)
                {
                    DownloadPathSelectorActivity.getDialog(owner.activity).dismiss();
                }
                return;
            }
            // The limit applies to the trimmed name. For example, 130 characters with two trailing
            // spaces is 128 and passes. This toast uses the application context rather than the
            // activity.
            if (fn != null && fn.length() > 128)
            {
                ToastManager.getInstance()
                        .showShortResId(AppComponents.appContext,
                                R.string.dir_name_too_long);
                return;
            }

            // The current directory is passed to createDirectoryFor before its children are listed
            // and the new name is joined to it.
            DownloadPathSelectorActivity.createDirectoryFor(owner.activity,
                    DownloadPathSelectorActivity.getPathState(owner.activity).path);

            // Stripping happens after the checks, so the duplicate test and makeSubdir both use
            // the stripped name.
            fn = FileUtils.stripIllegalChars(fn);
            File file = new File(DownloadPathSelectorActivity.getPathState(owner.activity).path);
            boolean flag = true;
            // Only directories count as clashes, and the match ignores case: "Music" blocks
            // "music", but a plain file named "music" does not.
            for (File f : file.listFiles())
            {
                if (f.isDirectory()
                        && f.getName().equalsIgnoreCase(fn))
                {
                    ToastManager.getInstance().showShort(
                            DownloadPathSelectorActivity.getContext(owner.activity),
                            "该目录下已存在同名文件夹");
                    flag = false;
                    if (DownloadPathSelectorActivity.getDialog(owner.activity) != null)
                    {
                        DownloadPathSelectorActivity.getDialog(owner.activity).dismiss();
                    }
                    break;
                }
            }
            if (flag)
            {
                // The path gets a trailing "/" here, and the navigation target below joins the
                // same path and name with "/".
                if (FileUtils.makeSubdir(DownloadPathSelectorActivity.getPathState(owner.activity).path + "/",
                        fn))
                {
                    owner.activity.navigateTo(DownloadPathSelectorActivity.getPathState(owner.activity).path + "/" + fn);
                }
                else
                {
                    ToastManager.getInstance().showShort(
                            DownloadPathSelectorActivity.getContext(owner.activity),
                            owner.activity.getString(R.string.create_dir_failed));
                }

                // Once the name clears every check, the dialog is dismissed whether makeSubdir
                // succeeded or failed.
                if (DownloadPathSelectorActivity.getDialog(owner.activity) != null)
                {
                    DownloadPathSelectorActivity.getDialog(owner.activity).dismiss();
                }
            }
        }
    }
}
