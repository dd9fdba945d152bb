/*
 * Adapts a cursor over the download history into a list that has two sections. Each section starts
 * with a header row: first the queued records, then the finished ones. Two observers registered on
 * the cursor feed the adapter: a content change posts a background reload, and a data-set change
 * rebuilds both record lists and refreshes the list. Rendered rows are stored by list position so
 * that clicks and selection calls can find their record. In normal mode a click is routed by the
 * row's task status to pause, resume, open, redownload or start. In selection mode a click toggles
 * the record and keeps a running selected count. Deletion and redownload first gather cursor ids
 * and then hand them to dialogs or the download helper.
 */
package com.lornelio.browser.download.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.R;

import app.text.TextBuilder;
import app.base.lib.core.util.Logger;
import app.async.AsyncJobHandler;
import app.async.ToastManager;
import app.download2.DownloadFileHelper;
import com.lornelio.browser.download.ui.dialog.ConfirmDialog;
import com.lornelio.browser.download.ui.listener.CannotResumeCallback;
import com.lornelio.browser.download.ui.listener.DeleteCallback;
import com.lornelio.browser.download.ui.listener.DeleteConfirmCallback;
import com.lornelio.browser.download.ui.data.DownloadRecord;
import com.lornelio.browser.download.ui.data.HistoryDbHelper.HistoryDao;
import com.lornelio.browser.download.ui.listener.MobileNetworkCallback;
import com.lornelio.browser.download.ui.listener.RedownloadCallback;
import com.lornelio.browser.download.ui.listener.ReloadTask;
import app.filebrowser.ImageUtils;
import app.browser.menu.DownloadController;
import app.browser.popup.CustomDialog;
import app.browser.popup.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as both the list's row source and its item-click handler, so clicks on the row and on the
 * select toggle end up in onItemClick.
 */
