package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alranix.notification.service.NotificationListener;
import com.alranix.notification.ui.NotificationManagerActivity;
import com.lornelio.browser.activity.CleanNotificationGuideActivity;
import com.lornelio.browser.mirilin.CleanMemoryActivity;
import com.lornelio.browser.settings.CheckBoxPreference;

import app.notify.core.manager.AppComponents;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The notification cleaner (switched on in settings, fed by the notification-listener service) and the memory cleaner. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {
    private BCBrowserActivity browser;
    private NotificationListener listener;

    @Before
    public void start() throws Exception {
        Screen.freshProcess();
        install("com.example.chat", "Chat");
        install("com.example.mail", "Mail");
    }

    private void startTheBrowser() throws Exception {
        browser = (BCBrowserActivity) Screen.browser().activity;
        Screen.settle();
    }

    /** another app on the device, with a launcher entry */
    private static void install(String pkg, String label) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo entry = new ResolveInfo();
        entry.activityInfo = new ActivityInfo();
        entry.activityInfo.packageName = pkg;
        entry.activityInfo.name = pkg + ".Main";
        entry.activityInfo.applicationInfo = info.applicationInfo;
        entry.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), entry);
    }

    private Screen settings() throws Exception {
        browser.toolbar.findViewById(R.id.v_).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screen.next().tap("Settings");
        return Screen.next();
    }

    /**
     * Settings → "Notification cleaner": the guide opens the system's notification-access screen, where the user grants
     * the access; the guide closes and Android binds the app's listener service.
     */
    private void switchTheCleanerOn() throws Exception {
        startTheBrowser();
        CheckBoxPreference row = (CheckBoxPreference) settings().activity.findViewById(R.id.a4_);
        assertFalse(row.isSelected());
        row.contentView.performClick();
        Screen.idle();
        Intent guideIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CleanNotificationGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        ActivityController<CleanNotificationGuideActivity> guide =
                Robolectric.buildActivity(CleanNotificationGuideActivity.class, guideIntent).setup();
        guide.get().findViewById(R.id.screens_content).performClick();
        Intent system = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", system.getAction());
        guide.pause().stop();
        Context app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, NotificationListener.class);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", component.flattenToString());
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationListenerAccessGranted(component, true);
        listener = Robolectric.buildService(NotificationListener.class,
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setComponent(component)).create().bind().get();
        listener.onListenerConnected();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the tip over the system screen
        guide.restart().resume();
        assertTrue(guide.get().isFinishing());
        assertTrue(((CheckBoxPreference) settings().activity.findViewById(R.id.a4_)).isSelected());
    }

    /** an app posts a notification: the status bar shows it and Android tells the listener */
    private String post(String pkg, int id, String text) {
        Notification n = new Notification.Builder(browser, "chat").setContentTitle(pkg).setContentText(text).build();
        String key = shadowOf(listener).addActiveNotification(pkg, id, n);
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) listener.onNotificationPosted(sbn);
        }
        return key;
    }

    private List<String> statusBarKeys() {
        return Arrays.stream(listener.getActiveNotifications()).map(StatusBarNotification::getKey).toList();
    }

    /** the cleaner's summary notification, or null */
    private Notification summary() {
        NotificationManager nm = (NotificationManager) browser.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(android.R.raw.nodomain);
    }

    /** taps the cleaner's summary notification: its screen lists the gathered notifications */
    private Screen openSummary() throws Exception {
        Notification summary = summary();
        assertNotNull(summary);
        Intent intent = shadowOf(summary.contentIntent).getSavedIntent();
        assertEquals(NotificationManagerActivity.class.getName(), intent.getComponent().getClassName());
        Screen screen = Screen.start(intent);
        Screen.settle();
        return Screen.of(screen.activity);
    }

    @Test
    public void twoNotificationsOfOtherAppsAreGatheredAndCleanAllRemovesThem() throws Exception {
        switchTheCleanerOn();
        post("com.example.chat", 1, "Are you coming tonight?");
        post("com.example.mail", 7, "3 new messages");
        assertEquals("the cleaner took them off the status bar", List.of(), statusBarKeys());

        Screen cleaner = openSummary();
        List<String> texts = cleaner.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Notification cleaner",
                "Mail", "3 new messages", "Chat", "Are you coming tonight?", "Clean all")));
        cleaner.tap("Clean all");
        assertEquals(List.of("Notification cleaner", "2 notifications cleaned"), cleaner.texts());
        assertEquals(List.of(), AppComponents.getInstance().getNotificationStore().getNotifications());
    }

    @Test
    public void oneIsRemovedAnUntickedAppAndTheSwitchedOffCleanerLeaveNotificationsInTheStatusBar() throws Exception {
        switchTheCleanerOn();
        post("com.example.chat", 1, "Are you coming tonight?");
        post("com.example.mail", 7, "3 new messages");
        Screen cleaner = openSummary();
        cleaner.tap("3 new messages"); // removes that one
        assertTrue(cleaner.texts().toString(), cleaner.texts().contains("Are you coming tonight?"));
        assertFalse(cleaner.texts().contains("3 new messages"));
        assertEquals(1, AppComponents.getInstance().getNotificationStore().getNotifications().size());

        // the title's settings button: the apps whose notifications are gathered; Mail is unticked
        cleaner.activity.findViewById(R.id.iv_title_right_button).performClick();
        Screen.settle();
        cleaner = Screen.of(cleaner.activity);
        assertTrue(cleaner.texts().toString(), cleaner.texts().containsAll(List.of("Chat", "Mail")));
        assertEquals(cleaner.texts().toString(), 1, Collections.frequency(cleaner.texts(), "Chat"));
        cleaner.tap("Mail");
        String mail = post("com.example.mail", 8, "1 new message");
        assertEquals(List.of(mail), statusBarKeys());

        // the browser's own notifications stay, and so do all once the cleaner is switched off in settings
        String own = post(browser.getPackageName(), 9, "download finished");
        assertEquals(List.of(mail, own), statusBarKeys());
        ((CheckBoxPreference) settings().activity.findViewById(R.id.a4_)).contentView.performClick();
        String chat = post("com.example.chat", 2, "See you");
        assertTrue(statusBarKeys().contains(chat));
    }

    /** the memory clean notification's texts, or null when it is not posted */
    private List<String> memoryNotification() {
        NotificationManager nm = (NotificationManager) browser.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(50331648);
        if (n == null) return null;
        View view = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(browser));
        return List.of(((TextView) view.findViewById(R.id.tv_clean_memory_title)).getText().toString(),
                ((TextView) view.findViewById(R.id.tv_clean_memory_text)).getText().toString());
    }

    @Test
    public void overOccupiedMemoryBringsTheCleanNotificationWhoseScreenCleansAndShowsTheResult() throws Exception {
        // the device: 3.5 of 4 GB in use, another app in the background
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 512L << 20;
        shadowOf(am).setMemoryInfo(memory);
        ActivityManager.RunningAppProcessInfo chat = new ActivityManager.RunningAppProcessInfo("com.example.chat", 4321,
                new String[]{"com.example.chat"});
        chat.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(List.of(chat));

        startTheBrowser(); // the core process's start schedules the memory check, which runs at once
        for (int i = 0; i < 50 && memoryNotification() == null; i++) Screen.settle();
        assertEquals(List.of("Memory over-occupied", "87% of the memory is in use. Tap to clean."), memoryNotification());

        NotificationManager nm = (NotificationManager) browser.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getNotification(50331648).contentIntent).getSavedIntent();
        CleanMemoryActivity clean = (CleanMemoryActivity) Screen.start(tap).activity;
        for (int i = 0; i < 50 && clean.resultText.getText().length() == 0; i++) Screen.settle();
        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        String result = clean.resultText.getText().toString();
        assertTrue(result, result.matches("Cleaned: ([5-9]|1[0-9]|20)% of memory freed"));
        assertTrue(clean.cleanAnimView.isShown());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(clean.cleanAnimView.isShown());
        assertTrue(clean.finishLayout.isShown());
    }
}
