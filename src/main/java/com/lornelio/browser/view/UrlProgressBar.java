/*
 * Draws a page-load bar whose fill advances with elapsed time rather than with the reported
 * percentage. The first value from 1 to 99 given to setProgress starts a redraw loop: each onDraw
 * grows displayProgress by speed per second, caps it at 0.95, paints a strip along the top or
 * bottom edge and sends MSG_DRAW, which invalidates again. A value of 100 or more sends
 * MSG_FINISH, which fills the bar and schedules MSG_RESET 100 ms later to clear all state and end
 * the loop. MessageHandler holds the view weakly and routes each message to a static helper.
 */
package com.lornelio.browser.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lornelio.browser.R;

import app.async.AppConfig;
import app.browser.core.async.BitmapUtils;
import browser.settings.BrowserSettings;
import app.base.lib.core.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 网页加载进度条
 */
public class UrlProgressBar extends View {

    public static final String TAG = "UrlProgressBar";
    /**
     * Growth as a fraction of the width per second: 0.08 is 8% a second, so from 0 the fill
     * reaches the 0.95 cap after about 11.9 s.
     */
    public static final float MIN_SPEED = 0.08f;
    public static final float HALF_PROGRESS = 0.5f;
    public static final float NEAR_FINISH_PROGRESS = 0.9f;
    /**
     * Cap for the timed fill; only completeProgress takes it to 1.0.
     */
    public static final float ALMOST_DONE_PROGRESS = 0.95f;
    public static final int MAX_PROGRESS = 100;
    public static final int SHIMMER_CYCLE_MS = 3000;

    public Paint paint;
    public int barColor;
    public int barHeight;
    public Bitmap shimmerBitmap;
    public MessageHandler handler = null;
    public boolean atTop = false;
    /**
     * Kept from an earlier pass when the width spec is not EXACTLY; starts at 0.
     */
    public int measuredWidth;
    public int measuredHeight;

    // 进度状态
    public int progress;
    /**
     * Fill fraction from 0 to 1 that onDraw paints; setProgress never writes it.
     */
    public float displayProgress = 0.0f;
    /**
     * 0 means no baseline: the next onDraw adds no increment and only records the time.
     */
    public long lastDrawTime;
    public float speed = MIN_SPEED;
    public boolean started = false;
    public long shimmerStartTime = -1;
    /**
     * onDraw clears it after one frame, so pause holds the fill for just the next draw.
     */
    public boolean paused = false;
    /**
     * Set while a shimmer frame is drawn; while true the next onDraw does not advance the fill.
     */
    public boolean waiting = false;
    public boolean showShimmer = false;

    /**
     * These three helpers are what MSG_RESET, MSG_FINISH and MSG_DRAW run.
     */
    public static void resetFromHandler(UrlProgressBar bar) {
        bar.resetState();
    }

    public static void finishFromHandler(UrlProgressBar bar) {
        bar.completeProgress();
    }

    public static void drawFromHandler(UrlProgressBar bar) {
        bar.invalidate();
    }

    public UrlProgressBar(Context context) {
        super(context, null);
        this.initialize();
    }

