/*
 * Applies file-list updates on the handler's thread. Message 16 passes arg1 to the progress
 * display. Message 12 reloads the current directory only when arg2 is 13. Message 13 always
 * reloads. Both 12 and 13 can restore the first visible row afterwards.
 */
package app.filebrowser;

import android.os.Handler;
import android.os.Message;

public class FileListHandler extends Handler
{
    public final ImageUtils owner;

    public FileListHandler(ImageUtils imageUtils)
    {
        owner = imageUtils;
    }

    public void handleMessage(Message message)
    {
        int i = 0;
        i = message.what;
        switch (i)
        {
        case 16:
            ImageUtils.updateProgress(owner, message.arg1);
            return;

        case 12:
            int j = ImageUtils.getListView(owner).getFirstVisiblePosition();
            if (message.arg2 == 13) {
                owner.loadDirectory(owner.getCurrentPath(), true);
            }
            ImageUtils.getListView(owner).setSelection(j);
            return;

        case 13:
            break;

        default:
            return;
        }
        i = ImageUtils.getListView(owner).getFirstVisiblePosition();
        owner.loadDirectory(owner.getCurrentPath(), true);
        // The what 13, arg1 12 message sent after a missing file reloads the list and scrolls back
        // to the row that was first visible. Without arg1 12, the position is left as the reload
        // sets it.
        if (message.arg1 == 12) {
            ImageUtils.getListView(owner).setSelection(i);
        }
    }
}
