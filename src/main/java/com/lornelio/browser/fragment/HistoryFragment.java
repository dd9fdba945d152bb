package com.lornelio.browser.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lornelio.browser.R;
import com.lornelio.browser.model.RecordInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bookmarks.BookmarkManager;
import app.browser.popup.CustomPopupWindow;
import app.browser.popup.DialogUtil;
import app.browser.popup.EditBookmarkDialog;
import app.favorite.HistoryChildClickListener;
import app.favorite.HistoryClickListener;
import app.favorite.HistoryHideEditRunnable;
import app.favorite.HistoryItemActionListener;
import app.favorite.HistoryItemLongClickListener;
import app.favorite.HistorySelectionListener;
import app.favorite.HistoryShowEditRunnable;
import app.favorite.HistoryTouchListener;
import app.search.suggest.CheckChangeListener;
import app.search.suggest.ToggleClickListener2;

/**
 * History tab: visited pages grouped by day (today, yesterday, earlier); edit mode with select all and delete,
 * "clear all", and a long-press menu (open in background, edit).
 */
public class HistoryFragment extends FragmentFavoriteHistoryBase {

    public static final String TAG = "HistoryFragment";

    public final Handler handler = new Handler(Looper.getMainLooper());
    public HistoryListAdapter adapter;
    public ExpandableListView listView;
    public View emptyView;
    public TextView selectAllButton;
    public TextView deleteButton;
    public TextView clearButton;
    public CustomPopupWindow itemPopup;
    public HistoryChildClickListener childClickListener;
    public boolean selectAll = true;
    public float touchX;

    /** where an entry's toggle sits in the list */
    public static class PanelTag {
        public int groupPosition;
        public int childPosition;

        public PanelTag(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }
    }

    /** history entries by day */
    public class HistoryListAdapter extends BaseExpandableListAdapter {
        private final Context context;
        private final List<String> groups = new ArrayList<>();
        private final List<List<RecordInfo>> children = new ArrayList<>();
        private final List<List<Boolean>> checked = new ArrayList<>();
        private boolean editMode;

        public HistoryListAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<String> groupTitles, List<List<RecordInfo>> entries) {
            groups.clear();
            children.clear();
            checked.clear();
            groups.addAll(groupTitles);
            children.addAll(entries);
            for (List<RecordInfo> list : entries) {
                checked.add(new ArrayList<>(Collections.nCopies(list.size(), false)));
            }
            notifyDataSetChanged();
        }

        public boolean isEditMode() {
            return editMode;
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
            if (!editMode) {
                checkAll(false);
            }
            notifyDataSetChanged();
        }

        public void checkAll(boolean check) {
            for (List<Boolean> flags : checked) {
                Collections.fill(flags, check);
            }
        }

        public int getCheckedCount() {
            int count = 0;
            for (List<Boolean> flags : checked) {
                for (boolean flag : flags) {
                    if (flag) {
                        count++;
                    }
                }
            }
            return count;
        }

        public boolean hasChecked() {
            return getCheckedCount() > 0;
        }

        public boolean isAllChecked() {
            int total = 0;
            for (List<RecordInfo> list : children) {
                total += list.size();
            }
            return total > 0 && getCheckedCount() == total;
        }

        public boolean isChecked(int group, int child) {
            return checked.get(group).get(child);
        }

        public void setChecked(int group, int child, boolean check) {
            checked.get(group).set(child, check);
        }

        public List<RecordInfo> getCheckedRecords() {
            List<RecordInfo> result = new ArrayList<>();
            for (int g = 0; g < children.size(); g++) {
                for (int c = 0; c < children.get(g).size(); c++) {
                    if (checked.get(g).get(c)) {
                        result.add(children.get(g).get(c));
                    }
                }
            }
            return result;
        }

