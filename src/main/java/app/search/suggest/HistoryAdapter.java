package app.search.suggest;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lornelio.browser.R;
import com.lornelio.browser.model.RecordInfo;

import app.account.SampledBitmapDecoder;
import app.async.UrlUtils;
import app.bookmarks.BookmarkManager;
import app.browser.core.theme.ThemeManager;
import app.text.TextBuilder;

import java.util.ArrayList;

/**
 * <p>Adapter for the list of bookmarks.</p>
 */
public class HistoryAdapter extends BaseAdapter{
	public static final int TYPE_FOLDER = 1;
	public static final int TYPE_PAGE = 2;
	public final Context context;
	public ArrayList<RecordInfo> records;
	/**
	 * Parallel to records: checked[i] marks records.get(i). setRecords keeps both the same length.
	 */
	public boolean[] checked;
	public boolean editMode = false;
	public boolean showAdded;
	public int iconWidth;
	public int iconHeight;
	public boolean darkMode;
	public HistoryAdapter(final Context context) {
		records = new ArrayList<RecordInfo>();
		// Starts empty so the loops over checked work before any records are set.
		checked = new boolean[0];
		this.context = context;
		iconWidth = (int) context.getResources().getDimension(R.dimen.g4);
		iconHeight = iconWidth;
	}
	
	/**
	 * Returns the adapter's own array, so writes to it change the check state directly.
	 */
	public static boolean[] getChecked(HistoryAdapter adapter) {
		return adapter.checked;
	}
	
	public void setDarkMode(boolean isDarkMode){
		darkMode = isDarkMode;
	}
	public boolean isEditMode() {
		return editMode;
	}
	
	public void setEditMode(boolean isEditMode) {
		editMode = isEditMode;
	}
	
	/**
	 * Set the list of bookmarks.
	 * @param records The list to store as bookmarks.
	 */
	public void setRecords(ArrayList<RecordInfo> records){
		// Records added to the list after this call have no check slot until setRecords runs
		// again. Every replacement starts with nothing checked.
		if(records == null){
			this.records.clear();
			checked = new boolean[0];
		} else {
			this.records = records;
			checked = new boolean[this.records.size()];
		}
	}
	
	/**
	 * Return an ArrayList containing each item which was checked in edit mode.
	 * @see HistoryAdapter#checked
	 * @return			Returns a new ArrayList containing each record which was checked.
	 */
	public ArrayList<RecordInfo> getCheckedRecords(){
		// Loops over records but indexes checked, so the two must be the same length.
		final int length = records.size();
		ArrayList<RecordInfo> checkedRecords = new ArrayList<RecordInfo>();
		for (int i = 0; i < length; i++) {
			if(checked[i])
				checkedRecords.add(records.get(i));
		}
		return checkedRecords;
	}
	
	/**
	 * Get the number of items checked.
	 * @return	Returns an integer equal to the number of set fields in the 
	 * 			boolean checked array.
	 * @see HistoryAdapter#checked
	 */
	public int countChecked(){
		int numChecked = 0;
		for (boolean entry : checked) {
			if(entry) numChecked++;
		}
		return numChecked;
	}
	
	/**
	 * Return an ArrayList containing each folder which was checked in edit mode.
	 * @return Returns a new ArrayList containing each folder which was checked.
	 */
	public ArrayList<RecordInfo> getCheckedFolders(){
		final int length = records.size();
		ArrayList<RecordInfo> checkedFolders = new ArrayList<RecordInfo>();
		for (int i = 0; i < length; i++) {
			if(checked[i] && records.get(i).getType() == 1) {
				checkedFolders.add(records.get(i));
			}
		}
		return checkedFolders;
	}
	
	/**
	 * Returns whether the list contains a folder with tag 0.
	 * @return	Returns true if any entry with tag 0 is a folder.
	 */
	public boolean hasRootFolder(){
		// Tag 0 is what makes a row checkable in getView.
		for (RecordInfo record : records) {
			if(record.getTag() == 0 && record.getType() == 1)
				return true;
		}
		return false;
	}

