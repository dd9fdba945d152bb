/*
 * Stores the tapped row as ImageUtils' selectedItem. It then runs the owner's ItemClickTask for
 * that position on a new Timer with no delay, so the work runs on the timer's thread, not the UI
 * thread.
 */
package app.filebrowser;

import android.view.View;
import android.widget.AdapterView;

import java.util.Timer;

public class FileItemClickListener implements AdapterView.OnItemClickListener
{
    public final ImageUtils owner;

    public FileItemClickListener(ImageUtils imageUtils)
    {
        owner = imageUtils;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        owner.selectedItem = (FileDialogAdapter.FileItem)owner.getItems().get(position);
        (new Timer()).schedule(owner. new ItemClickTask(position), 0L);
    }
}
