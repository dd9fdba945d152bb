package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bc.datalayer.api.Urls;
import com.lornelio.browser.activity.MainSettingActivity;
import com.lornelio.browser.settings.CheckBoxPreference;

import app.cloud.weather.CloudManagerService;
import app.notification.service.PermanentNotificationManager;
import app.notification.service.remote.NotificationSwitch;
import app.service.ServiceProvider;
import browser.settings.BrowserSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ServerStandIn;

/** The permanent service (":CoreService") that the host starts: its hot words, the remote config, the permanent notification. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {
    private BCBrowserActivity browser;

    @Before
    public void start() throws Exception {
        Screen splash = Screen.launcher();
        if (splash.texts().contains("Agree")) splash.tap("Agree");
        browser = (BCBrowserActivity) Screen.next().activity;
        Screen.settle();
    }

    /** a page open (typed into the home page's search box), then the URL bar tapped: its edit panel asks the service for the hot words */
    private void openUrlEditPanel() throws Exception {
        BrowserSettings.getInstance().setSearchEngineType(0);
        browser.navigationView.getHomeSearchView().searchBox.performClick();
        Screen.settle();
        browser.suggestionView.editText.setText("example.com");
        browser.suggestionView.editText.onEditorAction(EditorInfo.IME_ACTION_GO);
        Screen.settle();
        browser.urlBar.urlText.performClick();
        Screen.settle();
    }

    @Test
    public void theUrlEditPanelShowsTheServersHotWordsAndTappingOneSearchesIt() throws Exception {
        assertTrue(PermanentNotificationManager.getInstance().getConnection().isConnected());
        openUrlEditPanel();
        List<String> texts = Screen.textsIn(browser.urlEditView);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("world cup", "weather today", "android 15")));
        Screen.tapIn(browser.urlEditView, "Show other hot words");
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(Screen.textsIn(browser.urlEditView).toString(), Screen.textsIn(browser.urlEditView).contains("new movies"));
        Screen.tapIn(browser.urlEditView, "Show other hot words"); // back to the first ones
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        Screen.tapIn(browser.urlEditView, "world cup");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the search starts half a second after the tap
        Screen.settle();
        WebView page = (WebView) browser.getCurrentTab().getActivePage().getView();
        assertEquals("https://m.baidu.com/s?word=world+cup", shadowOf(page).getLastLoadedUrl());
    }

    /** the settings screen, opened from the browser's main menu */
    private Screen settings() throws Exception {
        browser.toolbar.findViewById(R.id.v_).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screen.next().tap("Settings");
        Screen settings = Screen.next();
        assertEquals(MainSettingActivity.class, settings.activity.getClass());
        return settings;
    }

    /** the servers' stand-in serves its held data with each line as {@code change} makes it (an empty line is left out) */
    private void serve(UnaryOperator<String> change) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(ServerStandIn.DATA_FILE), StandardCharsets.UTF_8);
        lines.replaceAll(change);
        File data = File.createTempFile("server-data", ".txt");
        Files.write(data.toPath(), lines, StandardCharsets.UTF_8);
        PreferenceManager.getDefaultSharedPreferences(browser).edit()
                .putString(Urls.KEY_SERVER_BASE_URL, ServerStandIn.start(data)).commit();
    }

    /** the servers' stand-in serves is_show_search_engine_switch = value; the service reads it when the browser binds again a minute later */
    private void serveSearchEngineSwitch(String value) throws Exception {
        serve(line -> line.startsWith("is_show_search_engine_switch|") ? "is_show_search_engine_switch|" + value : line);
        ((CloudManagerService) ServiceProvider.getInstance().getCloudManager()).lastRequestTime -= 61_000;
        PermanentNotificationManager.getInstance().start(browser);
        Screen.settle();
    }

    @Test
    public void theRemoteConfigDecidesWhetherSettingsShowTheSearchEngineRow() throws Exception {
        serveSearchEngineSwitch("0");
        assertFalse(settings().texts().contains("Search engine"));
        serveSearchEngineSwitch("1");
        assertTrue(settings().texts().contains("Search engine"));
    }

    /** the hot word the permanent notification shows, or null when no notification is posted */
    private String notificationHotWord() {
        NotificationManager nm = (NotificationManager) browser.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(16777216);
        if (n == null) return null;
        View view = n.contentView.apply(browser, new FrameLayout(browser));
        return ((TextView) view.findViewById(R.id.abe)).getText().toString();
    }

    @Test
    public void thePermanentNotificationSwitchInSettingsPostsItWithAHotWordAndRemovesIt() throws Exception {
        openUrlEditPanel();
        Screen settings = settings();
        CheckBoxPreference row = (CheckBoxPreference) settings.activity.findViewById(R.id.a4c);
        if (!row.isSelected()) { // the service's switch outlives an app start, as its process does
            row.contentView.performClick();
            Screen.settle();
        }
        row.contentView.performClick();
        Screen.settle();
        assertNull(notificationHotWord());
        assertFalse(NotificationSwitch.getInstance().isSwitchOn());

        row.contentView.performClick();
        Screen.settle();
        assertTrue(NotificationSwitch.getInstance().isSwitchOn());
        String word = notificationHotWord();
        assertTrue(word, Arrays.asList("world cup", "weather today", "android 15", "new movies").contains(word));

        // the server's hot words change: the notification shows one of the new words and its tap opens that word's link, or searches a word without one
        serveHotWords(line -> line.endsWith("|") ? "" : line); // android 15 only
        assertEquals("android 15", notificationHotWord());
        assertEquals("https://www.android.com/", tapNotificationHotWord());
        serveHotWords(line -> line.startsWith("android 15|") ? "" : line);
        word = notificationHotWord();
        assertEquals("https://m.baidu.com/s?word=" + word.replace(' ', '+'), tapNotificationHotWord());
        serveHotWords(line -> line); // the held words again: the service outlives this test
    }

    /** the service fetches the hot words again (as the core process's refresh asks) from the stand-in serving the changed data; the notification shows one of them */
    private void serveHotWords(UnaryOperator<String> change) throws Exception {
        serve(change);
        Thread.sleep(600); // the service keeps its last pick half a second
        ServiceProvider.getInstance().getHotWordManager().setHotWordLevel(2);
        for (int i = 0; i < 30 && !(ServerStandIn.requests().stream().anyMatch(r -> r.startsWith("/mpage/page/search_hot_list?"))
                && ServerStandIn.held("hot").stream().anyMatch(line -> line.startsWith(notificationHotWord() + "|"))); i++) {
            Screen.settle();
        }
        Screen.settle();
    }

    /** taps the permanent notification's hot word; the page the browser then loads */
    private String tapNotificationHotWord() throws Exception {
        NotificationManager nm = (NotificationManager) browser.getSystemService(Context.NOTIFICATION_SERVICE);
        View view = shadowOf(nm).getNotification(16777216).contentView.apply(browser, new FrameLayout(browser));
        view.findViewById(R.id.abe).performClick();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BCBrowserActivity.class.getName(), tapped.getComponent().getClassName());
        browser.onNewIntent(tapped);
        Screen.settle();
        return shadowOf((WebView) browser.getCurrentTab().getActivePage().getView()).getLastLoadedUrl();
    }
}
