// Stand-in for the feed's copy of BGARefreshLayout (cn.bingoogolapple.refreshlayout via chaychan's UIKit,
// not served): pull-down refresh over a RecyclerView; the end of a refresh shows a tip in the TipView.
package com.hs.uikit.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.hs.uikit.TipView;

public class BGARefreshLayout extends LinearLayout {

    public static final String TRIGGER_PULL = "pull";

    public enum RefreshStatus {
        IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING
    }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout, String trigger);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate mDelegate;
    private NormalRefreshViewHolder mRefreshViewHolder;
    private View mHeaderView;
    private int mHeaderHeight;
    private RecyclerView mRecyclerView;
    private TipView mTipView;
    private RefreshStatus mCurrentRefreshStatus = RefreshStatus.IDLE;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(NormalRefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setHeaderOffset(-mHeaderHeight);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setTipView(TipView tipView) {
        mTipView = tipView;
    }

    public RefreshStatus getCurrentRefreshStatus() {
        return mCurrentRefreshStatus;
    }

    private void setHeaderOffset(int offset) {
        if (mHeaderView != null) {
            LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
            if (lp != null) {
                lp.topMargin = offset;
                mHeaderView.setLayoutParams(lp);
            }
        }
    }

    /** 代码触发刷新（trigger 说明刷新来源） */
    public void beginRefreshing(String trigger) {
        if (mCurrentRefreshStatus == RefreshStatus.REFRESHING) {
            return;
        }
        mCurrentRefreshStatus = RefreshStatus.REFRESHING;
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.changeToRefreshing();
        }
        setHeaderOffset(0);
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this, trigger);
        }
    }

    /** 结束刷新，tip 不为空时在 TipView 中显示 */
    public void endRefreshing(String tip) {
        mCurrentRefreshStatus = RefreshStatus.IDLE;
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.changeToPullDown();
        }
        setHeaderOffset(-mHeaderHeight);
        if (mTipView != null) {
            mTipView.show(tip);
        }
    }

    private boolean canPullDown() {
        return mCurrentRefreshStatus != RefreshStatus.REFRESHING && mHeaderView != null
                && (mRecyclerView == null || !mRecyclerView.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop && canPullDown()) {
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
                    float scale = mRefreshViewHolder == null ? 1.8f : mRefreshViewHolder.getDistanceScale();
                    int distance = (int) ((ev.getY() - mDownY) / Math.max(scale, 0.1f));
                    setHeaderOffset(Math.min(distance, mHeaderHeight * 2) - mHeaderHeight);
                    if (distance >= mHeaderHeight) {
                        mCurrentRefreshStatus = RefreshStatus.RELEASE_REFRESH;
                        mRefreshViewHolder.changeToReleaseRefresh();
                    } else {
                        mCurrentRefreshStatus = RefreshStatus.PULL_DOWN;
                        mRefreshViewHolder.changeToPullDown();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mCurrentRefreshStatus == RefreshStatus.RELEASE_REFRESH) {
                        mCurrentRefreshStatus = RefreshStatus.IDLE;
                        beginRefreshing(TRIGGER_PULL);
                    } else {
                        mCurrentRefreshStatus = RefreshStatus.IDLE;
                        setHeaderOffset(-mHeaderHeight);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
