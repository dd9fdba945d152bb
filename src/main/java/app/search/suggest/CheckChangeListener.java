/*
 * Stores a check toggle in the history panel's check table, reading the group and child indexes
 * from the button's tag, then passes the new state to the owner's refresh.
 */
package app.search.suggest;

import android.widget.CompoundButton;

import com.lornelio.browser.fragment.HistoryFragment;

public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	public final HistoryFragment owner;
	
	public CheckChangeListener(HistoryFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The button's tag must be a PanelTag, or the cast throws.
		HistoryFragment.PanelTag holder = (HistoryFragment.PanelTag) buttonView.getTag();
		HistoryFragment.getGroupChecks(owner).get(holder.groupPosition).set(holder.childPosition, buttonView.isChecked());
		
		HistoryFragment.refreshChecked(owner, isChecked);
	}
}
