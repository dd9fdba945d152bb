package com.lornelio.browser.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.activity.AddFavoritesActivity;
import com.lornelio.browser.activity.FavoritesFolderActivity;
import com.lornelio.browser.activity.MoveFavoritesActivity;
import com.lornelio.browser.model.RecordInfo;
import com.lornelio.browser.pattern.PatternActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.account.AccountHelper;
import app.bookmarks.BookmarkManager;
import app.browser.popup.CustomPopupWindow;
import app.browser.popup.DialogUtil;
import app.favorite.FavoriteClickListener;
import app.favorite.FavoriteEditCallback;
import app.favorite.FavoriteEditOffRunnable;
import app.favorite.FavoriteItemActionListener;
import app.favorite.FavoriteItemClickListener;
import app.favorite.FavoriteItemLongClickListener;
import app.favorite.FavoriteRefreshReceiver;
import app.favorite.FavoriteRefreshRunnable;
import app.favorite.FavoriteSelectionRefreshListener;
import app.favorite.FavoriteSyncCallback;
import app.favorite.FavoriteSyncTimeUpdater;
import app.favorite.FavoriteTouchListener;
import app.resources4.BookmarkSyncer;
import app.search.suggest.HistoryAdapter;

/**
 * Favorites tab: the bookmarks of one folder (a stack of opened folders), edit mode with select all / move /
 * delete, a new-folder button, the locked privacy folder and the cloud sync of the bookmarks.
 */
public class FavoriteFragment extends FragmentFavoriteHistoryBase {

    public static final String TAG = "FavoriteFragment";
    public static final String ACTION_BOOKMARK_CHANGED = "com.lornelio.browser.bookmark";
    public static final String ACTION_BOOKMARK_REMOVED = "com.lornelio.browser.bookmark.remove";
    public static final int REQUEST_UNLOCK = 301;
    public static final int REQUEST_MOVE = 302;
    public static final int REQUEST_FOLDER = 303;
    /** tags of the delete button: 4 deletes the checked items, 3 adds a folder */
    public static final int BUTTON_ADD = 3;
    public static final int BUTTON_DELETE = 4;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean isSyncing;
    public FavoriteAdapter adapter;
    public ListView listView;
    public View emptyView;
    public TextView selectAllButton;
    public TextView moveButton;
    public TextView deleteButton;
    public View syncLayout;
    public TextView syncTimeView;
    public final Stack<RecordInfo> folderStack = new Stack<>();
    public List<RecordInfo> checkedItems = new ArrayList<>();
    public CustomPopupWindow itemMenu;
    public float touchX;
    public boolean selectAll = true;
    public boolean folderChecked;
    public boolean checked;
    public boolean editLocked;
    public int pendingFolderId = -1;
    public final AccountHelper.LoginCallback loginCallback = new FavoriteSyncCallback(this);
    public FavoriteRefreshReceiver refreshReceiver;

    /** the bookmark list adapter with the selection queries of this screen */
    public static class FavoriteAdapter extends HistoryAdapter {

        public FavoriteAdapter(Context context) {
            super(context);
        }

        public void checkAll(boolean check) {
            setAllChecked(check);
        }

        public boolean hasChecked() {
            return countChecked() > 0;
        }

        public boolean hasCheckedItems() {
            return hasChecked();
        }

        public boolean hasCheckedFolder() {
            return !getCheckedFolders().isEmpty();
        }

        /** whether a checked folder is among the checked items */
        public boolean isChecked() {
            return hasCheckedFolder();
        }

        public boolean isPrivacyFolderChecked() {
            for (RecordInfo record : getCheckedFolders()) {
                if (BookmarkManager.isPrivacyFolder(record, context)) {
                    return true;
                }
            }
            return false;
        }

        /** the checked items can go into another folder */
        public boolean canMove() {
            return hasChecked() && !isPrivacyFolderChecked();
        }

        public boolean hasSelection() {
            return canMove();
        }

        public ArrayList<RecordInfo> getCheckedItems() {
            return getCheckedRecords();
        }
    }

    public static FavoriteAdapter getAdapter(FavoriteFragment fragment) {
        return fragment.adapter;
    }

    public static TextView getDeleteButton(FavoriteFragment fragment) {
        return fragment.deleteButton;
    }

    public static TextView getMoveButton(FavoriteFragment fragment) {
        return fragment.moveButton;
    }

    public static TextView getSelectAllButton(FavoriteFragment fragment) {
        return fragment.selectAllButton;
    }

    public static TextView getSyncTimeView(FavoriteFragment fragment) {
        return fragment.syncTimeView;
    }