        public boolean isEmpty() {
            return groups.isEmpty();
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return children.get(groupPosition).size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public RecordInfo getChild(int groupPosition, int childPosition) {
            return children.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.screens_item_history_group, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.screens_title);
            title.setText(getGroup(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.screens_item_history, parent, false);
            }
            RecordInfo record = getChild(groupPosition, childPosition);
            TextView title = (TextView) convertView.findViewById(R.id.screens_title);
            TextView url = (TextView) convertView.findViewById(R.id.screens_url);
            ToggleButton checkBox = (ToggleButton) convertView.findViewById(R.id.screens_check);
            title.setText(TextUtils.isEmpty(record.getTitle()) ? record.getUrl() : record.getTitle());
            url.setText(record.getUrl());
            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(isChecked(groupPosition, childPosition));
            checkBox.setClickable(false);
            checkBox.setTag(new PanelTag(groupPosition, childPosition));
            checkBox.setOnCheckedChangeListener(new CheckChangeListener(HistoryFragment.this));
            convertView.setTag(checkBox);
            convertView.setTag(R.id.a4x, groupPosition);
            convertView.setTag(R.id.a4v, childPosition);
            if (editMode) {
                convertView.setOnClickListener(new ToggleClickListener2(HistoryFragment.this));
            } else {
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
                convertView.setLongClickable(false);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    public static List<List<Boolean>> getGroupChecks(HistoryFragment fragment) {
        return fragment.adapter.checked;
    }

    /** in edit mode a tap on an entry toggled it: redraw and update the edit bar */
    public static void refreshChecked(HistoryFragment fragment, boolean checked) {
        fragment.adapter.notifyDataSetChanged();
        fragment.childClickListener.onChildClick(fragment.listView, null, 0, 0, 1);
    }

    public static HistoryListAdapter getAdapter(HistoryFragment fragment) {
        return fragment.adapter;
    }

    public static TextView getDeleteButton(HistoryFragment fragment) {
        return fragment.deleteButton;
    }

    public static TextView getClearButton(HistoryFragment fragment) {
        return fragment.clearButton;
    }

    public static TextView getSelectAllButton(HistoryFragment fragment) {
        return fragment.selectAllButton;
    }

    public static boolean isSelectAll(HistoryFragment fragment) {
        return fragment.selectAll;
    }

    public static void setSelectAll(HistoryFragment fragment, boolean selectAll) {
        fragment.selectAll = selectAll;
        if (fragment.selectAllButton != null) {
            fragment.selectAllButton.setText(selectAll ? R.string.screens_select_all : R.string.screens_unselect_all);
        }
    }

    public static float getTouchX(HistoryFragment fragment) {
        return fragment.touchX;
    }

    public static void setTouchX(HistoryFragment fragment, float x) {
        fragment.touchX = x;
    }

    public static void deleteCheckedItems(HistoryFragment fragment) {
        List<RecordInfo> records = fragment.adapter.getCheckedRecords();
        if (records.isEmpty() || fragment.getActivity() == null) {
            return;
        }
        StringBuilder selection = new StringBuilder("_id in (");
        for (int i = 0; i < records.size(); i++) {
            if (i > 0) {
                selection.append(',');
            }
            selection.append(records.get(i).getId());
        }
        selection.append(')');
        DialogUtil.showRecordListDialog(fragment.getActivity(), selection.toString(), 2, R.string.screens_delete_title,
                R.string.screens_delete, fragment.getString(R.string.screens_delete_history_message), records,
                new HistorySelectionListener(fragment));
    }

    public static void editRecord(HistoryFragment fragment, RecordInfo record) {
        if (fragment.getActivity() == null || record == null) {
            return;
        }
        RecordInfo bookmark = new RecordInfo();
        bookmark.setTitle(record.getTitle() == null ? "" : record.getTitle());
        bookmark.setUrl(record.getUrl());
        bookmark.setType(0);
        bookmark.setParent(0);
        new EditBookmarkDialog(fragment.getActivity(), bookmark, null).show();
    }

    public static void showItemPopup(HistoryFragment fragment, RecordInfo record, int x, int y) {
        if (fragment.getActivity() == null || record == null) {
            return;
        }
        if (fragment.itemPopup == null) {
            fragment.itemPopup = new CustomPopupWindow(fragment.getActivity());
            fragment.itemPopup.addItem(R.string.screens_open_background, 1);
            fragment.itemPopup.addItem(R.string.screens_add_favorite, 2);
            fragment.itemPopup.setItemListener(new HistoryItemActionListener(fragment));
        }
        fragment.itemPopup.setTag(record);
        fragment.itemPopup.showAt(x, y);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.screens_fragment_history, container, false);
        listView = (ExpandableListView) root.findViewById(R.id.screens_list);
        emptyView = root.findViewById(R.id.screens_empty);
        selectAllButton = (TextView) root.findViewById(R.id.jo);
        deleteButton = (TextView) root.findViewById(R.id.jp);
        clearButton = (TextView) root.findViewById(R.id.jz);

        adapter = new HistoryListAdapter(getActivity());
        listView.setAdapter(adapter);
        childClickListener = new HistoryChildClickListener(this);
        listView.setOnChildClickListener(childClickListener);
        listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
        listView.setOnTouchListener(new HistoryTouchListener(this));

        HistoryClickListener clickListener = new HistoryClickListener(this);
        selectAllButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        handler.post(new HistoryHideEditRunnable(this));
        loadHistory();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && !adapter.isEditMode()) {
            loadHistory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (itemPopup != null && itemPopup.isShowing()) {
            itemPopup.dismiss();
        }
    }

    public void loadHistory() {
        Activity activity = getActivity();
        if (activity == null || adapter == null) {
            return;
        }
        List<RecordInfo> today = new ArrayList<>();
        List<RecordInfo> yesterday = new ArrayList<>();
        List<RecordInfo> earlier = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = BookmarkManager.queryHistorySince(activity, 0);
            while (cursor != null && cursor.moveToNext()) {
                RecordInfo record = new RecordInfo();
                record.setId(cursor.getInt(0));
                record.setTitle(cursor.getString(1));
                record.setUrl(cursor.getString(2));
                record.setType(0);
                long created = cursor.getLong(4);
                if (created >= BookmarkManager.TODAY_START) {
                    today.add(record);
                } else if (created >= BookmarkManager.YESTERDAY_START) {
                    yesterday.add(record);
                } else {
                    earlier.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<String> titles = new ArrayList<>();
        List<List<RecordInfo>> entries = new ArrayList<>();
        if (!today.isEmpty()) {
            titles.add(getString(R.string.screens_today));
            entries.add(today);
        }
        if (!yesterday.isEmpty()) {
            titles.add(getString(R.string.screens_yesterday));
            entries.add(yesterday);
        }
        if (!earlier.isEmpty()) {
            titles.add(getString(R.string.screens_earlier));
            entries.add(earlier);
        }
        adapter.setData(titles, entries);
        for (int i = 0; i < titles.size(); i++) {
            listView.expandGroup(i);
        }
        emptyView.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
        clearButton.setEnabled(!titles.isEmpty());
        notifyHost();
    }

    private void setEditMode(boolean edit) {
        adapter.setEditMode(edit);
        handler.post(edit ? new HistoryShowEditRunnable(this) : new HistoryHideEditRunnable(this));
        notifyHost();
    }

    /** the title button: enters or leaves edit mode; also called after entries were deleted */
    @Override
    public void refresh() {
        if (adapter == null) {
            return;
        }
        boolean wasEditing = adapter.isEditMode();
        loadHistory();
        setEditMode(!wasEditing && !adapter.isEmpty());
    }

    @Override
    public boolean isEditing() {
        return adapter != null && adapter.isEditMode();
    }

    @Override
    public boolean isListEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public boolean handleBackPressed() {
        if (isEditing()) {
            setEditMode(false);
            return true;
        }
        return false;
    }
}
