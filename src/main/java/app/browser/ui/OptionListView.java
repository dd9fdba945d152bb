package app.browser.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lornelio.browser.R;

import browser.settings.BrowserSettings;

/** The day/night choice of the settings screen; confirming the dialog applies it. */
public class OptionListView implements Connector {
    public final Context context;
    public final RadioGroup contentView;
    public final RadioButton dayOption;
    public final RadioButton nightOption;

    public OptionListView(Context context, boolean nightMode) {
        this.context = context;
        contentView = new RadioGroup(context);
        contentView.setOrientation(RadioGroup.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        contentView.setPadding(padding, padding / 2, padding, padding / 2);
        int textColor = nightMode ? Color.parseColor("#8a8a8a") : Color.parseColor("#333333");

        dayOption = new RadioButton(context);
        dayOption.setId(View.generateViewId());
        dayOption.setText(R.string.coretab_mode_day);
        dayOption.setTextColor(textColor);
        nightOption = new RadioButton(context);
        nightOption.setId(View.generateViewId());
        nightOption.setText(R.string.coretab_mode_night);
        nightOption.setTextColor(textColor);
        contentView.addView(dayOption);
        contentView.addView(nightOption);
        contentView.check(nightMode ? nightOption.getId() : dayOption.getId());
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isNightSelected() {
        return contentView.getCheckedRadioButtonId() == nightOption.getId();
    }

    @Override
    public void connect() {
        BrowserSettings settings = BrowserSettings.getInstance();
        if (settings != null && settings.isNightMode() != isNightSelected()) {
            settings.setNightMode(isNightSelected());
        }
    }
}
