/*
 * Records a long-pressed row as ImageUtils' selectedItem, which ContextMenuCallback and its
 * dialogs later read. It then shows the file popup anchored at that row.
 */
package app.filebrowser;

import android.view.View;
import android.widget.AdapterView;

import com.lornelio.browser.R;

import app.browser.popup.CustomPopupWindow;

public class FileItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    public final ImageUtils owner;

    public FileItemLongClickListener(ImageUtils imageUtils)
    {
        owner = imageUtils;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        owner.selectedItem = (FileDialogAdapter.FileItem)owner.getItems().get(position);
        // Non-selectable rows return false: the press stays unconsumed and no menu appears, but
        // selectedItem has already been overwritten.
        if (!owner.selectedItem.isSelectable()) {
            return false;
        }
        // The popup and its three items are built once per ImageUtils and then reused. The ids
        // registered here are the ones ContextMenuCallback switches on.
        if (ImageUtils.getPopupMenu(owner) == null)
        {
            ImageUtils.setPopupMenu(owner, new CustomPopupWindow(ImageUtils.contextOf(owner)));
            ImageUtils.getPopupMenu(owner).addItem(R.string.np, 66650115);
            ImageUtils.getPopupMenu(owner).addItem(R.string.na, 66650113);
            ImageUtils.getPopupMenu(owner).addItem(R.string.nq, 66650114);
            ImageUtils.getPopupMenu(owner).setItemListener(new ContextMenuCallback(this));
        }
        ImageUtils.getPopupMenu(owner).showAtView(view);
        return true;
    }
}
