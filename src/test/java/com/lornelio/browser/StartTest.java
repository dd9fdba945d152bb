package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lornelio.browser.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the privacy guide on first launch, the browser after Agree, straight to the browser later. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsGuideThenAgreeOpensBrowserAndLaterLaunchGoesStraightThere() throws Exception {
        Screen splash = Screen.launcher();
        assertEquals(SplashActivity.class, splash.activity.getClass());
        assertTrue(String.join("|", splash.texts()), String.join("|", splash.texts()).contains("Privacy Policy"));

        splash.tap("Agree");
        Screen main = Screen.next();
        assertEquals(BCBrowserActivity.class, main.activity.getClass());
        assertTrue(splash.activity.isFinishing());

        Screen again = Screen.launcher();
        assertTrue(again.activity.isFinishing());
        assertEquals(BCBrowserActivity.class, Screen.next().activity.getClass());
    }
}
