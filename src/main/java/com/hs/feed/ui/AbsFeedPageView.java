/*
 * Base view for one channel page in the feed pager. All three constructors chain into the
 * three-argument one, passing null attributes and a zero default style. FeedPagerAdapter creates
 * subclasses, calls initData once with the channel code, and later drives report, changeTheme and
 * destroy on every cached page.
 */
package com.hs.feed.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 定制化的FeedPage
 * 可共用的页面元素可以在这里加上
 * 目前Feed流和WebView都是继承这个类，把通用的元素直接加上
 */
public abstract class AbsFeedPageView extends FrameLayout {
    public AbsFeedPageView(Context context) {
        this(context, null);
    }

    public AbsFeedPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsFeedPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化数据
     */
    public abstract void initData(String channelCode);

    /**
     * 打点上报接口
     *
     * @param method 打点的性质
     */
    public abstract void report(String method);

    /**
     * 切换主题
     */
    public abstract void changeTheme();

    public abstract void destroy();
}