    public static Stack getFolderStack(FavoriteFragment fragment) {
        return fragment.folderStack;
    }

    public static FavoriteFragment getListHelper(FavoriteFragment fragment) {
        return fragment;
    }

    public static AccountHelper.LoginCallback getLoginCallback(FavoriteFragment fragment) {
        return fragment.loginCallback;
    }

    public static float getTouchX(FavoriteFragment fragment) {
        return fragment.touchX;
    }

    public static void setTouchX(FavoriteFragment fragment, float x) {
        fragment.touchX = x;
    }

    public static boolean isSelectAll(FavoriteFragment fragment) {
        return fragment.selectAll;
    }

    /** the select-all button checks all (true) or unchecks all (false) on its next click */
    public static void setSelectAll(FavoriteFragment fragment, boolean selectAll) {
        fragment.selectAll = selectAll;
        if (fragment.selectAllButton != null) {
            fragment.selectAllButton.setText(selectAll ? R.string.screens_select_all : R.string.screens_unselect_all);
        }
    }

    public static boolean isFolderChecked(FavoriteFragment fragment) {
        return fragment.folderChecked;
    }

    public static void setFolderChecked(FavoriteFragment fragment, boolean folderChecked) {
        fragment.folderChecked = folderChecked;
    }

    public static boolean isChecked(FavoriteFragment fragment) {
        return fragment.checked;
    }

    public static void setChecked(FavoriteFragment fragment, boolean checked) {
        fragment.checked = checked;
    }

    public static boolean isEditLocked(FavoriteFragment fragment) {
        return fragment.editLocked;
    }

    public static void updateCheckedItems(FavoriteFragment fragment, List<RecordInfo> items) {
        fragment.checkedItems = items == null ? new ArrayList<RecordInfo>() : items;
    }

