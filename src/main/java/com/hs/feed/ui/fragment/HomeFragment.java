package com.hs.feed.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.feed.ui.FeedListView;

/**
 * 独立信息流页面的首页：频道标签 + 新闻列表
 */
public class HomeFragment extends Fragment {

    public FeedListView mFeedListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mFeedListView == null) {
            mFeedListView = new FeedListView(getContext());
            mFeedListView.init(getContext());
        } else if (mFeedListView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFeedListView.getParent()).removeView(mFeedListView);
        }
        return mFeedListView;
    }

    /** 被其他页面（详情、频道管理）盖住 */
    public void pause() {
        if (mFeedListView != null) {
            mFeedListView.pause();
        }
    }

    /** 重新显示 */
    public void resume() {
        if (mFeedListView != null) {
            mFeedListView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFeedListView != null) {
            mFeedListView.destroy();
            mFeedListView = null;
        }
    }
}