    public UrlProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize();
    }

    private void initialize() {
        this.handler = new MessageHandler(this);

        // 2 dp in pixels; at density 3.0 the strip is 6 px tall and the shimmer image below is
        // scaled to 60 by 6 px.
        barHeight = (int) (2f * AppConfig.getDensity());

        BrowserSettings settings = BrowserSettings.getInstance();
        applyTheme(settings.isNightMode());

        Resources resources = this.getResources();
        int shimmerWidth = barHeight * 10;
        shimmerBitmap = BitmapUtils.loadBitmap(resources, R.drawable.qe, shimmerWidth, barHeight);
        paint = new Paint();
    }

    /**
     * Unlike reset, this also restores speed and lastDrawTime and drops a pending MSG_RESET; with
     * started false the draw loop ends.
     */
    private void resetState() {
        progress = 0;
        displayProgress = 0.0f;
        lastDrawTime = 0L;
        speed = MIN_SPEED;
        started = false;
        waiting = false;
        Logger.d("progress", "onHidden isStarted = false");
        shimmerStartTime = -1;
        showShimmer = false;
        handler.removeMessages(MessageHandler.MSG_RESET);
    }

    /**
     * Queued MSG_FINISH duplicates are dropped; the full bar stays for 100 ms until MSG_RESET
     * clears it.
     */
    private void completeProgress() {
        displayProgress = 1.0f;
        invalidate();
        handler.removeMessages(MessageHandler.MSG_FINISH);
        handler.sendEmptyMessageDelayed(MessageHandler.MSG_RESET, 100);
    }

    private void redraw() {
        invalidate();
    }

    /**
     * Leaves progress, waiting and lastDrawTime as they are; with started false the next onDraw
     * paints nothing.
     */
    public void stopProgress() {
        displayProgress = 0.0f;
        speed = MIN_SPEED;
        started = false;
        shimmerStartTime = -1;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Keeps speed and lastDrawTime; setProgress sets lastDrawTime again when it restarts the bar.
     */
    public void reset() {
        displayProgress = 0.0f;
        started = false;
        waiting = false;
        progress = 0;
        shimmerStartTime = -1;
        showShimmer = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Logger.d(TAG, "isStart = " + started + "; isPaused=" + paused + "; isWaiting=" + waiting);

        // Returning here also skips sending MSG_DRAW, which ends the redraw loop.
        if (!started) {
            return;
        }

        long now = System.currentTimeMillis();
        long elapsed = now - lastDrawTime;

        if (!waiting && !paused) {
            // At 16 ms since the last frame and speed 0.08, the step is 16 × 0.08 / 1000 =
            // 0.00128.
            float increment = (elapsed * speed) / 1000.0f;

            // A step that would reach 1.0, or a fill already at 0.95, pins the fill at 0.95 unless
            // it is exactly 1.0. A fill of 0.94 plus 0.02 takes the else branch to 0.96 and is
            // clamped to 0.95 below.
            if (increment >= 1.0f || displayProgress >= ALMOST_DONE_PROGRESS
                    || increment + displayProgress >= 1.0f) {
                if (displayProgress != 1.0f) {
                    displayProgress = ALMOST_DONE_PROGRESS;
                }
            } else {
                displayProgress = displayProgress + (lastDrawTime == 0L ? 0.0f : increment);
            }
        }

        paused = false;

        if (displayProgress >= ALMOST_DONE_PROGRESS && displayProgress < 1.0f) {
            displayProgress = ALMOST_DONE_PROGRESS;
        } else if (displayProgress >= 1.0f) {
            displayProgress = 1.0f;
        }

        lastDrawTime = System.currentTimeMillis();

        float barWidth = displayProgress * this.getWidth();
        // Both gradient colors are barColor, so the strip is a solid fill.
        paint.setShader(new LinearGradient(
                this.getLeft(),
                this.getBottom(),
                barWidth,
                this.getBottom(),
                new int[] { barColor, barColor },
                null,
                Shader.TileMode.CLAMP));

        int barTop = atTop ? 0 : this.getHeight() - barHeight;
        int barBottom = atTop ? barHeight : this.getHeight();
        int barRight = (int) barWidth;

        canvas.drawRect(0, barTop, barRight, barBottom, paint);

        Logger.d(TAG, "getTop=" + this.getTop() + " getBottom() = " + this.getBottom());

        if (showShimmer) {
            waiting = true;

            if (shimmerStartTime == -1) {
                long currentTime = System.currentTimeMillis();
                // Storing now modulo 3000 makes (now - start) a multiple of 3000 at this frame, so
                // the first shimmer frame has timeInCycle 0.
                shimmerStartTime = currentTime % SHIMMER_CYCLE_MS;
            }

            float timeInCycle = (System.currentTimeMillis() - shimmerStartTime) % SHIMMER_CYCLE_MS;
            int left = this.getLeft();
            int right = this.getRight();
            // The sweep runs from 0 to width minus 135 each cycle; at width 1080 and 1500 ms, x is
            // 1500 × 945 / 3000 = 472.5.
            float shimmerX = timeInCycle * (right - left - 135) / (float) SHIMMER_CYCLE_MS;

            paint.setShader(null);

            if (shimmerBitmap != null) {
                int shimmerY = atTop ? 0 : this.getHeight() - barHeight;
                canvas.drawBitmap(shimmerBitmap, shimmerX, shimmerY, paint);
            }
        } else {
            waiting = false;
        }

        showShimmer = false;

        // Each drawn frame queues MSG_DRAW, keeping the loop going while started.
        handler.sendEmptyMessage(MessageHandler.MSG_DRAW);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes only from an EXACTLY spec, so under wrap_content the first measure gives
        // width 0; height always follows the spec size.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        }

        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 0 does nothing; the first value from 1 to 99 starts the animation with a fresh time
     * baseline, later ones only update progress, and 100 or more sends MSG_FINISH.
     */
    public void setProgress(int value) {
        this.progress = value;

        boolean isVisible = (value != 0);

        Logger.d(TAG, "progress: " + value + " isStarted: " + started);

        if (isVisible) {
            if (value >= MAX_PROGRESS) {
                started = true;
                handler.sendEmptyMessage(MessageHandler.MSG_FINISH);
            } else if (value > 0 && !started) {
                started = true;
                lastDrawTime = System.currentTimeMillis();
                handler.sendEmptyMessage(MessageHandler.MSG_DRAW);
            }
        }
    }

    public void setProgressImmediate(int value) {
        // Ignores 0 and exactly 100; otherwise jumps the fill, 40 becoming 0.4. Values above 100
        // pass and onDraw clamps the fill to 1.0.
        boolean isVisible = (value != MAX_PROGRESS) && (value != 0);

        Logger.d(TAG, "setProgressImmediate visible=" + isVisible + "; progress = " + value);

        if (isVisible) {
            started = true;
            this.progress = value;
            displayProgress = ((float) value) / MAX_PROGRESS;
            lastDrawTime = System.currentTimeMillis();
            handler.sendEmptyMessage(MessageHandler.MSG_DRAW);
        }
    }

    /** redraws the bar (after a display setting changed) */
    public void refresh() {
        invalidate();
    }

    public void setSpeed(float speedValue) {
        this.speed = speedValue;
    }

    /**
     * Only stores the color; it shows on the next draw.
     */
    public void applyTheme(boolean isDarkTheme) {
        if (isDarkTheme) {
            barColor = getResources().getColor(R.color.ej);
        } else {
            barColor = Color.parseColor("#3697FF");
        }
    }

    public void setAnchorBottom() {
        atTop = false;
    }

    /**
     * True at 0 as well, so a bar that never started or was reset counts as finished.
     */
    public boolean isFinished() {
        return progress == MAX_PROGRESS || progress == 0;
    }

    public void setAnchorTop() {
        atTop = true;
    }

    // ==================== 内部类 ====================

    private static class MessageHandler extends Handler {
        public static final int MSG_RESET = 1;
        public static final int MSG_FINISH = 2;
        public static final int MSG_DRAW = 3;

        /**
         * A weak reference lets the view be collected while messages are pending; handleMessage
         * ignores messages once it is gone.
         */
        public WeakReference<UrlProgressBar> target;

        /**
         * The implicit Handler superclass constructor binds to the looper of the constructing
         * thread.
         */
        public MessageHandler(UrlProgressBar bar) {
            this.target = new WeakReference<>(bar);
        }

        @Override
        public void handleMessage(Message message) {
            UrlProgressBar bar = target.get();
            if (bar == null) {
                return;
            }

            switch (message.what) {
                case MSG_RESET:
                    UrlProgressBar.resetFromHandler(bar);
                    break;

                case MSG_FINISH:
                    UrlProgressBar.finishFromHandler(bar);
                    break;

                case MSG_DRAW:
                    UrlProgressBar.drawFromHandler(bar);
                    break;

            }
        }
    }

    public interface ProgressListener {
        void onProgressChanged();
    }
}