	/**
	 * Returns whether we were given a Record with tag 0 which is checked and which 
	 * is either a folder or a bookmark.
	 * @return Returns true if we were given such a RecordInfo.
	 */
	public boolean hasCheckedSelectable(){
		final int length = records.size();
		for (int i = 0; i < length; i++) {
			if(records.get(i).getTag() == 0 && (records.get(i).getType() == 0 || 
					records.get(i).getType() == 1) && checked[i])
				return true;
		}
		return false;
	}	
	/**
	 * Returns whether all folders or bookmarks contained in the 
	 * adapter were checked.
	 * @return Returns true if each bookmark or folder was checked, false otherwise.
	 * @see HistoryAdapter#checked
	 */
	public boolean isAllChecked() {
		// Rows of other types are skipped, so an empty list, or one without folders or bookmarks,
		// counts as all checked.
		final int length = checked.length;
		for (int i = 0; i < length; i++) {
			if(records.get(i).getType() == 1 || 
					records.get(i).getType() == 0) {
				if(!checked[i])
					return false;
			}
		}
		return true;
	}
	/**
	 * Returns whether the adapter contains folders and all of them were checked.
	 * @return Returns true if there is a folder and each folder was checked, false otherwise.
	 * @see HistoryAdapter#checked
	 */
	public boolean areFoldersAllChecked(){
		// Returns false when there are no folders at all, not only when a folder is unchecked.
		boolean hasFolder = false;
		final int length = checked.length;
		for (int i = 0; i < length; i++) {
			if(records.get(i).getType() == 1)
				hasFolder = true;
			else continue;
			if(!(records.get(i).getType() == 1 && checked[i]))
				return false;
		}
		return hasFolder;
	}
	
