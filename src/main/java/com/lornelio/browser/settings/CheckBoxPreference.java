/*
 * Shows a boolean setting row from a fixed layout, holding the value either in the selected flag
 * of an icon (two icon styles) or in a checkbox, as picked by style. Taps on the content area or
 * the icon all run onClick. There, a click listener that has been set takes over completely.
 * Otherwise the toggled value is computed, may be vetoed by SpecialListener, is applied to the
 * view, is reported to ChangeListener and is written to BrowserSettings under key. setStyle should
 * run before setOriginalChecked and applyTheme, because both branch on style.
 */
package com.lornelio.browser.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.async.DrawableLoader;
import browser.settings.BrowserSettings;
import app.browser.core.settings.PreferenceItem;
import app.browser.core.theme.ThemeManager;
import app.text.TextBuilder;

public class CheckBoxPreference extends LinearLayout implements
        View.OnClickListener, PreferenceItem {

    public TextView titleView;
    public TextView summaryView;
    public ImageView iconView;
    public CheckBox checkBox;
    public String key;
    public View.OnClickListener clickListener;
    public ChangeListener changeListener;
    public SpecialListener specialListener;
    public Context context;

    /**
     * STYLE_ICON and STYLE_ICON_ALT keep the value in iconView's selected flag; STYLE_CHECKBOX
     * keeps it in checkBox's checked flag.
     */
    public static final int STYLE_ICON = 0;
    public static final int STYLE_ICON_ALT = 1;
    public static final int STYLE_CHECKBOX = 2;

    public int style = STYLE_ICON;
    public View dividerView;
    public View contentView;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckBoxPreference(Context context) {
        super(context, null);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.j5, this);
        this.context = context;
        titleView = (TextView) findViewById(R.id.a5x);
        summaryView = (TextView) findViewById(R.id.a45);
        iconView = (ImageView) findViewById(R.id.oj);
        checkBox = (CheckBox) findViewById(R.id.fb);
        dividerView = findViewById(R.id.s3);
        contentView = findViewById(R.id.a2e);

        // Content and icon taps both lead to onClick, so either one toggles the value.
        contentView.setOnClickListener(this);
        iconView.setOnClickListener(this);
        style = STYLE_ICON;
        // The checkbox cannot toggle itself on a tap; its state changes only through onClick or
        // setOriginalChecked.
        checkBox.setClickable(false);
    }

    /**
     * A null loader returns at once, so the divider and text colors are not changed either.
     */
    private void applyThemeInternal(boolean mModeNormal, int themeId, String path, DrawableLoader drawableLoader) {
        if (drawableLoader == null) {
            return;
        }

        if (contentView != null) {
            drawableLoader.loadImage(contentView, ThemeManager.instance.selectResource(
                R.drawable.g8, R.drawable.ga));
        }
        // The icon drawable depends on both style and mode; for example, STYLE_ICON in normal mode
        // loads ir and otherwise loads iu.
        if (style == STYLE_ICON) {
            if (iconView != null) {
                if (mModeNormal) {
                    drawableLoader.loadImage(iconView, R.drawable.ir);
                }
                else {
                    drawableLoader.loadImage(iconView, R.drawable.iu);
                }
            }
        }
        if (style == STYLE_ICON_ALT) {
            if (iconView != null) {
                if (mModeNormal) {
                    drawableLoader.loadImage(iconView, R.drawable.is);
                }
                else {
                    drawableLoader.loadImage(iconView, R.drawable.it);
                }
            }
        }
        // In checkbox style the button drawable is set directly on the widget rather than through
        // the loader.
        if (style == STYLE_CHECKBOX) {
            if (checkBox != null) {
                if (mModeNormal) {
                    checkBox.setButtonDrawable(R.drawable.cb);
                }
                else {
                    checkBox.setButtonDrawable(R.drawable.ca);
                }
            }
        }

        int pointcolor = getResources().getColor(
                ThemeManager.instance.getDividerColor());
        if (dividerView != null) {
            dividerView.setBackgroundColor(pointcolor);
        } //divider line

        if (titleView != null) { //item text color
            TextBuilder.applyTextColor(ThemeManager.instance, R.color.rb, R.color.m2,
                    context.getResources(), titleView);
        }
        if (summaryView != null) {
            TextBuilder.applyTextColor(ThemeManager.instance, R.color.m2, R.color.go,
                    context.getResources(), summaryView);
        }
       
    }   

    public View getmContentView() {
        return contentView;
    }

    /**
     * Reports the value from whichever widget the current style uses, and false for an unknown
     * style or a missing widget.
     */
    @Override
    public boolean isSelected() {
        if (style == STYLE_ICON || style == STYLE_ICON_ALT) {
            if (iconView != null) {
                return iconView.isSelected();
            }
        }
        if (style == STYLE_CHECKBOX) {
            if (checkBox != null) {
                return checkBox.isChecked();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // A set click listener receives the click instead of the toggle, so nothing is toggled,
        // reported or saved.
        if (clickListener != null) {
            clickListener.onClick(v);
            return;
        }
        // The new value is the negation of the current one; for example, a checked checkbox gives
        // false. An unknown style leaves it false.
        boolean isChecked = false;
        if (style == STYLE_ICON || style == STYLE_ICON_ALT) {
            isChecked = !iconView.isSelected();
        } else if (style == STYLE_CHECKBOX) {
            isChecked = !checkBox.isChecked();
        }
        // onPreCheck returning true cancels the change, leaving the view and the setting
        // untouched.
        if (specialListener != null && specialListener.onPreCheck(isChecked)) {
            return;
        }
        if (style == STYLE_ICON || style == STYLE_ICON_ALT) {
            iconView.setSelected(isChecked);
        } else if (style == STYLE_CHECKBOX) {
            checkBox.setChecked(isChecked);
        }

        // The change listener is called before the value is written to BrowserSettings.
        if (key != null) {
            if (changeListener != null) {
                changeListener.onCheckBoxPreferenceChanged(this, isChecked);
            }
            // These two keys still reach the change listener but are not written to
            // BrowserSettings here.
            if (!"screen_orientation".equals(key)
                    && !"switch_notification".equals(key)) {
                BrowserSettings.getInstance().setBooleanPref(key,
                        isChecked);
            }
        } else {
            // Without a key the view has already toggled, but nothing is reported or saved; the
            // error is created only to print a stack trace.
            try {
                throw new IllegalAccessError("key should be setted");
            } catch (IllegalAccessError e) {
                e.printStackTrace();
            }
        }
    }

    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The icon is drawn to the left of the title text, not in iconView.
     */
    public void setIcon(int res) {
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOnCheckBoxPreferenceChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnCheckBoxPreferenceSpecailListener(SpecialListener specialListener) {
        this.specialListener = specialListener;
    }

    /**
     * Sets the shown value without calling listeners or writing settings, for filling in a stored
     * value.
     */
    public void setOriginalChecked(boolean checked) {
        if (style == STYLE_ICON || style == STYLE_ICON_ALT) {
            iconView.setSelected(checked);
        }
        if (style == STYLE_CHECKBOX) {
            checkBox.setChecked(checked);
        }
    }

    /**
     * An unknown value is stored without changing any visibility; STYLE_ICON_ALT also sets
     * iconView's image to the it drawable.
     */
    public void setStyle(int style) {
        this.style = style;
        switch (style) {
            case STYLE_ICON:
                iconView.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                break;

            case STYLE_ICON_ALT:
                iconView.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.it);
                break;

            case STYLE_CHECKBOX:
                iconView.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Empty text leaves the summary as it was rather than hiding it.
     */
    public void setSummary(String summary) {
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summary);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        this.titleView.setTextColor(color);
    }

    public void setTitle(int title) {
        this.titleView.setText(context.getResources().getString(title));
    }

    /**
     * Unlike the String overload, this shows the summary even if the resource text is empty.
     */
    public void setSummary(int title) {
        summaryView.setVisibility(View.VISIBLE);
        summaryView
                .setText(context.getResources().getString(title));
    }

    public interface ChangeListener {
        void onCheckBoxPreferenceChanged(CheckBoxPreference view, boolean isChecked);
    }

    public interface SpecialListener {
        /**
         * Returning true stops the pending toggle.
         */
        boolean onPreCheck(boolean tobeChecked);
    }

    public void hideDivider() {
        // This looks the divider up by id, so it finds the same view as dividerView.
        findViewById(R.id.s3).setVisibility(View.GONE);
    }

    public void applyTheme(boolean mModeNormal, int themeId, String path, DrawableLoader drawableLoader) {
        applyThemeInternal(mModeNormal, themeId, path, drawableLoader);
    }
}
