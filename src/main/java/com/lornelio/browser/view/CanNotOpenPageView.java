package com.lornelio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.async.DownloadCallback;

/**
 * The page shown over a web page that failed to load, with a retry button.
 */
public class CanNotOpenPageView extends LinearLayout implements View.OnClickListener {

    /** same code as the toolbar's refresh button */
    public static final int ACTION_RETRY = 65536008;
    /** shows the network state page over this view */
    public static final int ACTION_NET_STATE = 65732620;

    public DownloadCallback actionListener;
    public TextView messageView;
    public Button retryButton;
    public Button netStateButton;

    public CanNotOpenPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        messageView = new TextView(context);
        messageView.setText(R.string.page_cannot_open);
        messageView.setTextSize(16);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(-2, -2));
        retryButton = new Button(context);
        retryButton.setText(R.string.page_retry);
        retryButton.setOnClickListener(this);
        LayoutParams params = new LayoutParams(-2, -2);
        params.topMargin = (int) (16 * getResources().getDisplayMetrics().density);
        addView(retryButton, params);
        netStateButton = new Button(context);
        netStateButton.setText(R.string.page_net_state);
        netStateButton.setOnClickListener(this);
        addView(netStateButton, new LayoutParams(-2, -2));
        setVisibility(GONE);
    }

    public void setActionListener(DownloadCallback listener) {
        this.actionListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * @param night       night mode
     * @param textColorId colour resource of the text
     * @param bgColorId   colour resource of the background
     */
    public void applyTheme(boolean night, int textColorId, int bgColorId) {
        try {
            setBackgroundColor(getResources().getColor(bgColorId));
            messageView.setTextColor(getResources().getColor(textColorId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == retryButton && actionListener != null) {
            hide();
            actionListener.onAction(ACTION_RETRY);
        } else if (v == netStateButton && actionListener != null) {
            actionListener.onAction(ACTION_NET_STATE);
        }
    }
}
