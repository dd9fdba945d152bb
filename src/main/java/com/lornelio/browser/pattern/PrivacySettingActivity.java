/*
 * Settings screen with a privacy-lock checkbox and a list item for changing the pattern, both
 * initialised from the "lock" prefs. Toggling the checkbox updates the UI at once and launches
 * PatternActivity for a result; onActivityResult then either commits the lock state flag or rolls
 * the checkbox and list item back when the result is not RESULT_OK. The two request codes keep the
 * enable and disable flows apart. Theme callbacks repaint the title bar and both preferences.
 */
package com.lornelio.browser.pattern;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.settings.CheckBoxPreference;
import com.lornelio.browser.settings.ListPreference;

import app.analytics.events.SettingEvents;
import app.browser.core.theme.ThemeManager;
import app.shared.util.prefs.Prefs;
import app.text.TextBuilder;

public class PrivacySettingActivity extends ActivityBase implements CheckBoxPreference.ChangeListener, View.OnClickListener {
    /**
     * onActivityResult compares against the literal values 20190 and 20191, so these constants and
     * those checks must change together.
     */
    public static final int REQUEST_CLEAR_PATTERN = 20191;
    public static final int REQUEST_SET_PATTERN = 20190;
    public CheckBoxPreference privacyPref;
    public ListPreference lockListPref;
    /**
     * Read once in init; onStatusChanged uses its isDarkTheme argument instead of this field.
     */
    public Boolean nightMode;


    private void init() {
        ThemeManager themeManager = ThemeManager.INSTANCE;
        nightMode = themeManager.isNightMode();
        themeManager.getTextSize();
        themeManager.getThemeColor();
        // Defaults to false when the flag was never written, so a fresh install shows the lock as
        // off and hides the list item.
        boolean patternEnabled = Prefs.of("lock").getBoolean("sp_key_lock_state", false);
        View lockItem = findViewById(R.id.a5z);
        lockItem.setOnClickListener(this);
        TextView titleText2 = (TextView) lockItem.findViewById(R.id.a5x);
        titleText2.setText(R.string.zx);
        TextView backIconText2 = (TextView) lockItem.findViewById(R.id.c2);
        View dividerView = lockItem.findViewById(R.id.a62);
        privacyPref = (CheckBoxPreference) findViewById(R.id.fh);
        privacyPref.setTitle(R.string.zx);
        privacyPref.setKey("checkbox_privacy");
        privacyPref.setOriginalChecked(patternEnabled);
        privacyPref.setOnCheckBoxPreferenceChangeListener(this);
        lockListPref = (ListPreference) findViewById(R.id.xi);
        lockListPref.setTitle(R.string.hh);
        lockListPref.setOnClickListener(this);
        // The change-pattern item only makes sense while the lock is on, so its visibility follows
        // the flag.
        if (!patternEnabled) {
            lockListPref.setVisibility(View.GONE);
        } else {
            lockListPref.setVisibility(View.VISIBLE);
        }
        getHelper().applyBackground((View) findViewById(R.id.dc), ThemeManager.INSTANCE.getPageBackground());
        getHelper().applyBackground((View) findViewById(R.id.d5), ThemeManager.INSTANCE.selectResource(R.drawable.gf, R.drawable.gg));
        ThemeManager.INSTANCE.applyTitleStyle(lockItem);
        getHelper().applyBackground(dividerView, ThemeManager.INSTANCE.getDividerColor());
        TextBuilder.applyTextColor(ThemeManager.INSTANCE, R.color.rr, R.color.m2, getResources(), titleText2);
        getHelper().applyBackground(backIconText2, nightMode.booleanValue() ? R.drawable.jm : R.drawable.jl);
    }

    public static void startPrivacySettings(Context context) {
        context.startActivity(new Intent(context, PrivacySettingActivity.class));
    }

    @Override
    public void onCheckBoxPreferenceChanged(CheckBoxPreference preference, boolean checked) {
        if (preference.getId() == R.id.fh) {
            if (checked) {
                // An already saved pattern only needs to be verified, otherwise a new one is set
                if (!TextUtils.isEmpty(Prefs.of("lock").getString("sp_key_saved_pattern", ""))) {
                    PatternActivity.startPatternActivityForResult(this, PatternActivity.MODE_DISABLE, REQUEST_SET_PATTERN);
                } else {
                    PatternActivity.startPatternActivityForResult(this, PatternActivity.MODE_SET, REQUEST_SET_PATTERN);
                }
                // Shown before the pattern screen returns; onActivityResult hides it again if the
                // result is not RESULT_OK.
                lockListPref.setVisibility(View.VISIBLE);
                SettingEvents.setPrivacyProtection(this, true);
            } else {
                // Turning the lock off always goes through verification of the current pattern,
                // with the result handled under REQUEST_CLEAR_PATTERN.
                PatternActivity.startPatternActivityForResult(this, PatternActivity.MODE_DISABLE, REQUEST_CLEAR_PATTERN);
                lockListPref.setVisibility(View.GONE);
                SettingEvents.setPrivacyProtection(this, false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20190 is REQUEST_SET_PATTERN: anything but RESULT_OK (-1), such as the 0 sent by the
        // pattern screen's cancel view, undoes the optimistic UI change.
        if (20190 == requestCode) {
            if (resultCode != -1) {
                privacyPref.setOriginalChecked(false);
                lockListPref.setVisibility(View.GONE);
                return;
            } else {
                // Success keeps the checkbox checked and commits the flag.
                Prefs.of("lock").putBoolean("sp_key_lock_state", true);
                return;
            }
        }
        // 20191 is REQUEST_CLEAR_PATTERN: a failed or cancelled verification re-checks the box and
        // shows the list item again.
        if (20191 == requestCode) {
            if (resultCode != -1) {
                privacyPref.setOriginalChecked(true);
                lockListPref.setVisibility(View.VISIBLE);
                return;
            } else {
                // Only the flag is cleared here; the saved pattern string is left in place, so
                // re-enabling later takes the verification branch in onCheckBoxPreferenceChanged.
                Prefs.of("lock").putBoolean("sp_key_lock_state", false);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.xi) {
            // Started without a result, so nothing comes back to onActivityResult; false keeps the
            // new-tab check in the pattern screen's cancel path from running.
            PatternActivity.startPatternActivity(this, PatternActivity.MODE_MODIFY,false);
        } else if (v.getId() == R.id.a5z) {
            // The title bar row acts as the back button.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        init();
    }

    @Override
    public void onStatusChanged(boolean isDarkTheme, int textSize, String themeColor) {
        super.onStatusChanged(isDarkTheme, textSize, themeColor);
        ThemeManager.INSTANCE.applyTitleStyle(findViewById(R.id.a5z));
        getHelper().applyBackground((View) findViewById(R.id.c2), isDarkTheme ? R.drawable.jm : R.drawable.jl);
        TextView titleText = (TextView) findViewById(R.id.a5x);
        Resources resources;
        int i;
        // Picks the title text colour for the dark or light theme, matching the back icon chosen
        // above.
        if (isDarkTheme) {
            resources = getResources();
            i = R.color.ej;
        } else {
            resources = getResources();
            i = R.color.tj;
        }
        titleText.setTextColor(resources.getColor(i));
        privacyPref.applyTheme(isDarkTheme, ThemeManager.INSTANCE.getTextSize(), ThemeManager.INSTANCE.getThemeColor(), getHelper());
        lockListPref.applyTheme(isDarkTheme, ThemeManager.INSTANCE.getTextSize(), ThemeManager.INSTANCE.getThemeColor(), getHelper());
    }
}
