package com.service.player.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Overlay of the feed video player for the end states: "play failed, retry" and "finished, replay / share".
 */
public class VideoStateViewLayout extends FrameLayout {

    public interface StateViewClickListener {
        void onPauseClick();

        void onStartClick();

        void onReplayClick();

        void onRetryClick();

        void onIdle();

        void onErrorRetry();

        void onOrientationClick();

        void onDownloadClick();

        void onShareClick();
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_COMPLETE = 2;

    public StateViewClickListener listener;
    public int state = STATE_IDLE;
    public TextView actionView;
    public TextView shareView;

    public VideoStateViewLayout(Context context) {
        this(context, null);
    }

    public VideoStateViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        actionView = new TextView(context);
        actionView.setTextColor(Color.WHITE);
        actionView.setGravity(Gravity.CENTER);
        actionView.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_media_play, 0, 0);
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        shareView = new TextView(context);
        shareView.setTextColor(Color.WHITE);
        shareView.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_menu_share, 0, 0);
        addView(shareView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (state == STATE_ERROR) {
                    listener.onRetryClick();
                    listener.onErrorRetry();
                } else if (state == STATE_COMPLETE) {
                    listener.onReplayClick();
                } else {
                    listener.onIdle();
                }
            }
        });
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
        setVisibility(GONE);
    }

    public void setStateViewClickListener(StateViewClickListener listener) {
        this.listener = listener;
    }

    public void showError() {
        state = STATE_ERROR;
        actionView.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_popup_sync, 0, 0);
        shareView.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showComplete() {
        state = STATE_COMPLETE;
        actionView.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_media_play, 0, 0);
        shareView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hideState() {
        state = STATE_IDLE;
        setVisibility(GONE);
    }
}
