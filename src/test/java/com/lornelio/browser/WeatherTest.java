package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.lornelio.browser.activity.ChooseCityActivity;

import com.lornelio.browser.settings.CheckBoxPreference;

import app.async.LocationManager2;
import app.browser.ui.WeatherPanel;
import app.resources4.AppComponents;
import app.weather.WeatherCityStore;
import app.weather.WeatherManager2;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ServerStandIn;

/** The home page's weather card, its city picker, and the core process's notifications. */
// the permanent process keeps the weather of its last city across the host's starts: the card without a city is seen first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private BCBrowserActivity browser;
    private WeatherPanel card;

    @Before
    public void start() throws Exception {
        // a fresh process: no city kept in memory by an earlier test's app
        WeatherCityStore.cachedCity = null;
        WeatherManager2.INSTANCE = null;
        browser = (BCBrowserActivity) Screen.browser().activity;
        Screen.settle();
        card = browser.navigationView.infoPanel;
    }

    @After
    public void forgetTheLocation() throws Exception {
        // the next test's app starts without a location fix that this one was given, as a new process would
        java.lang.reflect.Field instance = LocationManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** waits out the location's timeout and lets the weather answers arrive */
    private void waitForWeather() throws Exception {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
            Screen.settle();
        }
    }

    /** taps the card's city, searches NAME in the city picker; returns the picker */
    private Screen searchCity(String name) throws Exception {
        card.cityView.performClick();
        Screen picker = Screen.next();
        assertEquals(ChooseCityActivity.class, picker.activity.getClass());
        ((EditText) picker.activity.findViewById(R.id.screens_title)).setText(name);
        picker.tap("Search");
        Screen.settle();
        return picker;
    }

    private void chooseCity(String name) throws Exception {
        Screen picker = searchCity(name);
        ListView list = (ListView) picker.activity.findViewById(R.id.screens_list);
        assertEquals(name, Screen.textsIn(list).get(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Screen.settle();
        assertTrue(picker.activity.isFinishing());
        waitForWeather();
    }

    @Test
    public void cardFailsWithoutCityOrLocationThenShowsTheChosenCitysWeatherAndAnothersAfterIt() throws Exception {
        waitForWeather();
        assertEquals(card.tempView.getText() + "|" + card.descriptionView.getText() + "|" + card.cityView.getText(), WeatherPanel.STATE_FAILED, card.state);
        assertEquals("Tap to get the weather", card.descriptionView.getText().toString());

        chooseCity("Shanghai");
        assertEquals("17°|Light rain|Shanghai", card.tempView.getText() + "|" + card.descriptionView.getText() + "|" + card.cityView.getText());

        chooseCity("Beijing");
        assertEquals("21°|Sunny|Beijing", card.tempView.getText() + "|" + card.descriptionView.getText() + "|" + card.cityView.getText());
    }

    @Test
    public void aBrowserClosedWhileItsWeatherWaitsForTheLocationIsNotAnsweredButTheNextOneIs() throws Exception {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the start's weather waits for the location
        WeatherPanel closed = card;
        String shown = closed.state + "|" + closed.descriptionView.getText();
        browser.recreate(); // the browser screen is destroyed and a new one opens
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AMapLocation fix = new AMapLocation("gps"); // the location arrives
        fix.setProvince("Shanghai");
        fix.setCity("Shanghai");
        fix.setLatitude(31.23);
        fix.setLongitude(121.473);
        LocationManager2.getInstance().onLocationChanged(fix);
        waitForWeather();
        card = ((BCBrowserActivity) AppComponents.mainActivity).navigationView.infoPanel;
        assertEquals("17°|Light rain|Shanghai", card.tempView.getText() + "|" + card.descriptionView.getText() + "|" + card.cityView.getText());
        assertEquals(shown, closed.state + "|" + closed.descriptionView.getText());
    }

    /** the permanent notification as the settings' switch posts it */
    private View permanentNotification() throws Exception {
        browser.toolbar.findViewById(R.id.v_).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screen.next().tap("Settings");
        CheckBoxPreference row = (CheckBoxPreference) Screen.next().activity.findViewById(R.id.a4c);
        if (row.isSelected()) {
            row.contentView.performClick();
            Screen.settle();
        }
        row.contentView.performClick();
        Screen.settle();
        NotificationManager nm = (NotificationManager) browser.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(16777216);
        return n.contentView.apply(browser.getApplicationContext(), new FrameLayout(browser));
    }

    @Test
    public void thePermanentNotificationShowsTheCitysWeatherAndAHotWordAndItsSearchOpensTheSearchPage() throws Exception {
        chooseCity("Guangzhou");
        // a page's URL edit panel asks the service for the hot words
        browser.navigationView.getHomeSearchView().searchBox.performClick();
        Screen.settle();
        browser.suggestionView.editText.setText("example.com");
        browser.suggestionView.editText.onEditorAction(EditorInfo.IME_ACTION_GO);
        Screen.settle();
        browser.urlBar.urlText.performClick();
        Screen.settle();
        browser.hideSuggestionView();
        View view = permanentNotification();
        assertEquals("Guangzhou", ((TextView) view.findViewById(R.id.acm)).getText().toString());
        String word = ((TextView) view.findViewById(R.id.abe)).getText().toString();
        assertTrue(word, ServerStandIn.held("hot").stream().anyMatch(line -> line.startsWith(word + "|")));

        view.findViewById(R.id.aan).performClick();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BCBrowserActivity.class.getName(), tapped.getComponent().getClassName());
        browser.onNewIntent(tapped);
        Screen.settle();
        assertTrue(browser.suggestionView != null && browser.suggestionView.isShown());
    }

    @Test
    public void anUnknownCityShowsTheEmptyHint() throws Exception {
        Screen picker = searchCity("Atlantis");
        assertEquals(View.VISIBLE, picker.activity.findViewById(R.id.screens_empty).getVisibility());
        assertTrue(picker.texts().contains("No city found"));
    }
}
