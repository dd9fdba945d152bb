package com.bc.activities.details.progressButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Download button of the app detail screens: a rounded button whose background fills with the download progress.
 * States (as set by ProgressButtonHelper): 0 not downloaded, 1 downloading, 2 installed, 4 downloaded,
 * 5 paused, 6 retry.
 */
public class ProgressButton extends TextView {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_INSTALLED = 2;
    public static final int STATE_DOWNLOADED = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_RETRY = 6;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int normalColor = Color.parseColor("#2F80ED");
    private int progressColor = Color.parseColor("#1565C0");
    private int downloadingBackgroundColor = Color.parseColor("#E3EEFD");
    private float radius;
    private int state = STATE_NORMAL;
    private float progress;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 4 * getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setWillNotDraw(false);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    /** Sets the progress and shows the text, or the percentage when the text is null. */
    public void setProgressText(String text, float progress) {
        setProgress(progress);
        setText(text != null ? text : ((int) this.progress) + "%");
    }

    public void setProgressText(String text, int progress) {
        setProgressText(text, (float) progress);
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public void setColors(int normalColor, int progressColor, int downloadingBackgroundColor) {
        this.normalColor = normalColor;
        this.progressColor = progressColor;
        this.downloadingBackgroundColor = downloadingBackgroundColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        boolean inProgress = state == STATE_DOWNLOADING || state == STATE_PAUSED;
        backgroundPaint.setColor(inProgress ? downloadingBackgroundColor : normalColor);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (inProgress && progress > 0) {
            progressPaint.setColor(progressColor);
            canvas.save();
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
