package com.lornelio.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.model.RecordInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.activity.listeners.MoveFavoritesItemClickListener;
import app.async.ToastManager;
import app.bookmarks.BookmarkManager;
import app.favorites.FolderItem;

/**
 * The bookmark folder tree. "action.type_select" picks a folder and returns it (extras result_key,
 * selected_folder_level, edited_folder_level); ACTION_MOVE moves the given records into the folder chosen.
 */
public class MoveFavoritesActivity extends ActivityBase implements View.OnClickListener {

    public static final String ACTION_SELECT = "action.type_select";
    public static final String ACTION_MOVE = "action.type_move";
    public static final String EXTRA_MOVE_RECORDS = "extra_move_records";
    public static final String EXTRA_DEFAULT_CHECKED = "default_checked";
    public static final String EXTRA_IGNORE_FOLDER = "extra_ignore_folder";
    public static final int MAX_FOLDER_DEPTH = 10;

    public boolean moveMode;
    public ListView listView;
    public FolderAdapter folderAdapter;
    public List<FolderItem> folderItems = new ArrayList<>();
    /** every folder with its level, ignored ones included */
    public List<FolderItem> allFolders = new ArrayList<>();
    public ArrayList<RecordInfo> ignoreFolders = new ArrayList<>();
    public ArrayList<RecordInfo> moveRecords = new ArrayList<>();

    public class FolderAdapter extends BaseAdapter {
        private int parentId;

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getParentId() {
            return parentId;
        }

        @Override
        public int getCount() {
            return folderItems.size();
        }

        @Override
        public FolderItem getItem(int position) {
            return position >= 0 && position < folderItems.size() ? folderItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.screens_item_folder, parent, false);
            }
            FolderItem item = getItem(position);
            TextView title = (TextView) convertView.findViewById(R.id.screens_title);
            RadioButton check = (RadioButton) convertView.findViewById(R.id.screens_check);
            title.setText(item.getRecord() == null ? context.getString(R.string.q_) : item.getRecord().getTitle());
            int indent = (int) (item.getLevel() * 16 * context.getResources().getDisplayMetrics().density);
            title.setPadding(indent, title.getPaddingTop(), title.getPaddingRight(), title.getPaddingBottom());
            check.setVisibility(moveMode ? View.VISIBLE : View.GONE);
            check.setChecked(item.getId() == parentId);
            return convertView;
        }
    }

    public static boolean isMoveMode(MoveFavoritesActivity activity) {
        return activity.moveMode;
    }

    public static FolderAdapter getFolderAdapter(MoveFavoritesActivity activity) {
        return activity.folderAdapter;
    }

    public static List getFolderItems(MoveFavoritesActivity activity) {
        return activity.folderItems;
    }

    public static List getIgnoreFolders(MoveFavoritesActivity activity) {
        return activity.ignoreFolders;
    }

    /** the deepest level reached inside the folder (the folder's own level if it has no sub-folders) */
    public static int getFolderLevelOf(MoveFavoritesActivity activity, int folderId) {
        int index = activity.indexOfFolder(folderId);
        if (index < 0) {
            return 0;
        }
        int level = activity.allFolders.get(index).getLevel();
        int deepest = level;
        for (int i = index + 1; i < activity.allFolders.size() && activity.allFolders.get(i).getLevel() > level; i++) {
            deepest = Math.max(deepest, activity.allFolders.get(i).getLevel());
        }
        return deepest;
    }

    /** the level of the folder's parent */
    public static int getChildLevelOf(MoveFavoritesActivity activity, int folderId) {
        int index = activity.indexOfFolder(folderId);
        return index < 0 ? 0 : activity.allFolders.get(index).getLevel() - 1;
    }

    private int indexOfFolder(int folderId) {
        for (int i = 0; i < allFolders.size(); i++) {
            if (allFolders.get(i).getRecord() != null && allFolders.get(i).getId() == folderId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_move_favorites);
        Intent intent = getIntent();
        moveMode = ACTION_MOVE.equals(intent.getAction());
        Serializable ignores = intent.getSerializableExtra(EXTRA_IGNORE_FOLDER);
        if (ignores instanceof ArrayList) {
            for (Object o : (ArrayList) ignores) {
                if (o instanceof RecordInfo) {
                    ignoreFolders.add((RecordInfo) o);
                }
            }
        }
        Serializable records = intent.getSerializableExtra(EXTRA_MOVE_RECORDS);
        if (records instanceof ArrayList) {
            for (Object o : (ArrayList) records) {
                if (o instanceof RecordInfo) {
                    moveRecords.add((RecordInfo) o);
                }
            }
        }

        TextView title = (TextView) findViewById(R.id.a5x);
        title.setText(moveMode ? R.string.screens_move : R.string.screens_choose_folder);
        findViewById(R.id.c2).setOnClickListener(this);
        TextView confirm = (TextView) findViewById(R.id.a63);
        confirm.setVisibility(moveMode ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(this);

        loadFolders();
        folderAdapter = new FolderAdapter();
        folderAdapter.setParentId(intent.getIntExtra(EXTRA_DEFAULT_CHECKED, 0));
        listView = (ListView) findViewById(R.id.screens_list);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(new MoveFavoritesItemClickListener(this));
    }

    private void loadFolders() {
        allFolders.clear();
        folderItems.clear();
        allFolders.add(new FolderItem(FolderItem.KEY_ROOT, null, 0));
        addChildFolders(0, 1, new HashSet<Integer>());
        Set<Integer> ignoredIds = new HashSet<>();
        for (RecordInfo record : ignoreFolders) {
            ignoredIds.add(record.getId());
        }
        int skipBelowLevel = -1;
        for (FolderItem item : allFolders) {
            if (skipBelowLevel >= 0) {
                if (item.getLevel() > skipBelowLevel) {
                    continue;
                }
                skipBelowLevel = -1;
            }
            if (item.getRecord() != null && ignoredIds.contains(item.getId())) {
                skipBelowLevel = item.getLevel();
                continue;
            }
            folderItems.add(item);
        }
    }

    private void addChildFolders(int parentId, int level, Set<Integer> visited) {
        if (level > MAX_FOLDER_DEPTH || !visited.add(parentId)) {
            return;
        }
        for (RecordInfo record : BookmarkManager.getBookmarksByParent(this, parentId)) {
            if (record.getType() != 1 || record.getId() == parentId) {
                continue;
            }
            allFolders.add(new FolderItem(String.valueOf(record.getId()), record, level));
            addChildFolders(record.getId(), level + 1, visited);
        }
    }

    private void moveToChosenFolder() {
        int parentId = folderAdapter.getParentId();
        int moved = 0;
        for (RecordInfo record : moveRecords) {
            if (record.getId() == parentId || record.getParent() == parentId) {
                continue;
            }
            record.setParent(parentId);
            if (BookmarkManager.updateBookmarkRecord(this, record) == BookmarkManager.RESULT_SUCCESS) {
                moved++;
            }
        }
        if (moved > 0) {
            ToastManager.getInstance().showShortResId(this, R.string.screens_moved);
        }
        Intent data = new Intent();
        RecordInfo target = new RecordInfo();
        target.setId(parentId);
        data.putExtra("result_key", target);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a63) {
            moveToChosenFolder();
        } else {
            finish();
        }
    }
}
