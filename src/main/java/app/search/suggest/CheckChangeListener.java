package app.search.suggest;

import android.widget.CompoundButton;

public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	public final SettingsPanel owner;
	
	public CheckChangeListener(SettingsPanel fragment) {
		owner = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsPanel.PanelTag holder = (SettingsPanel.PanelTag) buttonView.getTag();
		SettingsPanel.getGroupChecks(owner).get(holder.groupPosition).set(holder.childPosition, buttonView.isChecked());
		
		SettingsPanel.refreshChecked(owner, isChecked);
	}
}
