package com.lornelio.browser.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The viewfinder over the camera preview: dims everything but the centre square, draws its corners and a
 * moving scan line while scanning.
 */
public class DefaultScanCursorView extends View implements ValueAnimator.AnimatorUpdateListener {

    private static final float DESIGN_WIDTH = 720f;
    private static final float FRAME_MARGIN = 106f;
    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private ValueAnimator animator;
    private float lineFraction;

    public DefaultScanCursorView(Context context) {
        this(context, null);
    }

    public DefaultScanCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        cornerPaint.setColor(Color.parseColor("#2f80ed"));
        cornerPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#2f80ed"));
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(2000L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(this);
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void release() {
        stop();
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        lineFraction = (Float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int side = Math.min(width, height);
        int margin = (int) (side / DESIGN_WIDTH * FRAME_MARGIN);
        int frameSide = side - 2 * margin;
        int left = (width - frameSide) / 2;
        int top = (height - frameSide) / 2;
        frame.set(left, top, left + frameSide, top + frameSide);
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        float corner = frameSide / 10f;
        canvas.drawLine(frame.left, frame.top, frame.left + corner, frame.top, cornerPaint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + corner, cornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right - corner, frame.top, cornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + corner, cornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + corner, frame.bottom, cornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - corner, cornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - corner, frame.bottom, cornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - corner, cornerPaint);
        if (animator != null && animator.isRunning()) {
            float y = frame.top + frameSide * lineFraction;
            canvas.drawLine(frame.left, y, frame.right, y, linePaint);
        }
    }
}
