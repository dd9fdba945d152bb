package com.lornelio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lornelio.browser.settings.CheckBoxPreference;

import app.resources4.AppComponents;
import app.browser.popup.DialogUtil;

/**
 * Checkbox preference whose click either asks for confirmation or turns the setting off directly,
 * depending on whether it is currently selected.
 */
public class PluginSettingCheckBox extends CheckBoxPreference {
	/**
	 * Kept so the click handler has a context for the dialog.
	 */
	public Context context2;
    public PluginSettingCheckBox(Context context) {
        super(context);
        this.context2 = context;
    }

    public PluginSettingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context2 = context;
    }

    @Override
    public void onClick(View v) {
    	// An unselected box opens a dialog that is given this preference; a selected one runs a
    	// system tool command with false and deselects the icon, and if the command throws, the
    	// icon stays selected.
    	if (!isSelected()) {
    		DialogUtil.showAutoCheckDialog(context2, this);
		} else {
            try {
                AppComponents.systemTool.execute(66387972, new Object[]{Boolean.valueOf(false)});
                this.iconView.setSelected(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
    }
}
