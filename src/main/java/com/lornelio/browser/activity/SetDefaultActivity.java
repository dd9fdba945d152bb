/*
 * A screen that guides the user to make this browser the default. onCreate restores a
 * SetDefaultGuide from the intent extras, then init binds the views, chooses the status text by
 * ROM, and sets the click listeners. When the intent names a current default browser, the screen
 * switches to a "change default" state. onResume re-checks the system default against that name
 * and updates the UI or shows a toast. onStop records whether this activity was on top, which the
 * next onResume uses. onStatusChanged reapplies the night or day colours through applyTheme.
 */
package com.lornelio.browser.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;

import app.activity.listeners.SetDefaultClickListener;
import app.activity.listeners.SetDefaultCloseListener;
import app.activity.listeners.SetDefaultSecondaryClickListener;
import app.defaultbrowser.guide.SetDefaultGuide;
import shared.browser.core.rom.RomUtils;
import app.browser.core.theme.ThemeManager;
import app.async.DefaultBrowserHelper;
import app.async.ToastManager;

import java.util.Locale;

public class SetDefaultActivity extends ActivityBase {

    /**
     * Created in onCreate from the intent extras. It also receives this activity's onResume and
     * onDestroy.
     */
    public SetDefaultGuide browserHelper;
    public TextView tvDefaultHint;
    public TextView tvSetDefault;
    public TextView tvStatus;//状态
    public ImageView ivIcon;
    public String defaultBrowserName = null;
    public int iconRes;
    public String statusText;
    /**
     * Lets onResume stay silent on the first resume and speak only on later ones.
     */
    public boolean firstResume = true;
    /**
     * Set in onStop to whether this activity was the top one when stopped. A later onResume shows
     * the "in" toast only when this is false.
     */
    public boolean wasDefaultOnStop = true;
    public View layoutDefault;
    public View layoutSettingsEntry;

    @Override
    public void onStatusChanged(boolean night, int r, String resId) {
        super.onStatusChanged(night, r, resId);
        applyTheme(night);
    }

    private void applyTheme(boolean night) {
        // Only these three backgrounds depend on layoutDefault being present in the layout.
        if (layoutDefault != null) {
            ThemeManager.instance.styleView(layoutDefault);
            getHelper().applyBackground(findViewById(R.id.a62), night ? R.color.ds :R.color.dq);
            ((TextView) findViewById(R.id.a5x)).setTextColor(night ? getResources().getColor(R.color.ej) : getResources().getColor(R.color.tj));
            getHelper().applyBackground(findViewById(R.id.c2), night ? R.drawable.jm :R.drawable.jl);
        }
        // Night uses getSetIconRes (a1q) and day uses getDefaultIconRes (a1p). Both helpers return
        // the same drawable for every language.
        iconRes = night ? getSetIconRes() : getDefaultIconRes();
        // Any Error thrown while setting the icon is swallowed, leaving the previous image in
        // place.
        try {
            ivIcon.setImageResource(iconRes);
        } catch (Error e) {
        }
        View view = findViewById(R.id.df);
        ((GradientDrawable)view.getBackground()).setColor(night ? getResources().getColor(R.color.a3):ThemeManager.instance.getAccentColor());
        if (layoutSettingsEntry != null) {
            getHelper().applyBackground(layoutSettingsEntry, ThemeManager.instance.getBackgroundRes());
        }
    }

