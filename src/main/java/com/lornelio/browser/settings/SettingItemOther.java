/*
 * Shows a settings row with a title and a trailing icon drawn as a compound drawable on a
 * TextView, with the whole row as its own click target. applyTheme switches the divider color,
 * title color and background between normal and other mode.
 */
package com.lornelio.browser.settings;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.async.DrawableLoader;

public class SettingItemOther extends LinearLayout implements View.OnClickListener {
    public TextView titleView;
    public LayoutInflater inflater;
    public TextView iconView;
    public View dividerView;

    public SettingItemOther(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SettingItemOther(Context context) {
        super(context, null);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.j2, this);
        titleView = (TextView) findViewById(R.id.a5x);
        iconView = (TextView) findViewById(R.id.zq);
        dividerView = findViewById(R.id.s3);
        // The g0 background set here is the one applyTheme uses outside normal mode; normal mode
        // uses gb.
        this.setBackgroundResource(R.drawable.g0);
        this.setOrientation(VERTICAL);
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    public void setRightIcon(int icon) {
        // 0 hides the icon but keeps its space; a non-zero id sets the right drawable without
        // making a hidden icon visible again.
        if (icon == 0) {
            iconView.setVisibility(View.INVISIBLE);
        } else {
            iconView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        }
    }

    public void setTitle(int title) {
        this.titleView.setText(title);
    }

    public void applyTheme(boolean mModeNormal, int themeId, String path,
        DrawableLoader drawableLoader) {
        // A null loader returns before any color or background changes.
        if (drawableLoader == null) {
            return;
        }

        int pointcolor = getResources().getColor(
                mModeNormal ? R.color.m1 : R.color.pl);
        if (dividerView != null) {
            dividerView.setBackgroundColor(pointcolor);
        } //divider line

        // Outside normal mode the title uses plain black rather than a color resource.
        titleView.setTextColor(mModeNormal ? getResources()
                .getColor(R.color.m2) : Color.BLACK); //item text color

        drawableLoader.loadImage(this, mModeNormal ? R.drawable.gb
                    : R.drawable.g0); //background
    }
}
