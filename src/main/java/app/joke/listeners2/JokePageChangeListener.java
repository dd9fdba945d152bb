/*
 * Reacts to page changes in a JokeView's ViewPager. Scrolls and selections are reported to
 * PageTracker. A newly selected page is loaded through JokeView.loadCurrentPage only while the
 * network is connected; scroll state changes are ignored.
 */
package app.joke.listeners2;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.joke.view.JokeView;

import app.tracking.PageTracker;

public class JokePageChangeListener implements ViewPager.OnPageChangeListener {

    public final JokeView view;

    public JokePageChangeListener(JokeView view) {this.view = view;}

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        PageTracker.trackPageScrolled();
    }

    @Override
    public void onPageSelected(int i) {
        PageTracker.trackPageSelected();
        // The check uses the application context; with no connection the page is simply not
        // loaded.
        Context applicationContext = view.getContext().getApplicationContext();
        boolean connected = NetUtils.isNetworkConnected(applicationContext);
        if(connected) {
            JokeView.loadCurrentPage(view);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