    private void init() {
        ivIcon = (ImageView) findViewById(R.id.a5v);
        tvStatus = (TextView) findViewById(R.id.pi);
        tvDefaultHint = (TextView) findViewById(R.id.a24);
        tvSetDefault = (TextView) findViewById(R.id.w1);
        layoutDefault = findViewById(R.id.nb);
        layoutSettingsEntry = findViewById(R.id.a23);
        // A non-empty value means another browser is currently default, which switches the screen
        // to its "change default" state below.
        defaultBrowserName = getIntent().getStringExtra("defaultBrowserName");

        RomUtils.getInstance();
        if (RomUtils.isMiui() || RomUtils.isEmui()
                || RomUtils.isOppo() || RomUtils.isVivo()
                || RomUtils.isFlyme() || RomUtils.isSamsung()) {
            iconRes = getDefaultIconRes();
        } else {
            iconRes = getDefaultIconRes();
        }
        // From here iconRes is a1p, the same drawable getDefaultIconRes returns. onResume reuses
        // it when the default is cleared.
        iconRes = R.drawable.a1p;
        RomUtils.getInstance();
        // Status text is a4t on the vendor ROMs RomUtils checks here, and a4u on any other ROM.
        if (RomUtils.isMiui() || RomUtils.isEmui()
                || RomUtils.isOppo() || RomUtils.isVivo()
                || RomUtils.isFlyme() || RomUtils.isSamsung()) {
            statusText = getResources().getString(R.string.a4t);
        } else {
            statusText = getResources().getString(R.string.a4u);
        }

        tvStatus.setText(statusText);
        try {
            tvStatus.setTextColor(getResources().getColor(R.color.ph));
            ivIcon.setImageResource(iconRes);
        } catch (Error e) {
        }
        tvDefaultHint.setOnClickListener(new SetDefaultClickListener(this));
        // The tag carries the current default's name to SetDefaultSecondaryClickListener. onResume
        // replaces it when the default changes.
        tvSetDefault.setTag(defaultBrowserName);
        tvSetDefault.setOnClickListener(new SetDefaultSecondaryClickListener(this));
        findViewById(R.id.c2).setOnClickListener(new SetDefaultCloseListener(this));
        ((TextView) findViewById(R.id.a5x)).setText(R.string.zo);
        // In the "change default" state the icon becomes a1o and the status becomes a4s. The hint
        // hides and the set-default button shows.
        if (!TextUtils.isEmpty(defaultBrowserName)) {
            ivIcon.setImageResource(R.drawable.a1o);
            tvStatus.setText(getResources().getString(R.string.a4s));
            tvDefaultHint.setVisibility(View.GONE);
            tvSetDefault.setVisibility(View.VISIBLE);
        }
    }

    private int getDefaultIconRes() {
        int iconRes;
        //是否英文
        boolean isEn = Locale.getDefault().getLanguage().equals("en");
        // Both branches give a1p, so the language check does not change the result.
        iconRes = isEn ? R.drawable.a1p : R.drawable.a1p;
        return iconRes;

    }

    private int getSetIconRes() {
        int iconRes;
        //是否英文
        boolean isEn = Locale.getDefault().getLanguage().equals("en");
        iconRes = isEn ? R.drawable.a1q : R.drawable.a1q;
        return iconRes;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guide is restored before the layout is set, so it exists when init and onResume run.
        browserHelper = new SetDefaultGuide(this);
        browserHelper.restoreState(getIntent().getExtras());
        setContentView(R.layout.iy);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (browserHelper != null) {
            browserHelper.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        browserHelper.onResume(false);
        if (!TextUtils.isEmpty(defaultBrowserName)) {
            String newDefaultBrowserName = DefaultBrowserHelper.getInstance().getDefaultBrowserPackage(this);
            // A default package with no preferred activities counts as no default at all, shown by
            // the sentinel "no_default_settings".
            if(DefaultBrowserHelper.getInstance().getPreferredActivityCount(this, newDefaultBrowserName) == 0){
                newDefaultBrowserName = "no_default_settings";
            }
            // Example with launch name "com.a". If defaults were cleared, the sentinel differs, so
            // the screen returns to the hint and the a1p icon. If "com.b" is now default, the im
            // toast shows and the tag becomes "com.b". If "com.a" is still default, the first
            // resume only clears firstResume, and later resumes show the in toast when
            // wasDefaultOnStop is false.
            if (!newDefaultBrowserName.equalsIgnoreCase(defaultBrowserName)) {
                if (newDefaultBrowserName.equalsIgnoreCase("no_default_settings")) {
                    tvSetDefault.setVisibility(View.GONE);
                    tvDefaultHint.setVisibility(View.VISIBLE);
                    ivIcon.setImageResource(iconRes);
                } else {
                    ToastManager.getInstance().showShort(this, getString(R.string.im));
                    tvSetDefault.setTag(newDefaultBrowserName);
                }
            } else {
                if (firstResume) {
                    firstResume = false;
                } else {
                    if (!wasDefaultOnStop) {
                        ToastManager.getInstance().showShort(this, getString(R.string.in));
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        String topActivity = DefaultBrowserHelper.getInstance().getTopActivityClassName(this);
        wasDefaultOnStop = SetDefaultActivity.class.getName().equalsIgnoreCase(topActivity);
    }
}
