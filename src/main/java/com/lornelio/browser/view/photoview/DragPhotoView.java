package com.lornelio.browser.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A full-screen picture: a tap closes it, and dragging it down far enough shrinks it away ("exit").
 */
public class DragPhotoView extends ImageView {

    public interface OnTapListener {
        void onTap(DragPhotoView view);
    }

    public interface OnExitListener {
        void onExit(DragPhotoView view, float translateX, float translateY, float width, float height);
    }

    public static final float EXIT_DISTANCE_RATIO = 0.2f;

    public OnTapListener tapListener;
    public OnExitListener exitListener;
    public float downX;
    public float downY;
    public boolean dragging = false;
    public final int touchSlop;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTapListener(OnTapListener listener) {
        this.tapListener = listener;
    }

    public void setOnExitListener(OnExitListener listener) {
        this.exitListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - downY;
                if (!dragging && dy > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float scale = Math.max(0.5f, 1f - dy / Math.max(1, getHeight()));
                    setTranslationX(event.getX() - downX);
                    setTranslationY(Math.max(0, dy));
                    setScaleX(scale);
                    setScaleY(scale);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dy = event.getY() - downY;
                if (dragging) {
                    dragging = false;
                    if (dy > getHeight() * EXIT_DISTANCE_RATIO && exitListener != null) {
                        exitListener.onExit(this, getTranslationX(), getTranslationY(), getWidth() * getScaleX(),
                                getHeight() * getScaleY());
                    } else {
                        animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(200).start();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && tapListener != null) {
                    tapListener.onTap(this);
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }
}