	public boolean containsFileOrFolder() {
		final int length = checked.length;
		for (int i = 0; i < length; i++) {
			if(records.get(i).getType() == 0 || 
					records.get(i).getType() == 1)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Only checkable rows with tag 0 and type 0 or 1 change; all others keep their current state.
	 */
	public void setAllChecked(boolean isChecked){
		final int length = checked.length;
		for (int i = 0; i < length; i++) {
			if(records.get(i).getType() == 0 ||
					records.get(i).getType() == 1) {
				if(getItemTag(i) == 0)
					checked[i] = isChecked;
			}
		}
	}
	
	/**
	 * The index is not range-checked and must be below the record count.
	 */
	public void setChecked(int index, boolean isChecked) {
		checked[index] = isChecked;
	}
	
	/**
	 * Unchecks the first item if it is the privacy folder.
	 */
	public void uncheckPrivacyFolder() {
		// Only position 0 is inspected, so the privacy folder is expected first. getItem does not
		// guard the index, so the list must be non-empty.
		final RecordInfo first = getItem(0);
		if(first != null && BookmarkManager.isPrivacyFolder(first, context)) {
			checked[0] = false;
			// Redraws so the toggle reflects the cleared state.
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns whether a certain position within the Adapter is checked.
	 * @param position	The index of the item to check the status of.
	 * @return Returns true if the item in question is checked, false otherwise.
	 */
	private boolean isChecked(int position){
		return checked[position];
	}
	
	/**
	 * Whether or not an "added" label should be shown next to the links in the
	 * list.
	 * @param isSearch	Whether or not the labels are shown.
	 */
	public void setShowAdded(boolean isSearch){
		this.showAdded = isSearch;
	}
	
	/**
	 * Get the tag associated with an item.
	 * @param position	the index to check.
	 * @return			the RecordInfo tag of the item.
	 */
	private int getItemTag(int position){
		return getItem(position).getTag();
	}
	
	/**
	 * This method constructs a selection in the following form:
	 * _id in (id1, id2, ...) using the integer ids of the checked
	 * RecordInfo items.
	 * @return	Returns a string containing a list of ids with the format:
	 * 			_id in (id1, id2, ...), or an empty string if nothing is checked.
	 */
	public String buildIdSelection(){
		StringBuilder selection = new StringBuilder();
		final int length = records.size();
		for (int i = 0; i < length; i++) {
			if(checked[i]) 
				selection.append(records.get(i).getId() + ",");
		}
		// Example: checked ids 3 and 7 build "3,7,". The trailing comma is dropped, giving "_id in
		// (3,7)".
		if(selection.length() != 0){
			selection = selection.deleteCharAt(selection.length() - 1).
					insert(0, "_id" + " in (");
			selection.append(")");
		}
		return selection.toString();
	}
	
	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public RecordInfo getItem(int position) {
		// No bounds guard: an out-of-range position throws.
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Gets the view displayed in the list at the given index.
	 * Uses a view holder to reuse convertView items.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		HistoryViewHolder holder;
		final RecordInfo record = getItem(position);
		
		if(convertView == null || convertView.getTag() == null) {//映射view对象
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ih, null);
			holder = new HistoryViewHolder();
			
			holder.container = convertView.findViewById(org.litepal.R.id.list_item);
			holder.checkBox = (ToggleButton) convertView.findViewById(R.id.z7);
			holder.icon = (ImageView) convertView.findViewById(R.id.z_);
			holder.urlView = (TextView) convertView.findViewById(R.id.zc);
			holder.titleView = (TextView) convertView.findViewById(R.id.zb);
			holder.actionIcon = (ImageView) convertView.findViewById(R.id.z9);
			holder.notAddedLabel = (TextView) convertView.findViewById(R.id.z5);
			holder.addedLabel = (TextView) convertView.findViewById(R.id.z6);
			holder.addedContainer = convertView.findViewById(R.id.za);
			holder.checkArea = convertView.findViewById(R.id.z8);
			convertView.setTag(holder);
		} else {//复用
			holder = (HistoryViewHolder) convertView.getTag();
		}
		
		// Rows are recycled, so state that branches below may disable is reset first. The URL line
		// is always hidden.
		holder.urlView.setVisibility(View.GONE);
		holder.actionIcon.setEnabled(true);
		holder.checkArea.setEnabled(true);
		
		final int tag = getItem(position).getTag();
		// Only tag 0 rows ever show a checkbox or a clickable check area.
		final boolean isCheckable = tag == 0;
		//文件夹
		if(record.getType() == 1) {
			//是隐私文件夹
			if(BookmarkManager.isPrivacyFolder(record, context)){
				 holder.icon.setImageResource(R.drawable.v9);
			} else {
				holder.icon.setImageResource(R.drawable.pa);
			}
			if(!editMode){
				holder.actionIcon.setImageResource(R.drawable.u3);
			} else {
				holder.actionIcon.setImageResource(R.drawable.fs);
			}
			holder.actionIcon.setVisibility(View.VISIBLE);
			holder.actionIcon.setClickable(true);
			
			//勾选按钮
			holder.checkBox.setEnabled(true);
			holder.checkBox.setVisibility(editMode && isCheckable ? View.VISIBLE : View.GONE);
			
			// In edit mode the privacy folder loses both its action icon and its check controls,
			// so it cannot be selected from this row.
			if (BookmarkManager.isPrivacyFolder(record, context) && editMode) {
				Object[] logArgs = {"dev", "编辑模式下，禁用checkbox，edit"};
				holder.actionIcon.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.GONE);
				holder.actionIcon.setClickable(false);
				holder.checkBox.setEnabled(false);
				holder.actionIcon.setEnabled(false);
				holder.checkBox.setClickable(false);
				holder.checkArea.setClickable(false);
				holder.checkArea.setEnabled(false);
			} 	
		} else {//收藏项目
			final byte[] icon = record.getFavicon();
			//图标
			if(icon != null){
				// Decoded on every bind at the square icon size taken from R.dimen.g4.
				final Bitmap bmp = SampledBitmapDecoder.decodeSampledBitmap(
						icon, 0, icon.length, iconWidth, iconHeight);
				holder.icon.setImageBitmap(bmp);
			} else {
				holder.icon.setImageResource(R.drawable.us);
			}
			holder.actionIcon.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
			holder.actionIcon.setClickable(editMode);
			holder.actionIcon.setImageResource(R.drawable.fs);
			//勾选按钮
			holder.checkBox.setVisibility(isCheckable && editMode ? View.VISIBLE : View.GONE);
			holder.checkBox.setEnabled(isCheckable);
		}
		
		//容器背景
		if(darkMode){
			holder.checkBox.setButtonDrawable(R.drawable.cb);
			holder.container.setBackgroundResource(com.bc.datalayer.R.color.dark_main_color);
		} else {
			holder.checkBox.setButtonDrawable(R.drawable.ca);
			holder.container.setBackgroundResource(R.drawable.j2);
		}
		
		//文本颜色
		if(darkMode){
			holder.titleView.setTextColor(parent.getContext().getResources().getColor(com.bc.datalayer.R.color.dark_text_color));
			holder.urlView.setTextColor(parent.getContext().getResources().getColor(com.bc.datalayer.R.color.dark_text_color));
		} else {
			TextBuilder.applyThemeColor(ThemeManager.nightMode, com.bc.datalayer.R.color.custom_dialog_content_text, 
					com.bc.datalayer.R.color.custom_dialog_content_text, parent.getContext().getResources(), holder.titleView);
			holder.urlView.setTextColor(parent.getContext().getResources().
					getColor(com.bc.datalayer.R.color.custom_dialog_content_text));
		}
		
		holder.checkBox.setTag(position);
		holder.checkBox.setFocusable(editMode);
		holder.titleView.setText((record.getTitle() == null || record.getTitle().trim().length() <= 0) ? 
								record.getUrl() : record.getTitle());
			
		String url = UrlUtils.toDisplayUrl(record.getUrl());
		holder.urlView.setText(url);
		
		// The id argument tells the item listener which control fired: position + 1 for the action
		// icon, position + 2 for the checkbox. Row 4 sends 5 and 6.
		holder.actionIcon.setOnClickListener(new HistoryItemClickListener((AdapterView) parent, 
				convertView, position, position + 1));

		// The listener from the row's previous binding is still attached here, so it receives this
		// state change before being replaced.
		holder.checkBox.setChecked(isChecked(position));
		holder.checkBox.setOnClickListener(new HistoryItemClickListener((AdapterView) parent, 
				convertView, position, position + 2));
		holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
		// The check area carries its checkbox as its tag, so a click on the area can be passed on
		// to the box.
		holder.checkArea.setTag(holder.checkBox);
		// Outside edit mode, and for rows whose tag is not 0, the area has no listener and takes
		// no clicks.
		holder.checkArea.setOnClickListener((isCheckable && editMode) ? rootClickListener : null);
		holder.checkArea.setClickable((isCheckable && editMode));
		
		//对于链接，显示“已添加”或“未添加”标签
		holder.addedLabel.setVisibility(View.GONE);
		holder.notAddedLabel.setVisibility(View.GONE);
		
		if(showAdded && record.getType() == 0){
			if((record.isAdded())){
				holder.addedLabel.setVisibility(View.VISIBLE);
				holder.notAddedLabel.setVisibility(View.GONE);
			} else {
				holder.notAddedLabel.setVisibility(View.VISIBLE);
				holder.addedLabel.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Sets the left margin of the given view.
	 */
	private void setLeftMargin(View view, int margin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		if(params == null)
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
												   LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(margin, params.topMargin, params.rightMargin, params.bottomMargin);
		view.setLayoutParams(params);
	}
	
	private class HistoryItemClickListener implements View.OnClickListener {
		
		public int position;
		public AdapterView parent;
		public View view;
		public int extraPosition;
		public HistoryItemClickListener(final AdapterView parent, View view, int position, int extraPosition) {
			this.position = position;
			this.parent = parent;
			this.view = view;
			this.extraPosition = extraPosition;
		}

		@Override
		public void onClick(View v) {
			AdapterView.OnItemClickListener listener = parent.getOnItemClickListener();
			if(listener != null) listener.onItemClick(parent, view, position, extraPosition);
		}
		
	}
	
	
	//Click listener for the check area of checkable items in edit mode
	public View.OnClickListener rootClickListener = new ToggleClickListener(HistoryAdapter.this);
	private static class HistoryViewHolder {
		public View container;
		public View checkArea;
		public ToggleButton checkBox;
		public ImageView icon;
		public TextView urlView;
		public TextView titleView;
		public ImageView actionIcon;
		public View addedContainer;
		public TextView addedLabel;
		public TextView notAddedLabel;
	}
	
	/**
	 * Rows whose record is already added are disabled, so the list delivers no item clicks for
	 * them.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !(records.get(position).isAdded());
	}
}
