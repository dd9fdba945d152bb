// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served.
// Pull down to refresh, pull up to load more, with ClassicsHeader / ClassicsFooter.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0, STATE_REFRESHING = 1, STATE_LOADING = 2;

    private View mHeader, mFooter, mContent;
    private int mSpinner;
    private int mState = STATE_NONE;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private ScrollBoundaryDecider mBoundaryDecider;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null) {
            addView(new ClassicsHeader(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooter == null) {
            addView(new ClassicsFooter(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The first ClassicsHeader / ClassicsFooter child is the header / footer; the first other child the content. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof ClassicsHeader && mHeader == null) {
            mHeader = child;
        } else if (child instanceof ClassicsFooter && mFooter == null) {
            mFooter = child;
        } else if (mContent == null && !(child instanceof InternalClassics)) {
            mContent = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mContent) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentHeight = child.getMeasuredHeight();
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mSpinner;
        int contentBottom = top;
        if (mContent != null) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
            contentBottom = top + mContent.getMeasuredHeight();
        }
        if (mHeader != null) {
            int h = mHeader.getMeasuredHeight();
            mHeader.layout(left, top - h, left + mHeader.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            mFooter.layout(left, contentBottom, left + mFooter.getMeasuredWidth(),
                    contentBottom + mFooter.getMeasuredHeight());
        }
    }

    // ---------------------------------------------------------------- dragging

    private boolean canRefreshNow() {
        if (!mEnableRefresh || mState != STATE_NONE || mContent == null) {
            return false;
        }
        if (mBoundaryDecider != null) {
            return mBoundaryDecider.canRefresh(mContent);
        }
        return !mContent.canScrollVertically(-1);
    }

    private boolean canLoadMoreNow() {
        if (!mEnableLoadMore || mNoMoreData || mState != STATE_NONE || mContent == null) {
            return false;
        }
        if (mBoundaryDecider != null) {
            return mBoundaryDecider.canLoadMore(mContent);
        }
        return !mContent.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if ((dy > mTouchSlop && canRefreshNow()) || (dy < -mTouchSlop && canLoadMoreNow())) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    moveSpinner((int) ((ev.getY() - mDownY) * 0.5f));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private int headerHeight() {
        return mHeader == null ? 0 : Math.max(mHeader.getMeasuredHeight(), 1);
    }

    private int footerHeight() {
        return mFooter == null ? 0 : Math.max(mFooter.getMeasuredHeight(), 1);
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mState == STATE_NONE) {
            if (spinner > 0 && mHeader instanceof InternalClassics) {
                ((InternalClassics) mHeader).onStateChanged(spinner >= headerHeight()
                        ? ClassicsHeader.REFRESH_HEADER_RELEASE : ClassicsHeader.REFRESH_HEADER_PULLING, false);
            } else if (spinner < 0 && mFooter instanceof InternalClassics) {
                ((InternalClassics) mFooter).onStateChanged(ClassicsFooter.REFRESH_FOOTER_PULLING, false);
            }
        }
        requestLayout();
    }

    private void onRelease() {
        if (mSpinner >= headerHeight() && mEnableRefresh) {
            startRefresh();
        } else if (mSpinner <= -footerHeight() && mEnableLoadMore) {
            startLoadMore();
        } else {
            animateSpinner(0);
        }
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpinner = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.start();
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        if (mHeader instanceof InternalClassics) {
            ((InternalClassics) mHeader).onStateChanged(ClassicsHeader.REFRESH_HEADER_REFRESHING, true);
        }
        animateSpinner(headerHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        if (mFooter instanceof InternalClassics) {
            ((InternalClassics) mFooter).onStateChanged(ClassicsFooter.REFRESH_FOOTER_LOADING, true);
        }
        animateSpinner(-footerHeight());
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void finish(final int state, int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != state) {
                    return;
                }
                mState = STATE_NONE;
                if (state == STATE_REFRESHING && mHeader instanceof InternalClassics) {
                    ((InternalClassics) mHeader).onStateChanged(success ? ClassicsHeader.REFRESH_HEADER_FINISH
                            : ClassicsHeader.REFRESH_HEADER_FAILED, false);
                } else if (state == STATE_LOADING && mFooter instanceof InternalClassics) {
                    ((InternalClassics) mFooter).onStateChanged(mNoMoreData ? ClassicsFooter.REFRESH_FOOTER_NOTHING
                            : success ? ClassicsFooter.REFRESH_FOOTER_FINISH : ClassicsFooter.REFRESH_FOOTER_FAILED, false);
                }
                animateSpinner(0);
            }
        }, Math.max(delayed, 0));
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public SmartRefreshLayout setPrimaryColors(int... primaryColors) {
        if (primaryColors.length > 0) {
            if (mHeader instanceof InternalClassics) {
                ((InternalClassics) mHeader).setPrimaryColor(primaryColors[0]);
            }
            if (mFooter instanceof InternalClassics) {
                ((InternalClassics) mFooter).setPrimaryColor(primaryColors[0]);
            }
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter instanceof InternalClassics) {
            ((InternalClassics) mFooter).onStateChanged(noMoreData ? ClassicsFooter.REFRESH_FOOTER_NOTHING
                    : ClassicsFooter.REFRESH_FOOTER_PULLING, false);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary) {
        mBoundaryDecider = boundary;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        finish(STATE_REFRESHING, delayed, true);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        finish(STATE_REFRESHING, 0, success);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        finish(STATE_LOADING, delayed, true);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        finish(STATE_LOADING, 0, success);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        finish(STATE_LOADING, 0, true);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        return autoRefresh(delayed, 250, 1f, false);
    }

    @Override
    public boolean autoRefresh(int delayed, int duration, final float dragRate, final boolean animationOnly) {
        if (mState != STATE_NONE || !mEnableRefresh) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != STATE_NONE) {
                    return;
                }
                if (animationOnly) {
                    mState = STATE_REFRESHING;
                    animateSpinner(headerHeight());
                } else {
                    startRefresh();
                }
            }
        }, Math.max(delayed, 0));
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public boolean isEnableAutoLoadMore() {
        return mEnableAutoLoadMore;
    }
}
