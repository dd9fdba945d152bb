package com.hs.feed.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hs.feed.ui.AbsFeedPageView;
import com.hs.feed.utils.GiftHelper;
import com.hs.feed.utils.SLog;

import app.events.ThemeColors;

/**
 * 网页频道（cornucopia，Constant.SUPPORT_CORNUCOPIA 关闭）：频道内容是礼包 sdk 的网页（GiftHelper 的 cornucopia 页面），
 * 返回键先在网页内后退。
 */
public class FeedWebPageView extends AbsFeedPageView {

    public static final String TAG = "FeedWebPageView";
    public View mCornucopiaView;
    public String mChannelCode;

    public FeedWebPageView(Context context) {
        this(context, null);
    }

    public FeedWebPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData(String channelCode) {
        mChannelCode = channelCode;
        mCornucopiaView = GiftHelper.get().getCornucopiaView(getContext(), this);
        if (mCornucopiaView != null && mCornucopiaView.getParent() == null) {
            addView(mCornucopiaView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        changeTheme();
    }

    /** 网页能后退时后退并消费返回键 */
    public boolean canGoback(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && GiftHelper.get().canCornucopiaGoback(mCornucopiaView);
    }

    /** 信息流展示时告诉网页它被看到了 */
    @Override
    public void report(String method) {
        SLog.i(TAG, "report " + method + " channel: " + mChannelCode);
        GiftHelper.get().notifyCornucopiaSelected(mCornucopiaView, true);
    }

    @Override
    public void changeTheme() {
        setBackgroundColor(ThemeColors.pageBackground);
    }

    @Override
    public void destroy() {
        if (mCornucopiaView != null) {
            removeView(mCornucopiaView);
            mCornucopiaView = null;
        }
    }
}
