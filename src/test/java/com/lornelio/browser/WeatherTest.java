package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lornelio.browser.activity.ChooseCityActivity;

import app.browser.ui.WeatherPanel;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The home page's weather card, its city picker, and the core process's notifications. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private BCBrowserActivity browser;
    private WeatherPanel card;

    @Before
    public void start() throws Exception {
        browser = (BCBrowserActivity) Screen.browser().activity;
        Screen.settle();
        card = browser.navigationView.infoPanel;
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
    public void withoutCityOrLocationTheCardFailsThenAChosenCityShowsItsWeatherAndAnotherReplacesIt() throws Exception {
        waitForWeather();
        assertEquals(WeatherPanel.STATE_FAILED, card.state);
        assertEquals("Tap to get the weather", card.descriptionView.getText().toString());

        chooseCity("Shanghai");
        assertEquals("17°|Light rain|Shanghai", card.tempView.getText() + "|" + card.descriptionView.getText() + "|" + card.cityView.getText());

        chooseCity("Beijing");
        assertEquals("21°|Sunny|Beijing", card.tempView.getText() + "|" + card.descriptionView.getText() + "|" + card.cityView.getText());
    }

    @Test
    public void anUnknownCityShowsTheEmptyHint() throws Exception {
        Screen picker = searchCity("Atlantis");
        assertEquals(View.VISIBLE, picker.activity.findViewById(R.id.screens_empty).getVisibility());
        assertTrue(picker.texts().contains("No city found"));
    }
}
