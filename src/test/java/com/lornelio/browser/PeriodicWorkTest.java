package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.google.firebase.messaging.RemoteMessage;
import com.lornelio.browser.service.MyFirebaseMessagingService;

import app.cloud.weather.CloudManagerService;
import app.cloud.weather.WeatherNotificationService;
import app.mirilin.MemoryCleaner;
import app.service.ServiceProvider;
import app.weather.WeatherCityStore;
import app.weather.WeatherManager;
import app.weather.WeatherManager2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ServerStandIn;

/** The core process's periodic work (WorkScheduler and its workers) as WorkManager runs it, the weather warning it posts, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicWorkTest {
    private BCBrowserActivity browser;
    private NotificationManager notifications;

    @Before
    public void start() throws Exception {
        // a fresh process: no city or memory cleaner kept in memory by an earlier test's app
        WeatherCityStore.cachedCity = null;
        WeatherManager2.INSTANCE = null;
        WeatherManager.instance = null;
        MemoryCleaner.instance = null;
        browser = (BCBrowserActivity) Screen.browser().activity;
        Screen.settle();
        notifications = (NotificationManager) browser.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** the WorkSpec that WorkManager holds for the unique work TAG (its database is not read on the main thread) */
    private static WorkSpec spec(String tag) throws Exception {
        WorkInfo info = WorkManager.getInstance().getWorkInfosForUniqueWork(tag).get().get(0);
        return CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication())
                .getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString())).get();
    }

    /**
     * The work's period has passed, as work-testing's TestDriver.setPeriodDelayMet makes it (that artifact is not served):
     * its last enqueue moves back one period and WorkManager's schedulers take up the due work, as after a reboot.
     * Returns the server requests made while it ran.
     */
    private static List<String> runNextPeriod(String tag) throws Exception {
        WorkSpec spec = spec(tag);
        int before = ServerStandIn.requests().size();
        CompletableFuture.runAsync(() -> {
            WorkManagerImpl workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
            workManager.getWorkDatabase().workSpecDao().setLastEnqueuedTime(spec.id, spec.lastEnqueueTime - spec.intervalDuration);
            workManager.rescheduleEligibleWork();
        }).get();
        waitFor(tag, s -> s.getPeriodCount() > spec.getPeriodCount());
        for (int i = 0; i < 3; i++) {
            Screen.settle(); // the answers of the requests it made
        }
        List<String> all = ServerStandIn.requests();
        return all.subList(before, all.size());
    }

    private static void waitFor(String tag, Predicate<WorkSpec> done) throws Exception {
        for (int i = 0; i < 60 && !done.test(spec(tag)); i++) {
            Screen.settle();
        }
        assertTrue(tag, done.test(spec(tag)));
    }

    /** the home weather card's city -> the city picker -> search NAME -> pick it */
    private void chooseCity(String name) throws Exception {
        browser.navigationView.infoPanel.cityView.performClick();
        Screen picker = Screen.next();
        ((EditText) picker.activity.findViewById(R.id.screens_title)).setText(name);
        picker.tap("Search");
        ListView list = (ListView) picker.activity.findViewById(R.id.screens_list);
        for (int i = 0; i < 20 && list.getChildCount() == 0; i++) {
            Screen.settle();
        }
        assertEquals(name, Screen.textsIn(list).get(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        for (int i = 0; i < 3; i++) {
            Screen.settle();
        }
    }

    private static boolean asked(List<String> requests, String prefix) {
        return requests.stream().anyMatch(r -> r.startsWith(prefix));
    }

    @Test
    public void theAppsStartSchedulesEachWorkWithItsPeriodAndEachNextPeriodDoesItsWork() throws Exception {
        String[] works = {"WeatherRequestWork", "WeatherWarningRequestWork", "CloudRequestWork", "CleanMemoryRequestWork"};
        long[] minutes = {30, 120, 360, 240};
        for (int i = 0; i < works.length; i++) {
            WorkSpec spec = spec(works[i]);
            assertTrue(works[i], spec.isPeriodic());
            assertEquals(works[i], TimeUnit.MINUTES.toMillis(minutes[i]), spec.intervalDuration);
            assertFalse(works[i], spec.hasConstraints());
            assertEquals(works[i], "com.lornelio.browser.workmanager." + works[i], spec.workerClassName);
            waitFor(works[i], s -> s.getPeriodCount() >= 1 && s.state == WorkInfo.State.ENQUEUED); // the first period runs at once
        }

        chooseCity("Guangzhou");
        // the current city's weather, fresh, into the permanent notification (its answer may come from the
        // 30-minute HTTP cache that the weather calls ask for, so what shows is checked, not the requests)
        notifications.cancelAll();
        runNextPeriod("WeatherRequestWork");
        Notification permanent = shadowOf(notifications).getNotification(16777216);
        View view = permanent.contentView.apply(browser.getApplicationContext(), new FrameLayout(browser));
        assertEquals("Guangzhou", ((TextView) view.findViewById(R.id.acm)).getText().toString());
        // the cloud config, asked again six hours after the start's request
        ((CloudManagerService) ServiceProvider.getInstance().getCloudManager()).lastRequestTime -= TimeUnit.HOURS.toMillis(6);
        assertTrue(asked(runNextPeriod("CloudRequestWork"), "/mpage/page/system_config_list?deviceId=3f1c2a9b7d4e6f80"));
        // memory 90% occupied: the clean-memory notification
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = memory.totalMem / 10;
        shadowOf((ActivityManager) browser.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        runNextPeriod("CleanMemoryRequestWork");
        assertNotNull(shadowOf(notifications).getNotification(50331648));
    }

    @Test
    public void aWarningHeldForTheChosenCityIsNotifiedByTheWarningWorkAndItsTapOpensItInTheBrowser() throws Exception {
        chooseCity("Shanghai");
        assertNull(shadowOf(notifications).getNotification(WeatherNotificationService.NOTIFICATION_ID));
        runNextPeriod("WeatherWarningRequestWork");
        Notification warning = shadowOf(notifications).getNotification(WeatherNotificationService.NOTIFICATION_ID);
        View view = warning.contentView.apply(browser.getApplicationContext(), new FrameLayout(browser));
        assertEquals("Rainstorm blue warning", ((TextView) view.findViewById(R.id.a_l)).getText().toString());
        assertEquals("Shanghai: Rainstorm blue warning", ((TextView) view.findViewById(R.id.a_k)).getText().toString());

        warning.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BCBrowserActivity.class.getName(), tapped.getComponent().getClassName());
        browser.onNewIntent(tapped);
        Screen.settle();
        WebView page = (WebView) browser.getCurrentTab().getActivePage().getView();
        assertEquals("http://www.weathercn.com/alerts/101020100", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPushMessageHandedToTheMessagingServiceShowsAndOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, event).create().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start's screens
        }
        int shown = shadowOf(notifications).size();

        service.onNewToken("f3K9-token");
        service.onMessageReceived(new RemoteMessage("1046728451", Collections.singletonMap("url", "http://example.com/news"),
                new RemoteMessage.Notification("Breaking news", "Something happened")));
        service.onMessageReceived(new RemoteMessage("1046728451", null, null));
        Screen.settle();
        // its body only builds log lines
        assertEquals(shown, shadowOf(notifications).size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
