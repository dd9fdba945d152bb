/*
 * Serves a fixed list of prebuilt page views to a ViewPager.
 */
package com.lornelio.browser.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {


    public List<View> pages;

    public GuidePagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = pages.get(position);
        container.removeView(page);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is the key object, so isViewFromObject compares by identity, and
        // destroyItem removes the same view by its position.
        View page = pages.get(position);
        container.addView(page);
        return page;
    }
}
