/*
 * Handles taps in the folder list of the move-favorites screen, which works in two modes. In move
 * mode a tap only navigates: it sets the adapter's parent folder id and refreshes the list.
 * Otherwise the tap picks a destination, and the chosen folder's record and level go back to the
 * caller with result code 200 before the screen finishes.
 */
package app.activity.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornelio.browser.R;
import com.lornelio.browser.activity.MoveFavoritesActivity;
import com.lornelio.browser.model.RecordInfo;

import app.favorites.FolderItem;

public class MoveFavoritesItemClickListener implements AdapterView.OnItemClickListener{
    public final MoveFavoritesActivity activity;

    public MoveFavoritesItemClickListener(MoveFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (MoveFavoritesActivity.isMoveMode(activity)) {
            FolderItem item = MoveFavoritesActivity.getFolderAdapter(activity).getItem(position);
            if (item != null) {
                // The root entry, or any item without a record, maps to folder id 0.
                int folderId = 0;
                if (!"root".equals(item.getKey()) && item.getRecord() != null) {
                    folderId = item.getRecord().getId();
                }
                MoveFavoritesActivity.getFolderAdapter(activity).setParentId(folderId);
                MoveFavoritesActivity.getFolderAdapter(activity).notifyDataSetChanged();
            }

        } else {
            FolderItem folderItem = (FolderItem) MoveFavoritesActivity.getFolderItems(activity).get(position);
            if (folderItem != null) {
                RecordInfo record = folderItem.getRecord();
                // The root entry has no record of its own
                if (record == null && "root".equals(folderItem.getKey())) {
                    record = new RecordInfo();
                    record.setId(0);
                    record.setTitle(activity.getString(R.string.q_));
                }
                // -1 means no level. The extra is left out when there are no ignored folders, when
                // the first one is null, or when the difference itself equals -1.
                int editedFolderLevel = -1;
                if (MoveFavoritesActivity.getIgnoreFolders(activity) != null && MoveFavoritesActivity.getIgnoreFolders(activity).size() > 0) {
                    final RecordInfo parentFolder = (RecordInfo) MoveFavoritesActivity.getIgnoreFolders(activity).get(0);
                    if (parentFolder != null) {
                        final int parentFolderLevel = MoveFavoritesActivity.getFolderLevelOf(activity, parentFolder.getId());
                        final int parentChildLevel = MoveFavoritesActivity.getChildLevelOf(activity, parentFolder.getId());
                        // For example, a first ignored folder at level 3 with a child level of 1
                        // gives an edited folder level of 2.
                        editedFolderLevel = parentFolderLevel - parentChildLevel;
                    }
                }
                final Intent intent = new Intent();
                if (editedFolderLevel != -1) {
                    intent.putExtra("edited_folder_level", editedFolderLevel);
                }
                intent.putExtra("selected_folder_level", folderItem.getLevel());
                // A non-root item without a record sends a null record under result_key.
                intent.putExtra("result_key", record);
                activity.setResult(200, intent);
                activity.finish();
            }
        }
    }
}
