/*
 * Shows a settings row for one choice from the parallel values and entries arrays. Clicks are
 * forwarded to the listener given to setOnClickListener. setSelectItem maps a stored value to its
 * display entry. setSummary remembers the full text and posts a SummaryUpdater, which shortens the
 * text to the laid-out width through ellipsizeSummary, measuring with the view's paint and cutting
 * in the middle. On a configuration change the remembered summary is applied again so it is
 * shortened for the new width. applyTheme recolors the background, divider and texts and loads the
 * image into view zq.
 */
package com.lornelio.browser.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.async.DrawableLoader;
import app.browser.core.settings.PreferenceItem;
import app.browser.core.settings.SummaryUpdater;
import app.browser.core.theme.ThemeManager;
import app.base.lib.core.util.Logger;
import app.text.TextBuilder;

public class ListPreference extends LinearLayout implements View.OnClickListener, PreferenceItem {
    public Context context;
    public TextView titleView;
    public TextView summaryView;
    public String[] values;
    public String[] entries;
    public View dividerView;
    public String summaryText;

    public LayoutInflater inflater;
    public ImageView iconView;
    public String key;
    public OnClickListener clickListener;
    public ItemSelectListener itemSelectListener = null;
    public SummaryListener summaryListener = null;
    public View contentView;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListPreference(Context context) {
        super(context, null);
        initView(context);
    }

    /**
     * The context is cast to Activity, so building this view with any other context throws
     * ClassCastException.
     */
    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.j6, this);
        contentView = findViewById(R.id.a2e);
        titleView =  (TextView) findViewById(R.id.a5x);
        iconView = (ImageView) findViewById(R.id.vz);
        summaryView = (TextView) findViewById(R.id.a45);
        dividerView = findViewById(R.id.s3);
        // Taps on the content area run onClick.
        findViewById(R.id.a2e).setOnClickListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
    }

    @Override
    public void onClick(View v) {
        // The listener receives this preference rather than the tapped child v.
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (summaryView != null && !TextUtils.isEmpty(summaryText)) {
                this.setSummary(summaryText);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setEntries(String[] entries) {
        if (entries != null) {
            this.entries = entries;
        }
    }

    public void setIconVisible(boolean visible) {
        this.iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Registers l on this view as usual and also keeps it, so taps on the content area reach it
     * through onClick.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }

    /**
     * values and entries are parallel arrays: the first value equal to code, ignoring case, at
     * index i shows entries[i]. For example, values {"a","b"}, entries {"A","B"} and code "B" show
     * "B". No match leaves the summary unchanged, and entries must be at least as long as values.
     */
    public void setSelectItem(String code) {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (code.equalsIgnoreCase(values[i])) {
                    this.setSummary(entries[i]);
                    break;
                }
            }
        }
    }

    public void setSummary(String summary) {
        // Text containing "..." is shown but not remembered, so onConfigurationChanged re-shortens
        // only the last text that lacked it.
        if (!TextUtils.isEmpty(summary) && !summary.contains("...")) {
            summaryText = summary;
        }
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.VISIBLE);
            postSummary(summaryView, summary);
        }
        else {
            // Empty text hides the summary but keeps its space, since INVISIBLE still takes part
            // in layout.
            summaryView.setVisibility(View.INVISIBLE);
        }
    }

    public void setSummaryDrawable(int draw) {
        this.setSummaryDrawable(getResources().getDrawable(draw));
    }

    public void setSummaryDrawable(Drawable draw) {
        summaryView.setCompoundDrawablesWithIntrinsicBounds(draw, null, null,
                null);
    }

    public void setSummaryNormal(int summary) {
        this.setSummaryNormal(getResources().getString(summary));
    }

    /**
     * The cast needs summaryView to sit in a RelativeLayout. Text set here is not shortened or
     * remembered.
     */
    public void setSummaryNormal(String summary) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) summaryView
                .getLayoutParams();
        layoutParams.addRule(RelativeLayout.RIGHT_OF, -1);
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summary);
        }
        else {
            summaryView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
    }

    public void setTitle(int title) {
        this.titleView.setText(this.context.getResources().getString(title));
    }

    public void setValues(String[] values) {
        // A null array is ignored and the previous one stays.
        if (values != null) {
            this.values = values;
        }
    }

    public void setValues(int values) {
        // The int overloads take array resource ids and assign them without any check.
        this.values = this.context.getResources().getStringArray(values);
    }

    public void setEntries(int entries) {
        this.entries = this.context.getResources().getStringArray(entries);
    }

    public void setSummary(int summary) {
        this.setSummary(this.context.getResources().getString(summary));
    }

    public interface ItemSelectListener {
        void onItemSelected(ListPreference listPreference, String name, String value);
    }

    public interface SummaryListener {
        void onSummaryChanged(String content);
    }

    // Static access to the shortened summary text for SummaryUpdater.
    public static CharSequence ellipsizeSummary(ListPreference preference, TextView view, String summary) {
        return preference.ellipsizeText(view, summary);
    }

    // Sets the summary once the view is laid out, so its width is known.
    private void postSummary(final TextView view, String summary) {
        view.post(new SummaryUpdater(this, view, summary));
    }

    private CharSequence ellipsizeText(final TextView view, String summary) {
        TextPaint measurePaint = view.getPaint();
        int padding = view.getPaddingLeft() + view.getPaddingRight();
        // The usable width is the view width less its horizontal padding and a 15-pixel margin;
        // for example, 300 wide with 16 + 16 padding leaves 253.
        int width = view.getWidth() - padding -15;
        CharSequence s;
        try {
            s = TextUtils.ellipsize(summary, measurePaint, width,
                    TextUtils.TruncateAt.MIDDLE);
        } catch (NullPointerException e) {
            Logger.log("wlq", TextBuilder.newBuilder("exception = ").append(e.getMessage()).toString());
            // On a NullPointerException the summary falls back to an empty string.
            s = "";
        }
        Logger.log("ListPerference.java",
                TextBuilder.concat("getTextString = ", s, "s.length = ").append(s.length()).toString());
        return s;
    }

    public void setDividerVisible(boolean visible) {
        if (dividerView != null) {
            dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void applyTheme(boolean mModeNormal, int themeId, String path,
            DrawableLoader drawableLoader) {
        // drawableLoader is used without a null check here, so it must be non-null.
        if (contentView != null) {
            drawableLoader.loadImage(contentView, ThemeManager.instance.selectResource(
                R.drawable.g8, R.drawable.ga));
        }

        int pointcolor = getResources().getColor(
                ThemeManager.instance.getDividerColor());
        if (dividerView != null) {
            dividerView.setBackgroundColor(pointcolor);
        } //divider line

        if (titleView != null) { //item text
            TextBuilder.applyTextColor(ThemeManager.instance, R.color.rb, R.color.m2,
                    context.getResources(), titleView);
        }
        if (summaryView != null) {
            // The summary uses a different color pair from the title, with go first.
            TextBuilder.applyTextColor(ThemeManager.instance, R.color.go, R.color.m2,
                    context.getResources(), summaryView);
        }        
        drawableLoader.loadImage((ImageView)findViewById(R.id.zq), R.drawable.u3);
    }
}
