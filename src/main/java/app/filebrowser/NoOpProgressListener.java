/*
 * An item-load listener whose callback does nothing, so loads using it report no progress.
 */
package app.filebrowser;

public class NoOpProgressListener implements FileDialogAdapter.ItemLoadListener
{
    public final ImageUtils owner;

    public NoOpProgressListener(ImageUtils imageUtils)
    {
        owner = imageUtils;
    }

    public void onItemLoaded(int i)
    {
    }
}
