/*
 * Shows a settings row that opens a confirmation CustomDialog when its content area is tapped.
 * ResetConfirmListener and ResetCancelListener receive this view and handle the dialog's positive
 * and negative buttons. The static accessors give those helpers the dialog, the ResetListener, the
 * context and the ResetHandler that is created once in initView. applyTheme reskins the row and
 * shows the divider only outside normal mode.
 */
package com.lornelio.browser.settings;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.async.DrawableLoader;
import app.browser.popup.CustomDialog;
import app.browser.core.settings.ResetCancelListener;
import app.browser.core.settings.ResetConfirmListener;
import app.browser.core.settings.ResetHandler;
import app.browser.core.theme.ThemeManager;
import app.text.TextBuilder;

public class ResetDefaultPreference extends LinearLayout implements View.OnClickListener {
    public static final int REQUEST_CODE = 100;
    public TextView titleView;
    public View contentView;
    public CustomDialog dialog;
    public ResetListener resetListener = null;
    public Context context;
    public Handler handler;
    public View dividerView;

    public ResetDefaultPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ResetDefaultPreference(Context context) {
        super(context, null);
        initView(context);
    }

    // Static accessors for the helper classes of this preference.
    public static CustomDialog dialogOf(ResetDefaultPreference preference) {
        return preference.dialog;
    }

    public static ResetListener resetListenerOf(ResetDefaultPreference preference) {
        return preference.resetListener;
    }

    public static Context contextOf(ResetDefaultPreference preference) {
        return preference.context;
    }

    public static Handler handlerOf(ResetDefaultPreference preference) {
        return preference.handler;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.j7, this);
        this.context = context;
        titleView = (TextView) findViewById(R.id.a5x);
        titleView.setText(R.string.zk);
        dividerView = findViewById(R.id.s3);
        contentView = findViewById(R.id.a2e);

        contentView.setOnClickListener(this);

        // Each view gets its own handler, built around this preference and reachable through
        // handlerOf.
        handler = new ResetHandler(this);
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new dialog and replaces the previous reference.
        dialog = new CustomDialog(getContext());
        dialog.setTitle(R.string.zm);
        dialog.setMessage(R.string.zl);
        dialog.setPositiveButton(R.string.a2g, new ResetConfirmListener(this));
        dialog.setNegativeButtonRes(R.string.h6, new ResetCancelListener(this));
        // Buttons are rearranged only after both buttons have been set.
        dialog.rearrangeButtons();
        dialog.show();
    }

    public void setResetDefalutSettingListener(ResetListener listener) {
        this.resetListener = listener;
    }

    public void setTitle(int title) {
        this.titleView.setText(context.getResources().getString(title));
    }

    public interface ResetListener {
        void onReset(boolean result, int confirm);
    }

    public void applyTheme(boolean mModeNormal, int themeId, String path,
            DrawableLoader drawableLoader) {
        // A null loader returns before the divider or title is touched.
        if (drawableLoader == null) {
            return;
        }

        if (contentView != null) {
            drawableLoader.loadImage(contentView, ThemeManager.instance.selectResource(
                R.drawable.jn, R.drawable.gb));
        }
        // Normal mode hides the divider, and any other mode shows it; the color below is still set
        // in both cases.
        if (mModeNormal) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        int pointcolor = getResources().getColor(
                ThemeManager.instance.getDividerColor());
        if (dividerView != null) {
            dividerView.setBackgroundColor(pointcolor);
        }

        if (titleView != null) {
            TextBuilder.applyTextColor(ThemeManager.instance, R.color.rb, R.color.m2,
                    context.getResources(), titleView);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
