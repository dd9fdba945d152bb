/*
 * Click handler for a WeatherPanel: one view id opens ChooseCityActivity from the panel's host
 * context, and two other ids share a branch that puts a fixed string resource into the held
 * TextView and then asks the panel to refresh.
 */
package app.browser.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.activity.ChooseCityActivity;

public class CityPickerClickListener implements View.OnClickListener {

	public final TextView tv;
	public final WeatherPanel owner;

    public CityPickerClickListener(WeatherPanel weatherPanel, TextView textView) {
		this.owner = weatherPanel;
		this.tv = textView;
	}

	@Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The enabled check comes before the id switch, so while the panel disables clicks no id
        // does anything; unmatched ids never do anything.
        if(!WeatherPanel.isClickEnabled(owner)){
            return;
        }
        switch (viewId) {
            case R.id.aad://选择城市
                WeatherPanel.getHostContext(owner).startActivity(new Intent(WeatherPanel.getHostContext(owner),
                        ChooseCityActivity.class));
                break;
            case R.id.aaj:
            case R.id.u3:
                tv.setText(R.string.ry);
                WeatherPanel.refresh(owner);
                break;

        }

	}

}
