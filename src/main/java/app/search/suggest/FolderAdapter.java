/*
 * Supplies folder rows to a list, each indented by its level and marked when its record id equals
 * defaultCheckedId, with an item keyed "root" and no record standing for id 0. Callers set items
 * and defaultCheckedId, then the list draws. getView sets checkedPosition while drawing the
 * matching row, so getCheckedPosition is only current once that row has been rendered. A click on
 * a row's indent view is passed on to the parent AdapterView's item click listener.
 */
package app.search.suggest;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.model.RecordInfo;

import app.favorites.FolderItem;
import app.browser.core.theme.ThemeManager;
import app.text.TextBuilder;
import app.base.lib.core.util.Logger;

import java.util.ArrayList;

/**
 * 
 * 收藏列表的folder adapter
 * 
 */
public class FolderAdapter extends BaseAdapter {
	public static final String TAG = "FavoritesFolderAdapter";
	/**
	 * setItems may swap this for the caller's own list.
	 */
	public ArrayList<FolderItem> items;
	public Context context;
	public boolean editMode;
	public int defaultCheckedId = 0; //当前选中的文件夹
	public int checkedPosition = 0; //选中文件夹的位置
	
	public FolderAdapter(Context context) {
		items = new ArrayList<FolderItem>();
		this.context = context;
	}
	
	public void setEditMode(boolean edit) {
		editMode = edit;
	}
	
	
	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public FolderItem getItem(int position) {
		// Null is returned only for an empty list; a position past the end still throws.
		if(items != null && items.size() > 0)
			return items.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder;
		// A recycled view with no holder in its tag is inflated again, since it has nothing to
		// reuse.
		if(convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.e8, null);
			holder = new FolderViewHolder();
			holder.container = convertView.findViewById(R.id.a0d);
			holder.indentView = convertView.findViewById(R.id.pq);
			holder.icon = (ImageView) convertView.findViewById(R.id.ly);
			holder.nameView = (TextView) convertView.findViewById(R.id.lz);
			holder.checkedMark = (TextView) convertView.findViewById(R.id.lx);
			convertView.setTag(holder);
			
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		}
		
		final FolderItem folder = getItem(position);
		if(folder == null) return null;
		
		final int depth = folder.getLevel();
		final RecordInfo record = folder.getRecord();
		//额外判断的必要性：因为有可能是根目录，需要区分根目录和普通的文件夹
		final boolean isRoot = (record == null && folder.getKey().equals("root"));
		// A non-root item with no record is not drawn.
		if(!isRoot && record == null) return null;
		
		if(!isRoot) {
			// For example, with defaultCheckedId 7, the row whose record id is 7 shows the mark
			// and stores its position. The root row matches only when defaultCheckedId is 0.
			if (record.getId() == defaultCheckedId) {
				holder.checkedMark.setVisibility(View.VISIBLE);
				// This is written during drawing. If several rows match, the last one drawn wins.
				checkedPosition = position;
			} else {
				holder.checkedMark.setVisibility(View.GONE);
			}
		} else {
			if (defaultCheckedId == 0) {
				holder.checkedMark.setVisibility(View.VISIBLE);
				checkedPosition = position;
			} else {
				holder.checkedMark.setVisibility(View.GONE);
			}
		}
		Logger.debug(TAG, "pos ="+ position + " defaultCheckedId=" + defaultCheckedId + " checkedPosition="+checkedPosition);
		
		//显示的缩进的数量
		setIndent(holder.indentView, depth);
		holder.container.setClickable(true);
		
		// Both modes use the same icon; only the row background differs.
		if(!(editMode))	{
			//list item
			holder.container.setBackgroundResource(R.drawable.j1);
			holder.icon.setImageResource(R.drawable.pa);
			
		}	else {	//edit mode
			holder.container.setBackgroundResource(R.drawable.gb);
			holder.icon.setImageResource(R.drawable.pa);
		}
		
		TextBuilder.applyThemeColor(ThemeManager.nightMode, com.bc.datalayer.R.color.custom_dialog_content_text,
				com.bc.datalayer.R.color.dark_text_color, parent.getContext().getResources(), holder.nameView);
		
		if(!isRoot) {
			holder.nameView.setText(!TextUtils.isEmpty(record.getTitle()) ? 
									record.getTitle() : "");
		} else {
			// The root row shows its key as its name.
			holder.nameView.setText(folder.getKey());
		}
		
		// The indent view carries the click. It passes the check mark view and the position, which
		// is used both as position and as id.
		holder.indentView.setOnClickListener(new FolderItemClickListener((AdapterView) parent, 
				holder.checkedMark, position, position));
		return convertView;
	}
	
	/**
	 * The list is not redrawn here; the mark moves only on the next getView calls.
	 */
	public void setDefaultCheckedId(int defaultRefId) {
		defaultCheckedId = defaultRefId;
	}
	
	public int getCheckedPosition(){
		return checkedPosition;
	}
	
	/**
	 * Null empties the current list in place; any other list is adopted by reference.
	 */
	public void setItems(ArrayList<FolderItem> items) {
		if(items == null)
			this.items.clear();
		else
			this.items = items;
	}
	
	/**
	 * Sets the left margin to begin the indent to begin displaying items in
	 * the list hierarchically.
	 * @param indentView	The indent field within a generic entry.
	 * @param depth			How deep the item field is within the entire list
	 * 						i.e. How far down under the root the item field is.
	 */
	@SuppressWarnings("static-access")
	private void setIndent(View indentView, int depth) {
		// A negative depth leaves the margin as it is.
		if(depth < 0) return;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indentView.getLayoutParams();
		// If there are no layout params, new ones filling the parent are made.
		if(params == null)
			params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, 
												   android.widget.LinearLayout.LayoutParams.FILL_PARENT);	
		// Level 0 still gets one unit. For example, depth 2 with a 16px dimension gives a 48px
		// left margin.
		params.setMargins((depth + 1) * context.getResources().
				getDimensionPixelSize(R.dimen.f_),
				params.topMargin, params.rightMargin, 
				params.bottomMargin);
		indentView.setLayoutParams(params);
	}

	
	/**
	 * Cached in the row view's tag so findViewById runs once per inflated row.
	 */
	private static class FolderViewHolder {
		public View container;
		public View indentView;
		public ImageView icon;
		public TextView nameView;
		public TextView checkedMark;
		
	}
	
	private class FolderItemClickListener implements View.OnClickListener {
			
			public int position;
			public AdapterView parent;
			public View view;
			public int extraPosition;
			
			public FolderItemClickListener(final AdapterView parent, View view, int position, int extraPosition) {
				this.position = position;
				this.parent = parent;
				this.view = view;
				this.extraPosition = extraPosition;
			}

			@Override
			public void onClick(View v) {
				AdapterView.OnItemClickListener listener = parent.getOnItemClickListener();
				// The click does nothing when the parent has no item click listener.
				if(listener != null) listener.onItemClick(parent, view, position, extraPosition);
			}	
	}
}