    public static String getAccountName(FavoriteFragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null || !AccountHelper.getInstance(activity).isLoggedIn()
                || AccountHelper.getInstance(activity).getUserInfo() == null) {
            return "";
        }
        return AccountHelper.getInstance(activity).getUserInfo().userNickName;
    }

    /** title of the folder the record goes into */
    public static String getParentTitle(FavoriteFragment fragment, RecordInfo record, boolean forceRoot) {
        if (!forceRoot && !fragment.folderStack.isEmpty()) {
            RecordInfo top = fragment.folderStack.peek();
            if (top.getId() == record.getParent() && top.getId() != 0) {
                return top.getTitle();
            }
        }
        return fragment.getString(R.string.q_);
    }

    public static void openFolder(FavoriteFragment fragment, int folderId) {
        fragment.openFolder(folderId);
    }

    public static void reloadFolder(FavoriteFragment fragment, RecordInfo folder) {
        fragment.loadFolder(folder == null ? 0 : folder.getId());
    }

    public static void reloadBookmarks(FavoriteFragment fragment) {
        fragment.loadFolder(fragment.currentFolderId());
        fragment.updateSyncTime();
    }

    public static void editRecord(FavoriteFragment fragment, RecordInfo record) {
        fragment.editRecord(record);
    }

    public static void moveRecord(FavoriteFragment fragment, RecordInfo record) {
        ArrayList<RecordInfo> records = new ArrayList<>();
        records.add(record);
        fragment.startMove(records, false);
    }

    public static void moveFolder(FavoriteFragment fragment, RecordInfo folder) {
        ArrayList<RecordInfo> records = new ArrayList<>();
        records.add(folder);
        fragment.startMove(records, true);
    }

    public static void moveChecked(FavoriteFragment fragment) {
        ArrayList<RecordInfo> records = fragment.adapter.getCheckedRecords();
        if (!records.isEmpty()) {
            fragment.startMove(records, fragment.adapter.hasCheckedFolder());
        }
    }

    public static void deleteChecked(FavoriteFragment fragment) {
        ArrayList<RecordInfo> records = fragment.adapter.getCheckedRecords();
        if (records.isEmpty() || fragment.getActivity() == null) {
            return;
        }
        DialogUtil.showRecordListDialog(fragment.getActivity(), null, 0, R.string.screens_delete_title,
                R.string.screens_delete, fragment.getString(R.string.screens_delete_favorites_message), records,
                new FavoriteSelectionRefreshListener(fragment));
    }

    public static void addFolder(FavoriteFragment fragment, RecordInfo folder) {
        Intent intent = new Intent(fragment.getActivity(), FavoritesFolderActivity.class);
        intent.setAction(FavoritesFolderActivity.ACTION_NEW_FOLDER);
        intent.putExtra(FavoritesFolderActivity.EXTRA_FOLDER_RECORD, folder);
        fragment.startActivityForResult(intent, REQUEST_FOLDER);
    }

    public static void showItemMenu(FavoriteFragment fragment, RecordInfo record, int x, int y) {
        if (fragment.getActivity() == null || record == null) {
            return;
        }
        if (fragment.itemMenu == null) {
            fragment.itemMenu = new CustomPopupWindow(fragment.getActivity());
            fragment.itemMenu.setItemListener(new FavoriteItemActionListener(fragment));
        }
        fragment.itemMenu.items.clear();
        if (record.getType() == 0) {
            fragment.itemMenu.addItem(R.string.screens_open_background, 1);
        }
        fragment.itemMenu.addItem(R.string.screens_edit, 2);
        if (!BookmarkManager.isPrivacyFolder(record, fragment.getActivity())) {
            fragment.itemMenu.addItem(R.string.screens_move, 3);
        }
        fragment.itemMenu.setTag(record);
        fragment.itemMenu.showAt(x, y);
    }

    public static void startSync(FavoriteFragment fragment) {
        fragment.syncBookmarks();
    }

    public static void syncBookmarks(FavoriteFragment fragment) {
        fragment.syncBookmarks();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.screens_fragment_favorite, container, false);
        listView = (ListView) root.findViewById(R.id.screens_list);
        emptyView = root.findViewById(R.id.screens_empty);
        selectAllButton = (TextView) root.findViewById(R.id.jo);
        moveButton = (TextView) root.findViewById(R.id.jp);
        deleteButton = (TextView) root.findViewById(R.id.jz);
        syncLayout = root.findViewById(R.id.a_4);
        syncTimeView = (TextView) root.findViewById(R.id.screens_sync_time);

        adapter = new FavoriteAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FavoriteItemClickListener(this));
        listView.setOnItemLongClickListener(new FavoriteItemLongClickListener(this));
        listView.setOnTouchListener(new FavoriteTouchListener(this));

        FavoriteClickListener clickListener = new FavoriteClickListener(this);
        selectAllButton.setOnClickListener(clickListener);
        moveButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        root.findViewById(R.id.k0).setOnClickListener(clickListener);
        syncLayout.setOnClickListener(clickListener);

        if (folderStack.isEmpty()) {
            RecordInfo rootFolder = new RecordInfo();
            rootFolder.setId(0);
            rootFolder.setType(1);
            rootFolder.setTitle(getString(R.string.q_));
            folderStack.push(rootFolder);
        }
        showNormalButtons();
        BookmarkManager.ensurePrivacyFolder(getActivity());
        loadFolder(currentFolderId());
        updateSyncTime();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (refreshReceiver == null && getActivity() != null) {
            refreshReceiver = new FavoriteRefreshReceiver(this);
            IntentFilter filter = new IntentFilter(ACTION_BOOKMARK_CHANGED);
            filter.addAction(ACTION_BOOKMARK_REMOVED);
            getActivity().registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (refreshReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        dismissMenu();
        if (getActivity() != null) {
            AccountHelper.getInstance(getActivity()).removeLoginCallback(loginCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UNLOCK) {
            if (resultCode == Activity.RESULT_OK && pendingFolderId >= 0) {
                loadFolder(pendingFolderId);
            } else if (folderStack.size() > 1) {
                folderStack.pop();
            }
            pendingFolderId = -1;
        } else if (requestCode == REQUEST_MOVE) {
            if (data != null && data.getSerializableExtra("result_key") != null) {
                clearSelection();
            }
            loadFolder(currentFolderId());
        } else if (requestCode == REQUEST_FOLDER) {
            loadFolder(currentFolderId());
        }
    }

    public int currentFolderId() {
        return folderStack.isEmpty() ? 0 : folderStack.peek().getId();
    }

    /** opens a folder (already pushed on the folder stack); the privacy folder asks for the pattern first */
    public void openFolder(int folderId) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (folderId != 0 && BookmarkManager.isLockEnabled()
                && folderId == BookmarkManager.getPrivacyFolderId(activity)) {
            pendingFolderId = folderId;
            Intent intent = new Intent(activity, PatternActivity.class);
            intent.putExtra(PatternActivity.EXTRA_SET_TYPE, PatternActivity.MODE_DISABLE);
            startActivityForResult(intent, REQUEST_UNLOCK);
            return;
        }
        loadFolder(folderId);
    }

    public void loadFolder(int folderId) {
        Activity activity = getActivity();
        if (activity == null || adapter == null) {
            return;
        }
        List<RecordInfo> records = BookmarkManager.getBookmarksByParent(activity, folderId);
        adapter.setRecords(new ArrayList<>(records));
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        editLocked = folderId != 0 && BookmarkManager.isPrivacyFolder(folderStack.isEmpty() ? null : folderStack.peek(), activity)
                && records.isEmpty();
        if (adapter.isEditMode()) {
            handler.post(new FavoriteRefreshRunnable(this));
        }
        notifyHost();
    }

    /** reloads the list after the selection was used (deleted or moved); leaves edit mode */
    public void refresh(boolean accessAllowed) {
        if (adapter != null && adapter.isEditMode()) {
            setEditMode(false);
        }
        loadFolder(currentFolderId());
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.checkAll(false);
        }
        checkedItems = new ArrayList<>();
        folderChecked = false;
        checked = false;
    }

    public void dismissMenu() {
        if (itemMenu != null && itemMenu.isShowing()) {
            itemMenu.dismiss();
        }
    }

    private void editRecord(RecordInfo record) {
        if (getActivity() == null || record == null) {
            return;
        }
        if (record.getType() == 1) {
            Intent intent = new Intent(getActivity(), FavoritesFolderActivity.class);
            intent.setAction(FavoritesFolderActivity.ACTION_EDIT_FOLDER);
            intent.putExtra(FavoritesFolderActivity.EXTRA_FOLDER_RECORD, record);
            startActivityForResult(intent, REQUEST_FOLDER);
        } else {
            // title, address and folder of the bookmark
            record.setParentTitle(getParentTitle(this, record, false));
            Intent intent = new Intent(getActivity(), AddFavoritesActivity.class);
            intent.putExtra(AddFavoritesActivity.EXTRA_FAVORITE, record);
            startActivityForResult(intent, REQUEST_FOLDER);
        }
    }

    private void startMove(ArrayList<RecordInfo> records, boolean containsFolder) {
        Intent intent = new Intent(getActivity(), MoveFavoritesActivity.class);
        intent.setAction(MoveFavoritesActivity.ACTION_MOVE);
        intent.putExtra(MoveFavoritesActivity.EXTRA_MOVE_RECORDS, records);
        intent.putExtra("default_checked", currentFolderId());
        if (containsFolder) {
            ArrayList<RecordInfo> ignores = new ArrayList<>();
            for (RecordInfo record : records) {
                if (record.getType() == 1) {
                    ignores.add(record);
                }
            }
            intent.putExtra("extra_ignore_folder", ignores);
        }
        startActivityForResult(intent, REQUEST_MOVE);
    }

    private void syncBookmarks() {
        if (getActivity() == null) {
            isSyncing = false;
            return;
        }
        BookmarkSyncer.sync(getActivity(), new FavoriteEditCallback(this));
    }

    public void updateSyncTime() {
        if (syncTimeView != null) {
            handler.post(new FavoriteSyncTimeUpdater(this));
        }
    }

    private void showNormalButtons() {
        selectAllButton.setVisibility(View.GONE);
        moveButton.setVisibility(View.GONE);
        deleteButton.setTag(BUTTON_ADD);
        deleteButton.setText(R.string.screens_new_folder);
        deleteButton.setEnabled(true);
        deleteButton.setAlpha(1f);
        syncLayout.setVisibility(View.VISIBLE);
    }

    private void showEditButtons() {
        selectAllButton.setVisibility(View.VISIBLE);
        selectAllButton.setEnabled(true);
        moveButton.setVisibility(View.VISIBLE);
        deleteButton.setTag(BUTTON_DELETE);
        deleteButton.setText(R.string.screens_delete);
        syncLayout.setVisibility(View.GONE);
    }

    private void setEditMode(boolean edit) {
        adapter.setEditMode(edit);
        if (edit) {
            showEditButtons();
            handler.post(new FavoriteRefreshRunnable(this));
        } else {
            clearSelection();
            showNormalButtons();
            handler.post(new FavoriteEditOffRunnable(this));
        }
        adapter.notifyDataSetChanged();
        notifyHost();
    }

    @Override
    public void refresh() {
        if (adapter == null) {
            return;
        }
        setEditMode(!adapter.isEditMode());
    }

    @Override
    public boolean isEditing() {
        return adapter != null && adapter.isEditMode();
    }

    @Override
    public boolean isListEmpty() {
        return adapter == null || adapter.getCount() == 0;
    }

    @Override
    public boolean handleBackPressed() {
        if (isEditing()) {
            setEditMode(false);
            return true;
        }
        if (folderStack.size() > 1) {
            folderStack.pop();
            loadFolder(currentFolderId());
            return true;
        }
        return false;
    }
}
