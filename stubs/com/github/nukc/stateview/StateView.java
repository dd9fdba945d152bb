// Stand-in for the feed's copy of nukc's StateView (com.github.nukc.stateview, not served): a layer over a page
// showing loading, empty or retry (with a message) instead of the content, in the feed theme colours.
package com.github.nukc.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.events.ThemeColors;

public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private final ProgressBar mLoadingView;
    private final TextView mMessageView;
    private OnRetryClickListener mRetryClickListener;
    private String mErrorMsg;
    private final Runnable mShowRetry = new Runnable() {
        @Override
        public void run() {
            showRetry(mErrorMsg);
        }
    };

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessageView = new TextView(context);
        mMessageView.setGravity(Gravity.CENTER);
        addView(mMessageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryClickListener != null) {
                    showLoading();
                    mRetryClickListener.onRetryClick();
                }
            }
        });
        setClickable(true);
        setVisibility(GONE);
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mRetryClickListener = listener;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void showContent() {
        removeCallbacks(mShowRetry);
        setVisibility(GONE);
    }

    public void showLoading() {
        removeCallbacks(mShowRetry);
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mMessageView.setVisibility(GONE);
    }

    public void showEmpty() {
        removeCallbacks(mShowRetry);
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mMessageView.setVisibility(VISIBLE);
        mMessageView.setText("");
    }

    /** 显示出错信息，点击重试 */
    public void showRetry(String errorMsg) {
        removeCallbacks(mShowRetry);
        mErrorMsg = errorMsg;
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mMessageView.setVisibility(VISIBLE);
        mMessageView.setText(errorMsg);
    }

    /** 按信息流当前主题刷新颜色 */
    public void changeTheme() {
        setBackgroundColor(ThemeColors.pageBackground);
        mMessageView.setTextColor(ThemeColors.hintColor);
    }

    public void showRetry(long delay, String errorMsg) {
        mErrorMsg = errorMsg;
        removeCallbacks(mShowRetry);
        postDelayed(mShowRetry, delay);
    }
}
