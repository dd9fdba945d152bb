/*
 * On click, loads the parent directory of the current path, moving the browser up one level, with
 * the reload flag set to true.
 */
package app.filebrowser;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener
{
    public final ImageUtils owner;

    public RefreshClickListener(ImageUtils imageUtils)
    {
        owner = imageUtils;
    }

    public void onClick(View view)
    {
        String path = owner.getParentPath(owner.getCurrentPath());
        owner.loadDirectory(path, true);
    }
}
