/*
 * Feeds the joke tab pages to a ViewPager from a fragment list owned by the caller. Page titles
 * come from a fixed array of three string resources, indexed by position. destroyItem has an empty
 * body, so the parent adapter's removal of pages that leave range never runs.
 */
package com.lornelio.browser.joke.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lornelio.browser.joke.fragment.JokeFragment;

import com.lornelio.browser.R;

import java.util.List;

public class JokeFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The index matches the page position, so the fragments list must hold no more than three
     * entries or getPageTitle reads past the array.
     */
    public int[] tabTitles = {R.string.joke_tab_recommend,
            R.string.joke_tab_video,
            R.string.joke_tab_picture};
    /**
     * Held by reference, so getCount always reports the caller's current list size.
     */
    public List<JokeFragment> fragments;
    public Context context;

    public JokeFragmentPagerAdapter(Context context, FragmentManager fm,
            List<JokeFragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(tabTitles[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }
}
