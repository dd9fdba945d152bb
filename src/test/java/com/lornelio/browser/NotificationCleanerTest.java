package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import com.alranix.notification.service.NotificationListener;
import com.alranix.notification.ui.NotificationManagerActivity;
import com.lornelio.browser.activity.CleanNotificationGuideActivity;
import com.lornelio.browser.settings.CheckBoxPreference;

import app.notify.core.manager.AppComponents;

import java.util.Arrays;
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
}