public class DownloadAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
   public static final int ITEM_VIEW_TYPE = 1;
   public static final String TAG = "DownloadAdapter";
   public DownloadActivity activity;
   public CursorContentObserver contentObserver;
   public Context context;
   public DataSetChangeObserver dataSetObserver;
   /**
    * Holds records with status 8 or non-zero progress, sorted by descending sort key. Every other
    * valid row goes to queuedItems.
    */
   public List<DownloadRecord> finishedItems;
   public View finishedHeaderView;
   public DownloadAdapter.DescendingItemComparator comparator;
   /**
    * Filled only as getView renders rows and emptied on each rebuild, so a position that has not
    * been drawn since the last rebuild maps to nothing.
    */
   public HashMap<Integer, DownloadRecord> itemsByPosition;
   /**
    * Counts records only, never the header rows, so it can be compared directly with
    * selectedCount.
    */
   public int itemCount;
   public List<DownloadRecord> queuedItems;
   public View queuedHeaderView;
   public boolean selectionMode;
   /**
    * Raised and lowered one step at a time by updateSelectedCount, and reset wholesale by
    * selectAll and clearSelection.
    */
   public int selectedCount;
   public boolean nightMode;
   /**
    * Every record keeps its cursor position, and the helpers move this cursor back to that
    * position to read columns, which makes them move the shared cursor as a side effect.
    */
   public Cursor cursor;

   /**
    * The context must be the DownloadActivity, because the constructor casts it and later calls
    * back into it for titles, edit mode and the empty view.
    */
   public DownloadAdapter(Context context, ListView listView) {
      this.queuedItems = new ArrayList();
      this.finishedItems = new ArrayList();
      this.comparator = new DownloadAdapter.DescendingItemComparator();
      this.itemsByPosition = new HashMap();
      this.selectionMode = false;
      this.selectedCount = 0;
      this.context = context;
      this.activity = (DownloadActivity)this.context;
      this.cursor = HistoryDao.queryAll();
      this.contentObserver = new CursorContentObserver();
      this.dataSetObserver = new DataSetChangeObserver();

      // Any failure while registering observers or reading the cursor leaves the adapter empty
      // rather than half-built.
      try {
         this.cursor.registerContentObserver(this.contentObserver);
         this.cursor.registerDataSetObserver(this.dataSetObserver);
         HistoryDao.attachCursor(this.cursor);
         this.rebuildItems();
         // This overwrites the count that rebuildItems just set, so right after construction
         // itemCount includes rows that rebuildItems skipped as invalid.
         this.itemCount = this.cursor.getCount();
      } catch (Exception e) {
         this.itemCount = 0;
         this.itemsByPosition.clear();
         this.queuedItems.clear();
         this.finishedItems.clear();
      }

   }

   // Static accessors used by the callback classes outside this file.
   public static void accessDeleteByPositions(DownloadAdapter adapter, ArrayList list) {
      adapter.deleteByPositions(list);
   }

   public static Context accessContext(DownloadAdapter adapter) {
      return adapter.context;
   }

   public static Cursor accessCursor(DownloadAdapter adapter) {
      return adapter.cursor;
   }

   public static void accessReloadInBackground(DownloadAdapter adapter) {
      adapter.reloadInBackground();
   }

   public static DataSetChangeObserver accessDataSetObserver(DownloadAdapter adapter) {
      return adapter.dataSetObserver;
   }

   public static void accessRebuildItems(DownloadAdapter adapter) {
      adapter.rebuildItems();
   }

   public static int accessItemCount(DownloadAdapter adapter) {
      return adapter.itemCount;
   }

   public static DownloadActivity accessActivity(DownloadAdapter adapter) {
      return adapter.activity;
   }

   public static ArrayList accessCollectSelectedIds(DownloadAdapter adapter) {
      return adapter.collectSelectedIds();
   }

   public static List accessFinishedItems(DownloadAdapter adapter) {
      return adapter.finishedItems;
   }

   /**
    * Replaces the cursor field only. The observers are not moved to the new cursor here, so
    * observer registration has to be redone separately.
    */
   public static Cursor accessSetCursor(DownloadAdapter adapter, Cursor cursor) {
      adapter.cursor = cursor;
      return cursor;
   }

   public static void accessRetryDownload(DownloadAdapter adapter, DownloadRecord record) {
      adapter.retryDownload(record);
   }

   /**
    * Selected positions are read from the old lists before they are cleared, and a record is
    * marked selected again if its cursor position is in that set. Selections therefore survive a
    * rebuild only while the rows keep their positions.
    */
   private void rebuildItems() {
      ArrayList selectedPositions = this.collectSelectedIds();
      this.itemsByPosition.clear();
      this.queuedItems.clear();
      this.finishedItems.clear();

      for(this.cursor.moveToFirst(); !this.cursor.isAfterLast(); this.cursor.moveToNext()) {
         // The valid-column check applies only when HistoryDao resolved that column (not -1). A
         // row whose value there is 0 is left out of both lists.
         if (HistoryDao.validColumn != -1 && this.cursor.getInt(HistoryDao.validColumn) == 0) {
            continue;
         }

         int position = this.cursor.getPosition();
         int status = this.cursor.getInt(HistoryDao.statusColumn);
         long progress = this.cursor.getLong(HistoryDao.progressColumn);
         DownloadRecord record = HistoryDao.fromCursor(this.cursor);
         if (selectedPositions.contains(position)) {
            record.setSelected(true);
         }

         record.setPosition(position);
         // Example: a row with status 2 and progress 0 is queued, while a row with status 2 and
         // progress 500 counts as finished.
         if (status == 8 || progress != 0L) {
            this.finishedItems.add(record);
         } else {
            this.queuedItems.add(record);
         }

         // The sort runs after every row, so once the loop ends finishedItems is fully in
         // comparator order. The queued list keeps cursor order.
         Collections.sort(this.finishedItems, this.comparator);
      }

      int finishedCount = this.finishedItems.size();
      int queuedCount = this.queuedItems.size();
      this.itemCount = finishedCount + queuedCount;
   }

   /**
    * The header view is inflated once and reused. Its colours are reapplied on every call so that
    * a change made through setNightMode shows on the next render. The pair's record is null, which
    * is how getView tells a header from a record row.
    */
   private Pair<View, DownloadRecord> buildFinishedHeader() {
      if (this.finishedHeaderView == null) {
         this.finishedHeaderView = LayoutInflater.from(this.context).inflate(R.layout.d4, null);
      }

      TextView countView = (TextView)this.finishedHeaderView.findViewById(R.id.jd);
      countView.setTextColor(this.context.getResources().getColor(!this.nightMode ? R.color.fx : R.color.ej));
      TextView titleView = (TextView)this.finishedHeaderView.findViewById(R.id.je);
      titleView.setTextColor(this.context.getResources().getColor(!this.nightMode ? R.color.rb : R.color.ej));
      this.finishedHeaderView.setBackgroundColor(this.context.getResources().getColor(!this.nightMode ? R.color.tj : R.color.ei));
      // Shows the size of the finished section, for example "(3)".
      countView.setText("(" + this.finishedItems.size() + ")");
      return new Pair(this.finishedHeaderView, null);
   }

   private Pair<View, DownloadRecord> buildQueuedHeader() {
      if (this.queuedHeaderView == null) {
         this.queuedHeaderView = LayoutInflater.from(this.context).inflate(R.layout.d5, null);
      }

      TextView countView = (TextView)this.queuedHeaderView.findViewById(R.id.jf);
      TextView titleView = (TextView)this.queuedHeaderView.findViewById(R.id.jg);
      countView.setTextColor(this.context.getResources().getColor(!this.nightMode ? R.color.rb : R.color.ej));
      titleView.setTextColor(this.context.getResources().getColor(!this.nightMode ? R.color.rb : R.color.ej));
      this.queuedHeaderView.setBackgroundColor(this.context.getResources().getColor(!this.nightMode ? R.color.tj : R.color.ei));
      countView.setText("(" + this.queuedItems.size() + ")");
      return new Pair(this.queuedHeaderView, null);
   }

   /**
    * Returns cursor positions rather than record ids, covering queued records first and then
    * finished ones.
    */
   private ArrayList<Integer> collectSelectedIds() {
      ArrayList positions = new ArrayList();
      int position;
      Iterator iterator;
      DownloadRecord record;
      if (this.queuedItems.size() > 0) {
         iterator = this.queuedItems.iterator();

         while(iterator.hasNext()) {
            record = (DownloadRecord)iterator.next();
            if (record.isSelected()) {
               position = record.getPosition();
               positions.add(position);
            }
         }
      }

      if (this.finishedItems.size() > 0) {
         iterator = this.finishedItems.iterator();

         while(iterator.hasNext()) {
            record = (DownloadRecord)iterator.next();
            if (record.isSelected()) {
               position = record.getPosition();
               positions.add(position);
            }
         }
      }

      return positions;
   }

   /**
    * Checks the full-selection case first, so with one record selected out of one, onAllSelected
    * fires and not the partial-selection title.
    */
   private void updateSelectionState() {
      if (this.selectedCount == this.itemCount) {
         this.activity.onAllSelected();
      } else if (this.selectedCount > 0) {
         this.activity.updateTitle(this.activity.getResources().getString(R.string.oa));
      } else if (this.selectedCount == 0) {
         this.activity.onNoneSelected();
      }

   }

   /**
    * The reload job runs through the shared async handler instead of on the thread that received
    * the content change.
    */
   private void reloadInBackground() {
      AsyncJobHandler.getInstance().post(new ReloadTask(this));
   }

   @Override
   public int getCount() {
      // Example: 3 queued and 2 finished gives (3+1) + (2+1) = 7 rows. With 0 queued and 2
      // finished it gives 3, and with both empty it gives 0.
      int count = this.queuedItems.size();
      int finishedCount = this.finishedItems.size();
      // Each non-empty section adds one header row.
      if (count != 0) {
         ++count;
      } else {
         count = 0;
      }

      if (finishedCount != 0) {
         ++finishedCount;
         count += finishedCount;
      }

      return count;
   }

   @Override
   public DownloadRecord getItem(int position) {
      // Returns null for header rows and for positions that getView has not rendered since the
      // last rebuild.
      return (DownloadRecord)this.itemsByPosition.get(position);
   }

   @Override
   public long getItemId(int position) {
      return 0L;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled view is reused only when it is a DownloadItem. A header view passed back as
      // convertView is dropped, and a new item is inflated for the row.
      DownloadItem item = this.asDownloadItem(convertView);
      Pair pair = this.buildItemView(position, item);
      View view = (View)pair.first;
      DownloadRecord record = (DownloadRecord)pair.second;
      View result = view;
      // Headers get only the section background. Record rows are also stored for click lookup and
      // refreshed from their record.
      if (!(view instanceof DownloadItem)) {
         this.applyItemBackground(view);
         result = view;
      } else {
         this.itemsByPosition.put(position, record);
         // Each bind attaches a new forwarder that captures the current position, so a recycled
         // item never reports the position of its earlier row.
         item.selectToggle.setOnClickListener(new DownloadAdapter.ItemClickForwarder((AdapterView)parent, item, position));
         item.setEditMode(record, this.selectionMode);
         // A total size of -1 on the item makes it read the size again from the record.
         if (item.totalSize == -1L) {
            item.updateSizeInfo(record);
         }

         if (item.taskStatus == 1) {
            item.showWaitingState(record);
         }

         item.setSelectedStyle(this.nightMode);
         this.activity.filterRow(item);
      }

      return result;
   }

   /**
    * The per-record increments made by selectAllQueued are thrown away by the assignment that
    * follows, so the count ends up equal to itemCount whatever it was before.
    */
   public void selectAll() {
      this.selectAllQueued(true);
      this.selectAllFinished(true);
      this.selectedCount = this.itemCount;
      this.activity.updateTitle(this.selectedCount);
      this.notifyDataSetChanged();
   }

   /**
    * Errors from unregistering are only logged, so calling this twice or on a cursor without
    * observers does not throw.
    */
   public void unregisterObservers() {
      try {
         if (this.cursor != null) {
            this.cursor.unregisterContentObserver(this.contentObserver);
            this.cursor.unregisterDataSetObserver(this.dataSetObserver);
         }
      } catch (Exception e) {
         Logger.error("DownloadAdapter", e.getMessage());
      }

   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (view instanceof DownloadItem) {
         // Headers are not DownloadItem views and are ignored. A row with no stored record is
         // ignored as well.
         DownloadRecord record = (DownloadRecord)this.itemsByPosition.get(position);
         if (record != null) {
            if (this.selectionMode) {
               this.toggleItemSelection(record);
            } else {
               this.handleItemAction((DownloadItem)view, record);
            }
         }
      }

   }

   /**
    * Lays out both sections. With 3 queued and 2 finished: position 0 is the queued header, 1 to 3
    * are queued records, 4 is the finished header, and 5 and 6 read finishedItems at 5-3-2=0 and
    * 6-3-2=1.
    */
   private Pair<View, DownloadRecord> buildMixedItemView(int position, DownloadItem item) {
      int queuedSize = this.queuedItems.size();
      int finishedSize = this.finishedItems.size();
      if (position == 0 && queuedSize > 0) {
         return this.buildQueuedHeader();
      } else if (position == queuedSize + 1 && finishedSize > 0) {
         return this.buildFinishedHeader();
      } else {
         DownloadRecord record = null;
         if (queuedSize > 0 && position < queuedSize + 1) {
            record = (DownloadRecord)TextBuilder.get(this.queuedItems, position);
         } else if (finishedSize > 0 && position < queuedSize + 1 + 1 + finishedSize) {
            record = this.finishedItems.get(position - queuedSize - 2);
         }

         item.bind(record, this.cursor);
         return new Pair(item, record);
      }
   }

   /**
    * Used when no records are queued. Position 0 is the header, and position n reads finishedItems
    * at n-1.
    */
   private Pair<View, DownloadRecord> buildFinishedItemView(int position, DownloadItem item) {
      if (position == 0) {
         return this.buildFinishedHeader();
      } else {
         DownloadRecord record = this.finishedItems.get(position - 1);
         item.bind(record, this.cursor);
         return new Pair(item, record);
      }
   }

   /**
    * Used when no records are finished. Position 0 is the queued header.
    */
   private Pair<View, DownloadRecord> buildQueuedItemView(int position, DownloadItem item) {
      if (position == 0) {
         return this.buildQueuedHeader();
      } else {
         DownloadRecord record = (DownloadRecord)TextBuilder.get(this.queuedItems, position);
         item.bind(record, this.cursor);
         return new Pair(item, record);
      }
   }

   /**
    * Moves the shared cursor to the record's row and reads the stored uri from there rather than
    * from the record.
    */
   private void openDownloadedFile(DownloadRecord record) {
      this.cursor.moveToPosition(record.getPosition());
      String uri = this.cursor.getString(HistoryDao.uriColumn);
      if (TextUtils.isEmpty(uri)) {
         ToastManager.getInstance().showShortResId(this.context, R.string.nu);
      } else if (!(new File(uri.substring(7))).exists()) {
         CustomDialog dialog = new CustomDialog(this.context);
         dialog.setTitle(R.string.mx);
         dialog.setMessage(R.string.mv);
         dialog.setPositiveButton(R.string.mw, new RedownloadCallback(this, record));
         dialog.setNegativeButton(R.string.h6);
         // The dialog is shown through showOnce under its own key.
         dialog.showOnce("redownload");
      } else {
         ImageUtils.openFile(this.context, uri);
      }

   }

   private View bindItem(DownloadItem item, DownloadRecord record) {
      item.bind(record, this.cursor);
      return item;
   }

   /**
    * Without a connection only a toast is shown. On a mobile network the user must confirm first,
    * and the PAUSE state tells the callback which action was waiting.
    */
   private void resumeDownload(DownloadRecord record) {
      if (!NetUtils.isNetworkConnected(this.context)) {
         ToastManager.getInstance().showShort(this.context, this.context.getString(R.string.xc));
      } else if (NetUtils.isMobileNetwork(this.context)) {
         this.showMobileNetworkDialog(DownloadAdapter.DownloadMobileState.PAUSE, record);
      } else {
         this.retryDownload(record);
      }

   }

   private void bindEmptyItem(DownloadItem item, DownloadRecord record) {
   }

   public boolean isSelectionMode() {
      return this.selectionMode;
   }

   /**
    * On a mobile network a record is not passed on, so the REDOWNLOAD callback has to act on the
    * current selection. Otherwise the selected positions go straight to deleteByPositions.
    */
   public void redownloadSelected() {
      if (NetUtils.isMobileNetwork(this.context)) {
         this.showMobileNetworkDialog(DownloadAdapter.DownloadMobileState.REDOWNLOAD, (DownloadRecord)null);
      } else {
         ArrayList selectedPositions = this.collectSelectedIds();
         this.deleteByPositions(selectedPositions);
         this.activity.setEditMode(true);
      }

   }

   /**
    * Mirrors unregisterObservers so the pair can be called from the screen's lifecycle.
    */
   public void registerObservers() {
      try {
         if (this.cursor != null) {
            this.cursor.registerContentObserver(this.contentObserver);
            this.cursor.registerDataSetObserver(this.dataSetObserver);
         }
      } catch (Exception e) {
         Logger.error("DownloadAdapter", e.getMessage());
      }

   }

   /**
    * Closes the cursor after unregistering. The content observer skips reloads for a closed
    * cursor.
    */
   public void release() {
      this.unregisterObservers();
      if (this.cursor != null) {
         this.cursor.close();
      }

   }

   /**
    * The count is changed before the flag flips, so for a record that was unselected the count
    * rises by one and the flag becomes true.
    */
   private void toggleItemSelection(DownloadRecord record) {
      if (record != null) {
         boolean selected = record.isSelected();
         this.updateSelectedCount(!selected);
         record.setSelected(!selected);
         this.updateSelectionState();
         this.activity.updateTitle(this.selectedCount);
         if (this.hasSelectedItems()) {
            this.activity.onHasSelection();
         } else {
            this.activity.onNoneSelected();
         }

         this.notifyDataSetChanged();
      }

   }

   public void setSelectionMode(boolean selectionMode) {
      this.selectionMode = selectionMode;
   }

   /**
    * Ids come from the cursor row at each record's position, not from the record. Queued
    * selections are passed as unfinished ids and finished selections as finished ids.
    */
   public void deleteSelected() {
      ArrayList<Long> finishedIds = new ArrayList();
      ArrayList<Long> queuedIds = new ArrayList();
      Iterator iterator = this.queuedItems.iterator();

      while(iterator.hasNext()) {
         DownloadRecord record = (DownloadRecord)iterator.next();
         if (record.isSelected()) {
            this.cursor.moveToPosition(record.getPosition());
            queuedIds.add(this.cursor.getLong(HistoryDao.idColumn));
         }
      }

      iterator = this.finishedItems.iterator();

      while(iterator.hasNext()) {
         DownloadRecord record = (DownloadRecord)iterator.next();
         if (record.isSelected()) {
            this.cursor.moveToPosition(record.getPosition());
            finishedIds.add(this.cursor.getLong(HistoryDao.idColumn));
         }
      }

      this.deleteFilesById(queuedIds, finishedIds);
   }

   /**
    * Asks the download helper for both id sets, with the flag false and then true, and opens the
    * delete dialog with a DeleteCallback and true as its last argument.
    */
   public void loadStorageStatus() {
      long[] queuedIds = DownloadFileHelper.queryIds(this.context, false);
      long[] finishedIds = DownloadFileHelper.queryIds(this.context, true);
      DialogUtil.createDownloadDeleteDialog(this.context, queuedIds, finishedIds, new DeleteCallback(this), true);
   }

   /**
    * Moves the selected count once for every queued record, without checking whether that record's
    * flag is already set.
    */
   private void selectAllQueued(boolean selected) {
      Iterator iterator = this.queuedItems.iterator();

      while(iterator.hasNext()) {
         DownloadRecord record = (DownloadRecord)iterator.next();
         this.updateSelectedCount(selected);
         record.setSelected(selected);
      }

   }

   /**
    * Only status 8 puts the id in the finished list. Every other status is treated as unfinished.
    */
   public void deleteItem(DownloadRecord record) {
      if (record != null) {
         ArrayList unfinishedIds = new ArrayList();
         ArrayList finishedIds = new ArrayList();
         if (record.getStatus() == 8) {
            finishedIds.add(record.getId());
         } else {
            unfinishedIds.add(record.getId());
         }

         this.deleteFilesById(unfinishedIds, finishedIds);
      }

   }

   public void setNightMode(boolean nightMode) {
      this.nightMode = nightMode;
   }

   private void selectAllFinished(boolean selected) {
      Iterator iterator = this.finishedItems.iterator();

      while(iterator.hasNext()) {
         DownloadRecord record = (DownloadRecord)iterator.next();
         this.updateSelectedCount(selected);
         record.setSelected(selected);
      }

   }

   public void redownloadItem(DownloadRecord record) {
      if (record != null) {
         if (NetUtils.isMobileNetwork(this.context)) {
            this.showMobileNetworkDialog(DownloadAdapter.DownloadMobileState.REDOWNLOAD, record);
         } else {
            ArrayList positions = new ArrayList();
            positions.add(record.getPosition());
            this.deleteByPositions(positions);
            this.activity.setEditMode(true);
         }

      }
   }

   public void clearSelection() {
      this.selectAllQueued(false);
      this.selectAllFinished(false);
      this.selectedCount = 0;
      this.activity.updateTitle(this.selectedCount);
      this.notifyDataSetChanged();
   }

   /**
    * Stops at the first selected record, checking queued records before finished ones.
    */
   public boolean hasSelectedItems() {
      Iterator iterator = this.queuedItems.iterator();

      boolean result;
      while(iterator.hasNext()) {
         DownloadRecord record = (DownloadRecord)iterator.next();
         if (record.isSelected()) {
            result = true;
            return true;
         }
      }

      iterator = this.finishedItems.iterator();

      while(true) {
         if (!iterator.hasNext()) {
            result = false;
            break;
         }

         DownloadRecord record = (DownloadRecord)iterator.next();
         if (record.isSelected()) {
            result = true;
            break;
         }
      }

      return result;
   }

   /**
    * Unboxes both id lists into arrays and opens the delete dialog. The confirm callback also
    * receives the current total record count.
    */
   private void deleteFilesById(ArrayList<Long> unfinishedIds, ArrayList<Long> finishedIds) {
      long[] finishedArray = new long[finishedIds.size()];
      long[] unfinishedArray = new long[unfinishedIds.size()];

      int index;
      for(index = 0; index < finishedIds.size(); ++index) {
         finishedArray[index] = (Long)finishedIds.get(index);
      }

      for(index = 0; index < unfinishedIds.size(); ++index) {
         unfinishedArray[index] = (Long)unfinishedIds.get(index);
      }

      int finishedCount = this.finishedItems.size();
      int queuedCount = this.queuedItems.size();
      DialogUtil.createDownloadDeleteDialog(this.context, finishedArray, unfinishedArray, new DeleteConfirmCallback(this, finishedCount + queuedCount, finishedArray, unfinishedArray), false);
   }

   /**
    * Night mode uses a colour resource. Day mode uses a fixed colour literal.
    */
   private void applyItemBackground(View view) {
      if (this.nightMode) {
         view.setBackgroundResource(R.color.ei);
      } else {
         view.setBackgroundColor(Color.parseColor("#eeeff0"));
      }

   }

   /**
    * Offered when a running task has no resume support. The positive button goes to
    * CannotResumeCallback for this record.
    */
   private void showCannotResumeDialog(DownloadRecord record) {
      CustomDialog dialog = new CustomDialog(this.context);
      dialog.setTitle(R.string.mx);
      dialog.setMessage(R.string.mq);
      dialog.setPositiveButton(R.string.y4, new CannotResumeCallback(this, record));
      dialog.setNegativeButton(R.string.h6);
      dialog.showOnce("cannot_support_resume");
   }

   /**
    * Routing uses the view's taskStatus, not record.getStatus(): 1 pauses, 2 pauses only with
    * resume support, 4 and 64 resume, 8 opens, 16 redownloads, 32 starts the task, and any other
    * value does nothing.
    */
   private void handleItemAction(DownloadItem item, DownloadRecord record) {
      // A record with a non-zero pending operation ignores clicks until that operation clears.
      if (record.getPendingOperation() != 0L) {
         return;
      }

      int status = item.taskStatus;
      if (status != 1) {
         if (status != 2) {
            if (status != 4) {
               if (status == 8) {
                  this.openDownloadedFile(record);
                  return;
               }

               if (status == 16) {
                  this.redownloadItem(record);
                  return;
               }

               if (status == 32) {
                  DownloadFileHelper.INSTANCE.startTask(record.getId());
                  return;
               }

               if (status != 64) {
                  return;
               }
            }

            this.resumeDownload(record);
         } else {
            // A resume-support value other than 1 shows a dialog instead of pausing.
            if (record.getResumeSupport() != 1) {
               this.showCannotResumeDialog(record);
               return;
            }

            DownloadFileHelper.pauseTask(this.context, record.getId());
         }
      } else {
         DownloadFileHelper.pauseTask(this.context, record.getId());
      }

   }

   /**
    * Takes cursor positions, skips rows whose progress column is above zero, and sends the ids of
    * the rest to redownloadTasks. Example: positions with progress 0 and 120 give a one-element id
    * array.
    */
   private void deleteByPositions(ArrayList<Integer> positions) {
      ArrayList ids = new ArrayList();
      Iterator iterator = positions.iterator();

      while(iterator.hasNext()) {
         int position = (Integer)iterator.next();
         this.cursor.moveToPosition(position);
         long progress = this.cursor.getLong(HistoryDao.progressColumn);
         long id = this.cursor.getLong(HistoryDao.idColumn);
         if (progress > 0L) {
            this.cursor.getString(HistoryDao.fileNameColumn);
            this.cursor.getString(HistoryDao.localPathColumn);
            continue;
         }

         ids.add(id);
      }

      long[] idArray = new long[ids.size()];
      Iterator idIterator = ids.iterator();
      int index = 0;

      while(idIterator.hasNext()) {
         idArray[index] = (Long)idIterator.next();
         ++index;
      }

      // When every row is skipped, no call goes to the download helper.
      if (idArray.length > 0) {
         DownloadFileHelper.INSTANCE.redownloadTasks(this.context, idArray);
      }

   }

   /**
    * The count never drops below zero. Example: a count of 0 stays 0 when deselecting.
    */
   private void updateSelectedCount(boolean selected) {
      if (selected) {
         ++this.selectedCount;
      } else {
         int count = this.selectedCount;
         if (count > 0) {
            --count;
            this.selectedCount = count;
         }
      }

   }

   private void restartFromHistory(int position, long id) {
      this.cursor.moveToPosition(position);
      String url = this.cursor.getString(HistoryDao.urlColumn);
      String fileName = this.cursor.getString(HistoryDao.fileNameColumn);
      String mimeType = this.cursor.getString(HistoryDao.mimeTypeColumn);
      String referer = this.cursor.getString(HistoryDao.refererColumn);
      long totalBytes = this.cursor.getLong(HistoryDao.totalBytesColumn);
      DownloadController.INSTANCE.startDownload(this.context, url, fileName, mimeType, referer, false, totalBytes, -1);
      DownloadFileHelper.removeTasks(this.context, new long[]{id});
   }

   /**
    * Header views are never handed back as items, because anything that is not a DownloadItem
    * causes a new inflate.
    */
   private DownloadItem asDownloadItem(View view) {
      DownloadItem item;
      if (view != null && view instanceof DownloadItem) {
         item = (DownloadItem)view;
      } else {
         item = (DownloadItem)LayoutInflater.from(this.context).inflate(R.layout.d2, null);
      }

      return item;
   }

   /**
    * A total length of -1 resumes straight away without checking the file. Otherwise the partial
    * file must exist at the record's path, and if it does not, the task is marked missing and a
    * toast is shown.
    */
   private void retryDownload(DownloadRecord record) {
      if (record.getTotalLength() == -1L) {
         DownloadFileHelper.resumeTask(this.context, record.getId());
      } else {
         String filePath = record.getFilePath();
         if (filePath == null) {
            ToastManager.getInstance().showShort(this.context, this.context.getString(R.string.r0));
            DownloadFileHelper.markMissing(this.context, record.getId());
         } else if (!(new File(filePath)).exists()) {
            ToastManager.getInstance().showShort(this.context, this.context.getString(R.string.r0));
            DownloadFileHelper.markMissing(this.context, record.getId());
         } else {
            DownloadFileHelper.resumeTask(this.context, record.getId());
         }
      }

   }

   /**
    * Picks the layout by which sections are non-empty. When both lists are empty the result is
    * null.
    */
   private Pair<View, DownloadRecord> buildItemView(int position, DownloadItem item) {
      Pair result;
      if (this.finishedItems.size() == 0 && this.queuedItems.size() > 0) {
         result = this.buildQueuedItemView(position, item);
      } else if (this.queuedItems.size() == 0 && this.finishedItems.size() > 0) {
         result = this.buildFinishedItemView(position, item);
      } else if (this.queuedItems.size() > 0 && this.finishedItems.size() > 0) {
         result = this.buildMixedItemView(position, item);
      } else {
         result = null;
      }

      return result;
   }

   /**
    * The callback receives the adapter, the pending state and the record, which may be null, so it
    * can carry out the action once the user confirms.
    */
   private void showMobileNetworkDialog(DownloadAdapter.DownloadMobileState state, DownloadRecord record) {
      (new ConfirmDialog(this.context, new MobileNetworkCallback(this, state, record))).show();
   }

   /**
    * Clears the flags, but selectAllQueued and selectAllFinished with false also lower the count
    * one step per record, with a floor of zero. Neither the title nor the list is refreshed.
    */
   public void clearSelectionState() {
      this.selectAllQueued(false);
      this.selectAllFinished(false);
   }

   /**
    * The count moves on each call whatever the record's current flag, so it stays equal to the
    * number of selected records only when the selected argument differs from that flag.
    */
   public void setItemSelected(int position, boolean selected) {
      DownloadRecord record = (DownloadRecord)this.itemsByPosition.get(position);
      if (record != null) {
         this.updateSelectedCount(selected);
         record.setSelected(selected);
         this.updateSelectionState();
         this.activity.updateTitle(this.selectedCount);
      }

   }

   /**
    * Header positions and positions not yet rendered have no entry, so the lookup returns null and
    * this call throws NullPointerException.
    */
   public boolean isItemSelected(int position) {
      return ((DownloadRecord)this.itemsByPosition.get(position)).isSelected();
   }

   public interface ActionCallback {
      void onAction();

      void onActionDone();
   }

   public interface DeleteListener extends ActionCallback {
   }

   // Used by the download screen's listeners.
   public void enterEditMode() {
      this.activity.enterEditMode();
   }

   /**
    * Affects queued records only, pausing those with status 1 or 2.
    */
   public void pause() {
      for (DownloadRecord record : this.queuedItems) {
         if (record.getStatus() == 1 || record.getStatus() == 2) {
            DownloadFileHelper.pauseTask(this.context, record.getId());
         }
      }
   }

   /**
    * Retries queued records with status 4 through the same checks as a single retry.
    */
   public void resume() {
      for (DownloadRecord record : this.queuedItems) {
         if (record.getStatus() == 4) {
            this.retryDownload(record);
         }
      }
   }

   public void delete(DownloadRecord record) {
      this.deleteItem(record);
   }

   public void open(DownloadRecord record) {
      this.openDownloadedFile(record);
   }

   /**
    * Its Handler is bound to the looper of the thread that creates the adapter, and onChange runs
    * there.
    */
   private class CursorContentObserver extends ContentObserver {
      public CursorContentObserver() {
         super(new Handler());
      }

      @Override
      public boolean deliverSelfNotifications() {
         return true;
      }

      @Override
      public void onChange(boolean selfChange) {
         // A reload is posted when the cursor is null or still open. It is skipped only for a
         // closed cursor.
         if (DownloadAdapter.this.cursor == null || !DownloadAdapter.this.cursor.isClosed()) {
            DownloadAdapter.this.reloadInBackground();
         }

      }
   }

   /**
    * Runs rebuildItems, then shows or hides the empty view by the record count, then asks the list
    * to redraw.
    */
   public class DataSetChangeObserver extends DataSetObserver {
      public DataSetChangeObserver() {
      }

      @Override
      public void onChanged() {
         DownloadAdapter.this.rebuildItems();
         if (DownloadAdapter.this.itemCount == 0) {
            DownloadAdapter.this.activity.showEmptyView();
         } else {
            DownloadAdapter.this.activity.hideEmptyView();
         }

         DownloadAdapter.this.notifyDataSetChanged();
      }
   }

   /**
    * Sorts by descending sort key. Example: keys 10 and 40 give -(10-40) = 30, so the record with
    * key 40 comes first.
    */
   private class DescendingItemComparator implements Comparator<DownloadRecord> {
      public DescendingItemComparator() {
      }

      @Override
      public int compare(DownloadRecord first, DownloadRecord second) {
         // When either record is null the comparator returns -1, which orders the first argument
         // before the second.
         byte fallback = -1;
         int result;
         if (first != null && second != null) {
            result = (int)(first.getSortKey() - second.getSortKey());
            result = -result;
         } else {
            result = fallback;
         }

         return result;
      }
   }

   /**
    * Sends a click on an item's select toggle to the list's own item-click listener, with the item
    * view and its position, so the toggle behaves like a tap on the row.
    */
   private class ItemClickForwarder implements View.OnClickListener {
      public int itemId;
      public int position;
      public AdapterView parent;
      public View clickedView;

      public ItemClickForwarder(AdapterView parent, View clickedView, int position) {
         this.position = position;
         this.parent = parent;
         this.clickedView = clickedView;
      }

      @Override
      public void onClick(View view) {
         // itemId is never assigned here, so the id passed on is its default value 0.
         AdapterView.OnItemClickListener listener = this.parent.getOnItemClickListener();
         if (listener != null) {
            listener.onItemClick(this.parent, this.clickedView, this.position, (long)this.itemId);
         }

      }
   }

   /**
    * Tells the mobile-network confirmation which action was waiting: a redownload or a resume of a
    * paused download.
    */
   public enum DownloadMobileState {
      REDOWNLOAD,
      PAUSE;

      private DownloadMobileState() {
      }
   }
}
