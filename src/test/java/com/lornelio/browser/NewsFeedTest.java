package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.hs.feed.ui.FeedListView;
import com.hs.feed.ui.FeedPageView;
import com.hs.feed.utils.MemUtils;

import app.events.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ServerStandIn;

/** The home page's news feed from the app's start: channels and news from the feed servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    private Screen main;
    private BCBrowserActivity activity;
    private FeedListView feed;

    @Before
    public void startApp() throws Exception {
        AppGlobals.appContext = null;
        MemUtils.mRefreshAnimationSwtich = true;
        main = Screen.browser();
        activity = (BCBrowserActivity) main.activity;
        feed = activity.navigationView.feedListView;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Screen.idle();
        }
    }

    @Test
    public void probe() throws Exception {
        waitFor(() -> main.texts().contains("Sports"));
        waitFor(() -> main.texts().contains("City opens a new riverside park"));
        System.out.println("TEXTS " + main.texts());
        System.out.println("REQ " + ServerStandIn.requests());
    }
}
