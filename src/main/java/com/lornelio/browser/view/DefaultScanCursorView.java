package com.lornelio.browser.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The scan window of the barcode screen: corner marks and a line that sweeps up and down while scanning.
 */
public class DefaultScanCursorView extends View {

    public final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    public float lineFraction = 0f;

    public DefaultScanCursorView(Context context) {
        this(context, null);
    }

    public DefaultScanCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerPaint.setColor(Color.parseColor("#ff0097ff"));
        cornerPaint.setStrokeWidth(4 * density);
        linePaint.setColor(Color.parseColor("#990097ff"));
        linePaint.setStrokeWidth(2 * density);
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void release() {
        stop();
    }

    @Override
    public void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float len = Math.min(w, h) / 10f;
        canvas.drawLine(0, 0, len, 0, cornerPaint);
        canvas.drawLine(0, 0, 0, len, cornerPaint);
        canvas.drawLine(w, 0, w - len, 0, cornerPaint);
        canvas.drawLine(w, 0, w, len, cornerPaint);
        canvas.drawLine(0, h, len, h, cornerPaint);
        canvas.drawLine(0, h, 0, h - len, cornerPaint);
        canvas.drawLine(w, h, w - len, h, cornerPaint);
        canvas.drawLine(w, h, w, h - len, cornerPaint);
        if (animator != null) {
            float y = lineFraction * h;
            canvas.drawLine(len / 2, y, w - len / 2, y, linePaint);
        }
    }
}
