// Stand-in for the feed's copy of BGARefreshLayout's BGANormalRefreshViewHolder (via chaychan's UIKit, not served):
// the pull-down header: a status text for pull / release / refreshing.
package com.hs.uikit.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.events.ThemeColors;

public class NormalRefreshViewHolder {

    protected final Context mContext;
    protected final boolean mIsLoadingMoreEnabled;
    private TextView mHeaderStatusTv;
    private String mPullDownRefreshText = "\u2193";
    private String mReleaseRefreshText = "\u2191";
    private String mRefreshingText = "\u2026";
    private float mDistanceScale = 1.8f;

    public NormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public void setPullDownRefreshText(String pullDownRefreshText) {
        mPullDownRefreshText = pullDownRefreshText;
    }

    public void setReleaseRefreshText(String releaseRefreshText) {
        mReleaseRefreshText = releaseRefreshText;
    }

    public void setRefreshingText(String refreshingText) {
        mRefreshingText = refreshingText;
    }

    /** 手指移动距离和头部移动距离的比例 */
    public void setDistanceScale(float distanceScale) {
        mDistanceScale = distanceScale;
    }

    public float getDistanceScale() {
        return mDistanceScale;
    }

    public boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    public View getRefreshHeaderView() {
        if (mHeaderStatusTv == null) {
            mHeaderStatusTv = new TextView(mContext);
            mHeaderStatusTv.setGravity(Gravity.CENTER);
            int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            mHeaderStatusTv.setPadding(0, pad, 0, pad);
            mHeaderStatusTv.setText(mPullDownRefreshText);
        }
        return mHeaderStatusTv;
    }

    public void changeToPullDown() {
        getRefreshHeaderView();
        mHeaderStatusTv.setText(mPullDownRefreshText);
    }

    public void changeToReleaseRefresh() {
        getRefreshHeaderView();
        mHeaderStatusTv.setText(mReleaseRefreshText);
    }

    public void changeToRefreshing() {
        getRefreshHeaderView();
        mHeaderStatusTv.setText(mRefreshingText);
    }

    public void changeTheme() {
        getRefreshHeaderView();
        mHeaderStatusTv.setTextColor(ThemeColors.hintColor);
        mHeaderStatusTv.setBackgroundColor(ThemeColors.pageBackground);
    }
}
