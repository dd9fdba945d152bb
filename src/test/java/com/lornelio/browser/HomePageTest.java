package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.bc.datalayer.api.Urls;
import com.lornelio.browser.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ServerStandIn;

/** The home page from the app's start: top sites from the server, the search box, Home, the news area. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private Screen main;
    private BCBrowserActivity activity;
    private NavigationView home;

    @Before
    public void startApp() throws Exception {
        String base = ServerStandIn.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Urls.KEY_SERVER_BASE_URL, base).commit();
        Screen splash = Screen.launcher();
        splash.tap("Agree");
        main = Screen.next();
        activity = (BCBrowserActivity) main.activity;
        home = activity.navigationView;
        waitFor(() -> home.recyclerView.getAdapter().getItemCount() > 0);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Screen.idle();
        }
    }

    private String loadedUrl() {
        WebView webView = (WebView) activity.getCurrentTab().getActivePage().getView();
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** the Home button of the bottom toolbar */
    private void pressHome() {
        activity.findViewById(R.id.vd).performClick();
        Screen.idle();
    }

    @Test
    public void homeShowsServedSitesAndTwoTapsOpenTheirUrls() throws Exception {
        String shown = String.join("|", main.texts());
        assertTrue(shown, shown.contains("Wikipedia") && shown.contains("GitHub"));

        main.tap("Wikipedia");
        assertEquals("https://www.wikipedia.org/", loadedUrl());

        pressHome();
        main.tap("GitHub");
        assertEquals("https://github.com/", loadedUrl());
    }
}
