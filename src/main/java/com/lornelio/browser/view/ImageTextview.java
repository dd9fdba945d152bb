package com.lornelio.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.async.AppConfig;

/**
 * An image with a number drawn in its middle: the tab-count button of the bottom toolbar.
 */
public class ImageTextview extends ImageView {

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text = "";
    public boolean nightMode = false;

    public ImageTextview(Context context) {
        this(context, null);
    }

    public ImageTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * AppConfig.getDensity());
        textPaint.setFakeBoldText(true);
        int minSize = (int) (24 * AppConfig.getDensity());
        setMinimumWidth(minSize);
        setMinimumHeight(minSize);
        applyColor();
    }

    public void setText(int count) {
        text = count > 99 ? ":)" : String.valueOf(count);
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void onThemeChanged(boolean isNightMode, int themeType, String themeId) {
        nightMode = isNightMode;
        applyColor();
        invalidate();
    }

    public void applyColor() {
        textPaint.setColor(nightMode ? Color.parseColor("#ff6e6e6e") : Color.parseColor("#ff333333"));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textPaint.setAlpha(enabled ? 255 : 100);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.length() > 0) {
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, textPaint);
        }
    }
}
